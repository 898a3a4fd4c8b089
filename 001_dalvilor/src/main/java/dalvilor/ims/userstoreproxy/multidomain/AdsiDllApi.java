/*
 * Declares the operations AdsiDll exposes over the native ADSI layer: lookup-account settings,
 * password checks and changes, user and machine searches, attribute and group queries, and account
 * creation and maintenance. Most operations return raw int codes or Result objects rather than
 * throwing, and the constants name the Windows codes those calls and AdsiDll.getResultCode work
 * with.
 */
package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultBooleanValue;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.result.ResultStringList;

public interface AdsiDllApi {
    /**
     * Interface fields are implicitly public static final. Each plain value has a twin with the
     * suffix 2 in 0x8007-prefixed form, and the twin carries the same number in its low 16 bits;
     * for example 0x80070056 has low bits 0x56, which is 86, INVALID_PASSWORD.
     */
    final int S_OK = 0;
    final int S_FALSE = 1;
    final int ERROR_NOT_FOUND = 2;
    final int ERROR_NOT_FOUND2 = 0x80070002;
    final int ACCESS_DENIED = 5;
    final int ACCESS_DENIED2 = 0x80070005;
    final int INVALID_PASSWORD = 86;
    final int INVALID_PASSWORD2 = 0x80070056;
    final int ERROR_INVALID_PARAMETER = 87;
    final int ERROR_INVALID_PARAMETER2 = 0x80070057;
    final int PASSWORD_EXPIRED = 1330;
    final int PASSWORD_EXPIRED2 = 0x80070532;
    final int INVALID_USERNAME_OR_PASSWORD = 1326;
    final int INVALID_CREDENTIAL = 0x8007052e; // this is the same as INVALID_USERNAME_OR_PASSWORD
    final int DISABLED_ACCOUNT = 1331;
    final int DISABLED_ACCOUNT2 = 0x80070533;
    final int CHANGE_PWD_IN_THE_NEXT_LOGON = 1907;
    final int CHANGE_PWD_IN_THE_NEXT_LOGON2 = 0x80070773;
    final int SERVER_IS_BUSY = 5012; // 0x1394
    final int ACCOUNT_EXPIRED = 1793; // 0x701
    final int ACCOUNT_EXPIRED2 = 0x80070701;
    final int ACCOUNT_LOCKED_OUT = 1909;
    final int ACCOUNT_LOCKED_OUT2 = 0x80070775;
    final int ACCOUNT_RESTRICTION = 1327;
    final int ACCOUNT_RESTRICTION2 = 0x8007052f;
    final int INVALID_SEARCH_USER_NAME = 20498;
    final int INVALID_SEARCH_USER_NAME2 = 0x80075012;
    /**
     * The codes from here on appear only in prefixed form.
     */
    final int NO_SUCH_USER = 0x80072030;
    final int INVALID_DOMAIN = 0x8007054b;
    final int SEARCH_EXCEEDING_LIMIT = 0x80072023;
    final int ENTRY_NOT_FOUND_OR_ACCESS_DENIED = 0x80072116;
    final int SERVER_NOT_OPERATIONAL = 0x8007203a;
    final int COLUMN_NOT_SET = 0x80005010;

    /**
     * AdsiDll.verifyPassword returns this when its task gives null, is interrupted or throws a
     * runtime exception.
     */
    final int OPERATION_ABORTED = 0x80004004;

    /**
     * AdsiDll multiplies the timeout by 1000 before running the check.
     */
    int verifyPassword(String username, String password, String domain, int verifyPasswordTimeout);

    int checkUser(String userAttrName, String userAttrVal, String startDn);

    /**
     * attrNames and attrValues are paired by index, so they must be non-null and of equal length.
     */
    ResultStringList findUsers(String startDn, String userAttrName, String[] attrNames, String[] attrValues, int countLimit, int timeLimit);

    int changePassword(String username, String oldPassword, String newPassword, String domain);

    ResultArrayNameValue getAttributes(String startDn, String userAttrName, String userAttrVal, String[] retUserAttrList);

    ResultMessage getNetBiosDomain(String domain);

    int createAccount(String containerDsn, String winLoginName, String initialPassword);

    int deleteAccount(String username);

    int resetAccountPassword(String username, String newPassword);

    int enableUserAccount(String username, String domain);

    int disableUserAccount(String username, String domain);

    int testLookupAccount();

    void setLookupUserName(String lookupUserName);

    void setLookupUserPassword(String lookupUserPassword);

    void setLookupDomain(String domain);

    String getLookupDomain();

    void setLookupServer(String server);

    String getLookupServer();
    
    boolean isUseServerName();
    
    void setUseServerName(boolean useServerName);

    String getLookupUserName();

    String getLookupUserPassword();

    ResultStringList getUserGroups(String username, String domain);

    ResultMessage getUserDN(String username, String domain);

    ResultMessage getGroupDN(String groupname);

    /**
     * The group DN comes first here, though AdsiDll passes the user DN first to the native call.
     */
    ResultBooleanValue isMemberOf(String groupDN, String userDN);

    ResultStringList getUserAttributeStringArray(String username, String domain, String attrName);

    ResultStringList getMachineGroups(String machineDN);

    ResultArrayNameValue getMachineAttributes(String machineDN, String searchFilter, String[] attrNames);
}

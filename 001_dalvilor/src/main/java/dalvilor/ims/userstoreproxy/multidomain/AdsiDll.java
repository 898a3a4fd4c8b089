/*
 * Implements AdsiDllApi on top of one JniAdsiInterface instance, and the lookup account, domain
 * and server settings live in that native object. Most methods pass straight through to it, some
 * under a different native method name or argument order, so every call on this instance sees the
 * same settings. findUsers adds its own step by pairing attribute names and values into criteria,
 * and verifyPassword runs the native check as a ThreadTask with a timeout. The static
 * getResultCode turns the Windows codes named in AdsiDllApi into IMS result codes.
 */
package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultBooleanValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.result.ResultStringList;
import dalvilor.ims.util.ThreadTask;
import dalvilor.ims.util.ThreadTaskManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AdsiDll implements AdsiDllApi {

    /**
     * Log records appear under the interface's class name, not AdsiDll's.
     */
    private Logger logger = Logger.getLogger(AdsiDllApi.class.getName());

    /**
     * One native interface per instance; verifyPassword also hands it to the password verification
     * helper.
     */
    private JniAdsiInterface adsiDll = new JniAdsiInterface();

    /**
     * Returns the native init result as it comes; getResultCode is not applied here.
     */
    public int testLookupAccount() {
        return adsiDll.wInit();
    }

    public void setLookupUserName(String lookupUserNameIn) {
        adsiDll.setLookupUserName(lookupUserNameIn);
    }

    public void setLookupUserPassword(String lookupUserPasswordIn) {
        adsiDll.setLookupUserPassword(lookupUserPasswordIn);
    }

    public void setLookupDomain(String domainIn) {
        adsiDll.setDomain(domainIn);
    }

    public String getLookupDomain() {
        return adsiDll.getDomain();
    }

    public void setLookupServer(String serverIn) {
        adsiDll.setServer(serverIn);
    }

    public String getLookupServer() {
        return adsiDll.getServer();
    }
    
    public boolean isUseServerName() {
    	return adsiDll.isUseServerName();
    }
    
    public void setUseServerName(boolean newUseServerName) {
    	adsiDll.setUseServerName(newUseServerName);
    }

    public String getLookupUserName() {
        return adsiDll.getLookupUserName();
    }

    public String getLookupUserPassword() {
        return adsiDll.getLookupUserPassword();
    }

    /**
     * Use ADSI interface to find users according to specified attributes.
     * 
     * attrNames and attrValues are paired into search criteria; if either is <code>null</code> or their lengths
     * differ, ERROR_INVALID_PARAMETER is returned.
     */
    public ResultStringList findUsers(String startDn, String userAttrName, String[] attrNames, String[] attrValues, int countLimit,
            int timeLimit) {
        // Returned only for bad input, carrying the untranslated value 87
        // (ERROR_INVALID_PARAMETER) rather than an IMS result code.
        ResultStringList rl = new ResultStringList();
        if (attrNames != null && attrValues != null) {
            if (attrNames.length != attrValues.length) {
                rl.setErrCode(ERROR_INVALID_PARAMETER);
                return rl;
            }

            // Pairs by index, e.g. names {cn, mail} and values {a, b} give cn=a and mail=b; two
            // empty arrays give zero criteria and still reach the native search, whose result is
            // returned unchanged.
            NameValue[] searchCriteria = new NameValue[attrNames.length];
            for (int i = 0; i < attrNames.length; ++i) {
                searchCriteria[i] = new NameValue(attrNames[i], attrValues[i]);
            }

            ResultStringList result = adsiDll.findUsers(startDn, userAttrName, searchCriteria, countLimit, timeLimit);

            return result;
        }
        else {
            rl.setErrCode(ERROR_INVALID_PARAMETER);
            return rl;
        }
    }

    public ResultArrayNameValue getAttributes(String startDn, String userAttrName, String userAttrVal, String[] retUserAttrList) {
        return adsiDll.getUserAttributes(startDn, userAttrName, userAttrVal, retUserAttrList);
    }

    /**
     * Reorders the arguments, because the native call takes startDn first.
     */
    public int checkUser(String userAttrName, String userAttrVal, String startDn) {
        return adsiDll.checkUser(startDn, userAttrName, userAttrVal);
    }

    public ResultMessage getNetBiosDomain(String domain) {
        return adsiDll.getNetBiosDomain(domain);
    }

    public int createAccount(String containerDsn, String winLoginName, String initialPassword) {
        return adsiDll.createAccount(containerDsn, winLoginName, initialPassword);
    }

    public int deleteAccount(String username) {
        return adsiDll.deleteAccount(username);
    }

    public int resetAccountPassword(String username, String npassword) {
        return adsiDll.resetAccountPassword(username, npassword);
    }

    public int enableUserAccount(String username, String domain) {
        return adsiDll.enableUserAccount(username, domain);
    }

    public int disableUserAccount(String username, String domain) {
        return adsiDll.disableUserAccount(username, domain);
    }

    /**
     * This method updates the user password.
     * 
     * @param username
     *            specify the user name.
     * @param oldpass
     *            specify the original password.
     * @param newpass
     *            specify the new password.
     * @param domain
     *            specify the domain the user belongs to.
     * 
     * @return the result code of the native call.
     */
    public int changePassword(String username, String oldpass, String newpass, String domain) {
        return adsiDll.wChangePassword(username, oldpass, newpass, domain);
    }

    /**
     * verifyPasswordTimeout is multiplied by 1000 before it goes to runTask, e.g. 30 becomes
     * 30000. A null result is treated as the task not returning, which gives OPERATION_ABORTED, as
     * do an interruption and a runtime exception. Otherwise the helper's integer is returned
     * without passing through getResultCode.
     */
    public int verifyPassword(String username, String password, String domain, int verifyPasswordTimeout) {

        try {
            ThreadTask verifyPwdTask = new AdPasswordVerificationHelper(username, password, domain, adsiDll);
            Integer result = (Integer) ThreadTaskManager.runTask(verifyPwdTask, verifyPasswordTimeout * 1000);
            boolean childDoesNotReturn = (result == null);
            if (childDoesNotReturn) {
                // Removes the helper's pending entry under the key username@domain, e.g.
                // "user1@domain1".
                AdPasswordVerificationHelper.removeTask(username + "@" + domain);
                logger.log(Level.WARNING, "Got un-expected exception when verifying AD password" + " for user '" + username + "'"
                        + " in domain '" + domain + "'." + " No results are returned.");
                return OPERATION_ABORTED;
            }
            return result.intValue();
        }
        catch (InterruptedException e) {
            logger.log(Level.WARNING, "I am interrupted when verifying AD password for user '" + username + "' in domain '" + domain + "'.",
                    e);
            return OPERATION_ABORTED;
        }
        catch (RuntimeException e) {
            logger.log(Level.WARNING, "I am interrupted when verifying AD password for user '" + username + "' in domain '" + domain + "'.",
                    e);
            return OPERATION_ABORTED;
        }
    }

    /**
     * Return the IMS result code correspnding to a Windows error code.
     * 
     * @param msError
     *            specify the Windows error code.
     * @return corresponding IMS error code.
     */
    public static int getResultCode(int msError) {
        // Sorts the code into one of five buckets by plain equality; most conditions list both the
        // plain and the 0x8007-prefixed form. Any value not listed, such as S_FALSE,
        // ERROR_INVALID_PARAMETER, CHANGE_PWD_IN_THE_NEXT_LOGON, SEARCH_EXCEEDING_LIMIT or
        // OPERATION_ABORTED, becomes CONNECTOR_FAILED. For example, 0x80070775
        // (ACCOUNT_LOCKED_OUT2) gives ACCESS_DENIED.
        if (msError == S_OK) {
            return 0;
        }
        else if (msError == INVALID_CREDENTIAL || msError == INVALID_USERNAME_OR_PASSWORD || msError == INVALID_PASSWORD
                || msError == INVALID_PASSWORD2 || msError == NO_SUCH_USER || msError == INVALID_DOMAIN
                || msError == ENTRY_NOT_FOUND_OR_ACCESS_DENIED || msError == PASSWORD_EXPIRED || msError == PASSWORD_EXPIRED2
                || msError == INVALID_SEARCH_USER_NAME || msError == INVALID_SEARCH_USER_NAME2 || msError == DISABLED_ACCOUNT
                || msError == DISABLED_ACCOUNT2 || msError == ACCOUNT_EXPIRED || msError == ACCOUNT_EXPIRED2) {
            // Expired passwords and disabled or expired accounts all report INVALID_USER, the same
            // as wrong credentials.
            return ResultCode.INVALID_USER;
        }
        else if (msError == ERROR_NOT_FOUND || msError == ERROR_NOT_FOUND2 || msError == COLUMN_NOT_SET) {
            return ResultCode.ENTRY_NOT_FOUND;
        }
        else if (msError == SERVER_NOT_OPERATIONAL || msError == SERVER_IS_BUSY) {
            return ResultCode.SERVER_NOT_OPERATIONAL;
        }
        else if (msError == ACCESS_DENIED || msError == ACCESS_DENIED2 || msError == ACCOUNT_LOCKED_OUT
                || msError == ACCOUNT_LOCKED_OUT2 || msError == ACCOUNT_RESTRICTION || msError == ACCOUNT_RESTRICTION2) {
            // Locked-out and restricted accounts report ACCESS_DENIED, not INVALID_USER.
            return ResultCode.ACCESS_DENIED;
        }
        else {
            return ResultCode.CONNECTOR_FAILED;
        }
    }

    public ResultStringList getUserGroups(String username, String domain) {
        return adsiDll.wGetUserGroups(username, domain);
    }

    public ResultMessage getUserDN(String username, String domain) {
        return adsiDll.wGetUserDsn(username, domain);
    }

    public ResultMessage getGroupDN(String groupname) {
        return adsiDll.wGetGroupDsn(groupname);
    }

    /**
     * Swaps the order: this method takes the group first, and the native call takes the user
     * first.
     */
    public ResultBooleanValue isMemberOf(String groupDN, String userDN) {
        return adsiDll.wIsMemberOf(userDN, groupDN);
    }

    public ResultStringList getUserAttributeStringArray(String username, String domain, String attrName) {
        return adsiDll.wGetUserAttributeStringArray(username, domain, attrName);
    }

    /**
     * Returns the groups of the given machine account, looked up through ADSI.
     * 
     * @param machineDN
     *            Specifies the machine account.
     */
    public ResultStringList getMachineGroups(String machineDN) {
        return adsiDll.wGetMachineGroups(machineDN);
    }

    public ResultArrayNameValue getMachineAttributes(String machineDN, String searchFilter, String[] attrNames) {
        return adsiDll.getMachineAttributes(machineDN, searchFilter, attrNames);
    }
}

/*
 * Connects to one Active Directory forest through an AdsiDll-backed API object, and maps its raw
 * integer codes to IMS result codes with AdsiDll.getResultCode. initialize must run first. It
 * reads the lookup account, the server or domain choice and the user tree DNs from keys built on a
 * forest prefix. It then builds a DomainStructure, requires exactly one DNS domain, tests the
 * lookup account and only then builds NetBIOS data. Later calls share dllApi and domainStructure
 * to verify passwords, search users, read attributes, manage accounts and query groups and
 * machines. Some methods return result objects holding both the mapped and the raw code; others
 * throw ImsException.
 */
package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.accountinfo.accountdata.ImsEnterpriseUser;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultBooleanValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.result.ResultStringList;
import dalvilor.ims.userstoreproxy.util.AdsiResultCode;
import dalvilor.util.ConfigUtil;
import dalvilor.util.NameValuePair;
import dalvilor.util.NameValuePairList;
import dalvilor.util.StaticUtils;
import dalvilor.util.StringUtil;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method that touches dllApi, domainStructure or userTreeDns needs initialize to have
 * completed, because those fields stay null until then. The password, account and search-domain
 * operations lock on this instance so that calls into dllApi from them do not overlap.
 */
public class SingleForestAdsiConnector implements SingleForestConnector
{
    /**
     * Logger owned by the instance; failures are reported here at WARNING level even when they are
     * also returned or thrown.
     */
    private Logger logger = Logger.getLogger(SingleForestAdsiConnector.class.getName());

    /**
     * Each *_SUFFIX constant is appended to the forest prefix from ConfigController to form a full
     * configuration key; this one names the lookup account login.
     */
    public static final String LOOKUP_USER_ID_SUFFIX = "lookup_userid";
    public static final String DLLIMPL_CLASS_NAME_SUFFIX = "dll_class_name";

    // for configuration of the unit test file name of the fake DLL impl class
    public static final String TESTFILENAME_SUFFIX = "test_filename";

    /**
     * The lookup password is read through EncryptConfiguration rather than the plain
     * getConfigKeyValue used for the other keys.
     */
    public static final String LOOKUP_USER_PWD_SUFFIX = "lookup_password";
    /**
     * This key may hold several values; initialize reads it with getConfigKeyValues, and every
     * value becomes a user branch to search.
     */
    public static final String USER_DNS_SUFFIX = "user_tree_dn";
    /**
     * Only one of the server and domain keys is required, depending on the useServerName setting.
     */
    public static final String SERVER_SUFFIX = "server";
    public static final String DOMAIN_SUFFIX = "domain";
                                    
    /**
     * The value "yes" (any case) selects server mode; any other value selects domain mode, and a
     * missing key is written back as "yes".
     */
    public static final String USE_SERVER_NAME_SUFFIX = "useServerName";

    public static final Pattern ENC_USERNAME_REGEXP = Pattern.compile("(.*?)\\\\(.*?)");

    /**
     * Created in initialize and loaded there with the lookup credentials; the accessor methods
     * read those settings back from this object.
     */
    private AdsiDllApi dllApi = null;
    /**
     * Passed to every findUsers call as the maximum number of objects; stays 200 unless
     * setSearchLimit changes it.
     */
    private int searchCountLimit = 200;
    /**
     * Seconds the AD server gets for each findUsers request.
     */
    private int searchTimeLimit = 3; // 3 seconds
    /**
     * Seconds passed to each dllApi.verifyPassword call.
     */
    private int verifyPasswordTimeLimit = 10; // 10 seconds

    /**
     * Branch DNs in configured order; getAttributes walks them first to last.
     */
    private String[] userTreeDns;
    /**
     * Set to the account class alone, not the full prefix, unless setForestName overrides it.
     */
    private String forestName;
    /**
     * Holds the forest's DNS domains, their NetBIOS names and the search DNs for each domain; all
     * domain lookups are delegated to it.
     */
    private DomainStructure domainStructure;

    //===================================================================================
    // Constructor and Initializer Methods
    //===================================================================================
    public SingleForestAdsiConnector()
    {
    }

    /**
     * Reads and checks the forest configuration, then proves the lookup account works before the
     * connector is used. The order matters: DNS domains are built and checked, the login name is
     * qualified with the single domain, dllApi gets its settings, testLookupAccount runs, and only
     * after it succeeds is NetBIOS info built. Any missing value or failed check ends with an
     * exception, leaving the instance partly set up.
     */
    public void initialize(String parentAccountClass, 
       String accountClass) throws ImsException
    {
        // All keys below share this prefix, which is derived from both the parent and the account
        // class.
        String prefix = ConfigController.getForestPrefix(parentAccountClass, accountClass);
        Configurator config = ConfiguratorManager.getInstance();
        
        // initialize the DLL Implementation class
        dllApi = new AdsiDll();

        String loginName = config.getConfigKeyValue(prefix + LOOKUP_USER_ID_SUFFIX);
        ConfigUtil.checkNullOrEmptyConfigValue(loginName, "lookup User Name");
        EncryptConfiguration encConfig = new EncryptConfiguration();
        // The same prefix is used, but this value is fetched through EncryptConfiguration with the
        // Configurator passed in.
        String pwd = encConfig.getEncryptedKeyValue(config, prefix + LOOKUP_USER_PWD_SUFFIX);
        ConfigUtil.checkNullOrEmptyConfigValue(pwd, "lookup User Password");

        String lookupDomain = config.getConfigKeyValue(prefix + DOMAIN_SUFFIX);
        String lookupServer = config.getConfigKeyValue(prefix + SERVER_SUFFIX);
        String strUseServerName = config.getConfigKeyValue(prefix + USE_SERVER_NAME_SUFFIX);
        boolean useServerName;
        // When the key is absent, server mode is chosen and "yes" is stored right away with
        // flushAllUpdates, so the configuration afterwards states the choice explicitly.
        if (strUseServerName == null)
        {
            // use the server name by default and persist that choice
            useServerName = true;
            config.setConfigKeyValue(prefix + USE_SERVER_NAME_SUFFIX, "yes");
            config.flushAllUpdates();
        }
        else
        {
            // Only "yes" in any case means true: "YES" gives server mode, while "true" or "no"
            // both give domain mode.
            useServerName = "yes".equalsIgnoreCase(strUseServerName);
        }
        // Only the setting the chosen mode needs is checked; the other may be null and is still
        // passed to dllApi below.
        if (useServerName)
        {
            ConfigUtil.checkNullOrEmptyConfigValue(lookupServer, "Active Directory Server Name");
        }
        else
        {
            ConfigUtil.checkNullOrEmptyConfigValue(lookupDomain, "Active Directory Domain Name");
        }
            
        
        // No branches means nothing can be searched, so this is treated as a fatal configuration
        // error instead of an empty forest.
        userTreeDns = config.getConfigKeyValues(prefix + USER_DNS_SUFFIX);
        if (userTreeDns == null || userTreeDns.length == 0)
        {
            logger.log(Level.WARNING,
                       "\"LDAP User Tree DNs\" is missing in single forest configuration:" + accountClass);
            throw new ImsException(ResultCode.BAD_CONFIGURATION,
                                   "\"LDAP User Tree DNs\" is missing in single forest configuration:" + accountClass);                           
        }

        // forestName is set before the domain checks, so it is already changed even if a later
        // check throws.
        this.forestName = accountClass;
        // DomainStructure gets the branch DNs and dllApi; constructDnsDomains must run before
        // getDnsDomainList can return anything.
        this.domainStructure = new DomainStructure(userTreeDns, dllApi);
        this.domainStructure.constructDnsDomains();
        String[] dnsDomainList = this.domainStructure.getDnsDomainList();
        // A forest with no DNS domain derived from its branches is rejected.
        if (dnsDomainList == null || dnsDomainList.length == 0)
        {
            // Error: there are no domains in the forest!
            throw new ImsException(ResultCode.INVALID_ENTDIR_CONFIGURATION,
                "Forest : " + parentAccountClass + "." + accountClass +
                " should have atleast " +
                "one DNS domain configured.");
        }
        // More than one domain is also rejected, so after this check the domain list holds exactly
        // one entry, and dnsDomainList[0] below is that domain.
        if (dnsDomainList.length > 1)
        {
            throw new ImsException(ResultCode.INVALID_ENTDIR_CONFIGURATION,
                "Forest : " + parentAccountClass + "." + accountClass +
                " should ONLY have " +
                "one DNS domain configured : " +
                java.util.Arrays.asList(dnsDomainList).toString());
        }

        // a plain login name gets the DNS domain as prefix: domain\\user
        if (loginName != null && loginName.indexOf("@") == -1 &&
            loginName.indexOf("\\") == -1)
        {
            // A bare login such as "svc" in domain "corp.example.com" becomes
            // "corp.example.com\svc". A name that already holds "@" or a backslash is kept as
            // given.
            loginName = dnsDomainList[0] + "\\" + loginName;
        }
            
        // All lookup settings are stored on dllApi before testLookupAccount, so the test runs with
        // the configured account, server or domain, and mode.
        dllApi.setLookupDomain(lookupDomain);
        dllApi.setLookupServer(lookupServer);
        dllApi.setLookupUserName(loginName);
        dllApi.setLookupUserPassword(pwd);
        dllApi.setUseServerName(useServerName);

        // Any non-zero value is a failure; the raw value is shown in hex in the message while the
        // exception carries the mapped IMS code.
        int result = dllApi.testLookupAccount();
        if (result != 0)
        {
            int errorCode = AdsiDll.getResultCode(result);
            
            throw new ImsException(errorCode,
                "There are some problems when connecting to the AD forest '" + 
                accountClass + "'. ADSI error code: 0x" + Integer.toHexString(result) +
                ", Domain name : " + dnsDomainList[0] +
                ", Lookup user name:" + loginName);
        }
        // NetBIOS data is built last, only once the lookup account is known to connect.
        this.domainStructure.constructNetBiosInfo();
    }
    
    /**
     * @param searchCountLimitIn - the maximum number of objects in the result
     * @param searchTimeLimitIn - the number of seconds for the AD server to finish
     *    the search request
     */
    public void setSearchLimit(int searchCountLimitIn, 
        int searchTimeLimitIn)
    {
        // Neither value is checked; both are passed unchanged to every later findUsers call.
        this.searchCountLimit = searchCountLimitIn;
        this.searchTimeLimit = searchTimeLimitIn;
    }
    
    public void setVerifyPasswordTimeOut(int limit)
    {
        // Applies to later verifyPassword calls only; nothing is checked here.
        this.verifyPasswordTimeLimit = limit;
    }

    //===================================================================================
    // Public Methods
    //===================================================================================
    /**
     * Verifies the password of the user in each DNS domain of the forest.
     * @param userName - username in the domain.\\user style.
     * @return ResultIntegerValue with a non-zero value if error occurs
     */
    public ResultIntegerValue verifyPassword(String userName, 
        String password) throws ImsException
    {
        // Keeps the raw code from the last domain that failed, so the final error reflects the
        // last attempt.
        int res = 0;
        ResultIntegerValue result = new ResultIntegerValue();
        String[] domainList = domainStructure.getDnsDomainList();
        // verifyPasswordInDomain locks the same monitor again, which is allowed because Java
        // monitors are reentrant.
        synchronized (this)
        {
            // The first domain that verifies wins. Because initialize allows exactly one domain,
            // this loop runs once in practice.
            for (int i = 0; i < domainList.length; ++i)
            {
                /// The user may be in different domains with the same user name:
                result = verifyPasswordInDomain(userName, password, domainList[i]);
                // A zero code here means both that the password was accepted and that the user was
                // found under the configured branches.
                if (result.getResultCode() == 0)
                {
                    // user account and password verified
                    return result;
                }
                // This is either the raw ADSI code or 2, which verifyPasswordInDomain sets when
                // the password is accepted but the user is outside the branches.
                res = result.getIntValue();
            }
        }
        // The result code is recomputed from the last raw value, replacing whatever code the last
        // attempt set. When the domain list is empty, res stays 0 and a fresh result is returned
        // with the code mapped from 0.
        int code = AdsiDll.getResultCode(res);
        logger.log(Level.WARNING, 
                   "Failed to verify account with user name '" +
                   userName + "'. ADSI error code: 0x" + Integer.toHexString(res));
        result.setResultCode(code);
        result.setIntValue(res);
        return result;
    }
    
    /**
     * Verifies the password against one DNS domain, then requires that the user also appears under
     * that domain's user search DNs. Success gives code 0 and value 0. A password that is accepted
     * for a user outside the branches gives INVALID_USER and value 2. Other outcomes give the
     * mapped code with the raw value.
     */
    public ResultIntegerValue verifyPasswordInDomain(String userName, 
        String password, String dnsDomain) throws ImsException
    {
        ResultIntegerValue result = new ResultIntegerValue();
        synchronized (this)
        {
            // The call is made under the instance lock with the configured time limit, and returns
            // a raw integer code.
            int res = dllApi.verifyPassword(userName, password, 
                dnsDomain, this.verifyPasswordTimeLimit);
                
            // A password that must be changed still counts as verified. It is accepted both as the
            // plain code 1907 and in the 0x80070773 form, whose low 16 bits are 0x773, which is
            // 1907.
            if (       res == 0
                    || res == 1907  // the password must be changed
                    || res == 0x80070773    // 0x80070773:1907 
            )
            {
                // A single-criterion search on the unique attribute that AdUtil picks from the
                // user name, with the value AdUtil extracts from it.
                NameValuePairList nvList = new NameValuePairList();
                // search for the user by its unique attribute
                NameValuePair nvp = new NameValuePair(AdUtil.getUserUniqueAttrName(userName),
                                                      AdUtil.getUser(userName)); 
                nvList.add(nvp);
                ArrayList foundUsers = null;
                // The search covers only this domain's user search DNs, so a correct password for
                // an account elsewhere in the domain still fails below.
                foundUsers = findUserInDomain(nvList, dnsDomain);

                if (foundUsers != null && foundUsers.size() > 0 /*found the user*/)
                {
                    result.setResultCode(0);
                    result.setIntValue(0);
                }
                else
                {
                    // Value 2 marks this case for verifyPassword, which keeps it as its raw code
                    // if no other domain succeeds.
                    result.setResultCode(ResultCode.INVALID_USER);
                    result.setIntValue(2);
                    logger.log(Level.WARNING, 
                               "User " + userName + "'s password is verified in domain '" + 
                               dnsDomain + "', but his account is not located" +
                               " under the configured user branches." +
                               " This user can not sign up or login" +
                               " to IMS.");
                }
            }
            else
            {
                // The raw code is mapped to an IMS code; the raw value is kept in intValue and
                // logged in hex.
                int errCode = AdsiDll.getResultCode(res);
                logger.log(Level.WARNING, 
                           "Failed to verify account with user name '" +
                           userName + "' in domain '" + dnsDomain + "'." +
                           " ADSI error code: 0x" + Integer.toHexString(res));        
                result.setResultCode(errCode);
                result.setIntValue(res);
            }
        }
        return result;
    }

    /**
     * This method finds all the users in a forest with the nvPairList.
     * @param nvPairList - the search criteria
     * @return A list of ImsEnterpriseUser objects, or null if nvPairList is empty.
     */
    public ArrayList findUserInAllDomains(NameValuePairList nvPairList)  
        throws ImsException
    {
        // Searches every DNS domain of the forest; this returns null when nvPairList is empty.
        String[] dnsDomains = domainStructure.getDnsDomainList();
        
        ArrayList users = findUserWithDnsDomains(nvPairList, dnsDomains);
        return users;
    }
    
    public ArrayList findUserInDomain(NameValuePairList nvPairList, 
        String dnsDomain) throws ImsException
    {
        // The single domain is wrapped in a one-element array so the shared search routine can be
        // reused.
        String[] domains = new String[1];
        domains[0] = dnsDomain;
        
        ArrayList users = findUserWithDnsDomains(nvPairList, domains);
        return users;
    }

    /**
     * This method gets the given attributes for the specified user name
     *   from the user branches of the given DNS domain.
     * @param username - the user name. It can be a user name including
     *   domain name.
     * @param attributes - the set of attribute names to be found
     * @return the attributes found for the user
     * @throws ImsException if the user is not found or the lookup fails
     */
    public Properties getAttributesInDomain(String username, 
        String[] attributes, String dnsDomain) throws ImsException
    {
        // Only the branches of the given domain are searched, unlike getAttributes, which walks
        // all configured branches.
        String[] searchTreeDns = domainStructure.getUserSearchDn(dnsDomain);
        ResultArrayNameValue result = null;
        String userVal = AdUtil.getUser(username);
        String userUniqueAttrName = AdUtil.getUserUniqueAttrName(username);

        // Branches are tried in order and the first one that returns code 0 supplies the
        // attributes.
        for (int i = 0; i < searchTreeDns.length; ++i)
        {
            result = dllApi.getAttributes(searchTreeDns[i], userUniqueAttrName, userVal,
                                          attributes);
            // Code 0 is success; 0x5012 and 0x80075012 mean "try the next branch"; any other code
            // throws at once without trying the remaining branches.
            if (result.getResultCode() == 0)
            {
                // The returned name/value array is turned into Properties by StaticUtils.
                return StaticUtils.convertToProperties(result.getNvArr());
            }
            else if (result.getResultCode() == 0x5012 ||
                     result.getResultCode() == 0x80075012)
            {
                // continue searching
            }
            else
            {
                int errCode = AdsiDll.getResultCode(result.getResultCode());
    
                throw new ImsException(errCode,
                    "Failed to get attributes for user '" + username + "'. " +
                    "The set of attribute names are (" +
                    StringUtil.concatenate(attributes, ",") + "). " +
                    "ADSI error code: 0x" + 
                    Integer.toHexString(result.getResultCode()));
            }
        }
        
        // Reached when every branch answered with a continue code, or when the domain has no
        // search DNs.
        throw new ImsException(ResultCode.INVALID_USER,
                               "Failed to get attributes for user '" + username + "'." +
                               " The user account is not found on the configured" +
                               " user branches.");
    }
    
    /**
     * Same lookup as getAttributesInDomain, but over all configured userTreeDns regardless of
     * domain, with the same continue codes and the same throw-on-other-code rule.
     */
    public Properties getAttributes(String username,
        String[] attributes) throws ImsException
    {
        ResultArrayNameValue result = null;
        String userUniqueAttrName = AdUtil.getUserUniqueAttrName(username);
        String userVal = AdUtil.getUser(username);
        for (int i = 0; i < userTreeDns.length; ++i)
        {
            result = dllApi.getAttributes(userTreeDns[i], 
                                          userUniqueAttrName,
                                          userVal, 
                                          attributes);
            if (result.getResultCode() == 0)
            {
                return StaticUtils.convertToProperties(result.getNvArr());
            }
            else if (result.getResultCode() == 0x5012 ||
                     result.getResultCode() == 0x80075012)
            {
                // continue searching
            }
            else
            {
                int errCode = AdsiDll.getResultCode(result.getResultCode());
    
                throw new ImsException(errCode,
                    "Failed to get attributes for user '" + username + "'. " +
                    "The set of attribute names are (" +
                    StringUtil.concatenate(attributes, ",") + "). " +
                    "ADSI error code: 0x" + 
                    Integer.toHexString(result.getResultCode()));
            }
        }
        
        // Reached only when every branch returned a continue code; this message also lists the
        // requested attribute names.
        throw new ImsException(ResultCode.INVALID_USER,
                               "Failed to get attributes for user '" + username + "'." +
                               "'. The set of attribute names are (" +
                               StringUtil.concatenate(attributes, ",") + ")." +
                               " The user account is not found on the configured" +
                               " user branches.");
    }

    /**
     * This method changes the password of the given user from the old
     *   password to a new password.
     * @param username - the user name in the domain\\user format
     * @param oldpass - the user's old password before it's changed.
     * @param newpass - the new password of the user.
     * @return ResultIntegerValue with a non-zero value if the error occurs.
     */
    public ResultIntegerValue changePassword(String username,
        String oldpass, String newpass, String dnsDomain) throws ImsException
    {
        // On success only the result code is set to 0; on failure the mapped code and the raw
        // value are both set.
        ResultIntegerValue result = new ResultIntegerValue();
        synchronized (this)
        {
            // dnsDomain is passed straight through to dllApi; no domain lookup happens here.
            int res = dllApi.changePassword(username, oldpass, newpass, dnsDomain);
            if (res == 0)
            {
                result.setResultCode(0);
                return result;
            }
            else
            {
                int errCode = AdsiDll.getResultCode(res);
                logger.log(Level.WARNING, 
                           "Connector encountered problem. ADSI error code:" + res);
                result.setResultCode(errCode);
                result.setIntValue(res);
                return result;
            }
        }
    }

    /**
     * This method creates a Microsoft Windows Account in the given container.
     * @param containerDsn - the container the account is created in.
     * @param winLoginName - The login name of the new account.
     * @param initialPassword - the initial password of the account.
     * @return ResultIntegerValue with a non-zero value if the error occurs.
     */
    public ResultIntegerValue createAccount(String containerDsn, String winLoginName,
        String initialPassword) throws ImsException
    {
        // Same pattern as changePassword: the call runs under the instance lock, returns code 0 on
        // success, and otherwise gives the mapped code with the raw value in intValue and a
        // warning.
        ResultIntegerValue result = new ResultIntegerValue();
        synchronized (this)
        {
            int res = dllApi.createAccount(containerDsn, winLoginName, initialPassword);
            if (res == 0)
            {
                result.setResultCode(0);
                return result;
            }
            else
            {
                int errCode = AdsiDll.getResultCode(res);
                logger.log(Level.WARNING,
                           "Connector encountered problem. Microsoft error code:" + res);
                result.setResultCode(errCode);
                result.setIntValue(res);
                return result;
            }
        }
    }
    
    /**
     * Deletes the account named by username through dllApi, under the instance lock, with the same
     * success and failure pattern as createAccount.
     */
    public ResultIntegerValue deleteAccount(String username) throws ImsException
    {
        ResultIntegerValue result = new ResultIntegerValue();
        synchronized (this)
        {
            int res = dllApi.deleteAccount(username);
            if (res == 0)
            {
                result.setResultCode(0);
                return result;
            }
            else
            {
                int errCode = AdsiDll.getResultCode(res);
                logger.log(Level.WARNING,
                           "Connector encountered problem. Microsoft error code:" + res);
                result.setResultCode(errCode);
                result.setIntValue(res);
                return result;
            }
        }
    }

    /**
     * Sets a new password without the old one, under the instance lock, with the same result
     * pattern as the other account operations.
     */
    public ResultIntegerValue resetAccountPassword(String username,
        String npassword) throws ImsException
    {
        ResultIntegerValue result = new ResultIntegerValue();
        synchronized (this)
        {
            int res = dllApi.resetAccountPassword(username, npassword);
            if (res == 0)
            {
                result.setResultCode(0);
                return result;
            }
            else
            {
                int errCode = AdsiDll.getResultCode(res);
                logger.log(Level.WARNING,
                           "Connector encountered problem. Microsoft error code:" + res);
                result.setResultCode(errCode);
                result.setIntValue(res);
                return result;
            }
        }
    }

    /**
     * This method returns the single DNS domain for a given UPN name. Since
     *   we have many user trees, we need to find the real user tree that
     *   the user name is located.
     * Please note that if a domain is not in the user's search path, then
     *   it will not be returned.
     * @param upn - the UPN name of the user in domain.
     */
    public String getUserDnsDomainByUpn(String upn) throws ImsException
    {
        // Searches by the userPrincipalName attribute with the UPN as given, and checks each user
        // search tree DN in order; the first hit determines the single domain returned.
        String[] userSearchTreeDn = domainStructure.getUserSearchTreeDn();
        for (int i = 0; i < userSearchTreeDn.length; ++i)
        {
            // upn
            int result = dllApi.checkUser("userPrincipalName", upn, 
                userSearchTreeDn[i]);
            if (result == 0)
            {
                String dnsDomain = domainStructure.getDnsDomainFromSearchDn(
                    userSearchTreeDn[i]);
                return dnsDomain;
            }
            else
            {
                // Codes 2 and 0x80070002 mean the user is not in this branch, so the search moves
                // on; any other non-zero code throws at once.
                if (result == 2 ||   // The system cannot find the file specified. 
                    result == 0x80070002)   // The system cannot find the file specified 
                {
                    continue;
                }
                int imsError = AdsiDll.getResultCode(result);
                throw new ImsException(imsError,
                    "Can not find DNS domain for user '" + upn + "'" +
                    " in user branch '" + userSearchTreeDn[i] + "'." +
                    " AD error code: 0x" + Integer.toHexString(result));
            }
        }
        // No branch held the UPN, so the lookup ends with ENTRY_NOT_FOUND instead of returning
        // null.
        throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
            "Can not find DNS domain for user '" + upn + "'.");        
    }
    
    /**
     * This method returns a list of DNS domain for a given username. Since
     *   we have many multiple domain sub-trees, this may be a valid user
     *   in several domains.
     * Please note that if a domain is not in the user's search path, then
     *   it will not be returned.
     * @param username - the username of the user in domain.
     * @return an array of DNS domain name strings, empty if none is found.
     */
    public String[] getUserDnsDomain(String username) throws ImsException
    {
        // Unlike getUserDnsDomainByUpn, this checks every branch and collects all matches, so the
        // same user name can yield several domains. A domain is added once per matching branch, so
        // two matching branches of one domain list it twice.
        String[] userSearchTreeDn = domainStructure.getUserSearchTreeDn();
        ArrayList domains = new ArrayList();
        String userAttrName = AdUtil.getUserUniqueAttrName(username);
        String user = AdUtil.getUser(username);
        for (int i = 0; i < userSearchTreeDn.length; ++i)
        {
            int result = dllApi.checkUser(userAttrName, user, userSearchTreeDn[i]);
            // The code is mapped first so that a connector failure aborts the whole lookup; other
            // non-zero codes just skip the branch.
            int imsError = AdsiDll.getResultCode(result);

            if (imsError == ResultCode.CONNECTOR_FAILED)
            {
                logger.log(Level.WARNING,
                           "" + ResultCode.CONNECTOR_FAILED +
                           " Connector failed in getting user domain for user:" + username
                           + " domain:" + userSearchTreeDn[i] +
                           " return result:" + result);
                throw new ImsException(ResultCode.CONNECTOR_FAILED,
                                       " Connector failed in getting user domain for user:" + username
                           + " domain:" + userSearchTreeDn[i] +
                           " return result:" + result);
            }
            if (result == 0)
            {
                String dnsDomain = domainStructure.getDnsDomainFromSearchDn(
                    userSearchTreeDn[i]);
                domains.add(dnsDomain);    
            }
        }
        // The array is sized exactly, so an empty list gives a zero-length array, never null.
        String[] dns = new String[domains.size()];
        return (String[]) domains.toArray(dns);
    }

    /**
     * The NetBIOS list comes from domainStructure, filled by constructNetBiosInfo at the end of
     * initialize.
     */
    public String[] getNetBiosList() throws ImsException
    {
        return this.domainStructure.getNetBiosList();
    }

    /**
     * Returns the map held by domainStructure directly.
     */
    public HashMap getDnsOuList()
    {
        return this.domainStructure.getDnsOuList();
    }
    
    public HashMap getUserSearchDnOuList()
    {
        return this.domainStructure.getUserSearchDnOu();
    }

    /**
     * After a successful initialize this holds exactly one DNS domain.
     */
    public String[] getDnsDomains()
    {
        return this.domainStructure.getDnsDomainList();
    }

    /**
     * This method returns the NetBios name of the given DNS domain name.
     * @param dnsName - the DNS name of the domain
     * @return the NetBios name
     */
    public String getNetBiosName(String dnsName) throws ImsException
    {
        // Looks up the name in domainStructure; no call to dllApi is made.
        return this.domainStructure.getNetBios(dnsName);
    }
    
    /**
     * This method returns the DNS domain name of the given NetBios name.
     * @param netBiosDomain - the NetBios name of the domain.
     * @return the DNS name of the domain
     */
    public String getDnsDomain(String netBiosDomain) throws ImsException
    {
        // The reverse of getNetBiosName; it is resolved from domainStructure data as well.
        return this.domainStructure.getDnsDomain(netBiosDomain);
    }

    //===================================================================================
    // Private methods
    //===================================================================================
    /**
     * This method find all the users based on the list of name value pairs.
     * @param nvPairList - it is a list of name/value pairs used as search criteria.
     * @param dnsDomainList the list of domain names that you want to search.
     * @return The list of ImsEnterpriseUser objects found, or null if
     *   nvPairList is empty.
     * @throws ImsException if the search exceeds the size limit
     */
    private ArrayList findUserWithDnsDomains(NameValuePairList nvPairList, 
        String[] dnsDomainList) throws ImsException
    {
        // The sAMAccountName attribute is passed as the attribute argument of every findUsers
        // call, whatever the criteria are.
        String userAttrName = "sAMAccountName";
        
        ArrayList users = new ArrayList();

        // An empty criteria list returns null rather than an empty list, which is why
        // verifyPasswordInDomain checks for null.
        int size = nvPairList.size();
        if (size <= 0)
        {
            return null;
        }
        // Names and values become parallel arrays by index; each value is cast to String, so a
        // non-String value causes a ClassCastException.
        String[] name = new String[size];
        String[] val = new String[size];
        for (int i = 0; i < size; ++i)
        {
            NameValuePair nv = nvPairList.getNameValuePair(i);
            name[i] = nv.getName();
            val[i] = (String) nv.getObjectValue();
        }
        
        // Domains form the outer loop and their search DNs the inner one. Matches from all
        // branches are appended in that order without removing duplicates.
        for (int i = 0; i < dnsDomainList.length; ++i)
        {
            String dnsDomainName = dnsDomainList[i];

            String[] searchDn = domainStructure.getUserSearchDn(dnsDomainName);
            for (int j = 0; j < searchDn.length; ++j)
            {
                ResultStringList foundUsers = dllApi.findUsers(searchDn[j], userAttrName,
                    name, val, this.searchCountLimit, this.searchTimeLimit); 

                // size limit exceeded
                if (foundUsers.getErrCode() == -2147016669)
                {
                    logger.log(Level.WARNING,
                               " Search exceeding limit when searching users in domain: " 
                               + searchDn[j] + "Microsoft error code:" +
                               foundUsers.getErrCode() );
                    throw new ImsException(ResultCode.SEARCH_COUNT_LIMIT_EXCEEDED,
                                           " Search exceeding limit in finding users in domain: " +
                                           searchDn[j] + "Microsoft error code:" +
                                           foundUsers.getErrCode() );
                }

                // Other errors are only logged, and processing goes on with whatever list the call
                // returned.
                if (foundUsers.getErrCode() != 0)
                {
                    logger.log(Level.WARNING,
                               " Error occur in finding users in domain: "
                               + searchDn[j] + "Microsoft error code:" +
                               foundUsers.getErrCode() );
                }
                String[] result = foundUsers.getStringList();
                
                ArrayList ur = new ArrayList();
                for (int ui = 0; ui < result.length; ++ui)
                {
                    // Each found name becomes an ImsEnterpriseUser tied to the domain being
                    // searched, with a fixed status of 4.
                    ImsEnterpriseUser user = new ImsEnterpriseUser(result[ui], dnsDomainName,
                                                                   4/*status*/);
                    ur.add(user);
                }
                
                users.addAll(ur);
            }
        }
        return users;
    }

    //===================================================================================
    // Other helper methods
    //===================================================================================
    public String[] getUserGroups(String username, String domain) throws ImsException
    {
        String theUsername = this.getUsernameFromEncStyleUsername(username);
        ResultStringList strList = this.dllApi.getUserGroups(theUsername, domain);
        // Every failure is reported as CONNECTOR_FAILED, with a message taken from AdsiResultCode
        // for the raw code.
        if (strList.getErrCode() != 0)
        {
            String errStr = AdsiResultCode.getResourceString(strList.getErrCode());
            throw new ImsException(ResultCode.CONNECTOR_FAILED, errStr);
        }
        return strList.getStringList();
    }

    public String getUserDN(String username, String domain) throws ImsException
    {
        // The name is passed as given, without the "domain\" stripping that getUserGroups applies.
        ResultMessage result = this.dllApi.getUserDN(username, domain);
        if (result.getResultCode() != 0)
        {
            String errStr = AdsiResultCode.getResourceString(result.getResultCode());
            throw new ImsException(ResultCode.CONNECTOR_FAILED, errStr);
        }
        return result.getResultString();
    }

    public String getGroupDN(String groupname) throws ImsException
    {
        ResultMessage result = this.dllApi.getGroupDN(groupname);
        if (result.getResultCode() != 0)
        {
            String errStr = AdsiResultCode.getResourceString(result.getResultCode());
            // A hint that the group may not exist is appended to the looked-up error text.
            errStr = errStr + "Probably the given group name '"+ groupname + "' does not exist in the AD server.";
            throw new ImsException(ResultCode.CONNECTOR_FAILED, errStr);
        }
        return result.getResultString();
    }

    public boolean isMemberOf(String groupDN, String userDN) throws ImsException
    {
        // Both arguments are DNs, such as those returned by getGroupDN and getUserDN.
        ResultBooleanValue result = this.dllApi.isMemberOf(groupDN, userDN); 
        if (result.getResultCode() != 0)
        {
            String errStr = AdsiResultCode.getResourceString(result.getResultCode());
            throw new ImsException(ResultCode.CONNECTOR_FAILED, errStr);
        }
        return result.getBooleanValue();
    }
    
    public String[] getUserAttributeStringArray(String username, String domain, String attrName)
        throws ImsException
    {
        // A non-zero error code throws CONNECTOR_FAILED; otherwise the attribute's values come
        // back as strings.
        ResultStringList result = this.dllApi.getUserAttributeStringArray(username, 
            domain, attrName);
        if (result.getErrCode() != 0)
        {
            String errStr = AdsiResultCode.getResourceString(result.getErrCode());
            throw new ImsException(ResultCode.CONNECTOR_FAILED,
                                   errStr);
        }
        return result.getStringList();
    }
    
    //===================================================================================
    // Accessor Methods
    //===================================================================================
    public String getLookupUserName()
    {
        // The lookup accessors return the values stored on dllApi during initialize, including the
        // login name after any domain prefix was added.
        return this.dllApi.getLookupUserName();
    }
    
    public String getLookupPassword()
    {
        return this.dllApi.getLookupUserPassword();
    }
    
    public String getLookupDomain()
    {
        return this.dllApi.getLookupDomain();
    }
    
    public String getLookupServer()
    {
        return this.dllApi.getLookupServer();
    }
    
    public boolean getUseServerName()
    {
        return this.dllApi.isUseServerName();
    }
    
    public String getForestName()
    {
        // Holds the account class from initialize unless setForestName has replaced it.
        return this.forestName;
    }

    public void setForestName(String forestNameIn)
    {
        this.forestName = forestNameIn;
    }

    //===================================================================================
    // Machine Related methods
    //===================================================================================
    public String[] getMachineGroups(String machineDN) throws ImsException
    {
        // Same error handling as getUserGroups, keyed by the machine DN.
        ResultStringList strList = this.dllApi.getMachineGroups(machineDN);
        if (strList.getErrCode() != 0)
        {
            String errStr = AdsiResultCode.getResourceString(strList.getErrCode());
            throw new ImsException(ResultCode.CONNECTOR_FAILED, errStr);
        }
        return strList.getStringList();
    }
    
    public NameValue[] getMachineAttributes(String machineDN, 
        String searchFilter, String[] attrNames)
    {
        // The method never throws and never returns null: failures are logged and yield an empty
        // array.
        NameValue[] result = new NameValue[0];
        ResultArrayNameValue imsResult = 
            this.dllApi.getMachineAttributes(machineDN, searchFilter, attrNames);
        // A null reply from dllApi also leaves the empty default array.
        if (imsResult != null)
        {
            if (imsResult.getResultCode() == 0)
            {
                result = imsResult.getNvArr();
            }
            else
            {
                logger.log(Level.WARNING, 
                    "Unable to get attributes :" + 
                    java.util.Arrays.asList(attrNames).toString() + 
                    ", for machineDN :" + machineDN +
                    ", Error code: " + 
                    ResultCode.getErrorString(imsResult.getResultCode()));
            }
        }
        return result;
    }
    
    //===================================================================================
    // Protected helper methods
    //===================================================================================
    protected String getUsernameFromEncStyleUsername(String eUsername)
    {
        // The match runs on the trimmed name, but a non-match returns the original input
        // untrimmed. "CORP\jdoe" gives "jdoe", while "jdoe" and "CORP\" both come back unchanged,
        // the latter because its user part is empty.
        String result = eUsername;
        if (eUsername != null)
        {
            Matcher m = ENC_USERNAME_REGEXP.matcher(eUsername.trim());
            if (m.matches())
            {
                String username = m.group(2);
                if (username != null && !"".equals(username.trim()))
                {
                    result = username;
                }
            }
        }
        return result;
    }

    /**
     * Mirror of the username helper using the first group: "CORP\jdoe" gives "CORP". "\jdoe" or a
     * name without a backslash returns the whole input, not null.
     */
    protected String getDomainFromEncStyleUsername(String eUsername)
    {
        String result = eUsername;
        if (eUsername != null)
        {
            Matcher m = ENC_USERNAME_REGEXP.matcher(eUsername.trim());
            if (m.matches())
            {
                String domain = m.group(1);
                if (domain != null && !"".equals(domain.trim()))
                {
                    result = domain;
                }
            }
        }
        return result;
    }
}

package dalvilor.ims.policies.resolution;

import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.management.PolicyMgmntObj;
import dalvilor.ims.policies.management.PolicyMgmntRulesCache;
import dalvilor.ims.policies.types.BindDisplayTemplateHandler;
import dalvilor.ims.policies.types.BooleanEnumeration;
import dalvilor.ims.policies.types.CompositeData;
import dalvilor.ims.policies.types.PolicyAccountKeyItemsListHandler;
import dalvilor.ims.policies.types.RangedInteger;
import dalvilor.ims.policies.types.StringListHandler;
import dalvilor.ims.policies.types.StringType;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.service.policy.PolicyServiceImpl;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.ParameterChecker;
import dalvilor.util.StaticUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The PolicyResolutionEngine class provides a number of
 * shortcut methods to check the value of commonly used system policies,
 * such as "is accessanywhere enabled".
 */
public final class PolicyResolutionEngine
{
    /**
     * Every lookup in this class goes through resolvePolicy with the default locale. The server
     * scope scp_ims is always added, and user-specific lookups also add scp_user.
     */
    private static Logger logger =
        Logger.getLogger(PolicyResolutionEngine.class.getName());

    /**
     * No instances are created; all members are static.
     */
    private PolicyResolutionEngine()
    {
    }

    /**
     * Gets the maximum number allowed for managing a user's MACs. 
     * 
     * @return The maximum number allowed for managing MAC.
     */
    public static int getMaxMACsAllowed() throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_mac_max_validity_count");

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String resolvedPolStr = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());
        
        try
        {
            // "5" gives 5. A value that is not a decimal int, such as "five", null, or
            // "3000000000" (beyond Integer.MAX_VALUE 2147483647), makes parseInt throw
            // NumberFormatException, which is rethrown as an ImsException.
            int allowedCount = Integer.parseInt(resolvedPolStr);
            return allowedCount;
        }
        catch (NumberFormatException e)
        {
            throw new ImsException(ResultCode.INVALID_POLICY_VALUE);
        }
    }

    /**
     * Queries the Policy Service to determine whether the application
     * wallet caching feature is allowed.
     *
     * @param imsId IMS user ID
     *
     * @return <code>true</code> if ezWallet should be cached on the device;
     *         otherwise, <code>false</code> is returned.
     */
    public static boolean isWalletCachingAllowed(String imsId) 
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_wallet_caching_option");
        
            // Default value
        boolean result = true;
            
            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        // The user scope is added beside the server scope. A null imsId adds no user scope, so the
        // lookup then falls to the server scope alone.
        sessionContext.put("scp_user", imsId);

            // Resolve the policy.
        String resolvedPolStr =
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());
        
        // Only "2" and "0" are mapped explicitly. Any other resolved string falls through to the
        // default of true below.
        if(resolvedPolStr.equals("2")) 
        {
            return true;
        }
        else if(resolvedPolStr.equals("0")) 
        {
            return false;    
        }
        
        // Reached for every resolved value other than "2" or "0", and always true.
        return result;
    }

    /**
     * Queries the Policy Service to obtain the bind display template.
     *
     * @return The bind display template as a string item.
     */
    public static String getBindDisplayTemplate() throws ImsException
    {
        String result;
        
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_bind_display_template");
        
            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        result = resolvePolicy(policyKeyFields,
                               sessionContext,
                               G11NUtils.getDefaultLocale());
        return result;
    }

    /**
     * Get the properties used in the bind template.
     *
     * @return The returned property list contains the following:
     *         <ul>
     *         <li>title - the bind template title</li>
     *         <li>userNameLabel - the field label for the user name</li> 
     *         <li>passwordLabel - the field label for the password</li>
     *         </ul>
     */
    public static Properties getBindDisplayTemplateFields()
            throws ImsException
    {
        String bindDisplayTemplate = getBindDisplayTemplate();

            // Unmarshal the bind display template data.
        BindDisplayTemplateHandler templateHandler = new BindDisplayTemplateHandler();
        // The raw template string is unmarshaled once. The title and the label list below are both
        // read from this one CompositeData.
        CompositeData templateObj = templateHandler.unmarshaling(bindDisplayTemplate);

            // Get the title property from the template.
        String title = (String) 
            templateObj.getItemValue("title",
                                     ResultCode.CORRUPT_POLICY_DATA,
                                     "Title field in bind display template is not valid.\n"+ bindDisplayTemplate);
        
        Hashtable templateFields = templateObj.getValue();

            // Get the display labels related fields. 
        ArrayList nameAndPwdLabel =
            (ArrayList) templateFields.get("merged_account_data_item_template");

        // The template must hold a merged_account_data_item_template list. Its absence is reported
        // together with the raw template text.
        if(nameAndPwdLabel == null) {
            
            throw new ImsException(
                ResultCode.CORRUPT_POLICY_DATA,
                "Missing name and password label in bind display template:\n"
                + bindDisplayTemplate);
        }
        
        //Check to make sure there are only two items: user Id and password
        
        if(nameAndPwdLabel.size() != 2)
        {
            // The list must hold exactly two items, one for the user name and one for the
            // password. Any other count is rejected before the items are read.
            throw new ImsException(
                ResultCode.CORRUPT_POLICY_DATA,
                "Unexpected labels in bind display template:\n"
                + bindDisplayTemplate);
        }

        // Each of the exactly two items fills one label according to its is_secret flag. If both
        // items carry the same flag, the later one overwrites the earlier one and the other label
        // stays null, which fails the check after the loop.
        String userNameLabel = null;
        String passwordLabel = null;
        Hashtable fieldProperties = null;

        CompositeData templateField = null;
        
            // Parse the template field items and extract the properties
            // we are interested in.
        for (int i = 0; i < nameAndPwdLabel.size(); i++)
        {
            templateField = (CompositeData) nameAndPwdLabel.get(i);
            
            Boolean isSecretValue = 
                (Boolean) templateField.getItemValue(
                "is_secret", ResultCode.CORRUPT_POLICY_DATA,
                "Missing template field property 'isSecret'"+
                " in bind display template.\n" +
                bindDisplayTemplate);

            boolean isSecret = isSecretValue.booleanValue();
            
            String fieldLabel = 
                (String) templateField.getItemValue(
                "name", ResultCode.CORRUPT_POLICY_DATA,
                "Missing template field property 'name'"+
                " in bind display template.\n"+
                bindDisplayTemplate);
                
            // A true is_secret marks the password field; a false one marks the user name field.
            if(isSecret)
            {
                passwordLabel = fieldLabel;
            }
            else
            {
                userNameLabel = fieldLabel;
            }
        }
            
            // Create a result property list if every required item is found.
        if ((userNameLabel != null) && (passwordLabel != null))
        {
            Properties result = new Properties();
            result.put("title", title);
            result.put("userNameLabel", userNameLabel);
            result.put("passwordLabel", passwordLabel);
            
            return result;
        }

        // Reached when both items had the same is_secret value, so one label was never set.
        throw new ImsException(
            ResultCode.CORRUPT_POLICY_DATA,
            "Unexpected labels in bind display template:\n"+
            bindDisplayTemplate);
    }

    /**
     * Queries the Policy Service to determine whether the AccessAnywhere
     * service is enabled.
     * @param imsId IMS User Id
     * @return <code>true</code> if AccessAnywhere is enabled; otherwise,
     *         <code>false</code> is returned.
     */
    public static boolean isAccessAnywhereAllowed(String imsId)
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_accessanywhere_enabled");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        // The user scope is added beside the server scope. A null imsId adds no user scope.
        sessionContext.put("scp_user", imsId);

        // Resolve the policy.
        boolean result = false;
        try
        {
            String policyVal =
                resolvePolicy(policyKeyFields,
                              sessionContext,
                              G11NUtils.getDefaultLocale());
            Boolean b = ((Boolean) (new BooleanEnumeration()).valueOf(
                policyVal));
            result = b.booleanValue();
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO,
                       "Error obtaining policy whether"
                       + " AccessAnywhere is allowed. Default value used.");
            // Unlike the other boolean lookups in this class, a failed resolution defaults to true
            // here. AccessAnywhere therefore stays allowed when the policy cannot be resolved.
            result = true;
        }
        return result;
    }

    /**
     * Queries the Policy Service to determine whether the MAC authentication
     * service is enabled.
     * @param imsId IMS User Id
     * @return <code>true</code> if MAC authentication service is enabled; otherwise,
     *         <code>false</code> is returned.
     */
    public static boolean isMACAllowed(String imsId)
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_mac_auth_enabled");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        sessionContext.put("scp_user", imsId);

        // Resolve the policy.
        boolean result = false;
        try
        {
            String policyVal =
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());
            Boolean b = ((Boolean) (new BooleanEnumeration()).valueOf(
                policyVal));
            result = b.booleanValue();
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO,
                       "Error obtaining policy whether"
                       + " MAC authentication is allowed. Default value used.");
            // A failed resolution leaves MAC authentication disabled.
            result = false;
        }
        return result;
    }

    /**
     * Queries the Policy Service to determine whether the AccessAnywhere
     * second factor verification is required.
     * 
     * @param imsId IMS user ID
     * @return <code>true</code> if second factor verification for AccessAnywhere
     *            is required; <code>false</code> is returned otherwise.
     */
    public static boolean isAccessAnywhereSecondFactorAllowed(String imsId)
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_accessanywhere_second_factor_enabled");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        sessionContext.put("scp_user", imsId);

        // Resolve the policy.
        boolean result = false;
        try
        {
            String policyVal =
                resolvePolicy(policyKeyFields,
                              sessionContext,
                              G11NUtils.getDefaultLocale());
            Boolean b = ((Boolean) (new BooleanEnumeration()).valueOf(
                policyVal));
            result = b.booleanValue();
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO,
                       "Error obtaining policy whether"
                       + " second factor is required for"
                       + " AccessAnywhere. Default value used.");
            // A failed resolution means second factor verification is treated as not required.
            result = false;
        }
        return result;
    }

    /**
     * Queries the Policy Service to obtain the time out period for RFID
     * only logon. 
     * 
     * @param imsId The IMS user ID.
     * @return The time out period in minutes.
     */
    public static int getTimoutPeriodOfRfidOnlyLogon(String imsId)
            throws ImsException
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_rfid_only_logon_timeout_mins");
        
        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        // The user scope is added beside the server scope. A null imsId adds no user scope.
        sessionContext.put("scp_user", imsId);

        // Resolve the policy.
        String policyVal =
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());
        // Parsed through RangedInteger. Resolution and parsing failures propagate instead of
        // defaulting.
        int result = ((Integer) (new RangedInteger()).valueOf(policyVal)).intValue();

        return result;
    }

    /**
     * Queries the Policy Service to determine whether ActiveCode
     * passcode is enabled for synchronization with AD
     * password.
     * @return <code>true</code> if ActiveCode passcode is
     *         synchronized with AD user password;
     *         otherwise, <code>false</code> is returned.
     */
    public static boolean shouldSyncPasscodeWithAdPwd()
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_enc_pwd_is_ad_pwd_enabled");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

        // Resolve the policy.
        boolean result = false;
        try
        {
            String policyVal =
                resolvePolicy(policyKeyFields,
                              sessionContext,
                              G11NUtils.getDefaultLocale());
            Boolean b = ((Boolean) (new BooleanEnumeration()).valueOf(
                policyVal));
            result = b.booleanValue();
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO,
                       "Error obtaining policy whether"
                       + " AD-passcode-synchronziation is enabled."
                       + " Default value used.");
            // A failed resolution means the passcode is treated as not synchronized.
            result = false;
        }
        return result;
    }

    /**
     * Gets the ActiveCode authentication method being used in the system.
     * 
     * @return A String array that contains the authentication method.
     */
    public static String[] getActiveCodeBypassMechanism() 
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_activecode_bypass_option");

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyVal = "";
        
        // This assignment replaces the empty initial value. Resolution failures propagate to the
        // caller as ImsException.
        policyVal = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());

        String[] policyValArr = new String[0];
        
        try
        {
            // The resolved string is parsed with the value type of the policy's own definition,
            // not with a fixed handler. If that type yields something other than Properties, the
            // cast fails and is rethrown as an ImsException.
            Properties policyValList =
                (Properties) PolicyDefinitionsCache.getInstance().getDefinition(
                    "pid_activecode_bypass_option", G11NUtils.getDefaultLocale()
                ).getValueType().valueOf(policyVal);

            policyValArr = new String[policyValList.size()];
            // The keys of the parsed Properties become the returned mechanisms and their values
            // are dropped. The array order follows the key set, which is not defined.
            policyValArr = policyValList.keySet().toArray(policyValArr);
            
            return policyValArr;
        }
        catch (ClassCastException e)
        {   
            throw new ImsException(ResultCode.INVALID_POLICY_VALUE); 
        }
    }

    /** 
     * Gets the app used in bind phase.
     *    
     * @return The bind app, as per the policy 
     */
    public static String getOldPidBindApp() throws ImsException
    {
        HashMap policyKeyFields = new HashMap();
            policyKeyFields.put("id", "pid_bind_app");
            
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
            sessionContext.put("scp_ims", serverId);
            
            // Resolve the policy.
        String policyValue = 
            resolvePolicy(policyKeyFields, sessionContext, G11NUtils.getDefaultLocale());
            
        // Unlike the raw lookups below, the value is passed through StringType before it is
        // returned.
        return ((String) (new StringType()).valueOf(policyValue));
    }
    
     /**
     * Gets the User OTP secret option being used in the system.
     * 
     * @return A String that contains the OTP user secret selection method.
     */
    public static String getAppendSecretToOtpOption() 
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_otp_append_secret_option");

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyVal;
        
        policyVal = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());

        // Returned exactly as resolved, without passing through a value type.
        return policyVal;
    }
    
    
     /**
     * Gets the User available active code secret option being used in the system.
     * @return A String that contains the ActiveCode user secret selection method.
     * @throws ImsException
     */
    public static String getAppendSecretToActiveCodeOption() 
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_activecode_append_secret_option");

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyVal;
        
        policyVal = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());

        // Returned exactly as resolved, without passing through a value type.
        return policyVal;
    }
    
    /**
     * Gets the User's recovery code option being used in the system.
     * 
     * @return A String that contains the user recovery code selection method.
     */
    public static String getRecoveryCodeOption() 
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_secret_option");

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyVal;
        
        policyVal = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());

        // Returned exactly as resolved, without passing through a value type.
        return policyVal;
    }
    
    /**
     * Gets the PIN attribute name used for ActiveCode passcode assembly.
     * 
     * @return The PIN attribute name.
     */
    public static String getAppendPinAttribute() 
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_activecode_admin_assigned_secret_name");

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyVal = "";
        
        policyVal = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());

        // Returned exactly as resolved, without passing through a value type.
        return policyVal;
    }
    
    
    /** 
     * Whether to use WINLOGON ID for bind.
     *     
     * @return True - Winlogon ID, False - otherwise
     * @throws ImsException
     */
    public static boolean isWinlogonEnterpriseId() throws ImsException 
    {                           
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                          "pid_bind_winlogon_as_enterprise_id_enabled");
                          
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);     
                                             
        String policyVal = 
              resolvePolicy(policyKeyFields,
                        sessionContext,
                        G11NUtils.getDefaultLocale());
                        
        Boolean b = ((Boolean) (new BooleanEnumeration()).valueOf(policyVal));
                                                                            
        // The Boolean from BooleanEnumeration is unboxed on return. Resolution failures propagate
        // instead of defaulting.
        return b;
    }                                                                         
                                                   

    /**
     * Checks whether user wallet can be cached for offline recovery.
     * @param sessionContext dictionary of the session context parameters
     * @return <code>true</code> if allowed
     * @throws ImsException
     */
    public static boolean walletBackupForOfflineRecovAllowed(
        HashMap sessionContext) throws ImsException
    {
        boolean result = false;
        // Only scp_user is read from the given context and every other entry is ignored. If it is
        // absent, imsId is null and the wallet caching lookup runs with the server scope alone.
        String imsId = (String) sessionContext.get("scp_user");
        result = isWalletCachingAllowed(imsId);

        return result;
    }

    /**
     * Returns enterprise directory account class name
     */
    public static String getEnterpriseAccountClass() throws ImsException
    {
        String [] entDirListPolicy = PolicyResolutionEngine.getEntDirListPolicy();
        // Exactly one enterprise directory is required. An empty list and a list with two or more
        // entries are both rejected.
        if(entDirListPolicy == null || entDirListPolicy.length != 1)
        {
            throw new ImsException(ResultCode.BAD_CONFIGURATION,
            " Bad User repository list configuration.");
        }

        // The single list entry is returned as the account class name.
        return entDirListPolicy[0];
    }
    
    /**
     * Fetches the list of questions the admin defined for the users to answer.
     * @return a String array of secret questions
     * @throws ImsException
     */
    public static String[] getSecretQuestionList()
        throws ImsException
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_bind_secret_question_list");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

        // Resolve the policy. 
        String policyValue = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale());

        StringListHandler listHandler = new StringListHandler();
        CompositeData stringList = listHandler.unmarshaling(policyValue);

        ArrayList stringArrayList = (ArrayList)stringList.getValue().get(
            "pvt_string_value");

        // A value without a pvt_string_value list is rejected. An empty list yields an empty
        // array.
        if(stringArrayList == null){
            throw new ImsException(ResultCode.CORRUPT_POLICY_DATA,
                                   "Unrecognized string list value.\n" +
                                   policyValue);
        }

        String[] result = new String[stringArrayList.size()];

        // The array is sized to the list, so toArray fills and returns this same array.
        return (String[])stringArrayList.toArray(result);
    }

    /**
     * Fetches list of Windows Active Directory domains
     * @return a String array of domain list
     * @throws ImsException
     */
    public static String[] getEnterpriseAuthServiceAdDomains()
        throws ImsException
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_bind_app_ad_domains_list");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

        // Resolve the policy. 
        String policyValue = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale());

        StringListHandler listHandler = new StringListHandler();
        CompositeData stringList = listHandler.unmarshaling(policyValue);

        ArrayList stringArrayList = (ArrayList)stringList.getValue().get(
            "pvt_string_value");

        // A value without a pvt_string_value list is rejected. An empty list yields an empty
        // array.
        if(stringArrayList == null){
            throw new ImsException(ResultCode.CORRUPT_POLICY_DATA,
                                   "Unrecognized string list value.\n" +
                                   policyValue);
        }

        String[] result = new String[stringArrayList.size()];

        return (String[])stringArrayList.toArray(result);
    }

    /**
     * Gets the minimum number of characters required in a user's password.  
     * 
     * @return The minimum number of characters required in a user's password.
     */
    public static int getEncPwdMinLength() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_enc_pwd_min_length");
    }
    
    /**
     * Gets the maximum number of characters allowed in a user's password.  
     * 
     * @return The maximum number of characters allowed in a user's password.
     */
    public static int getEncPwdMaxLength() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_enc_pwd_max_length");
    }

    /**
     * Fetches the list of verification mechanisms used to verify 
     * the user's identity for the Bind feature. 
     *  
     * @return A String array of verification mechanisms.
     * @throws ImsException
     */
    public static String[] getPidBindAuthList()
        throws ImsException
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_bind_auth_list");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

        // Resolve the policy. 
        String policyValue = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale());

        StringListHandler listHandler = new StringListHandler();
        CompositeData stringList = listHandler.unmarshaling(policyValue);

        ArrayList stringArrayList = (ArrayList)stringList.getValue().get(
            "pvt_string_value");

        // A value without a pvt_string_value list is rejected. An empty list yields an empty
        // array.
        if(stringArrayList == null){
            throw new ImsException(ResultCode.CORRUPT_POLICY_DATA,
                                   "Unrecognized string list value.\n" +
                                   policyValue);
        }

        String[] result = new String[stringArrayList.size()];

        return (String[])stringArrayList.toArray(result);
    }
    /**
     * Gets the minimum number of numbers required in a user's password.  
     * 
     * @return The minimum number of numbers required in a user's password.
     */
    public static int getEncPwdMinNumericLength() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_enc_pwd_min_numerics_length");
    }
    
    /**
     * Gets the minimum number of alphabets required in a user's password.  
     * 
     * @return the minimum number of alphabets required in a user's password.
     */
    public static int getEncPwdMinAlphabetsLength() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_enc_pwd_min_alphabets_length");
    }
    
    /**
     * Checks whether mixed case must be employed for passwords.  
     * 
     * @return <code>true</code> if mixed case must be employed for passwords; otherwise,
     * <code>false</code> is returned.
     */
    public static boolean isEncPwdMixedCaseEnforced() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_enc_pwd_mixed_case_enforced");
    }


    /**
     * Get the maximum number of secrets a user can register for.  
     * 
     * @return the maximum number of secrets a user can register for.
     */
    public static int getMaxNumOfUserSecrets() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_secrets_register_for_selfhelp_max");
    }

    /**
     * Get the number of questions to be asked when the user resets password.  
     * 
     * @return the number of questions to be asked when the user resets password.
     */
    public static int getNumOfSecretsToAnswer() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_secrets_verify_for_selfhelp");
    }

    /**
     * Get the number of invalid trials after which the secret locks and cannot 
     * be used for verification.
     * 
     * @return the maximum number of invalid trials for secret verification.
     */
    public static int getSecretsLockThreshold() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_secrets_verify_invalid_trial_count_max");
    }

    /**
     * Get the minimum length of secret answer 
     * 
     * @return the minimum length of secret answer
     */
    public static int getMinLengthOfSecretLAnswer() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_secret_answer_min_length");
    }

   /**
     * Checks whether the details of wrong answers are revealed at verification failure.
     * @return <code>true</code> if the details should be revealed; otherwise,
     * <code>false</code> is returned.
     */
    public static boolean shouldRevealDetailsOfWrongAnswers() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_secret_id_reveal_at_verify_failure");
    }

    /**
     * Checks whether selfhelp encryptedPassword reset is enabled
     * @return <code>true</code> if self help encrypted password reset is enabled; otherwise,
     * <code>false</code> is returned.
     */
    public static boolean isResetEncPwdWithSecretsEnabled() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_selfhelp_password_reset_enabled");
    }

    /**
     * Checks whether selfhelp second factor registration and bypass is enabled
     * @return <code>true</code> if selfhelp second factor registration and bypass is enabled; otherwise,
     * <code>false</code> is returned.
     */
    public static boolean isSelfService2ndFactorRegAndBypassEnabled() throws ImsException
    {
        return resolveBooleanSystemPolicy(
               "pid_selfhelp_second_factor_registration_and_bypass_enabled");  
    }
    
    /**
     * Checks whether user secrets are mandatory at sign up
     * @return <code>true</code> if user secrets must be registered at sign up; otherwise,
     * <code>false</code> is returned.
     */
    public static boolean areSecretsMandatoryDuringSignUp() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_secrets_register_for_selfhelp_at_sign_up");
    }
    
    /**
     * get default User Policy Template Id
     * @return  - default policy template id
     */
    public static String getDefaultPolicyTemplateId() throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_policy_template_default");
        
            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyValue = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale());
        return ((String) (new StringType()).valueOf(policyValue));
    }
    
    
    /**
     * get default Machine Policy Template Id
     * @return  - default policy template id 
     */
    public static String getDefaultMachinePolicyTemplateId() throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_machine_policy_template_default");
        
            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyValue = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale());
        return ((String) (new StringType()).valueOf(policyValue));
    }
    

    /** 
     * Determines whether the provided user account is included in the fortification exclusion list.  
     * 
     * @param authenticator The service ID of the authenticator, used as the "eiid_auth" key field.
     * @param accountKeyFields A HashMap containing the account key fields.
     * @return <code>true</code> if the provided user account is in the exclusion list. 
     * <code>false</code> otherwise. 
     */
    public static boolean excludeFromFortification(String authenticator,
                                                   HashMap accountKeyFields)
        throws ImsException 
    {  
        // A null or empty authenticator is rejected with an ImsException, not an
        // IllegalArgumentException.
        if (authenticator == null || authenticator.length() == 0){
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                   "Null authenticator name is not allowed.");
        }

        // An empty key-field map is rejected up front instead of being looked up.
        if(accountKeyFields == null || accountKeyFields.size() == 0){
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                   "Invalid user account information in query.");
        }

        // A null value anywhere in the key fields fails the call with an ImsException. It never
        // reaches the set lookup.
        checkNullAccountKeyFields(accountKeyFields);
  
        HashSet accountFields = getFortificationExclusionList(authenticator);
  
        // The lookup relies on HashMap equality. The caller's key fields must have exactly the
        // same names and equal values as one stored account. An extra or missing field, or a value
        // of another type, gives no match: {"uid"="a1"} matches a stored {"uid"="a1"} but not
        // {"uid"="a1","domain"="d1"}.
        if(accountFields.contains(accountKeyFields))
        {     
            return true;
        }
        else 
        {  
            return false;
        }       
    }
    
    /**
     * Gets the fortification exclusion list of user accounts.
     *
     * @param authenticator The service ID of the authenticator, used as the "eiid_auth" key field.
     * @return A set of user accounts that are in the fortification exclusion list. 
     *   An empty set is returned when no such account is defined for the selected service.
     */
    public static HashSet getFortificationExclusionList(String authenticator)
        throws ImsException
    {
        // A null or empty authenticator is rejected before any lookup, which also keeps the
        // Hashtable below free of null values.
        if (authenticator == null || authenticator.length() == 0){
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, 
                                   "Null authenticator name is not allowed.");
        }
      
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                          "pid_auth_fortification_exclusion_list");
        // eiid_auth selects the exclusion list belonging to this authenticator.
        policyKeyFields.put("eiid_auth", authenticator);
              
            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
                    
            // Resolve the policy.
        String resolvedPolStr =
            resolvePolicy(policyKeyFields,
                        sessionContext,
                        G11NUtils.getDefaultLocale());
                          
        Hashtable policyKeyFields2 = new Hashtable();
        policyKeyFields2.put("id", "pid_auth_fortification_exclusion_list");
        policyKeyFields2.put("eiid_auth", authenticator);
                          
        PolicyAccountKeyItemsListHandler dataHandler = 
            new PolicyAccountKeyItemsListHandler();
        // The handler receives the same id and eiid_auth pair as a Hashtable. Hashtable rejects
        // null values, and the null-or-empty check at the top of the method keeps the
        // authenticator from being null here.
        dataHandler.initialize(policyKeyFields2);
      
        CompositeData compositeData = dataHandler.unmarshaling(resolvedPolStr);
        Hashtable accountsTable = compositeData.getValue();         
        ArrayList excludedAccounts = 
            (ArrayList)accountsTable.get("account_key_items");
        
        HashSet exclusionSet = new HashSet();
                
        // A missing account_key_items entry and an empty one both give an empty set, not an error.
        if(excludedAccounts == null || excludedAccounts.size() == 0){
            return exclusionSet;
        }
            
        int accountCnt = excludedAccounts.size();
        Hashtable oneExcludeAccount = null;
        for(int i=0; i<accountCnt; i++)
        {
                // remove the encapsulation imposed by the Data Handler.
            oneExcludeAccount = 
              ((CompositeData)excludedAccounts.get(i)).getValue();  
            // Each stored account becomes a map from attribute name to a single value. That is the
            // shape excludeFromFortification compares the caller's key fields against.
            exclusionSet.add(getAccountKeyItems(oneExcludeAccount));
        }     
        return exclusionSet;
    }
     
    /**
     * Checks if the OTP ActiveCode authentication mechanism is supported.
     * 
     * @param authSvcId The pid_auth_authentication_option policy definition property
     * "eiid_auth" attribute value.
     * @return <code>true</code> if OTP is supported; <code>false</code> otherwise
     */
    public static boolean isOtpActiveCodeSupported(String authSvcId)
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_auth_authentication_option");
        // eiid_auth selects the option value configured for this authentication service.
        policyKeyFields.put("eiid_auth", authSvcId);
        
        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        
        // Resolve the policy.
        boolean result = false;
        try
        {
            String policyVal =
                resolvePolicy(policyKeyFields,
                              sessionContext,
                              G11NUtils.getDefaultLocale());
            
            PolicyDefinitionsCache definitionCache =
                PolicyDefinitionsCache.getInstance();
            Properties selectedAuthTypes = 
                (Properties)definitionCache.getDefinition(
                    "pid_auth_authentication_option", 
                        G11NUtils.getDefaultLocale()).getValueType().valueOf(policyVal);
                           
            // Only the presence of the key "8" in the parsed selection counts. Its property value
            // is not looked at.
            if(!selectedAuthTypes.containsKey("8")){
                return false;
            }
            
            return true; 
            
       }
        catch (ImsException e)
        {
            logger.log(Level.INFO,
                       "Error obtaining policy whether"
                       + " OTP Active Code is supported by authentication service '"+ authSvcId
                           +"'. Default value used.");
         
        }
        // Reached only when resolving or parsing throws an ImsException. The result then stays
        // false.
        return result;
    }
    
    /**
     * Checks if the authentication mechanism is supported by an specified authentication
     * service. 
     * 
     * @param authSvcId The pid_auth_authentication_option policy definition property
     * "eiid_auth" attribute value.
     * @param authMechanisms The list of authentication mechanisms. 
     * @param orFlag If <code>true</code>, treat the list of authentication mechanisms
     * as a logical <b>or</b> operation, that is, if any one of the mechanisms
     * is supported, <code>true</code> is returned. Otherwise, treat them as a logical
     * <b>and</b> operation, that is, if all the mechanisms must be supported in order
     * for <code>true</code> to be returned.
     * @return <code>true</code> if the authentication mechanisms are supported. <code>false</code>
     * otherwise
     */
    public static boolean isAuthMechanismSupported(String authSvcId, 
            String [] authMechanisms, boolean orFlag)
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_auth_authentication_option");
        policyKeyFields.put("eiid_auth", authSvcId);
        
        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        
        // Resolve the policy.
        Set selectedMechanisms = null;
        try
        {
            String policyVal =
                resolvePolicy(policyKeyFields,
                              sessionContext,
                              G11NUtils.getDefaultLocale());
            
            PolicyDefinitionsCache definitionCache =
                PolicyDefinitionsCache.getInstance();
            Properties selectedAuthTypes = 
                (Properties)definitionCache.getDefinition(
                    "pid_auth_authentication_option", 
                        G11NUtils.getDefaultLocale()).getValueType().valueOf(policyVal);
                           
            selectedMechanisms = selectedAuthTypes.keySet();
       }
        catch (ImsException e)
        {
            logger.log(Level.INFO, "Can not resolve policy 'pid_auth_authentication_option'"
                       + " for authentication service '"+ authSvcId +"'. Default value used.");
            
            // Default policy value
            selectedMechanisms = new HashSet();
            // On failure the check runs against this one-entry set. With orFlag false, any request
            // naming a mechanism other than "1" then yields false. With orFlag true, the request
            // must include "1" to yield true.
            selectedMechanisms.add("1");    // ABP
        }
        
        // An empty authMechanisms array throws IllegalArgumentException here, whether or not the
        // policy resolved.
        return areValuesSelected(authMechanisms, selectedMechanisms, orFlag);
    }
    
    
    /**
     * Gets the supported authentication mechanisms for an authentication service.
     * 
     * @param authSvcId The pid_auth_authentication_option policy definition property
     * "eiid_auth" attribute value.
     * @return A properties list in which the key is the enumeration value of the
     * mechanism and the property value is its name. Null is not returned.
     */
    public static Properties getSupportedAuthMechanisms(String authSvcId)
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_auth_authentication_option");
        policyKeyFields.put("eiid_auth", authSvcId);
        
        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        
        // Resolve the policy.
        Properties selectedAuthTypes = null;
        try
        {
            String policyVal =
                resolvePolicy(policyKeyFields,
                              sessionContext,
                              G11NUtils.getDefaultLocale());
            
            PolicyDefinitionsCache definitionCache =
                PolicyDefinitionsCache.getInstance();
            selectedAuthTypes = 
                (Properties)definitionCache.getDefinition(
                    "pid_auth_authentication_option", 
                        G11NUtils.getDefaultLocale()).getValueType().valueOf(policyVal);
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO, "Can not resolve policy 'pid_auth_authentication_option'"
                       + " for authentication service '"+ authSvcId +"'. Default value used.");
            
            // Default policy value
            selectedAuthTypes = new Properties();
            selectedAuthTypes.put("1", "ABP (authentication by password)");
        }
        
        // Never null: either the parsed selection or the one-entry default built in the catch
        // block.
        return selectedAuthTypes;
    }
    
    /**
     * Gets the default value of the password injection option.
     * 
     * @param authSvcId The pid_auth_authentication_option policy definition property
     * "eiid_auth" attribute value.
     * @return One of the injection mechanisms defined in the 'pid_auth_inject_pwd_entry_option_default'
     * policy definition.
     * @exception IllegalArgumentException If the authentication service ID is missing.
     */
    public static String getDefaultPasswordInjectionOption(String authSvcId)
    {
        // Check if the authentication service ID is provided.
        ParameterChecker.checkNullOrEmptyString("authSvcId", authSvcId);
        
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_auth_inject_pwd_entry_option_default");
        policyKeyFields.put("eiid_auth", authSvcId);
        
        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        
        // Resolve the policy.
        String defaultInjectOption = "";
        try
        {
            defaultInjectOption = resolvePolicy(policyKeyFields,
                    sessionContext, G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO, "Can not resolve policy" +
                    " 'pid_auth_inject_pwd_entry_option_default'"
                    + " for authentication service '"+ authSvcId +"'. Default value used.");
            // On failure "2" is returned. A resolved value is returned as given, without parsing.
            defaultInjectOption = "2"; // Default option.
        }
        
        return defaultInjectOption;
    }
    
    /**
     * Gets the password injection option of the application target.
     * 
     * @param authSvcId The pid_auth_authentication_option policy definition property
     * "eiid_auth" attribute value. Cannot be null or empty.
     * @return One of the injection mechanisms defined in the 'pid_auth_inject_pwd_entry_option'
     * policy definition.
     * @exception IllegalArgumentException If the authentication service ID is missing.
     */
    public static String getPasswordInjectionOption(String authSvcId)
    {
        // Check if the authentication service ID is provided.
        ParameterChecker.checkNullOrEmptyString("authSvcId", authSvcId);
        
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_auth_inject_pwd_entry_option");
        policyKeyFields.put("eiid_auth", authSvcId);
        
        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        
        // Resolve the policy.
        String defaultInjectOption = "";
        try
        {
            defaultInjectOption = resolvePolicy(policyKeyFields,
                    sessionContext, G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO, "Can not resolve policy" +
                    " 'pid_auth_inject_pwd_entry_option'"
                    + " for authentication service '"+ authSvcId +"'. Default value used.");
            // On failure "2" is returned, the same default as the default-option lookup above.
            defaultInjectOption = "2"; // Default option.
        }
        
        return defaultInjectOption;
    }

    /**
     * Gets the password injection option of the application target.
     * 
     * @param authSvcId The pid_auth_authentication_option policy definition property
     * "eiid_auth" attribute value. Cannot be null or empty.
     * @param applicationId Application ID. Cannot be null or empty.
     *
     * @return One of the injection mechanisms defined in the 'pid_app_auth_inject_pwd_entry_option'
     *         policy definition.
     *
     * @exception IllegalArgumentException If the authentication service ID
     *                                     or applicationId is missing.
     */
    public static String getPasswordInjectionOption(String authSvcId, String applicationId)
    {
            // Check if the authentication service ID is provided.
        ParameterChecker.checkNullOrEmptyString("authSvcId", authSvcId);
        // Both arguments are checked before any lookup. A missing one throws
        // IllegalArgumentException instead of falling back to "2".
        ParameterChecker.checkNullOrEmptyString("applicationId", applicationId);

            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id", "pid_app_auth_inject_pwd_entry_option");
        policyKeyFields.put("eiid_auth", authSvcId);
        policyKeyFields.put("eiid_app", applicationId);
        
            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);
        
            // Resolve the policy.
        String defaultInjectOption = "";
        try
        {
            defaultInjectOption = resolvePolicy(policyKeyFields,
                                                sessionContext,
                                                G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO, "Can not resolve policy" +
                       " 'pid_app_auth_inject_pwd_entry_option'"
                       + " for authentication service '"+ authSvcId +"'. Default value used.");
            // On failure "2" is returned. A resolved value is returned as given.
            defaultInjectOption = "2"; // Default option.
        }
        
        return defaultInjectOption;
    }

    /**
     * Returns the value of a system-scoped policy whose value is a "boolean".
     * In the system scope, no policy key fields are needed. If the policy 
     * with the given ID is not found, or any other error is encountered,
     * an exception occurs.
     * @param policyId The ID of the policy to resolve.
     * @return The resolved result, either <code>true</code> or
     *         <code>false</code>.
     * @throws ImsException If the policy with the given ID is not resolvable
     *         in the system scope.
     */
    private static boolean resolveBooleanSystemPolicy(String policyId)
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id", policyId);

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String resolvedPolStr = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());
        
        Boolean b = ((Boolean) (new BooleanEnumeration()).valueOf(resolvedPolStr));
        // The Boolean from BooleanEnumeration is unboxed on return.
        return b;
    }

    /**
     * Returns the value of a system-scoped policy whose value is an "integer".
     * In the system scope, no policy key fields are needed. If the policy 
     * with the given ID is not found, or any other error is encountered,
     * an exception occurs.
     * @param policyId The ID of the policy to resolve.
     * @return The resolved result.
     * @throws ImsException If the policy with the given ID is not resolvable
     *         in the system scope.
     */
    private static int resolveIntegerSystemPolicy(String policyId)
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id", policyId);

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy. 
        String policyValue = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale()); 
        // RangedInteger parses the resolved string. Any range or format rule is applied there, not
        // here.
        return ((Integer) (new RangedInteger()).valueOf(policyValue)).intValue();
    }

    /**
     * Returns the value of a system-scoped policy whose value is a 
     * "string".  In the system scope, no policy key fields are needed. If 
     * the policy with the given ID is not found, or any other error is 
     * encountered, an exception occurs.
     * @param policyId The ID of the policy to resolve.
     * @return The resolved result.
     * @throws ImsException If the policy with the given ID is not resolvable
     *         in the system scope.
     */
    private static String resolveStringSystemPolicy(String policyId)
            throws ImsException
    {
            // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id", policyId);

            // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

            // Resolve the policy.
        String policyValue = 
            resolvePolicy(policyKeyFields,
                          sessionContext,
                          G11NUtils.getDefaultLocale());
                              
        // The resolved string passes through StringType before it is returned.
        return ((String) (new StringType()).valueOf(policyValue));
    }
    
    /**
     * Checks if one or all values are selected in a set of selected values.
     * 
     * @param expectedValues The values to check. Values must be non-null.
     * @param selectedValues The set of selected values.
     * @param orFlag A flag indicating the relation of the expected values. 
     * If <code>true</code>, treat them as a logical <b>or</b> operation. 
     * If <code>false</code>, treat them as a logical <b>and</b> operation. 
     * @return <code>true</code> if the selection matches the specified relation.
     * <code>false</code> otherwise.
     * @exception IllegalArgumentException If no expected values are provided.
     */
    private static boolean areValuesSelected(String [] expectedValues,
                                             Set selectedValues,
                                             boolean orFlag)
    {
        // An empty request is treated as a caller error instead of being vacuously true or false.
        if(expectedValues.length == 0){
            throw new IllegalArgumentException("Expected values are missing.");
        }
        
        // An empty selection gives false in both modes, before any expected value is looked at.
        if(selectedValues.isEmpty()){
            return false;
        }
        
        boolean selected; //result 
        // Expected {"1","8"} against selected {"1"} gives true with orFlag and false without it.
        // Both loops stop at the first value that decides the result.
        if(orFlag){ 
            selected = false;
            for(int i=0; i<expectedValues.length; i++){
                if(selectedValues.contains(expectedValues[i])){
                    selected = true; //no need to check anymore
                    break;
                }
            }
        }
        else{ 
            selected = true;
            for(int i=0; i<expectedValues.length; i++){
                if(!selectedValues.contains(expectedValues[i])){
                    selected = false; //no need to check anymore
                    break;
                }
            }
        }
             
        return selected;
    }

    /**
     * Calls the Policy Service to resolve a policy.
     * @param keyFields The policy key fields which should be a dictionary
     *        (HashMap) of key names and their values.  The key named "id" 
     *        must be specified to belong to the ID of the policy.
     * @param sessionContext The session context parameters as a dictionary
     *        (HashMap) of scope ID (scp_XXX) name - scope ID value mappings.
     * @param clientLocale The client side's locale, which is used to localize the
     *                     returned string in the case of text values. 
     */
    private static String resolvePolicy(
        HashMap keyFields,
        HashMap sessionContext,
        Locale clientLocale)
        throws ImsException
    {
            // Extract the policy ID from the key fields.
        String policyId = (String) keyFields.get("id");
        // This is an unchecked IllegalArgumentException. The catch blocks for ImsException in the
        // callers do not turn a missing policy ID into a default value.
        if (policyId == null)
            throw new IllegalArgumentException("Missing policy ID.");

        PolicyResolutionQuery query = new PolicyResolutionQuery();
        query.setPolicyId(policyId);

        ArrayList scopeParameters = new ArrayList();
        Iterator callerContexts = sessionContext.keySet().iterator();
        ScopeParameters scope = null;
        // Scopes are collected in HashMap iteration order, which is not defined. The order of the
        // resulting scope array can differ between calls with the same entries.
        while (callerContexts.hasNext())
        {
            String oneScopeId = (String) callerContexts.next();
            String contextValue = (String) sessionContext.get(oneScopeId);
            // A context entry whose value is null adds no scope. A call made with a null user ID
            // is therefore resolved with the server scope only, not rejected.
            if (contextValue != null)
            {
                scope = new ScopeParameters();
                scope.setEntityType(oneScopeId);
                scope.setEntityId(contextValue);
                // The same key fields map, including the "id" entry, is handed to every scope
                // built from this context.
                scope.setKeyFields(keyFields);
                scopeParameters.add(scope);
            }
        }
            
        ScopeParameters[] scopes =
            new ScopeParameters[scopeParameters.size()];
        query.setScopeParameters(
            (ScopeParameters [])scopeParameters.toArray(scopes));

        PolicyServiceImpl policyImpl = new PolicyServiceImpl();
        // The whole session context is passed on beside the scope array, including entries whose
        // null values produced no scope.
        return policyImpl.resolvePolicy(
            query,
            sessionContext,
            clientLocale);
    }

    /**
     * Checks if any values in the given HashMap are null.
     *
     * @param keyFields The account key fields to check.
     *
     * @exception ImsException Thrown if any null values appear in the
     * HashMap.
     */
    private static void checkNullAccountKeyFields(HashMap keyFields)
        throws ImsException
    {
        if(keyFields.values().contains(null)){
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, 
                                   "Null fields in account key items are not allowed.");
        }
    }
    
    /**
     * Converts account keyItems into HashMap that uses attribute name as the key.
     * 
     * @param oneExcludeAccount The account attributes in the exclusion list.
     * @return The keyItems as a HashMap.
     */
    private static HashMap getAccountKeyItems(Hashtable oneExcludeAccount) 
    {
        Enumeration keys = oneExcludeAccount.keys();
        String key = null;
        HashMap accountKeyItems = new HashMap();
        
        while(keys.hasMoreElements()){
            key = (String) keys.nextElement();
            // Only the first value of each attribute list is kept, so {"uid"=["a1","a2"]} becomes
            // {"uid"="a1"}. An empty list makes get(0) throw IndexOutOfBoundsException, which
            // stops the whole exclusion list from being built.
            accountKeyItems.put(key,
                                ((ArrayList)oneExcludeAccount.get(key)).get(0));
        }
                
        return accountKeyItems;
    }

    /**
     * The required attributes 
     */
    public static final HashSet REQUIRED_ATTRIBS = new HashSet(1);

    /**
     * The required attributes for bind
     */
    public static final HashSet REQUIRED_FOR_BIND_ATTRIBUTES = new HashSet(1);

    /**
     * Runs at class initialization after the two field initializers above, since static
     * initializers run in textual order. Both sets are therefore non-null here.
     */
    static
    {
        REQUIRED_ATTRIBS.add("isRenewable");
        REQUIRED_FOR_BIND_ATTRIBUTES.add("isRenewable");
    }

    /**
     * This method returns the required attributes
     *
     * @return The set of required attributes
     */
    public static HashSet getRequiredAttributes()
    {
        // Returns the shared static set itself. A change made by one caller is seen by every later
        // caller.
        return REQUIRED_ATTRIBS;
    }

    /**
     * This method returns the required attributes for bind
     *
     * @return The set of required attributes for bind
     */
    public static HashSet getAttributesRequiredForBind()
    {
        // Returns the shared static set itself. A change made by one caller is seen by every later
        // caller.
        return REQUIRED_FOR_BIND_ATTRIBUTES;
    }
    

    
    /**
     * Get the application deployment policy 
     * 
     * @return - defined deployment policy
     */
    public static int getAppDeploymentPolicy() throws ImsException
    {
      return resolveIntegerSystemPolicy("pid_bind_edir_deployment_option");
  
    }

    /**
     * Get the enterprise directory List 
     * 
     *@return - enterprise directory List 
     */
    public static  String[] getEntDirListPolicy() throws ImsException
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id",
                            "pid_bind_edir_list");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

        // Resolve the policy. 
        String policyValue = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale());

        StringListHandler listHandler = new StringListHandler();
        CompositeData stringList = listHandler.unmarshaling(policyValue);

        ArrayList stringArrayList = (ArrayList)stringList.getValue().get(
            "pvt_string_value");

        // A value without a pvt_string_value list is rejected. An empty list yields an empty
        // array, which getEnterpriseAccountClass then refuses.
        if(stringArrayList == null){
            throw new ImsException(ResultCode.CORRUPT_POLICY_DATA,
                                   "Unrecognized string list value.\n" +
                                   policyValue);
        }

        String[] result = new String[stringArrayList.size()];

        return (String[])stringArrayList.toArray(result);
    }

    /**
     * Whether self service authcode request allowed from any phone
     *     
     * @return True - Allowed, False - Not allowed
     * @throws ImsException
     */
    public static boolean canRequestAuthCodeFromAnyPhone() throws ImsException 
    {
        return resolveBooleanSystemPolicy("pid_selfhelp_authcode_request_from_any_phone_enabled");
    }                                                                         
                                                   
    /**
     * This is to decide whether self service AuthCode request enabled 
     * @return - <code>true</code> if self service AuthCode request enabled
     * @throws ImsException
     */
    public static boolean isSelfServiceRequestAuthCodeEnabled() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_selfhelp_authcode_enabled");
    } 
    
    /**
     * Get the text message for an issued self service AuthCode
     * @return The message text for an issued AuthCode
     */
    public static String getMessageForIssuedAuthCode() throws ImsException 
    {
        return resolveStringSystemPolicy("pid_selfhelp_authcode_issue_msg_text");
    }   
    
    /**
     * Get the reminder text message for callers at a phone number
     * other than their registered one
     * @return The reminder text message to the callers at 
     * other number
     * @throws ImsException
     */
    public static String getMessageForRemindingCaller() throws ImsException 
    {
        return resolveStringSystemPolicy("pid_selfhelp_authcode_different_phone_issue_msg_text");      
    } 
    
    /**
     * Get the Generic Error message to be sent to the Caller
     * @return The Generic Error message
     * @throws ImsException
     */
    public static String getGenericErrorMessage() throws ImsException 
    {
        return resolveStringSystemPolicy("pid_selfhelp_authcode_error_msg_text");
    } 
    
    /**
     * Retrieve the error message for the caller calls from number other than
     * the registered one.
     * @return The error message for the caller calls from 
     * a different phone
     * @throws ImsException
     */
    public static String getErrorMessageInvalidCaller() throws ImsException
    {
        return resolveStringSystemPolicy("pid_selfhelp_authcode_different_phone_error_msg_text");
    } 
    
    /**
     * Retrieve the error message for invalid credential
     * @return The error message for invalid credential
     * @throws ImsException
     */
    public static String getErrorMessageInvalidCredential() throws ImsException
    {
        return resolveStringSystemPolicy("pid_selfhelp_authcode_wrong_credentials_error_msg_text");
    } 
    
    /**
     * Get the help message text to guide the caller
     * @return - The help message text to guide the caller
     * @throws ImsException
     */
    public static String getAuthCodeRequestHelpMessage() throws ImsException
    {
        return resolveStringSystemPolicy("pid_selfhelp_authcode_request_help_text");
    } 
    
    /**
     * Get the number of invalid trials after which the caller locks and is denied access.
     * @return the number of invalid trials after which the caller locks and is denied access.
     */
    public static int getAuthCodeSelfServiceLockThreshold() throws ImsException
    {
        return 
            resolveIntegerSystemPolicy("pid_selfhelp_authcode_invalid_trial_count_max");
    }
    
    /**
     * Get the secret case-sensitive policy setting. 
     * 
     * @return <code>true</code> if user secret verification is case sensitive.
     * <code>false</code> if otherwise. 
     */
    public static boolean areUserSecretsCaseSensitive() throws ImsException
    {
        int option =
            resolveIntegerSystemPolicy("pid_secret_verification_option"); 
            
        String optionStr = Integer.toString(option);
        
        // The integer is compared through its decimal string. 2 yields true and 1 yields false.
        // Any other value, such as 0 or 3, is an error instead of a default.
        if(optionStr.equals("2"))
        {    
            return true;
        }
        else if(optionStr.equals("1"))
        {
           return false;
        }    
            
        throw new ImsException(ResultCode.INVALID_POLICY_VALUE,
            "Unexpected policy value '"+ option + "' for policy '"
                         + "pid_secret_verification_option" + "'.");
    }

    /**
     * Returns the migration stage.
     * If the policy cannot be resolved, then "0" is returned as a default.
     * 
     * @return The migration stage.
     */
    public static String getMigrationStage()
    {
        // Set up the key fields.
        HashMap policyKeyFields = new HashMap();
        policyKeyFields.put("id", "pid_migration_stage");

        // Set up the session context.
        HashMap sessionContext = new HashMap();
        String serverId = ServerInfo.getImsServerId();
        sessionContext.put("scp_ims", serverId);

        // Resolve the policy.
        String migrationStage = "";
        try
        {
            migrationStage = resolvePolicy(policyKeyFields,
                                           sessionContext,
                                           G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            logger.log(Level.INFO,
                       "Can not resolve policy 'pid_migration_stage'."
                       + " Default value used.");
            // Default when the policy cannot be resolved. A resolved value is returned unparsed.
            migrationStage = "0";
        }
        return migrationStage;
    }


    /**
     * Returns whether periodic change of encrypted Password is enabled or not.  
     * 
     * @return <code>true</code> if Periodic change of user password should happen,<code>false</code> 
     * other wise.
     */
    public static boolean isEncPwdPeriodicChangeEnabled() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_enc_pwd_periodic_change_enabled");
    }
    
       /**
     * Gets the number of days before which a user's password must be changed. 
     * 
     * @return the number of days before which a user's password must be changed.
     */
    public static int getEncPwdChangeDays() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_enc_pwd_change_days");
    }
    
        /**
     * Return the number of days before which the user should be reminded the password
     * is about to expire. 
     * 
     * @return the number of days before which the user should be reminded the password
     * is about to expire.
     */
    public static int getEncPwdExpiryReminderDays() throws ImsException
    {
        return resolveIntegerSystemPolicy("pid_enc_pwd_expiry_reminder_days");
    }
    
        /**
     * Returns whether user password change should be enforced when it is about to expire. 
     * 
     * @return <code>true</code> if User password change should be enforced when it is 
     * about to expire.<code> false</code>other wise.
     */
    public static boolean isEncPwdExpiryChangeEnforced() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_enc_pwd_expiry_change_enforced");
    }
    
        /**
     * Returns whether user should be notified about the password expiry. 
     * 
     * @return <code>true</code> if the user must be reminded when his password is
     * about to expire and <code>false</code> otherwise.
     */
    public static boolean isEncPwdExpiryReminderEnabled() throws ImsException
    {
        return resolveBooleanSystemPolicy("pid_enc_pwd_expiry_reminder_enabled");
    }

    /**
     * Returns the System Policy value
     * @return - policy value   
     */
    public static String getSystemPolicyValue( String policyId) throws ImsException
    {
         // Any policy ID is accepted. It is resolved with the server scope only and parsed as a
         // string.
         return resolveStringSystemPolicy( policyId); 
    }

    /**
     * Returns a map of audit event codes and their label texts.
     * @return A map of event codes and their label texts
     */
    public static Map getCustomEventCodeMap()
    {
        // Never null. It is empty when the policy is unavailable or no entry is valid.
        Map result = new HashMap();

            // Obtain the String list policy value.
        ArrayList valueList = null;
        // Any failure in resolving or unmarshaling is logged and leaves the list null. The method
        // then returns an empty map instead of throwing.
        try
        {
            String polStrValue = 
                resolveStringSystemPolicy("pid_audit_custom_events_list");
            StringListHandler slh = new StringListHandler();
            CompositeData cdata = slh.unmarshaling(polStrValue);
            valueList = 
                (ArrayList)cdata.getValue().get("pvt_string_value");
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING,
                       "Caught exception while trying to get value for" +
                       " policy pid_audit_custom_events_list", e);
        }
        
        if(null != valueList)
        {
                // each item should be something like the following:
                // '999,Foobar event'
            for(int c=0; c < valueList.size(); c++)
            {
                String value = (String)valueList.get(c);
                // indexOf > 0 rejects values with no comma and values that start with one. An
                // entry needs a non-empty code before its first comma.
                if((null != value) && (value.indexOf(",") > 0))
                {
                        // Split into event code and label.
                    String [] fields = value.split(",");
                    // String.split drops trailing empty strings, so "999," yields one field and
                    // "999,a,b" yields three. Both are skipped without a log entry, so a label
                    // cannot itself contain a comma.
                    if((null != fields) && (fields.length == 2))
                    {
                        String evCodeStr = fields[0];
                        String evCodeLabel = fields[1];
                        if((null != evCodeStr) && (null != evCodeLabel))
                        {
                            // Integer.decode accepts "999", "0x3E7" and "#3E7" alike, all as 999.
                            // A leading zero means octal, so "010" is read as 8. Codes outside the
                            // custom range are logged and skipped.
                            try
                            {
                                    // Try to accept hexadecimal numbers as well.
                                Integer evCode = Integer.decode(evCodeStr.trim().toLowerCase());
                                if(EventCode.isCustomEventCode(evCode))
                                {
                                    // Keys are Integer objects, not strings. A later entry with
                                    // the same code replaces the earlier label.
                                    result.put(evCode, evCodeLabel.trim());
                                }
                                else
                                {
                                    logger.log(Level.WARNING, "Event code " + evCode +
                                               " does not fall into the " +
                                               " custom event code range. " +
                                               "Skipped");
                                }
                            }
                            catch(Exception e)
                            {
                                logger.log(Level.WARNING, "Error converting event code String '" +
                                           evCodeStr + "' to an Integer " +
                                           "code. Skipped");
                            }
                        }
                    }
                }
            }
            
        }

        return result;
    }

    /**
     * Gets the default system value for a particular policy and builds a
     * policy instance with it.
     *
     * @param entityTypeParam The scope of the lookup policy, i.e, scp_user,
     *        scp_ad_auth, scp_ims and etc. 
     * @param entityIdParam A string that represents the entity ID accompanying
     *        the entity type.
     * @param policyId The ID of the policy to be resolved.
     * @param keyFields The lookup key fields to the currently resolved policy.
     *        It is a NameValue array or null if the policy has no key fields. 
     * @return A new Policy instance with default values
     * @exception ImsException if no storage template is found or the
     *            server time cannot be obtained
     */
    public static Policy getDefaultPolicy(String entityTypeParam,
                                          String entityIdParam,
                                          String policyId,                                          
                                          NameValue[] keyFields) throws ImsException 
    {
        PolicyDefinitionsCache defCache = PolicyDefinitionsCache.getInstance();
        PolicyDefinition polDef = defCache.getDefinition(policyId, G11NUtils.getDefaultLocale());
        // The value is the definition's default, not a resolved one. Settings stored at any scope
        // do not affect the returned policy.
        String polVal = polDef.getDefaultValueString();
        
        PolicyMgmntRulesCache polMgmntRulesCache = PolicyMgmntRulesCache.getInstance();
        PolicyMgmntObj polMgmntRule = polMgmntRulesCache.getRule(policyId);
        // Storage templates are looked up for the given entity type, so the same policy can fail
        // in one scope and succeed in another.
        String[] storageIds = polMgmntRule.getTemplateIds(entityTypeParam);
        String storageId = ""; 
        
        // The scope must have at least one storage template. Only the first is used when several
        // are defined.
        if(storageIds == null || storageIds.length <= 0)
        {
            throw new ImsException(ResultCode.INVALID_POLICY_DEFINITION,
                                   "Cannot find storage template for policy '"
                                       +policyId+"' in scope '"+
                                       entityTypeParam+"'.");
        }
        else
        {
            // Use the first storage template 
            storageId = storageIds[0];
        }
    
        Policy result = new Policy(entityTypeParam,
                                   entityIdParam,
                                   StaticUtils.toProps(keyFields));
        result.setStorageTemplateId(storageId);
        result.setEntityId(entityIdParam);
        result.setEntityType(entityTypeParam);
        result.setValue(polVal);
        
        try
        {
            // The creation time comes from the server clock. A ParseException while reading it is
            // rethrown as an ImsException.
            result.setCreationTime(ServerInfo.getServerTime());
        }
        catch(ParseException e)
        {
            throw new ImsException(ResultCode.NOT_OK, e);
        }

        return result;
    }
}

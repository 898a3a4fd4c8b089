/*
 * Caches resolved AccessAnywhere system policy values in static state and answers typed lookups
 * against them. syncAllPolicies builds a policy query string for each key list, which is a policy
 * id alone or a policy id with an authentication service id. It sends all of them to the
 * configured loader in one batch and swaps in a new map from key list to resolved value string. It
 * then derives the enterprise service list, the authentication option flags and the preferred
 * second factor from that map. Most getters throw INVALID_POLICY when their entry is missing, so
 * they depend on a completed sync; two of them fall back to a policy definition default instead.
 */
package dalvilor.accessanywhere.cache;

import dalvilor.accessanywhere.SystemPolicyResolutionHelper;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesDbLoader;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesLoader;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.resolution.PolicyResolutionResult;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ng.g11n.G11NUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SystemPoliciesCache
{
  private static Logger logger =
    Logger.getLogger(SystemPoliciesCache.class.getName());
  /**
   * Maps a key list such as [policy id] or [policy id, auth service id] to its resolved value
   * string. ArrayList equality compares contents, so a freshly built list with the same elements
   * finds the entry. The map is volatile and replaced whole at the end of a sync, so readers get
   * either the previous map or the completed new one.
   */
  protected static volatile HashMap keyFieldsPolicyMap = new HashMap();
  /**
   * Resolves a batch of query strings. The static initializer installs a database loader, and
   * setPolicyLoader can replace it for later syncs.
   */
  private static SystemPoliciesLoader sysPolsLoader = null;
  private static SystemPoliciesCache singleton = null;
  /**
   * Each sync replaces this from AuthServiceCache; if that fetch fails, the previous array is kept
   * and the sync continues with it.
   */
  private static String[] allAuthSrvcs = new String[0];    //all authentication services
  private static String[] allEnterpriseAuthIds = new String[0]; // All enterprise authentication services

  /**
   * The refresh methods set these flags. The Fetched flags let the public getters derive the
   * values on first use when no sync has done so yet.
   */
  private static boolean authAuthenticationOptionFetched = false;
  private static boolean otpAllowed = false;
  private static boolean otpOathAllowed = false;
  private static boolean macAllowed = false;
  private static boolean secondFactorDefaultFetched = false;
  private static boolean secondFactorDefaultIsAuthCode = false;
  private static boolean secondFactorDefaultIsMAC = false;
  private static boolean secondFactorDefaultIsOTP = false;

  private static SystemPolicyResolutionHelper sysPolHelper =
    new SystemPolicyResolutionHelper();
  /**
   * Caches query strings by key list across syncs, so each query string is built only once.
   * queryStringReverseMap maps a query string back to its key list, so each loader result is filed
   * under the right key.
   */
  private static HashMap queryStringMap = new HashMap();
  private static HashMap queryStringReverseMap = new HashMap();
  /**
   * Each sync clears and refills this with the server id, and every query string built in that
   * sync uses it.
   */
  private static HashMap sessionContext = new HashMap();
  /**
   * Scratch map reused for each query string; it is cleared before each use so fields from the
   * previous policy do not carry over.
   */
  private static HashMap keyFields = new HashMap();
  private static NameValue[] allMsgConnectors = null; //all messaging connectors in the system
  private static String emailConnector = null;  //the email connector id
  private static String smsConnector = null;  //the sms connector id

  //static definition referring to policies cached by us expicitly.
  protected static String[] policyIds =
  { "pid_accessanywhere_app_sso_enabled",
    "pid_accessanywhere_edit_user_profile_enabled",
    "pid_accessanywhere_password_display_secs",
    "pid_accessanywhere_session_timeout_mins",
    "pid_accessanywhere_sync_mins",
    "pid_accessanywhere_password_display_option",
    "pid_accessanywhere_second_factor_default",
    "pid_otp_reset_sample_count",
    "pid_accessanywhere_otp_reset_link_text",
  };
  
  /**
   * Resolved once for each authentication service: with N services a sync adds three times N key
   * lists, for example 6 for two services.
   */
  protected static String[] authSrvcPolicyIds =
  {
    "pid_auth_is_enterprise",
    "pid_auth_inject_pwd_entry_option",
    "pid_auth_inject_pwd_entry_option_default",
  };


  static
  {
    sysPolsLoader = new SystemPoliciesDbLoader();
  }

  /**
   * Private, so the single instance comes only from getInstance.
   */
  private SystemPoliciesCache() throws ImsException
  {
    // load the policies template locally
    StorageTemplateInfo.init();
  }
//------------------------------------------------------------------------

  public synchronized void syncAllPolicies()
    throws ImsException
  {
    //refresh all auth service ids
    AuthServiceCache authSrvcCache = AuthServiceCache.getInstance();
    // A failure here is logged, not thrown, so the sync goes on with the service list from the
    // previous run.
    try
    {
      setAllAuthSrvcs(authSrvcCache.getAllSortedAuthSrvIds());
    }
    catch(ImsException e)
    {
      logger.log(Level.WARNING,
        "AccessAnywhere sync: Unable to fetch authentication service IDs", e);
    }

    int i,j;
    ArrayList keyFieldValues = null;
    // Fixed server id, stored in the session context under scp_ims for every query string built in
    // this sync.
    String serverId = "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";

    sessionContext.clear();
    sessionContext.put(
        "scp_ims", serverId);

    // Each pair of service and per-service policy id gets one key list, and its query string is
    // built only if that list is not cached yet. Example: services A and B give
    // [pid_auth_is_enterprise, A] through [pid_auth_inject_pwd_entry_option_default, B], six
    // entries on the first sync.
    for (i=0; i<getAllAuthSrvcs().length; i++)
    {
      for (j=0; j<authSrvcPolicyIds.length; j++)
      {
        keyFieldValues = new ArrayList();
        keyFieldValues.add(authSrvcPolicyIds[j]);
        keyFieldValues.add(getAllAuthSrvcs()[i]);
        if (!queryStringMap.containsKey(keyFieldValues))
        {
          keyFields.clear();
          keyFields.put("id", authSrvcPolicyIds[j]);
          keyFields.put("eiid_auth", getAllAuthSrvcs()[i]);
          String queryString =
            sysPolHelper.getPolicyQueryString(keyFields, sessionContext);
          queryStringMap.put(keyFieldValues, queryString);
          queryStringReverseMap.put(queryString, keyFieldValues);
        }
        else
        {
          keyFieldValues.clear();
        }
      }
    }
    //special handling for auth

    keyFieldValues = new ArrayList();
    // The authentication option policy is keyed only for the AccessAnywhere service, not for each
    // service, and it uses its own map rather than keyFields.
    keyFieldValues.add("pid_auth_authentication_option");
    keyFieldValues.add("AccessAnywhere");
    if (!queryStringMap.containsKey(keyFieldValues))
    {
      HashMap keyFieldsList = new HashMap();
      keyFieldsList.put("id", "pid_auth_authentication_option");
      keyFieldsList.put("eiid_auth", "AccessAnywhere");
      String queryString = sysPolHelper.getPolicyQueryString(
                  keyFieldsList, sessionContext);
      queryStringMap.put(keyFieldValues, queryString);
      queryStringReverseMap.put(queryString, keyFieldValues);
    }

    // Policies without a service key use a one-element key list.
    for (i=0; i<policyIds.length; i++)
    {
      keyFieldValues = new ArrayList();
      keyFieldValues.add(policyIds[i]);
      if (!queryStringMap.containsKey(keyFieldValues))
      {
        keyFields.clear();
        keyFields.put("id", policyIds[i]);
        String queryString = sysPolHelper.getPolicyQueryString(
                  keyFields, sessionContext);
        queryStringMap.put(keyFieldValues, queryString);
        queryStringReverseMap.put(queryString, keyFieldValues);
      }
      else
      {
        keyFieldValues.clear();
      }
    }
    // Sends the query strings of every cached key, including keys for services that have left the
    // list, because this class never removes entries. On a first sync with two services that is 6
    // + 1 + 9 = 16 queries.
    String[] queryStrings = (String[]) queryStringMap.values().toArray(
      new String[0]);
    // Results are matched to queryStrings by index, so the loader must return one message per
    // query, in the same order.
    ResultMessage[] allPolicyStrings =
      sysPolsLoader.loadPolicies(queryStrings);
    // Starts from a copy of the current map, so a policy that fails to resolve keeps its previous
    // value instead of disappearing.
    HashMap newPolicyMap = new HashMap(keyFieldsPolicyMap);
    for (i=0; i<allPolicyStrings.length; i++)
    {
      // A result code of 0 and a resolution to the default value both count as success.
      if  ((allPolicyStrings[i].getResultCode() == 0) ||
           (allPolicyStrings[i].getResultCode() == ResultCode.POLICY_RESOLVED_TO_DEFAULT_VALUE))
      {
        newPolicyMap.put(
          queryStringReverseMap.get(queryStrings[i]),
          allPolicyStrings[i].getResultString());
      }
      else
      {
        logger.log(Level.WARNING, "AccessAnywhere sync: Unable to fetch policy for" +
          queryStringReverseMap.get(queryStrings[i]) +
          ": " + ResultCode.getErrorString(allPolicyStrings[i].getResultCode()));
      }
    }

    // The three steps below read this new map, so they must run after the swap.
    keyFieldsPolicyMap = newPolicyMap;

    // Each of these throws INVALID_POLICY when its entry is missing. That skips the later steps,
    // but the new map is already in place.
    updateEnterpriseAuths();
    
    refreshAuthAuthenticationOptions();

    refreshPreferredSecondFactor();
  }
  
  /**
   * Rebuilds the enterprise list from each service's pid_auth_is_enterprise value. A missing entry
   * throws before the field is assigned, so the old list stays in place.
   */
  private void updateEnterpriseAuths()
    throws ImsException
  {
    ArrayList enterpriseAuths = new ArrayList();
    ArrayList keyFieldsList = new ArrayList();
    String resolutionResult;
    for (int i=0; i<getAllAuthSrvcs().length; i++)
    {
      // One list is reused as the lookup key for every service; this works because get does not
      // keep a reference to its key.
      keyFieldsList.clear();
      keyFieldsList.add("pid_auth_is_enterprise");
      keyFieldsList.add(getAllAuthSrvcs()[i]);
      resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
      if (resolutionResult == null)
      {
        throw new ImsException(
          ResultCode.INVALID_POLICY);
      }
      if (PolicyResolutionResult.getBooleanPolicyValue(resolutionResult))
      {
        enterpriseAuths.add(getAllAuthSrvcs()[i]);
      }
    }
    allEnterpriseAuthIds = new String[enterpriseAuths.size()];
    allEnterpriseAuthIds = (String[]) enterpriseAuths.toArray(allEnterpriseAuthIds);
  }
  
  /**
   * Takes effect on the next sync. It is synchronized on the same instance as syncAllPolicies, so
   * the loader is not replaced partway through a sync.
   */
  public synchronized void setPolicyLoader(SystemPoliciesLoader loader)
  {
    sysPolsLoader = loader;
  }

  /**
   * Lazy singleton, synchronized on the class so that concurrent first calls create only one
   * instance.
   */
  public static synchronized SystemPoliciesCache getInstance()
    throws ImsException
  {
    if (singleton == null)
    {
      singleton = new SystemPoliciesCache();
    }
    return singleton;
  }

  /**
   * A service absent from the last sync has no entry, so this throws INVALID_POLICY rather than
   * returning false.
   */
  public boolean isAuthEnterprise(String authSrvId)
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_auth_is_enterprise");
    keyFieldsList.add(authSrvId);
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    return PolicyResolutionResult.getBooleanPolicyValue(resolutionResult);
  }

  /**
   * Splits the multi-select value into option strings. The sync fills this key only for
   * AccessAnywhere.
   */
  private String[] getAuthAuthenticationOptions(String authSrvId)
    throws ImsException
  {
    String[] ret;

    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_auth_authentication_option");
    keyFieldsList.add(authSrvId);
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    ret = PolicyResolutionResult.getMultiSelectStringEnumPolicyValue(
      resolutionResult,
      "pid_auth_authentication_option");

    return ret;
  }

  private void refreshAuthAuthenticationOptions()
    throws ImsException
  {
    // The flags are cleared before the scan so that options removed since the last sync no longer
    // count. Example: options {"16", "128"} set macAllowed, otpOathAllowed and otpAllowed; {"64"}
    // sets only otpAllowed.
    String[] authOptions = getAuthAuthenticationOptions("AccessAnywhere");
    otpAllowed = false;
    macAllowed = false;
    otpOathAllowed = false;
    for (int i=0; i<authOptions.length; i++)
    {
      if (authOptions[i].equalsIgnoreCase("8"))
      {
        otpAllowed = true;
      }
      if (authOptions[i].equalsIgnoreCase("128"))
      {
        otpOathAllowed = true;
        otpAllowed = true;
      }
      if (authOptions[i].equalsIgnoreCase("64"))
      {
        otpAllowed = true;
      }
      if (authOptions[i].equalsIgnoreCase("16"))
      {
        macAllowed = true;
      }
    }
    authAuthenticationOptionFetched = true;
  }
  
  /**
   * Before any sync the map lacks the option entry, so the fallback refresh throws INVALID_POLICY.
   * The two methods below behave the same way.
   */
  public boolean isOtpAuthenticationAllowed()
    throws ImsException
  {
    if (authAuthenticationOptionFetched)
    {
      return otpAllowed;
    }
    refreshAuthAuthenticationOptions();
    return otpAllowed;
  }

  public boolean isOtpOathAuthenticationAllowed()
    throws ImsException
  {
    if (authAuthenticationOptionFetched)
    {
      return otpOathAllowed;
    }
    refreshAuthAuthenticationOptions();
    return otpOathAllowed;
  }

  public boolean isMacAllowedForAAWWP()
    throws ImsException
  {
    if (authAuthenticationOptionFetched)
    {
      return macAllowed;
    }
    refreshAuthAuthenticationOptions();
    return macAllowed;
  }
  
  /**
   * Holds the list from the last completed updateEnterpriseAuths; it is empty until then.
   */
  public String[] getAllEnterpriseAuthServices()
  {
    return allEnterpriseAuthIds;
  }
  
  /**
   * Boolean read of the app SSO policy; a missing entry throws instead of defaulting to false.
   */
  public boolean isAutoLoginAvailable()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_accessanywhere_app_sso_enabled");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    return PolicyResolutionResult.getBooleanPolicyValue(resolutionResult);
  }

  public boolean isEditMacProfileAllowed()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_accessanywhere_edit_user_profile_enabled");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    return PolicyResolutionResult.getBooleanPolicyValue(resolutionResult);
  }

  /**
   * Parsed as an integer. This and the other integer getters rely on PolicyResolutionResult to
   * reject values that are not numbers.
   */
  public int getPasswordDisplayInSecs()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_accessanywhere_password_display_secs");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    return PolicyResolutionResult.getIntegerPolicyValue(resolutionResult);
  }

  public int getSessionTimeoutInMins()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_accessanywhere_session_timeout_mins");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    return PolicyResolutionResult.getIntegerPolicyValue(resolutionResult);
  }

  /**
   * Unlike most getters, a missing entry falls back to the definition's default for the default
   * locale. A default that is not a decimal integer is rethrown as INVALID_POLICY with the parse
   * error as its cause.
   */
  public int getOtpSyncSampleCount()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_otp_reset_sample_count");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      //not in the cache: fall back to the default from the policy definition
      PolicyDefinition polDef =
        PolicyDefinitionsCache.getInstance().getDefinition(
          "pid_otp_reset_sample_count",
          G11NUtils.getDefaultLocale());
      try
      {
        return Integer.parseInt(polDef.getDefaultValueString());
      }
      catch(NumberFormatException e)
      {
        throw new ImsException(ResultCode.INVALID_POLICY, e);
      }
    }
    return PolicyResolutionResult.getIntegerPolicyValue(resolutionResult);
  }

  /**
   * Returns the string form of the link text policy; a missing entry throws.
   */
  public String getOtpSyncLinkText()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_accessanywhere_otp_reset_link_text");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    return PolicyResolutionResult.getStringPolicyValue(resolutionResult);
  }

  
  /**
   * Uses the same default fallback as getOtpSyncSampleCount, so this policy needs no prior sync.
   */
  public int getAanySyncInMins()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_accessanywhere_sync_mins");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      //not in the cache: fall back to the default from the policy definition
      PolicyDefinition polDef =
        PolicyDefinitionsCache.getInstance().getDefinition(
          "pid_accessanywhere_sync_mins",
          G11NUtils.getDefaultLocale());
      try
      {
        return Integer.parseInt(polDef.getDefaultValueString());
      }
      catch(NumberFormatException e)
      {
        throw new ImsException(ResultCode.INVALID_POLICY, e);
      }
    }
    return PolicyResolutionResult.getIntegerPolicyValue(resolutionResult);
  }

  /**
   * Reads the value as an integer and returns its decimal string, so a resolved 2 becomes "2".
   */
  public String getPasswordDisplayOption()
    throws ImsException
  {
    ArrayList keyFieldsList = new ArrayList();
    keyFieldsList.add("pid_accessanywhere_password_display_option");
    String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
    if (resolutionResult == null)
    {
      throw new ImsException(
        ResultCode.INVALID_POLICY);
    }
    int option = PolicyResolutionResult.getIntegerPolicyValue(resolutionResult);
    String returnValue = Integer.toString(option);
    return returnValue;
  }
  
  /**
   * The same integer-to-string conversion lets refreshPreferredSecondFactor compare the value
   * against plain digit strings.
   */
  private String getDefaultSecondFactorForAccessAssistant()
      throws ImsException
    {
      ArrayList keyFieldsList = new ArrayList();
      keyFieldsList.add("pid_accessanywhere_second_factor_default");
      String resolutionResult = (String)keyFieldsPolicyMap.get(keyFieldsList);
      if (resolutionResult == null)
      {
        throw new ImsException(
          ResultCode.INVALID_POLICY);
      }
      int option = PolicyResolutionResult.getIntegerPolicyValue(resolutionResult);
      String returnValue = Integer.toString(option);
      return returnValue;
    }
  
  private void refreshPreferredSecondFactor()
      throws ImsException
  {
    String policyValue = getDefaultSecondFactorForAccessAssistant();
    //null check already done via fetch function
    this.secondFactorDefaultIsAuthCode = false;
    this.secondFactorDefaultIsOTP = false;
    this.secondFactorDefaultIsMAC = false;
    this.secondFactorDefaultFetched = false;
    
    // Only "1", "2" and "3" set a flag. Any other value leaves all three false but still marks the
    // value as fetched. Example: "3" sets only secondFactorDefaultIsOTP.
    if (policyValue.equalsIgnoreCase("1"))
    {
      this.secondFactorDefaultIsAuthCode = true;
    }
    if (policyValue.equalsIgnoreCase("3"))
    {
      this.secondFactorDefaultIsOTP = true;
    }
    if (policyValue.equalsIgnoreCase("2"))
    {
      this.secondFactorDefaultIsMAC = true;
    }
    this.secondFactorDefaultFetched = true;
  }

  /**
   * This and the two getters below derive the value on first use when no sync has set it; before a
   * sync that derivation throws INVALID_POLICY.
   */
  public boolean isAuthCodePreferredSecondFactor()
      throws ImsException
  {
    if (this.secondFactorDefaultFetched)
    {
      return this.secondFactorDefaultIsAuthCode;
    }
    refreshPreferredSecondFactor();
    return this.secondFactorDefaultIsAuthCode;
  }

  public boolean isOTPPreferredSecondFactor()
      throws ImsException
  {
    if (this.secondFactorDefaultFetched)
    {
      return this.secondFactorDefaultIsOTP;
    }
    refreshPreferredSecondFactor();
    return this.secondFactorDefaultIsOTP;
  }

  public boolean isMACPreferredSecondFactor()
      throws ImsException
  {
    if (this.secondFactorDefaultFetched)
    {
      return this.secondFactorDefaultIsMAC;
    }
    refreshPreferredSecondFactor();
    return this.secondFactorDefaultIsMAC;
  }
  
  public String[] getAllAuthSrvcs()
  {
    return allAuthSrvcs;
  }

  /**
   * A successful sync overwrites this value from AuthServiceCache, so a value set here lasts only
   * until then.
   */
  public void setAllAuthSrvcs(String[] allAuthSrvcsIn)
  {
    allAuthSrvcs = allAuthSrvcsIn;
  }

  /**
   * The messaging connectors and the email and SMS connector ids change only through these
   * setters; the sync does not touch them, and they stay null until set.
   */
  public NameValue[] getAllMessagingConnectors()
  {
    return allMsgConnectors;
  }

  public void setAllMessagingConnectors(NameValue[] msgConnectors)
  {
    allMsgConnectors = msgConnectors;
  }

  public String getEmailConnector()
  {
    return emailConnector;
  }

  public void setEmailConnector(String emailConnectorIn)
  {
    emailConnector = emailConnectorIn;
  }

  public String getSmsConnector()
  {
    return smsConnector;
  }

  public void setSmsConnector(String smsConnectorIn)
  {
    smsConnector = smsConnectorIn;
  }

}

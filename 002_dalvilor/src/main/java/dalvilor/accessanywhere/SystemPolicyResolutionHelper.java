package dalvilor.accessanywhere;

import dalvilor.accessanywhere.util.AanyProperties;
import dalvilor.accessanywhere.util.PropertiesManager;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.PublicPolicyService;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.policies.resolution.PolicyResolutionQuery;
import dalvilor.ims.policies.resolution.PolicyResolutionResult;
import dalvilor.ims.policies.resolution.ScopeParameters;
import dalvilor.ims.policies.types.BindDisplayTemplateHandler;
import dalvilor.ims.policies.types.CompositeData;
import dalvilor.ims.policies.types.StringListHandler;
import dalvilor.ims.policies.types.StringType;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.ParameterChecker;
import dalvilor.util.StringUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Reads system policies through PublicPolicyService and checks passwords and secret answers
 * against them. Nothing is cached, so every getter and validator makes fresh service calls each
 * time.
 */
public final class SystemPolicyResolutionHelper
{
  private PublicPolicyService policyService = null;

  /**
   * Leaves policyService null; setImsServiceUrl must be called before any policy is queried.
   */
  public SystemPolicyResolutionHelper ()
  { 
    // Do nothing
  }

  public SystemPolicyResolutionHelper (String imsServiceUrl)
    throws Exception
  {
    ParameterChecker.checkNullOrEmptyString ("imsServiceUrl", imsServiceUrl);
    SoapClient soapClient = new SoapClient (imsServiceUrl);
    policyService =
      (PublicPolicyService) soapClient.getImsService ("PublicPolicyService");
  }

  /**
   * Specifies the IMS Web Service URL.
   * 
   * @param imsServiceUrl
   *         the URL of the IMS Web Service.
   * 
   * @throws Exception
   *         if the given IMS URL or IMS service is not valid.
   */
  public void setImsServiceUrl (String imsServiceUrl)
    throws Exception
  {
    /* The URL itself is not checked here; it is only used to obtain
     * the policy service. */
    SoapClient soapClient = new SoapClient (imsServiceUrl);
    // Replaces any earlier service, so all later queries go to the new URL.
    policyService =
      (PublicPolicyService) soapClient.getImsService ("PublicPolicyService");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * settings for whether Internet User Secrets (such as, Dalvilor
   * account password) are case sensitive or not.
   * 
   * @return <code>true</code> if the Internet User Secrets are case 
   *         sensitive; <code>false</code> otherwise.
   * 
   * @exception ImsException
   *            Unexpected system error occured either querying the policy or 
   *            parsing the policy value.
   */
  public boolean areUserSecretsCaseSensitive ()
    throws ImsException
  {
    int option = resolveIntegerSystemPolicy (
       "pid_secret_verification_option");

    String optionStr = Integer.toString (option);
    // Value 2 means case sensitive and 1 means not. Any other value, for example 0, throws instead
    // of defaulting either way.
    if(optionStr.equals ("2"))
    {
      return true;
    }
    else
    {
      if(optionStr.equals ("1"))
      {
        return false;
      }
      else
      {
        // This should not happen.
        throw new ImsException (
                    ResultCode.INVALID_POLICY_VALUE, 
                    "Unexpected policy value '" +
                    option +
                    "' for policy '" + 
                    "pid_secret_verification_option" + 
                    "'.");
      }
    }
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * settings for whether the Internet User Secrets (such as, Dalvilor
   * account password) have to be created during the sign up process.
   * 
   * @return <code>true</code> if the Internet User Secrets are 
   *         mandatory; <code>false</code> otherwise.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public boolean areSecretsMandatoryDuringSignUp ()
   throws ImsException
  {
    return resolveBooleanSystemPolicy (
              "pid_secrets_register_for_selfhelp_at_sign_up");
 }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * Dalvilor account password setting for minimum string length.
   * 
   * @return the minimum string length of Dalvilor account password 
   *         as stored in the Access Anywhere User Data Management (AUDM) 
   *         Service.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public int getEncPwdMinLength ()
    throws ImsException
  {
    return resolveIntegerSystemPolicy (
              "pid_enc_pwd_min_length");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * Dalvilor account password setting for maximum string length.
   * 
   * @return the maximum string length of Dalvilor account password 
   *         as stored in the Access Anywhere User Data Management (AUDM) 
   *         Service.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public int getEncPwdMaxLength ()
    throws ImsException
  {
    return resolveIntegerSystemPolicy (
              "pid_enc_pwd_max_length");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * Dalvilor account password setting for minimum number of numeric 
   * characters.
   * 
   * @return the minimum number of numeric characters of Dalvilor account 
   *         password as stored in the Access Anywhere User Data Management 
   *         (AUDM) Service.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public int getEncPwdMinNumericLength ()
    throws ImsException
  {
    return resolveIntegerSystemPolicy (
              "pid_enc_pwd_min_numerics_length");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * Dalvilor account password setting for minimum number of alpha 
   * characters.
   * 
   * @return the minimum number of alpha characters of Dalvilor account 
   *         password as stored in the Access Anywhere User Data Management 
   *         (AUDM) Service.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public int getEncPwdMinAlphabetsLength ()
    throws ImsException
  {
    return resolveIntegerSystemPolicy (
              "pid_enc_pwd_min_alphabets_length");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * Dalvilor account password setting for enforcement of mixed cases.
   * 
   * @return <code>true</code> if the mixed cases is enforced in Dalvilor 
   *         account password as stored in the Access Anywhere User Data 
   *         Management (AUDM) Service; <code>false</code> otherwise.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public boolean isEncPwdMixedCaseEnforced ()
    throws ImsException
  {
    return resolveBooleanSystemPolicy (
              "pid_enc_pwd_mixed_case_enforced");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service for 
   * the binding display templates. 
   * 
   * @return the binding display template as stored in the Access Anywhere
   *         User Data Management (AUDM) Service.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public String getBindDisplayTemplate ()
    throws ImsException
  {
    // Resolve the bind display template policy.
    HashMap policyKeyFields = new HashMap ();
    policyKeyFields.put ("id", 
                         "pid_bind_display_template");

    HashMap sessionContext = new HashMap ();
    // Same fixed scope value as the other lookups; keep them all identical.
    String scpImsValue = 
           "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
    sessionContext.put ("scp_ims", scpImsValue);

    String resolutionResult = resolvePolicy (policyKeyFields, sessionContext);

    // The raw resolution result is passed on here, not a parsed value.
    return PolicyResolutionResult.getBindTemplatePolicyValue (
                                   resolutionResult);
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service for 
   * the binding display templates. 
   * 
   * @return the Properties of the binding display template as stored in the 
   *         Access Anywhere User Data Management (AUDM) Service:
   *         <ul>
   *           <li>title - title of the dialog.</li>
   *           <li>userNameLabel - label text of username.</li>
   *           <li>passwordLabel - label text of password.</li>
   *         </ul>
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public Properties getEnterpriseAccountDialogTexts ()
    throws ImsException
  {
    // Resolve the bind display template policy.
    String bindDisplayTemplate = getBindDisplayTemplate ();
    BindDisplayTemplateHandler templateHandler 
      = new BindDisplayTemplateHandler ();
    CompositeData templateObj 
      = templateHandler.unmarshaling (bindDisplayTemplate);

    String title = (String) templateObj.getItemValue (
                              "title",
                              ResultCode.CORRUPT_POLICY_DATA,
                              "Title field in bind display template is "
                              + "not valid.\n" + bindDisplayTemplate);

    Hashtable templateFields = templateObj.getValue ();
    // The template must carry exactly two label entries, one secret and one non-secret. Anything
    // else is rejected below.
    ArrayList nameAndPwdLabel = 
      (ArrayList) templateFields.get (
        "merged_account_data_item_template");
    if (nameAndPwdLabel == null)
    {
      throw new ImsException (
                      ResultCode.CORRUPT_POLICY_DATA, 
                      "Missing name and password label in bind display "
                      + "template:\n" + bindDisplayTemplate);
    }

    if (nameAndPwdLabel.size () != 2)
    {
      throw new ImsException (
                      ResultCode.CORRUPT_POLICY_DATA, 
                      "Unexpected labels in bind display template:\n"
                      + bindDisplayTemplate);
    }

    // Find the label names of user name and password
    String userNameLabel = null;
    String passwordLabel = null;
    CompositeData templateField = null;
    boolean isSecret;
    for (int i = 0; i < nameAndPwdLabel.size (); i ++)
    {
      // Each entry is sorted only by its is_secret flag. If both entries share the same flag, the
      // second overwrites the first and the other label stays null, which the check after the loop
      // rejects.
      templateField = (CompositeData) nameAndPwdLabel.get (i);
      Boolean isSecretValue = (Boolean) templateField.getItemValue (
                                 "is_secret",
                                 ResultCode.CORRUPT_POLICY_DATA,
                                 "Missing template field property 'isSecret' in "
                                 + "bind display template.\n" + bindDisplayTemplate);
      // The flag must be a Boolean; any other value type fails the cast.
      isSecret = isSecretValue.booleanValue ();
      String fieldLabel = (String) templateField.getItemValue (
                                  "name",
                                  ResultCode.CORRUPT_POLICY_DATA,
                                  "Missing template field property 'name' in "
                                  + "bind display template.\n" + bindDisplayTemplate);
      if (isSecret)
      {
        passwordLabel = fieldLabel;
      }
      else
      {
        userNameLabel = fieldLabel;
      }

    }
    // Catches two entries with the same is_secret flag, for example both false: userNameLabel is
    // then set and passwordLabel is null.
    if (userNameLabel == null || passwordLabel == null)
    {
      throw new ImsException (
                      ResultCode.CORRUPT_POLICY_DATA, 
                      "Unexpected labels in bind display template:\n"
                      + bindDisplayTemplate);
    }

    Properties result = new Properties ();
    result.put ("title", title);
    result.put ("userNameLabel", userNameLabel);
    result.put ("passwordLabel", passwordLabel);

    return result;
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service for 
   * the Active Directory domains of the enterprise authentication service. 
   * 
   * @return the Active Directory domain names.
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public String[] getEnterpriseAuthServiceAdDomains ()
    throws ImsException
  {
    // Resolve the AD domains list policy.
    HashMap policyKeyFields = new HashMap ();
    policyKeyFields.put ("id",
                         "pid_bind_app_ad_domains_list");

    HashMap sessionContext = new HashMap ();
    String scpImsValue = 
           "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
    sessionContext.put ("scp_ims", scpImsValue);

    String resolutionResult = resolvePolicy (policyKeyFields, sessionContext);
    String policyValue = 
      PolicyResolutionResult.getStringListPolicyValue (resolutionResult);

    StringListHandler listHandler = new StringListHandler ();
    CompositeData stringList 
      = listHandler.unmarshaling (policyValue);
    // A list without 'pvt_string_value' is rejected. An empty list is accepted and gives an empty
    // array.
    ArrayList stringArrayList = 
      (ArrayList) stringList.getValue ().
                   get ("pvt_string_value");

    if (stringArrayList == null)
    {
      throw new ImsException (
                      ResultCode.CORRUPT_POLICY_DATA,
                      "Unrecognized string list value.\n" + policyValue);
    }
    // Passing a correctly sized array lets toArray fill it in place. Every element must be a
    // String, or toArray throws ArrayStoreException.
    String[] result = new String[stringArrayList.size ()];
    result = (String[]) stringArrayList.toArray (result);
    return result;
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service for 
   * the Enterprise Directory the application is binding to. 
   *
   * <p>Note: This method assumes that exactly ONE Enterprise Directory
   *    is configured.</p>
   * 
   * @return the Enterprise Directory ID.
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public String getBindingEnterpriseDirectoryId ()
    throws ImsException
  {
    // Resolve the enterprise directory list policy.
    HashMap policyKeyFields = new HashMap ();
    policyKeyFields.put ("id",
                         "pid_bind_edir_list");

    HashMap sessionContext = new HashMap ();
    String scpImsValue = 
           "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
    sessionContext.put ("scp_ims", scpImsValue);

    String resolutionResult = resolvePolicy (policyKeyFields, sessionContext);
    String policyValue = 
      PolicyResolutionResult.getStringListPolicyValue (resolutionResult);

    StringListHandler listHandler = new StringListHandler ();
    CompositeData stringList 
      = listHandler.unmarshaling (policyValue);
    ArrayList stringArrayList = 
      (ArrayList) stringList.getValue ().
                   get ("pvt_string_value");

    if (stringArrayList == null)
    {
      throw new ImsException (
                      ResultCode.CORRUPT_POLICY_DATA,
                      "Unrecognized string list value.\n" + policyValue);
    }

    // This method assumes only ONE directory will be returned.
    int size = stringArrayList.size ();
    // An empty list means no directory is configured, which is an error and not an empty return
    // value.
    if (size == 0)
    {
      throw new ImsException (
                      ResultCode.INVALID_POLICY_VALUE,
                      "The policy '" + "pid_bind_edir_list"
                      + "' is not configured.");
    }
    // Exactly one directory is required. Two or more are rejected rather than picking the first
    // one.
    if (size > 1)
    {
      throw new ImsException (
                      ResultCode.INVALID_POLICY_VALUE,
                      "The policy '" + "pid_bind_edir_list"
                      + "' contains more than one directories. "
                      + "This is not handled in this method.");
    }
    // Size is exactly 1 at this point.
    return (String)(stringArrayList.get (0));
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service for 
   * the Enterprise Directory deployment option.
   *   
   * @return <code>true</code> if the deployment option is Type 1;
   *         <code>false</code> otherwise.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public boolean isServerDeployedInType1 ()
    throws ImsException
  {
    int deploymentType = resolveIntegerSystemPolicy (
                              "pid_bind_edir_deployment_option");
    // Only the value 1 gives true; every other deployment value, including unexpected ones, gives
    // false.
    int deploymentType1 = 1;
    return (deploymentType == deploymentType1);
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * for the maximum number of secrets the user can set.
   *
   * @return the number of secrets to be registered for self-help.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public int getMaxNumofSecretsToRegister ()
    throws ImsException
  {
    return resolveIntegerSystemPolicy (
             "pid_secrets_register_for_selfhelp_max");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * for minimum secret answer length. 
   * 
   * @return The minimum secret answer length as stored in the 
   *         Access Anywhere User Data Management (AUDM) Service. 
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public int getMinLengthOfSecretAnswer ()
    throws ImsException
  {
    return resolveIntegerSystemPolicy (
      "pid_secret_answer_min_length");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * for the list of secret questions.
   * 
   * @return An array of secret questions as stored in the 
   *         Access Anywhere User Data Management (AUDM) Service. 
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public String[] getSecretQuestions ()
    throws ImsException
  {
    // Resolve the secret question list policy.
    HashMap policyKeyFields = new HashMap ();
    policyKeyFields.put ("id",
                         "pid_bind_secret_question_list");

    HashMap sessionContext = new HashMap ();
    String scpImsValue =
            "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
    sessionContext.put ("scp_ims", scpImsValue);

    String resolutionResult = resolvePolicy (policyKeyFields, sessionContext);
    String policyValue =
      PolicyResolutionResult.getStringListPolicyValue (resolutionResult);

    StringListHandler listHandler
      = new StringListHandler ();
    CompositeData stringList
      = listHandler.unmarshaling (policyValue);
    ArrayList stringArrayList =
      (ArrayList) stringList.getValue ().
                   get ("pvt_string_value");

    if (stringArrayList == null)
    {
      throw new ImsException (
                      ResultCode.CORRUPT_POLICY_DATA,
                      "Unrecognized string list value.\n" + policyValue);
    }
    String[] result = new String[stringArrayList.size ()];
    result = (String[]) stringArrayList.toArray (result);
    return result;
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service for 
   * reset Dalvilor account password with secrets option.
   * 
   * <p>Note: A value of <code>true</code> indicates that
   * self-help password reset is allowed.</p>
   *
   * @return the boolean state of the option to reset Dalvilor 
   *         account password with secrets.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public boolean isResetEncPwdWithSecretsEnabled ()
    throws ImsException
  {
    return resolveBooleanSystemPolicy (
              "pid_selfhelp_password_reset_enabled");
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * for the recovery code policy option.
   * 
   * @return <code>true</code> if the recovery code is mandatory;
   *         <code>false</code> otherwise.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public boolean isRecoveryCodeMandantory ()
    throws ImsException
    {
      int option = resolveIntegerSystemPolicy (
                       "pid_secret_option");
      
      // Only 1 gives true. Since isRecoveryCodeNotRequired is true only for 0, any other value
      // makes both methods return false.
      if (option == Integer.parseInt("1"))
      {
        return true;
      }
      else
      {
        return false;
      }
    }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service 
   * for whether recovery code is required or not.
   * 
   * @return <code>true</code> if the recovery code is not required;
   *         <code>false</code> otherwise.
   * @exception ImsException
   *            Unexpected system error occured.
   */
  public boolean isRecoveryCodeNotRequired ()
    throws ImsException
    {
      int option = resolveIntegerSystemPolicy (
                       "pid_secret_option");
      
      // Only 0 gives true. Any value other than 0 or 1 makes this method and
      // isRecoveryCodeMandantory both return false.
      if (option == Integer.parseInt("0"))
      {
        return true;
      }
      else
      {
        return false;
      }
    }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service Dalvilor 
   * account password policies. This is a utility method.
   * 
   * @return a Properties object containing a list of password policy 
   *          <code>String</code>s:
   *         <ul>
   *           <li>
   *             <code>pid_enc_pwd_min_length</code>
   *             - "At least &lt;numOfChars&gt; characters long."
   *           </li>
   *           <li>
   *             <code>pid_enc_pwd_max_length</code>
   *             - "Not more than &lt;numOfChars&gt; characters long."
   *           </li>
   *           <li>
   *             <code>pid_enc_pwd_min_numerics_length</code>
   *             - "Contain at least &lt;numOfChars&gt; numerical characters."
   *           </li>
   *           <li>
   *             <code>pid_enc_pwd_min_alphabets_length</code>
   *             - "Contain at least &lt;numOfChars&gt; alphabetical characters."
   *           </li>
   *           <li>
   *             <code>pid_enc_pwd_mixed_case_enforced</code>
   *             - "Contain both upper and lower case characters."
   *           </li>
   *         </ul>
   * @exception Exception
   *            Unexpected system error occured.
   */
  public Properties getEncPwdPolicyDescriptions ()
    throws Exception
  {
    // Five separate service calls. A failure in any one of them aborts the whole method, so no
    // partial result is returned.
    int minLength = getEncPwdMinLength ();
    int maxLength = getEncPwdMaxLength ();
    int minNumericLength = getEncPwdMinNumericLength ();
    int minAlphabetLength = getEncPwdMinAlphabetsLength ();
    boolean mixedCaseIsEnforced = isEncPwdMixedCaseEnforced ();
    Properties policies = new Properties ();

    // The minimum and maximum length entries are always present, even when their value is 0.
    policies.put ("pid_enc_pwd_min_length", 
                  "At least " + minLength + " characters long.");
    policies.put ("pid_enc_pwd_max_length", 
                  "Not more than " + maxLength + " characters long.");
    // Only rules that validateDalvilorPassword actually enforces are listed. A minimum of 0 or
    // less is skipped there too. For example, 0 adds no entry, while 2 adds "Contain at least 2
    // numerical characters."
    if (minNumericLength > 0)
    {
      policies.put ("pid_enc_pwd_min_numerics_length",
                    "Contain at least " + minNumericLength 
                    + " numerical characters.");
    }
    if (minAlphabetLength > 0)
    {
      policies.put ("pid_enc_pwd_min_alphabets_length",
                    "Contain at least " + minAlphabetLength 
                    + " alphabetical characters.");
    }
    if (mixedCaseIsEnforced)
    {
      policies.put ("pid_enc_pwd_mixed_case_enforced",
                    "Contain both upper and lower case characters.");
    }

    return policies;
  }

  /**
   * Queries the Access Anywhere User Data Management (AUDM) Service Secret 
   * Answer policies. This is a utility method.
   * 
   * @return a Properties object containing the policy description:
   *         <ul>
   *           <li>
   *             <code>pid_secret_answer_min_length</code>
   *             - "At least &lt;numOfChars&gt; characters long."
   *           </li>
   *         </ul>
   * @exception Exception
   *            Unexpected system error occured.
   */
  public Properties getSecretPolicyDescriptions ()
    throws Exception
  {
    int minLength = getMinLengthOfSecretAnswer ();
    Properties policies = new Properties ();

    policies.put ("pid_secret_answer_min_length", 
                  "At least " + minLength + " characters long.");
    return policies;
  }

  /**
   * Validates an Dalvilor account password with the specific system 
   * policies as stored in the Access Anywhere User Data Management (AUDM) 
   * Service.
   * 
   * @param password
   *            the Dalvilor account password.
   *            
   * @param confirmPassword
   *            the Dalvilor account password confirmation.
   *            
   * @exception Exception
   *            the dalvilor password is invalid based on the system 
   *            policies as stored in the Access Anywhere User Data 
   *            Management (AUDM) Service.
   */
  public void validateDalvilorPassword (String password,
                                          String confirmPassword)
    throws Exception
  {

    // A null confirmPassword is not rejected here. It fails the equals check below and is reported
    // as a mismatch.
    if (password == null)
    {
      throw new IllegalArgumentException (
          "Dalvilor password can not be null.");
    }

    // The mismatch check comes before any policy query, so a mismatched pair fails without calling
    // the service.
    AanyProperties aanyProps = PropertiesManager.getInstance ();
    String errMsg = null;

    // Throw an exception if the two passwords do not match
    if (!password.equals (confirmPassword))
    {
      errMsg = aanyProps.getDisplayProperty ("PASSWORDS_DO_NOT_MATCH");
      throw new Exception (errMsg);
    }

    // Get the password policies stored on the server.
    int minLength = getEncPwdMinLength ();
    int maxLength = getEncPwdMaxLength ();
    int minNumericLength = getEncPwdMinNumericLength ();
    int minAlphabetLength = getEncPwdMinAlphabetsLength ();
    boolean mixedCaseIsEnforced = isEncPwdMixedCaseEnforced ();

    // Get the error message; the violated policy key is appended to it.
    errMsg = aanyProps.getDisplayProperty ("PASSWORD_POLICY_IS_UNSATISFIED");
    // The exception message is the display text, then ":", then the key of the first broken rule,
    // for example "<text>:pid_enc_pwd_min_length". Callers can split on the last ":" to find which
    // rule failed.
    String delimiter = ":";

    // Check if the Dalvilor password is too short.
    if (password.length () < minLength)
    {
      // Checks run in a fixed order and only the first broken rule is reported. With a minimum of
      // 8 and a maximum of 6, every password fails on the minimum length and the maximum check is
      // never reached.
      errMsg = errMsg + delimiter + "pid_enc_pwd_min_length";
      throw new Exception (errMsg);
    }

    // Check if the Dalvilor password is too long.
    if (password.length () > maxLength)
    {
      errMsg = errMsg + delimiter + "pid_enc_pwd_max_length";
      throw new Exception (errMsg);
    }
    // Check if the Dalvilor password contains enough numerical characters.
    if (minNumericLength > 0)
    {
      // Skipped entirely when the minimum is 0 or less, matching getEncPwdPolicyDescriptions.
      int numericLength = StringUtil.countNumericChars (password);
      if (numericLength < minNumericLength)
      {
        errMsg = errMsg + delimiter + 
                 "pid_enc_pwd_min_numerics_length";
        throw new Exception (errMsg);
      }
    }
    // Check if the Dalvilor password contains enough alphabetical characters.
    if (minAlphabetLength > 0)
    {
      int alphabeticalLength = 
            StringUtil.countAlphabeticalChars (password);
      if (alphabeticalLength < minAlphabetLength)
      {
        errMsg = errMsg + delimiter + 
                 "pid_enc_pwd_min_alphabets_length";
        throw new Exception (errMsg);
      }
    }
    // Check if the Dalvilor password contains both upper and lower case chars.
    if (mixedCaseIsEnforced)
    {
      // Runs last, so a password that is also too short is reported only for its length.
      boolean hasMixedCase = StringUtil.hasMixedCase (password);
      if (!hasMixedCase)
      {
        errMsg = errMsg + delimiter + 
                 "pid_enc_pwd_mixed_case_enforced";
        throw new Exception (errMsg);
      }
    }
  }

  /**
   * Validates a secret answer with the specific system 
   * policies as stored in the Access Anywhere User Data Management (AUDM) 
   * Service.
   * 
   * @param answer
   *            the secret answer.
   *            
   * @exception IllegalArgumentException
   *            secret answer is null.
   * @exception Exception
   *            the secret answer is invalid based on the system 
   *            policies as stored in the Access Anywhere User Data 
   *            Management (AUDM) Service.
   */
  public void validateSecretAnswer (String answer)
    throws Exception
  {

    // Unlike the password, the answer is measured after trimming. With a minimum of 3, "  ab  "
    // has length 2 after trim and is rejected.
    if (answer == null)
    {
      throw new IllegalArgumentException (
          "Secret answer can not be null.");
    }

    AanyProperties aanyProps = PropertiesManager.getInstance ();
    String errMsg = null;

    // Get the secret answer policy stored on the server.
    int minLength = getMinLengthOfSecretAnswer ();
    // Get the error message; the violated policy key is appended to it.
    errMsg = aanyProps.getDisplayProperty ("SECRET_POLICY_IS_UNSATISFIED");
    String delimiter = ":";

    // Check if the secret answer is too short.
    if (answer.trim ().length () < minLength)
    {
      // Same message format as the password checks: display text, ":", then the policy key.
      errMsg = errMsg + delimiter + "pid_secret_answer_min_length";
      throw new Exception (errMsg);
    }

  }

  /*
   * Resolve a system policy and return its value as a String.
   * 
   * @param policyId
   *        the policy ID.
   *        
   * @return the policy value as a String.
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  private String resolveStringSystemPolicy (String policyId)
    throws ImsException
  {
    // Resolve the given system policy.
    HashMap policyKeyFields = new HashMap ();
    policyKeyFields.put ("id", policyId);

    HashMap sessionContext = new HashMap ();
    String scpImsValue =
        "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
    sessionContext.put ("scp_ims", scpImsValue);

    String policyValue = resolvePolicy (policyKeyFields, sessionContext);
    StringType handler = new StringType ();
    return (String) handler.valueOf (policyValue);
  }

  /*
   * Resolve a system policy and return its value as an integer.
   * 
   * @param policyId
   *        the policy ID.
   *        
   * @return the policy value as an integer.
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  private int resolveIntegerSystemPolicy (String policyId)
    throws ImsException
  {
    // Resolve the given system policy.
    HashMap policyKeyFields = new HashMap ();
    policyKeyFields.put ("id", policyId);

    HashMap sessionContext = new HashMap ();
    // Every lookup in this class uses this same fixed scope value. Changing it in only some of the
    // methods would resolve those policies against a different scope.
    String scpImsValue = 
           "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
    sessionContext.put ("scp_ims", scpImsValue);

    String policyValue = resolvePolicy (policyKeyFields, sessionContext);
    return PolicyResolutionResult.getIntegerPolicyValue (policyValue);
  }

  /*
   * Resolve a system policy and return its value as a boolean.
   * 
   * @param policyId
   *        the policy ID.
   *        
   * @return the policy value as a boolean.
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  private boolean resolveBooleanSystemPolicy (String policyId)
    throws ImsException
  {
    // Resolve the given system policy.
    HashMap policyKeyFields = new HashMap ();
    policyKeyFields.put ("id", policyId);

    HashMap sessionContext = new HashMap ();
    String scpImsValue = 
           "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
    sessionContext.put ("scp_ims", scpImsValue);

    String resolvedPolStr = resolvePolicy (policyKeyFields, sessionContext);
    return PolicyResolutionResult.getBooleanPolicyValue (resolvedPolStr);
  }
  /**
   * Builds a policy resolution query string from the policy key fields and
   * the session context.
   * 
   * @param keyFields
   *        a map containing the policy key fields. <code>keyFields</code> 
   *        cannot be null.
   *
   * @param sessionContext
   *        the policy resolution context mapping entity types to entity IDs.
   *        <code>sessionContext</code> cannot be null.
   *        
   * @return the query string
   */

  public  String getPolicyQueryString(HashMap keyFields, HashMap sessionContext)
  {
    // Builds the same query text that resolvePolicy sends, but without contacting the service. If
    // the query format changes, both methods must change together.
    if (keyFields == null || sessionContext == null)
    {
      throw new IllegalArgumentException ("Null parameters");
    }
    
    String policyId = (String) keyFields.get ("id");
    if (policyId == null)
    {
      throw new IllegalArgumentException ("Missing policy ID.");
    }

    PolicyResolutionQuery query = new PolicyResolutionQuery ();
    query.setPolicyId (policyId);

    ArrayList scopeParameters = new ArrayList ();
    Iterator callerContexts = sessionContext.keySet ().iterator ();
    ScopeParameters scope = null;
    while (callerContexts.hasNext ())
    {
      String oneScopeId = (String) callerContexts.next ();
      String contextValue = (String) sessionContext.get (oneScopeId);
      if (contextValue != null)
      {
        scope = new ScopeParameters ();
        scope.setEntityType (oneScopeId);
        scope.setEntityId (contextValue);
        scope.setKeyFields (keyFields);
        scopeParameters.add (scope);
      }
    }
    ScopeParameters[] scopes = new ScopeParameters[scopeParameters.size ()];
    query.setScopeParameters (
        (ScopeParameters[]) scopeParameters.toArray (scopes));

    String policyQueryStr = query.toString ();
    return policyQueryStr;
  }
  
  /*
   * Resolve a system policy and return the result as a String.
   * 
   * @param keyFields
   *        a map containing the policy key fields. <code>keyFields</code> 
   *        cannot be null.
   *
   * @param policyResolutionContext
   *        the policy resolution context mapping entity types to entity IDs.
   *        
   * @return the resolution result as a String.
   * 
   * @exception ImsException
   *            Unexpected system error occured.
   */
  private String resolvePolicy (HashMap keyFields, 
                                HashMap policyResolutionContext)
    throws ImsException
  {
    // A missing "id" raises the unchecked IllegalArgumentException, not ImsException. A null
    // keyFields map fails here with a NullPointerException, since this method has no null check.
    String policyId = (String) keyFields.get ("id");
    if (policyId == null)
    {
      throw new IllegalArgumentException ("Missing policy ID.");
    }

    PolicyResolutionQuery query = new PolicyResolutionQuery ();
    query.setPolicyId (policyId);

    ArrayList scopeParameters = new ArrayList ();
    // HashMap iteration order is unspecified, so with several context entries the order of scopes
    // in the query may differ between runs. With the single scp_ims entry used in this class,
    // there is always exactly one scope.
    Iterator callerContexts = policyResolutionContext.keySet ().iterator ();
    ScopeParameters scope = null;
    while (callerContexts.hasNext ())
    {
      String oneScopeId = (String) callerContexts.next ();
      String contextValue = (String) policyResolutionContext.get (oneScopeId);
      // Context entries mapped to null are dropped rather than sent. An entry with a null value
      // leaves that entity type out of the query altogether.
      if (contextValue != null)
      {
        scope = new ScopeParameters ();
        scope.setEntityType (oneScopeId);
        scope.setEntityId (contextValue);
        scope.setKeyFields (keyFields);
        scopeParameters.add (scope);
      }
    }
    ScopeParameters[] scopes = new ScopeParameters[scopeParameters.size ()];
    query.setScopeParameters (
        (ScopeParameters[]) scopeParameters.toArray (scopes));

    String policyQueryStr = query.toString ();
    ResultMessage result = null;
    try
    {
      // If the no-argument constructor was used and setImsServiceUrl was never called,
      // policyService is still null here. Every query method in this class ends up at this call,
      // so the service must be set first.
      result = this.policyService.resolveSystemPolicy (policyQueryStr);
    }
    catch (RemoteException e)
    {
      // Remote failures are rethrown as ImsException with the cause attached. Callers only need to
      // handle ImsException for service problems.
      throw new ImsException (
          ResultCode.UNEXPECTED_FATAL,
          "IMS SOAP service failed.", e);
    }

    // Both 0 and 50360597 count as success. Any other code is passed on unchanged as the
    // ImsException code, so callers see the server's own result code.
    int resultCode = result.getResultCode ();
    // 50360597 is accepted as well as success.
    if (resultCode != 0
        && resultCode != ResultCode.POLICY_RESOLVED_TO_DEFAULT_VALUE)
    {
      throw new ImsException (resultCode,
          "Failed to resolve system policy with ID '" + policyId + "'.");
    }
    // A success code is not enough: a null, empty or whitespace-only result string is also treated
    // as a failure. Callers can therefore rely on getting back a non-blank string.
    if (result.getResultString () == null
        || result.getResultString ().trim ().length () == 0)
    {
      throw new ImsException (
          ResultCode.UNEXPECTED_FATAL,
          "Failed to resolve system policy with ID '" +
           policyId + "'. Policy value is not returned.");
    }
    return result.getResultString ();
  }
  
}

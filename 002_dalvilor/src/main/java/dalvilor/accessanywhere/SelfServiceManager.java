package dalvilor.accessanywhere;

import dalvilor.accessanywhere.cache.CannedPagesCache;
import dalvilor.accessanywhere.cache.SystemPoliciesCache;
import dalvilor.accessanywhere.cache.loader.cannedpages.CannedPagesFileLoader;
import dalvilor.accessanywhere.util.AanyHelpers;
import dalvilor.accessanywhere.util.AanyProperties;
import dalvilor.accessanywhere.util.PropertiesManager;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub;
import dalvilor.clt.soap.proxy.NonCertAuthentication;
import dalvilor.clt.soap.proxy.OtpService;
import dalvilor.clt.soap.proxy.PolicyService;
import dalvilor.clt.soap.proxy.SelfAdmin;
import dalvilor.clt.soap.proxy.SelfHelpService;
import dalvilor.clt.soap.proxy.ServerInfo;
import dalvilor.clt.soap.proxy.SoftKeyRegistration;
import dalvilor.clt.soap.proxy.Synchronization;
import dalvilor.clt.soap.proxy.UserActivityLog;
import dalvilor.clt.soap.type.AccountInfo;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayAccountInfo;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultArrayNameValue;
import dalvilor.clt.soap.type.ResultBooleanValue;
import dalvilor.clt.soap.type.ResultIntegerValue;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.accountinfo.accountdata.AccountDataGenerator;
import dalvilor.ims.accountinfo.accountdata.PasswordAccountDataGenerator;
import dalvilor.ims.accountinfo.application.ApplicationCache;
import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.instance.PolicyParser;
import dalvilor.ims.policies.types.PolicyValueType;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.ims.userinfo.UserCsk;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.Base64;
import dalvilor.util.Calendar;
import dalvilor.util.ParameterChecker;
import dalvilor.util.SymKeyCrypt;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
* Performs self-help related work against the IMS server for a user session.
*/
public class SelfServiceManager {
    private static Logger logger = Logger.getLogger(SelfServiceManager.class.getName());

    // One name may get more than one answer, the second answer is for case-insensitive secrets
    private Hashtable caseInsensitiveScrets = new Hashtable();
    private Hashtable caseInsensitiveTransformations = new Hashtable();
    private Hashtable caseSensitiveScrets = new Hashtable();
    private String cskEncryptedWithPasscode = null;
    private byte[] csk = null;
    /** Decrypted provisioning private key, cached after the first download.
    */
    private byte[] provisioningPrivateKey = null;
    /** Keep track of policy fetch. */
    private boolean secondFactorPolicyFetched = false;
    /** Second factor is required. */
    private boolean isSecondFactorRequired = true;
    /** Keep track of policy fetch. */
    private boolean macAuthAllowedPolicyFetched = false;
    /** Keep track of policy fetch. */
    private boolean accessAnyAllowedPolicyFetched = false;
    /** Keep track of view personal apps policy fetch. */
    private boolean viewPersonalAppsPolicyFetched = false;
    /** View personal apps policy. */
    private boolean viewPersonalAppsEnabled = false;
    /** MAC authentication allowed policy. */
    private boolean isMacAuthAllowed = false;
    /** AccessAnywhere allowed policy. */
    private boolean isAccessAnyAllowed = false;
    private Hashtable caseSensitiveTransformations = new Hashtable();
    private SoapClient soapClient = null;
    private String imsServiceUrl = null;
    private String httpSessionId = null;
    private String imsSessionId = null;
    private String recoveryCodeQuestion = null;
    /** The {@link #downloadRecoveryCodeInformation(String)} method should be called at most once to
        download recovery code information. */
    private boolean recoveryCodeDownloaded = false;
    /** The {@link #downloadSecretInformation(String)} method should be called at most once to
        download secret question information. */
    private boolean secretsDownloaded = false;
    /** The list of accounts for the user. */
    private Hashtable userAccountInfosMap = null;
    /** The list of accounts for the user arranged by authentication service IDs */
    private Hashtable authIdUserAccountInfoMap = null;
    private Hashtable authIdappIdDefaultUserNameMap = new Hashtable();
    /** The list of accounts for the user in a sorted array. */
    private AccountInfo[] userAccountInfos = null;
    private String cachedEnterpriseId = null;
    private String loginUsername = null;
    protected boolean isDelhiUser = true;

    /** Indicates the API call completes successfully. */
    public static final int OK = 0;
    /** Directory password is different from password in wallet and can not be updated. */
    public static final int PASSWORD_IN_WALLET_NOT_UPDATED = 1;
    /** Password is rejected by server. */
    public static final int PASSWORD_NOT_ACCEPTED_BY_SERVER = 2;
    /** The password in wallet and new password are all different from directory password. */
    public static final int CANNOT_CHANGE_PASSWORD = 3;
    /** Change password disabled for this user. */
    public static final int CHANGE_PASSWORD_DISABLED = 4;

    /**
     * Create a manager for the given IMS service URL.
     */
    public SelfServiceManager(String pImsServiceUrl) throws Exception {
        checkTrustStoreInformation();
        soapClient = new SoapClient(pImsServiceUrl);
        imsServiceUrl = pImsServiceUrl;
    }

    public SelfServiceManager() {
        checkTrustStoreInformation();
    }

    /**
     * Set the IMS service URL.
     * it is a must to call this method with the server's url when the class
     * is created via default constructor SelfServiceManager()
     */
    public void setImsServiceUrl(String pImsServiceUrl) throws Exception {
        soapClient = new SoapClient(pImsServiceUrl);
        imsServiceUrl = pImsServiceUrl;
    }

    private void checkTrustStoreInformation() throws RuntimeException {
        String trustStoreLocation = System.getProperty("javax.net.ssl.trustStore");
        if ((trustStoreLocation == null) || (trustStoreLocation.length() == 0)) {
            throw new RuntimeException("Missing trust store location.");
        }

        String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");
        if ((trustStorePassword == null) || (trustStorePassword.length() == 0)) {
            throw new RuntimeException("Missing trust store password.");
        }
    }

    /**
    * Check IMS to see if user exists on server.
    *
    * @return The result code if the user is active or is not found;
    * otherwise throws an exception.
    */
    public int getUserStatus(String enterpriseId) throws Exception {
        SoftKeyRegistration regService =
            (SoftKeyRegistration)soapClient.getImsService("SoftKeyRegistration");

        int resultCode = regService.getRegistrationStatus(enterpriseId);
        if (resultCode == ResultCode.USER_IS_REGISTERED)
            return resultCode;
        if (resultCode == ResultCode.USER_NOT_REGISTERED)
            return resultCode;
        throw new Exception("Can not check account status for user '" + enterpriseId + "'. "
                + "Error code is '" + Integer.toHexString(resultCode) + "'.");
    }

    /**
    * Check whether a user has been registered on server.
    *
    * @param statusCode The code returned by
    * {@link #getUserStatus(String)}.
    *
    * @return true If user has been registered.
    * false Otherwise.
    */
    public boolean isUserRegistered(int statusCode) {
        if (statusCode == ResultCode.USER_NOT_REGISTERED)
            return false;
        return true;
    }

    /**
    * Check whether a user is good to access Dalvilor.
    *
    * @param statusCode The code returned by
    * {@link #getUserStatus(String)}.
    *
    * @return true If user is active and ready to access.
    * false Otherwise.
    */
    public boolean isUserActive(int statusCode) {
        if (statusCode == ResultCode.USER_IS_REGISTERED)
            return true;
        return false;
    }

    /**
    * Download user-specific policy to see if the enterprise has
    * done Reset Password setup or not.
    *
    * @return true if owner allows users to use secrets to reset Dalvilor password,
    * false otherwise.
    */
    public boolean isResetEncPwdWithSecretsEnabled(String enterpriseId)
        throws Exception
    {
        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService");

        ResultBooleanValue result =
            selfService.isResetEncPwdWithSecretsEnabled(enterpriseId);

        int resultCode = result.getResultCode();
        boolean resetAllowed = result.getBooleanValue();

        if ((resultCode == 0) && resetAllowed)
            return true;
        return false;
    }

    /**
    * Log in with the passcode and decrypt the user's CSK with it.
    *
    * @param passcode A user supplied passcode. Passcode is a secret known only to the user.
    *
    * @return The result code of the passcode login.
    */
    public int verifyPasscode(String enterpriseId, String passcode) throws Exception
    {
        NonCertAuthentication auth =
            (NonCertAuthentication)soapClient.getImsService("NonCertAuthentication");

        ResultArrayMessage result = auth.loginByPassCode(enterpriseId, passcode);
        if (result.getResultCode() != 0)
            return result.getResultCode();

        imsSessionId = result.getResultStringArray()[0];
        cskEncryptedWithPasscode = result.getResultStringArray()[1];
        csk = CskUtil.extractCsk(passcode, cskEncryptedWithPasscode);

        DalvilorImsServiceNonCertAuthenticationSoapBindingStub stub =
            (DalvilorImsServiceNonCertAuthenticationSoapBindingStub)auth;
        httpSessionId = stub.getSessionId();
        setCachedEnterpriseId(enterpriseId);

        // Once we've got the sessionId, let's get a reference to SelfAdmin service.
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultMessage rm = selfAdmin.getImsAttribute(imsSessionId, "userDataFormat");
        if(rm.getResultCode() == 0){
            if(rm.getResultString().equalsIgnoreCase("Delhi"))
                isDelhiUser = true;
            else
                isDelhiUser = false;
        }else{
            isDelhiUser = false;
        }

        return result.getResultCode();
    }

   /**
    * Login to enterprise account with username and password only.
    *
    * @param loginUserName Enterprise login username of the user.
    * @param password Password of the enterprise account.
    * @param domain The domain name of the user.
    *
    * @return true if we get a valid enterprise ID and password,
    * false otherwise.
    */
    public boolean verifyEnterpriseAccount(String loginUserName, String password, String domain)
        throws Exception
    {
        NonCertAuthentication auth =
                (NonCertAuthentication)soapClient.getImsService("NonCertAuthentication");
        ResultArrayMessage result = null;
        if (domain != null && domain.length() != 0) {
            RegistrationManager regMgr = new RegistrationManager(imsServiceUrl);
            NameValue[] bindAccount = regMgr.constructUserAccountInfo(loginUserName, password, domain);
            result = auth.loginByBindEntAccount(bindAccount);
        }
        else
            result = auth.loginByBindAccount("Enterprise Login", loginUserName, password);

        if (result.getResultCode() == 0)
            return true;
        return false;
    }

    /**
     * Get provisioning private key.
     */
    public byte[] getProvisioningPrivateKey() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null) || (csk == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (provisioningPrivateKey != null)
            return provisioningPrivateKey;

        SelfAdmin selfAdminService =
            (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultMessage resMsg =
            selfAdminService.getImsAttribute(imsSessionId, "prEncKey");

        byte[] keyBytes = new byte[0];
        if(resMsg.getResultCode() == 0){
            // parse the return string
            String privateKeyEncXml = resMsg.getResultString();
            String privateKeyTrans = XmlHelper.getAttrValue(privateKeyEncXml, "prEncKey", "transformation");
            new XmlHelper();
            String privateKeyEnc = XmlHelper.getTextFromSingleNodeString(privateKeyEncXml);

            String privateKey = AanyHelpers.getDecryptedPrivateKey(csk, privateKeyEnc, privateKeyTrans);
            keyBytes = privateKey.getBytes();
            provisioningPrivateKey = keyBytes;
        }
        return keyBytes;
    }


    /**
    * Try to login using username and recovery code created by administrator
    *
    * @param enterpriseId Enterprise login username of the user.
    * @param authCode recovery cod created by administrator.
    *
    * @return result code.
    */
    public int verifyAuthCode(String enterpriseId, String authCode) throws Exception {
        NonCertAuthentication auth =
            (NonCertAuthentication)soapClient.getImsService("NonCertAuthentication");

        ResultArrayMessage result =
                auth.loginByAuthCode("Enterprise Login", enterpriseId, authCode);
        if (result.getResultCode() != 0)
            return result.getResultCode();

        imsSessionId = result.getResultStringArray()[0];

        DalvilorImsServiceNonCertAuthenticationSoapBindingStub stub =
            (DalvilorImsServiceNonCertAuthenticationSoapBindingStub)auth;
        httpSessionId = stub.getSessionId();

        return result.getResultCode();
    }

    /**
    * Download secret question and recovery code for later use in recovery code
    * verification procedure. This method should be called at most once. Normally
    * we call it immediately after verifying passcode.
    */
    public void downloadRecoveryCodeInformation(String enterprsieIdIn) throws Exception
    {
        if (recoveryCodeDownloaded)
            return;
        if (imsSessionId == null || httpSessionId == null)
            throw new RuntimeException("Please call verifyAuthCode first.");

        // Once we've got the sessionId, let's get a reference to SelfAdmin service.
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);

        ResultArrayNameValue resArrNameVal =
            selfAdmin.getAuthenticators(imsSessionId, "SOCI_TYPE_RC");
        NameValue[] nameValArr = resArrNameVal.getNvArr();
        if (resArrNameVal.getResultCode() != 0) {
            throw new Exception("Can not download recovery code information for user '"
                + enterprsieIdIn + "'." + "Error code: '"
                + Integer.toHexString(resArrNameVal.getResultCode()) + "'.");
        }

        if ((nameValArr == null) || (nameValArr.length == 0)) {
            // The user does not have Recovery Code authenticator, let's get the
            // secret question and recovery code from existing identity attributes.
            logger.info("User '" + enterprsieIdIn + "' does not have recovery code authenticator.");
            recoveryCodeQuestion = getRecoveryCodeAsIdentityAttribute(enterprsieIdIn);
        }
        else {
            String sociId = nameValArr[0].getName();
            if ((sociId == null) || (sociId.length() == 0)) {
                throw new Exception("Can not download recovery code information for user '"
                    + enterprsieIdIn + "'." + "IMS returns empty authenticator ID.");
            }
            recoveryCodeQuestion = downloadSecretAuthenticator(enterprsieIdIn, sociId);
        }
        recoveryCodeDownloaded = true;
    }

    /**
    * Download secret question and secrets for later use in secret
    * verification procedure. This method should be called at most once. Normally
    * we call it immediately after verifying passcode.
    */
    public void downloadSecretInformation(String enterpriseId) throws Exception
    {
        if (secretsDownloaded)
            return;
        if (imsSessionId == null || httpSessionId == null)
            throw new RuntimeException("Please call verifyAuthCode first.");

        // Once we've got the sessionId, let's get a reference to SelfAdmin service.
            SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);

        ResultArrayNameValue resArrNameVal =
            selfAdmin.getAuthenticators(imsSessionId, "SOCI_TYPE_PERSONAL_SECRET");
        NameValue[] nameValArr = resArrNameVal.getNvArr();
        if (resArrNameVal.getResultCode() != 0) {
            throw new Exception("Can not download Secret Information information for user '"
                    + enterpriseId + "'." + "Error code: '"
                    + Integer.toHexString(resArrNameVal.getResultCode()) + "'.");
        }

        if ((nameValArr == null) || (nameValArr.length == 0)) {
            // The user does not have Personal Secret authenticator, no secrets can be used
            // for reset dalvilor password. Currently we don't check for secret question/answer
            // pairs in identity attributes.
            logger.info("User '" + enterpriseId + "' does not have secret question authenticator.");
        }
        else {
            for (int i = 0; i < nameValArr.length; i++) {
                String sociId = nameValArr[i].getName();
                if ((sociId == null) || (sociId.length() == 0)) {
                    logger.warning("IMS returns empty authenticator ID for user '"
                            + enterpriseId + "'.");
                }
                else
                    downloadSecretAuthenticator(enterpriseId, sociId);
                }
        }
        secretsDownloaded = true;
    }

    /**
    * Download the secret question and recovery code from existing identity attributes.
    *
    * @return Return the secret question string.
    */
    private String getRecoveryCodeAsIdentityAttribute(String enterpriseId) throws Exception
    {
        // Once we've got the sessionId, let's get a reference to SelfAdmin service.
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);

        // See if we have the secret question for the user.
        ResultMessage result = selfAdmin.getImsAttribute(imsSessionId, "secretQuestion");
        if (result.getResultCode() == ResultCode.ENTRY_NOT_FOUND) {
            throw new Exception("User '" + enterpriseId + "' does not have " +
                    "identity attribute '" + "secretQuestion" + "'.");
        }
        if (result.getResultCode() != 0) {
            throw new Exception("Can not download secret question for user '"
                + enterpriseId + "'." + "Error code: '"
                + Integer.toHexString(result.getResultCode()) + "'.");
        }

        String secretQuestion = result.getResultString();
        if ((secretQuestion == null) || (secretQuestion.length() == 0)) {
            throw new Exception("Can not download secret question for user '"
                + enterpriseId + "'. IMS returns empty string.");
        }

        // Now download the associated recovery code.
        result = selfAdmin.getImsAttribute(imsSessionId, "RecoveryCSK");
        if (result.getResultCode() != 0) {
            throw new Exception("Can not download recovery code for user '"
                    + enterpriseId + "'." + "Error code: '"
                    + Integer.toHexString(result.getResultCode()) + "'.");
        }
        if ((result.getResultString() == null) || (result.getResultString().length() == 0)) {
            throw new Exception("Can not download recovery code for user '"
                + enterpriseId + "'. IMS returns empty string.");
        }

        caseSensitiveScrets.put(secretQuestion, result.getResultString());
        caseSensitiveTransformations.put(secretQuestion, "DESede/CBC/PKCS5Padding/192/64");

        return secretQuestion;
    }

    /**
    * Download the encrypted CSKs for the given authenticator and cache them
    * by secret question.
    *
    * @param authenticatorId Authenticator ID.
    *
    * @return Return the secret question string.
    */
    private String downloadSecretAuthenticator(String enterpriseId,
        String authenticatorId) throws Exception
    {
        // Once we've got the sessionId, let's get a reference to SelfAdmin service.
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);

        // See if we have the secret question for the user.
        String[] secretQuestionAttr = new String[] {
            "secretQuestion", "CSK", "caseInsensitiveCsk" };
        ResultArrayNameValue resArrNameVal =
                selfAdmin.getAttributesForSoci(imsSessionId, authenticatorId, secretQuestionAttr);
        NameValue[] nameValArr = resArrNameVal.getNvArr();
        if ((resArrNameVal.getResultCode() != 0)
                && (resArrNameVal.getResultCode() != ResultCode.NOT_OK)) {
            throw new Exception("Can not download recovery code attributes for user '"
                    + enterpriseId + "'." + "Error code: '"
                    + Integer.toHexString(resArrNameVal.getResultCode()) + "'.");
        }

        if ((nameValArr == null) || (nameValArr.length == 0)) {
            throw new Exception("Can not download recovery code attributes for user '"
                    + enterpriseId + "'." + "IMS does not return any attribute.");
        }

        String encryptedCskStr = null;
        String encryptedCiCskStr = null;
        String secretQuestion = null;
        for (int i = 0; i < nameValArr.length; i++) {
            NameValue nameValue = nameValArr[i];
            if (nameValue.getName().equals("secretQuestion")) {
                secretQuestion = nameValue.getValue();
            }
            if (nameValue.getName().endsWith("CSK")) {
                encryptedCskStr = nameValue.getValue();
            }
            if (nameValue.getName().endsWith("caseInsensitiveCsk")) {
                encryptedCiCskStr = nameValue.getValue();
            }
        }

        if ((secretQuestion == null) || (secretQuestion.length() == 0)) {
            throw new Exception("Can not download SOCI attributes for user '"
                + enterpriseId + "'." + "Secret question is missing.");
        }

        if ((encryptedCskStr == null) || (encryptedCskStr.length() == 0)) {
            throw new Exception("Can not download SOCI attributes for user '"
                + enterpriseId + "'." + "CSK is missing.");
        }

        String[] dataAndAlgo = SymKeyCrypt.getCipherData(encryptedCskStr, "CSK");

        caseSensitiveScrets.put(secretQuestion, dataAndAlgo[0]);
        if ((dataAndAlgo[1] == null) || (dataAndAlgo[1].length() == 0)) {
            caseSensitiveTransformations.put(secretQuestion, "DESede/CBC/PKCS5Padding/192/64");
        }
        else {
            caseSensitiveTransformations.put(secretQuestion, dataAndAlgo[1]);
        }

        if ((encryptedCiCskStr == null) || (encryptedCiCskStr.length() == 0)) {
            // We may want to give warning message in future.
            boolean jalopyIsHappy = true;
        }
        else {
            String[] dataAndAlgo2 = SymKeyCrypt.getCipherData(
                    encryptedCiCskStr, "caseInsensitiveCsk");
            caseInsensitiveScrets.put(secretQuestion, dataAndAlgo2[0]);
            if ((dataAndAlgo2[1] == null) || (dataAndAlgo2[1].length() == 0)) {
                caseInsensitiveTransformations.put(
                        secretQuestion, "DESede/CBC/PKCS5Padding/192/64");
            }
            else {
                caseInsensitiveTransformations.put(secretQuestion, dataAndAlgo2[1]);
            }
        }

        return secretQuestion;
    }

    public String getRecoveryCodeQuestion()
    {
        if (recoveryCodeQuestion == null) {
            throw new RuntimeException("Please call downloadRecoveryCodeAuthenticator first.");
        }
        return recoveryCodeQuestion;
    }

    /** Reset the user's Dalvilor password. */
    public void resetDalvilorPassword(String enterpriseId, String newPassword)
        throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");
        if (csk == null) {
            throw new RuntimeException("We haven't got the user's CSK.");
        }

        String passwordAuthenticatorId = getPasswordAuthenticatorId(enterpriseId);

        // Re-wrap CSK with new password.
        String cskAttr = CskUtil.encryptCsk(csk, newPassword);

        // Now update the password authenticator's SOCI attribute.
        updatePasswordAuthenticator(enterpriseId, passwordAuthenticatorId, cskAttr);
    }

    /** Update the attributes of the specified authenticator ID. */
    private void updatePasswordAuthenticator(
            String enterpriseId, String passwordAuthenticatorId, String cskAttr)
        throws Exception
    {
        NameValue[] sociAttrs = new NameValue[1];
        sociAttrs[0] = new NameValue();
        sociAttrs[0].setName("CSK");
        sociAttrs[0].setValue(cskAttr);

        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultMessage result =
                selfAdmin.setAttributesForSoci(imsSessionId, passwordAuthenticatorId, sociAttrs);
        int resultCode = result.getResultCode();
        if (resultCode != 0) {
            throw new Exception("Can not reset Dalvilor password authenticator for user '"
                    + enterpriseId + "'." + "Error code: '"
                    + Integer.toHexString(resultCode) + "'.");
        }
    }

    private String getPasswordAuthenticatorId(String enterpriseId) throws Exception
    {
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultArrayNameValue resArrNameVal =
            selfAdmin.getAuthenticators(imsSessionId, "SOCI_TYPE_PASSWORD");
        NameValue[] nameValArr = resArrNameVal.getNvArr();
        if (resArrNameVal.getResultCode() != 0) {
            throw new Exception(
                "Can not download Dalvilor password authenticator for user '" + enterpriseId + "'."
                    + "Error code: '" + Integer.toHexString(resArrNameVal.getResultCode()) + "'.");
        }

        if ((nameValArr == null) || (nameValArr.length == 0)) {
            // There must be one password authenticator for each user.
            throw new Exception(
                "Can not download Dalvilor password authenticator for user '" + enterpriseId + "'."
                    + "The user does not have any Dalvilor password.");
        }

        if (nameValArr.length > 1) {
            throw new Exception("The user '" + enterpriseId + "' has more than"
                    + " one Dalvilor password authenticator.");
        }

        String passwordAuthenticatorId = nameValArr[0].getName();
        if ((passwordAuthenticatorId == null) || (passwordAuthenticatorId.length() == 0)) {
            throw new Exception("Can not download Dalvilor password authenticator for user '"
                + enterpriseId + "'." + "Server returns empty SOCI ID.");
        }
        return passwordAuthenticatorId;
    }

    /**
    * Does the user have USB tokens or not?
    */
    public boolean hasUsbKeys(String enterpriseId) throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null)) {
            throw new RuntimeException("Please call logon to IMS first.");
        }

        // Once we've got the sessionId, let's get a reference to SelfAdmin service.
        SelfAdmin selfAdmin =
            (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);

        // Let's get the id of the user's USB Key authenticators.
        ResultArrayNameValue resArrNameVal =
            selfAdmin.getAuthenticators(imsSessionId, "SOCI_TYPE_DALVILOR_USB_KEY");
        NameValue[] nameValArr = resArrNameVal.getNvArr();

        if (resArrNameVal.getResultCode() != 0) {
            throw new Exception("Can not check if user '"
                + enterpriseId + "' has any USB tokens."
                + "Error code: '" + Integer.toHexString(resArrNameVal.getResultCode()) + "'.");
        }
        if ((nameValArr == null) || (nameValArr.length == 0))
            return false;
        return true;
    }

    /**
    * Download secret questions for a given Enterprise ID.
    *
    * @return The list of questions the user set.
    */
    public String[] getSecretQuestions(String enterpriseId) throws Exception
    {
        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService");

        ResultArrayMessage result =
                selfService.getSecretQuestions(enterpriseId);
        if (result.getResultCode() != 0) {
            throw new Exception(
                "Can not download secret questions for user '" + enterpriseId + "'." +
                "Error code: '" + Integer.toHexString(result.getResultCode()) + "'.");
        }
        String[] questions = result.getResultStringArray();
        if (questions == null) {
            throw new Exception(
                "Can not download secret questions for user '" + enterpriseId + "'." +
                "Server returns a null question list.");
        }
        return questions;
    }

    /**
    * Check how many secrets the user needs to provide before we can
    * reset the Dalvilor password.
    *
    * @return The number of secrets the user needs to provide.
    */
    public int countRequiredSecretsForResetPwd(String enterpriseId) throws Exception
    {
        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService");

        ResultIntegerValue result =
                selfService.getNumberOfRequiredSecrets(enterpriseId);
        if (result.getResultCode() != 0) {
            throw new Exception(
                "Failed to check number of required secrets for self service for user '"
                + enterpriseId + "'." + "Error code: '"
                + Integer.toHexString(result.getResultCode()) + "'.");
        }
        int secretCount = result.getIntValue();
        if (secretCount <= 0) {
            throw new Exception(
                "Failed to check number of required secrets for self service for user '"
                + enterpriseId + "'." + "Server returns a negative integer.");
        }
        return secretCount;
    }

    /**
    * Reset Dalvilor password when all secret requirements are met.
    *
    * @param enterpriseId Enterprise ID
    * @param newPassword New Dalvilor password.
    * @param questions Array of secret questions.
    * @param secrets Array of secrets.
    */
    public ResultArrayMessage selfResetDalvilorPassword(
            String enterpriseId, String newPassword,
            String[] questions, String[] secrets) throws Exception
    {
        ParameterChecker.checkNullOrEmptyString("userName", enterpriseId);
        ParameterChecker.checkNullOrEmptyString("newPassword", newPassword);
        if ((questions == null) || (questions.length == 0))
            throw new IllegalArgumentException("Secret question array is null or empty.");
        for (int i = 0; i < questions.length; i++) {
            if ((questions[i] == null) || (questions[i].length() == 0))
                throw new IllegalArgumentException("Some of the secret questions are null or empty.");
        }
        if ((secrets == null) || (secrets.length == 0))
            throw new IllegalArgumentException("Secret array is null or empty.");
        for (int i = 0; i < secrets.length; i++) {
            if ((secrets[i] == null) || (secrets[i].length() == 0))
                throw new IllegalArgumentException("Some of the secrets are null or empty.");
        }

        if (questions.length != secrets.length)
            throw new IllegalArgumentException("The number of questions and secrets do not match.");
        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService");

        NameValue[] secretArray = new NameValue[questions.length];
        for (int i = 0; i < questions.length; i++) {
            secretArray[i] = new NameValue();
            secretArray[i].setName(questions[i]);
            secretArray[i].setValue(secrets[i]);
        }
        return selfService.resetDalvilorPassword(enterpriseId, secretArray, newPassword);
    }

    /**
     * Get the randomized recovery code authenticator ID.
     *
     * @TODO throw an exception when there are more than one randomized recovery code
     * authenticators.
     *
     * @return Return null if no authenticator is found.
     */
    public String getRandomizedRecoveryCodeId(String enterpriseId) throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("Please call verifyAuthCode first.");

        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultArrayNameValue resArrNameVal =
            selfAdmin.getAuthenticators(imsSessionId, "SOCI_TYPE_RANDOM_RC");
        NameValue[] nameValArr = resArrNameVal.getNvArr();
        if ((resArrNameVal.getResultCode() != 0)
                && (resArrNameVal.getResultCode() != ResultCode.ENTRY_NOT_FOUND)) {
            throw new Exception("Can not download randomized recovery code information for user '"
                    + enterpriseId + "'." + "Error code: '"
                    + Integer.toHexString(resArrNameVal.getResultCode()) + "'.");
        }

        if (resArrNameVal.getResultCode() == ResultCode.ENTRY_NOT_FOUND) {
            // The user does not have randomized recovery code authenticator.
            return null;
        }

        if ((nameValArr == null) || (nameValArr.length == 0))
            return null;

        // We hope there is only one authenticator for each user.
        String sociId = nameValArr[0].getName();
        if ((sociId == null) || (sociId.length() == 0)) {
            throw new Exception("Can not download randomized recovery code information for user '"
                    + enterpriseId + "'." + "IMS returns empty authenticator ID.");
        }
        return sociId;
    }

    /**
     * Get the CSK encrypted with the recovery code.
     *
     */
    public void getCskWithRandomizedRecoveryCode(String enterpriseId, String authenticatorId)
            throws Exception
    {
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        String[] sociAttr = { "CSK", "encryptedRecoveryCode" };
        ResultArrayNameValue resArrNameVal =
                selfAdmin.getAttributesForSoci(imsSessionId, authenticatorId, sociAttr);
        NameValue[] nameValArr = resArrNameVal.getNvArr();
        if ((resArrNameVal.getResultCode() != 0)
                && (resArrNameVal.getResultCode() != ResultCode.NOT_OK)) {
            throw new Exception("Can not download randomized recovery code attributes for user '"
                    + enterpriseId + "'." + "Error code: '"
                    + Integer.toHexString(resArrNameVal.getResultCode()) + "'.");
        }

        if ((nameValArr == null) || (nameValArr.length == 0)) {
            throw new Exception("Can not download randomized recovery code attributes for user '"
                    + enterpriseId + "'." + "IMS does not return any attribute.");
        }

        String randomizedRecoveryCode = null;
        String encryptedCskStr = null;
        for (int i = 0; i < nameValArr.length; i++) {
            NameValue nameValue = nameValArr[i];
            if (nameValue.getName().equals("encryptedRecoveryCode")) {
                randomizedRecoveryCode = nameValue.getValue();
            }
            if (nameValue.getName().endsWith("CSK")) {
                encryptedCskStr = nameValue.getValue();
            }
        }

        if ((randomizedRecoveryCode == null) || (randomizedRecoveryCode.length() == 0)) {
            throw new Exception("Can not download randomized recovery code attributes for user '"
                    + enterpriseId + "'." + "IMS does not return any attribute.");
        }

        if ((encryptedCskStr == null) || (encryptedCskStr.length() == 0)) {
            throw new Exception("Can not download randomized recovery code attributes for user '"
                    + enterpriseId + "'." + "IMS does not return any attribute.");
        }

        String[] dataAndAlgo = SymKeyCrypt.getCipherData(encryptedCskStr, "CSK");
        if (!verifySecretHelper(randomizedRecoveryCode, dataAndAlgo[0], dataAndAlgo[1])) {
            throw new Exception("Can not extract CSK for user '" + enterpriseId
                    + "' using his randomized " + "recovery code.");
        }
    }

    /**
    * Check if the answer is correct to the secret question.
    */
    public boolean verifySecret(String question, String answer, boolean caseSensitive)
    {
        if (caseSensitive)
            return verifyCaseSensitiveSecret(question, answer);
        return verifyCaseInsensitiveSecret(question, answer);
    }

    private boolean verifyCaseInsensitiveSecret(String question, String answer)
    {
        if (caseInsensitiveScrets.get(question) != null)
            return verifySecretHelper(
                question, answer.toUpperCase(), caseInsensitiveScrets, caseInsensitiveTransformations);

        // We don't have case insensitive answer for this question, try case sensitive one anyway.
        return verifyCaseSensitiveSecret(question, answer);
    }

    private boolean verifyCaseSensitiveSecret(String question, String answer)
    {
        return verifySecretHelper(
            question, answer, caseSensitiveScrets, caseSensitiveTransformations);
    }

    public boolean verifySecretHelper(
            String question, String answer, Hashtable encryptedData, Hashtable encryptionAlgo)
    {
        String encryptedCsk = (String)encryptedData.get(question);
        if (encryptedCsk == null) {
            logger.warning("Unknown secret question '" + question + "'.");
            return false;
        }

        String encryptedCskTransformation = (String)encryptionAlgo.get(question);

        return verifySecretHelper(answer, encryptedCsk, encryptedCskTransformation);
    }

    /**
    * Check if the answer is correct to the secret question.
    */
    private boolean verifySecretHelper(
            String answer, String encryptedCsk, String encryptedCskTransformation)
    {
        boolean verifyResult = false;
        // Try the trimmed answer first, then the answer as given.
        try {
            csk = CskUtil.getRecoveryCsk(
                answer.trim(), encryptedCsk, encryptedCskTransformation);
            verifyResult = true;
        } catch (Exception e) {
            verifyResult = false;
        }

        if (verifyResult)
            return true;

        if (answer.trim().length() != answer.length()) {
            try {
                csk = CskUtil.getRecoveryCsk(
                    answer, encryptedCsk, encryptedCskTransformation);
                verifyResult = true;
            } catch (Exception e) {
                verifyResult = false;
            }
        }

        return verifyResult;
    }

    /*
    * Get the default username to use for injecting password into web page that requires authentication.
    * The default user may not be related to any existing account for authServiceId. User should
    * not assume the account is valid.
    * @param authServiceId The authentication service ID.
    * @param appId The application ID where the password is to be injected. For legacy applications,
    * use null or empty string.
    * @return Return null if there is no default user.
    */
    public String getDefaultUserNameForPasswordInjection(String authServiceId, String appId)
            throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        ParameterChecker.checkNullObject("authServiceId", authServiceId);

        if (appId == null)
            appId = "";

        String combinedId = authServiceId + appId;

        String defaultUserName = (String)authIdappIdDefaultUserNameMap.get(combinedId);

        if (defaultUserName == null) {
            SelfHelpService selfService =
                (SelfHelpService)soapClient.getImsService("SelfHelpService", httpSessionId);

            ResultArrayAccountInfo userAccounts =
                selfService.getDefaultUserForPasswordInjection(imsSessionId, authServiceId, appId);
            if (userAccounts.getResultCode() == ResultCode.ACCOUNT_NOT_FOUND) {
                return null;
            }
            if (userAccounts.getResultCode() != 0) {
                throw new ImsException(userAccounts.getResultCode());
            }
            AccountInfo[] accountInfos = userAccounts.getAccInfos();
            if ((accountInfos == null) || (accountInfos.length != 1) || (accountInfos[0] == null))
            {
                // This should not happen.
                throw new ImsException(ResultCode.INVALID_DEFAULT_ACCOUNT);
            }

            defaultUserName = accountInfos[0].getUserId();
            authIdappIdDefaultUserNameMap.put(combinedId, defaultUserName);
        }
        else {
            if (defaultUserName.length() > 0)
                return defaultUserName;
            return null;
        }
        return defaultUserName;
    }

    /**
     * Set default user name for password injection for an authentication service ID and application ID combination.
     * The user name must be an existing user name for the specified authentication service ID.
     *
     * @param authServiceId The authentication service ID.
     * @param appId The application ID where the password is to be injected. For legacy applications,
     *        use null or empty string.
     * @param userName The default user name.
     *
     * @return The result code; 0 if the default username for the authId and appID is set.
     */
    public int setDefaultUserNameForPasswordInjection(String authServiceId, String appId,
            String userName) throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");
        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService", httpSessionId);

        NameValue[] keyFields = new NameValue[1];

        String adtId = AccountDataGenerator.getDefaultAdtId(authServiceId);
        String keyField = PasswordAccountDataGenerator.getTheKeyFieldId(adtId);

        keyFields[0] = new NameValue();
        keyFields[0].setName(keyField);
        keyFields[0].setValue(userName);

        int result = selfService.setDefaultUserForPasswordInjection(
            imsSessionId, authServiceId, appId, keyFields);
        if (result == 0) {
            String combinedId = authServiceId + (appId == null ? "" : appId);
            authIdappIdDefaultUserNameMap.remove(combinedId);
        }
        else {
            logger.log(Level.WARNING,
                "setDefaultUserNameForPasswordInjection failed for: (" +
                authServiceId + "," + userName + ") : " + ResultCode.getErrorString(result));
        }
        return result;
    }

    /**
     * Remove default user name for an application ID and authentication service ID combination.
     *
     * @param authServiceId The authentication service ID.
     * @param appId The application ID where the password is to be injected. For legacy
     *        applications, use null or empty string.
     *
     * @return The result code; 0 if the default username for the authId and appID is removed.
     */
    public int removeDefaultUserNameForPasswordInjection(String authServiceId, String appId)
        throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService", httpSessionId);

        int result = selfService.removeDefaultUserForPasswordInjection(
            imsSessionId, authServiceId, appId);
        String combinedId = authServiceId + (appId == null ? "" : appId);
        if (result == 0) {
            authIdappIdDefaultUserNameMap.remove(combinedId);
        }
        else {
            logger.log(Level.WARNING,
                "removeDefaultUserNameForPasswordInjection failed for: (" +
                authServiceId + "," + appId + ") : " + ResultCode.getErrorString(result));
        }
        return result;
    }

    /** Set the Map containing the list of user accounts. This Map
        is used to cache the account information for the logged on user
    */
    public void setAccountInfoMap(Hashtable newAcctInfoMap)
    {
        userAccountInfosMap = newAcctInfoMap;
        userAccountInfos = new AccountInfo[userAccountInfosMap.size()];
        authIdUserAccountInfoMap = new Hashtable();
        ArrayList keyList = new ArrayList(userAccountInfosMap.keySet());
        // Sort them based on the unique keys.
        Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);
        // Put them in userAccountInfos for display.
        for (int i = 0; i < keyList.size(); i++) {
            String uniqueKey = (String)keyList.get(i);
            userAccountInfos[i] = (AccountInfo)userAccountInfosMap.get(uniqueKey);
            ArrayList acctList =
                (ArrayList)authIdUserAccountInfoMap.get(userAccountInfos[i].getClassName());
            if (acctList == null) {
                acctList = new ArrayList();
            }
            acctList.add(userAccountInfos[i]);
            authIdUserAccountInfoMap.put(userAccountInfos[i].getClassName(), acctList);
        }
    }

    public String getUniqueKey(String authId, String userId) throws Exception {
        String uniqueKey = null;
        AccountInfo[] aactInfos = getAccountInfosForAuth(authId);
        for (int i = 0; i < aactInfos.length; i++) {
            if (userId!= null && userId.equalsIgnoreCase(aactInfos[i].getUserId())) {
                uniqueKey = AanyHelpers.getUniqueKeyFromAccount(aactInfos[i]);
                break;
            }
        }
        return uniqueKey;
    }


    /** Refresh the list of user accounts. */
    public void refreshAccountInfoMap() throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        boolean getAllAccounts = false;
        getAllAccounts = isViewPersonalAppsEnabled();

        Synchronization synchService =
            (Synchronization)soapClient.getImsService("Synchronization", httpSessionId);

        ResultArrayAccountInfo resArryInfo = null;
        if (getAllAccounts) {
            resArryInfo = synchService.getAllAccountInfos(imsSessionId);
        }
        else {
            resArryInfo = synchService.getPositiveAccountInfos(imsSessionId);
        }

        if (resArryInfo.getResultCode() == ResultCode.ENTRY_NOT_FOUND) {
            // IMS especially has this error code to indicate no accounts, therefore override the error code
            resArryInfo.setAccInfos(new AccountInfo[0]);
        }
        else if (resArryInfo.getResultCode() != 0) {
            throw new ImsException(resArryInfo.getResultCode());
        }

        userAccountInfosMap = new Hashtable();
        authIdUserAccountInfoMap = new Hashtable();

        // See the list of authentication services to make sure that it is reachable
        AccountInfo[] accts = resArryInfo.getAccInfos();
        for (int i = 0; i < accts.length; i++) {
            AccountInfo acct = accts[i];
            try {
                AuthServiceCache.getInstance().getAuthService(acct.getClassName());
            } catch (ImsException e) {
                if (e.getErrorCode() == ResultCode.UNKNOWN_AUTH_SERVICE)
                    continue;
                // TODO : See what other errors need to be handled
                // Just log the error for now
                logger.log(Level.WARNING,
                        "Error in loading authentication service : " + acct.getClassName() +
                        ", Error code: " + ResultCode.getErrorString(e.getErrorCode()));
            }

            String key = AanyHelpers.getUniqueKeyFromAccount(acct);
            userAccountInfosMap.put(key, acct);
            ArrayList acctList = (ArrayList)authIdUserAccountInfoMap.get(acct.getClassName());
            if (acctList == null)
                acctList = new ArrayList();
            acctList.add(acct);
            authIdUserAccountInfoMap.put(acct.getClassName(), acctList);
        }

        userAccountInfos = new AccountInfo[userAccountInfosMap.size()];
        ArrayList keyList = new ArrayList(userAccountInfosMap.keySet());
        Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < keyList.size(); i++) {
            String acct = (String)keyList.get(i);
            userAccountInfos[i] = (AccountInfo)userAccountInfosMap.get(acct);
        }
    }

    /** Download all the user accounts. */
    public Hashtable getUserAccountInfosMap() throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (userAccountInfosMap == null) {
            refreshAccountInfoMap();
        }

        return userAccountInfosMap;
    }

    /** Get the Map containing the list of user accounts. This Map
        is arranged by the authentication service ID.
    */
    public Hashtable getAuthIdUserAccountInfosMap() throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (authIdUserAccountInfoMap == null) {
            refreshAccountInfoMap();
        }

        return authIdUserAccountInfoMap;
    }

    /** Download the user accounts for a particular authentication service ID. */
    public AccountInfo[] getAccountInfosForAuth(String  authId) throws Exception
    {
        if ((authId == null) || (authId.length() == 0))
                throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        // check if authentication service is in cache
        Hashtable authUserMap = getAuthIdUserAccountInfosMap();
        ArrayList accountInfosList = (ArrayList)authUserMap.get(authId);
        AccountInfo[] accountInfos = null;
        if (accountInfosList != null) {
            accountInfos = new AccountInfo[accountInfosList.size()];
            accountInfos = (AccountInfo[])(accountInfosList.toArray(accountInfos));
        }
        else
            accountInfos = new AccountInfo[0];

        return accountInfos;
    }

    /** Return a sorted array of the user accounts. */
    public AccountInfo[] getSortedAccountInfos() throws Exception
    {
        if (userAccountInfos != null)
            return userAccountInfos;

        refreshAccountInfoMap();
        return userAccountInfos;
    }

    /** Is second factor required by policy? */
    public boolean isSecondFactorRequired() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (secondFactorPolicyFetched)
            return isSecondFactorRequired;

        PolicyService policyService =
            (PolicyService)soapClient.getImsService("PolicyService", httpSessionId);
        NameValue secondFactorId = new NameValue();
        secondFactorId.setName("id");
        secondFactorId.setValue("pid_accessanywhere_second_factor_enabled");
        NameValue[] keyFields = new NameValue[] { secondFactorId };
        ResultMessage resMsg = policyService.getPolicy(
                imsSessionId, "scp_user",
                "scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8", keyFields);

        PolicyParser policyParser = new PolicyParser();

        if (resMsg.getResultCode() == 0) {
            Policy secondFactorPolicy = policyParser.getPolicy(resMsg.getResultString());
            String secondFactorValueString = secondFactorPolicy.getValue();
            PolicyValueType secondFactorPolicyType = PolicyDefinitionsCache.getInstance()
                .getDefinition(secondFactorPolicy.getDefId(), G11NUtils.getDefaultLocale())
                .getValueType();

            try {
                secondFactorPolicyType.validate(secondFactorValueString);
                isSecondFactorRequired =
                    ((Boolean)secondFactorPolicyType.valueOf(secondFactorValueString)).booleanValue();
                secondFactorPolicyFetched = true;
            } catch (ImsPolicyException e) {
                logger.log(Level.WARNING, "Error parsing policy.", e);
            }
        } else if (resMsg.getResultCode() == ResultCode.ENTRY_NOT_FOUND){
            //using default values
            String secondFactorValueString = getDefaultPolicyValue("pid_accessanywhere_second_factor_enabled");
            PolicyValueType secondFactorPolicyType = PolicyDefinitionsCache.getInstance()
                    .getDefinition("pid_accessanywhere_second_factor_enabled", G11NUtils.getDefaultLocale())
                    .getValueType();
            try {
                secondFactorPolicyType.validate(secondFactorValueString);
                isSecondFactorRequired = ((Boolean)secondFactorPolicyType.valueOf(secondFactorValueString)).booleanValue();
                secondFactorPolicyFetched = true;
            }catch (ImsPolicyException e) {
                logger.log(Level.WARNING, "Error parsing policy.", e);
                throw new ImsException(e.getErrorCode(), e.getMessage());
            }
        } else {
            //There was some failure other than missing policy, so just log it
            logger.log(Level.WARNING,
                    "Could not fetch policy: pid_accessanywhere_second_factor_enabled" + ResultCode.getErrorString(resMsg.getResultCode()));
        }
        return isSecondFactorRequired;
    }

    /**
    * Is Access Anywhere allowed by policy?
    */
    public boolean isAccessAnyAllowed() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (accessAnyAllowedPolicyFetched)
            return isAccessAnyAllowed;

        NameValue accessAnyAllowedId = new NameValue();
        accessAnyAllowedId.setName("id");
        accessAnyAllowedId.setValue("pid_accessanywhere_enabled");
        NameValue accessAnyAllowed[] = new NameValue[] { accessAnyAllowedId };

        PolicyService policyService =
            (PolicyService)soapClient.getImsService("PolicyService", httpSessionId);
        ResultMessage resMsg = policyService.getPolicy(
                imsSessionId, "scp_user",
                "scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8", accessAnyAllowed);

        if (resMsg.getResultCode() == 0) {
            PolicyParser policyParser = new PolicyParser();
            Policy accessAnyAllowedPolicy = policyParser.getPolicy(resMsg.getResultString());

            String accessAnyAllowedValueString = accessAnyAllowedPolicy.getValue();
            PolicyValueType accessAnyAllowedPolicyType = PolicyDefinitionsCache.getInstance()
                    .getDefinition(accessAnyAllowedPolicy.getDefId(), G11NUtils.getDefaultLocale())
                    .getValueType();

            try {
                accessAnyAllowedPolicyType.validate(accessAnyAllowedValueString);
                isAccessAnyAllowed =
                    ((Boolean)accessAnyAllowedPolicyType.valueOf(accessAnyAllowedValueString)).booleanValue();
                accessAnyAllowedPolicyFetched = true;
            } catch (ImsPolicyException e) {
                logger.log(Level.WARNING, "Error parsing policy.", e);
                throw new ImsException(e.getErrorCode(), e.getMessage());
            }
        } else if (resMsg.getResultCode() == ResultCode.ENTRY_NOT_FOUND) {
            //using default values
            String accessAnyAllowedValueString = getDefaultPolicyValue("pid_accessanywhere_enabled");
            PolicyValueType accessAnyAllowedPolicyType = PolicyDefinitionsCache.getInstance()
                    .getDefinition("pid_accessanywhere_enabled", G11NUtils.getDefaultLocale())
                    .getValueType();

            try {
                accessAnyAllowedPolicyType.validate(accessAnyAllowedValueString);
                isAccessAnyAllowed =((Boolean)accessAnyAllowedPolicyType.valueOf(accessAnyAllowedValueString)).booleanValue();
                accessAnyAllowedPolicyFetched = true;
            }catch (ImsPolicyException e) {
                logger.log(Level.WARNING, "Error parsing policy.", e);
                throw new ImsException(e.getErrorCode(), e.getMessage());
            }
        } else {
            //There was some failure other than missing policy, so throw an exception
            logger.log(Level.WARNING,
                    "Could not fetch policy: pid_accessanywhere_enabled" + ResultCode.getErrorString(resMsg.getResultCode()));

            if (resMsg.getResultCode() == ResultCode.ACCESS_DENIED) {
                // TODO:  Really used?
                // The Access Anywhere functionality is disabled for a user
                return false;
            }
            throw new ImsException(resMsg.getResultCode(), resMsg.getResultString());
        }
        return isAccessAnyAllowed;
    }

    /**
     * Is Mac allowed by policy?
     */
    public boolean isMacAllowed() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (macAuthAllowedPolicyFetched)
            return isMacAuthAllowed;

        NameValue mobileAuthId = new NameValue();
        mobileAuthId.setName("id");
        mobileAuthId.setValue("pid_mac_auth_enabled");
        NameValue[] mobileAuthKeyFields =  new NameValue[] { mobileAuthId };

        PolicyService policyService =
                (PolicyService)soapClient.getImsService("PolicyService", httpSessionId);
        ResultMessage resMsg = policyService.getPolicy(
                imsSessionId, "scp_user",
                "scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8", mobileAuthKeyFields);

        if (resMsg.getResultCode() == 0) {
            PolicyParser policyParser = new PolicyParser();
            Policy mobileAuthPolicy =policyParser.getPolicy(resMsg.getResultString());
            String mobileAuthValueString = mobileAuthPolicy.getValue();
            PolicyValueType mobileAuthPolicyType =
                PolicyDefinitionsCache.getInstance()
                    .getDefinition(mobileAuthPolicy.getDefId(), G11NUtils.getDefaultLocale())
                    .getValueType();

            try {
                mobileAuthPolicyType.validate(mobileAuthValueString);
                isMacAuthAllowed =
                    ((Boolean)mobileAuthPolicyType.valueOf(mobileAuthValueString)).booleanValue();
                macAuthAllowedPolicyFetched = true;
            } catch (ImsPolicyException e) {
                logger.log(Level.WARNING, "Error parsing policy.", e);
            }
        } else if (resMsg.getResultCode() == ResultCode.ENTRY_NOT_FOUND){
            //using default values
            String mobileAuthValueString = getDefaultPolicyValue("pid_mac_auth_enabled");
            PolicyValueType mobileAuthPolicyType = PolicyDefinitionsCache.getInstance()
                .getDefinition("pid_mac_auth_enabled", G11NUtils.getDefaultLocale())
                .getValueType();

            try {
                mobileAuthPolicyType.validate(mobileAuthValueString);
                isMacAuthAllowed = ((Boolean)mobileAuthPolicyType.valueOf(mobileAuthValueString)).booleanValue();
                macAuthAllowedPolicyFetched = true;
            }catch (ImsPolicyException e) {
                logger.log(Level.WARNING, "Error parsing policy.", e);
                throw new ImsException(e.getErrorCode(), e.getMessage());
            }
        } else {
            //There was some failure other than missing policy, so just log it
            logger.log(Level.WARNING,
                    "Could not fetch policy: pid_mac_auth_enabled" + ResultCode.getErrorString(resMsg.getResultCode()));
        }

        return isMacAuthAllowed;
    }

    /**
    * Is View Personal Apps enabled by policy?
    */
    public boolean isViewPersonalAppsEnabled() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (viewPersonalAppsPolicyFetched)
            return viewPersonalAppsEnabled;

        NameValue  policyIdVal = new NameValue();
        policyIdVal.setName("id");
        policyIdVal.setValue("pid_accessanywhere_personal_app_enabled");
        NameValue[] polKeyFields = new NameValue[] { policyIdVal };

        PolicyService policyService =
            (PolicyService)soapClient.getImsService("PolicyService", httpSessionId);
        ResultMessage resMsg = policyService.getPolicy(
                imsSessionId, "scp_user",
                "scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8", polKeyFields);

        String policyValueString = "";
        if (resMsg.getResultCode() == 0) {
                PolicyParser policyParser = new PolicyParser();
                Policy policyValue = policyParser.getPolicy(resMsg.getResultString());
                policyValueString = policyValue.getValue();
        } else {
            //We just use the default value
            policyValueString = PolicyDefinitionsCache.getInstance()
                        .getDefinition("pid_accessanywhere_personal_app_enabled", G11NUtils.getDefaultLocale())
                        .getDefaultValueString();
        }

        PolicyValueType policyType = PolicyDefinitionsCache.getInstance()
            .getDefinition("pid_accessanywhere_personal_app_enabled", G11NUtils.getDefaultLocale())
            .getValueType();

        try {
            policyType.validate(policyValueString);
            viewPersonalAppsEnabled =
                ((Boolean)policyType.valueOf(policyValueString)).booleanValue();
            viewPersonalAppsPolicyFetched = true;
        } catch (ImsPolicyException e) {
            logger.log(Level.WARNING, "Error parsing policy.", e);
        }

        return viewPersonalAppsEnabled;
    }

    /** Try to find out the enterprise ID of the user for login. */
    public String getEnterpriseId() throws Exception
    {
        if (getCachedEnterpriseId() != null)
            return getCachedEnterpriseId();

        if ((imsSessionId == null) || (httpSessionId == null) || (csk == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfAdmin selfAdminService =
            (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultMessage resMsg =
            selfAdminService.getImsAttribute(imsSessionId, "Enterprise Login");
        if(resMsg.getResultCode() == 0 ){
            setCachedEnterpriseId(resMsg.getResultString());
            return getCachedEnterpriseId();
        }
        else{
            throw new ImsException(resMsg.getResultCode(), "Unable to fetch enterprise ID");
        }
    }

    /**
    * Construct the user's enterprise ID using the provided User Name and Domain
    * @param loginUserName Login ID of the user.
    * @param domain The domain name of user that binds to an enterprise directory.
    * @return Return the user's enterprise ID. If the server is deployed in type 1, the
    * returned enterprise ID is the same as loginUserName.
    */
    public String constructEnterpriseId(String loginUserName, String domain) throws Exception {
        SystemPolicyResolutionHelper policyHelper = new SystemPolicyResolutionHelper(imsServiceUrl);
        boolean isDeploymentType1 = policyHelper.isServerDeployedInType1();

        if (isDeploymentType1)
            return loginUserName;

        String dirId = policyHelper.getBindingEnterpriseDirectoryId();
        EnterpriseDirectoryCache dirCache = EnterpriseDirectoryCache.getInstance();
        EnterpriseDirectory dir = dirCache.getEnterpriseDirectory(dirId);
        if (dir.getType().equalsIgnoreCase("AD")) {
            if (domain == null || domain.length() == 0)
                throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Domain name is not provided.");
            String dnsDomain = getAdDnsDomainName(dirId, domain);
            return dnsDomain + "\\" + loginUserName;
        }
        return dirId + "\\" + loginUserName;
    }

    /**
    * Get the DNS domain name for user authentication.
    * @param directoryId The ID of the directory managing the domain.
    * @param domain The domain name of user that binds to an enterprise directory.
    * @return Return the DNS domain name.
    */
     private String getAdDnsDomainName(String directoryId, String domain) throws Exception {
        ServerInfo serverInfo =
            (ServerInfo)soapClient.getImsService("ServerInfo");
        NameValue[] params = new NameValue[2];
        params[0] = new NameValue();
        params[0].setName("service");
        params[0].setValue(directoryId);
        params[1] = new NameValue();
        params[1].setName("domain");
        params[1].setValue(domain);
        ResultArrayNameValue result = serverInfo.getEntDirInfo(params);

        if (result.getResultCode() != 0) {
            throw new Exception("Failed to find DNS domain name for domain '" + domain + "'." +
            "Error code: '" + Integer.toHexString(result.getResultCode()) + "'.");
        }
        NameValue[] domainInfoArray = result.getNvArr();
        for (int i = 0; i < domainInfoArray.length; i++) {
            if (domainInfoArray[i].getName().equalsIgnoreCase("dnsDomain")) {
                return domainInfoArray[i].getValue();
            }
        }

        throw new Exception("Failed to find DNS domain name for domain '" + domain + "'. " +
                "There is no item with name" + " 'dnsDomain' in server returned value.");
    }

    /** Verify the OTP passcode. */
    public int verifyOtp(String otpStr) throws Exception {
        //Check if ID was obtained, if not, try getting it
        if(getCachedEnterpriseId()==null)
            setCachedEnterpriseId(getEnterpriseId());
        // Once we've got the sessionId, let's get a reference to Otp service.
        OtpService otpservice =
            (OtpService)soapClient.getOtpService("OtpService", httpSessionId);
        String clientPassword = PropertiesManager.getInstance()
            .getSecretProperty("AUTH_OTP_ACCESS_PASSWORD");
        if (clientPassword != null)
        {
            clientPassword = clientPassword.trim();
        }
        return otpservice.verifyOtp(clientPassword, "<appIdValue>AccessAnywhere</appIdValue><appIdType>appName</appIdType>",
            loginUsername, "", otpStr);
    }

    /** Request OTP passcode. */
    public ResultMessage requestOtp(String connectorName, String password) throws Exception {
        //Check if ID was obtained, if not, try getting it
        if(getCachedEnterpriseId()==null)
            setCachedEnterpriseId(getEnterpriseId());

        // Once we've got the sessionId, let's get a reference to Otp service.
        OtpService otpservice =
                (OtpService)soapClient.getOtpService("OtpService", httpSessionId);
        String clientPassword = PropertiesManager.getInstance()
                .getSecretProperty("AUTH_OTP_ACCESS_PASSWORD");
        if (clientPassword != null)
        {
            clientPassword = clientPassword.trim();
        }

        //Read the user's MAC name
        String macName = PropertiesManager.getInstance().getProperty("MAC_NAME", "Mobile ActiveCode").trim();
        String messagePrefix = PropertiesManager.getInstance().getProperty("MAC_MESSAGE_PREFIX",
                "Your "+macName+" is").trim();
        String messageSubject = PropertiesManager.getInstance().getProperty("MAC_MESSAGE_SUBJECT", macName).trim();

        ResultMessage rm = otpservice.requestOtpWithPasscode(clientPassword,
            "<appIdValue>AccessAnywhere</appIdValue><appIdType>appName</appIdType>", loginUsername, password, true,
            connectorName, "<message><subject>"+messageSubject+"</subject><body>"+messagePrefix+" {0}</body></message>");
        return rm;

    }

    /** Synchronize OTP seeds. */
    public int synchronizeOathSeeds(String serialNumber, String[] otpStrs)
        throws Exception
     {
        if ((imsSessionId == null) || (httpSessionId == null) || (csk == null))
            throw new RuntimeException("There is no IMS session yet.");

        // Once we've got the sessionId, let's get a reference to Otp service.
        OtpService otpservice =
            (OtpService)soapClient.getOtpService("OtpService", httpSessionId);

        String clientPassword = PropertiesManager.getInstance()
            .getSecretProperty("AUTH_OTP_ACCESS_PASSWORD");
        if (clientPassword != null)
        {
            clientPassword = clientPassword.trim();
        }

        return otpservice.synchronizeOathSeeds(imsSessionId, serialNumber, otpStrs);
    }

    /** Get the user's OTP secret. */
    public String getOathSeed() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null) || (csk == null))
            throw new RuntimeException("There is no IMS session yet.");

        OtpService otpservice =
            (OtpService)soapClient.getOtpService("OtpService", httpSessionId);
        ResultArrayNameValue result = otpservice.getOathOtpSecrets(imsSessionId);
        if(result.getResultCode() == 0){
            NameValue[] resultNvArr = result.getNvArr();
            //get the secret key and return it
            String value = null;
            for(int i=0;i<resultNvArr.length;i++){
                if(resultNvArr[i].getName().equalsIgnoreCase("oathSecretKey")) {
                    value = new String(Base64.decode(resultNvArr[i].getValue()));
                    resultNvArr[i].setValue(value);
                }
            }
            return value;
        }
        else if (result.getResultCode() == ResultCode.OTP_TOKEN_NOT_FOUND) {
            //There is no Token setup yet, set one
            result = otpservice.setOathOtpSecret(imsSessionId, "PDA OTP Token");
            if (result.getResultCode() != 0)
                throw new ImsException(result.getResultCode());
            NameValue[] resultNvArr = result.getNvArr();
            for(int i=0;i<resultNvArr.length;i++){
                if(resultNvArr[i].getName().equalsIgnoreCase("oathSecretKey")) {
                    String value = new String(Base64.decode(resultNvArr[i].getValue()));
                    return value;
                }
            }
            return null;
        }
        else {
            throw new ImsException(result.getResultCode());
        }
    }

    private String encryptPassword(String plainPassword, String transformation) throws Exception{
        String encyptedPass="";
        if (isDelhiUser) {
            AanyProperties props = PropertiesManager.getInstance();
            transformation = props.getProperty("ENCRYPT_TRANSFORMATION_DELHI", "Rijndael/CBC/PKCS7Padding/128/128");
            SymKeyCrypt skc = new SymKeyCrypt(transformation);
            byte[] cskEx = SymKeyCrypt.getCskSessionKey(transformation, csk);
            encyptedPass = new UserCsk().encryptPassword(skc,cskEx, plainPassword);
        }
        else {
            SymKeyCrypt skc = new SymKeyCrypt();
            transformation = "DESede/CBC/PKCS5Padding/192/64";
            byte[] cskEx = SymKeyCrypt.convertToThreeKeys(csk);
            encyptedPass = new UserCsk().encryptPassword(skc,cskEx, plainPassword);
        }
        return encyptedPass;
    }

    private String getTransformation(){
        String transformation = "";
        if (isDelhiUser) {
            AanyProperties props = PropertiesManager.getInstance();
            transformation = props.getProperty("ENCRYPT_TRANSFORMATION_DELHI", "Rijndael/CBC/PKCS7Padding/128/128");
        }
        else
            transformation = "DESede/CBC/PKCS5Padding/192/64";
        return transformation;
    }

    private String wrapTransformation(String encryptedPass, String transformation){
        dalvilor.ims.result.NameValue[] attributes = new dalvilor.ims.result.NameValue[1];
        attributes[0] = new dalvilor.ims.result.NameValue();
        attributes[0].setName("transformation");
        attributes[0].setValue(transformation);
        return XmlHelper.wrapXml("password", attributes, encryptedPass);
    }

    /** Add new user account to IMS. */
    public int addAccountCredential(String authServiceId, String enterpriseId,
        String userName, String password) throws Exception{

        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService", httpSessionId);
        String transformation = getTransformation();
        //let's encypt the plain text password
        String encryptedPwd = null, wrappedPwd = "";
        try{
            encryptedPwd = encryptPassword(password, transformation);
            wrappedPwd = wrapTransformation(encryptedPwd, transformation);
        }catch(Exception e){
            logger.log(Level.WARNING, "Encrypting password for ("+authServiceId+", "+userName+" failed :", e);
            throw e;
        }
        int result = selfService.addAccountCredential(imsSessionId, enterpriseId, authServiceId, "Password", userName, wrappedPwd);
        return result;
    }

    //Calls UserActivityLog.Log to keep track of event
    public int logToIms(String authSrvId, String enterpriseId, int eventCode, int resultCode, String message)
        throws Exception{

        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        UserActivityLog uActLog =
            (UserActivityLog)soapClient.getImsService("UserActivityLog", httpSessionId);
        int result = uActLog.log(imsSessionId, authSrvId, enterpriseId, eventCode, resultCode, message, new Calendar().toSoap8601String());
        return result;
    }

    /** Change/Update user credential */
    public int setAccountCredential(String authServiceId, String enterpriseId,
        String userName, String password, String transformation) throws Exception{

        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService", httpSessionId);
        String encryptedPwd = null, wrappedPwd = "";
        if(transformation==null)
            transformation = getTransformation();
        // Server-stored password encryption:
        // Force to remove password before add password
        if (transformation.equalsIgnoreCase(
                "RSA/NONE/PKCS1Padding/2048/ProvisionKeypair")) {
            int result = removeAccountCredential(authServiceId, enterpriseId, userName);
            if (result != 0) {
                throw new ImsException(result);
            }
            transformation = getTransformation();
        }

        //let's encypt the plain text password
        int result = ResultCode.NOT_OK;
        try{
            encryptedPwd = encryptPassword(password, transformation);
            wrappedPwd = wrapTransformation(encryptedPwd, transformation);
            result = selfService.setAccountCredential(imsSessionId, enterpriseId, authServiceId, "Password", userName, wrappedPwd);
        } catch(Exception e){
            logger.log(Level.WARNING, "Encrypting password for ("+authServiceId+", "+userName+" failed :", e);
        }
        return result;
    }

    /** Remove an user account from IMS. */
    public int removeAccountCredential(String authServiceId, String enterpriseId,
        String userName) throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfHelpService selfService =
            (SelfHelpService)soapClient.getImsService("SelfHelpService", httpSessionId);
        int result = selfService.removeAccountCredential(
            imsSessionId, enterpriseId, authServiceId, "Password", userName);
        String combinedId = authServiceId;
        if(result == 0){
            authIdappIdDefaultUserNameMap.remove(combinedId);

            Iterator itr = authIdappIdDefaultUserNameMap.keySet().iterator();
            ArrayList removeKeys = new ArrayList();
            String key = null, value = null;
            while (itr.hasNext()) {
                key = (String)itr.next();
                value = (String)authIdappIdDefaultUserNameMap.get(key);
                if (key.startsWith(authServiceId)
                        && value != null
                        && userName.equalsIgnoreCase(XmlHelper.normalize(value))) {
                    removeKeys.add(key);
                }
            }
            for(int i=0;i<removeKeys.size();i++)
                authIdappIdDefaultUserNameMap.remove(removeKeys.get(i));
        }
        return result;
    }

        /** Set the canned pages to a given URL */
    public void setCannedPage(String applicationId, String cannedPage) throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null)) {
            throw new RuntimeException("There is no IMS session yet.");
        }
        if ((applicationId == null) || (cannedPage == null)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
        }
        // Check if application is available
        ApplicationCache.getInstance().getApplication(applicationId);
        String isEnabledStr = PropertiesManager.getInstance().getProperty("CANNED_PAGES_FILE_LOADER");
        boolean isFileLoaderEnabled = false;
        if (isEnabledStr != null && isEnabledStr.equalsIgnoreCase("enabled")) {
            isFileLoaderEnabled = true;
        }
        // Set the canned page in IMS if the file loader is not enabled
        if (isFileLoaderEnabled) {
            CannedPagesFileLoader cpFileLoader = new CannedPagesFileLoader();
            cpFileLoader.setCannedPage(applicationId, cannedPage);
        }
        else {
            SelfHelpService selfService =
                (SelfHelpService)soapClient.getImsService("SelfHelpService", httpSessionId);
            selfService.setCannedPage(imsSessionId, applicationId, cannedPage);
        }
        CannedPagesCache.getInstance().setCannedPage(applicationId, cannedPage);
    }

    /** Return the user's CSK. */
    public byte[] getCsk()
    { return csk; }

    /** Set the user's provisioning private key. */
    public void setProvisioningPrivateKey(byte[] provisioningPrivateKeyIn)
    { provisioningPrivateKey = provisioningPrivateKeyIn; }

    /** Return the SoapClient object. */
    public SoapClient getSoapClient()
    { return soapClient; }

    /** Return the SOAP session ID of the HTTP connection. */
    public String getHttpSessionId()
    { return httpSessionId; }

    /** Set the SOAP session ID of the HTTP connection. */
    public void setHttpSessionId(String httpSessionIdIn)
    { httpSessionId = httpSessionIdIn; }

    /** Return the IMS session ID. */
    public String getImsSessionId()
    { return imsSessionId; }

    /** Set the IMS session ID. */
    public void setImsSessionId(String imsSessionIdIn)
    { imsSessionId = imsSessionIdIn; }

    /** This method creates a basic authentication service in the IMS server.
     */
    public ResultMessage createBasicAuthService(String authSrvId, String displayName,
         String description, String adtId) throws Exception
    {
        ParameterChecker.checkNullOrEmptyString("authSrvId", authSrvId);
        ParameterChecker.checkNullOrEmptyString("adtId", adtId);
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        String authSrvStr = "<authenticator creation_timestamp=\"20050718T083925Z\"\n"
            + "        entity_id=\"scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8\"\n"
            + "        entity_type=\"scp_ims\" is_deleted=\"0\" update_timestamp=\"20050718T084826Z\"\n"
            +   "        origin=\"IMS\">\n"
            + "        <storage_template_id_value_pair>\n"
            + "            <id>" + escapeXml(authSrvId) + "</id>\n"
            + "            <value>\n"
            + "  <disp_name>" + escapeXml(displayName) + "</disp_name>\n";

        if (description != null) {
            authSrvStr += "  <description>" + escapeXml(description) + "</description>\n";
        } else {
            authSrvStr += "  <description/>";
        }
        authSrvStr += "  <account_data_template_id>" + escapeXml(adtId) + "</account_data_template_id>\n";
        authSrvStr += "</value>\n"
            + "        </storage_template_id_value_pair>\n"
            + "    </authenticator>";

        Synchronization synchService =
            (Synchronization)soapClient.getImsService("Synchronization", httpSessionId);

        authSrvStr = "<xmldata><transaction id=\"0\">" + authSrvStr + "</transaction></xmldata>";
        ResultMessage rm = synchService.setAttributes(imsSessionId, authSrvStr);

        if (rm.getResultCode() == 0) {
            try {
                AuthServiceCache.getInstance().getAuthService(authSrvId);
            } catch (ImsException e) {
                rm = new ResultMessage();
                rm.setResultCode(e.getErrorCode());
                rm.setResultString("Unable to update AuthService Cache");
            }

        }
        return rm;
    }

    /** This method creates a basic application in the IMS server.
     */
    public ResultMessage createBasicApplication(String applicationId, String displayName,
         String description) throws Exception
    {
        ParameterChecker.checkNullOrEmptyString("applicationId", applicationId);

        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        String applicationStr = "<application creation_timestamp=\"20050718T083925Z\"\n"
            + "        entity_id=\"scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8\"\n"
            + "        entity_type=\"scp_ims\" is_deleted=\"0\" update_timestamp=\"20050718T084826Z\"\n"
            +   "        origin=\"IMS\">\n"
            + "        <storage_template_id_value_pair>\n"
            + "            <id>" + escapeXml(applicationId) + "</id>\n"
            + "            <value>\n"
            + "  <name>" + escapeXml(displayName) + "</name>\n";

        if (description != null) {
            applicationStr += "  <desc>" + escapeXml(description) + "</desc>\n";
        } else {
            applicationStr += "  <desc/>";
        }
        applicationStr += "</value>\n"
            + "        </storage_template_id_value_pair>\n"
            + "    </application>";

        Synchronization synchService =
            (Synchronization)soapClient.getImsService("Synchronization", httpSessionId);

        applicationStr = "<xmldata><transaction id=\"0\">" + applicationStr + "</transaction></xmldata>";
        ResultMessage rm = synchService.setAttributes(imsSessionId, applicationStr);

        if (rm.getResultCode() == 0) {
            try {
                ApplicationCache.getInstance().getApplication(applicationId);
            } catch (ImsException e) {
                rm = new ResultMessage();
                rm.setResultCode(e.getErrorCode());
                rm.setResultString("Unable to update ApplicationCache Cache");
            }

        }
        return rm;
    }

    /** This method sends the given SSO site data to IMS.
     */
    public ResultMessage setSsoSite(String ssoSiteStr) throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        Synchronization synchService =
            (Synchronization)soapClient.getImsService("Synchronization", httpSessionId);

        ssoSiteStr = "<xmldata><transaction id=\"0\">" + ssoSiteStr + "</transaction></xmldata>";
        ResultMessage rm = synchService.setAttributes(imsSessionId, ssoSiteStr);
        return rm;
    }

    /**
     * Check if AccessAnywhere user is an admin user in IMS
     * @return true, if user is admin. false otherwise.
     */
    public boolean isAdminUser() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfAdmin selfAdmin =
            (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultArrayMessage ram = selfAdmin.getUserRoles(imsSessionId);

        if (ram.getResultCode() != 0)
            throw new ImsException(ram.getResultCode(), "selfAdmin.getUserRoles failed for IMS session :" +
                    imsSessionId);

        String[] userRoles = ram.getResultStringArray();
        for(int i=0;i<userRoles.length;i++){
            if (userRoles[i] == null)
                continue;

            int userRole = Integer.parseInt(userRoles[i]);
            if(userRole == 5 || userRole == 6)
                return true;
        }
        return false;
    }

    /**
     * Set attribute in IMS
     * @param attrName attribute name
     * @param attrValue attribute value
     * @return status
     */
    private int setImsAttribute(String attrName, String attrValue) throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        ParameterChecker.checkNullOrEmptyString("attrName", attrName);
        ParameterChecker.checkNullObject("attrValue", attrValue);

        SelfAdmin selfAdmin =
            (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        return selfAdmin.setImsAttribute(imsSessionId, attrName, attrValue);
    }

    /**
     * Get attribute from IMS
     * @param attrName attribute name
     * @return value corresponding to attribute name
     * @throws Exception
     */
    private ResultMessage getImsAttribute(String attrName) throws Exception{
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        ParameterChecker.checkNullOrEmptyString("attrName", attrName);

        SelfAdmin selfAdmin =
                (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        return selfAdmin.getImsAttribute(imsSessionId, attrName);
    }

    /* Returns a String containing the MAC preference xml */
    private String getMacPreferencesXml(String[] macPreferences) {
        String returnVal = "<otpPreference>";
        for (int i=0;i<macPreferences.length;i++){
            if (macPreferences != null){
                returnVal += "<value>"+escapeXml(macPreferences[i])+"</value>";
            }
        }
        returnVal += "</otpPreference>";
        return returnVal;
    }

    /* Sets the preference of MACs enabled */
    public int setMacPreferences(String[] macPreferences) throws Exception {
        ParameterChecker.checkNullObject("macPreferences", macPreferences);
        String macPrefsXml = getMacPreferencesXml(macPreferences);
        return setImsAttribute("otpPreference", macPrefsXml);
    }

    /* Returns an array of all MAC preferences for the given user */
    public String[] getMacPreferences() throws Exception{
        ResultMessage rm = getImsAttribute("otpPreference");

        if (rm.getResultCode() == 0) {
            // TODO : This could be a problem when the order of the
            // MAC preferences matters
            return XmlHelper.getStringValuesByTag(rm.getResultString(), "value", false);
        }

        else if (rm.getResultCode() == ResultCode.ENTRY_NOT_FOUND){
            //This means the user does not have any MAC preference.
            return new String[0];
        }
        else {
            logger.log(Level.WARNING, "getMacPreferences failed for "+getCachedEnterpriseId()+", error code : "
                + ResultCode.getErrorString(rm.getResultCode()));
            throw new ImsException(rm.getResultCode(), rm.getResultString());
        }
    }

    // Clear flags that record information downloading status.
    public void clearDownloadFlags() {
        recoveryCodeDownloaded = false;
        secretsDownloaded = false;
    }

    private String getDefaultPolicyValue(String policyId) throws ImsException {
        PolicyDefinition polDef = null;
        polDef = PolicyDefinitionsCache.getInstance().getDefinition(policyId, G11NUtils.getDefaultLocale());
        return polDef.getDefaultValueString();
    }

    /**
     *  This method returns an array of SociId and Serial Number attribute values
     *  for the valid authenticators of type - SOCI_TYPE_OTP_TOKEN
     */
    public NameValue[] getOtpSociSerialNumbers() throws Exception {
        NameValue[] sociIdAttrValues = new NameValue[0];
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfAdmin selfAdmin =
            (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultArrayNameValue resultArrNv =
            selfAdmin.getAuthenticators(imsSessionId, "SOCI_TYPE_OTP_TOKEN");
        ArrayList sociIdAttrValuesList = new ArrayList();

        if(resultArrNv.getResultCode()==0){
          NameValue[] sociIdStatus = resultArrNv.getNvArr();
          //if the status for the SociId is active then add the SociId to the list
          ArrayList allSocis = new ArrayList();
          for(int i=0; i<sociIdStatus.length; i++){
              if(sociIdStatus[i]!=null){
                  String[] statusArr = XmlHelper.getStringValuesByTag(sociIdStatus[i].getValue(), "Status", true);
                  if(statusArr!=null && statusArr.length==1){
                      String status = statusArr[0];
                      if(status!=null && status.equalsIgnoreCase("SOCI_STATUS_ACTIVE")){
                          allSocis.add(sociIdStatus[i].getName());
                      }
                  }
              }

          }
          //fetch the attributesForSoci
          String[] attrNames = {"dpSerialNumber", "oathCounter"};
          for(int i=0; i<allSocis.size(); i++){
              ResultArrayNameValue resArrNameValue = selfAdmin.getAttributesForSoci(imsSessionId, (String)allSocis.get(i), attrNames);
              String attrValue = "";
              if(resArrNameValue.getResultCode()==0){
                  NameValue[] attrNameValues = resArrNameValue.getNvArr();
                  if(attrNameValues!=null && attrNameValues.length==2){
                      //ignore the second attribute
                      attrValue = attrNameValues[0].getValue();
                      NameValue nv = new NameValue();
                      nv.setName((String)allSocis.get(i));
                      nv.setValue(attrValue);
                      sociIdAttrValuesList.add(nv);
                  }
              }
          }
        }
        sociIdAttrValues = new NameValue[sociIdAttrValuesList.size()];
        sociIdAttrValues = (NameValue[]) sociIdAttrValuesList.toArray(sociIdAttrValues);
        return sociIdAttrValues;
    }

    /*
     * This method calls getAllMessagingConnectors on server to get all the
     * messaging connectors available to the enterprise
     */
    public NameValue[] getAllMessagingConnectors() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        // System property is not cleared per session, so read it fresh from cache
        SystemPoliciesCache sysPolCache = SystemPoliciesCache.getInstance();

        NameValue[] allMsgConnectors = sysPolCache.getAllMessagingConnectors();

        if (allMsgConnectors != null)
            return allMsgConnectors;
        refreshMessagingConnectors();
        return sysPolCache.getAllMessagingConnectors();

    }

    /*
     * This method calls gets all the messaging connectors available to the
     * enterprise and refreshes the cache
     */
    public void refreshMessagingConnectors() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");
        // System property is not cleared per session, so read it fresh from cache
        SystemPoliciesCache sysPolCache = SystemPoliciesCache.getInstance();
        OtpService otpservice =
                (OtpService)soapClient.getOtpService("OtpService", httpSessionId);

        ResultArrayNameValue resultVal = otpservice.getAllMessagingConnectors(imsSessionId);

        if (resultVal.getResultCode() != 0){
            logger.log(Level.WARNING, "getAllMessagingConnectors failed : " +
                    ResultCode.getErrorString(resultVal.getResultCode()));
        } else {
            sysPolCache.setAllMessagingConnectors(resultVal.getNvArr());
            refreshEmailConnector(resultVal.getNvArr());
            refreshSmsConnector(resultVal.getNvArr());
        }
    }

    /*
     * This method helps to find a enterprise messaging connector
     */
    private String getFirstMatchMessagingConnector(String attributeName, NameValue[] msgConnectors) throws Exception {
        ParameterChecker.checkNullObject("attributeName", attributeName);

        if (msgConnectors == null) {
            return null;
        }

        for (int i=0; i<msgConnectors.length; i++) {
            if (attributeName.equalsIgnoreCase(msgConnectors[i].getValue())) {
                return msgConnectors[i].getName();
            }
        }

        return null;
    }
    // TODO : when refreshing system policies, make calling
    // refreshMessagingConnectors() explicit
    /*
     * This method helps to get the default email connector
     */
    public String getEmailConnector() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        // If there is a system property, return it
        // For debugging purpose
        String emailConnector = PropertiesManager.getInstance().getProperty("EMAIL_CONNECTOR_NAME");
        if (emailConnector != null && emailConnector.length() > 0)
            return emailConnector;

        // System property is not cleared per session, so read it fresh from cache
        SystemPoliciesCache sysPolCache = SystemPoliciesCache.getInstance();
        emailConnector = sysPolCache.getEmailConnector();

        if (emailConnector == null && sysPolCache.getAllMessagingConnectors() == null)
            refreshMessagingConnectors();
        emailConnector = sysPolCache.getEmailConnector();

        return emailConnector;
    }

    /*
     * This method helps to get the default sms connector
     */
    public String getSmsConnector() throws Exception {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        // If there is a system property, return it
        // For debugging purpose
        String smsConnector = PropertiesManager.getInstance().getProperty("SMS_CONNECTOR_NAME");
        if (smsConnector != null && smsConnector.length() > 0)
            return smsConnector;

        // System property is not cleared per session, so read it fresh from cache
        SystemPoliciesCache sysPolCache = SystemPoliciesCache.getInstance();
        smsConnector = sysPolCache.getSmsConnector();

        if (smsConnector == null && sysPolCache.getAllMessagingConnectors() == null)
            refreshMessagingConnectors();
        smsConnector = sysPolCache.getSmsConnector();

        return smsConnector;
    }

    /*
     * This method helps to refresh the next email connector
     */
    private void refreshEmailConnector(NameValue[] msgConnectors) throws Exception {
        // System property is not cleared per session, so read it fresh from cache
        SystemPoliciesCache sysPolCache = SystemPoliciesCache.getInstance();

        String emailConnector = getFirstMatchMessagingConnector("emailAddress", msgConnectors);
        sysPolCache.setEmailConnector(emailConnector);
    }

    /*
     * This method helps to refresh the next sms connector
     */
    private void refreshSmsConnector(NameValue[] msgConnectors) throws Exception {
        // System property is not cleared per session, so read it fresh from cache
        SystemPoliciesCache sysPolCache = SystemPoliciesCache.getInstance();

        String smsConnector = getFirstMatchMessagingConnector("gsmNumber", msgConnectors);
        sysPolCache.setSmsConnector(smsConnector);
    }

    /*
     * This method returns the proper messaging connector based on argument
     * @param connectorType Valid values : EMAIL_CONNECTOR_NAME, SMS_CONNECTOR_NAME
     */
    public String getMessagingConnector(String connectorType) throws Exception {

        ParameterChecker.checkNullObject("connectorType", connectorType);

        String connectorName = null;

        if (connectorType.equalsIgnoreCase("EMAIL_CONNECTOR_NAME")) {
            connectorName = getEmailConnector();
        }
        if (connectorType.equalsIgnoreCase("SMS_CONNECTOR_NAME")) {
            connectorName = getSmsConnector();
        }

        return connectorName;
    }

    /**
     * Get authentication service used for password sync on the given enterprise account.
     */
    public String getAuthServiceForPasswordSync() throws Exception {
        RegistrationManager rm = new RegistrationManager(imsServiceUrl);
        if (!rm.isDirectoryPasswordSyncEnabled())
            throw new Exception("This method should only be called when directory password " +
                "synchronization is enabled.");

        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        ResultArrayNameValue result = selfAdmin.getEntAccount(imsSessionId);
        if (result.getResultCode() != 0) {
            throw new Exception("Can not find the enterprise account information for user '"
                + getCachedEnterpriseId() + "'." + "Error code: '"
                + Integer.toHexString(result.getResultCode()) + "'.");
        }

        NameValue[] userInfo = result.getNvArr();
        for (int i = 0; i < userInfo.length; i++) {
            if (userInfo[i].getName().equalsIgnoreCase("authService")) {
                return userInfo[i].getValue();
            }
        }
        throw new Exception("Can not find the authentication service that manages " +
            "directory account for user '" + getCachedEnterpriseId() + "'.");
    }

    /**
     * Retrieve user's application password.
     */
    public String getApplicationPassword(String authSvcId, String ciUserName)
        throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        if (csk == null) {
            throw new RuntimeException("We haven't got the user's CSK yet.");
        }

        AccountInfo[] userAccts = getAccountInfosForAuth(authSvcId);
        if (userAccts.length == 0)
            return null;

        AccountInfo theAccount = null;
        for (int i = 0; i < userAccts.length; i++) {
            if (userAccts[i].getUserId().equalsIgnoreCase(ciUserName)) {
                theAccount = userAccts[i];
                break;
            }
        }

        if (theAccount == null)
            return null;

        String plainTextPassword = null;
        String encryptedPassword = theAccount.getPassword();
        String transformation = theAccount.getTransformation();
        SymKeyCrypt skc = new SymKeyCrypt(transformation);
        byte[] cskEx = SymKeyCrypt.getCskSessionKey(transformation, csk);
        plainTextPassword = CskUtil.decryptPassword(skc, cskEx, encryptedPassword);
        return plainTextPassword;
    }

    /**
     * Set new password for AD user.
     */
    public void changeApplicationPassword(String authSvcId, String ciUserName,
            String oldPassword, String newPassword) throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null) || (csk == null))
            throw new RuntimeException("There is no IMS session yet.");

        // Encrypt the new password with Rijndael.
        String transformation = "Rijndael/CBC/PKCS7Padding/128/128";
        SymKeyCrypt skc = new SymKeyCrypt(transformation);
        byte[] cskEx = SymKeyCrypt.getCskSessionKey(transformation, csk);

        String encryptedNewPassword = new UserCsk().encryptPassword(skc, cskEx, newPassword);

        String oldAcctXml = getAccountDataXml(authSvcId, ciUserName, oldPassword, "");
        String newAcctXml = getAccountDataXml(authSvcId, ciUserName, newPassword, "");
        String encryptedNewAcctXml =
            getAccountDataXml(authSvcId, ciUserName, encryptedNewPassword, transformation);

        SelfAdmin selfAdminService =
            (SelfAdmin)soapClient.getImsService("SelfAdmin", httpSessionId);
        int result = selfAdminService.changePasswordAccountData(
            imsSessionId, oldAcctXml, newAcctXml, encryptedNewAcctXml);

        if (result != 0) {
            throw new ImsException(result,
                "Failed to change password for '" + ciUserName + " on authentication service '"
                + authSvcId + "'.");
        }
        updateCachedAccountPassword(authSvcId, ciUserName, newPassword, transformation);
    }

    private void updateCachedAccountPassword(
            String authSvcId, String ciUserName, String plainTextPassword, String transformation)
            throws Exception
    {
        AccountInfo[] userAccts = getAccountInfosForAuth(authSvcId);
        if (userAccts.length == 0)
            return;

        AccountInfo theAccount = null;
        for (int i = 0; i < userAccts.length; i++) {
            if (userAccts[i].getUserId().equalsIgnoreCase(ciUserName)) {
                theAccount = userAccts[i];
                break;
            }
        }

        if (theAccount == null)
            return;

        SymKeyCrypt skc = new SymKeyCrypt(transformation);
        byte[] cskEx = SymKeyCrypt.getCskSessionKey(transformation, csk);
        String encryptedNewPassword = new UserCsk().encryptPassword(skc, cskEx, plainTextPassword);

        theAccount.setPassword(encryptedNewPassword);
        theAccount.setTransformation(transformation);
    }

    /**
     * Change directory password.
     *
     * @param dirUserName Directory user name without domain prefix.
     * @param newPassword New password.
     * @param domain Enterprise domain name.
     *
     * @return OK if password is reset successfully.
     * PASSWORD_IN_WALLET_NOT_UPDATED if the password in wallet could not be updated.
     * PASSWORD_NOT_ACCEPTED_BY_SERVER if the server rejects the password change.
     * CANNOT_CHANGE_PASSWORD if password in wallet, new password are all different from
     * current directory password.
     * CHANGE_PASSWORD_DISABLED if password change is disabled for this user.
     */
    public int changeDirectoryPassword(String dirUserName, String newPassword, String domain)
        throws Exception
    {
        // First, let's check if the password in wallet is the current directory password.
        String dirAuthService = getAuthServiceForPasswordSync();
        String dirPwdInWallet = null;

        // Get the password of the calling user if there is one.
        try {
            dirPwdInWallet = getApplicationPassword(dirAuthService, dirUserName);
        }
        catch (Exception e) {
            dirPwdInWallet = null;
        }

        boolean dirPwdInWalletIsCorrect = false;

        if (dirPwdInWallet != null) {
            dirPwdInWalletIsCorrect =
                verifyEnterpriseAccount(dirUserName, dirPwdInWallet, domain);
        }

        if (dirPwdInWalletIsCorrect) {
            if (dirPwdInWallet.equals(newPassword))  // The password is unchanged.
                return OK;

            // First change password for the logged on user.
            try {
                changeApplicationPassword(
                    dirAuthService, dirUserName, dirPwdInWallet, newPassword);
            }
            catch (ImsException e) {
                if (e.getErrorCode() == ResultCode.ACCESS_DENIED) {
                    // Change password disabled for this user.
                    return CHANGE_PASSWORD_DISABLED;
                }
                return PASSWORD_NOT_ACCEPTED_BY_SERVER;
            }
            catch (Exception e) {
                return PASSWORD_NOT_ACCEPTED_BY_SERVER;
            }
        }
        else {
            // The password in wallet is not updated.
            // Let's try new password as directory password.
            boolean newPwdIsDirectoryPwd =
                verifyEnterpriseAccount(dirUserName, newPassword, domain);
            if (!newPwdIsDirectoryPwd) {
                // None of password in wallet and new password are current
                // directory password, therefore we can not change password.
                return CANNOT_CHANGE_PASSWORD;
            }
        }

        // Now change password in wallet.
        try {
            int errCode = setAccountCredential(dirAuthService,
                constructEnterpriseId(dirUserName, domain), dirUserName, newPassword, null);
            if (errCode != 0)
                return PASSWORD_IN_WALLET_NOT_UPDATED;
        }
        catch (Exception e) {
            return PASSWORD_IN_WALLET_NOT_UPDATED;
        }
        updateCachedAccountPassword(dirAuthService, dirUserName, newPassword,
                "Rijndael/CBC/PKCS7Padding/128/128");
        return OK;
    }

    private String getAccountDataXml(
            String authSvcId, String userName, String password, String transformation)
            throws ImsException
    {
        if (transformation == null)
            transformation = "";
        AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
        AuthService authSvc = authSvcCache.getAuthService(authSvcId);
        AccountDataTemplate adt = getAdt(authSvc.getAdtId());
        String adtId = "adt_ciuser_cspwd";
        if (!adt.getId().equalsIgnoreCase(adtId))
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                "This method can only handle account data with template " + adtId);

        String timeStamp = new Calendar(new Date()).toSoap8601String();
        String acctDataXml = "<account_data entity_type=\"scp_user\"" +
                " entity_id = \"scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8\"" +
                " creation_timestamp=\"" + timeStamp + "\" >";
        acctDataXml += "<storage_template_adt_ciuser>";
        acctDataXml += "<adt_id>" + adtId + "</adt_id>";
        acctDataXml += "<auth_id>" + escapeXml(authSvcId) + "</auth_id>";
        acctDataXml += "<aditi_ciuser>" + escapeXml(userName) + "</aditi_ciuser>";
        acctDataXml += "<aditi_cspwd transformation=\"" + escapeXml(transformation) + "\" >" +
            escapeXml(password) + "</aditi_cspwd>";
        acctDataXml += "</storage_template_adt_ciuser>";
        acctDataXml += "</account_data>";
        return acctDataXml;
    }

    private String getPwdSyncAccountPolicyXml(String authSvcId, String userName)
            throws ImsException
    {
        AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
        AuthService authSvc = authSvcCache.getAuthService(authSvcId);

        AccountDataTemplate adt = getAdt(authSvc.getAdtId());
        String adtId = "adt_ciuser_cspwd";
        if (!adt.getId().equalsIgnoreCase(adtId))
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                "This method can only handle account data with template " + adtId);

        String timeStamp = new Calendar(new Date()).toSoap8601String();
        String policyXml = "<policy_object entity_type=\"scp_user\"" +
                " entity_id = \"scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8\"" +
                " creation_timestamp=\"" + timeStamp + "\" >";
        policyXml += "<storage_template_id_value_pair>";
        policyXml += "<id>pid_enc_pwd_sync_account</id>";
        policyXml += "<value>";
        policyXml += "<pvt_account_data_for_pol>";
        policyXml += "<acc_data_for_pol>";
        policyXml += "<is_empty>" + 0 + "</is_empty>";
        policyXml += "<adt_id>" + adt.getId() + "</adt_id>";
        policyXml += "<auth_id>" + escapeXml(authSvcId) + "</auth_id>";
        policyXml += "<aditi_ciuser>" + escapeXml(userName) + "</aditi_ciuser>";
        policyXml += "<acc_data_type>normal</acc_data_type>";
        policyXml += "</acc_data_for_pol>";
        policyXml += "</pvt_account_data_for_pol>";
        policyXml += "</value>";
        policyXml += "</storage_template_id_value_pair>";
        policyXml += "</policy_object>";
        return policyXml;
    }

    private static String escapeXml(String value)
    {
        if (value == null)
            return null;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static AccountDataTemplate getAdt(String adtId) throws ImsException
    {
        AccountDataTemplateCache adtCache = AccountDataTemplateCache.getInstance();
        AccountDataTemplate adtObj = adtCache.getTemplate(adtId);
        if (adtObj == null) {
            throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
                "Unknown account data template '" + adtId + "'.");
        }
        return adtObj;
    }

    /** Set the user's CSK. */
    public void setCsk(byte[] pCsk)
    {
        csk = pCsk;
    }

    /** Set the SoapClient object. */
    public void setSoapClient(SoapClient pSoapClient)
    {
        soapClient = pSoapClient;
    }

    /** Set the password sync account policy for the user. */
    public void setPasswordSyncAccountPolicy(String dirAuthService, String userName)
            throws Exception
    {
        if ((imsSessionId == null) || (httpSessionId == null))
            throw new RuntimeException("There is no IMS session yet.");

        ParameterChecker.checkNullOrEmptyString("auth service ID", dirAuthService);
        ParameterChecker.checkNullOrEmptyString("userName", userName);

        Synchronization synchService =
                (Synchronization)soapClient.getImsService("Synchronization", httpSessionId);

        String xmlData = "<xmldata><transaction id=\"0\">" +
                getPwdSyncAccountPolicyXml(dirAuthService, userName) +
                "</transaction></xmldata>";
        ResultMessage rm = synchService.setAttributes(imsSessionId, xmlData);

        if (rm.getResultCode() != 0)
            throw new ImsException(rm.getResultCode(),
                "Failed to set user policy 'pid_enc_pwd_sync_account'" +
                ", IMS error code is 0x" + Integer.toHexString(rm.getResultCode()));
    }

    public String getCachedEnterpriseId() {
        return cachedEnterpriseId;
    }

    public void setCachedEnterpriseId(String cachedEnterpriseIdIn) {
        cachedEnterpriseId = cachedEnterpriseIdIn;

        // Now try to set loginUsername
        int index = cachedEnterpriseId.indexOf("\\");
        loginUsername = cachedEnterpriseId;
        if (index != -1 && cachedEnterpriseId.length() > (index + 1))
            loginUsername = cachedEnterpriseId.substring(index + 1);
    }

}

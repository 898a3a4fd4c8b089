/*
 * Drives client-side enrollment of a user with an IMS server over SOAP. It keeps three pieces of
 * state that gate later calls: a cached wallet from createImsAccount, a session ID from
 * loginToIms, and CSK bytes from generateCsk. The expected order is to set a service URL
 * (constructor or setImsServiceUrl), create the account, log in, and then call the session-checked
 * methods, several of which also require generateCsk first. Each remote step fetches a proxy from
 * SoapClient by name, sends the session ID with its request, and turns an unexpected result code
 * into an exception. cleanUp drops all of this state.
 */
package dalvilor.accessanywhere;

import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.CertAdmin;
import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.proxy.NonCertAuthentication;
import dalvilor.clt.soap.proxy.SelfAdmin;
import dalvilor.clt.soap.proxy.SoftKeyRegistration;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.ims.userinfo.EncryptionKeyPairGenerator;
import dalvilor.ims.userinfo.ProvisioningKeyPairGenerator;
import dalvilor.ims.util.ParameterChecker;
import dalvilor.util.Calendar;
import dalvilor.util.FileUtils;
import dalvilor.util.GuidGen;
import dalvilor.util.SociIdGenerator;

import java.util.Date;
import java.util.logging.Logger;

public class RegistrationManager
{
	private static Logger logger = Logger.getLogger(
		RegistrationManager.class.getName());

	/**
	 * Set by createImsAccount. Its key store and certificate alias supply the client credentials
	 * for loginToIms, and cleanUp releases it.
	 */
	private CachedWallet aCachedWallet = null;
	/**
	 * Null after the no-argument constructor and after cleanUp. Every remote call dereferences it,
	 * so in those cases setImsServiceUrl must run first or a NullPointerException results.
	 */
	private SoapClient soapClient = null;
	/**
	 * Non-null only after loginToIms succeeds. hasImsSession tests this field, and every
	 * session-scoped SOAP call passes it as its first argument.
	 */
	private String imsSessionId = null;

	/**
	 * Random CSK from generateCsk. Every authenticator and key pair created here is encrypted with
	 * or under these bytes, so all of them are tied to the same CSK until generateCsk runs again.
	 */
	private byte[] cskBytes = null;
	/**
	 * Kept alongside soapClient because the helper objects (SelfServiceManager,
	 * SystemPolicyResolutionHelper) are built from the URL rather than from the client.
	 */
	private String imsServiceUrl = null;

	 
	/**
	 * Validates the trust store system properties before opening the SOAP client. A missing
	 * property therefore fails fast with a RuntimeException, and no client is created.
	 */
	public RegistrationManager(String pImsServiceUrl) throws Exception
	{
		checkTrustStoreInformation();
		soapClient = new SoapClient(pImsServiceUrl);
		
		imsServiceUrl = pImsServiceUrl;
	}

	/**
	 * Checks the trust store but leaves soapClient and imsServiceUrl null, so setImsServiceUrl
	 * must be called before any remote method.
	 */
	public RegistrationManager()
	{
		checkTrustStoreInformation();
	}

	/**
	 * Replaces the client with a new one for the given URL. Any existing session ID, CSK and
	 * wallet are kept as they are.
	 */
	public void setImsServiceUrl(String pImsServiceUrl) throws Exception
	{
		soapClient = new SoapClient(pImsServiceUrl);
		imsServiceUrl = pImsServiceUrl;
	}
	
	/**
	 * Reads the standard JSSE trust store properties that HTTPS connections consult. Both must be
	 * set and non-empty; for example, an empty javax.net.ssl.trustStorePassword fails just like an
	 * unset one. Only presence is checked here.
	 */
	private void checkTrustStoreInformation() throws RuntimeException
	{
		String trustStoreLocation =  System.getProperty("javax.net.ssl.trustStore");
		if (trustStoreLocation == null || trustStoreLocation.length() == 0)
		{
			throw new RuntimeException("Missing trust store location.");
		}
		
		String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");
		if (trustStorePassword == null || trustStorePassword.length() == 0)
		{
			throw new RuntimeException("Missing trust store password.");
		}
	}
	
	//
	// --- 1. Create or login to an IMS account ---
	//
	/**
	 * This method will:
	 * - Download trusted CA certificates from IMS Server into a new cached wallet
	 * - Register an identity for the current user on IMS Server and import the
	 *   returned certificate into the cached wallet
	 */
	public void createImsAccount() throws Exception
	{
		NameValue[] idAttrs = prepareImsIdentityAttrs();
		// The wallet field is assigned only when registration returns success. A failed call
		// therefore leaves isWalletCached false, and loginToIms still refuses to run.
		aCachedWallet = registerAndCacheWallet(idAttrs);
	}

	
	/**
	 * Logs in with the cached wallet's key store and certificate alias, then performs the IMS
	 * login and captures the session ID that gates most of the class. Requires createImsAccount
	 * first on the same instance.
	 */
	public void loginToIms() throws Exception
	{
		if (isWalletCached())
		{
			String keystore = aCachedWallet.getKeyStoreLocation();
			String keystorePassword = aCachedWallet.getKeyStorePassword();
			String imsCertAlias = aCachedWallet.getWalletCertAlias();
			soapClient.scrLogin(keystore, keystorePassword, imsCertAlias);
			// scrLogin runs before imsLogin, and the session ID is read only after both have
			// returned.
			soapClient.imsLogin();

			imsSessionId = soapClient.getImsSessionId();
		}
		else
		{
			throw new RuntimeException("This method can not be called before creating IMS account.");
		}
	}
	
	
	//
	// --- 2. Authenticate to self-service portal and set session contract
	//  
	
	public void setSessionContract() throws Exception
	{
		// Requires loginToIms. It sends the fixed contract name and version string to the
		// NonCertAuthentication service; any nonzero code is reported in hex, e.g. 255 becomes
		// 'ff'.
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		NonCertAuthentication authService = 
			(NonCertAuthentication) soapClient.getImsService(
				ImsServiceNames.NON_CERT_AUTHENTICATION);
		String delhiContract = "000007.000";
		int resultCode = authService.setSessionContract(imsSessionId, "ImsAaContract", delhiContract);
		if (resultCode != 0)
		{
			throw new Exception("Can not set session contract with IMS server. Error code is " +
				"'" + Integer.toHexString(resultCode) + "'.");
		}
	}	
	//
	// --- 3. Verify enterprise account  
	//
	public boolean verifyEnterpriseAccount(String loginUserName, String directoryPassword, String domain) throws Exception
	{
		checkNullOrEmptyString("loginUserName", loginUserName);
		if (directoryPassword == null)
			directoryPassword = "";
		
		if (domain != null && domain.length() > 0)
			loginUserName = domain + "\\" + loginUserName;
		
		// The session check comes after argument handling, so bad arguments are reported before a
		// missing session.
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		
		SelfAdmin selfAdmin = (SelfAdmin) soapClient.getImsService(ImsServiceNames.SELFADMIN_SERVICE);
		int resultCode = selfAdmin.verifyEnterpriseAccount(imsSessionId, loginUserName, directoryPassword);
		// Three-way result: zero means the credentials are valid, and INVALID_LOGIN returns false
		// rather than throwing. Any other code throws with the qualified login name and the code
		// in hex.
		if (resultCode == 0)
			return true;
		else if (resultCode == ResultCode.INVALID_LOGIN)
			return false;
		else
		{
			throw new Exception("Can not verify enterprise account for user '" + loginUserName + "'. " +
				"Error code is '" + Integer.toHexString(resultCode) + "'.");
		}
	}	
	//
	// --- 4. Check if the current user is registered on the IMS server  
	//
	public boolean isUserRegistered(String loginUserName, String domain) throws Exception
	{
		// No session is checked here. The registration service is queried by enterprise ID alone,
		// which SelfServiceManager builds from the name and domain.
		SoftKeyRegistration regService = (SoftKeyRegistration) soapClient.getImsService(
			ImsServiceNames.REGISTRATION_SERVICE);
		int resultCode = ResultCode.NOT_OK;
		
		SelfServiceManager helper = new SelfServiceManager(imsServiceUrl);
		
		String enterpriseId = helper.constructEnterpriseId(loginUserName, domain);
		resultCode = regService.getRegistrationStatus(enterpriseId);
		// Revoked and disabled accounts count as registered and return true, just like
		// USER_IS_REGISTERED. Only USER_NOT_REGISTERED yields false, and any other code throws.
		if (resultCode == ResultCode.USER_IS_REGISTERED)
			return true;
		else if (resultCode == ResultCode.USER_IS_REVOKED)
			return true;
		else if (resultCode == ResultCode.USER_IS_DISABLED)
			return true;
		else if (resultCode == ResultCode.USER_NOT_REGISTERED)
			return false;
		else
		{
			throw new Exception("Can not check account status for user '" + enterpriseId + "'. " +
				"Error code is '" + Integer.toHexString(resultCode) + "'.");
		}
	}
	

	//
	// --- 5. Query password sync status of the enterprise directory bound to IMS server 
	//
	public boolean isDirectoryPasswordSyncEnabled() throws Exception
	{		
		// Resolves the directory bound to the IMS server through system policy, then reads it from
		// the shared EnterpriseDirectoryCache singleton. The result is true only when its sync
		// type equals 1, and no session is needed.
		String dirId = new SystemPolicyResolutionHelper(imsServiceUrl).getBindingEnterpriseDirectoryId();
		
		EnterpriseDirectory directory = 
			EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(dirId);
		
		return (directory.getSyncType() == 1);
	}
	

	
	//
	// --- 6. Generate a random CSK  
	//
	public void generateCsk()
	{
		// Replaces any earlier CSK. Authenticators created before this call remain encrypted under
		// the previous bytes.
		cskBytes = CskUtil.generateCsk();
	}
	
	//
	// --- 7. Create Dalvilor password on IMS server 
	//
	public void createDalvilorPassword(String dalvilorPwd) throws Exception
	{
		// Encrypts the CSK with the password itself and posts it as a single-attribute
		// authenticator whose ID comes from SociIdGenerator. Requires both a session and
		// generateCsk.
		checkNullOrEmptyString("dalvilorPwd", dalvilorPwd);
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		if (cskBytes == null)
			throw new RuntimeException("Please call generateCsk first.");
		
		String encryptedCsk = CskUtil.encryptCsk(cskBytes, dalvilorPwd);
		
		String sociId = SociIdGenerator.generatePasswordAuthenticator();
		NameValue[] attrs = new NameValue[1];
		attrs[0] = new NameValue();
		attrs[0].setName("CSK");
		attrs[0].setValue(encryptedCsk);

		addSoci(sociId, attrs);		
	}

	
	//
	// --- 8. Create a recovery code on IMS server 
	//
	public void createRecoveryCode(String question, String answer) throws Exception
	{
		// Recovery codes and secret questions share createSecretQuestionHelper and differ only in
		// the generated authenticator ID, so both store the same four attributes.
		String sociId = SociIdGenerator.generateRecoveryCodeAuthenticatorId();
		createSecretQuestionHelper(sociId,question, answer);
	}
	
	
	//
	// --- 9. Create a secret question on IMS server 
	//
	public void createSecretQuestion(String question, String answer) throws Exception
	{
		String sociId = SociIdGenerator.generateSecretQuestionAuthenticatorId();
		createSecretQuestionHelper(sociId,question, answer);
	}	
	//
	// --- 10. Create a randomized recovery code on IMS server 
	//
	public void createRandomizedRecoveryCode() throws Exception
	{
		// Both preconditions are checked before the GUID is generated, so no random code is
		// produced when the call cannot proceed.
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		if (cskBytes == null)
			throw new RuntimeException("Please call generateCsk first.");
		
		// A fresh GUID is the key that wraps the CSK. An encryption failure is rewrapped as an
		// ImsException with CRYPTO_FAILURE, keeping the original exception as the cause.
		String randomRC = GuidGen.getGuid();
		String encryptedCsk = null;
		
		try
		{
			encryptedCsk = CskUtil.encryptCsk(cskBytes, randomRC);
		}
		catch (Exception e)
		{
			throw new ImsException(
				ResultCode.CRYPTO_FAILURE, 
				"Failed to encrypt the user's CSK with his random recovery code.", e);
		}
		
		String sociId = SociIdGenerator.generateRandomizedRecoveryCodeAuthenticatorId();
		NameValue[] attributes = new NameValue[2];
		attributes[0] = new NameValue();
		attributes[0].setName("CSK");
		attributes[0].setValue(encryptedCsk);
		
		attributes[1] = new NameValue();
		attributes[1].setName("encryptedRecoveryCode");
		attributes[1].setValue(randomRC);
		//TODO: encrypt the recovery code with IMS public key.

		addSoci(sociId, attributes);
		
	}
	
	/**
	 * Validates question and answer, then the session and CSK. The CSK is encrypted with the
	 * trimmed answer twice, through encryptCsk and through encryptCskWithCaseInsensitivePwd, so
	 * leading or trailing spaces never change either key. The answer itself is encrypted untrimmed
	 * under the CSK.
	 */
	private void createSecretQuestionHelper(String sociId, String question, String answer) throws Exception
	{
		checkNullOrEmptyString("question", question);
		checkNullOrEmptyString("answer", answer);
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		if (cskBytes == null)
			throw new RuntimeException("Please call generateCsk first.");
		
		String trimmedAnswer = answer.trim();
		String encryptedCsk = CskUtil.encryptCsk(cskBytes, trimmedAnswer);
		String encryptedCiCsk = CskUtil.encryptCskWithCaseInsensitivePwd(cskBytes, trimmedAnswer);
		// save the encrypted secret answer as well
		String encryptedAnswer = CskUtil.encryptPassword("secretAnswer", answer, cskBytes);
		// The four attributes are the question in clear, the two CSK copies and the encrypted
		// answer. SecretQuestionAuthenticator.setAttributes builds the same set.
		NameValue[] attrs = new NameValue[4];
		attrs[0] = new NameValue();
		attrs[0].setName("secretQuestion");
		attrs[0].setValue(question);
		attrs[1] = new NameValue();
		attrs[1].setName("CSK");
		attrs[1].setValue(encryptedCsk);
		attrs[2] = new NameValue();
		attrs[2].setName("caseInsensitiveCsk");
		attrs[2].setValue(encryptedCiCsk);
		
		attrs[3] = new NameValue();
		attrs[3].setName("secretAnswer");
		attrs[3].setValue(encryptedAnswer);
		
		addSoci(sociId, attrs);		
	}
	
	
	//
	// --- 11. Bind to an enterprise account
	//
	public void bindToEnterpriseAccount(String loginUserName, 
		String directoryPassword, String domain) throws Exception
	{
		// The password may be empty but not null, unlike verifyEnterpriseAccount, which maps null
		// to an empty string.
		checkNullOrEmptyString("loginUserName", loginUserName);
		checkNullValue("directoryPwd", directoryPassword);
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		SelfAdmin selfAdmin = 
			(SelfAdmin) soapClient.getImsService(ImsServiceNames.SELFADMIN_SERVICE);
		int resultCode = ResultCode.NOT_OK;
		// Without a domain, the plain name goes to bindApplication. With a domain,
		// constructUserAccountInfo builds the five name/value pairs for
		// bindApplicationToEntAccount, and the code is read from the message it returns.
		if (domain == null || domain.length() == 0)
		{
			resultCode = selfAdmin.bindApplication(imsSessionId, loginUserName, directoryPassword);
		}
		else
		{
			NameValue[] userAccount = null;
				
			userAccount = constructUserAccountInfo(loginUserName, directoryPassword, domain);

			resultCode = selfAdmin.bindApplicationToEntAccount(imsSessionId, userAccount).getResultCode();
			
				
		}
		// Zero is success. DUPLICATE_KEY becomes an ImsException carrying the code, so callers can
		// catch it separately from the plain Exception thrown for any other code.
		if (resultCode == 0)
		{
			//success
		}
		else if (resultCode == ResultCode.DUPLICATE_KEY) // error code of the 
		{                                  // application is already bound
			//
			//TODO: The following text should be displayed to the user
			// "Failed to bind the user to enterprise account
			// '" + loginUserName + "', because it's already bound in the IMS server."
			//
			throw new ImsException(resultCode, "User '" + loginUserName + " is already registered on IMS server.");
		}
		else
		{
			throw new Exception("Can not bind the current user to enterprise account '" + loginUserName + "'. " +
				"Error code is '" + Integer.toHexString(resultCode) + "'.");
		}
	}
	
	/**
	 * Public so callers can build the same account payload. Validation here goes through
	 * ParameterChecker, and only a failure constructing SystemPolicyResolutionHelper is converted
	 * to UNEXPECTED_FATAL, with the cause's message appended.
	 */
	public NameValue[] constructUserAccountInfo(String loginUserName, String directoryPassword,
		 String domain) throws ImsException
	{
		ParameterChecker.checkNullOrEmptyString("loginUserName", loginUserName);
		ParameterChecker.checkNullOrEmptyString("domain", domain);		
		ParameterChecker.checkNullObject("directoryPassword", directoryPassword);
		
		SystemPolicyResolutionHelper policyHelper = null;
		try
		{
			policyHelper = new SystemPolicyResolutionHelper(imsServiceUrl);
		}
		catch (Exception e)
		{
			throw new ImsException(ResultCode.UNEXPECTED_FATAL, "Cannot contact IMS server." + e.getMessage());
		}
		String dirId = policyHelper.getBindingEnterpriseDirectoryId();
		
		// Fixed order: username, password, domain, the bound directory ID under 'service', and the
		// literal type 'EDIR'.
		NameValue[] userAccount = new NameValue[5];
		NameValue userName = new NameValue();
		userName.setName("username");
		userName.setValue(loginUserName);
	
		NameValue userPassword = new NameValue();
		userPassword.setName("password");
		userPassword.setValue(directoryPassword);
	
		
		NameValue userDomain = new NameValue();
		userDomain.setName("domain");
		userDomain.setValue(domain);
		NameValue directory = new NameValue();
		directory.setName("service");
		directory.setValue(dirId);
		NameValue serviceType = new NameValue();
		serviceType.setName("serviceType");
		serviceType.setValue("EDIR");
			
		
		userAccount[0] = userName;
		userAccount[1] = userPassword;
		userAccount[2] = userDomain;
		userAccount[3] = directory;
		userAccount[4] = serviceType;
				
		return userAccount;
	}
	
	//
	// --- 12. Create an encryption key pair
	//
	public void createEncryptionKeyPair() throws Exception
	{
		// Generates the key pair locally, keeps the private key only in CSK-encrypted form, and
		// sends the CSR to CertAdmin for signing.
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		if (cskBytes == null)
			throw new RuntimeException("Please call generateCsk first.");
		EncryptionKeyPairGenerator keyPairGen = new EncryptionKeyPairGenerator();
		String certRequest = keyPairGen.getCsr();
		String idEncKey = keyPairGen.getEncryptedPrivateKey(cskBytes);
		CertAdmin certAdmin = (CertAdmin) soapClient.getImsService(ImsServiceNames.CERTADMIN_SERVICE);
		ResultMessage result = certAdmin.createIdentityEncryptCert(imsSessionId, certRequest);
		int resultCode = result.getResultCode();
		if (resultCode != 0)
		{
			throw new Exception("Failed to get identity encryption public key signed by IMS. " +
				"Error code is '" + Integer.toHexString(resultCode) +"'.");
		}
		String idEncCert = result.getResultString();
		SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(ImsServiceNames.SELFADMIN_SERVICE);
		
		// The encrypted private key is stored before the signed certificate. If the second
		// setImsAttribute fails, idEncKey is already on the server and the exception names only
		// the certificate step.
		resultCode = selfAdmin.setImsAttribute(imsSessionId, "idEncKey", idEncKey);
		if (resultCode != 0)
		{
			throw new Exception("Failed to set identity encryption private key to IMS server. " +
				"Error code is '" +	Integer.toHexString(resultCode) + "'.");
		}
		resultCode = selfAdmin.setImsAttribute(imsSessionId, "idEncCert", idEncCert);
		if (resultCode != 0)
		{
			throw new Exception("Failed to set identity encryption public key to IMS server. " +
				"Error code is '" +	Integer.toHexString(resultCode) + "'.");
		}
	}

	//
	// --- 13. Create a provisioning key pair
	//
	public void createProvisioningKeyPair() throws Exception
	{
		// Unlike the encryption key pair, the CSK-encrypted private key travels with the CSR in a
		// single createProvisioningCert call, so there is no separate attribute step. The returned
		// certificate string is not read.
		if (!hasImsSession())
			throw new RuntimeException("Please authenticate to IMS first.");
		if (cskBytes == null)
			throw new RuntimeException("Please call generateCsk first.");

		ProvisioningKeyPairGenerator keyPairGen = new ProvisioningKeyPairGenerator();
		String certRequest = keyPairGen.getCsr();
		String prEncKey = keyPairGen.getEncryptedPrivateKey(cskBytes);
		CertAdmin certAdmin = (CertAdmin)soapClient.getImsService(ImsServiceNames.CERTADMIN_SERVICE);
		ResultMessage result = certAdmin.createProvisioningCert(imsSessionId, certRequest, prEncKey);
		int resultCode = result.getResultCode();
		if (resultCode != 0)
		{
			throw new Exception("Failed to create provisioning key pair for the user. Error code " +
				"is '" + Integer.toHexString(resultCode) + "'.");
		}
	}

	//
	// --- 14. Save user account's directory password
	//
	
	public void saveDirectoryPassword(String userName, String password, String domain) throws Exception
	{
		// Copies this manager's URL, session ID, SCR session ID, CSK and client into a new
		// SelfServiceManager. No session or CSK check is made here, so whatever those fields hold,
		// null included, is passed on.
		SelfServiceManager helper = new SelfServiceManager();
		
		helper.setImsServiceUrl(imsServiceUrl);
		helper.setImsSessionId(imsSessionId);
		helper.setHttpSessionId(soapClient.getScrSessionId());
		helper.setCsk(cskBytes);
		helper.setSoapClient(soapClient);
		
		// The password-sync auth service is looked up first. The credential is stored there under
		// the enterprise ID built from name and domain, together with the transformation string
		// naming Rijndael in CBC mode with PKCS7 padding.
		String dirAuthService = helper.getAuthServiceForPasswordSync();
		String transformation = "Rijndael/CBC/PKCS7Padding/128/128";
		String enterpriseId = helper.constructEnterpriseId(userName, domain);
		int errCode = helper.setAccountCredential(dirAuthService, enterpriseId, userName, password, transformation);
		if (errCode != 0)
		{
			throw new Exception("Cannot save password for user '" + userName + "' on " +
				"authentication service '" + dirAuthService + "'." + 
				" IMS error code : 0x" + Integer.toHexString(errCode));
		}
		
		
		String appId = ""; 
		// These two follow-up calls run only after setAccountCredential has returned zero.
		helper.setDefaultUserNameForPasswordInjection(dirAuthService, appId, userName);
		helper.setPasswordSyncAccountPolicy(dirAuthService, userName);
	}
	
	/**
	 * Returns the AD domains of the enterprise authentication service if the server
	 * is deployed in type 1, otherwise the domains of the bound enterprise directory.
	 */
	public String[] getEnterpriseDirectoryDomains() throws Exception
	{
		SystemPolicyResolutionHelper policyHelper = new SystemPolicyResolutionHelper(imsServiceUrl);
		if (policyHelper.isServerDeployedInType1())
		{
			return policyHelper.getEnterpriseAuthServiceAdDomains();
		}
		else
		{
			String entDirId = policyHelper.getBindingEnterpriseDirectoryId();
			EnterpriseDirectoryCache dirCache = EnterpriseDirectoryCache.getInstance();
			EnterpriseDirectory directory = dirCache.getEnterpriseDirectory(entDirId);
			
			return directory.getDomainList();
		}
	}
	
	//
	// --- 15. Clean up
	//
	public void cleanUp()
	{
		// Nulling the session and CSK makes hasImsSession false, and the CSK-dependent methods
		// then refuse to run. The wallet is cleaned up before its reference is dropped. Reuse
		// needs setImsServiceUrl and a new createImsAccount.
		imsSessionId = null;
		cskBytes = null;
		soapClient = null;
		
		if (aCachedWallet != null)
		{
			aCachedWallet.cleanUp();
			aCachedWallet = null;
		}
	}
	
	/**
	 * Creates an array of NameValue objects, which contains 
	 * registrationTime, highestClientVersion and walletId
	 */
	private NameValue[] prepareImsIdentityAttrs()
	{
		NameValue[] idAttrs = new NameValue[3];
		idAttrs[0] = new NameValue();
		idAttrs[1] = new NameValue();
		idAttrs[2] = new NameValue();
		Calendar now = new Calendar(new Date());
			
		idAttrs[0].setName("registrationTime");
		idAttrs[0].setValue(now.toSoap8601String());
		idAttrs[1].setName("highestClientVersion");
		idAttrs[1].setValue("2.0");
		idAttrs[2].setName("walletId");
		// A new wallet ID is generated on each call, so every registration attempt sends its own.
		idAttrs[2].setValue(SociIdGenerator.generateWalletId());
		return idAttrs;
	}
	
	
	/**
	 * Generate a certificate signing request, and create an accessanywhere account on
	 * IMS server with it.
	 */
	private CachedWallet registerAndCacheWallet(NameValue[] identityAttrs) throws Exception
	{
		// CA certificates go into the new wallet before the CSR is generated and sent, so a failed
		// CA download aborts before any registration request.
		CachedWallet cachedWallet = new CachedWallet();
		downloadTrustedCAs(cachedWallet);
		String cachedWalletId = cachedWallet.getId(); 
		
		String imsCertAlias = cachedWallet.getWalletCertAlias();
		String csrString = cachedWallet.generateCsrFile(imsCertAlias);
		
		SoftKeyRegistration regService =
			(SoftKeyRegistration) soapClient.getImsService(ImsServiceNames.REGISTRATION_SERVICE);

		// The cached wallet's ID identifies the registration. On success the server returns the
		// signed certificate as a string.
		ResultMessage result = regService.registerIdentity(cachedWalletId, csrString, identityAttrs);
		
		int resultCode = result.getResultCode();
		if (resultCode == 0)
		{
			String cert = result.getResultString();
			// The certificate is written to a relative file named after the wallet ID, e.g. wallet
			// ID 'w1' gives 'wallet_cert_w1.cer'. It is imported under the same alias used for the
			// CSR, and the file is deleted in the finally block even if the import fails.
			String certFile = "wallet_cert_" + cachedWalletId + ".cer";
			try
			{
				FileUtils.writeStringToFile(certFile, cert);
				cachedWallet.importCertFile(imsCertAlias, certFile);
				cachedWallet.setWalletCertString(cert);
			}
			finally
			{
				FileUtils.delete(certFile);
			}
			return cachedWallet;
		}
		else
		{
			// Unlike the other error messages here, this one formats the code in decimal.
			throw new Exception("Failed to create IMS account. Error code : '" + resultCode + "'.");
		}
	}

	private boolean isWalletCached() { return aCachedWallet != null; }

	/**
	 * Public so callers can check login state before invoking session-scoped methods.
	 */
	public boolean hasImsSession() { return imsSessionId != null; }

	/**
	 * Download trusted root CAs, and saves them into wallet
	 */
	private void downloadTrustedCAs(CachedWallet cachedWallet) throws Exception
	{
		// A nonzero code aborts registration. On success, all returned certificate strings are
		// handed to the wallet in one call.
		DownloadService download = (DownloadService) soapClient.getImsService(ImsServiceNames.DOWNLOAD_SERVICE);
		ResultArrayMessage result = download.getTrustedCAs();
		if (result.getResultCode() == 0)
		{
			String[] certs = result.getResultStringArray();
			cachedWallet.importImsCaCerts(certs);
		}
		else
		{
			throw new Exception("Failed to download trusted CAs from IMS server. " +
				"Error code is '" + Integer.toHexString(result.getResultCode()) + "'.");
		}
	}

	/**
	 * Shared by every method that creates an authenticator. It posts the ID and attributes under
	 * the current session and throws with the ID and the hex code on any nonzero result.
	 */
	private void addSoci(String sociId, NameValue[] attrs) throws Exception
	{
		SelfAdmin selfAdmin = 
			(SelfAdmin) soapClient.getImsService(ImsServiceNames.SELFADMIN_SERVICE);
		ResultMessage rm = selfAdmin.addSoci(imsSessionId, sociId, "", attrs);
		int resultCode = rm.getResultCode();
		if (resultCode != 0)
		{
			throw new Exception("Can not create password authenticator with ID '" +
				sociId + "'. Error code is '" + Integer.toHexString(resultCode) + "'.");
		}
	}

	
	private static void checkNullOrEmptyString(String paramName, String paramValue)
	{
		// Only length is tested, so an all-whitespace string passes. A failure throws
		// IllegalArgumentException naming the parameter.
		if (paramValue == null || paramValue.length() == 0)
			throw new IllegalArgumentException("Parameter '" + paramName + "' can not be empty or null");
	}
	
	private static void checkNullValue(String paramName, Object paramValue)
	{
		if (paramValue == null)
			throw new IllegalArgumentException("Parameter '" + paramName + "' can not be null");
	}
}

/*
 * Holds the string keys that name attributes in data objects, as public static final constants, so
 * that callers share one spelling for each key. The class only supplies these names and one length
 * value to the rest of the program. The values mix several styles: words with spaces, camelCase
 * and snake_case. Several values also differ from their constant names, so a search for a stored
 * key must use the value, not the identifier.
 */
package dalvilor.ims.common;

/**
 * AttributeName
 * <P>
 * Name for the various attributes in data objects.
 * 
 */

public final class AttributeName {
	/**
	 * The constructor is private and empty, so the class cannot be instantiated from outside, and
	 * members are reached statically.
	 */
	private AttributeName() {
	}
	/**
	 * These three values contain spaces and capital letters. As Java strings they do not equal any
	 * variant with different spacing or case, so they must be matched exactly as written.
	 */
	public static final String ENTERPRISE_LOGIN = "Enterprise Login";
	public static final String AUTHENTICATION_TYPE = "Authentication Type";
	public static final String BINDING_MODE = "Binding Mode";

	/**
	 * The token group uses camelCase values. TOKEN_MANUFACTUR_DATE's value spells out the full
	 * word although the identifier does not. TOKEN_CREATION_TIME and TOKEN_CREATION_HOST hold
	 * keyCreationTime and keyCreationHost rather than token-prefixed values.
	 */
	public static final String TOKEN_TYPE = "tokenType";
	public static final String TOKEN_MANUFACTURER = "tokenManufacturer";
	public static final String TOKEN_MANUFACTUR_DATE = "tokenManufactureDate";
	public static final String TOKEN_CONFIG = "tokenConfig";
	public static final String TOKEN_COLOR = "tokenColor";
	public static final String TOKEN_CREATION_TIME = "keyCreationTime";
	public static final String TOKEN_CREATION_HOST = "keyCreationHost";
	public static final String ISSUABLE_DUPLICATE_KEYS_COUNTER = "issuableDuplicateKeysCounter";
	public static final String ISSUE_DUPLICATE_KEYS_TILL_DATE = "issueDuplicateKeysTillDate";
	public static final String PASSWORD_SELF_HELP = "Password Self-Help";
	public static final String DOWNLOADABLE_SOFTWARE_KEY = "Downloadable Software Key";
	public static final String NON_CERT_AUTHENTICATION = "nonCertAuthentication";
	/**
	 * The value does not follow the identifier: this attribute is stored under
	 * AccessCodeFailCount.
	 */
	public static final String NON_CERT_AUTH_FAIL_COUNT = "AccessCodeFailCount";
	public static final String ACCESS_CODE = "accessCode";
	public static final String CSK = "CSK";
	public static final String RECOVERYCSK="RecoveryCSK";
	public static final String BACKUP_KEY_SECRET = "bskSecret";

	public static final String BACKUP_ACT_SEED = "backupActivationSeed";
	/**
	 * This is the only non-String member. Like every constant here, it is a compile-time constant,
	 * so Java copies its value into the classes that use it, and changing it requires recompiling
	 * those classes.
	 */
	public static final int BACKUP_KEY_SECRET_LENGTH = 7;
	public static final String WALLET_ID = "walletId";
	public static final String RFID = "rfid";
	public static final String FINGER_PRINT_SIGNATURE = "fingerPrintSignature";
	public static final String BIO_FP_FEATURE_TYPE = "fingerType";
	public static final String SOCI_STATUS = "sociStatus";
	public static final String IS_RENEWABLE = "isRenewable";
	public static final String EMAIL_ADDRESS = "emailAddress";
	public static final String GSM_NUMBER = "gsmNumber";
	public static final String PAGER_NUMBER = "pagerNumber";
	public static final String OTP_ENABLED = "otpEnabled";
	public static final String OTP_PREFERENCE = "otpPreference";

	public static final String SECRET_QUESTION = "secretQuestion";
	/**
	 * From here to AUDIT_LOG_SEARCH the values are lower-case snake_case, except
	 * ACCESSANYWHERE_SECOND_FACTOR_ENABLED, which stays camelCase.
	 */
	public static final String POLICY_DEFINITION = "policy_definition";
	public static final String POLICY_OBJECT = "policy_object";
	public static final String POLICY_TEMPLATE = "policy_template";
	public static final String POLICY_MGMNT_OBJECT = "policy_mgmnt_object";
	public static final String ACCOUNT_DATA = "account_data";
	public static final String OTP_ACTIVE_CODE_ACCOUNT_DATA = "otp_account_data";
	public static final String ACCOUNT_DATA_TEMPLATE = "account_data_template";
	public static final String ACCOUNT_DATA_ITEM_TEMPLATE = "account_data_item_template";
	public static final String AA_AUTHENTICATOR = "authenticator";
	public static final String AUTH_SERVICE_GROUP = "authenticator_group";
	public static final String AUTH_GROUP_LINK = "authenticator_group_link";
	public static final String ENTDIR_POLICY_ATTR = "enterprise_directory";
	public static final String AA_APPLICATION = "application";
	public static final String POLICY_TEMPLATE_ASG = "policy_template_assignment";
	public static final String SSO_SITE = "sso_site";
	public static final String WEBAA_SSO_SITE = "web_aa_sso_site";
	public static final String WEBAA_REVPROXY_SELECTOR_MAP = "revproxy_catalog_selector_map";
	public static final String WEBAA_REVPROXY_CATALOG = "revproxy_catalog";
	public static final String ACCESSANYWHERE_SECOND_FACTOR_ENABLED = "aanySecondFactorEnabled";
	public static final String AUDIT_LOG_SEARCH = "audit_log_search";

	public static final String REGISTRATION_TIME = "registrationTime";
	public static final String LAST_MIGRATION_TIME = "lastMigrationTime";
	public static final String HIGHEST_CLIENT_VERSION = "highestClientVersion";

	public static final String USER_DATA_FORMAT = "userDataFormat";
	public static final String AUTHENTICATOR_UPDATE_COUNT = "updateCounter";
	public static final String AUTHENTICATOR_UPDATE_TIME = "updateTime";
	public static final String AUTHORIZATION_CODE = "authorizationCode";
	public static final String EXPIRATION_TIME = "expirationTime";

	// OTP Attributes
	public static final String OTP_VERSION = "otpVersion";
	public static final String OTP_ISEED = "otpIseed";
	public static final String OTP_SKEY = "otpSkey";
	public static final String OTP_DID = "otpDid";
	public static final String OTP_SEEDS = "otpSeeds";
	public static final String OTP_FAILED_COUNT = "otpFailedCount";
	public static final String OTP_KEY_INDEX = "otpKeyIndex";
	public static final String OTP_LAST_ATTEMPT_TIME = "otpLastAttemptTime";
	public static final String OTP_LIST = "otpList";
	public static final String OTP_LAST_RECYCLED_INDEX = "otpLastRecycledIndex";
	
	/**
	 * The identifier is MAC_ONLY, but the key it holds is macStatus.
	 */
	public static final String MAC_ONLY = "macStatus";
	
	public static final String RESET_ADMIN_KEY = "resetAdmKey";
	public static final String ADMIN_RESET_PIN = "admResetPin";
	//Token encryption support attributes
	public static final String IDENTITY_ENCRYPT_CERT = "idEncCert";
	public static final String IDENTITY_ENCRYPT_KEY = "idEncKey";
	public static final String PROVISIONING_ENCRYPT_CERT = "prEncCert";
	public static final String PROVISIONING_ENCRYPT_KEY = "prEncKey";
	public static final String PROVISIONING_COMPLETED = "provisioningCompleted";
	public static final String HAS_SECOND_FACTOR = "hasRegisteredSecondFactor";
	public static final String PROVISIONED_ACCOUNT_DATA = "provisioned_account_data";
	public static final String CASE_INSENSITIVE_CSK = "caseInsensitiveCsk";
	public static final String SECRET_ANSWER = "secretAnswer";
	/**
	 * This constant and SELF_SERVICE_AUTHCODE_FAIL_COUNT are stored under resetEncPwdFailCount and
	 * requestAuthCodeFailCount, which do not match the identifiers.
	 */
	public static final String SECRET_VERIFICATION_FAIL_COUNT = "resetEncPwdFailCount";
	public static final String SELF_SERVICE_AUTHCODE_FAIL_COUNT = "requestAuthCodeFailCount";
	
	//Attributes specific to new token design
	public static final String USERUPN_ATTRNAME = "EnterpriseUpn";
	/**
	 * The Enterprise-prefixed values in this group begin with a capital letter, while the
	 * user-prefixed ones begin in lower case. The case must be kept exactly, because a key with
	 * different case is a different string.
	 */
	public static final String USERUID_ATTRNAME = "EnterpriseUid";
	public static final String USERDOMAIN_ATTRNAME = "userDomain";
	public static final String USER_ENTDIR_ATTRNAME = "userEnterpriseDir";
	public static final String ENT_USERNAME_ATTRNAME = "EnterpriseUsername";
	public static final String USERGUID_ATTRNAME = "userGUID";
	public static final String DP_SERIAL_NUMBER = "dpSerialNumber";
	public static final String DP_TYPE = "dpType";
	public static final String DP_MODE = "dpMode";
	public static final String DP_DATA = "dpData";
	public static final String OATH_SECRET_KEY = "oathSecretKey";
	/**
	 * Both constants hold dpSerialNumber, so reading or writing through either one reaches the
	 * same attribute. Changing only one of the two values would turn them into separate keys.
	 */
	public static final String OATH_SERIAL_NUMBER = "dpSerialNumber";   // same as the above
	public static final String OATH_COUNTER = "oathCounter";

	//recovery code for token
	public static final String ENCRYPTED_RECOVERY_CODE = "encryptedRecoveryCode";
	
	//KTC Attributes
	public static final String ENTERPRISE_ACCOUNT_STATUS = "enterpriseAccountUpdated";
	
	//Login Token Manager Attributes
	public static final String PIN = "PIN";
	/**
	 * RFID_HASHED and RFID_ENCRYPTED are keys of their own, separate from RFID's rfid.
	 */
	public static final String RFID_HASHED = "rfidHashed";
	public static final String RFID_ENCRYPTED = "rfidEncrypted";
	
	/**
	 * This attribute is stored as idSecretQuestion, which is a different key from
	 * SECRET_QUESTION's secretQuestion.
	 */
	public static final String NANJING_SECRET_QUESTION = "idSecretQuestion";
	public static final String FAST_LOGON_TICKET = "fastLogonTicket";
	
	//Security Transition Attributes
	public static final String MACHINE_DN = "machineDN"; 	
	public static final String MACHINE_GUID = "machineGUID";
	/**
	 * These two values are the plain ipAddress and hostName, without the machine prefix that the
	 * identifiers and the other keys in this group carry.
	 */
	public static final String MACHINE_IP_ADDRESS = "ipAddress";
	public static final String MACHINE_HOSTNAME = "hostName";
	public static final String MACHINE_AA_VERSION = "aaVersion";
	public static final String MACHINE_GROUPS = "machineGroups";
	public static final String MACHINE_MPT = "machineMpt";
	public static final String MACHINE_TAG = "machineTag";
	/**
	 * The value is shortened to mptAssignTime.
	 */
	public static final String MPT_ASSIGNMENT_TIME = "mptAssignTime";
}

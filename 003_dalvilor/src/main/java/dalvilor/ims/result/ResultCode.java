package dalvilor.ims.result;

import dalvilor.util.config.ConfiguratorManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Holds the int result codes returned by services and maps each value back to the name of its
 * constant, and from that name to localized text. Being abstract with a private constructor, it
 * cannot be instantiated from outside this class.
 */
public abstract class ResultCode {

	/**
	 * Used only to report mapping problems while the table is loaded.
	 */
	private static Logger logger = Logger.getLogger(ResultCode.class.getName());
	
     // hashtable which maps result code values to their field names
    private static Hashtable resultCodeStrings = null;
    /**
     * Loaded on the first call to getResourceString and kept for the life of the class.
     */
    private static ResourceBundle resourceStringBundle;

    ///////////////////////////////////////////////
    // IMS result codes
    ///////////////////////////////////////////////

    //////////////////////////////
    // Generic return codes
    //////////////////////////////
    
    public static final int OK              =  0x00000000; // no error; success
    /**
     * NOT_OK carries top byte 0x50, while the other errors here use 0x53. Lookup compares the full
     * int, so only the exact value matters.
     */
    public static final int NOT_OK          =  0x50000001; // generic error
    /**
     * Shares the 0x03 top byte carried by other success results such as NO_RECORD_DELETED,
     * OTP_SUCCESS and MP_SUCCESS.
     */
    public static final int PENDING_SOCI_IS_RENEWABLE          =  0x03000001; // pending soci is renewable version.

    // unexpected fatal condition which doesn't correspond to a normal
    // error case
    public static final int UNEXPECTED_FATAL              =  0x13000001; 

    // unexpected non-fatal (warning-like) condition which doesn't
    // correspond to a normal  error case
    public static final int UNEXPECTED_WARNING           = 0x23000002;

    // transient failure (can retry and succeed)
    public static final int TRANSIENT_FAILURE           = 0x53000003;

    
    //////////////////////////////////////////////////////////
    // initialization related return codes
    //////////////////////////////////////////////////////////
    public static final int NOT_INITIALIZED             = 0x13000100; // service not initialized. 

    public static final int BAD_CONFIGURATION           = 0x13000110; // bad or incomplete configuration data

    public static final int MAIL_SYSTEM_ERROR = 0x13000115;

	
    //////////////////////////////////////////////////////////
    // session return codes
    //////////////////////////////////////////////////////////
    // true error
    public static final int INVALID_SESSION             = 0x53000200; // session is not authorized. 
    
    public static final int INVALID_SESSION_IP_ADDRESS_CHANGE             = 0x53000210; // IP Address of the client changed, the session is invalidated
	public static final int INVALID_SESSION_INACTIVITY_TIMEOUT	= 0x53000211;
	public static final int INVALID_SESSION_FORCED_TIMEOUT = 0x53000212;
            
    
    // cannot access specified object
    public static final int ACCESS_DENIED               = 0x53000220; 

    // name of the property specified is not recognized
    public static final int INVALID_ATTRIBUTE_NAME  = 0x53000230; 
	
    //////////////////////////////////////////////////////////
    // creating sessions (login) return codes
    //////////////////////////////////////////////////////////
    // authentication with specified credentials failed
    // invalid login (other than for loginID being invalid)
    public static final int INVALID_LOGIN      = 0x53000250; 
    public static final int INVALID_LOGIN_NOT_IMS_CERT      		= 0x53000251; 
    public static final int INVALID_LOGIN_CERT_NOT_FOUND   		= 0x53000252;  
    public static final int INVALID_LOGIN_BAD_AUTH_CODE     		= 0x53000253;
    public static final int INVALID_LOGIN_CLIENT_IP_MISSING    	= 0x53000254;
    public static final int INVALID_LOGIN_BAD_ACCESS_CODE    		= 0x53000255;
    public static final int PASSWORD_ACCESS_DISABLED 				= 0x53000256;
    public static final int INVALID_PASSCODE_LOGIN 				= 0x53000257;
    public static final int CERT_NOT_RENEWABLE 				= 0x53000258;
    public static final int USER_IS_REVOKED 				= 0x53000259;
	/**
	 * 0x53000262 sits inside the run 0x53000260 to 0x53000268 used by the secure client codes
	 * declared further down. It fills the gap between INVALID_DPC_CERT 0x53000261 and
	 * INVALID_APP_CERT 0x53000263.
	 */
	public static final int INVALID_LOGIN_ACCOUNT_DISABLED = 0x53000262;

    
    // user account is disabled; login is denied
    public static final int USER_IS_DISABLED            = 0x53000280;

    public static final int USER_IS_REGISTERED         = 0x53000282;
    public static final int USER_NOT_REGISTERED         = 0x53000284;
	
  
    ///////////////////////////////////////
    // INVALID_USER_ROLE:
    // specified user role value is not valid
    public static final int INVALID_USER_ROLE        = 0x53000290; 
    public static final int USER_ROLE_NOT_COMPARABLE = 0x53000291;
    
    
	// session property value cannot be updated
    public static final int INVALID_SESSION_PROPERTY    = 0x53000270; 
    
    // unknown session error
    public static final int INVALID_SESSION_UNKNOWN_ERR = 0x23000277; 
    
    //////////////////////////////////////////////////////////
    // return codes for messages for unrecognized service or operation
    //////////////////////////////////////////////////////////
    // service not supported
    public static final int SERVICE_NOT_SUPPORTED       = 0x23000310; 

    /**
     * These values, 0x53000295 to 0x53000299, fill the gap between the role codes ending at
     * 0x53000291 and the miscellaneous codes starting at 0x53000300.
     */
    public static final int PASSCODE_SYNC_NOT_ENABLED   = 0x53000295;
    public static final int INVALID_SOCI_ID             = 0x53000296;
    public static final int NO_COMMON_PASSCODE          = 0x53000297;
    public static final int WRONG_PASSCODE             = 0x53000298;
    public static final int INVALID_SOCI_TYPE           = 0x53000299;
    
        
    //////////////////////////////////////////////////////////
    // miscellaneous return codes
    //////////////////////////////////////////////////////////
    public static final int DUPLICATE_DISALLOWED_BY_MN_POLICY = 0x53000300;
    public static final int BINDING_FAILED_MISSING_USERATTRVAL= 0x53000301;
    public static final int WRONG_SECRET_ANSWER               = 0x53000302;
    public static final int INVALID_SECRET_QUESTION           = 0x53000303;
    public static final int NOT_ENOUGH_SECRETS                = 0x53000304;
    public static final int INVALID_DALVILOR_PASSWORD       = 0x53000305;
    public static final int BIND_PASSWORD_MUST_CHANGE       = 0x53000306;
    public static final int BINDING_FAILED_CANNOT_ADD_ROLE    = 0x53000307;
    public static final int USER_IS_NOT_UNIQUE                = 0x53000308;
    public static final int INVALID_USER                      = 0x53000309;
    
    /**
     * INVALID_USER_DOMAIN 0x53000310 and SERVICE_NOT_SUPPORTED 0x23000310 differ only in the top
     * byte. They are distinct ints, so both get their own names.
     */
    public static final int INVALID_USER_DOMAIN               = 0x53000310;
    
    //////////////////////////////////////////////////////////
    // secure client specific functionality return codes
    //////////////////////////////////////////////////////////
    // DPC not found
    public static final int DPC_NOT_FOUND               = 0x53000260; 
    
    // invalid DPC certificate
    public static final int INVALID_DPC_CERT            = 0x53000261; 
    
    // invalid application certificate
    public static final int INVALID_APP_CERT            = 0x53000263; 
    
    // APP_UID is already bound
    public static final int APP_UID_ALREADY_BOUND       = 0x53000264;
    
    // SOCI already registered; CERT_FOUND
	public static final int SOCI_ALREADY_REGISTERED_CERTFOUND	= 0x23000265;	
			
    // SOCI already registered; CERT_NOTFOUND
    public static final int SOCI_ALREADY_REGISTERED_NOCERT       = 0x53000266;

    // SOCI type already registered
    public static final int SOCI_TYPE_ALREADY_REGISTERED         = 0x53000271;

    // App binding is disabled.
    public static final int APP_BINDING_DISABLED = 0x53000267;
    
    // App binding status is invalid.
    public static final int INVALID_APP_BINDING_STATUS = 0x53000268;
    
    //////////////////////////////////////////////////////////
    // password reset specific functionality return codes
    //////////////////////////////////////////////////////////
    // Bad Input Parameters
    public static final int BAD_INPUT_PARAMETERS        = 0x53000320;
    
    //////////////////////////////////////////////////////////
    // return codes for messages for messages shared by various domain
    // operations
    //////////////////////////////////////////////////////////
    // information requested is not found 
    public static final int DATA_NOT_FOUND              = 0x23000330; 
    
// success code to indicate that no record was deleted.
  public static final int NO_RECORD_DELETED = 0x03000332;
  /**
   * These success codes step by 2: 0x03000332, 0x03000334, 0x03000336, 0x03000338, then
   * 0x03000340. The odd values in between are not used by any constant shown.
   */
  public static final int SUCCESS_MORE_DATA = 0x03000334;  
  public static final int SUCCESS_NO_MORE_DATA = 0x03000336;  
  public static final int SUCCESS_TRUE = 0x03000338;  
  public static final int SUCCESS_FALSE = 0x03000340;  

// contract specific return codes

public static final int CONTRACT_NOT_KNOWN = 0x03000342;
public static final int CONTRACT_NOT_SPECIFIED = 0x03000344;
public static final int CONTRACT_VERSION_NOT_SUPPORTED = 0x03000346;

/**
 * Return code indicating the user data has an invalid format.
 */
    public static final int INVALID_USER_DATA_FORMAT					= 0x53000366;

	/**
	 * Error code indicating that the db CSK is in wrong format
	 */
	public static final int CSK_BAD_DB_ENTRY							= 0x53000410;
	
	/**
	 * Error code indicating problem in decrypting the symmetric key.
	 */
	public static final int  CSK_DECRYPTION_ERROR						= 0x53000420;
	
	/**
	 * Error code indicating that the CSK was not found where it was expected.
	 */
	public static final int CSK_NOT_FOUND								= 0x53000430;

	/** 
	 * Error code indicating that a Directory Server operation failed because of insufficient access
	 * rights on the Directory Server.
	 */
	public static final int INSUFFICIENT_ACCESS						= 0x23000501;

	/** 
	 * Error code indicating that the Certificate server is either not running or is not 
	 * responding.
	 */
	public static final int CERT_SERVER_FAILURE						= 0x23001000;

	/** Return code indicating that the shared secret was not initialized in database
	 * 
	 */
	public static final int BIO_SHARED_SECRET_UNINITIALIZED			= 0x13001001;

	/** Return code indicating that no auth providers were configured
	 * 
	 */
	public static final int BIO_NO_AUTH_PROVIDERS_CONFIGURED			= 0x13001008;

	/** 
	 * Return code indicating Unexpected Error.
	 */
	public static final int BIO_UNEXPECTED_ERROR						= 0x23001002;

         /** 
	 * Return code indicating bad template 
	 */
	public static final int BIO_BAD_TEMPLATE_DATA						= 0x53001003;

         /** 
	 * Return code to indicate that something in a signature is illegal
	 */
	public static final int BIO_DATA_ITEM_ILLEGAL						= 0x53001004;
        
        /** 
	 * Return code indicating that a given authentication provider isn't
	 * supported.
	 */
	public static final int BIO_BAD_AUTH_PROVIDER				= 0x53001005;
	
        /** 
	 * <p>Return code indicating that a given authentication attempt failed
	 * for any reason.</p>
	 */
	public static final int INVALID_BIO_LOGIN							= 0x53001006;

        /**
         * <p>Return code indicating that the caller failed to provide us some
         * of the keying material as part of a verification call.</p>
         */
	public static final int BIO_MISSING_SHARED_KEY						= 0x53001007;
	
	/**
	 * Return code indicating the signature is already registered.
	 */
	public static final int BIO_SIGNATURE_ALREADY_REGISTERED			= 0x53001008;
	
	/**
	 * Return code indicating the machine profiles save failed.
	 */
	public static final int MACHINE_SAVE_FAILED			= 0x23001100;
	
	/**
	 * Return code indicating the machine attributes save failed.
	 */
	public static final int MACHINE_ATTRS_SAVE_FAILED			= 0x23001101;

	/**
	 * Return code indicating that multiple MPT priorities were found.
	 */
	public static final int MPT_PRIORITY_MULTIPLE_FOUND = 0x23001102;

	/**
	 * Return code indicating that error occurred while parsing MPT priority.
	 */
	public static final int MPT_PRIORITY_PARSING_ERROR = 0x23001103;

	/**
	 * Return code indicating that error occured while finding machine profile.
	 */    

	public static final int MACHINE_NOT_FOUND = 0x23001104;
	
	/**
	 * Return code indicating the machine profiles deletion failed.
	 */
	public static final int MACHINE_DELETE_FAILED = 0x23001105;


        /**
         * <p>Return code indicating that the associated fingerprint does not
         * exist or was incorrect for the user.</p>
         */
 	public static final int INVALID_FINGERPRINT_LOGIN				= 0x53001009;
        
	
	
    //////////////////////////////////////////////////////////
    // return codes for messages related to generic RDB/LDAP datastore
    // errors
    //////////////////////////////////////////////////////////
    // general datastore exception 
    public static final int DATASTORE_EXCP              = 0x23005000; 
    public static final int BAD_DATASTORE_ENTRY         = 0x23005001; 
    public static final int BAD_SQL_QUERY               = 0x23005100;
    
    //
    // RDB specific return codes
    //
    public static final int RDB_EXCP                    = 0x23005500; // general RDB exception
    public static final int DUPLICATE_KEY               = 0x23005510; // the specified key already exists
    public static final int VAL_TOO_LARGE               = 0x23005520; // input value is too large
    public static final int ENTRY_NOT_FOUND             = 0x23005530; 
    public static final int FK_CONFLICT                 = 0x23005540; 


    ////////////////////////////////////////////////////
    // OTP specific result-codes
    ////////////////////////////////////////////////////
public static final int OTP_SUCCESS = 0x03007200;

public static final int OTP_ILLEGAL_OTP 			= 0x53007201;  // Invalid OTP
public static final int OTP_ILLEGAL_PASSCODE 		= 0x53007202;  // Invalid Passcode
public static final int OTP_ILLEGAL_CLIENT_IP       = 0x53007203;  // INVALID CLIENT IP
//Currently client ip is actually client password and if some error in using this
// we don't return error code of OTP_ILLEGAL_CLIENT_IP but instead return the below one 
public static final int OTP_ILLEGAL_CLIENT_PASSWORD	= 0x53007204;
public static final int OTP_ILLEGAL_LOGINID			= 0x53007205;
public static final int OTP_OUT_OF_KEYINDEX			= 0x23007206;		// keys exhausted
public static final int OTP_LOGINID_NOT_UNIQUE 		= 0x53007207;
public static final int OTP_VERSION_NOT_SUPPORTED	= 0x53007208;
public static final int OTP_DB_MISSING_OTPDATA		= 0x23007209;
/**
 * Values in this group count in hex: 0x53007209 is followed by 0x5300720a, and 0x5300720f by
 * 0x53007210.
 */
public static final int OTP_SSL_REQUIRED			= 0x5300720a;
public static final int OTP_MISMATCH_OTP			= 0x5300720b;
public static final int OTP_LOGINID_NOT_FOUND		= 0x5300720c;
public static final int OTP_DATA_DECRYPT_FAIL		= 0x2300720d;
public static final int OTP_DATA_ENCRYPT_FAIL		= 0x2300720e;
public static final int OTP_ACCT_LOCKOUT			= 0x5300720f;
public static final int OTP_GET_DBTIME_FAIL			= 0x23007210;
public static final int OTP_LOCKOUT_TIME_NOT_FOUND	= 0x23007211;
public static final int OTP_DB_EXCEPTION			= 0x23007212;
public static final int OTP_CHANNELINFO_INVALID		= 0x23007213;
public static final int OTP_EXPIRED_OTP 				= 0x23007214;
public static final int OTP_INVALID_APP_PWD					= 0x23007215;
public static final int OTP_APP_BINDING_SUCCESS					= 0x23007216;
public static final int OTP_APPEND_OTPLIST_FAILED					= 0x23007217;
public static final int OTP_APP_INVALID					= 0x23007218;
public static final int OTP_ID_TYPE_VALUE_INVALID					= 0x23007219;
public static final int OTP_INVALID_NAS_ID					= 0x2300721a;
public static final int OTP_CHARSETS_NOT_FOUND					= 0x2300721b;
public static final int OTP_ALGO_NOT_SUPPORTED					= 0x2300721c;
public static final int OTP_NOT_SUPPORTED					= 0x2300721d;
public static final int OTP_SEEDS_NOT_INITIALIZED					= 0x5300721e;
public static final int OTP_ACCT_LOCKOUT_RESET			= 0x2300721f;
public static final int OTP_USER_DISABLED				= 0x23007220;
public static final int OTP_NOT_FOUND					= 0x23007221;
public static final int OTP_APPEND_SECRET_FAILED				= 0x23007222;
public static final int OTP_BYPASS_FAILED				= 0x23007223;
public static final int OTP_LIST_PARSE_FAILED				= 0x23007224;
public static final int OTP_OUT_OF_SYNC				= 0x23007225;
public static final int OTP_DIGIPASS_NOT_SUPPORTED				= 0x23007226;
public static final int OTP_NUM_FAILED_ATTEMPTS_INVALID				= 0x23007227;
public static final int OTP_ATTRIBUTES_NOT_FOUND				= 0x23007228;
public static final int OTP_ATTRIBUTE_INVALID				= 0x23007229;
public static final int OTP_LOCKOUT_TIME_INVALID				= 0x2300722a;
public static final int OTP_TOKEN_NOT_FOUND				= 0x2300722b;
public static final int OTP_MULTIPLE_TOKENS_FOUND				= 0x2300722c;
public static final int OTP_SYNC_FAILED				= 0x2300722d;
public static final int OTP_INVALID_KEY				= 0x2300722e;
public static final int OTP_INSUFFICIENT_OTPS_FOR_SYNC				= 0x2300722f;
public static final int OTP_INSUFFICIENT_CONTEXT				= 0x23007230;
public static final int OTP_APP_PWD_INVALID				= 0x23007231;
public static final int OTP_ENT_PWD_INVALID				= 0x23007232;
public static final int OTP_ACCT_FIRST_LOCKED				= 0x53007233;
public static final int OTP_UNKNOWN_AUTH_TYPE			= 0x53007234;
public static final int OTP_UNKNOWN_POLICY			= 0x53007235;
public static final int OTP_UNKNOWN_ENT_DIR_ATTR_VALUE= 0x53007236;
public static final int OTP_USER_DISABLED_ON_ENT_DIR= 0x53007237;
public static final int OTP_ENTERPRISE_ID_NOT_FOUND= 0x23007238;
public static final int OTP_INVALID_ACCOUNT_CLASS= 0x23007239;

    ////////////////////////////////////////////////////
    // Multi-Passcode specific result-codes
    ////////////////////////////////////////////////////

public static final int MP_SUCCESS							= 0x03007500;
public static final int MP_GENERIC_ERROR					= 0x23007501;
public static final int MP_PARAM_ERROR						= 0x23007502;
public static final int MP_EMPTY_ANSWER						= 0x23007503;
public static final int MP_THRESHOLD_FAILURE				= 0x23007504;
public static final int MP_NOT_INITED						= 0x23007505;
public static final int MP_INSUFFICIENT_ANS					= 0x23007506;

    //////////////////////////////////////////////////////////
    // return codes related to LDAP Datastore errors
    //////////////////////////////////////////////////////////
    // general ldap exception 
    public static final int LDAP_EXCP             = 0x23006000; 


	//the connector ID passed to the service is invalid
	public static final int INVALID_CONNECTOR 			= 0x23007000;
	
	//the caller is not authorized to invoke the operation on the connector
	public static final int CONNECTOR_ACCESS_DENIED 	= 0x23007001;
	
	// exception etc. occurred during processing in the underlying connector
	public static final int CONNECTOR_FAILED 			= 0x23007005;

	// De-provisioning operation/action not supported
	public static final int DEPROVISIONING_NOT_SUPPORTED = 0x53007006;
	public static final int DEPROVISIONING_ACTION_NOT_SUPPORTED = 0x53007007;
	public static final int INVALID_DEPROVISIONING_STATUS = 0x53007008;

	// SearchUsers operation failed because search count exceeded
	public static final int SEARCH_COUNT_LIMIT_EXCEEDED = 0x53007009;

	// The LDAP server being accessed not operational.
	public static final int SERVER_NOT_OPERATIONAL	= 0x53007010;

	// A network error occurred while accessing the connector.
	public static final int CONNECTOR_NETWORK_ERROR	= 0x53007011;

	//////////////////////////////////////////////////////////
    // return codes for messages for policy-processing operations
    //////////////////////////////////////////////////////////
	public static final int MISSING_POLICY_DATA 		= 0x53007101; 
	public static final int CORRUPT_POLICY_DATA 		= 0x53007102; 
	public static final int POLICY_NOT_DEFINED 			= 0x53007103;
	public static final int INVALID_POLICY_VALUE 		= 0x53007104;
	public static final int INVALID_POLICY_VALUE_STORAGE_TYPE = 0x53007105; // problem in processing a policy value interpreted as a specific storage type
	/**
	 * 0x53007106 is skipped between INVALID_POLICY_VALUE_STORAGE_TYPE and this code.
	 */
	public static final int INVALID_POLICY_DEFINITION   = 0x53007107; 
	public static final int INVALID_POLICY              = 0x53007108; 
	
	public static final int POLICY_TEMPLATE_NOT_DEFINED 	= 0x53007109; 
	/**
	 * The sequence jumps from 0x53007109 to 0x53007111, so 0x5300710a through 0x53007110 are not
	 * used by any constant here.
	 */
	public static final int INVALID_POLICY_TEMPLATE 		= 0x53007111; 
	public static final int DEFAULT_POLICY_TEMPLATE_NOT_FOUND = 0x53007112; 
	public static final int POLICY_TEMPLATE_ASSIGNMENT_NOT_FOUND = 0x53007113; 
	public static final int INVALID_POLICY_RESOLUTION_QUERY = 0x53007114;

	public static final int POLICY_RESOLVED_TO_DEFAULT_VALUE = 0x03007115;

	public static final int UNKNOWN_POLICY_DEFINITION 		= 0x53007116;
     
	public static final int INVALID_POLICY_RESOLUTION_RESULT = 0x53007117;
	public static final int INVALID_POLICY_TEMPLATE_ASSIGNMENT = 0x53007118;

        // Error message for invalid entdir configuration.
	public static final int INVALID_ENTDIR_CONFIGURATION 		= 0x13007119;

	public static final int INVALID_APP_DEPLOYMENT_CONFIGURATION 	= 0x13007120;

	/**
	 * Return code indicating Invalid Request Code.
	*/
	public static final int INVALID_BKUP_KEY_ACT_REQUEST_CODE      = 0x53007300;
	
	/**
	 * Return code indicating that err occured while processing backup secret.
	*/
	public static final int MULTIPLE_BKUP_SECRETS_FOUND = 0x53007301;

	/**
	 * Return code indicating that max numbers of records was exceeded
	*/
	public static final int MAX_RECORDS_EXCEED	= 0x53007302;
	
	//////////////////////////////////////////////////////////
    // return codes for messages on sending notification messages
    //////////////////////////////////////////////////////////
	public static final int MESSAGING_INVALID_MESSAGE			= 0x23007600;
	public static final int MESSAGING_INVALID_CONNECTOR		= 0x23007601;
	public static final int MESSAGING_CONNECTOR_DISABLED		= 0x23007602;
	public static final int MESSAGING_CONNECTOR_FAILED			= 0x23007603;
	public static final int MESSAGING_CONNECTOR_CONFIG_ERROR	= 0x23007604;
	public static final int MESSAGING_INVALID_ADDRESS			= 0x23007605;
	public static final int MISSING_PHONE_NUMBER                = 0x23007606;


	//////////////////////////////////////////////////////////
	// return codes for Metadata access operations 
	//////////////////////////////////////////////////////////

	/** An error occurred while parsing metadata */
	public static final int METADATA_PARSE_EXCEPTION			= 0x13007701;
	
	/** An error occurred while loading metadata */
	public static final int METADATA_NOT_FOUND_EXCEPTION		= 0x13007702;

	/** Snapshot could not be obtained */
	public static final int METADATA_SNAPSHOT_NOT_OBTAINED     = 0x13007703;
	
	/** The specified metadata key was not found */
	public static final int METADATA_KEY_NOT_FOUND				= 0x23007704;

	/** The specified metadata section was not found */
	public static final int METADATA_SECTION_NOT_FOUND			= 0x23007705;

	/** The specified metadata group was not found */
	public static final int METADATA_GROUP_NOT_FOUND			= 0x23007706;
	
	/** The specified metadata group does not have any keys defined */
	public static final int METADATA_GROUP_DOES_NOT_HAVE_KEYS	= 0x23007707;

	/** The value specified for a metadata key is not in its defined set of values. */
	public static final int METADATA_KEY_VALUE_INVALID			= 0x23007708;

	/** The specified metadata attribute was not found */
	public static final int METADATA_ATTRIBUTE_NOT_FOUND		= 0x23007709;

	//////////////////////////////////////////////////////////
	// return codes for log operations
	//////////////////////////////////////////////////////////
	public static final int SYS_LOG_FAILED										= 0x53007801;	
	public static final int LOGS_TAMPERED										= 0x23007802;
	public static final int LOGS_POSSIBLY_TAMPERED								= 0x23007803;
	public static final int INVALID_KEYSTORE										= 0x23007804;
	public static final int NO_LOGTABLEINFO_FOUND								= 0x23007805;
	
	//////////////////////////////////////////////////////////
	// return codes for Crypto operations
	//////////////////////////////////////////////////////////
	public static final int CRYPTO_FAILURE						= 0x23007901;
	public static final int ENCRYPT_FAIL						= 0x23007902;
	public static final int DECRYPT_FAIL						= 0x23007903;

	//////////////////////////////////////////////////////////
	// return codes related to RSK operations
	//////////////////////////////////////////////////////////
	public static final int MISSING_RSK  						= 0x23008001;
	public static final int SOCI_NOT_REVOKED              		= 0x53008002;

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//	authentication configuration service
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public static final int UNKNOWN_AUTH_SERVICE						= 0x53008101;
	public static final int UNKNOWN_ACCOUNT_DATA_TEMPLATE				= 0x53008102;
	public static final int UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE			= 0x53008103;
	public static final int AUTH_SERVICE_ALREADY_DEFINED				= 0x53008104;
	public static final int INVALID_AUTH_SERVICE						= 0x53008150;
	public static final int INVALID_ACCOUNT_DATA_TEMPLATE				= 0x53008151;
	public static final int INVALID_ACCOUNT_DATA_ITEM_TEMPLATE			= 0x53008152;
	public static final int UNMATCHED_ACCOUNT_DATA_TEMPLATE				= 0x53008200;
	public static final int UNKNOWN_AUTH_MECHANISM						= 0x53008250;
	public static final int UNSUPPORTED_AUTH_MECHANISM                  = 0x53008251;
	public static final int UNKNOWN_APPLICATION							= 0x53008252;
	public static final int UNKNOWN_SSO_SITE							= 0x53008253;
	public static final int INVALID_AUTH_SERVICE_GROUP					= 0x53008254;
	public static final int UNKNOWN_AUTH_SERVICE_GROUP					= 0x53008255;
	public static final int UNKNOWN_ENTDIR                              = 0x53008256;
        public static final int INVALID_ENTDIR                              = 0x53008257;
        public static final int ENTDIR_ALREADY_DEFINED                      = 0x53008258;
       public static final int PROBLEM_UPGRADE_USER = 0x53008259;
	
	public static final int UNKNOWN_DATA_STORAGE_TEMPLATE						= 0x53008301;
	
	public static final int PROV_CERT_ALREADY_EXISTS			= 0x53008400;

	public static final int WALLET_ALREADY_EXISTS				= 0x53008401;
	public static final int ACCOUNT_ALREADY_EXISTS				= 0x53008402;
	public static final int ACCOUNT_NOT_FOUND					= 0x53008403;
	public static final int INVALID_DEFAULT_ACCOUNT				= 0x53008404;
	
    ///////////////////////////////////////////////
	//	Ticket Auth
    ///////////////////////////////////////////////

	public static final int TICKET_SSL_REQUIRED					= 0x53008500;
	public static final int TICKET_ILLEGAL_CLIENT_IP			= 0x53008501;
	public static final int TICKET_ILLEGAL_CLIENT_PASSWORD		= 0x53008502;
	public static final int TICKET_ILLEGAL_SESSIONSTRING		= 0x53008503;


	///////////////////////////////////////////////
	//	ExternalTableConnector specific return codes
	///////////////////////////////////////////////		
	public static final int EXTERNAL_TABLE_CONNECTOR_DISABLED = 0x23008600;
	public static final int EXTERNAL_TABLE_CONNECTOR_NOT_INITIALIZED = 0x23008601;
	
	///////////////////////////////////////////////
	//	AD Connector specific return codes
	///////////////////////////////////////////////		
	public static final int NETBIOS_NOT_SUPPORTED = 0x23008602;
	public static final int MULTI_FOREST_AD_NOT_SUPPORTED = 0x23008603;
	public static final int INVALID_DOMAIN_TYPE = 0x23008604;
	public static final int DNS_TO_NETBIOS_CONVERSION_FAILED = 0x23008605;
	public static final int INVALID_DNS_DOMAIN = 0x23008606;

	/////////////////////////////////////////////////////
	// Wallet Return Code
	/////////////////////////////////////////////////////

	public static final int INVALID_CALLER_ID = 0x53008901;
	public static final int WALLET_IS_LOCKED = 0x53008902;
	public static final int INVALID_USER_SECRET = 0x53008903;
	
	
	/////////////////////////////////////////////////////
	// Migration related return codes
	/////////////////////////////////////////////////////
	
	public static final int MIGRATION_CONFIG_FILE_READ_FAIL = 0x53009001;
	public static final int DELHI_DATA_FILE_READ_FAIL = 0x53009002;
	public static final int MODIFY_DELHI_DATA_FILE_FAIL = 0x53009003;
	public static final int PREPARE_DATA_FOR_MIGRATION_FAIL = 0x53009004;
	public static final int XSLT_TRANSFORMATION_FAIL = 0x53009005;
	public static final int MIGRATION_CONFIG_FILE_WRONG_FORMAT = 0x53009006;
	public static final int NANJING_DATA_WRONG_FORMAT = 0x53009007;
	public static final int RECOVERY_CSK_NOT_FOUND = 0x53009008;
	public static final int SECRET_QUESTION_NOT_FOUND = 	0x53009009;
	/**
	 * The sequence goes from 0x53009009 straight to 0x53009010, leaving 0x5300900a through
	 * 0x5300900f unused.
	 */
	public static final int FETCH_NANJING_DATA_FAIL = 0x53009010;
	public static final int NANJING_DATA_FILE_READ_FAIL = 0x53009011;
	public static final int FETCH_DELHI_DATA_FAIL = 0x53009012;
	public static final int AUDIT_LOG_ACTION_NOT_FOUND = 0x53009013;
	public static final int MIGRATION_PATH_SUBKEY_NOT_FOUND = 0x53009014;
	public static final int MIGRATION_NOT_REQUIRED = 0x53009015;
	public static final int USER_ALREADY_MIGRATED = 0x53009016;
	public static final int USER_NOT_MIGRATED = 0x53009017;
	public static final int PIN_NOT_FOUND = 0x53009018;

	/////////////////////////////////////////////////////
	// Licensing related return codes
	/////////////////////////////////////////////////////
	
	public static final int LICENSE_FEATURE_NOT_LICENSED = 0x53009100;
	public static final int LICENSE_USER_COUNT_EXCEEDED = 0x53009101;
	public static final int LICENSE_ERROR = 0x53009102;		//generic license error due to malformed or invalid license information.
    
    ///////////////////////////////////////////////
    // end of IMS result codes
    ///////////////////////////////////////////////

    ///////////////////////////////////////////////
    // private constructor so object cannot be instantiated
    ///////////////////////////////////////////////
    private ResultCode() {
    }
   
    // set once the result code strings have been loaded
    private static volatile boolean isInitialized = false;

    /**
     * Loads all the ResultCode values into a string hashtable
     * This method must be called once before any of the getErrorString() methods below
     *    are called.
     */
    private static synchronized void loadResultCodeStrings() {

		// Re-checked while holding the class lock, because another thread may have finished
		// loading between the caller's check and acquiring the lock.
		if (false == isInitialized)
		{
			// Maps each Integer code value to the name of the constant that holds it.
			resultCodeStrings = new Hashtable();
	
			// getFields() returns only public fields, including inherited ones. Private statics
			// such as isInitialized, the logger and the tables are never considered.
			Field[] resultCodeFields = ResultCode.class.getFields();
			for (int i=0; i < resultCodeFields.length; i++) {
				// Only fields whose modifiers are exactly public, static and final and whose type
				// is the primitive int get mapped. A public int constant with any further
				// modifier, or one declared as Integer or long, would get no name and no localized
				// string.
				if ( (resultCodeFields[i].getType().toString().compareTo("int") == 0) && (resultCodeFields[i].getModifiers() == (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL)) ) {
					try {
				    	// For a static field, getInt ignores its object argument, so passing the
				    	// Field itself reads the same value as passing null would.
				    	Integer intCode = new Integer(resultCodeFields[i].getInt(resultCodeFields[i]));
						String newFieldName = resultCodeFields[i].getName();
						// Hashtable.put returns the name already stored for this value, which is
						// how a clash is detected. The field processed later replaces the earlier
						// name. getFields() does not promise declaration order, so which name
						// survives a clash is not fixed. Every code value must therefore be unique
						// across the whole class, not just within its section.
						String existingFieldName = (String)resultCodeStrings.put(intCode, newFieldName);
						if (existingFieldName != null) {
							logger.severe("Error: Both ResultCode." + existingFieldName +
								" and ResultCode." + newFieldName + " are mapped to " + 
								Integer.toHexString(intCode.intValue()));
							// assert fires only when the JVM runs with assertions enabled.
							// Otherwise the clash is just logged and loading goes on with the
							// later name.
							assert(false);
						}
					} catch (Exception ex) {
						logger.severe("Error in mapping ResultCode values" +
							"to strings: " + ex );
						// A field that fails here is skipped and the remaining fields are still
						// mapped. As above, the assert only has an effect with assertions enabled.
						assert(false);
					}
				}
			}	
    	}
    	// The flag is set even if some fields failed to map, so such a field stays unnamed for the
    	// life of the class and is never retried.
    	isInitialized = true;
    }
    
    // method to lazy initialise the stuff
    private static void initialize() {
		// This unlocked check avoids taking the class lock on every lookup once the table is
		// loaded. loadResultCodeStrings checks again under the lock, so concurrent first callers
		// build the table only once.
		if (false == isInitialized)
			loadResultCodeStrings();
    };
    
    /**
     * Method to return a (localized) string for a ResultCode returned by a service
     * The string is stored in a properties file.
     */
    public static String  getResourceString(int resultcode) {
        // The name lookup runs first and triggers the reflective load of the table if that has not
        // happened yet.
        String key = getErrorString( resultcode );
        if (resourceStringBundle == null) {
            // The bundle is chosen on the first call and then cached, so a later change to this
            // config value has no effect. The whole configured value becomes the language argument
            // of the Locale.
            String configLocale = ConfiguratorManager.getInstance().getConfigKeyValue("dalvilor.locale");
            if (configLocale == null) {
                // With no configured locale, getBundle resolves against the JVM default locale. If
                // no resultStrings bundle exists at all, MissingResourceException is thrown here
                // and is not caught by this method.
                resourceStringBundle = ResourceBundle.getBundle("resultStrings");
            }
            else {
                resourceStringBundle = ResourceBundle.getBundle("resultStrings", new Locale(configLocale));
            }
        }
        try {
            // The property key is the constant's field name. Renaming a constant drops its
            // localized text until the key in the properties file is renamed to match.
            return resourceStringBundle.getString(key);
        } catch (Exception ex) {
            // A name with no entry in the bundle falls back to the field name itself. For a value
            // that matches no constant, key is null, getString throws NullPointerException, and
            // null is returned.
            return key;
        }
    }
    
    /**
     * Method to return a string that corresponds to the specified error code
     */
    public static final String getErrorString( int errCode )
    {
    	initialize();
		// Returns null for an int that matches no constant.
		return (String)resultCodeStrings.get(new Integer(errCode));
	}
	
	/**
	 * Main method for testing purposes
	 */
	public static void main(String args[]) {
		// Forces the table to load once and discards the result. When run with assertions enabled,
		// a duplicate value or a reflection failure ends the run with an AssertionError, which
		// makes this a quick uniqueness check for new constants.
		ResultCode.getErrorString(ResultCode.OK);
	}

}

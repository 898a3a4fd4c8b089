/*
 * Holds the shared string keys and fixed values used across the AccessAnywhere web code. These
 * include session and request attribute names, form and query parameter names, configuration and
 * policy item keys, message keys, second-factor states and default loader class names. The class
 * is final and has a private constructor, so it is never instantiated and only its static fields
 * are used. Every field is a static final String or int set from a literal, so Java inlines each
 * value into every class that uses it, and changing a value means recompiling those classes too.
 * Some values repeat under different names, such as "password" and "IMS_SERVER_HOSTNAME", while a
 * case-sensitive match treats "enabled" and "ENABLED" as different.
 */
package dalvilor.accessanywhere.util;

/**
 * A utility class to store constants used in AccessAnywhere.
 */
public final class AanyConstants
{
    // Private constructor to prevent object creation.
    private AanyConstants()
    {
    }
    
    //Application name.
    public static final String ACCESS_ANYWHERE_APP_NAME = "AccessAnywhere";
    
    //AccessAnywhere - Generic attribute names
    public static final String SECRET_COUNT_ATTR = "numberOfSecrets";
    /**
     * The stored key is the exact string shown, which is not the camel-case form of the constant
     * name, so code that reads this attribute must go through the constant rather than retype the
     * key from the name.
     */
    public static final String FIRST_SECRET_IS_RECOVERYCODE_ATTR = "firestSecretIsRecoveryCode";
    public static final String SOAP_CLIENT_ATTR = "soapClient";
    public static final String HTTP_SESSION_ATTR = "httpSessionId";
    public static final String SESSION_STRING_ATTR = "sessionStr";
    public static final String LOGIN_USER_NAME_ATTR = "loginUserName";
    public static final String ENTERPRISE_ID_ATTR = "enterpriseId";
    public static final String ENTERPRISE_PASSWORD_ATTR = "enterprisePwd";
    public static final String ENTERPRISE_DOMAIN_ATTR = "enterpriseDomain";
    public static final String SECOND_FACTOR_ATTR = "secondFactor";
    public static final String OTP_ALLOWED_ATTR = "otpAllowed";
    public static final String MAC_ALLOWED_FOR_AAWWP_ATTR = "macAllowedForAAWWP";
    public static final String MAC_ALLOWED_FOR_USER_ATTR = "macAllowedForUser";
    public static final String IS_ADMIN_USER = "isAdminUser";
    public static final String EDIT_PROFILE_ENABLED = "editProfileEnabled";

    //OTP
    public static final String OATH_OTP_ENABLED = "oathOtpEnabled";
    public static final String OTP_SYNC_TEXT = "otpSyncText";
    public static final String NUM_SAMPLE_OTPS = "numSampleOtps";
    public static final String RESET_OTP_TOKEN = "resetOtpToken";
    public static final String GET_OTP_SEED = "getOtpSeed";

    //Attribute names related to accounts user information    
    public static final String PASSWORD_ATTR = "password";
    public static final String CSK_ATTR = "csk";
    public static final String ACCOUNTS_ATTR = "accounts";
    public static final String SECRET_QUESTION_ATTR = "secretQuestion";
    public static final String OTP_SENT_ATTR = "otpSent";
    public static final String PRIVATE_KEY = "provPrivateKey";
    /**
     * The key is sociId, which does not follow from the constant name, so lookups must use this
     * constant.
     */
    public static final String RECOVERY_SOCI_ID = "sociId";

    //Second factor states
    public static final String SECOND_FACTOR_NOT_REQUIRED = "notRequired";
    public static final String SECOND_FACTOR_COMPLETED = "completed";
    public static final String SECOND_FACTOR_PENDING = "pending";
    
    //Query parameters
    public static final String SELECTED_SIDEBAR_PARAM = "selected";
    public static final String AUTHORIZATION_CODE_PARAM = "authcode";
    public static final String MESSAGE_PARAM = "message";
    public static final String RESULT_MESSAGE = "rm";
    public static final String USB_KEY_WARNING_PARAM = "hasUsbKey";
    public static final String DIR_PASSWORD_IN_WALLET_NOT_UPDATED = "dirPwdInWalletNotUpdated";
    public static final String DIRECTORY_PASSWORD_ALREADY_UPDATED = "dirPwdAlreadyUpdated";
    public static final String POLICY_ID_PARAM = "policyId";
    /**
     * The two data format values differ by a hyphenated prefix, so equals against
     * DATA_FORMAT_DELHI does not match DATA_FORMAT_PRE_DELHI, while a test with endsWith or
     * contains on Delhi would match both.
     */
    public static final String DATA_FORMAT_DELHI = "Delhi";
    public static final String DATA_FORMAT_PRE_DELHI = "pre-Delhi";

    /**
     * Parameter name that carries one of the two data format values above; it starts with a
     * capital letter, unlike most parameter names here, and request parameter names are matched
     * case-sensitively.
     */
    public static final String DATA_FORMAT_PARAM = "DataFormat";

    //Parameter that indicates an invalid recovery answer.
    public static final String INVALID_SECRET_PARAM = "question_with_invalid_answer";
    public static final String ACCOUNT_CLASS_PARAM = "acctClass";
    public static final String APP_NAME_PARAM = "appName";
    public static final String REFRESH_OPENER_PARAM = "refresh";
    /**
     * Account type values are capitalised, so compare them with equals against these constants
     * rather than against lowercased text.
     */
    public static final String ACCOUNT_TYPE_ENTERPRISE = "Enterprise";
    public static final String ACCOUNT_TYPE_PERSONAL = "Personal";
    public static final String PASSWORD_FIELD_STATUS = "status_of_password_field";
    public static final String FAILED_SECRET_QUESTIONS = "failed_secret_questions";
    public static final String COMMENTS_PARAM = "comments";
    public static final String ERROR_DETAILS_PARAM = "errorDetails";
    public static final String USER_EMAIL_PARAM = "userEmail";
    //Form elements
    public static final String USERNAME_PARAM = "username";
    /**
     * Same string as PASSWORD_ATTR; they are separate constants, so changing one leaves the other
     * at the old value, and code that used them interchangeably would stop matching.
     */
    public static final String PASSWORD_PARAM = "password";
    public static final String RECOVERYCODE_PARAM = "recoveryCode";
    public static final String CONFIRM_PASSWORD_PARAM = "confirmPassword";
    public static final String AD_DOMAIN_PARAM = "adDomain";
    public static final String USER_NAME_LABEL_PARAM = "userNameLabel";
    public static final String OTP_PARAM = "otp";

    public static final String ORIGIN_URL_PARAM = "originUrl";
    public static final String SITE_URL_PARAM = "siteUrl";
    public static final String PREFIX_URL_PARAM = "prefixUrl";
    public static final String SETUP_URL_PARAM = "setupUrl";
    public static final String SEND_HIDDEN_FIELDS_PARAM = "sendHiddenFields";
    public static final String USE_CANNED_PAGE_PARAM = "useCannedPage";
    public static final String CANNED_PAGE_NAME_PARAM = "cannedPageName";
    
    public static final String FORM_NAME_PARAM = "formName";
    public static final String IFRAME_NAME = "iframeName";
    public static final String LOGIN_FIELD_NAME_PARAM = "loginField";
    public static final String PASSWORD_FIELD_NAME_PARAM = "passwordField";
    public static final String BASIC_AUTH_SUPPORTED_PARAM = "basicAuth";

    /**
     * The value is the same text as the constant name, unlike the camel-case attribute and
     * parameter names above it.
     */
    public static final String ENCRYPT_TRANSFORMATION_DELHI = "ENCRYPT_TRANSFORMATION_DELHI";

    //Parameter Seperator
    public static final String PARAM_SEPARATOR = "*&^#&*^#^#*@&()&#";
    
    //JSP button styles
    public static final String BUTTON_SIZE = "style='width: 12em;'";
    public static final String BUTTON_SIZE_SMALL = "style='width: 6em;'";

    
    //These are POST parameters to the servlets called by the new interface.
    public static final String DISPLAY_APPLICATION_PARAM = "dispApp";
    public static final String DUMMY_DISPLAY_APPLICATION_PARAM = "dummyDispApp";
    public static final String ACTION_PARAM = "action";
    public static final String UNIQUE_PARAM = "uniqueParam";
    public static final String DISPLAY_METHOD_PARAM = "dispMethod";
    public static final String COUNTRY_CODE_PARAM = "countryCode";
    public static final String PHONE_NUMBER_PARAM = "phoneNumber";
    public static final String AREA_CODE_PARAM = "areaCode";
    public static final String ONE_OF_N_ANSWER_PARAM = "oneOfNAnswer";
    public static final String EMAIL_ADDRESS_PARAM = "emailAddress";

    //Policy ids
    public static final String POLICY_SECOND_FACTOR = "pid_accessanywhere_second_factor_enabled";
    public static final String POLICY_MOBILE_AUTH = "pid_mac_auth_enabled";
    
    // WebApplicationUtil Configuration Items.
    public static final String CONFIG_TIMEOUT_MINS = "SESSION_TIMEOUT_MINUTES";
    public static final String CONFIG_SERVER_HOSTNAME = "IMS_SERVER_HOSTNAME";
    public static final String CONFIG_SERVER_PORT = "IMS_SERVER_SSL_PORT";
    public static final String CONFIG_SMTP_SERVER = "FEEDBACK_SMTP_SERVER";
    public static final String CONFIG_SMTP_USER = "FEEDBACK_SMTP_USERNAME";
    public static final String CONFIG_SMTP_PASS = "FEEDBACK_SMTP_PASSWORD";
    public static final String CONFIG_SMTP_EMAIL = "FEEDBACK_EMAIL_ADDRESS";
    public static final String CONFIG_HELPDESK_CONTACT = "HELP_DESK_CONTACT";
    public static final String CONFIG_HELPDESK_PERSON = "HELP_DESK_PERSON";
    public static final String CONFIG_OTP_PASSWORD = "AUTH_OTP_ACCESS_PASSWORD";
    public static final String CONFIG_DEFAULT_DISPLAY = "DEFAULT_DISPLAY_METHOD";
    public static final String CONFIG_ENABLE_CLIPBOARD = "ENABLE_CLIPBOARD_METHOD";
    public static final String CONFIG_PASSWORD_DISP_TIME = "PASSWORD_DISPLAY_SECONDS";
    /**
     * Same key as CONFIG_SERVER_HOSTNAME, so both constants read the one IMS_SERVER_HOSTNAME item,
     * and changing either value alone would make them read different items.
     */
    public static final String CONFIG_IMS_HOSTNAME = "IMS_SERVER_HOSTNAME";
    public static final String CONFIG_EDIT_PROFILE = "EDIT_MAC_PROFILE_ALLOWED";

    //AccessAnywhere MAC config item names.
    public static final String MAC_MESSAGE_PREFIX = "MAC_MESSAGE_PREFIX";
    public static final String MAC_MESSAGE_SUBJECT = "MAC_MESSAGE_SUBJECT";
    public static final String MAC_NAME = "MAC_NAME";
    
    //Property names in the transformation element of a response frame
    public static final String TRANSFORMATION_XML_ATTR = "transformation";
    public static final String PRIVATE_KEY_XML = "prEncKey";

    /**
     * The key read is ACCESS_THROUGH_SSL_VPN_ONLY, which is not the constant's own name.
     */
    public static final String ACCESSANYWHERE_ON_SSL_VPN = "ACCESS_THROUGH_SSL_VPN_ONLY";
    public static final String SUPPORT_SECOND_FACTOR_LOGIN = "SUPPORT_SECOND_FACTOR_LOGIN";
    /**
     * WINLOGON_APP_NAME_KEY is a configuration key, while WINLOGON_AC_NAME on the next line is a
     * fixed lowercase value, so the two are not interchangeable.
     */
    public static final String WINLOGON_APP_NAME_KEY = "WINLOGON_APP_NAME";
    public static final String WINLOGON_AC_NAME = "winlogon";
    public static final String NUM_DISPLAYABLE_USERID_CHARACTERS_KEY = "NUM_DISPLAYABLE_USERID_CHARACTERS";

    //Message and text config item names.
    public static final String LOG_OFF_MESSAGE = "LOG_OFF_MESSAGE";
    public static final String APPLICATION_FIELD_TEXT = "APPLICATION_FIELD_TEXT";
    public static final String PASSWORD_FIELD_TEXT = "PASSWORD_FIELD_TEXT";
    public static final String WALLET_FIELD_TEXT = "WALLET_FIELD_TEXT";
    public static final String FAILED_EDIT_PASSWORD_MESSAGE = "FAILED_EDIT_PASSWORD_MESSAGE";
    public static final String FAILED_AUTO_INJECT_MESSAGE = "FAILED_AUTO_INJECT_MESSAGE";
    public static final String FAILED_CONTACT_APPLICATION_MESSAGE = "FAILED_CONTACT_APPLICATION_MESSAGE";
    public static final String FAILED_FETCH_PASSWORD_MESSAGE = "FAILED_FETCH_PASSWORD_MESSAGE";
    public static final String FAILED_ADD_ACCOUNT_MESSAGE = "FAILED_ADD_ACCOUNT_MESSAGE";
    public static final String ACCESS_DENIED_MESSAGE = "ACCESS_DENIED_MESSAGE";
    public static final String FORGOT_PASSWORD_MESSAGE = "FORGOT_PASSWORD_MESSAGE";
    public static final String SECRET_QUESTION_MESSAGE = "SECRET_QUESTION_MESSAGE";
    public static final String INCORRECT_SECRET_MESSAGE = "INCORRECT_SECRET_MESSAGE";
    public static final String ACCESS_SCRIPT_AUTO_RELOAD = "ACCESS_SCRIPT_AUTO_RELOAD";
    public static final String USER_NAME_EMPTY_MESSAGE = "USER_NAME_EMPTY_MESSAGE";
    public static final String PASSWORD_EMPTY_MESSAGE = "PASSWORD_EMPTY_MESSAGE";
    public static final String PASSWORD_ENTRY_MISMATCH_MESSAGE = "PASSWORD_ENTRY_MISMATCH_MESSAGE";
    public static final String SET_DEFAULT_USER_FAILED_MESSAGE = "SET_DEFAULT_USER_FAILED_MESSAGE";
    public static final String DELETE_DEFAULT_USER_FAILED_MESSAGE = "DELETE_DEFAULT_USER_FAILED_MESSAGE";
    public static final String DELETE_USER_FAILED_MESSAGE = "DELETE_USER_FAILED_MESSAGE";
    public static final String NO_APP_PWDS_EDITABLE_MESSAGE = "NO_APP_PWDS_EDITABLE_MESSAGE";
    public static final String SELECT_APPLICATION_MESSAGE = "SELECT_APPLICATION_MESSAGE";
    public static final String SELECT_ONE_APPLICATION_MESSAGE = "SELECT_ONE_APPLICATION_MESSAGE";
    
    /**
     * These match the text that Boolean.toString produces, so String.valueOf(true).equals(TRUE)
     * holds, and Boolean.parseBoolean also accepts them, ignoring case.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String USE_TAG_NAME = "useTagName";
    
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    
    //Run Time Policy items.
    public static final String SYNC_REPEAT_INTERVAL_IN_SEC = "SYNC_REPEAT_INTERVAL_IN_SEC";
    public static final String SYNC_RETRY_INTERVAL_IN_SEC = "SYNC_RETRY_INTERVAL_IN_SEC";
    public static final String SYNC_NUM_RETRIES = "SYNC_NUM_RETRIES";
    
    //Sync related constants.
    public static final String AANY_SYNC_BAG_NAME = "attrBagAanySyncAll";
    
    //Name of the policy attribute we store the policy object as.
    public static final String POLICY_OBJECT = "policy_object";    
    public static final String ID_TAG = "id";
    public static final String HIDDEN_FIELD_NAMES = "hiddenFieldNames";
    public static final String USE_COOKIE_HEADER = "useCookieHeader";

    public static final String ACCESS_SCRIPT_LOCAL_PATH = "ACCESS_SCRIPT_LOCAL_PATH";
    
    //The two types of password displays
    public static final String PASSWORD_DISPLAY_SHOW = "show";
    public static final String PASSWORD_DISPLAY_CLIPBOARD = "clipboard";
    
    // sso page related params.
    public static final String SSO_SITE_LOADER = "SSO_SITE_LOADER";
    public static final String CANNED_PAGES_FILE_LOADER = "CANNED_PAGES_FILE_LOADER";
    public static final String CANNED_PAGES_PATH = "CANNED_PAGES_PATH";
    /**
     * A fully qualified class name held as text, so the compiler does not check it; if that class
     * is renamed or moved, this string must be changed by hand.
     */
    public static final String DEFAULT_SSO_SITE_LOADER = "dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteSoapLoader";
    
    //Other functional data item related params.
    public static final String APPLICATION_LOADER = "APPLICATION_LOADER";
    /**
     * Like the SSO site loader default, this is a class name in dot form that the compiler does
     * not check.
     */
    public static final String DEFAULT_APPLICATION_LOADER = "dalvilor.ims.accountinfo.application.ApplicationSoapLoader";
    
    public static final String SYSTEM_POLICY_LOADER = "SYSTEM_POLICY_LOADER";
    /**
     * Another unchecked class name in dot form, to be kept in step with the class it names.
     */
    public static final String DEFAULT_SYS_POLICY_LOADER = "dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesSoapLoader";
    
    public static final String STORAGE_TEMPLATE_LOADER = "STORAGE_TEMPLATE_LOADER";
    /**
     * Another unchecked class name in dot form, to be kept in step with the class it names.
     */
    public static final String DEFAULT_STORAGE_TPL_LOADER = "dalvilor.ims.accountinfo.templates.StorageTemplateSoapLoader";
    
    public static final String AANY_DEPLOYED_OUTSIDE_IMS_KEY = "AANY_DEPLOYED_OUTSIDE_IMS";

    // Config item for the SSO site file loader.
    public static final String SSO_SITE_FILE_LOADER = "SSO_SITE_FILE_LOADER";

    // Values indicating whether the SSO site file loader is enabled or disabled
    public static final String SSO_SITE_FILE_LOADER_ENABLED = "enabled";
    public static final String SSO_SITE_FILE_LOADER_DISABLED = "disabled";

    // Values indicating whether the canned pages file loader is enabled or disabled
    public static final String CANNED_PAGES_FILE_LOADER_ENABLED = "enabled";
    public static final String CANNED_PAGES_FILE_LOADER_DISABLED = "disabled"; 
    
    //Accessassisstant Titles
    public static final String TITLE_ACCESSASSISTANT =  "AccessAssistant";
    /**
     * This title contains a space, so it must be encoded if it is placed in a URL; the other title
     * has none.
     */
    public static final String TITLE_WEB_WORKPLACE =  "Web Workplace";
    public static final String TITLE_TYPE_PARAM = "titleType";
    
    //Web Work Place 
    public static final String WEB_WORKPLACE_ENABLED_KEY = "WEB_WORKPLACE_ENABLED";
    
    // Item used to figure out which SMS connector to use.
    public static final String SMS_CONNECTOR_NAME_KEY = "SMS_CONNECTOR_NAME";
    
    //The email connector name.
    public static final String EMAIL_CONNECTOR_NAME_KEY = "EMAIL_CONNECTOR_NAME";

    //The connector name parameter.
    public static final String CONNECTOR_PARAM = "connector";
    
    //Webaa relevant system properties.
    public static final String CANNED_PAGES_PATH_SYS_PROPERTY = "webaa.cannedPagesPath";
    public static final String WEB_AA_SCRIPTS_PATH_SYS_PROPERTY = "webaa.scriptsPath";
    
    public static final String IMS_SERVICE_URL = "IMS_SERVICE_URL";
    
    public static final String MANAGE_SSO_SITES_ENABLED_KEY = "MANAGE_SSO_SITES_ENABLED";
    
    /**
     * Uppercase, so under equals it does not match the lowercase enabled used by the file loader
     * values, though equalsIgnoreCase treats the two as the same.
     */
    public static final String ENABLED = "ENABLED";
    
    public static final String DISABLED = "DISABLED";
    
    public static final String LOCKED_OUT_MESSAGE = "LOCKED_OUT_MESSAGE";
    
    public static final String MAC_ERROR_MESSAGE = "MAC_ERROR_MESSAGE";
    
    public static final String OTP_INVALID_MESSAGE = "OTP_INVALID_MESSAGE";
    
    public static final String OTP_ERROR_MESSAGE = "OTP_ERROR_MESSAGE";

    public static final String AUTHSERVICE_ERROR_MESSAGE = "AUTHSERVICE_ERROR_MESSAGE";
    
    public static final String APPLICATION_ERROR_MESSAGE = "APPLICATION_ERROR_MESSAGE";
    
    public static final String AUTHSERVICE_SUCCESS_MESSAGE = "AUTHSERVICE_SUCCESS_MESSAGE";
    
    public static final String APPLICATION_SUCCESS_MESSAGE = "APPLICATION_SUCCESS_MESSAGE";
    
    public static final String ACCESSPROFILE_SUCCESS_MESSAGE = "ACCESSPROFILE_SUCCESS_MESSAGE";
    
    public static final String ACCESSPROFILE_ERROR_MESSAGE = "ACCESSPROFILE_ERROR_MESSAGE";
    
    /**
     * The key read is NO_MSG_CONNECTOR_ERROR_MESSAGE, which is longer than the constant name, so
     * search for this value, not the constant name, to find the message item.
     */
    public static final String NO_MSG_CONN_ERROR_MESSAGE = "NO_MSG_CONNECTOR_ERROR_MESSAGE";

    public static final String CHOOSE_FROM_OPTIONS_MESSAGE = "CHOOSE_FROM_OPTIONS_MESSAGE";
    
    //Generic constants for the <FIELD_x> tags
    public static final String FIELD_PREFIX = "FIELD_";
    public static final String DISPLAY_SUFFIX = "_DISPLAY_NAME";
    public static final String DESCRIPTION_SUFFIX = "_DESCRIPTION";
    
    //IMS Role constants.
    public static final int ROLE_HELPDESK = 5;
    public static final int ROLE_IMS_ADMIN = 6;
    
    // PDA_ENABLED for the user.
    public static final String PDA_ENABLED = "pda";
    
    //Module to IMS: Related constants.
    public static final String REASON_FOR_PASSWORD_RESET = "REASON_FOR_PASSWORD_RESET";
    
    public static final String PASSWORD_SYNC_ENABLED = "PASSWORD_SYNC_ENABLED";
    
    /**
     * The key is PASSWORD_SYNC_IN_PROGRESS, not a form of the constant name.
     */
    public static final String PASSWORD_SYNC_DURING_LOGON = "PASSWORD_SYNC_IN_PROGRESS";
    
    public static final String PASSWORD_SYNC_SECRET = "PASSWORD_SYNC_SECRET";
    
    public static final String AUTH_CODE_VERIFIED = "AUTH_CODE_VERIFIED";
    
    /**
     * Each of these uppercase result strings equals its own constant name and must be matched
     * exactly.
     */
    public static final String WRONG_USER_OR_PASSWORD = "WRONG_USER_OR_PASSWORD";
    
    public static final String USER_IS_LOCKED = "USER_IS_LOCKED";
    
    public static final String USER_IS_REVOKED = "USER_IS_REVOKED";
    
    public static final String INVALID_AUTH_CODE = "INVALID_AUTH_CODE";
}

package dalvilor.util.config;

/**
 * Class to store constants for ConfigKey names that are used globally, and
 * to insure that there is only once place where the actual string value is
 * hard-coded
 */


public final class ConfigKeyNames {
    
    /** Number of Kbytes of logs to keep in memory at a given time */
    public static final String LOGS_KEPT_IN_MEM_KB =
        "dalvilor.log.logsToKeepInMemoryKB";

    /**
     * String config value for storing the location of the policy
     * configuration XML config file.
     */
    public static final String POLICY_CONFIG_FILE =
        "dalvilor.ims.ui.policyConfigFile";

    /**
     * Email server username config value for storing the user name needed to
     * authenticate against the SMTP server.
     */
    public static final String SMTP_USERNAME =
        "dalvilor.mail.smtp.userName";

    /**
     * Email server password config value for storing the password needed to
     * authenticate against the SMTP server.
     */
    public static final String SMTP_PASSWORD =
        "dalvilor.mail.smtp.password";

    /**
     * Email server config value for storing the address and port of the
     * SMTP server.
     */
    public static final String SMTP_SERVER =
        "dalvilor.mail.smtp.server";

    /**
     * Email server config value for storing the "From" address to be used for
     * outgoing emails.
     */
    public static final String SMTP_FROM_ADDRESS =
        "dalvilor.mail.smtp.fromAddress";

    /** The email to which feedbacks are to be sent */
    public static final String FEEDBACK_EMAIL =
            "dalvilor.mail.feedbackAddress";

    /** List of custom policies specified in the UI */
    public static final String CUSTOM_UI_POLICIES =
            "dalvilor.ims.ui.customPolicies";

    /**
     * List of custom attributes specified in the UI
     */
    public static final String CUSTOM_UI_ATTRIBUTES =
            "dalvilor.ims.ui.customAttributes";

    /**
     * An IMS config item that stores what entries should be searchable on
     * the user admin log UI, as a comma delimited list of event codes
     */
    public static final String USER_ADMIN_SEARCH_LOGS =
            "dalvilor.ims.log.UserAdminLog.SearchableEventCodes";

    /**
     * An IMS config item that stores what entries should be displayed on the
     * user admin log UI, as a comma delimited list of event codes
     */
    public static final String USER_ADMIN_DISPLAY_LOGS =
            "dalvilor.ims.log.UserAdminLog.DisplayEventCodes";

    /**
     * A config key name with the allowed number of entries to be displayed on the
     * Log viewer on the user admin app
     */
    public static final String USER_ADMIN_LOGS_PER_PAGE =
            "dalvilor.ims.log.UserAdminLog.ResultsPerPage";

    /** List of account classes for OTP binding. */
    public static final String OTP_BINDING_ACCOUNT_CLASSES = "auth.otp.accountClasses";

    /** The attribute to use to do User to Template assignment. */
    public static final String TEMPLATE_ASSIGNMENT_ATTRIBUTE = "dalvilor.ims.ui.templateAsgAttribute";

    /** The Active Directory attribute to use to match against an IMS attribute. */
    public static final String SINGLE_ATTR_MATCHER_AD_ATTR = "ad.ims.singleAttrMatcher.adAttr";

    /** The IMS attribute to use to match against an Active Directory attribute. */
    public static final String SINGLE_ATTR_MATCHER_IMS_ATTR = "ad.ims.singleAttrMatcher.imsAttr";

    /** The list of classes to use for attribute matching. */
    public static final String ATTR_MATCHER_CLASSES = "ad.ims.AttrMatcher.classes";

    /** OTP no-sync window. */
    public static final String OTP_NO_SYNC_WINDOW = "auth.otp.noSyncWindow";

    /** OTP look ahead window used for synchronization. */
    public static final String OTP_LOOK_AHEAD_FOR_SYNC = "auth.otp.look_ahead_for_sync";

    /** Property name for the authcode Self Service Handler Class */
    public static final String AUTHCODE_SELFSERVICE_HANDLER = "dalvilor.ims.authcode.selfService.userSecret.handler";

     /** Property name for the authcode Self Service SMS Connector */
    public static final String AUTHCODE_SELFSERVICE_SMS_CONNECTOR = "dalvilor.ims.authcode.selfService.sms.connector";

    /** Property name for the Self Service Handler Class's userSecretAttrName property */
    public static final String AUTHCODE_SELFSERVICE_HANDLER_USER_SECRET_ATTR_NAME =
        "dalvilor.ims.authcode.selfService.userSecret.handler.userSecretAttrName";

    /** Property name for SelfService User Secret Handler's userPhoneNumberAttrName property */
    public static final String AUTHCODE_SELFSERVICE_HANDLER_USER_PHONE_ATTR_NAME =
        "dalvilor.ims.authcode.selfService.userSecret.handler.userPhoneNumberAttrName";

    /** String name value for the property name for the log server type */
    public static final String LOG_SERVER_TYPE =
        "dalvilor.ims.log.serverType";

    /** Search attributes for the provisioning agent */
    public static final String PROVISIONING_SEARCH_ATTRS =
            "provisioning.activeDirectory.searchAttributes";
    
    /** Whether Provisioning is enabled or not */
    public static final String PROVISIONING_ENABLED =
        "provisioning.enabled";
    
    /** The Subject line for email message when the Provisioning sends the password to the users */
    public static final String PROVISIONING_PWD_DELIVERY_SUBJECT =
        "provisioning.passwordDelivery.subject";

    /** Template for email message when provisioning sends password */
    public static final String PROVISIONING_PWD_DELIVERY_BODY =
        "provisioning.passwordDelivery.body";

    /** Maximum number of worker threads */
    public static final String PROVISIONING_MAX_WORKER_THREADS =
        "provisioning.max.worker.threads";
    
    /** Poll interval for a queue */
    public static final String PROVISIONING_QUEUE_POLL_MSECS =
        "provisioning.queue.poll.msecs";
    
    /** Type of queue to use for provisioning */
    public static final String PROVISIONING_QUEUE_TYPE =
        "provisioning.queue.type";
    
    /** List of enterprise directories to be provisioned to IMS */
    public static final String PROVISIONING_ENT_DIR_ID_LIST =
        "provisioning.enterprise.directory.id.list";

    /** Config value to determine the default policy for nonCertAuthentication objects */
    public static final String NON_CERT_AUTH_DEFAULT_POLICY =
            "dalvilor.ims.service.nonCertAuthentication.allowAllByDefault";

    /** IMS Role to assign to the users */
    public static final String ROLE_ASSIGNMENT_IMS_ROLE =
            "dalvilor.ims.service.roleAssignment.imsRole";

    /** The attribute to look for in Active Directory */
    public static final String ROLE_ASSIGNMENT_AD_ATTR_NAME =
            "dalvilor.ims.service.roleAssignment.adAttributeName";

    /** The value the attribute must have for the role to be assigned */
    public static final String ROLE_ASSIGNMENT_AD_ATTR_VALUE =
            "dalvilor.ims.service.roleAssignment.adAttributeValue";

    /** Whether automatic role assignment has been turned on or not */
    public static final String ROLE_ASSIGNMENT_AUTO_ASSIGNMENT =
            "dalvilor.ims.service.roleAssignment.autoAssignment";

    /** The database schema to connect to and the user id to use when logging in to the database. */
    public static final String DS_IMS_RDB_SCHEMA = "ds.ims.rdb.schema";
    /**
     * Shares the comment above with the schema key. Like every public field here, this name must
     * appear as a config_key in imsMetaData.xml unless ConfigKeyNamesTest excludes it.
     */
    public static final String DS_IMS_RDB_USER_ID = "ds.ims.rdb.userid";

    /** The password for the IMS database. */
    public static final String DS_IMS_RDB_PASSWD = "ds.ims.rdb.passwd";

    /** The challenge response authentication types for stage 1 and stage 2. */
    public static final String OTP_CHALLENGE_RESPONSE_STAGE_1_AUTH_TYPES =
                                    "auth.otp.challengeResponse.stage1.authTypes"; 
    /**
     * Stage 2 counterpart of the key above.
     */
    public static final String OTP_CHALLENGE_RESPONSE_STAGE_2_AUTH_TYPES =
                                    "auth.otp.challengeResponse.stage2.authTypes";

    /** The Enterprise Directory attribute that stores the user mac address. */
    public static final String MAC_REQUEST_ENTERPRISE_DIR_ATTR = "auth.otp.macRequestEnterpriseDirectoryAttr";

    /** The Enterprise Directory attribute values that are allowed in the attribute that stores the user mac address. */
    public static final String MAC_REQUEST_ENTERPRISE_DIR_ATTR_ALLOW_VALUES = "auth.otp.macRequestEnterpriseDirectoryAttrAllowValues";


    /**
     * An IMS config item that stores the enterprise ID attribute name, which uniquely identify users, that
     * will be used during registration.
     */
    public static final String ENTERPRISE_ID_ATTRIBUTE = 
            "dalvilor.ims.service.registration.EnterpriseIdAttribute";

    /**
     * The name of the default search connector
     */
    public static final String DEFAULT_SEARCH_CONNECTOR =
            "dalvilor.ims.DefaultConnector";

    /**
     * The db type
     */
    public static final String IMS_DB_TYPE = "dalvilor.ims.DatabaseType";
    /**
     * Database keys follow ds.<store>.rdb.<item>, with ims and ims_log naming two stores. Any
     * public field added to this class must be a static String, because the test reads every
     * public field with get(null) and casts it to String.
     */
    public static final String IMS_DB_DRIVER_NAME = "ds.ims.rdb.jdbc_driver";
    public static final String IMS_LOG_DB_NAME = "ds.ims_log.rdb.name";
    public static final String IMS_LOG_DB_DRIVER_NAME = "ds.ims_log.rdb.jdbc_driver";
    public static final String IMS_LOG_DB_SCHEMA = "ds.ims_log.rdb.schema";
    public static final String IMS_LOG_DB_URI = "ds.ims_log.rdb.uri";
    public static final String IMS_DB_NAME="ds.ims.rdb.name";
    public static final String IMS_DB_URI="ds.ims.rdb.uri";

    /**
     * Config item that allows external form based login to be enabled.
     */
    public static final String EXTERNAL_FORM_BASED_LOGIN = "dalvilor.ims.ui.enableExternalFormBasedLogin";

    /**
     * Config item that limits the number of entries shown on the User Admin UI
     */
    public static final String NUMBER_OF_DISPLAY_ENTRIES = "dalvilor.ims.ui.NumDisplayEntries"; 

    /*
     * The number of display lines options that is shown to the drop-down box
     * on the user admin console.
     */
    public static final String CHOICES_NUM_DISPLAY_ENTRIES_PER_PAGE =
            "dalvilor.ims.ui.NumDisplayEntriesPerPageChoices";


    /** String value of the ConfigKeyName that stores Active Directory attribute names. */
    public static final String MACHINE_AD_ATTRIBUTES =
        "dalvilor.ims.machine.adAttributes";

    /** String value of the ConfigKeyName that stores the filter to use for searching in AD.. */
    public static final String MACHINE_AD_ATTRIBUTES_SEARCH_FILTER =
        "dalvilor.ims.machine.adAttributes.searchFilter";

    /** The name of the IMS config item that stores the license install timestamp */
    public static final String LICENSE_INSTALL_TIMESTAMP = "dalvilor.ims.license.install.timestamp";

    /** The name of the IMS config item that stores the keystore location */
    public static final String KEYSTORE_LOCATION = "dalvilor.ims.keystoreLocation";

    /** Dummy private constructor to prevent instantiation */
    private ConfigKeyNames() {
    }
}

package dalvilor.accessanywhere.util;

/**
 * Enum of IMS Service names that can be accessible
 * thru AccessAnywhere.
 *
 */
public class ImsServiceNames {

     //Utility Services available to All Users
     public static final String    PUBLIC_POLICY_SERVICE = "PublicPolicyService";

     // AccessAnywhere Services
     public static final String    POLICY_SERVICE          = "PolicyService";
     /**
      * Constants are compared by content. Renaming a constant is harmless, but changing a value
      * changes the service name string produced.
      */
     public static final String    DOWNLOAD_SERVICE        = "DownloadService";
     public static final String    SELFADMIN_SERVICE       = "SelfAdmin";
     public static final String    CERTADMIN_SERVICE       = "CertAdmin";
     public static final String    REGISTRATION_SERVICE    = "SoftKeyRegistration";
     public static final String    SELF_HELP_SERVICE       = "SelfHelpService";
     public static final String    NON_CERT_AUTHENTICATION = "NonCertAuthentication";

}

/*
 * Holds the string keys passed to SoapClient.getImsService to pick a SOAP service proxy, which the
 * caller then casts to the matching proxy type. Each constant is a fixed service name, and the
 * class has no behavior of its own.
 */
package dalvilor.accessanywhere;

public class ImsServiceNames
{
	public static final String PUBLIC_POLICY_SERVICE = "PublicPolicyService";
	public static final String POLICY_SERVICE = "PolicyService"; 
	public static final String DOWNLOAD_SERVICE = "DownloadService";
	public static final String SELFADMIN_SERVICE = "SelfAdmin";
	public static final String CERTADMIN_SERVICE = "CertAdmin";
	public static final String REGISTRATION_SERVICE = "SoftKeyRegistration";
	public static final String SELF_HELP_SERVICE = "SelfHelpService";
	public static final String NON_CERT_AUTHENTICATION = "NonCertAuthentication";
	public static final String USER_ACTIVITY_LOG = "UserActivityLog";
	public static final String SYCHRONIZATION = "Synchronization";
	public static final String SERVER_INFO = "ServerInfo";
	 
}

package dalvilor.accessanywhere.rproxy;

import org.apache.commons.chain.Command;
import org.apache.commons.configuration.Configuration;

/**
* Represents one interface for the handling of the configuration
* of the revproxy.
*/
public interface ProxyConfig
{
	/* Version of the application */
	public static final String VERSION = "version";
			
	/* Maximum number of allowed connections per host.  */
	public static final String CLIENT_MAX_CONNS_PER_HOST = "client[@maxConnectionsPerHost]";
	
	/* Maximum number of allowed total connections. */
	public static final String CLIENT_MAX_TOTAL_CONNS = "client[@maxTotalConnections]";
	
	/* Flag to indicate whether the outgoing HTTP requests should be sent via a backend proxy */
	public static final String CLIENT_PROXY_ENABLED = "client.proxy[@enabled]";

	/* Host at which the backend proxy is running */
	public static final String CLIENT_PROXY_HOST = "client.proxy[@host]";

	/* Port number on which the backend proxy is listening */
	public static final String CLIENT_PROXY_PORT = "client.proxy[@port]";	
	
	/* Name of the 'pre-request' chain */
	public static final String PRE_REQUEST_CHAIN_NAME = "pre.request.chain";
	
	/* Name of the 'post-request' chain */
	public static final String POST_REQUEST_CHAIN_NAME = "post.request.chain";
	
	/* Default catalog used to lookup the applicable proxy */
	public static final String DEFAULT_CATALOG_ID    = "default";
	
	/* URL of the Web AA login servlet */
	public static final String AUTH_SERVLET_URL = "auth";

	/* URL of the Web AA fetch credentials servlet */
	public static final String FETCH_SERVLET_URL = "fetch";
	
	/* Attribute that holds the authentication realm information */	
	public static final String REQATTR_REALM 	= "REALM";
	
	/* Attribute that holds the target URL information */
	public static final String REQATTR_TARGET	= "TARGET";

	/* Attribute that holds the authentication method information */
	public static final String REQATTR_METHOD	= "METHOD";
	
	/* Attribute that holds the authentication URL prefix information */
	public static final String REQATTR_AUTH_URL_PREFIX = "AUTH_URL_PREFIX";
	
	/*
	* Utility methods	
	*/

	/**
	* Retrieves the configuration
	*/
	public Configuration getConfig();
	
	/**
	* Retrieves the chain command
	*/
	public Command getChain(String urlPath);

	/**
	* Retrieves the chain command corresponding to the specified
	* chain type in the catalog corresponding to the specified proxy URI
	* @param proxyUri The <code>ProxyURI</code> to check for the 
	* catalog identifier
	* @param chainType The type of chain to retrieve
	*/
	public Command getChain(ProxyURI proxyUri, String chainType);
	
	public Object get(String propName);
	
	public String getString(String propName);
		
	public boolean getBoolean(String propName);
		
	/**
	 * defaultValue is returned when the key is absent. ProxyClient passes -1 and treats it as "not
	 * configured", so -1 cannot serve as a real port or connection limit.
	 */
	public int getInt(String propName, int defaultValue);
	
}

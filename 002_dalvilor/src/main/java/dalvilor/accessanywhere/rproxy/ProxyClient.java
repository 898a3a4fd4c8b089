package dalvilor.accessanywhere.rproxy;


import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.auth.AuthPolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

/**
* The proxy client sends the client request to target server and accepts the server's reply
*/
public class ProxyClient 
{	
	protected static Logger logger = Logger.getLogger(ProxyClient.class.getName());
		
	protected HttpClient client = null;

	protected HostConfiguration hostConfig = null;
	
	protected MultiThreadedHttpConnectionManager connectionMgr = null;  
	
	protected HttpClientParams clientParams = null;		

	/**
	* Constructor
	* Input: proxy configuration
	* Output: none
	*/
	public ProxyClient(ProxyConfig config) 
		throws Exception
	{		
		// A null config makes construction throw; Proxy.init catches this and reports false.
		if(config != null)
		{
			// Create the host configuration
			hostConfig = new HostConfiguration();

			// Retrieve the 'client.proxy[@enabled]' flag from the configuration
			boolean backendProxyEnabled = 
				config.getBoolean(config.CLIENT_PROXY_ENABLED);
			if(backendProxyEnabled == true)
			{
				String proxyHost = config.getString(config.CLIENT_PROXY_HOST);
				int proxyPort = config.getInt(config.CLIENT_PROXY_PORT, -1);   
				// The backend proxy is used only when it is enabled and both a non-blank host and
				// a port other than -1 are set. Otherwise connections go direct, with no warning
				// logged.
				if((proxyPort != -1) && (proxyHost != null && !"".equals(proxyHost.trim())))
				{
					hostConfig.setProxy(proxyHost, proxyPort);
					logger.log(Level.FINE, "Will use backend proxy " + proxyHost + ":" + proxyPort);
				}
			}
						
			// Initialize the connection manager
		    connectionMgr = new MultiThreadedHttpConnectionManager();
		    
		    /* 
		    * Optionally override the connection pool limits from the configuration;
		    * a value of -1 keeps the connection manager's defaults.
		    */
			int maxConnsPerHost = 
					config.getInt(ProxyConfig.CLIENT_MAX_CONNS_PER_HOST, -1);
			// One manager is shared by every request sent through this client, so these limits
			// bound concurrent backend connections across all of them.
			if(maxConnsPerHost != -1)
			  {
				connectionMgr.getParams().setDefaultMaxConnectionsPerHost(maxConnsPerHost);
				logger.log(Level.FINE, "Custom MaxConnectionsPerHost is " + maxConnsPerHost);
			  }	
							  						    
			int maxTotalConns = 
					config.getInt(ProxyConfig.CLIENT_MAX_TOTAL_CONNS, -1);
			if(maxTotalConns != -1)
			  {
				connectionMgr.getParams().setMaxTotalConnections(maxTotalConns);
				logger.log(Level.FINE, "Custom MaxTotalConnections is " + maxTotalConns);
			  }					   
			
			// Define order in which Authentication methods are used.
			List authPrefs = new ArrayList(1);
			// Basic is the only scheme in the preference list.
			authPrefs.add(AuthPolicy.BASIC);
			
			/* 
			* Generate client input parameters
			*/
			clientParams = new HttpClientParams();
			// This allows up to 3 retries. The true flag also retries requests that were already
			// sent, so a POST can reach the backend more than once.
			clientParams.setParameter(HttpClientParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, true));
			clientParams.setParameter(AuthPolicy.AUTH_SCHEME_PRIORITY, authPrefs);
			clientParams.setParameter(HttpClientParams.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
						
			// Initialize the HttpClient connector protocol engine
			client = new HttpClient(clientParams, connectionMgr);
			// The host configuration carries only the backend proxy setting; the target host comes
			// from each method's URI.
			client.setHostConfiguration(hostConfig);
		}
		else
		{			
			throw new Exception("Null proxy config input!");
		}
	}

	/**
	* Executes the forwarding of the request message to the target server specified in the method
	* and generates a response message to be processed by the proxy
	* Input: protocol context containing all required parameters
	* Output: boolean indicating execution result
	*/
	public boolean execute(ProxyContext context)
	{
		// This returns false for a null context, a missing method, or any exception. Exceptions
		// are logged and never thrown.
		boolean result = false;
		if(context != null)
		{
			try
			{
				HttpMethod method = (HttpMethod)context.get(ProxyContext.CLIENT_METHOD);
				if(method != null)
				{				
					/**
					* Disable automatic redirection at the Commons Client level
					* so that redirects are passed back to the browser
					*/
					method.setFollowRedirects(false);

					// Execute the sending of the message to the target server
   
					client.executeMethod(method);
					// True means a response was received, whatever its HTTP status code; error
					// statuses do not throw.
					result = true;
				}
				else
				{
					logger.log(Level.WARNING, "Got null method from the context!");
				}
			}
			catch(Exception e)
			{
				logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
				e.printStackTrace();
			}
		}
		else
		{
			logger.log(Level.WARNING, "Null input context");
		}
		return result;
	}
	
	/**
	* Closes the connection it opened
	*/
	public void close(ProxyContext context) 
	{		
		if(context != null)
		{
			// Release the connection again
			HttpMethod method = (HttpMethod)context.get(ProxyContext.CLIENT_METHOD);
			if(method != null)
			{
				// Releasing returns the connection to the shared pool. Without it, pooled
				// connections run out and later requests block waiting for one.
				method.releaseConnection();			
			}
		}
		else
		{
			logger.log(Level.WARNING, "Null input context");
		}
	}	
	
	/**
	* Inspect the request and create an appropriate method command for the HttpClient engine
	* Input: servlet request
	* Output: HttpMethod interface
	*/
	public static HttpMethod getMethod(HttpServletRequest request, ProxyURI proxyuri)
		throws Exception
	{
		HttpMethod result = null;
		if(request != null)
		{
			if(proxyuri != null)
			{			
				String xmethodName = request.getMethod();
				if(xmethodName != null && !"".equals(xmethodName.trim()))
				{
					// The verb is matched after trimming and upper-casing; for example, " post "
					// becomes "POST". Any verb other than GET or POST throws.
					String methodName = xmethodName.trim().toUpperCase();
					if("GET".equals(methodName))
					{
						// Must be a 'GET' request
						result = new GetMethod();
					}
					else if("POST".equals(methodName))
					{			
						// Must be a 'POST' request
						result = new PostMethod();
					}										
					else
					{
						// We shouldn't be getting any other type of request
						throw new Exception("Unsupported method {" + methodName + "} !");						
					}
					
					if(result != null)
					{
						// Set the URI at the Commons HTTPClient level
						URI targetURI = proxyuri.getTargetURI();				
						if(targetURI != null)
						{
						    result.setURI(proxyuri.getTargetURI());

						}
						else
						{
							throw new Exception("Null Target URI!");
						}
					}	
				}
				else
				{
					throw new Exception("Null/Empty method name in request!");
				}
			}
			else
			{
				throw new Exception("Null input ProxyURI!");
			}
		}
		else
		{
			throw new Exception("Null input HttpServletRequest!");
		}
		// This never returns null, because every other path throws.
		return result;
	}
}

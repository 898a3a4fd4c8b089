package dalvilor.accessanywhere.rproxy;

import dalvilor.accessanywhere.rproxy.configuration.ProxyConfigFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Command;
import org.apache.commons.httpclient.HttpMethod;

/**
* The Proxy class is the main execution engine that drives the processing
* Input: servlet request and reply
* Output: processed reply
*/

public class Proxy 
{
	protected static Logger logger = Logger.getLogger(Proxy.class.getName());

	/* Constants to indicate return values for the chain methods */
	public static final boolean CHAIN_CONTINUE = false;
	/**
	 * These values follow Commons Chain, where Command.execute returns true to stop processing and
	 * false to let the chain continue.
	 */
	public static final boolean CHAIN_STOP     = true;
	
	/* The configuration for the proxy */
	protected ProxyConfig proxyConfig = null;
	
	/* The proxy client used to forward the messages to target backend  */
	protected ProxyClient proxyClient = null;

	/*
	* Constructor
	*/
	public Proxy()
	{

	}

	/*
	* Initializes the proxy
	* Input: servlet config object
	* Output: boolean 'true' if the proxy was initialized successfully
	*/
	public boolean init(ServletConfig config) 
	{
		// This returns false for a null config, a missing proxy configuration, or any exception
		// while building the client. Exceptions are logged, never thrown.
		boolean result = false;
		try
		{
			if(config != null)
			{
				// Retrieve the proxy configuration file
				proxyConfig = ProxyConfigFactory.get(config);
				if(proxyConfig != null)
				{
					// Initialize the proxy client for transmitting messages to target backend
					proxyClient = new ProxyClient(proxyConfig);
					logger.log(Level.FINE, "Proxy client initialized OK");
					result = true;
				}
				else
				{
					logger.log(Level.WARNING, "Unable to get revproxy configs!");				
				}						
			}
			else
			{
				logger.log(Level.WARNING, "Input ServletConfig is NULL");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
		}
		return result;
	}

	/**
	* Shuts down the proxy
	* Input: none
	* Output: none
	*/
	public void shutdown() 
	{
						
	}
	
	/**
	* Implements the processing of the proxy
	* Input: HttpServletRequest and HttpServletResponse
	* Output: none
	*/
	public void process(HttpServletRequest request, HttpServletResponse response)
	{
		if(request != null && response != null)
		{
			// A fresh context is created per request, so concurrent requests share no per-request
			// state.
			ProxyContext proxyctx = new ProxyContext();
			try
			{																						
				// Put various protocol-related data into the context.
				// The commands in the proxy chain will then be able
				// to retrieve the data from the context as required.
				proxyctx.put(ProxyContext.SERVLET_REQUEST, request);
				proxyctx.put(ProxyContext.SERVLET_RESPONSE, response);  
				proxyctx.put(ProxyContext.PROXY_CONFIG, proxyConfig);						
												
				// Extract the URI information from the request
				ProxyURI proxyuri = new ProxyURI(request);			
				proxyctx.put(ProxyContext.PROXY_URI, proxyuri);
				
				// Create an HttpClient 'method' constructed from the HttpServletRequest
				HttpMethod method = ProxyClient.getMethod(request, proxyuri);
				// Every entry must be in the context before the pre-request chain runs, because
				// chain commands read them from the context.
				proxyctx.put(ProxyContext.CLIENT_METHOD, method);
															
			    /*
			    * Execute the 'pre-request' chain prior to sending 
			    * the client request to the backend
			    */
				Command preRequestChain = proxyConfig.getChain(proxyuri, proxyConfig.PRE_REQUEST_CHAIN_NAME);
				// If this URI has no chain, the step is skipped rather than failing the request.
				if(preRequestChain != null)
					preRequestChain.execute(proxyctx);
				
				/* 
				* -- Send the client request to the backend --
				*/
				proxyClient.execute(proxyctx);
								
			    /*
			    * Execute the 'post-request' chain after sending 
			    * the client request to the backend
			    */
				Command postRequestChain = proxyConfig.getChain(proxyuri, proxyConfig.POST_REQUEST_CHAIN_NAME);
				if(postRequestChain != null)
					postRequestChain.execute(proxyctx);									
			}
			catch(Exception e)
			{
				// Any failure is logged and, if the response is not yet committed, reported to the client as an error.
				logger.log(Level.WARNING, "Caught Exception - " + e.getMessage());
				if(!response.isCommitted())
				{
					try
					{
						response.sendError(HttpServletResponse.SC_BAD_GATEWAY);
					}
					catch(Exception se)
					{
						logger.log(Level.WARNING, "Unable to send error response - " + se.getMessage());
					}
				}
			}
			finally
			{
				if(proxyctx != null)
				{
					if(proxyClient != null)
					{
						// Running this in finally returns the backend connection to the pool even
						// when a chain throws. It also runs after the post-request chain, which
						// reads from the method held in the context.
						proxyClient.close(proxyctx);
					}
					// Clear the context
					proxyctx.clear();
					proxyctx = null;
				}
			}
		}
		else
		{
			logger.log(Level.WARNING, "Null input HttpServletRequest or HttpServletResponse!");
		}
	}
}

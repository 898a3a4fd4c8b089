package dalvilor.accessanywhere.rproxy;

import java.util.HashMap;

import org.apache.commons.chain.Context;

/**
* An implementation of the Protocol Context that carries out
* processing with an HTTP focus
*/
public class ProxyContext extends HashMap implements Context 
{
	/* Attribute name for the new proxy URI */
	public static final String PROXY_URI		 			= "proxy.uri";
	
	/* Attribute name for the proxy configuration */
	public static final String PROXY_CONFIG		 			= "proxy.config";	
	
    /* Attribute name for the HttpClient engine method */
    public static final String CLIENT_METHOD                = "client.method";
	    	        
	/* Attibute name for the servlet request */
	public static final String SERVLET_REQUEST              = "servlet.request";

	/* Attribute name for the servlet response */	
	public static final String SERVLET_RESPONSE             = "servlet.response";

	/* Response status code */	
	public static final String STATUS_CODE		            = "client.status.code";
	
	/* HTML content */
    public static final String HTML_NODES                    = "client.html.node.list";  
    
    /* HTML Parser charset */
    public static final String HTML_PARSER_CHARSET           = "html.parser.charset";  
	
	/* Default style sheet definition */
    public static final String CSS_CONTENT                   = "client.css.content";   
    
	/* Java script definition */
    public static final String JAVASCRIPT_CONTENT            = "client.script.content";    
    
	/* Flag that indicates whether to proxy images or not */    
    public static final String PROXY_IMAGES_FLAG             = "proxy.images.flag";       
    
    /* Indicates if link should not be rewritten for a given chain */
    public static final String REWRITE_LINKS_OFF_FLAG  = "rewrite.links.off.flag";
}

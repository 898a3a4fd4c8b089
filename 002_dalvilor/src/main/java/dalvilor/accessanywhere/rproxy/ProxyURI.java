package dalvilor.accessanywhere.rproxy;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;

public class ProxyURI
{
  protected static Logger logger = Logger.getLogger(ProxyURI.class.getName());
  
  /**
   * Pattern used to determine if a string represents an absolute URI
   * In the form {scheme}:
   */
  protected static final Pattern ABSOLUTE_URI_PAT =
    Pattern.compile("^[a-zA-Z0-9]+\\:.*$",
        Pattern.CASE_INSENSITIVE);
  
  /**
   * Pattern of a target URI that has no scheme but a host and port,
   * e.g. localhost:8080/path
   */
  protected static final Pattern HOST_PORT_URI_PAT =
    Pattern.compile("^[a-zA-Z0-9]+\\:\\d.*$");
  
  /**
   * Default scheme if the URI is ambiguous e.g. when the target URI
   * is machine-name/path
   */
  public static final String DEFAULT_SCHEME = "http";
  
  public static final int DEFAULT_PORT = 80;
  public static final int DEFAULT_SECURE_PORT = 443;
  
  /**
   * The request URL 
   */
  protected String requestUriStr = null;
  
  /**
   * The prefix URI:
   *   request URL up to and including the servlet path and the following separator
   */
  protected String prefixUriStr = null;
  
  /**
   * The Target URI
   *   request URL - prefix URI
   */
  protected String targetUriStr = null;
  
  protected String baseUriStr = null;
  
  /**
   * A flag to indicate whether the proxy will make a secure (https) connection
   * to the target server/service
   */
  protected boolean isSslRequestToTarget = false;
    
  /**
   * Commons HTTP Client URI object representing the prefix URI
   */
  protected URI prefixURI = null;
  
  protected URI targetURI = null;
  
  protected URI baseURI = null;
  
  private int servletPathSearchIdx = 0;
  
  
  public ProxyURI(final HttpServletRequest request)
    throws Exception
  {
    if (request != null)
    {
      StringBuffer requestUrlSB = request.getRequestURL();
      String servletPath = request.getServletPath();
      String requestURI = request.getRequestURI();
      String contextPath = request.getContextPath();
      if (requestUrlSB != null && requestURI != null && contextPath != null)
      {
        this.servletPathSearchIdx =
          requestUrlSB.length() - requestURI.length() + contextPath.length();
      }
      String queryString = request.getQueryString();
      if (requestUrlSB != null && queryString != null)
      {
        requestUrlSB.append('?').append(queryString);
      }
      
      if (requestUrlSB != null)
      {
        if (servletPath != null && !("".equals(servletPath.trim())))
        {
          boolean parseResult = parse(servletPath, requestUrlSB);
          if (parseResult)
          {
            /**
             * The resulting target URI is often not valid hence we need to
             * create a new URI from sanitized string versions of those
             * URIs
             */
            String xtarget = this.fixupAddScheme(targetUriStr);
            int queryIdx = xtarget.indexOf('?');
            if (queryIdx < 0)
            {
              this.targetURI = new URI(xtarget, false);
            }
            else
            {
              // The query string comes escaped from the request; it is kept as it is
              this.targetURI = new URI(xtarget.substring(0, queryIdx), false);
              try
              {
                this.targetURI.setEscapedQuery(xtarget.substring(queryIdx + 1));
              }
              catch (URIException e)
              {
                this.targetURI.setQuery(xtarget.substring(queryIdx + 1));
              }
            }
            this.prefixURI = new URI(prefixUriStr.trim(), false);
            
            String targetscheme = this.targetURI.getScheme();
            if (targetscheme != null &&
                "https".equalsIgnoreCase(targetscheme.trim()))
            {
              this.isSslRequestToTarget = true;
            }
          }
          else
          {
            throw new Exception("Malformed/Unparsable ProxyURI");
          }
        }
        else
        {
          throw new Exception("Null/Empty Servlet path in http request");
        }
      }
      else
      {
        throw new Exception("Null request URL in http request");
      }
    }
    else
    {
      throw new Exception("NULL input HttpServletRequest");
    }
  }
  
  protected boolean parse(final String servletPath,
      final StringBuffer requestUrlSB)
  {
    boolean result = false;
    if (requestUrlSB != null && servletPath != null &&
        !("".equals(servletPath.trim())))
    {
      int servletPathIdx = requestUrlSB.indexOf(servletPath, this.servletPathSearchIdx);
      if (servletPathIdx > 0)
      {
        int targetUriStartIdx = servletPathIdx + servletPath.length() + 1;
        if (targetUriStartIdx < requestUrlSB.length())
        {
          String targetStr = requestUrlSB.substring(targetUriStartIdx);
          if (targetStr != null)
          {
            this.targetUriStr = targetStr;
            
            String prefixStr = requestUrlSB.substring(0, targetUriStartIdx);
            if (prefixStr != null)
            {
              this.prefixUriStr = prefixStr;
              this.requestUriStr = requestUrlSB.toString();
              
              result = true;
            }
          }
        }
      }
    }
    return result;
  }
  
  /**
   * A valid URI includes the scheme HTTP(s)
   * If the input is not an absolute URI, prepend the default scheme
   * For Example:  a target URI of amazon.com is not a valid URI
   *   (http://amazon.com is), so we assume and add the default scheme
   */
  protected String fixupAddScheme(final String url)
  {
    String result = url;
    if (url != null && !("".equals(url.trim())))
    {
      if (isAbsolute(url) == false ||
          HOST_PORT_URI_PAT.matcher(url.trim()).matches())
      {
        StringBuffer rstr = new StringBuffer();
        rstr.append(DEFAULT_SCHEME).append("://").append(url.trim());
        result = rstr.toString();
      }
    }
    return result;
  }
  
  /**
   * Check whether the input string starts with a scheme
   */
  public static boolean isAbsolute(final String s)
  {
    boolean result = false;
    if (s != null && !("".equals(s.trim())))
    {
      result = ABSOLUTE_URI_PAT.matcher(s.trim()).matches();
    }
    return result;
  }
  
  /**
   * Check if the input string represents an opaque URI path. e.g.
   * some stuff://some-other-stuff/some-other-stuff/etc...
   * Anything not starting with http or https is treated as opaque
   */
  public static boolean isOpaque(final String s)
  {
    boolean result = true;
    if (s != null)
    {
      String xs = s.trim().toLowerCase();
      if (xs.startsWith("http") || xs.startsWith("https"))
      {
        result = false;
      }
    }
    return result;
  }
  
  public String getRequestUrlAsString()
  {
    return this.requestUriStr;
  }
  
  public String getPrefixURIAsString()
  {
    return this.prefixUriStr;
  }
  
  public String getTargetURIAsString()
  {
    return this.targetUriStr;
  }
  
  public String getBaseURIAsString()
  {
    return baseUriStr;
  }
  
  public URI getTargetURI()
  {
    return this.targetURI;
  }
  
  public URI getPrefixURI()
  {
    return this.prefixURI;
  }
  
  public URI getBaseURI()
  {
    return this.baseURI;
  }
  
  public String getTargetHost()
    throws Exception
  {
    return this.targetURI.getHost();
  }
  
  public int getTargetPort()
  {
    int result = DEFAULT_PORT;
    
    int xport = this.targetURI.getPort();
    if (xport > 0)
    {
      result = xport;
    }
    else if (isSslRequestToTarget == true)
    {
      result = DEFAULT_SECURE_PORT;
    }
    return result;
  }
  
  public String getTargetPath()
    throws Exception
  {
    String result = "";
    String path = this.targetURI.getPath();
    if (path != null)
    {
      result = path;
    }
    return result;
  }
  
  public boolean getTargetIsSecureFlag()
  {
    return isSslRequestToTarget;
  }
  
  public void setBaseURIString(final String s)
  {
    try
    {
      if (s != null  && !"".equals(s.trim()))
      {
        String xtarget = this.fixupAddScheme(s);
        if (xtarget != null  && !"".equals(xtarget.trim()))
        { 
          URI nBaseURI = new URI(xtarget, false);
          if (nBaseURI != null) 
          {
            this.baseURI = nBaseURI;
            this.baseUriStr = nBaseURI.toString();
          }
        }
      }
    }
    catch (Exception e)
    {
      logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
    }
  }
}

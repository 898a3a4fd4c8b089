/*
 * Intercepts a 401 from the target and forwards the request to a login page, passing the Basic
 * realm, the target URI string and the HTTP method name as request attributes. Any other status
 * returns false so the chain continues; a successful forward returns true to end it.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.ProxyURI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.auth.AuthChallengeParser;

public class HandleBasicAuthCommand extends BasePostRequestCommand
{
  protected static Logger logger = Logger.getLogger(HandleBasicAuthCommand.class.getName());
  
  protected boolean doExecute(final Context context,
      final int statusCode, final int contentTypeCode)
  {
    try
    {
      if (statusCode != HttpServletResponse.SC_UNAUTHORIZED)
      {
        //instruct the chain to continue execution
        return false;
      }
      
      HttpMethod method = (HttpMethod)
        context.get("client.method");
      HttpServletRequest request =
        (HttpServletRequest) context.get("servlet.request");
      HttpServletResponse response =
        (HttpServletResponse) context.get("servlet.response");
      ProxyURI proxyuri = (ProxyURI)
        context.get("proxy.uri");
      
      String realm = null;
      Header[] authhdrs = method.getResponseHeaders("www-authenticate");
      if (authhdrs != null)
      {
        // Challenges are keyed by lowercased scheme name, so only a Basic challenge supplies the
        // realm; without one the realm stays null.
        Map challenges = AuthChallengeParser.parseChallenges(authhdrs);
        if (challenges != null)
        {
          String schemeParamStr = (String) challenges.get("basic");
          if (schemeParamStr != null)
          {
            Map schemeParams = AuthChallengeParser.extractParams(schemeParamStr);
            realm = (String) schemeParams.get("realm");
          }
        }
      }
      
      // With servlet path /proxy the form URL becomes /proxy/../auth/index.jsp.
      String authUrlPrefix = new StringBuffer()
        .append(request.getServletPath()).append("/../").append("auth")
        .toString();
      
      String basicAuthFormUrl = new StringBuffer()
        .append(authUrlPrefix).append("/index.jsp")
        .toString();
      
      request.setAttribute("REALM", realm);
      request.setAttribute("TARGET",
           proxyuri.getTargetURIAsString());
      request.setAttribute("METHOD",
          method.getName());
      RequestDispatcher reqDispatcher =
        request.getRequestDispatcher(basicAuthFormUrl);
      reqDispatcher.forward(request, response);
      
      //instruct the chain EXECUTION is DONE
      return true;
    }
    catch (Exception e)
    {
      // Exceptions fall through to return false, so later commands still run on the 401 response.
      logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
    }
    return false;
  }
}

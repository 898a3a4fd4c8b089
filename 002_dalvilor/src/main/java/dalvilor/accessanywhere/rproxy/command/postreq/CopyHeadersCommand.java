/*
 * Copies the target server's response headers onto the servlet response, skipping names in an
 * exclusion set and rewriting any Refresh header through HtmlRewriter with the request's ProxyURI.
 * It returns false so the chain goes on to the next command, also when copying fails.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.ProxyURI;
import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;
import dalvilor.accessanywhere.rproxy.util.CollectionsUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;

public class CopyHeadersCommand extends BasePostRequestCommand
{
  protected static Logger logger = Logger.getLogger(CopyHeadersCommand.class.getName());
  
  /**
   * Headers the proxy does not pass through, such as Set-Cookie, Location and Content-Length; the
   * set is built from this array and checked against the upper-cased header name.
   */
  public static final String[] EXCLUDED_HEADER_NAMES =
  {
    "date", "server", "location", "set-cookie", "content-length",
    "www-authenticate", "transfer-encoding"
  };
  
  protected static final Set EXCLUDED_HEADER_NAMES_SET =
    CollectionsUtil.array2set(EXCLUDED_HEADER_NAMES, true);
  
  protected boolean doExecute(final Context context,
      final int statusCode, final int contentTypeCode)
  {
    try
    {
      HttpMethod method = (HttpMethod)
        context.get("client.method");
      if (method != null)
      {
        Header[] headers = method.getResponseHeaders();
        if (headers != null)
        {
          HttpServletResponse response =
            (HttpServletResponse) context.get("servlet.response");
          for (int c=0; c < headers.length; c++)
          {
            Header header = headers[c];
            if (header != null)
            {
              String headerName = header.getName();
              if (headerName != null)
              {
                // The upper-cased name is used only for the set lookup and the Refresh test; the
                // original spelling is what gets written to the response.
                String xheaderName = headerName.toUpperCase();
                if (!EXCLUDED_HEADER_NAMES_SET.contains(xheaderName))
                {
                  String headerValue = header.getValue();
                  if (headerValue != null)
                  {
                    if ("REFRESH".equals(xheaderName))
                    {
                      ProxyURI proxyuri = (ProxyURI)
                        context.get("proxy.uri");
                      String nHeaderValue = HtmlRewriter.rewriteMetaRefreshUrl(proxyuri, headerValue);
                      
                      //Here we have to SET not ADD because meta refresh tag hs already
                      //been parsed during HTML rewrite
                      response.setHeader(headerName, nHeaderValue);
                    }
                    else
                    {
                      // addHeader keeps repeated headers of the same name, e.g. two Cache-Control
                      // lines, instead of the last one replacing the others.
                      response.addHeader(headerName, headerValue);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // A failure stops copying the remaining headers but is only logged; headers already added
      // stay on the response.
      logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
    }
    return false;
  }
}

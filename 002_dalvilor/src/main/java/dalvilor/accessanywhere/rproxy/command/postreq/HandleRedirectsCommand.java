/*
 * Adjusts the client-facing response according to the upstream status code. For a 200 HTML page it
 * rewrites META refresh targets in the parsed node list. For 301, 302, 303 and 307 it takes the
 * upstream Location header from the HttpMethod under "client.method", rewrites it against the
 * ProxyURI under "proxy.uri", and sets both header and status on the servlet response under
 * "servlet.response". For 304 it copies only the status. It returns true only after writing a
 * redirect or a 304, and false otherwise, including after any exception.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.ProxyURI;
import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.functors.MetaRefreshUrlRewriteFunctor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;
import org.htmlparser.util.NodeList;

public class HandleRedirectsCommand
    extends BasePostRequestCommand
{
    protected static Logger logger = Logger.getLogger(HandleRedirectsCommand.class.getName());

    protected boolean doExecute(Context context, int statusCode, int contentTypeCode)
    {
        try
        {
            if (statusCode == HttpServletResponse.SC_OK)
            {
                // This is mainly to handle META Refresh tags in HTML pages
                if (contentTypeCode == CONTENT_IS_HTML)
                {
                    // A null node list leaves the page untouched; execution falls through to
                    // return false.
                    NodeList nodeList = getHtmlNodeList(context);
                    if (nodeList != null)
                    {
                        HtmlRewriter.rewriteNodes(context, nodeList,
                                                  new MetaRefreshUrlRewriteFunctor());
                    }
                }
            }
            else if (  (statusCode == HttpServletResponse.SC_SEE_OTHER)
                    || (statusCode == HttpServletResponse.SC_FOUND)
                    || (statusCode == HttpServletResponse.SC_MOVED_PERMANENTLY)
                    || (statusCode == HttpServletResponse.SC_TEMPORARY_REDIRECT))
            {
                // Check the Location to see if we need to rewrite the URL
                HttpMethod method = (HttpMethod) context.get("client.method");

                Header location = method.getResponseHeader("location");
                if (location != null)
                {
                    String locationUrl = location.getValue();
                    // A missing, empty or whitespace-only Location is skipped, so the response is
                    // not touched and false is returned.
                    if ((locationUrl != null) && (!"".equals(locationUrl.trim())))
                    {
                        ProxyURI proxyuri = (ProxyURI) context.get("proxy.uri");

                        // The third argument is passed as true. A null result means no rewritten
                        // URL was produced, so nothing is written and false is returned.
                        String nLocationUrl = HtmlRewriter.rewriteUrl(locationUrl, proxyuri, true);
                        if (nLocationUrl != null)
                        {
                            // We have a new URL, so write that instead
                            HttpServletResponse response = (HttpServletResponse)
                                                           context.get("servlet.response");
                            response.setHeader("location", nLocationUrl);
                            // The status is set alongside the header so the client gets the same
                            // redirect code as upstream; for example, a 303 stays a 303.
                            response.setStatus(statusCode);

                            return true;
                        }
                    }
                }
            }
            else if (statusCode == HttpServletResponse.SC_NOT_MODIFIED)
            {
                HttpServletResponse response = (HttpServletResponse)
                                               context.get("servlet.response");
                // A 304 carries no body under HTTP, so only the status is forwarded before
                // returning true.
                response.setStatus(statusCode);
                return true;
            }
        }
        catch (Exception e)
        {
            // Only the message is logged, not the stack trace. The method then returns false, as
            // if no case applied.
            logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
        }

        return false;
    }
}

/*
 * Rewrites JavaScript in 200 responses through the MultiLocationCommand hooks. For HTML,
 * handleTags runs three passes over the node list: script src URLs, always prefixed; the text
 * inside script tags; and the onclick, onload and onsubmit attributes. The last two passes go
 * through EmbeddedJsRewriteFunctor. For other types, handleContent rewrites a whole JavaScript
 * body with JavaScriptRewriter and stores it in the context under "client.script.content". Both
 * hooks always return false.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.ProxyURI;
import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.JavaScriptRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.functors.EmbeddedJsRewriteFunctor;
import dalvilor.accessanywhere.rproxy.rewriter.functors.UrlAttrRewriteFunctor;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

/**
 * Rewrite JavaScript URLs in the following places:
 * <br />
 * 1. SCRIPT tags (located using a <b>NodeList</b>)
 * <br />
 * 2. ON* Attributes (located using a <b>NodeList</b>)
 * <br />
 * 3. JavaScript files (located using the <b>Content Type</b>)
 *   
 */
public class RewriteJavaScriptCommand
    extends MultiLocationCommand
{
    protected static Logger logger = Logger.getLogger(RewriteJavaScriptCommand.class.getName());

    /**
     * Script sources are always prefixed; unlike images, no context flag switches this off.
     */
    protected static final boolean USE_PREFIX = true;

    /* Filter for <SCRIPT> tags */
    protected static final NodeFilter BARE_SCRIPT_FILTER;

    /* Filter for "ON*" attribute */
    protected static final NodeFilter ON_STAR_ATTR_FILTER;
    static
    {
        BARE_SCRIPT_FILTER = new TagNameFilter("script");
        // Only these three handler attributes are matched, so others such as onmouseover or
        // onchange are left as written.
        ON_STAR_ATTR_FILTER = new OrFilter(new HasAttributeFilter("onclick"),
                                           new OrFilter(new HasAttributeFilter("onload"),
                                                        new HasAttributeFilter("onsubmit")));
    }

    protected boolean handleTags(Context context, NodeList nodeList)
            throws Exception
    {
        // "SRC" attributes in "SCRIPT" tags
        HtmlRewriter.rewriteNodes(context, nodeList, 
                                  new UrlAttrRewriteFunctor("src", USE_PREFIX,
                                                            BARE_SCRIPT_FILTER));
        // The content of "SCRIPT" tags
        HtmlRewriter.rewriteNodes(context, nodeList, new EmbeddedJsRewriteFunctor(BARE_SCRIPT_FILTER));
        // Parse JavaScript inside "ONXXX="...."" HTML attributes
        HtmlRewriter.rewriteNodes(context, nodeList, new EmbeddedJsRewriteFunctor(ON_STAR_ATTR_FILTER));

        // Returned whatever the passes changed, so this command yields false for every HTML page.
        return false;
    }

    protected boolean handleContent(Context context, int contentTypeCode)
            throws Exception
    {
        // Any other non-HTML type, such as a stylesheet, falls through and leaves the context
        // unchanged.
        if (contentTypeCode == CONTENT_IS_JAVASCRIPT)
        {
            ProxyURI proxyURI = (ProxyURI) context.get("proxy.uri");
            HttpMethod method = (HttpMethod) context.get("client.method");

            String oBody = method.getResponseBodyAsString();
            if (oBody != null)
            {
                // A null rewrite falls back to the original body, so the key is set whenever a
                // body was read; a null body sets nothing.
                String nBody = JavaScriptRewriter.rewriteJs(oBody, proxyURI);
                if (nBody != null)
                {
                    context.put("client.script.content", nBody);
                }
                else
                {
                    context.put("client.script.content", oBody);
                }
            }
        }

        return false;
    }
}

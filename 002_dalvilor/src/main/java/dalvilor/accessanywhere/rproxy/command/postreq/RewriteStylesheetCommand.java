package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.ProxyURI;
import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.StylesheetRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.filters.HasAttributeValueFilter;
import dalvilor.accessanywhere.rproxy.rewriter.functors.EmbeddedCssRewriteFunctor;
import dalvilor.accessanywhere.rproxy.rewriter.functors.UrlAttrRewriteFunctor;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

/**
 * Rewrite stylesheet URLs in the following places:
 * <br />
 * 1. LINK (CSS style) tags (located using a <b>NodeList</b>)
 * <br />
 * 2. STYLE tags (located using a <b>NodeList</b>)
 * <br />
 * 3. CSS files (located using the <b>Content Type</b>)
 *   
 */
public class RewriteStylesheetCommand
    extends MultiLocationCommand
{
    protected static Logger logger = Logger.getLogger(RewriteStylesheetCommand.class.getName());

    /* Filter for <LINK> tags containing CSS stylesheet */
    protected static final NodeFilter CSS_HREF_NODE_FILTER;
    static
    {
        // Three conditions must all hold: a link tag, an href attribute, and rel with the value
        // stylesheet.
        CSS_HREF_NODE_FILTER = new AndFilter(new TagNameFilter("link"),
                                             new AndFilter(new HasAttributeFilter("href"),
                                                           new HasAttributeValueFilter("rel", "stylesheet")));
    }

    /**
     * The href pass runs before the embedded CSS pass. Always returns false.
     */
    protected boolean handleTags(Context context, NodeList nodeList)
            throws Exception
    {
        // Set prefix flags

        boolean importUsePrefix = true;
        // Image URLs inside CSS follow the same proxy.images.flag as image tags, while import URLs
        // are always prefixed.
        boolean imageUsePrefix = RewriteImageLinksCommand.getUsePrefix(context);

        // "HREF" attributes in "<LINK rel="stylesheet">" tags
        HtmlRewriter.rewriteNodes(context, nodeList,
                                  new UrlAttrRewriteFunctor("href", importUsePrefix,
                                                            CSS_HREF_NODE_FILTER));
        // "background" related attributes in embedded and linked style elements
        HtmlRewriter.rewriteNodes(context, nodeList, 
                                  new EmbeddedCssRewriteFunctor(imageUsePrefix,
                                                                importUsePrefix));

        return false;
    }

    protected boolean handleContent(Context context, int contentTypeCode)
            throws Exception
    {
        // Only a stylesheet is rewritten as a whole body; any other code leaves the context unchanged.
        if (contentTypeCode == CONTENT_IS_STYLESHEET)
        {
            // Set prefix flags

            boolean importUsePrefix = true;
            boolean imageUsePrefix = RewriteImageLinksCommand.getUsePrefix(context);

            ProxyURI proxyURI = (ProxyURI) context.get("proxy.uri");
            HttpMethod method = (HttpMethod) context.get("client.method");

            // A missing method in the context throws here; MultiLocationCommand.doExecute logs it
            // and returns false.
            String oBody = method.getResponseBodyAsString();
            if (oBody != null)
            {
                String nBody = StylesheetRewriter.rewriteStyleUrl(oBody, proxyURI, 
                                                                  imageUsePrefix, importUsePrefix);
                // A null result stores the original body, so client.css.content is set whenever
                // the body is non-null.
                if (nBody != null)
                {
                    context.put("client.css.content", nBody);
                }
                else
                {
                    context.put("client.css.content", oBody);
                }
            }
        }

        return false;
    }
}

/*
 * Rewrites image URLs in 200 HTML responses: the src of img and input tags, and a background
 * attribute on any tag. Both passes run over the same node list through HtmlRewriter.rewriteNodes
 * with a UrlAttrRewriteFunctor, and both use the prefix flag from getUsePrefix.
 * RewriteStylesheetCommand reads that same static flag. doExecute always returns false and logs
 * exceptions.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.functors.UrlAttrRewriteFunctor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

public class RewriteImageLinksCommand
    extends BasePostRequestCommand
{
    protected static Logger logger = Logger.getLogger(RewriteImageLinksCommand.class.getName());

    /* Filter for <IMG> and <INPUT> tags */
    protected static final NodeFilter IMG_NODE_FILTER;

    /* Filter for "background" attribute */
    protected static final NodeFilter BG_ATTR_NODE_FILTER;
    static
    {
        // Both conditions must hold. An img without src is skipped, and a src on other tags, such
        // as script or iframe, is left to the script and link commands.
        IMG_NODE_FILTER = new AndFilter(new HasAttributeFilter("src"),
                                        new OrFilter(new TagNameFilter("img"),
                                                     new TagNameFilter("input")));
        // Matches any tag that carries background, whatever its name; for example body, table or
        // td.
        BG_ATTR_NODE_FILTER = new HasAttributeFilter("background");
    }

    protected boolean doExecute(Context context, int statusCode, int contentTypeCode)
    {
        try
        {
            if (statusCode == 200)
            {
                if (contentTypeCode == CONTENT_IS_HTML)
                {
                    NodeList nodeList = getHtmlNodeList(context);
                    if (nodeList != null)
                    {
                        // The flag is computed once so that both passes use the same value.
                        boolean usePrefix = getUsePrefix(context);

                        // "SRC" attributes in "IMG" and "INPUT" tags
                        HtmlRewriter.rewriteNodes(context, nodeList,
                                                  new UrlAttrRewriteFunctor("src", usePrefix,
                                                                            IMG_NODE_FILTER));
                        // "BACKGROUND" attributes (eg. in "TABLE" and "TD" tags)
                        HtmlRewriter.rewriteNodes(context, nodeList,
                                                  new UrlAttrRewriteFunctor("background", usePrefix, 
                                                                            BG_ATTR_NODE_FILTER));
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception in the first pass skips the background pass.
            logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
        }

        return false;
    }

    /**
     * Rewrite image prefix?
     */
    public static boolean getUsePrefix(Context context)
    {
        // Only the presence of the key matters, and its stored value is never read, so a key
        // mapped to false still turns prefixing on. A null context yields false.
        boolean result = false;

        if (  (context != null)
           && (context.containsKey("proxy.images.flag")))
        {
            result = true;
        }

        return result;
    }
}

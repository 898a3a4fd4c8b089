/*
 * Rewrites navigation URLs in 200 HTML responses. PageBaseHandlerFunctor always runs first over
 * the node list for base and link tags. Then, unless the context holds "rewrite.links.off.flag",
 * one UrlAttrRewriteFunctor each rewrites href, form action, and frame or iframe src, all with the
 * prefix on. The filters divide work with the other commands: stylesheet link hrefs are excluded
 * here because the stylesheet command handles them. doExecute always returns false and logs
 * exceptions.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.functors.PageBaseHandlerFunctor;
import dalvilor.accessanywhere.rproxy.rewriter.functors.UrlAttrRewriteFunctor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.NotFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;

public class RewriteLinksCommand
    extends BasePostRequestCommand
{
    protected static Logger logger = Logger.getLogger(RewriteLinksCommand.class.getName());

    /* Filter for tags with "href", except <BASE> and stylesheet <LINK> tags */
    protected static final NodeFilter HREF_NODE_FILTER;

    /* Filter for <FORM> tags */
    protected static final NodeFilter FORM_ACTION_NODE_FILTER;

    /* Filter for <FRAME> and <IFRAME> tags */
    protected static final NodeFilter FRAME_SRC_NODE_FILTER;

    static
    {
        // Any tag with href matches except base and link rel="stylesheet". For example, <a href>,
        // <area href> and <link rel="icon" href> are rewritten, while <link rel="stylesheet" href>
        // is skipped here and <base href> goes to the page base pass instead.
        HREF_NODE_FILTER = new AndFilter(new HasAttributeFilter("href"),
                                         new NotFilter(new OrFilter(new TagNameFilter("base"),
                                                                    new AndFilter(new TagNameFilter("link"),
                                                                                  new HasAttributeFilter("rel", "stylesheet")))));
        // Both must hold, so a form without an action attribute is not touched.
        FORM_ACTION_NODE_FILTER = new AndFilter(new TagNameFilter("form"),
                                                new HasAttributeFilter("action"));
        // Only frame and iframe src is taken here; img and script src are left to their own
        // commands.
        FRAME_SRC_NODE_FILTER = new AndFilter(new HasAttributeFilter("src"),
                                              new OrFilter(new TagNameFilter("frame"),
                                                           new TagNameFilter("iframe")));
    }

    protected boolean doExecute(Context context, int statusCode, int contentTypeCode)
    {
        try
        {
            if (statusCode == 200)
            {
                if (contentTypeCode == CONTENT_IS_HTML)
                {
                    NodeList nodeList = null;

                    nodeList = getHtmlNodeList(context);
                    // The base handling pass runs before the flag check, so it applies even when
                    // link rewriting is switched off.
                    if (nodeList != null)
                    {
                        // Handle <BASE> and <LINK> tags
                        HtmlRewriter.rewriteNodes(context, nodeList,
                                                  new PageBaseHandlerFunctor());
                        // Rewrite links, actions and frame URLs
                        if (needLinkRewrite(context))
                        {
                            // Set links prefix flag
                            boolean usePrefix = true;

                            // "HREF" attributes in "A", "AREA", and "LINK" tags
                            HtmlRewriter.rewriteNodes(context, nodeList, 
                                                      new UrlAttrRewriteFunctor("href", usePrefix,
                                                                                HREF_NODE_FILTER));
                            // "ACTION" attributes in "FORM" tags
                            HtmlRewriter.rewriteNodes(context, nodeList,
                                                      new UrlAttrRewriteFunctor("action", usePrefix,
                                                                                FORM_ACTION_NODE_FILTER));
                            // "SRC" attributes in "FRAME" and "IFRAME" tags
                            HtmlRewriter.rewriteNodes(context, nodeList,
                                                      new UrlAttrRewriteFunctor("src", usePrefix,
                                                                                FRAME_SRC_NODE_FILTER));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception in one pass skips every pass after it.
            logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
        }

        return false;
    }

    /**
     * Rewrite links in HTML document?
     */
    public static boolean needLinkRewrite(Context context)
    {
        // Rewriting defaults to on. Only the presence of rewrite.links.off.flag turns it off,
        // whatever value it holds, and a null context keeps it on.
        boolean result = true;

        if (  (context != null)
           && (context.containsKey("rewrite.links.off.flag")))
        {
            result = false;
        }

        return result;
    }
}

/*
 * Handles the page's base tag. The href value is stored as the base on the shared ProxyURI, then
 * rewritten through HtmlRewriter.rewriteUrl with the prefix enabled. When the rewrite succeeds,
 * the context is flagged so that code reading "rewrite.links.off.flag" knows the base href was
 * rewritten.
 */
package dalvilor.accessanywhere.rproxy.rewriter.functors;

import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.nodes.TagNode;

/**
 * Records the page's base href in the ProxyURI and rewrites it.
 */
public class PageBaseHandlerFunctor extends BaseNodeRewriteFunctor
{
	protected static final NodeFilter BASE_HREF_NODE_FILTER = new AndFilter(
			new TagNameFilter("base"),new HasAttributeFilter("href"));

	public PageBaseHandlerFunctor() {
		super();

		setFilter(BASE_HREF_NODE_FILTER);
	}

	public void execute(Node node) {
		if(node instanceof TagNode) {
			String oBaseUrl = ((TagNode)node).getAttribute("href");
			if((null != oBaseUrl) && (!"".equals(oBaseUrl.trim())))
			{
				// The base is stored before rewriting, and it stays stored even when rewriteUrl
				// returns null.
				this.proxyURI.setBaseURIString(oBaseUrl);
				String nBaseUrl = HtmlRewriter.rewriteUrl(oBaseUrl, this.proxyURI, true);
				if(null != nBaseUrl) {
					((TagNode)node).setAttribute("href", nBaseUrl);
					// flag in the context that the base href has been rewritten
					context.put("rewrite.links.off.flag", "t");
				}
			}
		}
	}

}

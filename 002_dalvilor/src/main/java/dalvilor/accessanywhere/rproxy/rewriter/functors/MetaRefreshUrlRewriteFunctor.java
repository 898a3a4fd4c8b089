/*
 * Rewrites the target URL of meta refresh tags. It selects meta tags that have a content attribute
 * and an http-equiv attribute equal to refresh, ignoring case. It passes the content value to
 * HtmlRewriter.rewriteMetaRefreshUrl and writes back a non-null result.
 */
package dalvilor.accessanywhere.rproxy.rewriter.functors;

import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.filters.HasAttributeValueFilter;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.nodes.TagNode;

/**
 * Rewrites the URL in the content of meta refresh tags.
 */
public class MetaRefreshUrlRewriteFunctor extends BaseNodeRewriteFunctor
{
	/**
	 * All three conditions must hold: the tag name, the presence of content, and http-equiv equal
	 * to refresh in any case.
	 */
	protected final static NodeFilter META_REFRESH_NODE_FILTER = new AndFilter(
	    new TagNameFilter("meta"),
	    new AndFilter(
	        new HasAttributeFilter("content"),
	        new HasAttributeValueFilter("http-equiv", "refresh")));

	public MetaRefreshUrlRewriteFunctor() {
		super();

		setFilter(META_REFRESH_NODE_FILTER);
	}

	public void execute(Node node) {
		if(node instanceof TagNode) {
			// The content can still be null here if execute is called on a node that did not pass
			// the filter.
			String oContentVal = ((TagNode)node).getAttribute("content"); 
			if (null != oContentVal) {
				String nContentVal = HtmlRewriter.rewriteMetaRefreshUrl(this.proxyURI, oContentVal);
				if(null != nContentVal)
					((TagNode)node).setAttribute("content", nContentVal);
			}
		}
	}
}

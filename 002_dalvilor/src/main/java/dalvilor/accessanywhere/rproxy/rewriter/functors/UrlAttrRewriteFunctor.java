/*
 * Rewrites a URL held in one named attribute of the tags a given filter selects. It uses
 * HtmlRewriter.rewriteUrl with a fixed prefix choice, and a non-null result replaces the attribute
 * value.
 */
package dalvilor.accessanywhere.rproxy.rewriter.functors;

import dalvilor.accessanywhere.rproxy.rewriter.HtmlRewriter;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.nodes.TagNode;

/**
 * Rewrites the URL held in a named attribute of matched tags.
 */
public class UrlAttrRewriteFunctor extends BaseNodeRewriteFunctor
{
	protected String attrName = null;
	protected boolean usePrefix = true;

	public UrlAttrRewriteFunctor(
			String xattrName, boolean xusePrefix, NodeFilter nodeFilter) throws Exception {
		super();
		this.usePrefix = xusePrefix;
		// A null or whitespace-only attribute name throws, and so does a null filter, so a
		// constructed instance always has both.
		if((null == xattrName) || ("".equals(xattrName.trim())))
			throw new Exception("attrName cannot be NULL!");
		this.attrName = xattrName;
		if(null != nodeFilter)
			setFilter(nodeFilter);
		else
			throw new Exception("nodeFilter cannot be NULL!");
	}

	public void execute(Node node) {
		if(node instanceof TagNode) {
			String oAttrVal = ((TagNode)node).getAttribute(attrName);
			// Empty values are still passed to rewriteUrl; only an absent attribute is skipped.
			if((null != oAttrVal)) {
				String nAttrVal = HtmlRewriter.rewriteUrl(oAttrVal, this.proxyURI, usePrefix);
				if(null != nAttrVal)
					((TagNode)node).setAttribute(attrName, nAttrVal);
			}
		}
	}
}

/*
 * Rewrites inline JavaScript in tags chosen by a filter the caller supplies. Each non-blank Text
 * or Remark child is passed to JavaScriptRewriter.rewriteJs with the shared ProxyURI, and a
 * non-null result replaces that child's text.
 */
package dalvilor.accessanywhere.rproxy.rewriter.functors;

import dalvilor.accessanywhere.rproxy.rewriter.JavaScriptRewriter;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Remark;
import org.htmlparser.Text;
import org.htmlparser.tags.CompositeTag;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Rewrites embedded JavaScript found in the text children of matched tags.
 */
public class EmbeddedJsRewriteFunctor extends BaseNodeRewriteFunctor
{
	/**
	 * Unlike UrlAttrRewriteFunctor, this constructor does not reject a null filter.
	 */
	public EmbeddedJsRewriteFunctor(NodeFilter nodeFilter) {
		super();
		setFilter(nodeFilter);
	}

	public void execute(Node node) {
		if(node instanceof CompositeTag) {
			SimpleNodeIterator childNodeIter = ((CompositeTag)node).children();
			while(childNodeIter.hasMoreNodes()) {
				Node childNode = childNodeIter.nextNode();
				if((childNode instanceof Text) || (childNode instanceof Remark)) {
					String oText = childNode.getText();
					if((null != oText) && (!"".equals(oText.trim())))
					{
						// Children are rewritten one by one, so a script split across several text
						// nodes is rewritten in separate pieces.
						String nText = JavaScriptRewriter.rewriteJs(oText, this.proxyURI);
						if(null != nText)
							childNode.setText(nText);
					}
				}
			}
		}
	}
}

/*
 * Rewrites URLs in embedded stylesheets. It matches style tags whose type attribute equals
 * text/css and sends each non-blank Text or Remark child to StylesheetRewriter.rewriteStyleUrl
 * with the two prefix flags. A non-null result replaces that child's text. init must run first so
 * that proxyURI is set.
 */
package dalvilor.accessanywhere.rproxy.rewriter.functors;

import dalvilor.accessanywhere.rproxy.rewriter.StylesheetRewriter;
import dalvilor.accessanywhere.rproxy.rewriter.filters.HasAttributeValueFilter;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Remark;
import org.htmlparser.Text;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.CompositeTag;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Rewrites URLs inside embedded text/css style blocks.
 */
public class EmbeddedCssRewriteFunctor extends BaseNodeRewriteFunctor
{
	/**
	 * The type check ignores case, so TYPE="Text/CSS" matches, but a style tag with no type
	 * attribute is never selected.
	 */
	public static final NodeFilter STYLE_NODE_FILTER = new AndFilter(
		new TagNameFilter("style"),
		new HasAttributeValueFilter("type", "text/css"));

	/**
	 * These defaults are always overwritten by the constructor's arguments.
	 */
	protected boolean importUsePrefix = true;
	protected boolean imageUsePrefix = false;

	public EmbeddedCssRewriteFunctor(boolean ximageUsePrefix,
									 boolean ximportUsePrefix) {
		super();

		setFilter(STYLE_NODE_FILTER);

		imageUsePrefix = ximageUsePrefix;
		importUsePrefix = ximportUsePrefix;
	}

	public void execute(Node node) {
		if(node instanceof CompositeTag) {
			SimpleNodeIterator childNodeIter = ((CompositeTag)node).children();
			while(childNodeIter.hasMoreNodes()) {
				Node childNode = childNodeIter.nextNode();
				if((childNode instanceof Text) || (childNode instanceof Remark)) {
					String oText = childNode.getText();
					// Whitespace-only children are skipped, so the rewriter only sees text that
					// has content.
					if((null != oText) && (!"".equals(oText.trim())))
					{
						String nText = StylesheetRewriter.rewriteStyleUrl(oText, this.proxyURI, imageUsePrefix, importUsePrefix);
						// A null result leaves the child's original text unchanged.
						if(null != nText)
							childNode.setText(nText);
					}
				}
			}
		}
	}
}

/*
 * Contract for node rewriters: init takes the chain context, execute changes a node accepted by
 * getFilter, and close releases resources.
 */
package dalvilor.accessanywhere.rproxy.rewriter.functors;

import org.apache.commons.chain.Context;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;

public interface NodeRewriteFunctor
{
	public void init(Context xcontext) throws Exception;
	public void execute(Node node);
	public void close();
	public NodeFilter getFilter();

}

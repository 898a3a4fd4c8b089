/*
 * Base class for node rewriters: init stores the chain context and takes the ProxyURI from its
 * "proxy.uri" entry, which subclasses read in execute. Each subclass chooses its node filter in
 * its constructor and exposes it through getFilter.
 */
package dalvilor.accessanywhere.rproxy.rewriter.functors;

import dalvilor.accessanywhere.rproxy.ProxyURI;

import org.apache.commons.chain.Context;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;

public abstract class BaseNodeRewriteFunctor implements NodeRewriteFunctor
{
	protected Context context = null;
	protected ProxyURI proxyURI = null;
	protected NodeFilter nodeFilter = null;

	public BaseNodeRewriteFunctor() {
	}

	public void init(Context xcontext) throws Exception
	{
		if(null == xcontext)
			throw new Exception("Context input cannot be NULL!");

		this.context = xcontext;

		// A missing "proxy.uri" entry throws, so a successful init always leaves proxyURI
		// non-null.
		ProxyURI xproxyuri = (ProxyURI)this.context.get("proxy.uri");
		if(null != xproxyuri)
			this.proxyURI = xproxyuri;
		else
			throw new Exception("Context's ProxyURI instance is NULL!");
	}

	abstract public void execute(Node node);

	public void close() {

	}

	public NodeFilter getFilter()
	{
		return this.nodeFilter;
	}

	public void setFilter(NodeFilter xnodeFilter) {
		this.nodeFilter = xnodeFilter;
	}
}

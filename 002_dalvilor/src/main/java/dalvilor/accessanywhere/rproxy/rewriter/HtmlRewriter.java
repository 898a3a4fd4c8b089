package dalvilor.accessanywhere.rproxy.rewriter;

import dalvilor.accessanywhere.rproxy.ProxyURI;
import dalvilor.accessanywhere.rproxy.rewriter.functors.NodeRewriteFunctor;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.URI;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Static helpers that point proxied links at the proxy. A null result from the URL methods means
 * the original text should be kept.
 */
public class HtmlRewriter {
 
    protected static Logger logger = 
	    Logger.getLogger(HtmlRewriter.class.getName());

	/** META-Tag html refresh parsing regexp */
    public static final Pattern META_REFRESH_CONTENT_REGEXP =
        Pattern.compile(
            "^(.*?)[\\s]{0,}\\;[\\s]{0,}URL=(.*)$",
            Pattern.CASE_INSENSITIVE
        );

    public static final boolean USE_PREFIX = true;
    public static final boolean IGNORE_PREFIX = false;
    public static final boolean ENCODED_URL = true;
    public static final boolean NOT_ENCODED_URL = false;

	/**
	 * Protected constructor, utility class only.
	 */
	protected HtmlRewriter() { }

	/**
	 * Method to generically perform in-place UriTag rewrites on 
	 * html nodes already structured in given HTMLParser NodeList, 
	 * e.g., Link, Form, Frame, Img, and generic attribute tags. 
	 */
	public static void rewriteNodes(Context context, NodeList nodeList, 
		NodeRewriteFunctor functor)
		throws Exception {

		// If any argument is null nothing happens, and neither init nor close is called.
		if (context != null && nodeList != null && functor != null) {

			/** initialize functor */
			functor.init(context);

			/** extract rewrite filter from functor to filter/iterate nodes */
			NodeFilter nodeFilter = functor.getFilter();
			
			/** iterate across filterable nodes & rewrite attribute values */
			if (nodeFilter != null) {
				// The true flag also searches child nodes, so nested tags are rewritten too.
				NodeList tagNodeList = 
					nodeList.extractAllNodesThatMatch(nodeFilter, true);
				if (tagNodeList != null && tagNodeList.size() > 0) {
					SimpleNodeIterator snIter = tagNodeList.elements();
					if (snIter != null) {
						while (snIter.hasMoreNodes()) {
							Node node = snIter.nextNode();
							if (node != null) {
								functor.execute(node);
							}
						}
					}
				}
			}

			/** close functor */
			functor.close();
		}
	}

	/**
	 * Constructs a proper URL to be used as the href,src,etc value in html.
	 * Relative URLs are made absolute against the base URL, if available,
	 * otherwise against the target URI. The prefix is prepended to the
	 * resulting string if usePrefix is true.
	 *
	 * Opaque absolute URLs are left as-is (null is returned). Other absolute
	 * URLs are prefixed if usePrefix is true, otherwise null is returned.
	 *
     * @param url -- Remote URL link to change
	 * @param proxyuri -- Current proxied URI
	 * @param usePrefix -- prepend the proxy prefix to the result
	 */
	public static String rewriteUrl(String url, ProxyURI proxyuri, boolean usePrefix)
		{
		String complete = null;

		try {
			if (url != null && proxyuri != null)
			 {
			
				/*
				 * If url is absolute and an opaque URI leave as-is,
				 * else prefix url when requested and return.
				 */
				if (ProxyURI.isAbsolute(url))
				 {
					// Opaque URIs such as mailto: are neither resolved nor prefixed; null keeps
					// them as they are.
					if (ProxyURI.isOpaque(url)) {
					} 
					else if (usePrefix) {
						// Prefix and URL are joined with no separator.
						complete = new StringBuffer().append(proxyuri.getPrefixURIAsString()).append(url).toString();
					} 
					else {
						// absolute URL left as-is
					}
				} 
				else {
					URI abslink = null;
					String baseURIStr = proxyuri.getBaseURIAsString();
					// The link is resolved against the base: ".../app/"
					// with "x.gif" gives ".../app/x.gif".
					if (baseURIStr != null) {
						abslink = new URI(new URI(baseURIStr, true), url, true);
					} else {
						abslink = new URI(proxyuri.getTargetURI(),url,true);
					}
					StringBuffer abslinksb = new StringBuffer(abslink.toString());
					if (abslink.hasFragment()) {
						abslinksb.append("#");
						abslinksb.append(abslink.getFragment());
					}
					if (usePrefix) {
						complete = new StringBuffer().append(proxyuri.getPrefixURIAsString()).append(abslinksb.toString()).toString();
					} else {
						complete = abslinksb.toString();
					}
				}
			}
		} catch (Exception e) {
			logger.log(
				Level.WARNING, 
				"Caught exception {"+url+"} - ", e.getMessage()
			);
		}

		// Also null after any exception, so a malformed link is left as it was.
		return complete;
	}

	/**
	 * Rewrites target of Refresh META tag.  Will reconstruct strict format
     * of refresh META tag value. <br/><br/>
	 * &lt;META CONTENT="[0-9]+; URL=http://server.example/blah.html" HTTP-EQUIV="refresh"&gt;
	 * &lt;META CONTENT="[0-9]+; URL=blah.html" HTTP-EQUIV="refresh"&gt;
	 * &lt;META HTTP-EQUIV="refresh" CONTENT="[0-9]+; URL=http://server.example/blah.jsp"&gt;
	 * &lt;META HTTP-EQUIV="refresh" CONTENT="[0-9]+; URL=blah.jsp"&gt;
	 * etc.
	 *
     * @param proxyuri Current proxied URL
     * @param t_metaRefreshContentVal current refresh META contents (attribute value)
	 * @return modified META contents, or null if not rewritten
	 */
	public static String rewriteMetaRefreshUrl(
		ProxyURI proxyuri, String t_metaRefreshContentVal) {
		
		String t_newMetaRefreshContentVal = null;
		if (	proxyuri != null && t_metaRefreshContentVal != null &&
				!"".equals(t_metaRefreshContentVal.trim())) 
		{
			// given content value, split into delay & URL components
			Matcher m = META_REFRESH_CONTENT_REGEXP.matcher(
				t_metaRefreshContentVal.trim()
			);
			// "5 ; url=a.html" splits into delay "5" and URL "a.html". A value with no "URL=" part
			// does not match and yields null.
			if (m.find()) {
				String t_metaRefreshDelay = m.group(1);
				String t_metaRefreshURL = m.group(2);

				if (t_metaRefreshDelay != null && 
					t_metaRefreshURL != null) {

					// rewritten URL to be prefixed
					String t_metaRefreshNewURL =
						rewriteUrl(t_metaRefreshURL, proxyuri, USE_PREFIX);
					if (t_metaRefreshNewURL != null) {
						// Spacing is normalized: "5 ;url=a.html" becomes "5; URL=" plus the prefix
						// plus the absolute URL.
						t_newMetaRefreshContentVal = 
							t_metaRefreshDelay +
							"; URL=" +
							t_metaRefreshNewURL;
					}
				}
			}
		}

		return t_newMetaRefreshContentVal;
	}
}

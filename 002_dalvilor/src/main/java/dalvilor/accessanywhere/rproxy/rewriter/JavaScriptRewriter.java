package dalvilor.accessanywhere.rproxy.rewriter;

import dalvilor.accessanywhere.rproxy.ProxyURI;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaScriptRewriter {
 
    protected static Logger logger = 
	    Logger.getLogger(JavaScriptRewriter.class.getName());

	/** 
	 * JSURL regexp; primary capture group is the matched
	 * "http://" or "https://" scheme prefix
	 */
    public static final Pattern JS_URL_REGEXP =
        Pattern.compile(
            "(http[s]{0,1}\\:\\/\\/)",
            Pattern.CASE_INSENSITIVE
        );

	/**
	 * Protected constructor, utility class only.
	 */
	protected JavaScriptRewriter() { }

	/**
	 * Method to rewrite Java Script (JS) code by prepending the proxy
	 * prefix to every http:// or https:// occurrence.
	 * 
     * @param t_rawJs Remote raw JS code
     * @param proxyuri Current proxied URL
	 * @return rewritten JS, or null if nothing matched
	 */
	public static String rewriteJs(String t_rawJs, ProxyURI proxyuri) {

		String t_replaceJs = null;
		if (proxyuri != null && t_rawJs != null && !"".equals(t_rawJs.trim())) {
			Matcher m = JS_URL_REGEXP.matcher(t_rawJs);
			if (m.find()) {
				String originalPrefix = m.group(1);
				if (originalPrefix != null && !"".equals(originalPrefix.trim())) {

					// rewritten URL to be prefixed
					t_replaceJs = 
						m.replaceAll(proxyuri.getPrefixURIAsString()+"$1");
				}
			}
		}

		return t_replaceJs;
	}
}

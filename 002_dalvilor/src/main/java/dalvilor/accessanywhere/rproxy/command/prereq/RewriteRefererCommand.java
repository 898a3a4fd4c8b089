package dalvilor.accessanywhere.rproxy.command.prereq;

import dalvilor.accessanywhere.rproxy.ProxyURI;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;

/**
 * <B>The referer sent by the browser points at the proxy.  This command strips
 * the proxy prefix from it before the request is sent to the actual target.
 * </B>
 *
 */
public class RewriteRefererCommand extends BasePreRequestCommand {

  protected static Logger logger = Logger.getLogger(RewriteRefererCommand.class.getName());

  public static final String REFERER_HEADER_NAME = "referer";

  public RewriteRefererCommand() {
  }
  
  public boolean doExecute(Context context, HttpMethod httpMethod, HttpServletRequest servletRequest) {

    String oRefererValue = servletRequest.getHeader(REFERER_HEADER_NAME);
    if((oRefererValue != null) && !("".equals(oRefererValue.trim()))) {
      ProxyURI proxyuri = (ProxyURI) context.get("proxy.uri");
      if(proxyuri != null) {
        String prefix = proxyuri.getPrefixURIAsString();
        if((prefix != null) && !("".equals(prefix.trim()))) {
          int prefixlen = prefix.length();
          // drop the proxy prefix, keeping the rest of the referer
          if(prefixlen > 0 && prefixlen < oRefererValue.length() && oRefererValue.startsWith(prefix)) {
            String nRefererValue = oRefererValue.substring(prefixlen);
            if((nRefererValue != null) && !("".equals(nRefererValue.trim()))) {
              httpMethod.setRequestHeader(REFERER_HEADER_NAME, nRefererValue);
            }
          }
        }
      }
    }
    return false;
  }
}

package dalvilor.accessanywhere.rproxy.command.prereq;

import dalvilor.accessanywhere.rproxy.util.CollectionsUtil;

import java.util.Enumeration;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;

/**
 * <B>Copies the headers of the incoming request to the request forwarded to the
 * actual target, except the ones listed in the <tt>EXCLUDED_HEADER_NAMES</tt>
 * string array.
 * </B>
 *
 */
public class CopyHeadersCommand extends BasePreRequestCommand {

  protected static Logger logger = Logger.getLogger(CopyHeadersCommand.class.getName());

  // These headers:  "Cookie", "Content-Length", "Accept-Encoding" are not copied
  // to the request sent to the actual target.
  public static final String [] EXCLUDED_HEADER_NAMES = { "cookie", "content-length", "accept-encoding" };
  protected static final Set EXCLUDED_HEADER_NAMES_SET = CollectionsUtil.array2set(EXCLUDED_HEADER_NAMES, true);

  public CopyHeadersCommand() {
  }
  
  public boolean doExecute(Context context, HttpMethod httpMethod, HttpServletRequest servletRequest) {

    Enumeration headersNamesEnum = servletRequest.getHeaderNames();
    if(headersNamesEnum != null) {
      while(headersNamesEnum.hasMoreElements()) {
        String headerName = (String) headersNamesEnum.nextElement();
        if((headerName != null) && !("".equals(headerName.trim()))) {
          if(isExcludedHeader(headerName)) {
          } else {
            // iterating thru all values for the header name
            Enumeration headerValuesEnum = servletRequest.getHeaders(headerName);
            if(headerValuesEnum != null) {
              while(headerValuesEnum.hasMoreElements()) {
                String headerValue = (String) headerValuesEnum.nextElement();
                if(headerValue != null) {
                  httpMethod.addRequestHeader(headerName, headerValue);
                }
              }
            }
          }
        }
      }
    }
    return false;
  }

  private static boolean isExcludedHeader(String headerName) {
    String name = headerName.trim();
    for(int i = 0; i < EXCLUDED_HEADER_NAMES.length; i++) {
      if(EXCLUDED_HEADER_NAMES[i].equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }
}

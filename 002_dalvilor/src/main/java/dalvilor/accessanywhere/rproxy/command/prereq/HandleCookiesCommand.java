package dalvilor.accessanywhere.rproxy.command.prereq;

import dalvilor.accessanywhere.rproxy.util.XCookie;

import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.cookie.CookiePolicy;

/**
 * <B>This command checks for the cookies sent in from the browser and passes
 * them on to the target in a single Cookie header.  The <code>cookiePolicy</code>
 * is set to <code>IGNORE_COOKIES</code>.  Effectively, the code will take over
 * the job of managing the cookies.
 * </B>
 *
 */
public class HandleCookiesCommand extends BasePreRequestCommand {

  protected static Logger logger = Logger.getLogger(HandleCookiesCommand.class.getName());
  
  // Default constructor
  public HandleCookiesCommand() {
  }
  
  public boolean doExecute(Context context, HttpMethod httpMethod, HttpServletRequest servletRequest) {

    /* commons httpclient ignores cookies; they are set by hand below */
    httpMethod.getParams().setCookiePolicy(CookiePolicy.IGNORE_COOKIES);

    Cookie [] xcookies = servletRequest.getCookies();

    /* Convert the incoming cookies into the Cookie header values
     * to be sent to the destination
     */
    if(xcookies != null) {
      List cookieHeaderValues = XCookie.parse(context, xcookies);
      if((cookieHeaderValues != null) && (cookieHeaderValues.size() > 0)) {
        StringBuffer cookieOneHeaderValueSB = new StringBuffer();
        for(int c = 0; c < cookieHeaderValues.size(); c++) {
          String cookieHeaderValue = (String)cookieHeaderValues.get(c);
          if(cookieHeaderValue != null) {
            cookieOneHeaderValueSB.append(cookieHeaderValue);
            if(c < (cookieHeaderValues.size() - 1)) {
              cookieOneHeaderValueSB.append("; ");
            }
          }
        }
        httpMethod.addRequestHeader("Cookie", cookieOneHeaderValueSB.toString());
      }
    }
    return false;
  }
}

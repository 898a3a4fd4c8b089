package dalvilor.accessanywhere.rproxy.command.prereq;

import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;

/**
 * <B>Adds a basic Authorization header, taken from the request cookies, before
 * sending the request to the target.
 * </B>
 *
 */
public class HandleBasicAuthCommand extends BasePreRequestCommand {

  protected static Logger logger = Logger.getLogger(HandleBasicAuthCommand.class.getName());

  public HandleBasicAuthCommand() {
  }
  
  public boolean doExecute(Context context, HttpMethod httpMethod, HttpServletRequest servletRequest) {

    boolean isProtectedFlag = false; 

    // look for cookies whose name starts with "DALVILOR-A"; their non-empty
    // values are sent to the target as basic credentials.

    Cookie [] cookies = servletRequest.getCookies();
    if(cookies != null) {
      for(int c = 0; c < cookies.length; c++) {
        Cookie cookie = cookies[c];
        if(cookie != null) {
          String xname = cookie.getName();
          if((xname != null) && !("".equals(xname.trim()))) {
            String name = xname.trim().toUpperCase();
            if(name.startsWith("DALVILOR-A")) {
              String value = cookie.getValue();
              if((value != null) && !("".equals(value.trim()))) {
                httpMethod.setRequestHeader("Authorization", "Basic " + value);
                isProtectedFlag = true;
              }
            }
          }
        }
      }
    }
    if(isProtectedFlag) {
      context.put("proxy.images.flag", new Boolean(true));
    }
    return false;
  }
}

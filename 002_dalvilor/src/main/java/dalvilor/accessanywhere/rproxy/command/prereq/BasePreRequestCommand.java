package dalvilor.accessanywhere.rproxy.command.prereq;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;

/**
 * <B>One of major jobs of the proxy is to forward an incoming request to the
 * actual target and receive the result.  The proxy needs to do some work
 * before sending the request to the target.
 * </B>
 *
 */
abstract
public class BasePreRequestCommand implements Command {

  protected static Logger logger = Logger.getLogger(BasePreRequestCommand.class.getName());
  
  // Default constructor
  public BasePreRequestCommand() {
  }
  
  abstract protected boolean doExecute(Context context, HttpMethod httpMethod, HttpServletRequest servletRequest);
  
  public boolean execute(Context context) {
    
    boolean result = true;

    if(context != null) {
      HttpServletRequest servletRequest = (HttpServletRequest) context.get("servlet.request");
      HttpMethod httpMethod = (HttpMethod) context.get("client.method");
      if(servletRequest != null) {
        if(httpMethod != null) {
          result = doExecute(context, httpMethod, servletRequest);
        } else {
          logger.log(Level.WARNING, "HttpMethod from input context is Null!");
        }
      } else {
        logger.log(Level.WARNING, "HttpServletRequest from input context is Null!");
      }
    } else {
      logger.log(Level.WARNING, "Input ProxyContext is Null!");
    }
    return result;
  }
}

package dalvilor.accessanywhere.rproxy.command.prereq;

import java.util.Enumeration;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * <B>One of major jobs of the proxy is to forward an incoming request to the
 * actual target and receive the result.  The parameters are copied from the request.
 * </B>
 *
 */
public class CopyParamsCommand extends BasePreRequestCommand {

  protected static Logger logger = Logger.getLogger(CopyParamsCommand.class.getName());
  
  // Default constructor
  public CopyParamsCommand() {
  }
  
  public boolean doExecute(Context context, HttpMethod httpMethod, HttpServletRequest servletRequest) {

    if (httpMethod instanceof GetMethod) {
      
      /**
       * we are copying a GET method, they are already passed in as a queryString
       * as part of the URI
       */

      String querystr = servletRequest.getQueryString();
      if((querystr != null) && !("".equals(querystr.trim()))) {
        ((GetMethod)httpMethod).setQueryString(querystr);
      }
    } else if (httpMethod instanceof PostMethod) {
      
      /**
       * we are copying a POST method with form data
       * - iterate thru the form environment variables
       * - retrieving all the param values
       * - if any of the paramValue is null, skip it
       * - otherwise, set it in the outgoing request method
       * The query string's parameters are among them, so the target URL goes without it.
       */
      httpMethod.setQueryString((String) null);

      Enumeration paramNamesEnum = servletRequest.getParameterNames();
      if(paramNamesEnum != null) {
        while(paramNamesEnum.hasMoreElements()) {
          String paramName = (String) paramNamesEnum.nextElement();
          if((paramName != null) && !("".equals(paramName.trim()))) {
            String [] paramValues = servletRequest.getParameterValues(paramName);
            if(paramValues != null) {
              for(int c = 0; c < paramValues.length; c++) {
                String paramValue = paramValues[c];
                if(paramValue != null) {
                    ((PostMethod)httpMethod).addParameter(paramName, paramValue);
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
}

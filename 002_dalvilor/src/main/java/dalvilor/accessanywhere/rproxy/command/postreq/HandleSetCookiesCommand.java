/*
 * Copies every upstream Set-Cookie header onto the servlet response as cookies. It reads the
 * headers from the HttpMethod under "client.method" and passes each header value, with the
 * context, to XCookie.create. Each non-null Cookie in the returned list is added to the servlet
 * response under "servlet.response". It runs for any status or content type and always returns
 * false.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import dalvilor.accessanywhere.rproxy.util.XCookie;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;

public class HandleSetCookiesCommand
    extends BasePostRequestCommand
{
    protected static Logger logger = Logger.getLogger(HandleSetCookiesCommand.class.getName());

    protected boolean doExecute(Context context, int statusCode, int contentTypeCode)
    {
        try
        {
            HttpMethod method = (HttpMethod) context.get("client.method");
            if (method != null)
            {
                // All Set-Cookie headers are fetched, because one upstream response may carry
                // several.
                Header[] setCookies = method.getResponseHeaders("set-cookie");
                if (setCookies != null)
                {
                    HttpServletResponse response = (HttpServletResponse)
                                                   context.get("servlet.response");

                    for (int c = 0; c < setCookies.length; c++)
                    {
                        Header setCookie = setCookies[c];
                        if (setCookie != null)
                        {
                            String headerValue = setCookie.getValue();

                            if (headerValue != null)
                            {
                                // Process the Set-Cookie header to handle multiple cookies
                                List xcookies = XCookie.create(context, headerValue);

                                for (int x = 0; x < xcookies.size(); x++)
                                {
                                    // Entries are cast to Cookie; a null entry is skipped rather
                                    // than added.
                                    Cookie xcookie = (Cookie) xcookies.get(x);
                                    if (xcookie != null)
                                    {
                                        response.addCookie(xcookie);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception abandons the remaining headers, though cookies already added to the
            // response are not removed.
            logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
        }

        return false;
    }
}

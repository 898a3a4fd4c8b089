/*
 * Writes the final response body and status, and ends the chain in every case. For a 200 reply it
 * sends rewritten HTML, script or stylesheet text taken from the context, encoded with the charset
 * the HTML parser recorded, or copies the raw body for other types. A 5xx reply becomes sendError
 * with the target's status text, and any other status is set and the body copied unchanged.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.io.IOUtils;
import org.htmlparser.util.NodeList;

public class FinishPostProcessingCommand extends BasePostRequestCommand
{
  protected static Logger logger = Logger.getLogger(FinishPostProcessingCommand.class.getName());
  
  protected boolean doExecute(final Context context,
      final int statusCode, final int contentTypeCode)
  {
    try
    {
      HttpServletResponse response =
        (HttpServletResponse) context.get("servlet.response");
      if (statusCode == HttpServletResponse.SC_OK)
      {
        // Set only by BasePostRequestCommand.doParse; when absent or blank the writes below use
        // IOUtils' platform default encoding.
        String charset =
          (String) context.get("html.parser.charset");
        OutputStream responseOutputStream = response.getOutputStream();
        switch (contentTypeCode)
        {
          case CONTENT_IS_HTML:
          {
            // Returns the node list earlier commands cached and possibly changed, or parses the
            // body now if none was cached; a null list writes no body.
            NodeList nodeList = this.getHtmlNodeList(context);
            if (nodeList != null)
            {
              String nHtml = nodeList.toHtml();
              if (nHtml != null)
              {
                if (charset != null && !("".equals(charset.trim())))
                {
                  IOUtils.write(nHtml, responseOutputStream, charset);
                }
                else
                {
                  IOUtils.write(nHtml, responseOutputStream);
                }
              }
            }
            break;
          }
          
          case CONTENT_IS_JAVASCRIPT:
          {
            // Script and stylesheet text is read from the context as prepared by earlier commands;
            // when the key is absent no body is written.
            String jsContent =
              (String) context.get("client.script.content");
            if (jsContent != null)
            {
              if (charset != null && !("".equals(charset.trim())))
              {
                IOUtils.write(jsContent, responseOutputStream, charset);
              }
              else
              {
                IOUtils.write(jsContent, responseOutputStream);
              }
            }
            break;
          }
          
          case CONTENT_IS_STYLESHEET:
          {
            String cssContent =
              (String) context.get("client.css.content");
            if (cssContent != null)
            {
              if (charset != null && !("".equals(charset.trim())))
              {
                IOUtils.write(cssContent, responseOutputStream, charset);
              }
              else
              {
                IOUtils.write(cssContent, responseOutputStream);
              }
            }
            break;
          }
          
          default:
          {
            // Unknown types, such as images, are streamed byte for byte from the target without
            // rewriting.
            HttpMethod method =
              (HttpMethod) context.get("client.method");
            InputStream clientInputStream = method.getResponseBodyAsStream();
            if (clientInputStream != null)
            {
              IOUtils.copy(clientInputStream, responseOutputStream);
            }
            break;
          }
        }
  
        //set the status code
        response.setStatus(statusCode);
      }
      else if (statusCode >= 500 && statusCode < 600)
      {
        HttpMethod method =
          (HttpMethod) context.get("client.method");
        // The reason phrase of the target's status line is passed on as the error message.
        String errorMsg = method.getStatusText();
        response.sendError(statusCode, errorMsg);
      }
      else
      {
        HttpMethod method =
          (HttpMethod) context.get("client.method");
        response.setStatus(statusCode);
        InputStream clientInputStream = method.getResponseBodyAsStream();
        if (clientInputStream != null)
        {
          IOUtils.copy(clientInputStream, response.getOutputStream());
        }
      }
    }
    catch (Exception e)
    {
      logger.log(Level.WARNING, "Caught exception - " + e.getMessage(), e);
      HttpServletResponse response =
        (HttpServletResponse) context.get("servlet.response");
      // sendError on a committed response throws, so the 500 is sent only while headers have not
      // gone out; otherwise the log entry is all that remains.
      if (response != null && !response.isCommitted())
      {
        try
        {
          response.sendError(
              HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
        }
        catch (Exception ex)
        {
          logger.log(Level.WARNING, "Caught exception - " + ex.getMessage(), ex);
        }
      }
    }
    
    //instruct the chain that execution is DONE
    return true;
  }
}

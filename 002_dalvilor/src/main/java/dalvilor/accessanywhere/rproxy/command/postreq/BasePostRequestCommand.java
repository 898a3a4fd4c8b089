/*
 * Base for commons-chain commands that run after the proxied request has returned: execute pulls
 * the servlet response and the HttpClient method from the shared context, classifies the target's
 * Content-Type, and hands the status and type code to a subclass's doExecute. Subclasses share the
 * parsed HTML through the context key client.html.node.list, which getHtmlNodeList fills on first
 * use. doParse stores the encoding the parser ended with under html.parser.charset for later
 * writers. Return values follow commons-chain: true ends the chain, false lets the next command
 * run.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;
import org.htmlparser.Parser;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.lexer.Page;
import org.htmlparser.lexer.Stream;
import org.htmlparser.util.EncodingChangeException;
import org.htmlparser.util.NodeList;

public abstract class BasePostRequestCommand implements Command
{
  protected static Logger logger = Logger.getLogger(BasePostRequestCommand.class.getName());
  
  /**
   * Type codes returned by getContentTypeCode and passed to doExecute; any type not recognised
   * stays CONTENT_IS_UNKNOWN.
   */
  protected static final int CONTENT_IS_UNKNOWN = 100;
  protected static final int CONTENT_IS_HTML = 101;
  protected static final int CONTENT_IS_JAVASCRIPT = 102;
  protected static final int CONTENT_IS_STYLESHEET = 103;
  
  protected static final String HDRNAME_CONTENT_TYPE = "Content-Type";
  protected static final String HDRNAME_CONTENT_LENGTH = "Content-Length";
  
  /**
   * Content-Type header regex - for obtaining charset hint
   */
  protected static final Pattern CTYPE_CHARSET_REGEXP =
    Pattern.compile("charset[\\s]{0,}\\=[\\s]{0,}['\"]{0,}([a-zA-Z0-9\\-\\_\\:\\.]+)['\"]{0,}",
        Pattern.CASE_INSENSITIVE);
  
  public boolean execute(final Context context)
  {
    // Starts as true, so a missing context, response or method ends the chain after logging
    // instead of letting later commands run without them.
    boolean result = true;
    if (context != null)
    {
      HttpServletResponse response =
        (HttpServletResponse) context.get("servlet.response");
      HttpMethod method =
        (HttpMethod) context.get("client.method");
      
      if (response != null)
      {
        if (method != null)
        {
          // Status and content type are computed once here, so each subclass decides only from
          // these values and the context.
          int statusCode = method.getStatusCode();
          int contentTypeCode = getContentTypeCode(method);
          
          result = this.doExecute(context, statusCode, contentTypeCode);
        }
        else
        {
          logger.log(Level.WARNING, "HttpMethod from input context is Null!");
        }
      }
      else
      {
        logger.log(Level.WARNING, "HttpServletResponse from input context is Null!");
      }
    }
    else
    {
      logger.log(Level.WARNING, "Input ProxyContext is Null!");
    }
    return result;
  }
  
  protected abstract boolean doExecute(final Context context,
      final int statusCode, final int contentTypeCode);
  
  /**
   * Parse HTML page, reusing the node list cached in the context if present
   * @param context
   * @return the parsed node list, or null
   */
  protected NodeList getHtmlNodeList(final Context context)
  {
    NodeList result = null;
    try
    {
      if (context != null)
      {
        NodeList xnodeList =
         (NodeList) context.get("client.html.node.list");
        
        // The response body stream is read once by doParse, so the first parse is cached in the
        // context and each later caller gets that same node list; a null parse result is not
        // cached.
        if (xnodeList != null)
        {
          result = xnodeList;
        }
        else
        {
          result = this.doParse(context);
          if (result != null)
          {
            context.put("client.html.node.list", result);
          }
        }
      }
      else
      {
        logger.log(Level.WARNING, "Input context is NULL!");
      }
    }
    catch (Exception e)
    {
      // Any parse failure is logged and turns into a null result instead of propagating to the
      // caller.
      logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
    }
    return result;
  }
  
  protected NodeList doParse(final Context context)
    throws Exception
  {
    NodeList result = null;
    if (context != null)
    {
      HttpMethod method = (HttpMethod)
        context.get("client.method");
      
      if (method != null)
      {
        int contentTypeCode = this.getContentTypeCode(method);
        // Only HTML bodies are parsed; other types log a warning and return null without touching
        // the stream.
        if (contentTypeCode == CONTENT_IS_HTML)
        {
          InputStream is = method.getResponseBodyAsStream();
          if (is != null)
          {
            Parser parser = null;
            boolean tryAgain = false;
          
            Stream lexerInputStream = null;
            int clen = getContentLength(method);
            // With a positive Content-Length the lexer stream gets the size as a hint; a missing
            // or unparsable header gives -1 and the stream is read without one.
            if (clen > 0)
            {
              lexerInputStream = new Stream(is, clen);
            }
            else
            {
              lexerInputStream = new Stream(is);
            }
          
            // The charset named in the Content-Type header, possibly null, is the parser's
            // starting encoding.
            String charsetHint = this.getContentCharset(method);
            parser = new Parser(new Lexer(new Page(lexerInputStream,
                      charsetHint)));
          
            try
            {
              result = parser.parse(null);
            }
            catch (EncodingChangeException ece)
            {
              // htmlparser throws EncodingChangeException when the page declares a charset other
              // than the one it started with; the parser already reports the new encoding, so it
              // is reset and the page parsed once more from the start.
              logger.log(Level.FINE, "Retrying parse with charset {" +
                  parser.getEncoding() + "}");
              tryAgain = true;
            }
          
            if (tryAgain)
            {
              parser.reset();
              result = parser.parse(null);
            }
            
            // Records the encoding the parser ended with, which FinishPostProcessingCommand reads
            // back when writing HTML, script or stylesheet text.
            context.put("html.parser.charset",
                parser.getEncoding());
          }
          else
          {
            logger.log(Level.WARNING, "NULL proxy client response body input stream");
          }
        }
        else
        {
          logger.log(Level.WARNING, "Can't parse non-HTML page. Ignored");
        }
      }
      else
      {
        logger.log(Level.WARNING, "HttpMethod from context is NULL!");
      }
    }
    return result;
  }
  
  /**
   * Very hackish check whether the return page came back from the target 
   * server is HTML
   */
  protected int getContentTypeCode(final HttpMethod method)
  {
    int result = CONTENT_IS_UNKNOWN;
    if (method != null)
    {
      Header hdr = method.getResponseHeader(HDRNAME_CONTENT_TYPE);
      if (hdr != null)
      {
        String xhdrval = hdr.getValue();
        if (xhdrval != null)
        {
          String hdrval = xhdrval.trim().toLowerCase();
          // Substring tests on the lowercased value, checked in this order, so "text/html;
          // charset=utf-8" gives CONTENT_IS_HTML, while a missing header or e.g. "image/png" stays
          // CONTENT_IS_UNKNOWN.
          if (hdrval.indexOf("text/html") > -1)
          {
            result = CONTENT_IS_HTML;
          }
          else if (hdrval.indexOf("text/css") > -1)
          {
            result = CONTENT_IS_STYLESHEET;
          }
          else if (hdrval.indexOf("text/javascript") > -1 ||
              //mostly proprietary script
              hdrval.indexOf("application/x-javascript") > -1)
          {
            result = CONTENT_IS_JAVASCRIPT;
          }
        }
      }
    }
    else
    {
      logger.log(Level.WARNING, "HttpMethod input is NULL!");
    }
    return result;
  }
  
  protected int getContentLength(final HttpMethod method)
  {
    int result = -1;
    try
    {
      if (method != null)
      {
        Header hdr = method.getResponseHeader(HDRNAME_CONTENT_LENGTH);
        if (hdr != null)
        {
          String clenstr = hdr.getValue();
          if (clenstr != null && !("".equals(clenstr.trim())))
          {
            // Returns -1 when the header is absent or blank, and also when parsing throws, since
            // the exception is caught below and result is left unchanged.
            result = Integer.parseInt(clenstr);
          }
        }
      }
    }
    catch (Exception e)
    {
      logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
    }
    return result;
  }
  
  protected String getContentCharset(final HttpMethod method)
  {
    String result = null;
    if (method != null)
    {
      Header hdr = method.getResponseHeader(HDRNAME_CONTENT_TYPE);
      if (hdr != null)
      {
        String hdrval = hdr.getValue();
        // Example: "text/html; charset=\"UTF-8\"" gives group 1 = UTF-8, skipping the optional
        // spaces and quotes around the value; a header without charset leaves the result null.
        Matcher m = CTYPE_CHARSET_REGEXP.matcher(hdrval);
        if (m.find())
        {
          String xcharset = m.group(1);
          if (xcharset != null && !("".equals(xcharset.trim())))
          {
            result = xcharset.trim();
          }
        }
      }
    }
    return result;
  }
}

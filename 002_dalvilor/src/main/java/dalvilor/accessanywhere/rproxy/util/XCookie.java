package dalvilor.accessanywhere.rproxy.util;

import dalvilor.accessanywhere.rproxy.ProxyURI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.chain.Context;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.cookie.CookieSpec;

/**
 *****************************************************************************
 * Support methods for manipulating cookies.
 *****************************************************************************
 */

public class XCookie
{

  
  // Local variables
  protected static Logger logger = 
    Logger.getLogger(XCookie.class.getName());
  /**
   * One shared compatibility-mode spec parses target cookies and also matches and formats them on
   * the way back.
   */
  protected static CookieSpec cookiespec = 
    CookiePolicy.getCookieSpec("compatibility");
  /**
   * Anchored, with lazy groups: the first four '|' split domain, path, secure flag and name, and
   * the last group takes the rest. Only the value is base64-encoded before joining, so it is the
   * one field that cannot contain '|'.
   */
  protected static Pattern enhancedCookieValParsePat = 
    Pattern.compile("^(.*?)\\|(.*?)\\|(.*?)\\|(.*?)\\|(.*?)$");
  
  /**
   * Maximum characters per outbound cookie value; an encoded value of 10000 characters becomes
   * chunks of 4096, 4096 and 1808.
   */
  protected static int defaultChunkSize = 4096;
  

  /**
   ***************************************************************************
   * Constructor - Disabled
   ***************************************************************************
   */
  protected XCookie()
  {
    
  }
  
  
  
  
  /**
   ***************************************************************************
   * Parses a cookie header value from the target and creates the X-cookies
   * to be sent to the requester.
   * 
   *@param   a_context          the chain context.
   *@param   a_cookies          The HTTP Cookie headers.
   ***************************************************************************
   */
  public static List create(Context a_context,
                            String a_cookies)
  {

    // Never returns null; an exception below is logged and the cookies built so far are returned.
    List result = new ArrayList();

    try
    {
      if( (a_context != null) &&
          (a_cookies != null) &&
          (!"".equals(a_cookies.trim())) )
      {

        // Parsing needs the target host, port, path and secure flag, so without a ProxyURI in the
        // context nothing is produced.
        ProxyURI proxyuri = 
          (ProxyURI)a_context.get("proxy.uri");
        
        if(proxyuri != null)
        {
          Cookie[] cookies = 
            cookiespec.parse(proxyuri.getTargetHost(), 
                             proxyuri.getTargetPort(), 
                             proxyuri.getTargetPath(), 
                             proxyuri.getTargetIsSecureFlag(), 
                             a_cookies);
          if(cookies != null)
          {
            for(int c=0;c<cookies.length;c++)
            {
              Cookie cookie = cookies[c];
              if(cookie == null)
              {
                continue;
              }
            
              String cookieName = cookie.getName();

              // We cannot serialize these cookies backwards so ignore
              // them
              if((cookieName == null) || XCookieId.isXCookie(cookieName))
              {
                continue;
              }

              // Encode and scatter if appropriate
              String cookieEnc = encode(cookie);
              // encode returns null for a null value, and scatter then returns an empty list, so
              // such a cookie is skipped. The X-cookie names come from the domain and the name, so
              // same-named cookies of two hosts do not overwrite each other in the browser.
              String xcookieName = cookie.getDomain() + "|" + cookieName;
              List xcookies = scatter(xcookieName, cookieEnc);

              for(int x=0;x<xcookies.size();x++)
              { 
                // For each raw cookie we have now, set its validity
                // period and add to the result collection  
                javax.servlet.http.Cookie xcookie = 
                  (javax.servlet.http.Cookie)xcookies.get(x);
                if(xcookie != null)
                {
                  // Path "/" makes the browser send every chunk on any request to the proxy; the
                  // cookie's own path travels inside the encoded value.
                  xcookie.setPath("/");
                  // All chunks of one cookie share the same max age; -1 from getMaxAge makes them
                  // session cookies.
                  xcookie.setMaxAge(getMaxAge(cookie));
                  result.add(xcookie);
                } // - if cookie exists
              } // - for each scattered cookie

              // Chunks of an earlier, longer value that the browser still sends are expired, or
              // gather would join them to the new ones.
              String xid = new XCookieId(xcookieName, 0).getId();
              javax.servlet.http.Cookie[] held = ((javax.servlet.http.HttpServletRequest)
                a_context.get("servlet.request")).getCookies();
              for(int h=0;(held != null) && (h<held.length);h++)
              {
                XCookieId heldId = new XCookieId(held[h].getName());
                if(xid.equals(heldId.getId()) && 
                   (Integer.parseInt(heldId.getChunkId()) >= xcookies.size()))
                {
                  javax.servlet.http.Cookie stale = 
                    new javax.servlet.http.Cookie(heldId.getUid(), "");
                  stale.setPath("/");
                  stale.setMaxAge(0);
                  result.add(stale);
                }
              } // - for each held X cookie
            
            } // - for each cookie
          }
        }
      }
    }
    catch(Exception e)
    {
      logger.log(Level.WARNING, "Caught exception - " + 
                 e.getMessage());
    }
      
    return(result);
      
  }
  
  
  /**
   ***************************************************************************
   * Parse the requester-side cookies, create cookie objects for all valid
   * X-cookies and return the corresponding HTTP Cookie header values.
   * 
   *@param   a_context          the chain context.
   *@param   a_cookies          The HTTP Cookie headers.
   ***************************************************************************
   */
  public static List parse(Context a_context,
                           javax.servlet.http.Cookie[] a_cookies)
  {
    
    List result = new ArrayList();

    // a_context must be non-null whenever a_cookies is, since it is read without a check.
    if(a_cookies != null)
    {

      // ProxyURI has the decode target uri for the request
      ProxyURI proxyuri = 
          (ProxyURI)a_context.get("proxy.uri");

      // Gather the reassembled, still encoded cookie values.
      List cookieEncs = gather(a_cookies);

      for(int c=0;c<cookieEncs.size();c++)
      {
        String cookieEnc = (String)cookieEncs.get(c);
        if(cookieEnc == null)
        {
          continue;
        }
        // Values that fail to decode come back null and are dropped.
        Cookie cookie = decode(cookieEnc);
        if(cookie == null)
        {
          continue;
        }
          
        String cookieName = cookie.getName();
        
        // These special cookies are not sent to regular applications
        if((cookieName == null) || XCookieId.isXCookie(cookieName))
        {
          continue;
        }

        // If we have came this far, then this is a valid application
        // cookie. However, we must remember to apply the matching 
        // rules for what constitutes a valid cookie for the details 
        // of this request.
        if(mustSendThisCookie(proxyuri, cookie))
        {
          // With a null ProxyURI mustSendThisCookie is always false, so nothing is forwarded.
          result.add(cookiespec.formatCookie(cookie));
        }
      } // - for each cookieEnc
    } // - if a_cookies is != null
    
    return(result);
    
  }





  /**
   ***************************************************************************
   * Given a raw Cookie object, base64 encode all its parts and marker the 
   * needed separators for concatenating back to the original Cookie. The 
   * returned base64 encoded string should not have any embedded spaces.
   * 
   *@param   a_cookie           The cookie to encode
   *
   *@return  The base-64 encoded cookie enhanced value.
   ***************************************************************************
   */
  protected static String encode(Cookie a_cookie)
  {
    String result = null;

    if(a_cookie != null)
    {
      String cookieName = a_cookie.getName();
      String cookieValue = a_cookie.getValue();
      // Name and value are required; domain, path and secure are optional and are written as empty
      // fields when absent.
      if( (cookieName == null) || (cookieValue == null) )
      {
        return(result);
      }

      String cookieDomain     = "";
      String cookiePath       = "";
      String cookieSecureFlag = "";

      // The domain is always recorded (for a host-only cookie, the host that set it), so the
      // cookie goes back to that host (and, by the domain rules, its subdomains); the path only
      // when it was set explicitly.
      cookieDomain = a_cookie.getDomain();

      if(a_cookie.isPathAttributeSpecified())
      {
        cookiePath = a_cookie.getPath();
      }

      // Mark secure status as 'S' or empty string
      if(a_cookie.getSecure())
      {
        cookieSecureFlag = "S";
      }

      // Base-64 encoded cookie value and any separators   
      String cookieValueB64 = 
        new String(Base64.encodeBase64(cookieValue.getBytes()));

      // Example: domain www.example.com, path /app, not secure, name SID, value abc gives
      // "www.example.com|/app||SID|YWJj".
      // The outer base64 then keeps '|', spaces, ';' and ',' out of the cookie value.
      String cookieEv = cookieDomain + "|" +
            cookiePath + "|" +
            cookieSecureFlag + "|" +
            cookieName + "|" +
            cookieValueB64;
  
      // Base-64 encode the whole enhanced value
      result = new String(Base64.encodeBase64(cookieEv.getBytes())); 
    }

    return result;
  }
  
  
  

  /**
   ***************************************************************************
   * Given a base64 encoded enhanced cookie value, return the corresponding
   * cookie objects with demarcated separators restored. 
   * 
   *@param   a_in          The base64 encoded cookie blob
   *
   *@return  The decoded cookie.
   ***************************************************************************
   */
  protected static Cookie decode(String a_in)
  {

    Cookie result = null;
    
    try
    {
      if(a_in != null)
      {
        
        // getBytes and new String use the platform default charset, as encode does, so both sides
        // must run with the same default.
        String cookieEv = new String(Base64.decodeBase64(a_in.getBytes()));
    
        Matcher m = enhancedCookieValParsePat.matcher(cookieEv);
        
        // Input with fewer than four '|' does not match, and the result stays null.
        if(m.find())
        {
          
          String domain     = m.group(1);
          String path       = m.group(2);
          String secureFlag = m.group(3);
          String oname      = m.group(4);
          String eovalue    = m.group(5);
          if((oname == null) || (eovalue == null))
          {
            return(result);
          }
            
          // The value was base64-encoded on its own inside the enhanced value, so it is decoded
          // separately after the split.
          String ovalue = new String(Base64.decodeBase64(eovalue.getBytes()));

          if(ovalue != null)
          {
            result = new Cookie();
            result.setName(oname);
            result.setValue(ovalue);

            // Blank fields leave the attribute unspecified, mirroring the empty markers written by
            // encode.
            if((domain != null) && (!"".equals(domain.trim())) )
            {
              result.setDomainAttributeSpecified(true);
              result.setDomain(domain);
            }
            if((path != null) && (!"".equals(path.trim())) )
            {
              result.setPathAttributeSpecified(true);
              result.setPath(path);
            }
            // Any non-blank text sets secure, not only "S".
            if((secureFlag != null) && (!"".equals(secureFlag.trim())) )
            {
              result.setSecure(true);
            }
              
          }
        }
      }
    }
    catch(Exception e)
    {
      // Malformed base64 or parse errors are logged and yield null; callers skip null cookies.
      logger.log(Level.WARNING, "Caught exception - " + 
                 e.getMessage());
    }
    
    return(result);
  }
  
  
  
  
  
  /**
   ***************************************************************************
   * Derive the max age attribute of the Cookie in seconds. If the date is 
   * no longer valid, the value is set to 0; without a date it is -1.
   * 
   *@param   a_cookie      The cookie to evaluate
   *
   *@return  The max age in seconds, or -1.
   ***************************************************************************
   */
  protected static int getMaxAge(Cookie a_cookie)
  {
    int result = -1;

    if(a_cookie != null)
    {
      Date cookieExpiryDate = a_cookie.getExpiryDate();
      if(cookieExpiryDate != null)
      {
        Date dateNow = new Date();
        // Milliseconds remaining; an expiry 90,500 ms ahead gives 90 seconds after the division
        // below.
        long xMaxAge = cookieExpiryDate.getTime() - dateNow.getTime(); 
        if(xMaxAge > 0) 
        {
          // Integer division truncates, so less than 1000 ms remaining gives 0, which tells the
          // browser to drop the cookie at once.
          result = new Long(xMaxAge / 1000).intValue();
        }
        else
        {
          result = 0;
        }
      }
    }

    return result;
  }
  
  
  /**
   ***************************************************************************
   * Scatter oversized cookies into 4Kb chunks (if necessary) and add as 
   * needed into the outbound cookie array. 
   * 
   *@param   a_cookieName          The clear-text cookie domain and name.
   *@param   a_cookieEncodedValue  The cookie value encoded and ready for 
   *                               storage as an X-cookie.
   *Return List<Cookie>            List of zero or more X cookies.
   ***************************************************************************
   */
  protected static List scatter(String a_cookieName,
                                String a_cookieEncodedValue)
  {
    List result = new ArrayList();

        
    // A null or blank name or value gives an empty list, never null.
    if( (a_cookieName == null) || 
        ("".equals(a_cookieName.trim())) ||
        (a_cookieEncodedValue == null) ||
        ("".equals(a_cookieEncodedValue.trim())) )
    {
      return(result);
    }
    
    // Create ordered chunks
    List chunks = chunkString(a_cookieEncodedValue, 
                              defaultChunkSize);
    if(chunks != null)
    {
      for(int x=0;x<chunks.size();x++)
      {
        String chunk = (String)chunks.get(x);
        if(chunk == null)
        {
          continue; 
        }

        // Create an X cookie for each chunk 
        String xCookieUID = new XCookieId(a_cookieName,
                                          x).getUid();
        // The chunk index becomes the last field of the name, for example <prefix>:<id>:2 for the
        // third chunk.
        if(xCookieUID != null)
        {
          // Each chunk is a separate servlet cookie; gather rejoins them by index.
          result.add(new javax.servlet.http.Cookie(xCookieUID, chunk));
        }
      } // - for each chunk
    } // - if we have cookie chunks

    return result;
  }
  
  
  

  /**
   ***************************************************************************
   * Gathers one or more X cookies from a cookie array and returns the
   * reassembled enhanced cookie values, still base64 encoded.
   * 
   *@param   a_cookies      the array of X-cookies. The name of each element 
   *                        in the array has a suffix with the order of the 
   *                        chunk.
   *@return  List<String>   The list of encoded enhanced cookie values
   *                        reassembled into one or more cookie values. 
   ***************************************************************************
   */
  protected static List gather(javax.servlet.http.Cookie[] a_cookies)
  {
    // Never returns null; an absent array gives an empty list.
    List result = new ArrayList();

    if(a_cookies == null) 
    {
      return result;
    }

    // a_cookies contains the cookies with name  
    // <prefix>:<id>:<seqId> - id identifies the orig cookie 
    // domain and name
    // seqId = <order>
    // The cookies must be reassembled by order and the
    // chunks with the same id concatenated.
    Map xcookiesMap = new HashMap();

    // First pass. Categorize by id
    // Map<String, Map<String, String>>. 
    // The key is id. The value 
    // is Map<String, String> - the key
    // is order and the value is the 
    // x cookie value.
    for(int c = 0;c < a_cookies.length;c++)
    {
      javax.servlet.http.Cookie xcookie = a_cookies[c];
      if(xcookie == null)
      {
        continue;
      }
      
      String xcookieName = xcookie.getName();
      if( (xcookieName == null) || 
          ("".equals(xcookieName.trim() )) )
      {
        continue;
      }
      
      String xcookieValue = xcookie.getValue();
      if( (xcookieValue == null) || 
          ("".equals(xcookieValue.trim() )) )
      {
        // Blank chunks are skipped here, so the second pass sees them as missing and drops the
        // whole cookie.
        continue;
      }

      // Confirm that this is an XCookie...
      XCookieId cookieId = new XCookieId(xcookieName);
      // Names without the prefix, or without exactly three fields, give a null id or chunkId and
      // are ignored.
      String id = cookieId.getId();
      String chunkId = cookieId.getChunkId();
        
      if( (id != null) && (chunkId != null) )
      {
        Map chunksMap = null;

        if(xcookiesMap.containsKey(id))
        {
          chunksMap = (Map)xcookiesMap.get(id);
        }
        else
        {
          chunksMap = new HashMap();
          xcookiesMap.put(id, chunksMap);
        }

        // A repeated id and chunk index keeps the value of the later cookie in the array.
        chunksMap.put(chunkId, xcookieValue);

      }

    } // - end of first pass


    // Iterate through the map. For each
    // Map<String, String>, create a single 
    // enhanced cookie value by concatenating 
    // the values in chunk order.
    Iterator parsedCookies = xcookiesMap.keySet().iterator();

    while(parsedCookies.hasNext())
    {
      String id = (String)parsedCookies.next();
      if(id == null)
      {
        continue;
      }
      
      Map chunksMap = (Map)xcookiesMap.get(id);
      if( (chunksMap == null) || (chunksMap.size() <= 0) )
      {
        continue;
      }

      int chunkc = 0;

      StringBuffer xcookievsb = new StringBuffer();

      // Indexes are looked up as "0", "1", and so on up to the number received, so they must run
      // from 0 without gaps. With only chunks 0 and 2, index 1 is missing and the cookie is not
      // collected.
      for(int c = 0;c < chunksMap.size();c++)
      {
        String chunkid = c + "";
        if(chunksMap.containsKey(chunkid))
        {
          String chunkv = (String)chunksMap.get(chunkid);
          if(chunkv == null)
          {
            continue;
          }
          
          xcookievsb.append(chunkv);
          chunkc++;
        }
        else
        {
          // Cookie array is malformed. There is one or more
          // missing chunks. Do not collect this cookie.
          break;
        }
      } // - for each chunk in the map

      // We can now collect this big cookie
      if(chunkc == chunksMap.size())
      {
        // Only complete cookies are collected; the order follows HashMap iteration, not the
        // request.
        result.add(xcookievsb.toString());
      }
    } // - for each entry in xcookiesMap

    return(result);

  }
  
  
  

  /**
   ***************************************************************************
   * Breaks a long string into evenly sized chunks.
   *
   *@param   a_s            String to chunk.
   *@param   a_chunksz      max size of each chunk.
   *
   *@return  List of chunks of the long string.
   ***************************************************************************
   */
  protected static List chunkString(String a_s, int a_chunksz)
  {
    List result = null;

    // Returns null, not an empty list, for a non-positive size or blank input; scatter checks for
    // this.
    if((a_chunksz <= 0) || (a_s == null) || "".equals(a_s.trim()) )
    {
      return(result);
    }

    result = new ArrayList();

    if(a_s.length() <= a_chunksz )
    {
      result.add(a_s);
    }
    else
    {
      // Ceiling division: 9000 characters in chunks of 4096 gives 2 full chunks plus one of 808.
      int chunkc = a_s.length() / a_chunksz;
      if(a_s.length() % a_chunksz > 0)
      {
        chunkc++;
      }
      for(int c = 0;c < chunkc;c++)
      {
        int startIdx = c * a_chunksz;
        int endIdx = a_s.length();

        // The last chunk ends at the end of the string instead of running past it.
        if( (startIdx + a_chunksz) < a_s.length())
        {
          endIdx = startIdx + a_chunksz;
        }
        result.add(a_s.substring(startIdx, endIdx));
      }
    }
    
    return(result);
    
  }
  

  /**
   *************************************************************************
   * Determine if the application meant to send this cookie to whom was meant.
   * 
   *@param   a_proxyuri    the ProxyURI
   *@param   a_cookie      the cookie to evaluate.
   *
   *@return  true if matches policy.
   *************************************************************************
   */
  protected static boolean mustSendThisCookie(ProxyURI a_proxyuri, 
                                              Cookie a_cookie)
  {
    // Stays false when matching throws. A host-only cookie carries the host that set it as its
    // domain (see encode), so it goes back to that host and its subdomains.
    boolean result = false;

    try
    {

      if((a_proxyuri != null) && (a_cookie != null))
      {

        // We need to take into account that a cookie that meets the 
        // proxy identity semantic rules we want for cookies sent 
        // back as part of a request may actually not be exactly 
        // valid for the specific request context at this time.
        if( a_cookie.isPathAttributeSpecified() && 
            a_cookie.isDomainAttributeSpecified() )
        {
          // With both attributes set, host, port, path and secure flag are all matched.
          result = 
            cookiespec.match(a_proxyuri.getTargetHost(), 
                             a_proxyuri.getTargetPort(), 
                             a_proxyuri.getTargetPath(), 
                             a_proxyuri.getTargetIsSecureFlag(),
                             a_cookie);
        }
        else if(a_cookie.isDomainAttributeSpecified())
        {
          // With only a domain, the path is not checked.
          result = 
            cookiespec.domainMatch(a_proxyuri.getTargetHost(),
                                   a_cookie.getDomain()) &&
            (!a_cookie.getSecure() || a_proxyuri.getTargetIsSecureFlag());
        }
        else if(a_cookie.isPathAttributeSpecified())
        {
          // With only a path, host and secure flag are not checked.
          result = 
            cookiespec.pathMatch(a_proxyuri.getTargetPath(), 
                                 a_cookie.getPath());
        }
      }

    }
    catch(Exception e)
    {
      logger.log(Level.WARNING, "Caught exception - " + 
                 e.getMessage());
    }

    return result;
  }
  
}

package dalvilor.accessanywhere.rproxy.util;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

/**
 *****************************************************************************
 * XCookie identifier class. Given a cookie name and a chunk index, creates a
 * unique, obfuscated identifier for use as the X-cookie name, including a 
 * convenience method for parsing the identifier and recovering its component
 * parts.    
 *****************************************************************************
 */
public class XCookieId 
{
  
  /**
   * isXCookie compares trimmed, upper-cased names against this prefix, so a name starting with it
   * in any case counts as an X cookie.
   */
  private static String                      defaultPrefix = "DALVILOR-C";
  /**
   * Splits the three name fields; neither the prefix nor the hex id contains it.
   */
  private static char                        defaultSeparator = ':';
  private String                             uid            = null;    
  private String                             id             = null;    
  private String                             chunkId        = null;
  
  
  
  /**
   ***************************************************************************
   * Constructor from a cookie name and a chunk index.
   * 
   *@param   a_cookieName      the cookie name.
   *@param   a_chunkIndex      the chunk index.
   ***************************************************************************
   */
  public XCookieId(String a_cookieName,
                   int a_chunkIndex)
  {

    // Decimal chunk index, the form gather rebuilds as "0", "1", and so on.
    this.chunkId = a_chunkIndex + "";
    // First 8 hex digits of the SHA-1 of the name, upper-cased, so the cookie name itself never
    // appears in the X-cookie name. The same name always gives the same id.
    this.id = DigestUtils.shaHex(a_cookieName).substring(0,8).toUpperCase();
    this.uid = defaultPrefix + defaultSeparator + 
           id +
           defaultSeparator + 
           chunkId;
    
  }

  
  
  
  /**
   ***************************************************************************
   * Alternate constructor, used by the X cookie recovery routines.
   * 
   *@param   a_xuid            the X cookie name.
   ***************************************************************************
   */
  public XCookieId(String a_xuid)
  {

    if( (a_xuid != null) && (XCookieId.isXCookie(a_xuid) ) )
    {
      // The uid is kept even when the field split below fails.
      this.uid = a_xuid;
      
      // StringUtils.split treats adjacent separators as one, so "P::3" yields two fields and is
      // rejected.
      String[] fields = StringUtils.split(this.uid, defaultSeparator);
      
      // Any other field count leaves id and chunkId null, which gather treats as not an X cookie.
      if((fields != null) && (fields.length == 3))
      {
        this.id = fields[1];
        this.chunkId = fields[2];
      }
    }

  }
  
  
  
  /**
   ***************************************************************************
   * Property accessor method.
   *               
   *@return  The id.
   ***************************************************************************
   */
  public String getId()
  {
    return id;
  }

  


  /**
   ***************************************************************************
   * Property accessor method.
   *               
   *@return  The uid.
   ***************************************************************************
   */
  public String getUid()
  {
    return uid;
  }

  
  /**
   ***************************************************************************
   * Property accessor method.
   *               
   *@return  The chunkId.
   ***************************************************************************
   */
  public String getChunkId()
  {
    return chunkId;
  }



  /**
   ***************************************************************************
   * Returns true if a given string matches this factory's object naming
   * convention. 
   * 
   *@param   a_xuid   the string to check.
   *               
   *@return  true if a match.
   ***************************************************************************
   */
  public static boolean isXCookie(String a_xuid)
  {
    boolean result = false;
    
    // Only the prefix is checked, after trimming and upper-casing, not the full three-field
    // format.
    if( (a_xuid != null) && 
        (a_xuid.trim().toUpperCase().startsWith(defaultPrefix)) )
    {
      result = true;
    }
    
    return result;
  }


  
}

package dalvilor.accessanywhere.rproxy.util;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 *****************************************************************************
 * Support methods for manipulating collections.
 *****************************************************************************
 */

public class CollectionsUtil
{

  // Local variables
  protected static Logger logger = 
    Logger.getLogger(CollectionsUtil.class.getName());

  // Constants - For array2set
  public static final boolean UPPERCASE_ELEMENTS      = true;
  /**
   * These flags only name boolean arguments; array2set takes just the case flag and always drops
   * null and blank elements.
   */
  public static final boolean KEEP_ELEMENT_CASE       = false;
  public static final boolean DISCARD_NULL_EMPTY_ELEMENTS = true;
  public static final boolean KEEP_NULL_EMPTY_ELEMENTS    = false;
  


  /**
   ***************************************************************************
   * Protected constructor - Disabled
   ***************************************************************************
   */
  protected CollectionsUtil()
  {

  }



  /**
   ***************************************************************************
   * Converts an array of string elements to a set.
   *
   *@param   a_array            string array.
   *@param   a_toUpper          true - convert all array elements to upper case
   *                            false - Keep case as is.
   *
   *@return  the resulting set.
   ***************************************************************************
   */
  public static Set array2set(String[] a_array, boolean a_toUpper)
  {

    // A null or empty array yields an empty set, never null.
    Set result = new HashSet();

    if((a_array != null) && (a_array.length > 0))
    {
      for(int c = 0;c < a_array.length;c++)
      {
        String arrayElement = a_array[c];
        
        // The blank test trims, but the stored element is not trimmed: " " is dropped, " a " is
        // kept as " a ".
        if((arrayElement == null) || ("".equals(arrayElement.trim())) ) 
        {
          continue;
        }


        String xarrayElement = arrayElement;

        if(a_toUpper)
        {
          // Upper-casing uses the default locale, and "a" and "A" collapse into one entry.
          result.add(xarrayElement.toUpperCase());
        }
        else
        {
          result.add(xarrayElement);
        }
      }
    }

    return result;
  
  }


}

package dalvilor.ng.g11n;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 * G11N Utils to provide utility functions for locales. 
 * 
 */
public final class G11NUtils {
	/**
	 * No instances: every member is static and the class is final.
	 */
	private G11NUtils() {};
	
	// static fields 
	public static final String UTF_8 = "UTF-8";
	
    // Compiled Regular Expression Pattems for replacing html elements
    public static final Pattern HTML_LT_REGEXP = Pattern.compile("<"); //$NON-NLS-1$
    public static final Pattern HTML_GT_REGEXP = Pattern.compile(">"); //$NON-NLS-1$

    // Mapping of regexp pattems and replacement strings in a map collection
    protected static Map htmlElementReplacementMap = new HashMap();

    static {
        // HashMap iteration order is unspecified. That is harmless here because neither
        // replacement contains '<' or '>', so one pass never feeds the other. A new entry must
        // keep that property and map a Pattern to a String, or encodeAsHtmlSafeString throws
        // ClassCastException.
        htmlElementReplacementMap.put(HTML_LT_REGEXP, "&lt;"); //$NON-NLS-1$
        htmlElementReplacementMap.put(HTML_GT_REGEXP, "&gt;"); //$NON-NLS-1$
    }
	
    /**
     * 
     * Convert the specified locale string to a Locale object.
     * 
     * @param localeString The string representative of a locale. If the string passed in has an underscore, then it is assumed that 
     * the string has the format language_country_variant, else we assume that the string is a language string code, i.e. FR.
     * 
     * @return Locale The locale object represented by the input localeString. If the string is null or empty, then return null.
     */
    public static Locale getLocale(String localeString) {
    	
    	// Null, empty and all-whitespace input all return null.
    	Locale result = null;
    	
    	// sanity
    	if (localeString != null) {
    		// ignore surrounding whitespace
    		localeString = localeString.trim();
    		if (localeString.length() > 0) {
    			// Examples: "fr" gives Locale("fr"); " en_US " is trimmed to language en, country
    			// US; "en__POSIX" keeps an empty country and variant POSIX.
    			if (localeString.indexOf('_') == -1) {
    				// NO underscore, assume a language string
        			result = new Locale(localeString);
    			} else {
        			// Locale strings have the following format => language_country_variant 
        	        // variant codes are not checked ... we cannot assume that the values will be actual variant codes like ATA, Heb etc.
        	        // components that are missing are left as empty strings
        			String[] localeComponents = localeString.split("_");
        			
        			// basic pre processing 
        			String language = "";
        			String country = "";
        			String variant = "";

        			// ISO 639 language code
        			if (localeComponents.length > 0) {
        				// split drops trailing empty strings, so "en_" yields one component and
        				// "_" yields none. The length checks cover both cases and leave the
        				// missing parts empty. Components past the third are ignored.
        				language = localeComponents[0];
        			}
        			
        			// ISO 3166 country code
        			if (localeComponents.length > 1) {
        				country = localeComponents[1];
        			}
        			
        			// variant code 
        			if (localeComponents.length > 2) {
        				variant = localeComponents[2];
        			}  
        			
        			// finally, create a new locale from the components
            		result = new Locale(language, country, variant);
    			}
    		}
    	}
    	
    	return result;
    }

    
    /**
     * 
     * Get the default locale to use whenever no locale is defined or cannot be retrieved.
     * 
     * @return Locale.US The default locale constant of the system.
     */
    public static Locale getDefaultLocale() {
    	// Fixed to Locale.US, whatever the JVM default locale is.
    	return Locale.US;
    }
    
    
    /**
     * 
     * Get a string which signifies that a certain rule does not really depend on language.
     * 
     * @return String The default non specific language string (a single space).
     */
    public static String getLocaleNonSpecificString() {
    	return " "; // a non-empty default
    }
    
    
    /**
     * 
     * Encode the string by replacing the html elements known to break the page ('<' and '>')
     * with their entity references.
     * 
     * @param s The string to HTML encode.
     * 
     * @return String A new string which has been HTML escaped.
     */
    public static String encodeAsHtmlSafeString(String s) {
    	String result = s;
    	
        // Only '<' and '>' are replaced; '&' and quotes pass through unchanged.
        Iterator iter = htmlElementReplacementMap.entrySet().iterator();
        while (iter.hasNext()) {
        	Map.Entry me = (Map.Entry) iter.next();
            if (me != null) {
            	Pattern regexp = (Pattern) me.getKey();
            	String replacementStr = (String) me.getValue();
            	if ((regexp != null) && (replacementStr != null)) {
            		Matcher m = regexp.matcher(result);
                    // replaceAll resets the matcher, so find only skips building a new string when
                    // nothing matches. In that case the input instance itself is returned.
                    if (m.find()) {
                        String xresult = m.replaceAll(replacementStr);
                        result = xresult;
                    }
                }
            }
        }
    	
    	return result;
    }

   /**
    * Decodes a HTML-safe string, converting entity references 
    * into their original form (characters such as <, > & etc.), using 
    * org.apache.commons.lang.StringEscapeUtils. 
    * 
    * @param s The string to decode
    * @return the decoded String.
    */
   public static String decodeHtmlSafeString(String s) {
	   // don't  need to protect because the function
	   //  apparently treats null
	   return StringEscapeUtils.unescapeHtml(s);
   }
    
}

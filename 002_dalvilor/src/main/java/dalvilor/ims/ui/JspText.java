/*
 * Static helpers that prepare text for JSP output: percent-style escaping of URL parameters,
 * entity escaping for HTML and XML, "<BR>" insertion and line-break conversion, and locale-aware
 * formatting of date and number attribute values. Most escapers come as a pair: one prints to a
 * JspWriter and one builds and returns a String. The two forms of a pair do not escape exactly the
 * same characters. The escaping methods and breakString treat null as nothing to do: the writer
 * forms print nothing and the others return null. No state is kept, so the methods can be called
 * in any order.
 */
package dalvilor.ims.ui;

import dalvilor.ims.common.DisplayType;
import dalvilor.util.Calendar;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.servlet.jsp.JspWriter;

/**
* Utilities for escaping text in JSPs.
*/
public final class JspText
{
    /**
     * Private so that the class, which holds only static methods, cannot be instantiated.
     */
    private JspText()
    {
    }


    /**
    * Escape text for inclusion in a URL parameter.
    */
    static public void escapeURLParameter( JspWriter writer, String text )
        throws IOException
    {
        if ( text == null )
            return;

        for ( int i = 0; i < text.length(); ++i )
        {
            char c = text.charAt( i );
            // A space becomes '+'. Each listed character, each control character below the space,
            // and each code from 0x7F to 0xFF becomes '%' followed by two lower-case hex digits
            // taken from c / 16 and c % 16. For example, 0x3C splits into 3 and 12 and prints as
            // "%3c". Characters above 0xFF are printed unchanged.
            if ( c == ( char )0x20 )
            {
                writer.print( '+' );
            }
            else if ( c == ( char )0x3C ||
                      c == ( char )0x3E ||
                      c == ( char )0x26 ||
                      c == ( char )0x2F ||
                      c == ( char )0x3D ||
                      c == ( char )0x22 ||
                      c == ( char )0x2B ||
                      c == ( char )0x25 ||
                      c == ( char )0x3F ||
                      c < ( char )0x20 ||
                      ( c >= ( char )0x7F &&
                        c <= ( char )0xFF )
                    )
                writer.print("%" + Integer.toHexString( c / 16 )
                    + Integer.toHexString( c % 16 ) );
            else
                writer.print( c );
        }
    }

    /**
    * Escape text for inclusion in a URL parameter.
    */
    static public String escapeURLParameter( String text )
    {
        if ( text == null )
            return null;
        String retVal = "";
        for ( int i = 0; i < text.length(); ++i )
        {
            char c = text.charAt( i );
            // Uses the same mapping as the JspWriter form, except that 0x23 is also
            // percent-encoded here. The result is built by repeated string concatenation.
            if ( c == ( char )0x20 )
            {
                retVal += "+";
            }
            else if ( c == ( char )0x3C ||
                      c == ( char )0x3E ||
                      c == ( char )0x26 ||
                      c == ( char )0x2F ||
                      c == ( char )0x3D ||
                      c == ( char )0x22 ||
                      c == ( char )0x2B ||
                      c == ( char )0x25 ||
                      c == ( char )0x3F ||
                      c < ( char )0x20 ||
                      c == ( char )0x23 || //sharp char
                      ( c >= ( char )0x7F &&
                        c <= ( char )0xFF )
                    )
                retVal += "%" + Integer.toHexString( c / 16 ) +
                    Integer.toHexString( c % 16 );
            else
                retVal += c;
        }
        return retVal;
    }
    
    /**
     * Inserts "<BR>" right after the first occurrence of the separator and keeps the separator
     * itself: ("a,b,c", ',') gives "a,<BR>b,c", and a trailing separator gives "a,<BR>". Without a
     * separator, the input is returned unchanged.
     */
    static public String breakString(String input, char seperator) {
    	String p1;
    	String p2;
    	if (input!=null) {
    	    int index = input.indexOf(seperator);
    	    if (index != -1) {
    	    	p1 = input.substring(0, index +1);
    	    	if (input.length() > index) {
    	    		p2 = input.substring(index+1, input.length()); 
    	    	 	return p1 + "<BR>" + p2;
    	    	}
    	    }    		
    	}
    	return input;
    }
    
    /**
    * Escape text for presentation as HTML.
    */
    static public void escapeHTML( JspWriter writer, String text )
        throws IOException
    {
        if ( text == null )
            return;

        for ( int i = 0; i < text.length(); ++i )
        {
            char c = text.charAt( i );
            // Replaces '<', '>', '"' and '&' with named entities, and control characters below
            // 0x20 with decimal references, so a tab (9) becomes "&#9;". A single quote passes
            // through here, while the String form turns it into "&#39;".
            if ( c == '<' )
                writer.print( "&lt;" );
            else if ( c == '>' )
                writer.print( "&gt;" );
            else if ( c == '\"')
                writer.print( "&quot;" );
            else if (c == '&' )
                writer.print( "&amp;" );
           else if (c < 0x20)
                writer.print("&#" + Integer.toString((int)c) + ";");
            else
                writer.print( c );
        }
    }


    /**
    * Escape text for presentation as HTML.
    */
    static public String escapeHTML(String text)
    {
        if ( text == null )
            return null;
        String retVal = "";

        for ( int i = 0; i < text.length(); ++i )
        {
            char c = text.charAt( i );
            if ( c == '<' )
                retVal += "&lt;";
            else if ( c == '>' )
                retVal += "&gt;";
            else if ( c == '\"')
                retVal += "&quot;";
            else if (c == '&' )
                retVal += "&amp;";
            else if (c == '\'' )
                retVal += "&#39;";
            else if (c < 0x20)
                retVal += "&#" + Integer.toString((int)c) + ";";
            else
                retVal += c;
        }
        return retVal;
    }


    /**
    * Escape && >> << for xml.
    */
    static public String escapeXml(String xmlValue)
    {
        if ( xmlValue == null )
            return null;
        String retVal = "";
        
        for ( int i = 0; i < xmlValue.length(); ++i )
        {
            char c = xmlValue.charAt( i );
            // Follows the same entity rules as escapeHTML(String) but has no single-quote case, so
            // an apostrophe stays literal.
            if ( c == '<' )
                retVal += "&lt;";
            else if ( c == '>' )
                retVal += "&gt;";
            else if ( c == '\"')
                retVal += "&quot;";
            else if (c == '&' )
                retVal += "&amp;";
            else if (c < 0x20)
                retVal += "&#" + Integer.toString((int)c) + ";";
            else
                retVal += c;
        }            
        return retVal ;            
    }   
    
    static public String escapeLineBreaks(String text)
    {
        if ( text == null )
            return null;
        String retVal = "";

        // i is declared outside the loop so that the tail step can tell whether the last character
        // was already consumed as part of a pair. The loop stops one character short of the end so
        // that charAt(i + 1) stays in range. An empty or one-character text skips the loop.
        int i = 0;
        for ( ; i < text.length() - 1; ++i )
        {
            char c = text.charAt( i );
            if (c == '\r') {
                char c2 = text.charAt(i + 1);
                // "\r\n" and "\n\r" each become a single "<BR>", e.g. "a\r\nb" gives "a<BR>b". A
                // lone '\r' falls through as "&#13;".
                if (c2 == '\n') {
                    retVal += "<BR>";
                    i++;
                } else 
                    retVal +=c;
            } else if (c == '\n') {
                // A '\n' always gives "<BR>". When the next character is '\r', that pair is
                // consumed together, so "a\n\rb" gives "a<BR>b".
                char c2 = text.charAt(i+1);
                if (c2 == '\r') {
                    retVal += "<BR>";
                    i++;
                } else 
                    retVal += "<BR>";
            } else if ( c == '<' )
                retVal += "&lt;";
            else if ( c == '>' )
                retVal += "&gt;";
            else if ( c == '\"')
                retVal += "&quot;";
            else if (c == '&' )
                retVal += "&amp;";
            else if (c < 0x20)
                retVal += "&#" + Integer.toString((int)c) + ";";
            else
                retVal += c;
        }            
        
        // This is the last character, unless the loop already consumed it as the second half of a
        // line break pair. A trailing '\n' becomes "<BR>", and a trailing '\r' becomes "&#13;".
        if ( i < text.length()) {
            char c = text.charAt( i );
            if (c 
                == '\n') {
                retVal += "<BR>";
            } else if ( c == '<' )
                retVal += "&lt;";
            else if ( c == '>' )
                retVal += "&gt;";
            else if ( c == '\"')
                retVal += "&quot;";
            else if (c == '&' )
                retVal += "&amp;";
            else if (c < 0x20)
                retVal += "&#" + Integer.toString((int)c) + ";";
            else
                retVal += c;
        }
        
        return retVal;
    }    

    /**
    * Formats an attribute for display; date and number attributes
    * are formatted based on the locale.
    */
    static public String formatAttribute(int displayType, String in, 
    Locale locale)
    {
        // Date values are read with the project Calendar's parseSOAPString and shown as MEDIUM
        // date and MEDIUM time in the given locale. A ParseException returns the input unchanged.
        if (displayType == DisplayType.getDateType()) {
            /**
            * Now format according to the locale
            **/
            try {
                Calendar calendar = new Calendar();
                calendar.parseSOAPString(in);
                return DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM,locale).format(calendar.getTime());
            } catch (java.text.ParseException ex) {
                return in;
            }
        } else if (displayType == DisplayType.getNumberType()) {
            /**
            * Parse with the default locale first, then format for the given locale.
            **/
            try {
                // Parsing uses the default locale and formatting uses the requested one, and
                // longValue() drops any fraction. With a default locale that uses '.' as the
                // decimal mark and a German target, "1234.7" gives "1.234". NumberFormat.parse
                // also accepts a leading number followed by other text.
                Number n = NumberFormat.getInstance().parse(in);
                return NumberFormat.getInstance(locale).format(n.longValue());
            } catch (java.text.ParseException ex) {
                return in;
            }
        } else {
            // Any other display type is shown exactly as given.
            return in;
        }        
    } 
    
    /**
    * Formats an attribute according to the default locale.
    */
    static public String formatAttribute(int displayType, String in) 
    {
        // Delegates with the JVM default locale, so the number path parses and formats with the
        // same locale.
        return formatAttribute(displayType,in,Locale.getDefault());
    }
}

package dalvilor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 ** This class contains common utility methods related to 
 ** the matching of strings with regular expressions.
 **
 **/
public class RegexpUtils
{
    /** An Apache Common's LogFactory instance.
     **
     **/
    protected static Log log = LogFactory.getLog(RegexpUtils.class);
    
    /** Prevent anyone from creating an instance of RegexpUtils.
     **
     **/
    protected RegexpUtils() { }
    
    /** Parse the comma/semi-colon separated regexps expression into 
     ** a list of regexps. It is important to note that if an
     ** exception happened during the parsing of the regexps, that
     ** regexp would be ignored and "log.debug"-ed.
     **
     ** @param s A String containing a comma/semi-colon separated list 
     **          of regexps.
     **
     ** @return The list of regexps.
     **/
    public static List generatePatternList( String s )
    {
        // sanity check that we have a string to work with
        List result = new ArrayList();
        if ( s == null || s.length() <= 0 ) return result;
        
        // break this list into an array
        String [] regexpStrArray = s.trim().split( "[,;]+" );
        
        // sanity check the string array
        if ( regexpStrArray == null || regexpStrArray.length <= 0 )
        {
            return result;
        }
        
        // iterate thru the list one by one
        for ( int c = 0; c < regexpStrArray.length; c++ )
        {
            // sanity check if we have actual regular expression to work with
            String regexpStr = regexpStrArray[ c ];
            // Splitting on runs of ',' or ';' means neither character can appear inside a pattern.
            // A leading separator yields an empty first piece, and whitespace can sit between
            // separators; both are skipped here.
            if ( regexpStr == null || regexpStr.trim().length() <= 0 )
            {
                continue;
            }
            
            // generate the regexp
            try
            {
                // Each piece is trimmed before compiling, so " a.*;;b+ , c" gives the patterns
                // a.*, b+ and c.
                result.add( Pattern.compile( regexpStr.trim() ) );
            }
            catch ( Exception e )
            {
                // Invalid patterns are dropped with only a debug log, so the result can be shorter
                // than the number of pieces.
                String logStr =
                    "Caught exception while parsing regexp string '" +
                    regexpStr.trim() + "'" + " - " + e.getMessage() + 
                    ". [Skipped]";
                log.debug( logStr );
            }
        }
        
        return result;
    }
    
    /** Generate a list of patterns. The strings in the list must
     ** be valid patterns; an invalid one causes an exception.
     **/
    public static List generatePatternList( List l )
    {
        // sanity check that we have a List to work with
        List result = new ArrayList();
        if ( l == null || l.size() <= 0 ) return result;
        
        // iterate thru the list one by one
        for ( int c = 0; c < l.size(); c++ )
        {
            // There is no per-item handling. A non-String element throws ClassCastException, a
            // null one NullPointerException, and an invalid pattern PatternSyntaxException, so one
            // bad item aborts the whole list.
            String regexpStr = (String) l.get( c );
            
            // generate the regexp
            result.add( Pattern.compile( regexpStr.trim() ) );
        }
        return result;
    }
    
    /** Given a list of regular expression pattern, see if the
     ** input string would match any of it. If so, return the
     ** Matcher for that pattern.
     **
     ** @param regexpList The list of Pattern instances to work with.
     ** @param s The string that we are going to match with.
     **
     ** @return The Matcher instance that if matches is equal to true
     **         when matched with the input string. 
     **/
    public static Matcher match( List regexpList, String s )
    {
        // init what we are returning
        Matcher result = null;
        
        // we can't do any filtering without two of these being non-null
        if ( regexpList == null || s == null ) return result;
        
        // Patterns are tried in list order, and the first whose matches() covers the entire string
        // wins. Null entries are skipped. Returns null when nothing matches or either argument is
        // null.
        for ( int c = 0; c < regexpList.size(); c++ )
        {
            Pattern regexp = (Pattern) regexpList.get( c );
            if ( regexp == null ) continue;
            
            // see if we can match with this regexp
            Matcher m = regexp.matcher( s );
            if ( m.matches() )
            {
                // this is the regexp that we need.
                result = m;
                log.debug(
                    "Input string '" + s + "' matched " + 
                    "regexp '" + regexp.pattern() + "'" );
                break;
            }
        }
        
        return result;
    }
    
    /** Given a list of regular expression pattern, see if the
     ** input string contains a match for any of it. If so, return
     ** the Matcher for that pattern.
     **
     ** @param regexpList The list of Pattern instances to work with.
     ** @param s The string that we are going to search in.
     **
     ** @return The Matcher instance whose find succeeded on the
     **         input string. 
     **/
    public static Matcher find( List regexpList, String s )
    {
        // init what we are returning
        Matcher result = null;
        
        // we can't do any filtering without two of these being non-null
        if ( regexpList == null || s == null ) return result;
        
        // Unlike match, find() accepts a hit anywhere in s: "b+" is found in "abbc" but does not
        // match it. The returned Matcher stays positioned on that first hit, so group() and
        // start() refer to it.
        for ( int c = 0; c < regexpList.size(); c++ )
        {
            Pattern regexp = (Pattern) regexpList.get( c );
            if ( regexp == null ) continue;
            
            // see if we can match with this regexp
            Matcher m = regexp.matcher( s );
            if ( m.find() )
            {
                // this is the regexp that we need.
                result = m;
                log.debug(
                    "Input string '" + s + "' matched " + 
                    "regexp '" + regexp.pattern() + "'" );
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Returns capture group number group only when the whole of inputStr matches, otherwise null.
     * Group 0, the whole match, is refused.
     */
    public static String getMatchingGroup( Pattern regexp, String inputStr, int group )
    {
        String result = null;
        
        if ( regexp == null || inputStr == null || group <= 0 )
        {
            return result;
        }
        
        Matcher m = regexp.matcher( inputStr );
        if ( m.matches() )
        {
            try
            {
                // A group number above groupCount() throws; that is logged and null is returned. A
                // group that took no part in the match also yields null.
                result = m.group( group );
            }
            catch ( Exception e )
            {
                String logStr =
                    "Caught exception - " + e.getMessage();
                log.error( logStr );
            }
        }
        
        return result;
    }
    
    /** Is inputStr matching a regular expression?
     **
     ** @param regexp The regular expression Pattern.
     ** @param inputStr The target string.
     **
     ** @return true if inputStr matches regexp, false otherwise.
     **/
    public static boolean matches( Pattern regexp, String inputStr )
    {
        boolean result = false;
        
        // sanity checks
        if ( regexp == null || inputStr == null ) return false;
        
        Matcher m = regexp.matcher( inputStr );
        if ( m != null ) result = m.matches();
        
        return result;
    }
}

/*
 * An exception that carries an integer error code beside the usual message and cause, and can
 * render itself as an XML document. toXmlString puts the code, the localized message, the message
 * of the innermost cause and the printed stack trace into fixed elements, passing each text
 * through escapeXml first.
 */
package dalvilor.ims.result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ImsException extends Exception
{
    /**
     * Each constructor sets this once; afterwards it is only read by getErrorCode and toXmlString.
     */
    private int    errorCode;
    
    
    /**
     * With no message, getLocalizedMessage returns null, so the summary element holds the text
     * null.
     */
    public ImsException( int ec )
    {
        errorCode = ec;
    }
    
    
    public ImsException( int ec, String message )
    {
        super( message );
        errorCode = ec;
    }
    
    
    /**
     * Throwable(Throwable) uses the cause's toString() as this exception's message, so the summary
     * shows the cause's class and message.
     */
    public ImsException( int ec, Throwable t )
    {
        super( t );
        errorCode = ec;
    }
    
    
    public ImsException( int ec, String message, Throwable t )
    {
        super( message, t );
        errorCode = ec;
    }


    public int getErrorCode()
    {
        return errorCode;
    }


    // Return an XML representation of the exception:
    public String toXmlString()
    {
        return new StringBuffer()
            .append( "<ims-exception version = \"1\"><error-code>" )
            .append( errorCode                                    )
            .append( "</error-code>"                              )
            .append(   "<summary>"                                )
            .append( escapeXml( getLocalizedMessage() )           )
            .append(   "</summary>"                               )
            .append(   "<cause>"                                  )
            .append( escapeXml( getRootCause( this ) )            )
            .append(   "</cause>"                                 )
            .append(   "<details>"                                )
            .append( escapeXml( getStackTraceString() )           )
            .append(   "</details>"                               )
            .append( "</ims-exception>"                           )
            .toString();
    }


    // Escape XML markup characters; null stays null so it is appended as "null":
    private static String escapeXml( String text )
    {
        if ( text == null )
            return null;

        StringBuffer escaped = new StringBuffer( text.length() );
        // Only these four characters are replaced; for example a<b&c becomes a&lt;b&amp;c.
        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            switch ( c )
            {
                case '&':  escaped.append( "&amp;"  ); break;
                case '<':  escaped.append( "&lt;"   ); break;
                case '>':  escaped.append( "&gt;"   ); break;
                case '"':  escaped.append( "&quot;" ); break;
                default:   escaped.append( c        ); break;
            }
        }
        return escaped.toString();
    }


    /**
     * Follows getCause until a link has no cause and returns that link's message. For example, an
     * ImsException wrapping an IOException with message "disk full" yields "disk full"; an
     * ImsException with no cause yields its own message.
     */
    private String getRootCause( Throwable e )
    {
        Throwable myCause = e.getCause();
        
        if ( myCause == null )
            return e.getLocalizedMessage();
        else
            return getRootCause( myCause );
    }


    private String getStackTraceString()
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream           ps     = new PrintStream( output );
        // Captures the full trace, including the cause chain, into memory instead of standard
        // error.
        printStackTrace( ps );

        return output.toString();
    }
}

/*
 * Builds a query URL by appending "?" to the base in the constructor and then "&name=value" for
 * each addParam call, in call order. Names and values are added as given. escapeParameter is a
 * separate percent-encoder that addParam does not call.
 */
package dalvilor.ims.ui;

public class UrlEncode {
    private String url = "";
    
    public UrlEncode addParam(String paramName, String paramValue){
        // Every parameter, including the first, is prefixed with '&', so main prints
        // "testUrl?&boo=booValue&foo=fooValue".
        url +=  "&" + paramName + "=" + paramValue;
        return this;
    }

    public String getUrl(){
        return url;
    }

    public UrlEncode(String url){
        this.url += url + "?";
    }
    
    public String toString(){
        return url;
    }
    
    public static void main (String args[]){
        System.out.println(new UrlEncode("testUrl").addParam("boo", "booValue").addParam("foo", "fooValue").getUrl());
    }
    
    static public String escapeParameter( String text) {
        if ( text == null )
            return null;
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < text.length(); ++i)   
        { 
            char c = text.charAt( i ); 
            // Uses the same mapping as JspText.escapeURLParameter(JspWriter, String): a space
            // becomes '+', and the listed characters, control characters and codes 0x7F-0xFF
            // become '%' plus two hex digits, collected in a StringBuffer.
            if ( c == ( char )0x20 )
            {
                sb.append('+');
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
                sb.append("%" + Integer.toHexString( c / 16 )
                        + Integer.toHexString( c % 16 ) );
            else
                sb.append( c );
        }
        return sb.toString();
    }

}

/*
 * Checked exception for certificate decoding failures; a wrapped exception supplies the message
 * via toString and is returned by getCause.
 */
package dalvilor.util.cert;

public class CertDecodeException extends Exception {
    private Throwable cause = null;
    
    public CertDecodeException(Exception e) {
        super(e == null ? null : e.toString() );
        cause = e;
    }
    
    public CertDecodeException(String message) {
        super(message);
    }
    
    public Throwable getCause() {
        return cause;
    }

}

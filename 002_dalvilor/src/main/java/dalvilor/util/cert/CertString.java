/*
 * Turns a certificate string, either bare Base64 or wrapped in BEGIN/END lines, into DER bytes and
 * then an X.509 certificate through the platform CertificateFactory, and turns a certificate back
 * into that wrapped Base64 form. getCertificate runs getDER first, and factory parsing errors are
 * wrapped as CertDecodeException.
 */
package dalvilor.util.cert;

import dalvilor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertString {
    public static final String CERT_HEADER = "-----BEGIN CERTIFICATE-----\n";

    public static final String CERT_ENDING = "\n-----END CERTIFICATE-----";

    private String certString;

    public CertString(String certificate) {
        certString = certificate;
    }

    public X509Certificate getCertificate() throws CertDecodeException {
        // Decode cert into DER
        byte[] derCert = getDER();

        try {
            return getCertificate(new ByteArrayInputStream(derCert));
        } catch (CertificateException e) {
            throw new CertDecodeException(e);
        }
    }

    public byte[] getDER() throws CertDecodeException {
        String certRequestHeader = "-----BEGIN";
        String certRequestTrailer = "-----END";

        String cert;

        if (certString.startsWith(certRequestHeader)) {
            // Everything from the first line feed up to the last END marker is taken as the Base64
            // body, which drops the header line.
            int startindex = certString.indexOf((char) 10);
            int endindex = certString.lastIndexOf(certRequestTrailer);

            // Both markers are checked before substring, which would otherwise throw on an index
            // of -1.
            if (endindex == -1) {
                throw new CertDecodeException(
                        "Cert Request had header but no trailer");
            }
            if (startindex == -1) {
                throw new CertDecodeException(
                        "Cert Request does not contain a new line character.");
            }

            cert = certString.substring(startindex, endindex);
            cert.trim();
        } else {
            cert = certString;
        }

        // Any decoding error is wrapped, so callers only see CertDecodeException.
        try {
            byte[] der = Base64.decode(cert);
            return der;
        } catch (Exception e) {
            throw new CertDecodeException(e);
        }
    }

    public static X509Certificate getCertificate(InputStream inStream) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");

        X509Certificate cert = (X509Certificate) factory.generateCertificate(inStream);
        return cert;
    }

    public static String getBase64String(X509Certificate cert) throws CertificateEncodingException {
        // CERT_HEADER ends and CERT_ENDING starts with a newline, so the encoded body sits on its
        // own lines.
        String certb64 = CERT_HEADER + Base64.encodeBytes(cert.getEncoded()) + CERT_ENDING;
        return certb64;
    }

}

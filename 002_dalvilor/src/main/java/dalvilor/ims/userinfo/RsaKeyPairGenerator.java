package dalvilor.ims.userinfo;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.PKCS10CertificationRequest;

/**
 * Generates an RSA key pair for a user. The public key leaves as a PKCS#10 certificate request
 * (PEM, the form keytool -certreq writes) for IMS to sign; subclasses export the private key
 * encrypted under the user's CSK.
 */
public class RsaKeyPairGenerator
{
    /** The only key type: a key pair for encryption (identity encryption, provisioning). */
    public static final int ENCRYPTION_KEY_TYPE = 1;

    private static final int KEY_SIZE = 2048;

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /** IMS sets the subject of the certificate it issues; the request carries a fixed one. */
    private static final String SUBJECT = "CN=IMS user encryption key";

    private KeyPair keyPair = null;

    /**
     * Generates the key pair.
     *
     * @param keyType the key type, ENCRYPTION_KEY_TYPE
     * @throws ImsException if the type is unknown or the key pair can not be generated
     */
    public RsaKeyPairGenerator(int keyType) throws ImsException
    {
        if (keyType != ENCRYPTION_KEY_TYPE) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Unknown key type " + keyType);
        }
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(KEY_SIZE);
            keyPair = gen.generateKeyPair();
        } catch (Exception e) {
            throw new ImsException(ResultCode.CRYPTO_FAILURE, "Can not generate RSA key pair", e);
        }
    }

    /**
     * Returns the private key as text, Base64 of its PKCS#8 encoding: its holders turn the
     * decrypted bytes into a String and back, which raw DER would not survive.
     */
    protected byte[] getPrivKeyBytes()
    {
        return Base64.encodeBytes(keyPair.getPrivate().getEncoded()).getBytes();
    }

    /**
     * Returns the certificate request for the public key, signed with the private key.
     *
     * @return the request in PEM form (NEW CERTIFICATE REQUEST)
     * @throws ImsException if the request can not be built
     */
    public String getCsr() throws ImsException
    {
        byte[] der;
        try {
            PKCS10CertificationRequest req = new PKCS10CertificationRequest(SIGNATURE_ALGORITHM,
                new X500Principal(SUBJECT), keyPair.getPublic(), null, keyPair.getPrivate(), (String) null);
            der = req.getEncoded();
        } catch (Exception e) {
            throw new ImsException(ResultCode.CRYPTO_FAILURE, "Can not create certificate request", e);
        }
        String b64 = Base64.encodeBytes(der).replaceAll("\\s", "");
        StringBuffer pem = new StringBuffer("-----BEGIN NEW CERTIFICATE REQUEST-----\n");
        for (int i = 0; i < b64.length(); i += 64) {
            pem.append(b64.substring(i, Math.min(i + 64, b64.length()))).append('\n');
        }
        pem.append("-----END NEW CERTIFICATE REQUEST-----\n");
        return pem.toString();
    }
}

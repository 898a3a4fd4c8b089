package dalvilor.ims.cert;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Base64;
import dalvilor.util.KeyStoreHelper;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Issues the certificates of IMS: signs a PKCS#10 request (PEM, as keytool -certreq and
 * RsaKeyPairGenerator write it) with the key of the IMS keystore (KeyStoreHelper). The subject is
 * CN=&lt;id&gt; (ImsCertificate reads the SOCI id from it); the certificate ends with the IMS
 * certificate.
 */
public class CertSigner {

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    private static SecureRandom random = new SecureRandom();

    private CertSigner() {
    }

    /**
     * @return the certificate in PEM form
     * @throws ImsException BAD_INPUT_PARAMETERS for a request that does not parse or verify,
     *         CERT_SERVER_FAILURE when the IMS key can not sign
     */
    public static String sign(String csrPem, String cn) throws ImsException {
        PKCS10CertificationRequest request = null;
        try {
            request = new PKCS10CertificationRequest(Base64.decode(
                csrPem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "")));
            if (!request.verify()) {
                throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Certificate request signature does not verify.");
            }
        } catch (ImsException e) {
            throw e;
        } catch (Exception e) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Bad certificate request", e);
        }
        try {
            KeyStore keyStore = loadImsKeyStore();
            String alias = getImsAlias(keyStore);
            PrivateKey imsKey = (PrivateKey) keyStore.getKey(alias,
                KeyStoreHelper.getKeystorePwd().toCharArray());
            X509Certificate imsCert = (X509Certificate) keyStore.getCertificate(alias);

            X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
            gen.setSerialNumber(new BigInteger(63, random));
            gen.setIssuerDN(imsCert.getSubjectX500Principal());
            gen.setSubjectDN(new X500Principal("CN=" + cn));
            gen.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
            gen.setNotAfter(imsCert.getNotAfter());
            gen.setPublicKey(request.getPublicKey());
            gen.setSignatureAlgorithm(SIGNATURE_ALGORITHM);
            return toPem(gen.generate(imsKey));
        } catch (ImsException e) {
            throw e;
        } catch (Exception e) {
            throw new ImsException(ResultCode.CERT_SERVER_FAILURE, "Can not issue the certificate", e);
        }
    }

    /**
     * @return the certificate of the IMS key, the issuer of the certificates IMS issues (PEM)
     */
    public static String getImsCertificate() throws ImsException {
        try {
            KeyStore keyStore = loadImsKeyStore();
            return toPem((X509Certificate) keyStore.getCertificate(getImsAlias(keyStore)));
        } catch (ImsException e) {
            throw e;
        } catch (Exception e) {
            throw new ImsException(ResultCode.CERT_SERVER_FAILURE, "Can not read the IMS certificate", e);
        }
    }

    private static KeyStore loadImsKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        FileInputStream in = new FileInputStream(KeyStoreHelper.getKeystoreLocation());
        try {
            keyStore.load(in, KeyStoreHelper.getKeystorePwd().toCharArray());
        } finally {
            in.close();
        }
        return keyStore;
    }

    /** The alias of the (first) key entry. */
    private static String getImsAlias(KeyStore keyStore) throws Exception {
        for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
            String alias = (String) e.nextElement();
            if (keyStore.isKeyEntry(alias)) {
                return alias;
            }
        }
        throw new ImsException(ResultCode.CERT_SERVER_FAILURE, "No key in the IMS keystore.");
    }

    private static String toPem(X509Certificate cert) throws Exception {
        String b64 = Base64.encodeBytes(cert.getEncoded()).replaceAll("\\s", "");
        StringBuffer pem = new StringBuffer("-----BEGIN CERTIFICATE-----\n");
        for (int i = 0; i < b64.length(); i += 64) {
            pem.append(b64.substring(i, Math.min(i + 64, b64.length()))).append('\n');
        }
        pem.append("-----END CERTIFICATE-----\n");
        return pem.toString();
    }
}

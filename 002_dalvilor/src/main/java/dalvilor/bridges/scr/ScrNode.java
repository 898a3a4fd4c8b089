/*
 * Abstract base holding one party's crypto identity. It loads a JKS keystore, from its arguments
 * or from the javax.net.ssl system properties, keeps that party's certificate as Base64 with its
 * private key, and supplies 16-byte random challenges, RSA signing and verification, RSA
 * encryption and decryption, and Base64 certificate parsing. Signatures and ciphertexts are
 * byte-reversed before Base64 encoding and reversed back after decoding, so both sides must use
 * these same methods. Signature and Cipher objects come from static stacks shared by every
 * instance: a getter pops one or creates it, and a release pushes it back after use.
 */
package dalvilor.bridges.scr;

import dalvilor.util.Base64;
import dalvilor.util.cert.CertString;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Stack;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.ibm.jsse2.IBMJSSEProvider2;

public abstract class ScrNode
{
    private static final String SYS_PROP_KEYSTORE = "javax.net.ssl.keyStore";
    private static final String SYS_PROP_KEYSTORE_PW = "javax.net.ssl.keyStorePassword";
    public static final String KEYSTORE_TYPE = "JKS";
    public static final String SVR_CERT = "SVR_CERT";
    public static final String CLIENT_CERT = "CLIENT_CERT";
    public static final String SVR_SESSION_ID = "SVR_SESSION_ID";
    public static final String CLIENT_RANDOM = "CLIENT_RANDOM";
    public static final String CLIENT_SIGNATURE = "CLIENT_SIGNATURE";
    public static final String SVR_RANDOM = "SVR_RANDOM";
    public static final String SVR_SIGNATURE = "SVR_SIGNATURE";


    /**
     * Signatures come from the installed providers, while ciphers always come from a new
     * BouncyCastle provider instance.
     */
    private static final String SIGN_ALGO = "SHA1withRSA";
    private static String cipheralgo = "RSA/NONE/PKCS1Padding";
    /**
     * This algorithm must be present at runtime, which relies on the IBM provider being installed.
     */
    private static final String SEC_RAND_ALGO = "IBMSecureRandom";
    
    private static final int NUM_RANDOM_BYTES = 16;

    private String selfCertBase64;
    private SecureRandom secureRandom;
    private PrivateKey privateKey;

    /**
     * Pools shared by all instances and touched only by the synchronized static get and release
     * methods; each grows to the peak number of objects in use at one time.
     */
    private static Stack ciphers = new Stack();
    private static Stack signers = new Stack();


    public ScrNode(String keystoreFile,
                   char[] keystorePw,
                   String keyAlias)
    throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, NoSuchPaddingException
    {
        // Security.addProvider does nothing when a provider of the same name is already installed,
        // so building many nodes does not stack duplicates.
        Security.addProvider(new BouncyCastleProvider());
        Security.addProvider(new IBMJSSEProvider2());

        if (keystoreFile == null)
        {
            // get it from system properties
            keystoreFile = System.getProperty (SYS_PROP_KEYSTORE);
        }

        if (keystorePw == null)
        {
            // If no password is given and the property is unset, getProperty returns null and
            // toCharArray throws NullPointerException.
            keystorePw = System.getProperty (SYS_PROP_KEYSTORE_PW).toCharArray();
        }

        KeyStore keystore = KeyStore.getInstance (KEYSTORE_TYPE);
        FileInputStream ksFis = new FileInputStream (keystoreFile);
        try
        {
            keystore.load (ksFis, keystorePw);
        }
        finally
        {
            // The stream is closed even when load fails.
            ksFis.close();
        }

        // find the alias for the key entry
        if (keyAlias == null)
        {
            // find one
            Enumeration e = keystore.aliases();
            // The loop does not stop at the first match, so the last key entry in enumeration
            // order wins, e.g. aliases a(key), b(cert), c(key) select c.
            while (e.hasMoreElements())
            {
                String alias = (String) e.nextElement();
                if (keystore.isKeyEntry (alias))
                {
                    keyAlias = alias;
                }
            }
        }

        // The keystore holds no key entry, or none was found.
        if (keyAlias == null)
        {
            throw new KeyStoreException("Could not find key entry in keystore.");
        }

        Certificate cert = keystore.getCertificate (keyAlias);

        if (cert == null)
        {
            throw new KeyStoreException ("Could not find key entry '" + 
                                         keyAlias +
                                         "' in keystore.");
        }

        this.selfCertBase64 = Base64.encodeBytes (cert.getEncoded());

        // The key is recovered with the keystore password, so the key entry must share that
        // password.
        this.privateKey = (PrivateKey) keystore.getKey (keyAlias, keystorePw);

        this.secureRandom = SecureRandom.getInstance (SEC_RAND_ALGO);
        
        // just getting them to see if they throw an exception
        Signature signer = Signature.getInstance (SIGN_ALGO);
        // Fails construction early if RSA with PKCS1 padding is not available from BouncyCastle.
        Cipher cipher = Cipher.getInstance (cipheralgo, new BouncyCastleProvider());
    }


    /**
     * Builds a node with no certificate or private key; it can verify and encrypt with the peer's
     * certificate but cannot sign or decrypt with its own key.
     */
    public ScrNode()
    throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        Security.addProvider(new BouncyCastleProvider());
        Security.addProvider(new IBMJSSEProvider2());
        this.selfCertBase64 = null;
        this.privateKey = null;
        this.secureRandom = SecureRandom.getInstance(SEC_RAND_ALGO);
        
        // just getting them to see if they throw an exception
        Signature signer = Signature.getInstance (SIGN_ALGO);
        Cipher cipher = Cipher.getInstance(cipheralgo, new BouncyCastleProvider());
    }

    public String getSelfCertBase64()
    {
        return selfCertBase64;
    }


    public byte[] nextRandom()
    {
        // A new array on each call, so callers may keep it.
        byte[] randomBytes = new byte[NUM_RANDOM_BYTES];     // 128 bits

        secureRandom.nextBytes (randomBytes);
        
        return randomBytes;
    }

    public static int getRandomNumSize()
    {
        return NUM_RANDOM_BYTES;
    }

    public PrivateKey getPrivateKey()
    {
        return privateKey;
    }

    
    /**
     * Signs with SHA1withRSA, reverses the signature bytes and Base64-encodes them;
     * verifySignature undoes the same two steps.
     */
    public String sign (byte[] data, PrivateKey signingKey)
    throws SignatureException, InvalidKeyException 
    {
        Signature signer = null;
        try
        {
            signer = getSigner();
        }
        catch (NoSuchAlgorithmException e)
        {
            System.out.println(e);
        }
        
        signer.initSign (signingKey);
        signer.update (data);

        byte signed[] = signer.sign();
        releaseSigner(signer);

        // E.g. signature bytes {1,2,3} are encoded as {3,2,1}.
        signed = reverseByteArray(signed);

        String answer = Base64.encodeBytes(signed);

        return answer;
    }


    public boolean verifySignature(byte[] data, String signature, Certificate certificate)
    throws SignatureException, InvalidKeyException
    {
        Signature verifier = null;
        try
        {
            verifier = getSigner();
        }
        catch (NoSuchAlgorithmException e)
        {
            System.out.println(e);
        }

        // The certificate's public key is used to check the signature.
        verifier.initVerify (certificate);
        verifier.update (data);
        byte[] signatureBa = Base64.decode (signature);// convert incoming sig. in 
                                                       // Base64 to byte[]

        signatureBa = reverseByteArray(signatureBa);

        // False means a mismatch; a malformed signature throws SignatureException instead.
        boolean result = verifier.verify (signatureBa);

        releaseSigner(verifier);

        return result;
    }

    
    /**
     * RSA with PKCS#1 v1.5 padding, so data can be at most the key length minus 11 bytes, e.g. 245
     * bytes for a 2048-bit key.
     */
    public String encrypt(byte[] data, Certificate cert)
    throws InvalidKeyException, GeneralSecurityException
    {
        Cipher cipher = null;
        try
        {
            cipher = getCipher();
        }
        catch (NoSuchAlgorithmException e)
        {
            System.out.println(e);
        }
        catch (NoSuchPaddingException e)
        {
            System.out.println(e);
        }

        // initialize cipher for encryption with other side's public key
        cipher.init (Cipher.ENCRYPT_MODE, cert);

        byte[] encrypted = null;

        try
        {
            encrypted = cipher.doFinal(data);
        }
        catch (IllegalStateException e)
        {
            System.out.println(e);
        }

        releaseCipher(cipher);

        // Reversed before encoding to match the reversal at the start of decrypt.
        encrypted = reverseByteArray(encrypted);

        String answer = Base64.encodeBytes(encrypted);

        return answer;
    }


    /**
     * Base64-decodes, reverses the bytes, then RSA-decrypts with the given key, which must pair
     * with the public key used by encrypt.
     */
    public byte[] decrypt(String encryptedData, PrivateKey decryptionKey)
    throws InvalidKeyException, GeneralSecurityException
    {
        Cipher cipher = null;
        try
        {
            cipher = getCipher();
        }
        catch (NoSuchAlgorithmException e)
        {
            System.out.println(e);
        }
        catch (NoSuchPaddingException e)
        {
            System.out.println(e);
        }

        cipher.init (Cipher.DECRYPT_MODE, decryptionKey);

        byte[] raw = Base64.decode(encryptedData);

        raw = reverseByteArray(raw);

        byte[] decrypted = null;

        try
        {
            decrypted = cipher.doFinal(raw);
        }
        catch (IllegalStateException e)
        {
            System.out.println(e);
        }

        releaseCipher(cipher);

        return decrypted;
    }


    /**
     * Builds a new array and leaves the input unchanged, e.g. for size 3, index 0 takes ba[2] and
     * index 2 takes ba[0].
     */
    private byte[] reverseByteArray(byte[] ba)
    {
        int size = ba.length;
        byte[] reversed = new byte[size];

        for (int i = 0; i < size; i++)
        {
            reversed[i] = ba[ (size-i) - 1];
        }

        return reversed;
    }


    /**
     * Any failure while parsing the Base64 text becomes an ScrException with CERT_DECODE_EXCP, and
     * the original is kept as its cause.
     */
    public X509Certificate transformCert(String certBase64)
    throws ScrException
    {
        X509Certificate cert = null;

        try
        {
            cert = (new CertString(certBase64)).getCertificate();
        }
        catch (Exception e)
        {
            throw new ScrException (ScrErrorCode.CERT_DECODE_EXCP,
                                    "Error in transforming Base64 cert", e);
        }

        return cert;
    }
    
    /**
     * Reuses a pooled cipher when one is free, otherwise creates one; callers must init it before
     * use.
     */
    private static synchronized Cipher getCipher()
    throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        if (!ciphers.empty())
        {
            return (Cipher) ciphers.pop();
        }
        return Cipher.getInstance(cipheralgo, new BouncyCastleProvider());
    }
    
    private static synchronized void releaseCipher(Cipher cipher)
    {
        ciphers.push(cipher);
    }
    
    private static synchronized Signature getSigner()
    throws NoSuchAlgorithmException
    {
        if (!signers.empty())
        {
            return (Signature) signers.pop();
        }
        return Signature.getInstance(SIGN_ALGO);
    }
    
    /**
     * Returns a signer for reuse; callers call initSign or initVerify again, which resets it.
     */
    private static synchronized void releaseSigner(Signature signer)
    {
        signers.push(signer);
    }

}

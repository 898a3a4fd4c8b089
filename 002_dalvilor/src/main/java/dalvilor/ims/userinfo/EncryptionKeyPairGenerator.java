package dalvilor.ims.userinfo;

import dalvilor.ims.result.ImsException;
import dalvilor.util.Base64;
import dalvilor.util.SymKeyCrypt;

import javax.crypto.Cipher;

/**
 * Generates an RSA encryption key pair and exports the private key encrypted under a CSK.
 */
public class EncryptionKeyPairGenerator extends RsaKeyPairGenerator {

    /**
     * Constructor for creating an encryption public/private key pair.
    */

    public EncryptionKeyPairGenerator() throws ImsException {
	//call the RsaKeyPairGenerator with the encryption key type
        super(1);
    }

    /**
     * Method       : getEncryptedPrivateKey
     * Parameter    :  byte[] csk - it's 128-bit.
     * Rule: The user's private key is encrypted by Rijndael/CBC/PKCS7Padding/128/128
     *        using a csk.
     * The encoded form is below:
     * -------------------------------------------------------------------------------------
     *   <idEncKey transformation="Rijndael/CBC/PKCS7Padding/128/128" >EncodedByte[]</idEncKey>
     * -------------------------------------------------------------------------------------     
     * Exceptions     : Exception
     */

    public String getEncryptedPrivateKey(byte[] csk) throws Exception{

        String privKeyXml = null;

        SymKeyCrypt symKeyCrypt = new SymKeyCrypt("Rijndael/CBC/PKCS7Padding/128/128");
        // The key is derived from the CSK the same way as in CskUtil.encryptPassword, so whoever
        // holds the CSK can decrypt both.
        byte[] cskKey = SymKeyCrypt.getCskSessionKey("Rijndael/CBC/PKCS7Padding/128/128", csk);
        Cipher cskCipher = symKeyCrypt.getCipher(Cipher.ENCRYPT_MODE, cskKey);

        byte[] privKeyEnc = cskCipher.doFinal(getPrivKeyBytes());
        String privKeyBase64 = Base64.encodeBytes(privKeyEnc);
        // The transformation attribute lets the reader rebuild the matching cipher.
        privKeyXml = "<" + "idEncKey" + " " +
            "transformation" + '=' + '"' + "Rijndael/CBC/PKCS7Padding/128/128" + '"' + " >" +
            privKeyBase64 +
            "</" + "idEncKey" + ">";
        return privKeyXml;
    }
}

package dalvilor.ims.userinfo;

import dalvilor.ims.result.ImsException;
import dalvilor.util.Base64;
import dalvilor.util.SymKeyCrypt;

import javax.crypto.Cipher;

/**
 * Subclass of RsaKeyPairGenerator that provides an additional method for returning
 * the symmetrically-encrypted private key, once generated.
 *
 */
public class ProvisioningKeyPairGenerator extends RsaKeyPairGenerator
{
  /**
   * Performs necessary initialization.
   *
   * @throws ImsException when errors occur during the initialization.
   */
  public ProvisioningKeyPairGenerator() throws ImsException
  {
    super(1);
  }

  /**
   * Returns the RSA private key, symmetrically-encrypted with the supplied user csk,
   * with auxiliary information to support the decryption.
   *
   * @param csk The user's CacheSecKey, used as the user-specific secret.
   *
   * @return An encrypted string that represents:
   * <pre>
   *   &lt;prEncKey transformation="..." &gt;..base64 of encrypted key bytes...&lt;/prEncKey&gt;
   * </pre>
   *
   * @throws Exception if errors occur.
   */
  public String getEncryptedPrivateKey(byte[] csk) throws Exception
  {
    String privKeyXml = null;

    // The same transformation string drives the cipher and the CSK session key derivation, and
    // reappears with a trailing "/CSK" in the transformation attribute of the returned XML; change
    // all three together or the stored key will not match its own label.
    SymKeyCrypt symKeyCrypt = new SymKeyCrypt(
      "Rijndael/CBC/PKCS7Padding/128/128");

    // Obtain the session key
    byte[] cskKey = SymKeyCrypt.getCskSessionKey(
      "Rijndael/CBC/PKCS7Padding/128/128", csk);

    // Encrypt private key bytes
    Cipher cskCiph = symKeyCrypt.getCipher(Cipher.ENCRYPT_MODE, cskKey);
    // A fresh cipher encrypts the whole private key in one doFinal call, so the output is one
    // self-contained padded block sequence.
    byte[] privKeyEnc = cskCiph.doFinal(getPrivKeyBytes());

    // BASE64 encode private key
    String privKeyBase64 = Base64.encodeBytes(privKeyEnc);

    // Obtain XML format of key (with tags)
    privKeyXml = new StringBuffer().
      append("<prEncKey transformation=\"Rijndael/CBC/PKCS7Padding/128/128/CSK\" >").
        append(privKeyBase64).
          append("</").append("prEncKey").
            append(">").
              toString();

    return privKeyXml;
  }
}

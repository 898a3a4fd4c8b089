package dalvilor.ims.auth.biometrics.crypto;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Base64;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric (AES) key that the server shares with the clients for biometric templates. It is
 * kept in the configuration under dalvilor.ims.biometrics.sharedKey (Base64); the first start
 * makes one and stores it there. decrypt opens the templates the clients send (AES/CBC, zero
 * initial vector like SymKeyCrypt, Base64).
 */
public class BiometricCrypt {
  public static final String KEY_CONFIG_KEY = "dalvilor.ims.biometrics.sharedKey";

  private static final String ALGORITHM = "AES";
  private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

  private static SecretKey sharedKey = null;

  public static synchronized void init() throws NoSuchAlgorithmException, ImsException {
    Configurator config = ConfiguratorManager.getInstance();
    KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
    String encoded = config.getConfigKeyValue(KEY_CONFIG_KEY);

    if (encoded == null || encoded.trim().length() == 0) {
      generator.init(128);
      sharedKey = generator.generateKey();
      config.setConfigKeyValue(KEY_CONFIG_KEY, Base64.encodeBytes(sharedKey.getEncoded()));
      return;
    }
    byte[] keyBytes;
    try {
      keyBytes = Base64.decode(encoded.trim());
    }
    catch (IllegalArgumentException e) {
      throw new ImsException(ResultCode.BAD_CONFIGURATION, "The biometric key is not Base64.", e);
    }
    if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
      throw new ImsException(ResultCode.BAD_CONFIGURATION, "The biometric key has a wrong length.");
    }
    sharedKey = new SecretKeySpec(keyBytes, ALGORITHM);
  }

  /**
   * Decrypts a Base64 encoded, encrypted template and returns its text (UTF-8).
   */
  public static String decrypt(String base64Template) throws ImsException {
    if (sharedKey == null) {
      throw new ImsException(ResultCode.BIO_MISSING_SHARED_KEY, "No shared biometric key is loaded.");
    }
    if (base64Template == null) {
      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "The template is null.");
    }
    try {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.DECRYPT_MODE, sharedKey, new IvParameterSpec(new byte[16]));
      return new String(cipher.doFinal(Base64.decode(base64Template)), "UTF-8");
    }
    catch (Exception e) {
      throw new ImsException(ResultCode.BIO_BAD_TEMPLATE_DATA, "Cannot decrypt the biometric template.", e);
    }
  }
}

package dalvilor.ims.common;

import dalvilor.util.Base64;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's symmetric (AES) key for resetting USB keys. It is kept in the configuration under
 * dalvilor.ims.resetKey.symmetricKey (Base64); the first start makes one and stores it there.
 */
public class SystemResetKeyCrypt {
  public static final String KEY_CONFIG_KEY = "dalvilor.ims.resetKey.symmetricKey";

  static final String ALGORITHM = "AES";

  private static SecretKey key = null;

  public static synchronized void init() throws NoSuchAlgorithmException {
    key = loadOrCreateKey(ConfiguratorManager.getInstance(), KEY_CONFIG_KEY);
  }

  /**
   * Reads the Base64 key under configKey, or makes a new one and stores it there.
   */
  static SecretKey loadOrCreateKey(Configurator config, String configKey) throws NoSuchAlgorithmException {
    KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
    String encoded = config.getConfigKeyValue(configKey);

    if (encoded == null || encoded.trim().length() == 0) {
      generator.init(128);
      SecretKey newKey = generator.generateKey();
      config.setConfigKeyValue(configKey, Base64.encodeBytes(newKey.getEncoded()));
      return newKey;
    }
    return new SecretKeySpec(Base64.decode(encoded.trim()), ALGORITHM);
  }
}

package dalvilor.util;

import dalvilor.util.config.ConfigKeyNames;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

/**
 * The IMS keystore's location and password as the settings give them: the location in
 * dalvilor.ims.keystoreLocation, the password, stored encrypted, in dalvilor.ims.keystorePass
 * (the key that the HTTPS connector's SslSocketFactory reads too).
 */
public class KeyStoreHelper {

    public static final String KEYSTORE_PASS_CONFIG_KEY = "dalvilor.ims.keystorePass";

    private KeyStoreHelper() {
    }

    /**
     * @return the keystore file name, or null when it is not configured
     */
    public static String getKeystoreLocation() {
        Configurator config = ConfiguratorManager.getInstance();
        return config.getConfigKeyValue(ConfigKeyNames.KEYSTORE_LOCATION);
    }

    /**
     * @return the keystore password, decrypted, or null when it is not configured
     */
    public static String getKeystorePwd() {
        Configurator config = ConfiguratorManager.getInstance();
        return new EncryptConfiguration().getEncryptedKeyValue(config, KEYSTORE_PASS_CONFIG_KEY);
    }
}

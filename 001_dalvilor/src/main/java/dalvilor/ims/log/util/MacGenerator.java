/*
 * Holds one static signing key that initialize loads from configuration and genMac then uses for
 * every MAC. initialize has to run before genMac, because until the key is set every genMac call
 * fails with BAD_CONFIGURATION. Calling initialize again reloads the key from the setting.
 */
package dalvilor.ims.log.util;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Base64;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MACs (HMAC-SHA1, Base64) of the activity log. The key is the Base64 value of the setting
 * KEY_CONFIG_KEY; the first start without one makes a random key and stores it there.
 */
public final class MacGenerator {

    public static final String KEY_CONFIG_KEY = "dalvilor.ims.log.signing.key";

    private static final String ALGORITHM = "HmacSHA1";

    /**
     * Null until initialize succeeds; genMac only reads it.
     */
    private static SecretKeySpec key = null;

    private MacGenerator() {
    }

    public static synchronized void initialize() throws ImsException {
        Configurator config = ConfiguratorManager.getInstance();
        String encodedKey = config.getConfigKeyValue(KEY_CONFIG_KEY, "");
        if (encodedKey.trim().length() == 0) {
            // Twenty bytes match the 160-bit output size of SHA-1.
            byte[] keyBytes = new byte[20];
            new SecureRandom().nextBytes(keyBytes);
            encodedKey = Base64.encodeBytes(keyBytes);
            // Writing the new key back means later starts read the same key instead of making
            // another one.
            config.setConfigKeyValue(KEY_CONFIG_KEY, encodedKey);
        }
        try {
            // Trimming here matches the blank check above, so whitespace around the stored setting
            // never reaches the decoder.
            key = new SecretKeySpec(Base64.decode(encodedKey.trim()), ALGORITHM);
        } catch (RuntimeException e) {
            throw new ImsException(ResultCode.BAD_CONFIGURATION, "The log signing key is not Base64 encoded.", e);
        }
    }

    public static String genMac(String data) throws ImsException {
        if (key == null) {
            throw new ImsException(ResultCode.BAD_CONFIGURATION, "The log signing key is not loaded.");
        }
        try {
            // A new Mac is made on each call because genMac is not synchronized and a Mac object
            // keeps state between init and doFinal.
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(key);
            // The text is hashed as UTF-8 bytes, so the MAC does not depend on the platform's
            // default charset.
            return Base64.encodeBytes(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Cannot compute the log MAC.", e);
        }
    }
}

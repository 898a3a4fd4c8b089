package dalvilor.util;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * Checks on values read from the configuration.
 */
public class ConfigUtil {

    private ConfigUtil() {
    }

    /**
     * Fails when a required configuration value is missing.
     * @param value the value read from the configuration
     * @param name what the value is, for the message (e.g. "lookup User Name")
     * @throws ImsException BAD_CONFIGURATION when the value is null or empty
     */
    public static void checkNullOrEmptyConfigValue(String value, String name) throws ImsException {
        if (value == null || value.length() == 0) {
            throw new ImsException(ResultCode.BAD_CONFIGURATION,
                "Configuration value for " + name + " is missing or empty.");
        }
    }
}

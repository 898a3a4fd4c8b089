/*
 * Reports whether external form-based login is turned on: the key counts as on only for "true" in
 * any letter case, and a missing key falls back to "false".
 */
package dalvilor.util.config;

public final class SystemConfig
{
    private SystemConfig(){}
    public static boolean isFormBasedLoginAvailable()
    {
        String value = config.getConfigKeyValue("dalvilor.ims.ui.enableExternalFormBasedLogin",
                                                "false");
        if ("true".equalsIgnoreCase(value))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private static Configurator config = ConfiguratorManager.getInstance();
}

package dalvilor.util.config;

public final class ConfiguratorManager {


    private static Configurator singleton = null ;

    private ConfiguratorManager() { }

    /**
     * Builds a ConfigFileXMLImpl on first call; synchronized so only one is created.
     */
    public static synchronized Configurator getInstance() {
        if (singleton == null) {
            singleton = new ConfigFileXMLImpl();
        }
	return singleton;
    }

    /**
     * Drops the current instance so the next getInstance() creates a new one.
     */
    public static synchronized void reinitialize(){
        singleton = null;
    }
}

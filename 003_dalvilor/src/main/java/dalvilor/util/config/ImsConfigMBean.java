package dalvilor.util.config;

/**
 * IMS MBean wrapper around the IMS Configuration.
 * 
 * @see dalvilor.util.config.ImsConfigMBeanMBean
 * @see dalvilor.util.config.ConfigFileXMLImpl
 */
public class ImsConfigMBean implements ImsConfigMBeanMBean
{
    /**
     * Only read methods are exposed, so the MBean cannot change configuration.
     */
    private Configurator config;

	public ImsConfigMBean()
	{
		// Each instance reads through its own ConfigFileXMLImpl, not the ConfiguratorManager
		// instance.
		this.config = new ConfigFileXMLImpl();
	}

    /**
     * Get Config source
     */
    public String getConfigStore()
    {
        return config.getConfigStore();
    }

    /**
     * Get value for a given key
     */
    public String getConfigKeyValue(String keyName)
    {
        return config.getConfigKeyValue(keyName);
    }

    public String[] getAllConfigKeys()
    {
        return config.getAllConfigKeys();
    }

    public String[] getAllConfigSubSections()
    {
        return config.getAllConfigSubSections();
    }

    public boolean isKeyMultiValue(String keyName)
    {
        return config.isKeyMultiValue(
                 keyName);
    }

    /**
     * Get Config values
     */
    public String[] getConfigKeyValues(String keyName)
    {
        return config.getConfigKeyValues(
                 keyName);
    }
}

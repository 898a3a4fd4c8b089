package dalvilor.util.config;

/**
 * Accessor Interface to IMS Configuration MBean.
 * Allows for monitoring of configuration values.
 */
public interface ImsConfigMBeanMBean
{
    /**
     * The interface name is the class name plus "MBean", which JMX requires for standard MBeans.
     * Renaming either one breaks registration.
     */
    public String getConfigStore();
	
	public String[] getAllConfigKeys();
	
	public String[] getAllConfigSubSections();

    public String[] getConfigKeyValues(
            String keyName);

    public String getConfigKeyValue(String strKey);

    public boolean isKeyMultiValue(String keyName);
}

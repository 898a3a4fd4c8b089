package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

/**
 * Abstract base for one config key. It holds the key's name, its cached single or multiple values,
 * and its sections keyed by section name. Subclasses supply validation, flushing and an empty
 * instance for cloning.
 */
public abstract class ConfigKey implements Cloneable {

    /** The String representation of the config key */
    protected String configKeyName = null;

    /** The String representation of the config key value */
    protected String configKeyValue = null;

    /**
     * Flag to indicate whether a config key value was successfully set
     */
    protected boolean isValueSet = false;

    /**
     * A hashtable of all sections in the Config Key, keyed by section name.
     */
    protected Hashtable cfgSectionsHashTable;

    /** Comma delimiter */
    protected static final String COMMA_DELIM = ",";

    /**
     * References to the Cfg Sections of this config key. Their config key name
     * is kept in step with this key's name.
     */
    protected ConfigSection accCtrlCfgSection, displayCfgSection,
                                validationCfgSection, startupCfgSection;

    /**
     * An Array of String representation of the values of a config key that
     * has multiple values.
     */
    private String[] configKeyValues = null;

    /**
     * Logger to log all config key class exceptions and also config key
     * validation exceptions
     */
    protected Logger logger = Logger.getLogger(loadClass("dalvilor.util.config.ConfigKey").getName());

    /** The reference to the ConfigSection Items */
    protected ConfigSectionItems cfgSectionItems;

    /**
     * Reference to a Configurator, so subclasses don't have to instantiate a new one
     */
    protected Configurator configurator;

    /**
     * Reference to the EncryptConfiguration.
     * This is used by decryption of the configKey for password fields
     */
    protected EncryptConfiguration encryptConfiguration;

    /**
     * Constructor that obtains the config section items, the configurator and
     * the encryption helper.
     */
    public ConfigKey() throws ImsException {
        // Section items, configurator and encryption helper are fetched on every construction. The
        // name stays null until setConfigKeyName is called.
        cfgSectionItems = ConfigSectionItems.getInstance();
        configurator = ConfiguratorManager.getInstance();
        encryptConfiguration = new EncryptConfiguration();
    }

    public ConfigKey(String cfgKeyName) throws ImsException {
        // The name is assigned directly, without the empty-string check that setConfigKeyName
        // applies.
        configKeyName = cfgKeyName;
        cfgSectionItems = ConfigSectionItems.getInstance();
        configurator = ConfiguratorManager.getInstance();
        encryptConfiguration = new EncryptConfiguration();
    }

    /**
     * A convenience method that, given the name of a metadata item,
     * returns the config key's meta data value
     *
     * @return      a String representation of a meta data item
     */
    public String getConfigKeyMetaData(String metaDataItemName) throws ImsException {
        String metaDataItemValueStr = null;
        boolean found = false;
        // Sections are searched in hashtable order, so if two sections hold the same metadata
        // item, which one answers is not fixed.
        ConfigSection[] configSections = getConfigSections();

        for (int i=0; i < configSections.length; i++) {
            if ((configSections[i].getCfgSectionMetaDataItems()).containsKey(metaDataItemName)) {
                metaDataItemValueStr = configSections[i].getCfgKeyMetaData(metaDataItemName);
                found = true;
                break;
            }
        }

        // A missing item throws rather than returning null.
        if (!found)
             throw new ImsException(ResultCode.METADATA_NOT_FOUND_EXCEPTION);

        return metaDataItemValueStr;
    }

    /**
     * Returns lists of ConfigSection Objects containing config keys stored in the ConfigStore.
     *
     * @return      {@link ConfigSection}
     */
    public ConfigSection[] getConfigSections() {
        // Requires cfgSectionsHashTable to have been assigned, since neither constructor creates
        // it.
        ConfigSection[] configSections = new ConfigSection[cfgSectionsHashTable.size()];
        // A new array is built on each call, so callers can reorder it without affecting the
        // table.
        cfgSectionsHashTable.values().toArray(configSections);
        return configSections;
    }

    /**
     * Convenience method to return a particular ConfigKeySection, given the sectionStr
     *
     * @param sectionStr    Name of the Cfg section
     * @return              {@link ConfigSection}
     * @throws ImsException
     */
    public ConfigSection getConfigSection(String sectionStr) throws ImsException {
        if ((sectionStr.equals(null)))
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        // An unknown section name returns null rather than throwing.
        return (ConfigSection) cfgSectionsHashTable.get(sectionStr);
    }

    /**
     * Convenience method to set the ConfigSection
     *
     * @param sectionNameStr    String representation of the section name
     * @param cfgSection        Reference to a {@link ConfigSection}
     * @throws ImsException
     */
    public void setConfigSection(String sectionNameStr, ConfigSection cfgSection) throws ImsException {
        if((sectionNameStr == null) | (cfgSection == null))
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
        cfgSectionsHashTable.remove(sectionNameStr);
        // The section object itself is renamed, not copied. Clone passes the original key's
        // sections here, so both keys then share the same section objects.
        cfgSection.cfgKeyName = getConfigKeyName();
        cfgSectionsHashTable.put(sectionNameStr, cfgSection);
    }

    /**
     * Convenience method to set the string representation of a config key name.
     *
     * @param cfgKeyName        String representation of the config key name
     * @throws ImsException
     */
    public void setConfigKeyName(String cfgKeyName) throws ImsException {
        if ((cfgKeyName == null) || (cfgKeyName.equals("")))
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        // Only the four named section fields are kept in step here. Sections reachable only
        // through the hashtable keep their old key name.
        configKeyName = cfgKeyName;
        
        if (accCtrlCfgSection != null)
            accCtrlCfgSection.cfgKeyName = cfgKeyName;

        if (displayCfgSection != null)
            displayCfgSection.cfgKeyName = cfgKeyName;

        if (validationCfgSection != null)
            validationCfgSection.cfgKeyName = cfgKeyName;

        if (startupCfgSection != null)
            startupCfgSection.cfgKeyName = cfgKeyName;
    }

    /**
     * Convenience method to get the string representation of a config key
     *
     * @return      String representation of the config key name
     */
    public String getConfigKeyName() {
        return configKeyName;
    }

    /**
     * Provides a mechanism for instances of config key to delete themselves from the underlying
     * config store
     */
    public void deleteConfigKey() {
        // Removes the key from the store by its current name. This object's cached values and
        // sections are left as they were.
        configurator.deleteConfigKey(configKeyName);
    }

    /**
     * Convenience method to set the cfg key value. Flushes the updates immediately to the
     * underlying config store based on the value set to {@code flushUpdateToConfigStore}
     * @param cfgKeyValue               String representation of the config key value
     * @param flushUpdateToConfigStore  Boolean value to indicate whether we need to synchronize the updates or not
     * @return                          A flag indicating whether or not the value was successfully set
     */
    public boolean setConfigKeyValue(String cfgKeyValue, boolean flushUpdateToConfigStore)
        throws ImsException
    {
        if (cfgKeyValue.equals(null))
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        boolean successfullySet = false;
        boolean validated = false;

        /* First validate */
        validated = validate(cfgKeyValue);

        // Only a validated value is cached. On failure the previous configKeyValue is kept, but
        // isValueSet drops to false.
        if (validated) {
            configKeyValue = cfgKeyValue;
            successfullySet = true;
            isValueSet = true;

            /* We need to flush the updates immediate to the cfg store here */
            if (flushUpdateToConfigStore) {
                // The flush runs after the cache and flag are updated, so if it throws, this
                // object already holds the new value.
                flushUpdatesToConfigStore(cfgKeyValue);
            }
        } else {
            isValueSet = false;
        }

        return successfullySet;
    }

    /**
     * Sets the values of a config item that has multiple values. Flushes the updates
     * immediately to the underlying config store based on the value set to {@code flushUpdateToConfigStore}
     *
     * @param cfgKeyValues          An array of String representation of the config key values
     * @param flushUpdateToConfigStore  Boolean value to indicate whether we need to synchronize the updates or not
     * @return                          A flag indicating whether or not the values were successfully set
     */
    public boolean setConfigKeyValues(String[] cfgKeyValues, boolean flushUpdateToConfigStore)
        throws ImsException
    {
        if (cfgKeyValues == null)
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        if (cfgKeyValues.length == 0)
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        boolean successfullySet = false;
        boolean validated = false;

        // Stops at the first invalid value. validated then holds that value's result, so one bad
        // element rejects the whole array.
        for (int i = 0; i < cfgKeyValues.length; i++) {
            /* First validate this value */
            validated = validate(cfgKeyValues[i]);
            //This will exit for loop if not validated
            if (!validated)
                break;
        }
        if (validated) {
            configKeyValues = new String[cfgKeyValues.length];
            // The caller's array is stored by reference, so later changes to it show up in this
            // key.
            configKeyValues = cfgKeyValues;
            successfullySet = true;
            isValueSet = true;

            /* We need to flush the updates immediate to the cfg store here */
            if (flushUpdateToConfigStore) {
                // As in the single-value case, the cached values and flag are set before the flush
                // that may throw.
                flushUpdatesToConfigStore2(cfgKeyValues);
            }
        } else {
            isValueSet = false;
        }

        return successfullySet;
    }

    /**
     * Returns the config key value
     *
     * @return String representation of the config key value
     */
    public String getConfigKeyValue() {
        //Update configKeyValue from the cfg store
        String value = configurator.getConfigKeyValue(configKeyName);
        // The store wins when it has a value. A null from the store falls back to the last cached
        // value, which may itself be null.
        if (value != null) {
            configKeyValue = value;
        }
        return configKeyValue;
    }
    /*
     * Returns the config key value, decrypting it when isPassword is true
     */
    public String getConfigKeyValue(boolean isPassword) {
        String value = null;
        // Password values are read through the encryption helper instead of a plain store read.
        // Either way, a null result keeps the cached value.
        if (isPassword) {
            value = encryptConfiguration.getEncryptedKeyValue(configurator, configKeyName);
        } else {
            value = configurator.getConfigKeyValue(configKeyName);
        }
        if (value != null) {
            configKeyValue = value;
        }
        return configKeyValue;
    }


    /**
     * Returns the array of config key values of a cfg item that has multiple
     * values.
     *
     * @return String[] representation of the config key value
     */
    public String[] getConfigKeyValues() {
        //Update configKeyValues from the cfg store
        String[] values = configurator.getConfigKeyValues(configKeyName);
        // An empty array from the store is treated like null and keeps the cached values.
        if ((values != null) && (values.length != 0)) {
            configKeyValues = values;
        }
        return configKeyValues;
    }

    /**
     * Returns a copy of a config key
     *
     * @return  Reference to a copy of the target object
     */
	public Object clone() {
		// The subclass supplies a bare instance; every field below is copied onto it here.
		ConfigKey cfgKeyToClone = getEmptyConfigKey();

		try {
			cfgKeyToClone.setConfigKeyName(getConfigKeyName());
			cfgKeyToClone.isValueSet = isValueSet;

			if (isValueSet) {
				// Which value field is copied depends on the has_multiple_value metadata. This
				// lookup throws if no section holds that item, which skips the rest of the copy.
				if ((getConfigKeyMetaData("has_multiple_value")).equals("true")) {
					// Values are shared with the original, not duplicated.
					cfgKeyToClone.configKeyValues = configKeyValues;
				} else {
					cfgKeyToClone.configKeyValue = configKeyValue;
				}
			}

			// The clone needs its own table before setConfigSection is called, since that method
			// writes into it.
			cfgKeyToClone.cfgSectionsHashTable = new Hashtable();

			/* Instantiate the Configurator for the DS specific to this configItem */
			configurator = ConfiguratorManager.getInstance();

			// Only these four section names are copied; any other entries in the original table
			// are not.
			cfgKeyToClone.setConfigSection("access_control_config",
				getConfigSection("access_control_config"));
			
			cfgKeyToClone.setConfigSection("display_config",
				getConfigSection("display_config"));
			
			cfgKeyToClone.setConfigSection("startup_config",
				getConfigSection("startup_config"));
			
			cfgKeyToClone.setConfigSection("validation_config",
				getConfigSection("validation_config"));
		} catch (ImsException e1) {
			// On ImsException the partly filled clone is still returned, with only a warning
			// logged.
			logger.log(Level.WARNING, "Could not clone metadata key " + getConfigKeyName());
		}

		return cfgKeyToClone;
	}

    /**
     * Must return a new instance of the concrete subclass, which clone then fills in.
     */
    protected abstract ConfigKey getEmptyConfigKey();

    /**
     * Carries out the validation specific to a config item
     */
    abstract boolean validate(String objToValAgainst);

    /** Abstract method - subclasses should determine whether the updates have to be flushed to the
     *  underlying configuration store immediately, and if so, provide an implementation
     */
    abstract void flushUpdatesToConfigStore(String objToValAgainst) throws ImsException;

    /** Abstract method - subclasses should determine whether the updates have to be flushed to the
     *  underlying configuration store immediately, and if so, provide an implementation
     *  This implementation is for a config key that have multiple values
     */
    abstract void flushUpdatesToConfigStore2(String[] objToValAgainst) throws ImsException;
    /**
     * Turns a missing class into an Error with the original cause attached, so callers such as the
     * logger field need no checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        } 
    }
}

package dalvilor.util.config;

/**
 * Access to the configuration store. Methods without a suffix act on first-level keys, and those
 * ending in 2 usually take a section that narrows the search to a second-level entry. The
 * section comes first, then the key. The two-argument getConfigKeyValue and the three-argument
 * getConfigKeyValue2 take a default value last, returned when the key has no value.
 */
public interface Configurator {
    /**
     * Get the config store i.e. the physical path to the persistent storage
     * media, like file, database etc..
     */
    public String getConfigStore();
    
    /**
     * Get the value of keyName and append text is given, seggregate text by "\n"
     * If getMainValue() is set then the first string is returned.  If an exception
     * occurs, the exception is logged and null is returned.
     * @param keyName Name of the key to get value for.
     * @return String Value as string as String (If null then empty string is returned)
     */
    public String getConfigKeyValue(String keyName);
    
    /**
     * Get the value of keyName and append text is given, seggregate text by "\n"
     * If getMainValue() is set then the first string is returned.
     * If an exception occurs, the exception is logged and null is returned.
     * @param keyName Name of the key to get value for.
     * @param defaultValue the value returned when the key has no value.
     * @return String Value as string as String (If null then empty string is returned)
     */
    public String getConfigKeyValue(String keyName, String defaultValue);
    
    /**
     * Get the config key value of a sub-section, or the default.
     * @param subSection Name of the config sub-section to isolate the search.
     * @param keyName the config key.
     * @param defaultValue the value returned when the key has no value.
     * @return the config key value string.
     */
    public String getConfigKeyValue2(String subSection, String keyName, String defaultValue);
    
    /**
     * Get the value of keyName and append text is given, seggregate text by "\n"
     * If getMainValue() is set then the first string is returned.
     * If an exception occurs, the exception is logged and null is returned.
     * @param subSection Name of the config sub-section to isolate the search.
     * @param keyName Name of the key to get value for.
     * @return String Value as string as String (If null then empty string is returned)
     */
    public String getConfigKeyValue2(String subSection, String keyName);
    
    /**
     * Get values 
     * If an exception occurs, the exception is logged and null is returned.
     * @param keyName name of key to get values for.
     * @return String[] with multiple values.
     */
    public String[] getConfigKeyValues(String keyName);
    
    /**
     * Get values 
     * If an exception occurs, the exception is logged and null is returned.
     * @param subSection name of the config sub-section to isolate the search.
     * @param keyName name of key to get values for.
     * @return String[] with multiple values.
     */
    public String[] getConfigKeyValues2(String subSection, String keyName);
    
    /**
     * Get the language associated with given config key / value 
     * If an exception occurs, the exception is logged and null is returned.
     * @param keyName Name of the config key
     * @return String
     */
    public String getConfigKeyLanguage(String keyName);
    
    /**
     * Get the language associated with given config key / value and sub key / value
     * If an exception occurs, the exception is logged and null is returned.
     * @param subSection Name of the sub-section
     * @param keyName Name of the key
     * @return String
     */
    public String getConfigKeyLanguage2(String subSection, String keyName);
    
    /**
     * Add the key in to the configuration store as key, value pair
     * @param keyName Name of the key
     * @param keyValue Value of the key
     */
    public void setConfigKeyValue(String keyName, String keyValue);
    
    /**
     * Add the key in to the configuration store as key, value pair
     * @param section Name of sub-section(1st level)
     * @param keyName Name of the key
     * @param keyValue Value to given to the key as string
     */
    public void setConfigKeyValue2(String section, String keyName, String keyValue);
    
    /**
     * Set the config key value.
     * @param keyName name of the key
     * @param keyValue value to be set
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValue(String keyName, String keyValue, String locale);
    
    /**
     * Set the config key value in a fashion similar to the 3 level hierarchy. Though the configuration xml file
     * hierarchy is 2 level deep, the section name in the method signature resembles the first level name in the hierarchy
     * thereby setting value at the 3rd level.
     * @param section the name of the 2nd level entry 
     * @param keyName the name of the key
     * @param keyValue the value to be set
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValue2(String section, String keyName, String keyValue, String locale);
    
    /**
     * Set multi values of the key provided
     * @param keyName Name of the key to add values
     * @param keyValues Name of the values of the key (in string[])
     */
    public void setConfigKeyValues(String keyName, String[] keyValues);
    
    /**
     * Set multi values of the key provided 
     * @param section Name of the sections search (2nd level, under main section)
     * @param keyName Name of the key to add values
     * @param keyValues Name of the values of the key (in string[])
     */
    public void setConfigKeyValues2(String section, String keyName, String[] keyValues);
    
    
    
    /**
     * Set multi values of the key provided
     * This api is locale friendly and would set values against the given locale string.
     * @param keyName Name of the key to add values
     * @param keyValues Name of the values of the key (in string[])
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValues(String keyName, String[] keyValues, String locale);
    
    /**
     * Set multi values of the key provided 
     * This api is locale friendly and would set values against the given locale string.
     * @param section Name of the sections search (2nd level, under main section)
     * @param keyName Name of the key to add values
     * @param keyValues Name of the values of the key (in string[])
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValues2(String section, String keyName, String[] keyValues, String locale);
    
    /**
     * Delete config key, value specified by name of the key
     * @param keyName Name of key to be deleted
     */
    public void deleteConfigKey(String keyName);
    
    /**
     * delete  key value 
     * @param section Name of the sections search (2nd level)
     * @param keyName Name of the key
     */
    public void deleteConfigKey2(String section, String keyName);
    
    /**
     * Get all the first level config key/values
     * @return array of string containg names of keys
     */
    public String[] getAllConfigKeys();
    
    /**
     * Get all config in a given section, given name of the main section
     * @return array of string containing name of keys strings 
     */
    public String[] getAllConfigKeys2(String section);
    
    /**
     * Get all config Sub Section Names in the config file i.e the loop 2nd level sections
     * @return the returned string[] has the loop of all second level names 
     */
    public String[] getAllConfigSubSections(); 
    
    /**
     * Check if the key is a multi-value key or not
     * @param keyName Name of the key to be checked against
     * @return boolean whether given key is multi value
     */
    public boolean isKeyMultiValue(String keyName);

    /**
     * Check if the key is a multi-value key or not
     * @param section Name of the sub-section to isolate the search 
     * @param keyName Name of the key to be checked against
     * @return boolean whether given subkey is multi value.
     */
    public boolean isKeyMultiValue2(String section, String keyName);
    
    /**
     * Set the config writes to be locally cached without getting flushed to the store.
     * @param pCacheWrites whether cached updates of configuration is enabled or not
     */
    public void setCachedUpdateFlag(boolean pCacheWrites);
    
    /**
     * Whether the cache based update for configuration is enabled or not.
     * @return boolean value.
     */
    public boolean getCachedUpdateFlag();
    
    /**
     * If the cached configuration updates are enabled, this method would be called to flush 
     * all cached updates to the store.
     */
    public void flushAllUpdates();
    
    /**
     * re-loading of the config store of the instance
     */
    public void reload();
}

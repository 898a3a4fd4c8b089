package dalvilor.util.config;

/**
 * Access to the configuration store. Methods without a suffix act on first-level keys, and those
 * ending in 2 usually take a section that narrows the search to a second-level entry. Argument
 * order differs between the two groups. Getters take (key, section), while setters,
 * deleteConfigKey2 and isKeyMultiValue2 take (section, key). The three-argument getConfigKeyValue2
 * is not a section lookup; its extra strings are substituted into the generated text.
 */
public interface Configurator {
    /**
     * Get the config store i.e. the physical path to the persistent storage
     * media, like file, database etc..
     */
    public String getConfigStore();
    
    /**
     * Get the value of bbkey and append text is given, seggregate text by "\n"
     * If getMainValue() is set then the first string is returned.  If an exception
     * occurs, the exception is logged and null is returned.
     * @param bbkey Name of the key to get value for.
     * @return String Value as string as String (If null then empty string is returned)
     */
    public String getConfigKeyValue(String bbkey);
    
    /**
     * Get the value of bbkey and append text is given, seggregate text by "\n"
     * If getMainValue() is set then the first string is returned.
     * If an exception occurs, the exception is logged and null is returned.
     * @param bbkey Name of the key to get value for.
     * @param bbsection Name of the config sub-section to isolate the search.
     * @return String Value as string as String (If null then empty string is returned)
     */
    public String getConfigKeyValue(String bbkey, String bbsection);
    
    /**
     * Get the config key value in a language bundle specific manner.
     * @param key the config key.
     * @param parmStr1 the string to be subsituted as the first parameter in the generated description string.
     * @param parmStr2 the string to be subsituted as the second parameter in the generated description string.
     * @return the config key value string.
     */
    public String getConfigKeyValue2(String key, String parmStr1, String parmStr2);
    
    /**
     * Get the value of bbkey and append text is given, seggregate text by "\n"
     * If getMainValue() is set then the first string is returned.
     * If an exception occurs, the exception is logged and null is returned.
     * @param bbkey Name of the key to get value for.
     * @param bbsection Name of the config sub-section to isolate the search.
     * @return String Value as string as String (If null then empty string is returned)
     */
    public String getConfigKeyValue2(String bbkey, String bbsection);
    
    /**
     * Get values 
     * If an exception occurs, the exception is logged and null is returned.
     * @param bbkey name of key to get values for.
     * @return String[] with multiple values.
     */
    public String[] getConfigKeyValues(String bbkey);
    
    /**
     * Get values 
     * If an exception occurs, the exception is logged and null is returned.
     * @param bbkey name of key to get values for.
     * @param bbsection name of the config sub-section to isolate the search.
     * @return String[] with multiple values.
     */
    public String[] getConfigKeyValues2(String bbkey, String bbsection);
    
    /**
     * Get the language associated with given config key / value 
     * If an exception occurs, the exception is logged and null is returned.
     * @param bbkey Name of the config key
     * @return String
     */
    public String getConfigKeyLanguage(String bbkey);
    
    /**
     * Get the language associated with given config key / value and sub key / value
     * If an exception occurs, the exception is logged and null is returned.
     * @param bbkey Name of the key
     * @param bbsection Name of the sub key
     * @return String
     */
    public String getConfigKeyLanguage2(String bbkey, String bbsection);
    
    /**
     * Add the key in to the configuration store as key, value pair
     * @param bbkey Name of the key
     * @param bbvalue Value of the key
     */
    public void setConfigKeyValue(String bbkey, String bbvalue);
    
    /**
     * Add the key in to the configuration store as key, value pair
     * @param section Name of sub-section(1st level)
     * @param bbkey Name of the key
     * @param bbvalue Value to given to the key as string
     */
    public void setConfigKeyValue2(String section, String bbkey, String bbvalue);
    
    /**
     * Set the config key value.
     * @param bbkey name of the key
     * @param bbkeyvalue value to be set
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValue(String bbkey, String bbkeyvalue, String locale);
    
    /**
     * Set the config key value in a fashion similar to the 3 level hierarchy. Though the configuration xml file
     * hierarchy is 2 level deep, the section name in the method signature resembles the first level name in the hierarchy
     * thereby setting value at the 3rd level.
     * @param section the name of the 2nd level entry 
     * @param bbkey the name of the key
     * @param bbkeyvalue the value to be set
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValue2(String section, String bbkey, String bbkeyvalue, String locale);
    
    /**
     * Set multi values of the key provided
     * @param bbkey Name of the key to add values
     * @param bbkeyvalue Name of the values of the key (in string[])
     */
    public void setConfigKeyValues(String bbkey, String[] bbkeyvalue);
    
    /**
     * Set multi values of the key provided 
     * @param section Name of the sections search (2nd level, under main section)
     * @param bbkey Name of the key to add values
     * @param bbkeyvalue Name of the values of the key (in string[])
     */
    public void setConfigKeyValues2(String section, String bbkey, String[] bbkeyvalue);
    
    
    
    /**
     * Set multi values of the key provided
     * This api is locale friendly and would set values against the given locale string.
     * @param bbkey Name of the key to add values
     * @param bbkeyvalue Name of the values of the key (in string[])
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValues(String bbkey, String[] bbkeyvalue, String locale);
    
    /**
     * Set multi values of the key provided 
     * This api is locale friendly and would set values against the given locale string.
     * @param section Name of the sections search (2nd level, under main section)
     * @param bbkey Name of the key to add values
     * @param bbkeyvalue Name of the values of the key (in string[])
     * @param locale the locale string for language tagging.
     */
    public void setConfigKeyValues2(String section, String bbkey, String[] bbkeyvalue, String locale);
    
    /**
     * Delete config key, value specified by name of the key
     * @param bbkey Name of key to be deleted
     */
    public void deleteConfigKey(String bbkey);
    
    /**
     * delete  key value 
     * @param section Name of the sections search (2nd level)
     * @param bbkey Name of the key
     */
    public void deleteConfigKey2(String section, String bbkey);
    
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
     * @param bbkey Name of the key to be checked against
     * @return boolean whether given key is multi value
     */
    public boolean isKeyMultiValue(String bbkey);

    /**
     * Check if the key is a multi-value key or not
     * @param section Name of the sub-section to isolate the search 
     * @param bbkey Name of the key to be checked against
     * @return boolean whether given subkey is multi value.
     */
    public boolean isKeyMultiValue2(String section, String bbkey);
    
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

/*
 * Keeps configuration in a java.util.Properties map backed by one file, and stores each
 * section/key pair under a single property name made of the section, "$$$$" and the key. Both
 * constructors load the file once, and reload replaces the in-memory map with a fresh load. Load
 * and store failures are logged at finest level and otherwise ignored, so a missing or unreadable
 * file just leaves an empty map. Every setter funnels into setConfigKeyValue2, which writes the
 * whole map back to the file unless the cached-update flag is on; in that case callers must call
 * flushAllUpdates themselves. Multi-value keys are stored as one comma-joined string and split
 * again on read.
 */
package dalvilor.util.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

// For Java Properties file-based configurator
public class ConfigFilePropertiesImpl implements Configurator {

    /**
     * When false, each set rewrites the file at once; when true, changes stay in memory until
     * flushAllUpdates is called.
     */
    private boolean fCached = false;

    /**
     * Section used by every method without a section parameter, and substituted whenever a caller
     * passes a null or empty section.
     */
    private static String defaultSection = "main";
    /**
     * Values are joined on this without escaping, so a single stored value that contains a comma
     * is split on read and reported as multi-value.
     */
    private static String delim = ",";
    /**
     * Goes between section and key in each property name; getAllConfigSubSections takes the text
     * before its first occurrence as the section name.
     */
    private static String subsecDelim = "$$$$";

    /**
     * A relative name resolves against the process working directory, as getConfigStore shows.
     */
    private String filename = "defaultProperties";
    private Properties properties;

    // Constructor
    // File name is "defaultProperties" by default
    public ConfigFilePropertiesImpl() {
        // Created before loading so the map is usable, though empty, even when opening or parsing
        // the file fails.
        properties = new Properties();
        try {
            FileInputStream defaultStream = new FileInputStream(filename);
            try {
                properties.load(defaultStream);
            } finally {
                defaultStream.close();
            }
        } catch (Exception e) {
            Logger.getLogger(ConfigFilePropertiesImpl.class.getName()).finest("Ignored Exception");
        }
    }

    // Constructor
    // Use filename <filename> as config store
    public ConfigFilePropertiesImpl(String filenameParam) {
        filename = filenameParam;
        // Same order as the default constructor: empty map first, then a best-effort load.
        properties = new Properties();
        try {
            FileInputStream defaultStream = new FileInputStream(filenameParam);
            try {
                properties.load(defaultStream);
            } finally {
                defaultStream.close();
            }
        } catch (Exception e) {
            Logger.getLogger(ConfigFilePropertiesImpl.class.getName()).finest("Ignored Exception");
        }
    }


    // Interface methods

    // Config store is the filepath/filename (System specific)
    public String getConfigStore() {
        File file = new File(filename);
        // Resolves the stored name to an absolute path without checking that the file exists.
        return file.getAbsolutePath();
    }

    // Get values
    public String getConfigKeyValue(String keyname) {
        return getConfigKeyValue2(defaultSection, keyname);
    }

    public String getConfigKeyValue2(String subSection, String keyname) {
        if (subSection == null || subSection.equals(""))
            subSection = defaultSection;

        // Example: section "db" and key "host" look up the property "db$$$$host"; an absent
        // property gives null.
        return properties.getProperty(subSection + subsecDelim + keyname);
    }

    // Get values - With 'default' parameter
    public String getConfigKeyValue(String keyname, String defaultValue) {
        return getConfigKeyValue2(defaultSection, keyname, defaultValue);
    }

    public String getConfigKeyValue2(String subSection, String keyname, String defaultValue) {
        if (subSection == null || subSection.equals(""))
            subSection = defaultSection;

        // The default applies only when the property is absent; a key cleared by deleteConfigKey
        // holds "" and returns "" instead.
        return properties.getProperty(subSection + subsecDelim + keyname, defaultValue);
    }

    // Get array
    public String[] getConfigKeyValues(String keyname) {
        return getConfigKeyValues2(defaultSection, keyname);
    }

    public String[] getConfigKeyValues2(String subSection, String keyname) {
        if (subSection == null || subSection.equals(""))
            subSection = defaultSection;

        String value = properties.getProperty(subSection + subsecDelim + keyname);
        // An absent key gives an empty array, while a key holding "" gives a one-element array
        // containing "".
        if (value == null)
            return new String[0];

        ArrayList list = new ArrayList();

        int curInd = 0, lastInd = 0;
        // Example: "a,,b" yields "a", "" and "b"; "a," yields "a" and "".
        while ((curInd = value.indexOf(delim, lastInd)) != -1) {
            list.add(value.substring(lastInd, curInd));
            // Adding 1 skips the delimiter, which only works while delim is one character long.
            lastInd = curInd + 1;
        }
        // The text after the last comma is always added, so a present key always yields at least
        // one element.
        list.add(value.substring(lastInd, value.length()));

        String[] retList = new String[list.size()];
        list.toArray(retList);
        return retList;
    }

    // Get language
    // Always "en"
    public String getConfigKeyLanguage(String keyname) {
        return "en";
    }

    public String getConfigKeyLanguage2(String subSection, String keyname) {
        return "en";
    }

    // Set methods
    public void setConfigKeyValue(String keyName, String keyValue) {
        setConfigKeyValue2(defaultSection, keyName, keyValue);
    }

    public void setConfigKeyValue2(String subSection, String keyName, String keyValue) {
        if (subSection == null || subSection.equals(""))
            subSection = defaultSection;

        properties.setProperty(subSection + subsecDelim + keyName, keyValue);
        // The only place a single change is written straight to the file.
        if (!fCached)
            flushAllUpdates();
    }

    public void setConfigKeyValue(String keyName, String keyValue, String keyLanguage) {
        setConfigKeyValue(keyName, keyValue);
    }

    public void setConfigKeyValue2(String subSection, String keyName, String keyValue, String keyLanguage) {
        setConfigKeyValue2(subSection, keyName, keyValue);
    }

    public void setConfigKeyValues(String keyName, String[] keyValues) {
        setConfigKeyValues2(defaultSection, keyName, keyValues);
    }

    public void setConfigKeyValues2(String subSection, String keyName, String[] keyValues) {
        // An empty array returns without touching the key, so it cannot be used to clear a value.
        if (keyValues.length == 0)
            return;

        if (subSection == null || subSection.equals(""))
            subSection = defaultSection;

        // Example: {"x", "y", "z"} becomes "x,y,z".
        String value = keyValues[0];
        for (int i = 1; i < keyValues.length; i++)
            value = value + delim + keyValues[i];

        setConfigKeyValue2(subSection, keyName, value);
    }

    public void setConfigKeyValues(String keyName, String[] keyValues, String keyLanguage) {
        setConfigKeyValues(keyName, keyValues);
    }

    public void setConfigKeyValues2(String subSection, String keyName, String[] keyValues, String keyLanguage) {
        setConfigKeyValues2(subSection, keyName, keyValues);
    }

    // Deletion of keys (value is set to empty)
    public void deleteConfigKey(String keyName) {
        // The key stays in the map and the file with an empty value, so getAllConfigKeys still
        // lists it and getConfigKeyValues returns {""}.
        setConfigKeyValue2(defaultSection, keyName, "", "");
    }

    public void deleteConfigKey2(String subSection, String keyName) {
        setConfigKeyValue2(subSection, keyName, "", "");
    }

    // Get keys
    public String[] getAllConfigKeys() {
        return getAllConfigKeys2(defaultSection);
    }

    public String[] getAllConfigKeys2(String subSection) {
        if (subSection == null || subSection.equals(""))
            subSection = defaultSection;

        ArrayList list = new ArrayList();

        String configKey;
        for (Enumeration e = properties.keys(); e.hasMoreElements();) {
            configKey = (String)e.nextElement();
            // Example: in section "main", the property "main$$$$port" matches and is returned as
            // "port".
            if (configKey.startsWith(subSection + subsecDelim))
                list.add(configKey.substring(subSection.length() + subsecDelim.length()));
        }

        String[] retList = new String[list.size()];
        list.toArray(retList);
        return retList;
    }

    // Get subsections
    public String[] getAllConfigSubSections() {
        // Used as a set to drop duplicate section names; the result follows Hashtable enumeration
        // order, not file order.
        Hashtable subsections = new Hashtable();

        String configKey;
        for (Enumeration e = properties.keys(); e.hasMoreElements();) {
            configKey = (String)e.nextElement();
            int loc = configKey.indexOf(subsecDelim);
            // Requiring loc > 0 skips names without the separator and names whose section part
            // would be empty.
            if (loc > 0)
                subsections.put(configKey.substring(0, loc), "");
        }

        ArrayList list = new ArrayList();
        for (Enumeration e = subsections.keys(); e.hasMoreElements();)
            list.add(e.nextElement());

        String[] retList = new String[list.size()];
        list.toArray(retList);
        return retList;
    }

    // Check if key is multi-value
    public boolean isKeyMultiValue(String keyname) {
        return isKeyMultiValue2(defaultSection, keyname);
    }

    public boolean isKeyMultiValue2(String subSection, String keyname) {
        if (subSection == null || subSection.equals(""))
            subSection = defaultSection;

        String value = properties.getProperty(subSection + subsecDelim + keyname);
        if (value == null)
            return false;

        // Any comma counts, including a trailing one, so "a," is multi-value.
        if (value.indexOf(delim) != -1)
            return true;
        else
            return false;
    }

    // Cached updates
    public void setCachedUpdateFlag(boolean flag) {
        fCached = flag;
    }

    public boolean getCachedUpdateFlag() {
        return fCached;
    }

    // Flush all updates
    public void flushAllUpdates() {
        try {
            // Opening the stream truncates the file, and store then writes the whole map under the
            // given header comment.
            FileOutputStream defaultsOut = new FileOutputStream(filename);
            try {
                properties.store(defaultsOut, "---- Program Properties ----");
            } finally {
                defaultsOut.close();
            }
        } catch (Exception e) {
            Logger.getLogger(ConfigFilePropertiesImpl.class.getName()).finest("Ignored Exception");
        }
    }

    // Force a reload from file
    public void reload() {
        // Drops in-memory changes not yet flushed; if the load fails, the map is left empty.
        properties = new Properties();
        try {
            FileInputStream defaultStream = new FileInputStream(filename);
            try {
                properties.load(defaultStream);
            } finally {
                defaultStream.close();
            }
        } catch (Exception e) {
            Logger.getLogger(ConfigFilePropertiesImpl.class.getName()).finest("Ignored Exception");
        }
    }
}

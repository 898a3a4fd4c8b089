package dalvilor.ims.ui.beans;

import dalvilor.ims.result.ImsException;
import dalvilor.util.config.ConfigMetaDataHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * A configuration group of the metadata (imsMetaData.xml) as the web configurator shows it: its
 * keys, split by their config_level (basic, advanced), and its sub groups. A group made for a
 * connector (a directory, an application, a forest) is named after its id; the template groups
 * are named after the connector class. taskNameValue and taskAdditionalDataValue are what the
 * user enters for a new group made from a template (its id and its additional data).
 */
public class ConfigGroup
{
    private static final String MULTI_FOREST_CONNECTOR =
        "dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector";

    private String id;
    private Locale locale;
    private ArrayList otherKeys = new ArrayList();
    private ArrayList basicKeys = new ArrayList();
    private ArrayList advancedKeys = new ArrayList();
    private ArrayList subGroups;
    private String taskNameValue;
    private String taskAdditionalDataValue;

    /**
     * Reads the group's keys with their current values.
     * @param idIn group name in the metadata
     * @param localeIn language of the display strings
     */
    public ConfigGroup(String idIn, Locale localeIn)
    {
        id = idIn;
        locale = localeIn;
        ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();
        String[] keyNames = cfg.getConfigGroupAllKeys(id);
        if (keyNames != null)
        {
            for (int i = 0; i < keyNames.length; i++)
            {
                ConfigKey key = new ConfigKey(id, keyNames[i], locale);
                otherKeys.add(key);
                String level = cfg.getConfigKeyMetaData(id, keyNames[i], "config_level", locale);
                if ("basic".equalsIgnoreCase(level))
                {
                    basicKeys.add(key);
                }
                else if ("advanced".equalsIgnoreCase(level))
                {
                    advancedKeys.add(key);
                }
            }
        }
    }

    public String getId()
    {
        return id;
    }

    /** All keys of the group, in metadata order. */
    public ArrayList getOtherKeys()
    {
        return otherKeys;
    }

    public ArrayList getBasicKeys()
    {
        return basicKeys;
    }

    public ArrayList getAdvancedKeys()
    {
        return advancedKeys;
    }

    /** The sub groups, read on first use. */
    public ArrayList getSubGroups()
    {
        if (subGroups == null)
        {
            subGroups = new ArrayList();
            String[] names = ConfigMetaDataHandler.getInstance().getChildGroups(id);
            for (int i = 0; i < names.length; i++)
            {
                subGroups.add(new ConfigGroup(names[i], locale));
            }
        }
        return subGroups;
    }

    public String getTaskNameValue()
    {
        return taskNameValue;
    }

    public void setTaskNameValue(String taskNameValueIn)
    {
        taskNameValue = taskNameValueIn;
    }

    public String getTaskAdditionalDataValue()
    {
        return taskAdditionalDataValue;
    }

    public void setTaskAdditionalDataValue(String taskAdditionalDataValueIn)
    {
        taskAdditionalDataValue = taskAdditionalDataValueIn;
    }

    /** The connector class: the template group's name. */
    private String getConnectorClass()
    {
        String className = ConfigMetaDataHandler.getInstance().getGroupClassName(id);
        return className != null ? className : id;
    }

    /** Whether the group is a multi-forest Active Directory connector. */
    public boolean isMultiEntDir()
    {
        return MULTI_FOREST_CONNECTOR.equals(getConnectorClass());
    }

    /** Whether the group is an Active Directory (ADSI) connector. */
    public boolean isAdConnector()
    {
        return getConnectorClass().indexOf("Adsi") >= 0;
    }

    /** Whether the metadata marks the group's connector as testable (test_connector). */
    public boolean isTestable()
    {
        return "true".equalsIgnoreCase(
            ConfigMetaDataHandler.getInstance().xgetGroupMetaData(id, "test_connector"));
    }

    /**
     * Tests a connection of the group's connector with the values being edited (key name to
     * value; several values as a String array).
     * @return whether the connection could be made
     * @throws ImsException from the connector
     */
    public boolean testAppConnection() throws ImsException
    {
        Hashtable config = new Hashtable();
        for (int i = 0; i < otherKeys.size(); i++)
        {
            ConfigKey key = (ConfigKey) otherKeys.get(i);
            if (key.isMultiValued())
            {
                config.put(key.getId(), key.getValues().toArray(new String[0]));
            }
            else if (key.getValue() != null)
            {
                config.put(key.getId(), key.getValue().toString());
            }
        }
        return ConfigMetaDataHandler.getInstance().testConnector(id, getConnectorClass(), config);
    }
}

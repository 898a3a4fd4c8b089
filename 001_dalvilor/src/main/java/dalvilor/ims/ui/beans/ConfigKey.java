package dalvilor.ims.ui.beans;

import dalvilor.util.config.ConfigMetaDataHandler;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One configuration key of a configuration group as the web configurator edits it. The id is
 * the key's id in the group's metadata; in a group made from a template, the key's name in the
 * configuration (ims.xml) is the template's id with the group's identifiers. The metadata (imsMetaData.xml) gives its
 * display name, whether it has several values and whether it is stored encrypted. The value is
 * read when the key is made and written back by writeValue.
 */
public class ConfigKey
{
    private static Logger logger = Logger.getLogger(ConfigKey.class.getName());

    private static final String NOT_FOUND = "---NOT FOUND---";

    private String groupId;
    private String id;
    private String name;
    private boolean multiValued;
    private boolean encrypted;
    private Object value;
    private ArrayList values;

    /**
     * @param groupIdIn the configuration group holding the key
     * @param idIn the key name
     * @param locale language of the display name
     */
    public ConfigKey(String groupIdIn, String idIn, Locale locale)
    {
        ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();
        groupId = groupIdIn;
        id = idIn;
        name = cfg.getConfigKeyMetaData(groupId, id, "display_string", locale);
        if (name == null)
        {
            name = id;
        }
        multiValued = "true".equalsIgnoreCase(
            cfg.getConfigKeyMetaData(groupId, id, "has_multiple_value", locale));
        encrypted = "true".equalsIgnoreCase(
            cfg.getConfigKeyMetaData(groupId, id, "is_encrypted", locale));

        // A key not configured yet (the metadata's "---NOT FOUND---" marker) starts with the
        // metadata's default_values (comma-separated for several values), else empty.
        String defaults = cfg.getConfigKeyMetaData(groupId, id, "default_values", locale);
        values = new ArrayList();
        if (multiValued)
        {
            String[] current = cfg.getConfigKeyValues(groupId, id);
            if (current != null && !(current.length == 1 && NOT_FOUND.equals(current[0])))
            {
                values.addAll(Arrays.asList(current));
            }
            else if (defaults != null)
            {
                String[] defaultValues = defaults.split(",");
                for (int i = 0; i < defaultValues.length; i++)
                {
                    if (defaultValues[i].trim().length() > 0)
                    {
                        values.add(defaultValues[i].trim());
                    }
                }
            }
        }
        else
        {
            String current = cfg.getConfigKeyValue(groupId, id, encrypted);
            if (current == null || NOT_FOUND.equals(current))
            {
                current = defaults != null ? defaults : "";
            }
            value = current;
        }
    }

    public String getId()
    {
        return id;
    }

    public void setId(String idIn)
    {
        id = idIn;
    }

    public String getName()
    {
        return name;
    }

    public boolean isMultiValued()
    {
        return multiValued;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object valueIn)
    {
        value = valueIn;
    }

    /**
     * The values of a key with several values.
     */
    public ArrayList getValues()
    {
        return values;
    }

    /**
     * Validates the value against the key's metadata and stores it in the configuration, an
     * encrypted key through EncryptConfiguration.
     * @return false when the value is not valid or cannot be stored
     */
    public boolean writeValue()
    {
        ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();
        Configurator config = ConfiguratorManager.getInstance();
        // a group made from a template holds its keys under the template's key ids
        String keyName = cfg.getConfigKeyName(groupId, id);
        try
        {
            if (multiValued)
            {
                String[] newValues = (String[]) values.toArray(new String[0]);
                for (int i = 0; i < newValues.length; i++)
                {
                    if (!cfg.validateConfigKeyValue(groupId, id, newValues[i]))
                    {
                        return false;
                    }
                }
                config.setConfigKeyValues(keyName, newValues);
            }
            else
            {
                String newValue = value == null ? "" : value.toString();
                if (!cfg.validateConfigKeyValue(groupId, id, newValue))
                {
                    return false;
                }
                if (encrypted)
                {
                    new EncryptConfiguration().setEncryptedKeyValue(config, keyName, newValue);
                }
                else
                {
                    config.setConfigKeyValue(keyName, newValue);
                }
            }
            config.flushAllUpdates();
            return true;
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Unable to write configuration key " + id, e);
            return false;
        }
    }
}

package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userstoreproxy.ImsAppConnectionValidator;
import dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector;
import dalvilor.util.FileUtils;
import dalvilor.util.JsfUtils;
import dalvilor.util.XmlHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
* This class is for Config Page related meta data
 * file to store the snapshot of key-value pairs upon
 * and read of the config.xml file and provide an interface to it as well.
 *  <p>
 *  Use the  {@link #getInstance()} method to look up
 *  or create an instance of a <code>ConfigMetaDataHandler</code>
 *  Use this instance of <code>ConfigMetaDataHandler</code> to get
 *  all of the data related to the config.xml configuration
 *  </p>
 * <p>
 *     Initialisation of metaDataUtil parses an XML
 *     that contains a tree of vector's of <code>metaDataWrapper</code>'
 *     Each <code>metaDataWrapper</code> contains a value and bunch of metadata related to the value.
 *      Some values contain nested <code>metaDataWrapper</code>' elements
 * </p>
 * Design Considerations:
 * Actual config values are stored in a instantiation of a
 * vector. This vector has objects corresponding to key, value
 * pairs of the config.xml and metadata stored in there is the
 * metadata for the values (key, value pairs) in the config.xml file
 * So along with the object - key, value, we have metadata like
 * display_string, default value, whether read only, etc.
 * The main objective of having a metadata utility is to be able
 * to display config values and metadata dynamically. So the
 * synchronisztion of metadata file and config.xml is important.
 * If the metadata file has a string key, passowrd (without the actual
 * password ) and there is no corresponding object key, password in the
 * config.xml's hashtable then the two are not in sync.
 *
 * Another point to note is that key metadata operations have to be
 * done in the ConfigGroup class and group metadata operations
 * have to be done in the meta data.
 *
 */

public final  class ConfigMetaDataHandler  implements Serializable {
    private Logger logger = null;

    private static ConfigMetaDataHandler cfgMetaDataHandler = null;
    /** The number of metadata groups. */
    private static int numGroups = 0;

    /** Xpath for configuration group element in metadata file. */
    private static final String CONF_GRP_XPATH = "//config_group"; //$NON-NLS-1$

    /** Comma delimiter to split values with multiple entries. */
    private static final String COMMA_DELIM = ","; //$NON-NLS-1$

    /**
     * SnapShot_HashTable basically is a set of snapshot that are being stored as
     * Hashatble-> hashtable->hashtable->ConfigGroup/ConfigKey Object.
     * This is useful for say getting the StartUp state of the config by
     * getting the configuration file as it was at the time of Start Up.
     */
    private static Hashtable snapShotHashTable = null;

    private static final int NUMBER_OF_SNAPSHOTS = 10;
    public static final String STARTUP_SNAPSHOT = "STARTUP";
    public static final String LAST_SAVED_SNAPSHOT = "LAST_SAVED";

    private ConfigSectionItems cfgSectionItems;

    /**
     * Live groups keyed by group name. Snapshots hold clones of these.
     */
    private static Hashtable currentConfigGrpHashTable = null;

    private static boolean hasConfigChanged = false;

    private static final String METADATA_MSG_BUNDLE = "imsMetaData";

    /**
     * Looks up or creates a config meta data handler.
     */
    public static synchronized ConfigMetaDataHandler  getInstance() {
        if (cfgMetaDataHandler == null) {
            cfgMetaDataHandler = new ConfigMetaDataHandler();
        }

        return cfgMetaDataHandler;
    }

    /**
     * Private contructor only called when the instance does not exist
     */
    private ConfigMetaDataHandler() {
        // These static tables are replaced here. This runs once because getInstance creates the
        // instance only while it is null.
        snapShotHashTable = new Hashtable(NUMBER_OF_SNAPSHOTS);
        cfgSectionItems = ConfigSectionItems.getInstance();
        this.logger = Logger.getLogger(getClass().getName());
        currentConfigGrpHashTable = new Hashtable();

        // A failed init is logged, not thrown. The instance is still created and kept, holding
        // whatever groups were put before the failure, and getInstance never parses the file
        // again.
        try {
            init();
        } catch (ImsException e) {
            this.logger.log(Level.SEVERE,
                    "Error initialising metadata. ErrorCode: "  //$NON-NLS-1$
                    + e.getErrorCode(),
                    e);
        }
    }

    /**
     * Initialises the meta data handler.
     * @throws ImsException
     */
    private void init() throws ImsException {
        // Open the metaData file, read in everything
        String xmlStr = "";
        Document doc;

        try {
            xmlStr = FileUtils.getStringFromFile(
                    cfgSectionItems.getConfigMetaDataFilePath());
                doc = null;
        } catch (IOException e) {
            throw new ImsException(ResultCode.METADATA_PARSE_EXCEPTION, e);
        }

        try {
            doc = XmlHelper.toJdom(xmlStr);
        } catch (Exception xmle) {
            throw new ImsException(ResultCode.METADATA_PARSE_EXCEPTION, xmle);
        }

        ConfigGroupWrapper cfgWrap = new ConfigGroupWrapper();
        ConfigGroup[] cfgGrpList = null;

        try {
            // "//config_group" selects config_group elements at any depth, in document order. Both
            // passes below rely on the same index order.
            List configGroupList = XPath.selectNodes(doc, CONF_GRP_XPATH);

            String[] groupNodeNames = new String[configGroupList.size()];
            String[] groupTask = new String[configGroupList.size()];
            int counter = 0;

            // First pass: read every group's name and task before any group is built. A group
            // without a name aborts init before anything is put in the table.
            for(int i = 0; i < configGroupList.size(); i++) {
                Element curGroupElem = (Element)configGroupList.get(i);
                String curGroupName = curGroupElem.getAttributeValue("name");

                if(curGroupName == null || curGroupName.length() == 0) {
                    throw new ImsException(ResultCode.METADATA_GROUP_NOT_FOUND);
                }

                String curTaskName = curGroupElem.getAttributeValue("task");
                // A missing or empty task attribute is stored as the "---NOT FOUND---" marker, not
                // as null or empty.
                if(curTaskName == null || curTaskName.length() == 0) {
                    curTaskName =  "---NOT FOUND---";
                }

                groupNodeNames[counter] = curGroupName;
                groupTask[counter] = curTaskName;
                counter++;
            }

            int groupCounter  = 1;

            for(int i = 0; i < configGroupList.size(); i++) {
                Element curGroupElem = (Element)configGroupList.get(i);
                cfgGrpList = null;
                cfgGrpList =
                    cfgWrap.initialise(groupNodeNames[i], groupTask[i],
                                       curGroupElem);

                for(int subIdx = 0; subIdx < cfgGrpList.length; subIdx++) {
                    if(cfgGrpList[subIdx] != null) {
                        // Every entry returned for one config_group element gets the parent name
                        // of entry 0, so all of them hang under the same parent group.
                        cfgGrpList[subIdx].setConfigGroupParentName(cfgGrpList[0].getParentGroupName());
                        // Group ids start at 1 and rise by one across all elements and entries in
                        // document order. For example, three groups get ids 1, 2 and 3.
                        cfgGrpList[subIdx].setGroupId(groupCounter);
                        // Groups are keyed by name, so a repeated name replaces the earlier group
                        // in the table. groupCounter still counts both.
                        currentConfigGrpHashTable.put(cfgGrpList[subIdx].getConfigGroupName(),
                                                      cfgGrpList[subIdx]);
                        groupCounter++;

                        String cfgParentName = cfgGrpList[subIdx].getConfigGroupParentName();
                        // Entry 0 is never added as a sub-group here, only entries 1 and later.
                        // Empty names and the "---NOT FOUND---" marker mean the entry has no
                        // parent.
                        if ((subIdx != 0) && (cfgParentName != null) &&
                            (!cfgParentName.equals("---NOT FOUND---")) &&
                            (cfgParentName.length() != 0)) {
                            //add the ConfigGroup as the sub-group of the parent group
                            ConfigGroup cfgParent = getConfigGroup(cfgParentName);
                            cfgParent.subGroupList.add(cfgGrpList[subIdx].getConfigGroupName());
                        }

                    }
                }
            }

            // groupCounter is one past the last id given, so with three groups loaded numGroups is
            // 4. addConfigGroup then hands out numGroups + 1.
            numGroups = groupCounter;

            if (currentConfigGrpHashTable == null) {
                throw new ImsException(ResultCode.METADATA_SNAPSHOT_NOT_OBTAINED);
            }

            //Default - Save a snapShot of the hieararchy using the
            //ConfigGroup Cloner
            saveSnapShot(STARTUP_SNAPSHOT);
        } catch (JDOMException e) {
            throw new ImsException(ResultCode.METADATA_PARSE_EXCEPTION, e);
        }

    }

    /**
     * This method goes to the curent cfg snapshot hash table
     * and returns the cfgGroup.
     * @param cfgGrpName - String
     * @return  ConfigGroup
     */
    private ConfigGroup getConfigGroup(String cfgGrpName) {
        boolean found = true;

        ConfigGroup cfgGrp =
            (ConfigGroup)currentConfigGrpHashTable.get(cfgGrpName);
        if (cfgGrp == null) {
            found = false;
        }

        if (!found) {
            this.logger.log(Level.FINE,
                    "MetaData " //$NON-NLS-1$
                    + cfgGrpName
                    + " group not found in the current config snapshot.");   //$NON-NLS-1$
        }

        return cfgGrp;
    }


    /**
     * This method goes to the startUp snapshot hash table
     * and returns the cfgGroup.
     * @param cfgGrpName - String
     * @return  ConfigGroup
     */
    private ConfigGroup getConfigGroupStartUpValue(String cfgGrpName) {
        boolean found = true;

        //Get the STARTUP SnapShot. Check if there is any such snapshot
        Hashtable startupHshTable =
            (Hashtable)snapShotHashTable.get(STARTUP_SNAPSHOT);
        ConfigGroup cfgGrp = (startupHshTable == null) ? null
            : (ConfigGroup)startupHshTable.get(cfgGrpName);

        found = (cfgGrp != null);

        if (!found) {
            this.logger.log(Level.WARNING,
                    "MetaData " //$NON-NLS-1$
                    + cfgGrpName
                    + " group not found in the Startup Config Snapshot.");   //$NON-NLS-1$
        }

        return cfgGrp;
    }

    /**
     * This method will return a configKey object corresponding
     * to the configKeyName in the configGrpName. If there is no such group
     * or key, the failure is logged and null is returned.
     * @param cfgGrpName String
     * @param cfgKeyName String
     * @return Object ConfigKey
     */
    private ConfigKey getConfigKey(String cfgGrpName, String cfgKeyName) {
        // A missing group or key gives null, and a missing key is logged.
        ConfigKey cfgKey = null;
        ConfigGroup cfgGrp = getConfigGroup(cfgGrpName);

        if (cfgGrp != null) {
            try {
                cfgKey = cfgGrp.getConfigKey(cfgKeyName);
            } catch (ImsException e) {
                this.logger.log(Level.WARNING,
                        "Could not find key " //$NON-NLS-1$
                        + cfgKeyName
                        + " in the group" //$NON-NLS-1$
                        + cfgGrpName
                        + "."); //$NON-NLS-1$
            }
        }

        return cfgKey;
    }

    /**
     * This method will return the parent group of the group with group name.
     * @param cfgGrpName String
     * @return such group from the current configuration
     */
     public String getConfigGroupParentName(String cfgGrpName) {
        ConfigGroup cfgGrp = getConfigGroup(cfgGrpName);
        String parentName = null;
        parentName = cfgGrp.getParentGroupName();
        return parentName;
    }


    /**
     * This method will return a configKey object from the startup snapshot
     * corresponding to the configKeyName in the configGrpName. If there is
     * no such key, the failure is logged and null is returned.
     * @param cfgGrpName String
     * @param cfgKeyName String
     * @return Object ConfigKey
     */
    private ConfigKey getConfigKeyStartUpValue(String cfgGrpName,
                                               String cfgKeyName) {
        ConfigKey cfgKey = null;

        // Null or empty names give null. This reads the STARTUP snapshot, not the current groups.
        if ((cfgGrpName != null) && (cfgGrpName.length() != 0) &&
            (cfgKeyName != null) && (cfgKeyName.length() != 0)) {
            ConfigGroup cfgGrp = getConfigGroupStartUpValue(cfgGrpName);
            try {
                if (cfgGrp != null) {
                    cfgKey = cfgGrp.getConfigKey(cfgKeyName);
                    if (cfgKey == null) {
                            throw new ImsException(ResultCode.METADATA_KEY_NOT_FOUND);
                    }
                }
            } catch (ImsException e) {
                this.logger.log(Level.WARNING,
                        "Could not find key " //$NON-NLS-1$
                        + cfgKeyName
                        + " in the group" //$NON-NLS-1$
                        + cfgGrpName
                        + "."); //$NON-NLS-1$
            }
        }
        return cfgKey;
    }


    /**
     * This method will return a list of child groups for the config group.
     * If there are no child groups, or the group does not exist,
     * an empty String array is returned.
     *
     * @param parentGrpName - String
     * @return String[] array of child groups
     */
    public String[] getChildGroups(String parentGrpName) {
        ConfigGroup cfgGrp = getConfigGroup(parentGrpName);
        // Returns an empty array, never null, for a missing group or a group without sub-groups.
        String[] childGrpNames = new String[0];

        if (cfgGrp != null) {
            if (cfgGrp.hasSubGroup()) {
                childGrpNames = cfgGrp.getSubGroups();
            }
        }

        return childGrpNames;
    }

    /**
     * This method will return a list of keywords present in the config group.
     * If the group name is null, the group does not exist or its keys cannot
     * be read, null is returned.
     * @param cfgGrpName - String
     * @return String[] array of keywords
     */
    public String[] getConfigKeys(String cfgGrpName) {
        //Need to get all the keys for the configgroup
        String[] cfgKeys = null;
        // A null name, a missing group or an unreadable key list gives null, not an empty array.
        if (cfgGrpName == null) {
            return cfgKeys;
        }
        ConfigGroup cfgGroup = getConfigGroup(cfgGrpName);
        try {
            if (cfgGroup != null) {
                cfgKeys = cfgGroup.getConfigKeyNames();
            } else {
                this.logger.log(Level.INFO,
                        "Could not get configuration keys of group " //$NON-NLS-1$
                        + cfgGrpName
                        + ".");  //$NON-NLS-1$
            }
        } catch (ImsException e) {
            this.logger.log(Level.INFO,
                    "Could not get configuration keys of group " //$NON-NLS-1$
                    + cfgGrpName
                    + ".");  //$NON-NLS-1$
        }
        return cfgKeys;
    }


    /**
     * This method will return the meta data associated with the key string passed
     * The metaDataStr is the "key" of the metaData. <br>
     * Some common keys are:
     * <ul>
     * <li> display_string - String to be displayed in pages</li>
     * <li> description - description in pages </li>
     * <li> has_multiple_value -whether or not it can have multiple values</li>
     * <li> is_read_only - whether or not it is read only</li>
     * </ul>
     *
     * The return String can be null.
     * <p>Note that is will return values after checking them with locale sensitivity.
     *
     * @param cfgGrpName - String Name of Group
     * @param cfgKeyName - String Name of key
     * @param metaDataName key for the meta data item (as above)
     * @param locale  Locale language preference
     * @return metaDataString metaDataValue OR null for no value
     */
    public String getConfigKeyMetaData(String cfgGrpName, String cfgKeyName,
                                       String metaDataName, Locale locale) {
        String result = null;
        String metaDataValueStr = null;

        try {
            ConfigKey cfgKey =  getConfigKey(cfgGrpName, cfgKeyName);
            metaDataValueStr = (cfgKey == null) ? null
                : cfgKey.getConfigKeyMetaData(metaDataName);
        } catch (ImsException e) {
            this.logger.log(Level.FINEST,
                    "Could not find metadata " //$NON-NLS-1$
                    + metaDataName
                    + " in the key" //$NON-NLS-1$
                    + cfgKeyName
                    + "."); //$NON-NLS-1$

        }

        // An empty metadata value gives null, the same as missing metadata.
        if ((metaDataValueStr == null)
            || (metaDataValueStr.equals(""))) {
            this.logger.log(Level.FINEST,
                    "Could not find metadata " //$NON-NLS-1$
                    + metaDataName
                    + " in the key" //$NON-NLS-1$
                    + cfgKeyName
                    + "."); //$NON-NLS-1$
        } else {
            // Values are trimmed. For description and display_string the trimmed value is used as
            // a message key for the locale, and the raw value is kept when no message is found.
            // Other metadata is returned unlocalised.
            String mdKey = metaDataValueStr.trim();
            result = mdKey; //Set to default
            if (("description".equals(metaDataName) ||
                "display_string".equals(metaDataName))) {
                String msgValue = JsfUtils.getMessage(locale,
                                                      mdKey, new Object[0]);
                if (msgValue != null) {
                    result = msgValue;
                }
            }
        }

        return result;
    }


    /**
     * This method will return a String [] with the data split with a comma.
     * The metaDataStr is the "key" of the metaData
     * (key identifies the metaData, value is the actual data)
     *
     * The return String can be null.
     *
     * @param cfgGrpName - String Name of Group
     * @param cfgKeyName - String Name of key
     * @param metaDataName - String key for the meta data item
     * @return metaDataString metaDataValue OR null for no value
     */
    public String[] getConfigKeyMetaDataSplit(String cfgGrpName,
                                              String cfgKeyName,
                                              String metaDataName) {
        String metaDataStr = null;
        String[] metaDataArray = null;
        //Get the key associated with cfgKeyName
        ConfigKey cfgKey = getConfigKey(cfgGrpName, cfgKeyName);
        try {
            metaDataStr = (cfgKey == null) ? null
                : cfgKey.getConfigKeyMetaData(metaDataName);
            if (metaDataStr == null) {
                return metaDataArray;
            }
            metaDataStr = metaDataStr.trim();
            // For example, " a, b ,c" gives {"a", "b", "c"}. String.split drops trailing empty
            // entries, so "a,b," gives {"a", "b"}. A value without a comma gives a one-element
            // array.
            if(metaDataStr.indexOf(COMMA_DELIM) != -1) {
                metaDataArray = metaDataStr.split(COMMA_DELIM);
                for(int i = 0;i < metaDataArray.length;i++) {
                    metaDataArray[i] = metaDataArray[i].trim();
                }
            } else {
                metaDataArray = new String[1];
                metaDataArray[0] = metaDataStr.trim();
            }
        } catch (ImsException e) {
            this.logger.log(Level.FINEST,
                    "Could not find metadata " //$NON-NLS-1$
                    + metaDataName
                    + " in the key" //$NON-NLS-1$
                    + cfgKeyName
                    + "."); //$NON-NLS-1$
        }


        return metaDataArray;
    }



    /**
     * This method will return the keyValue associated with the key string passed.
     * If there is no such key, null is returned.
     * @param grpStr - String Name of Group
     * @param keyStr - String Name of key
     * @return value associated with the key string, or null
     */
    public String getConfigKeyValue(String grpStr, String keyStr) {
        return getConfigKeyValue(grpStr, keyStr, false);
    }

    /**
     * This method will return the keyValue associated with the key string passed.
     * If there is no such key, or a name is null or empty, null is returned.
     * @param cfgGrpName - String Name of Group
     * @param cfgKeyName - String Name of key
     * @param isPassword - Boolean Whether or not it is a password (in which case it
     * will be decrypted and returned)
     * @return value associated with the key string, or null
     */
    public String getConfigKeyValue(String cfgGrpName, String cfgKeyName,
                                    boolean isPassword) {
        String cfgKeyValue = null;

        // Null or empty names give null without any lookup.
        if ((cfgGrpName != null) && (cfgGrpName.length() != 0) &&
            (cfgKeyName != null) && (cfgKeyName.length() != 0)) {

            ConfigKey cfgKey = getConfigKey(cfgGrpName, cfgKeyName);
            if (cfgKey != null) {
                cfgKeyValue = cfgKey.getConfigKeyValue(isPassword);
                if(cfgKeyValue != null) {
                    // Values are trimmed. Only "true" and "false" in any case are lowered, so
                    // "TRUE" becomes "true" and "Abc" stays "Abc".
                    cfgKeyValue = cfgKeyValue.trim();
                    //If cfgKeyValue is a boolean ( either true or false )
                    //normalise it to lower case

                    String lowerValue = cfgKeyValue.toLowerCase();
                    if(lowerValue.equals(Boolean.FALSE.toString()) ||
                        lowerValue.equals(Boolean.TRUE.toString())) {
                        cfgKeyValue = lowerValue;
                    }
                }
            }
        }
        return cfgKeyValue;
    }


    /**
     * Retrieves the key name for an associated resource key.
     * @param groupName  the group name
     * @param resourceKey the resource key
     * @return the actual name of the key
     */
    public String getConfigKeyName(final String groupName,
                                   final String resourceKey) {

        String result = null;

        if ((groupName != null) && (groupName.length() != 0) &&
            (resourceKey != null) && (resourceKey.length() != 0)) {
            ConfigKey cfgKey = getConfigKey(groupName, resourceKey);
            if (cfgKey != null) {
                result = cfgKey.getConfigKeyName();
            }
        }
        return result;
   }

    /**
     * This method will return a boolean value associated with the key string passed
     * The metaDataStr is the "key" of the metaData. <br>
     * If there is no metadata value, true is returned.
     * @param cfgGrpName - String Name of Group
     * @param cfgKeyName - String Name of key
     * @param metaDataName - key for the meta data item (availble values, required, etc)
     * @param locale Locale object that tells the method the language preference
     * @return value associated with the key string
     */
    public boolean getBooleanConfigKeyMetaData(String cfgGrpName,
                                               String cfgKeyName,
                                               String metaDataName,
                                               Locale locale) {
        // Defaults to true. Only a trimmed, case-insensitive "false" gives false, so a value such
        // as "yes" also gives true.
        boolean convertedVal = true;
        String metaDataStr =
            getConfigKeyMetaData(cfgGrpName, cfgKeyName, metaDataName, locale);
        // The literal text "null" is treated like missing metadata.
        if ((metaDataStr == null) || (metaDataStr.equals("null")) ||
            (metaDataStr.equals(""))) {
            convertedVal = true; //defaults to true when no metadata is set
        } else if (metaDataStr.trim().toLowerCase().equals("true")) {
            convertedVal = true;
        } else if (metaDataStr.trim().toLowerCase().equals("false")) {
            convertedVal = false;
        }
        return convertedVal;
    }

    /**
     * This method will return a boolean value associated with the key string passed
     * The metaDataStr is the "key" of the metaData. <br>
     *
     * Returns true if the metadata value is missing, empty or "null".
     *
     * @param cfgGrpName - String Name of Group
     * @param cfgKeyName - String Name of key
     * @param metaDataName - key for the meta data item (available values, required, etc)
     * @param locale Locale
     * @return whether the metadata value is empty
     */
    public boolean isConfigKeyMetaDataEmpty(String cfgGrpName,
                                            String cfgKeyName,
                                            String metaDataName,
                                            Locale locale) {
        boolean convertedVal = false;
        String metaDataStr = getConfigKeyMetaData(cfgGrpName, cfgKeyName,
                                                  metaDataName, locale);
        if ((metaDataStr == null) || (metaDataStr.trim().equals("null")) ||
            (metaDataStr.trim().equals(""))) {
            convertedVal = true;
        }
        return convertedVal;
    }

    /**
     * This method will return a string[](values) associated with the key string passed.
     * Boolean values are normalised to lower case.
     * @param cfgGrpName - String Name of Group
     * @param cfgKeyName - String Name of key
     * @return values associated with the key string
     */
    public String[] getConfigKeyValues(String cfgGrpName, String cfgKeyName) {

        String[] cfgKeyValues = null;
        ConfigKey cfgKey = getConfigKey(cfgGrpName, cfgKeyName);
        cfgKeyValues = cfgKey.getConfigKeyValues();
        if(cfgKeyValues != null) {
            for(int i = 0; i < cfgKeyValues.length; i++) {
                if(cfgKeyValues[i] != null) {
                    cfgKeyValues[i] = cfgKeyValues[i].trim();
                    String lowerValue = cfgKeyValues[i].toLowerCase();
                    // Same normalisation as getConfigKeyValue, applied to each non-null element in
                    // place.
                    if(lowerValue.equals(Boolean.FALSE.toString()) ||
                        lowerValue.equals(Boolean.TRUE.toString())) {
                        cfgKeyValues[i] = lowerValue;
                    }
                }
            }
        }
        return cfgKeyValues;
    }

    /**
     * Sets the value String of a configKey.
     * @param configGrpName
     * @param configKeyName
     * @param value
     * @return boolean
     */
    public boolean setConfigKeyValue(String configGrpName, String configKeyName,
                                     String value) {
        boolean set = false;

        ConfigKey cfgKey = getConfigKey(configGrpName, configKeyName);
        if (cfgKey == null) {
            return set;
        }
        try {
            set = cfgKey.setConfigKeyValue(value, true);
            // The changed flag is raised only when the key accepts the value. A failed or refused
            // set leaves it unchanged.
            if (set) {
                hasConfigChanged = true;
            }
        } catch (ImsException e) {
            e.printStackTrace();
            this.logger.log(Level.SEVERE,
                    "Could not set value" //$NON-NLS-1$
                    + value
                    + " for " //$NON-NLS-1$
                    + configKeyName);
            this.logger.log(Level.INFO, "" + e.getErrorCode()); //$NON-NLS-1$
            set = false;
        }
        return set;
    }

    /**
     * Sets the value String array of a configKey.
     *
     * @param configGrpName
     * @param configKeyName
     * @param values
     * @return boolean
     */
    public boolean setConfigKeyValues(String configGrpName,
                                      String configKeyName, String[] values) {
        boolean set = false;

        ConfigKey cfgKey = getConfigKey(configGrpName, configKeyName);
        if (cfgKey == null) {
            return set;
        }
        try {
            set = cfgKey.setConfigKeyValues(values, true);
            // Same rule as setConfigKeyValue: only an accepted set raises hasConfigChanged.
            if (set) {
                hasConfigChanged = true;
            }
        } catch (ImsException e) {
            this.logger.log(Level.SEVERE,
                    "Could not set value" //$NON-NLS-1$
                    + values.toString()
                    + " for " //$NON-NLS-1$
                    + configKeyName);
            this.logger.log(Level.INFO, "" + e.getErrorCode()); //$NON-NLS-1$
            set = false;
        }
        return set;
    }

    /**
     * checkIfKeyValueHasChangedSinceStartUp
     * This method checks the StartUp Config snapshot to chekc if
     * the preceding configKeyValue of the given configKey has changed
     * @param cfgGrpName String
     * @param configKeyName String
     * @param locale Locale
     * @return boolean
     */
    public boolean checkIfKeyValueHasChangedSinceStartup(String cfgGrpName,
                                                         String configKeyName,
                                                         Locale locale) {

        ConfigKey cfgKey = getConfigKey(cfgGrpName, configKeyName);

        // A key without has_multiple_value metadata counts as multi-valued, because
        // getBooleanConfigKeyMetaData defaults to true.
        if(getBooleanConfigKeyMetaData(cfgGrpName,configKeyName,"has_multiple_value",locale)) {
            return compareConfigKeyValues(cfgGrpName,configKeyName, cfgKey.getConfigKeyValues(),locale);
        } else {
            return compareConfigKeyValue(cfgGrpName,configKeyName,cfgKey.getConfigKeyValue(),locale);
        }


    }

    /**
     * getConfigGroupReadOnlyKeys
     * This method gets the read only keyNames from the ConfigGroup
     * that have a value set.
     * @param cfgGrpName String
     * @return String[]
     */
    public String[] getConfigGroupReadOnlyKeys(String cfgGrpName) {
        ArrayList readOnlyArray = new ArrayList();
        String[] groupKeys = getConfigKeys(cfgGrpName);
        String[] readOnlyKeys = null;

        for (int i = 0; groupKeys != null && i < groupKeys.length; i++) {
            ConfigKey cfgKey = getConfigKey(cfgGrpName,groupKeys[i]);
            try {
                String readOnlyMetaData = cfgKey.getConfigKeyMetaData("is_read_only");
                // Unlike isKeyReadOnly, this needs is_read_only to be exactly "true"
                // (case-sensitive) and the key to have a value set.
                if((readOnlyMetaData.equals("true")) && (cfgKey.isValueSet)) {
                    readOnlyArray.add(groupKeys[i]);
                }
            } catch (ImsException e) {
                this.logger.log(Level.FINE,
                        "Key '" //$NON-NLS-1$
                        + groupKeys[i]
                        + "' has no metadata defined for read only access" );
            }
        }

        readOnlyKeys = new String[readOnlyArray.size()];
        readOnlyArray.toArray(readOnlyKeys);
        return readOnlyKeys;

    }

    /**
     * isKeyConfigured
     * This method checks whether the key has a value set
     * (or a first value, for multi-valued keys).
     *
     * @param cfgGrpName String
     * @param cfgKeyName String
     * @param locale Locale
     * @return boolean
     */
    private boolean isKeyConfigured(String cfgGrpName, String cfgKeyName,
                                    Locale locale) {
        boolean isConfigured = false;
        boolean isMultiValued = getBooleanConfigKeyMetaData(cfgGrpName,
                                                            cfgKeyName,
                                                            "has_multiple_value",
                                                            locale);


        ConfigKey cfgKey = getConfigKey(cfgGrpName,cfgKeyName);
        // The "---NOT FOUND---" marker and the empty string count as not configured. A
        // multi-valued key is judged by its first value only.
        if (!isMultiValued) {
            if ((cfgKey.getConfigKeyValue() != null) &&
                (!cfgKey.getConfigKeyValue().equals(null)) &&
                (!cfgKey.getConfigKeyValue().equals("")) &&
                (!cfgKey.getConfigKeyValue().equals("---NOT FOUND---"))) {
                    isConfigured = true;
            }
        }
        else {
            if ((cfgKey.getConfigKeyValues()!= null) &&
                (cfgKey.getConfigKeyValues().length != 0) &&
                (cfgKey.getConfigKeyValues()[0] != null) &&
                (!cfgKey.getConfigKeyValues()[0].equals("")) &&
                (!cfgKey.getConfigKeyValues()[0].equals("---NOT FOUND---"))) {
                    isConfigured = true;
            }
        }

        return isConfigured;
    }

    /**
     * isGroupConfigured
     * Check to see if the group is configured.
     *
     * @param groupName String
     * @return boolean
     */
    public boolean isGroupConfigured(String groupName)  {

        if(groupName == null) {
            return false;
        }
        ConfigGroup cfg=getConfigGroup(groupName);

        if(cfg==null) {
            return false;
        }
        return true;
    }

    /**
     * isKeyReadOnly
     *
     * @param cfgGrpName String
     * @param cfgKeyName String
     * @param locale Locale
     * @return boolean
     */
    private boolean isKeyReadOnly(String cfgGrpName, String cfgKeyName,
                                  Locale locale) {
        // Missing is_read_only metadata counts as read only, so getConfigGroupConfKeys leaves such
        // keys out.
        boolean isReadOnly = getBooleanConfigKeyMetaData(cfgGrpName,
                                                         cfgKeyName,
                                                         "is_read_only",
                                                         locale);
         return isReadOnly;
    }

    /**
     * getConfigGroupAllKeys
     * This method gets all the keys from the group,
     * valued or unvalued.
     * @param cfgGrpName String
     * @return String[]
     */
    public String[] getConfigGroupAllKeys(String cfgGrpName)  {
        String[] groupKeys = getConfigKeys(cfgGrpName);
        return groupKeys;
    }

    /**
     * getConfigGroupConfKeys
     * This method gets the configured keys from the ConfigGroup
     * that are not read only.
     * @param cfgGrpName String
     * @return String[]
     */
    public String[] getConfigGroupConfKeys(String cfgGrpName,
                                             Locale locale) {

        ArrayList toAddArray = new ArrayList();
        String[] groupKeys = getConfigKeys(cfgGrpName);
        String[] toAddKeys = null;

        for (int i = 0; groupKeys != null && i < groupKeys.length; i++) {
            if (isKeyConfigured(cfgGrpName, groupKeys[i] , locale) && !isKeyReadOnly(cfgGrpName, groupKeys[i], locale)) {
                toAddArray.add(groupKeys[i]);
            }
        }

        toAddKeys = new String[toAddArray.size()];
        toAddArray.toArray(toAddKeys);
        return toAddKeys;
    }
    /**
     * Get configuration group keyname that have the given metadata and values
     * @param cfgGrpName Name of the configuration group
     * @param metadata the metadata to be checked
     * @param metadataVal value of the metadata
     * @param locale Locale for the request
     * @return configuration keyname that have the given metadata and values
     */
    public String[] getConfigGroupKeysByMetaData(String cfgGrpName, String metadata,String metadataVal,
                                             Locale locale) {
        String [] configKeyNames = null;
        String[] groupKeys = getConfigKeys(cfgGrpName);
        String mValue;
        ArrayList configKeyNamesList = new ArrayList();

        if (groupKeys==null ) {
            return null;
        }

        for (int i = 0; i < groupKeys.length; i++) {
             mValue=getConfigKeyMetaData(cfgGrpName,groupKeys[i],metadata,locale);
             // Matched case-insensitively, and after localisation for description and
             // display_string. A missing group gives null, and no match gives an empty array.
             if (mValue!=null && mValue.equalsIgnoreCase(metadataVal)) {
               configKeyNamesList.add(groupKeys[i]);
             }
        }
        configKeyNames=new String[configKeyNamesList.size()];
        configKeyNamesList.toArray(configKeyNames);
        return configKeyNames;
    }


    /**
     * getConfigGroupNonConfKeys
     * Gets the non configured keys for the cfgGroup. It
     * does the opposite of getConfigGroupConfKeys, but does not
     * leave out read only keys.
     * @param cfgGrpName String
     * @return String[]
     */
    public String[] getConfigGroupNonConfKeys(String cfgGrpName, Locale locale) {
        ArrayList toAddArray = new ArrayList();
        String[] groupKeys = getConfigKeys(cfgGrpName);
        String[] toAddKeys = null;

        for (int i = 0; groupKeys != null && i < groupKeys.length; i++) {
            // Read-only keys are kept here, unlike getConfigGroupConfKeys. The result is an empty
            // array, not null, when every key is configured.
            if(!isKeyConfigured(cfgGrpName,groupKeys[i], locale)) {
                toAddArray.add(groupKeys[i]);
            }
        }

        if(toAddArray.size() != 0) {
            toAddKeys = new String[toAddArray.size()];
            toAddArray.toArray(toAddKeys);
        } else {
            toAddKeys = new String[0];
        }

        return toAddKeys;
    }

    /**
     * doesGroupHaveSubGroup will return whether the MetaData group
     * has any subgroups or not
     * @param cfgGrpName - name of the config group
     * @return - whether or not it has subgroups
     */

    public boolean doesGroupHaveSubGroup(String cfgGrpName) {
       ConfigGroup cfgGroup = getConfigGroup(cfgGrpName);
       boolean hasSubGrp = cfgGroup.hasSubGroup;
       return hasSubGrp;
    }

    /**
     * xgetGroupMetaData returns the group metadata matching the metaDataStr,
     * without locale handling.
     * @param cfgGrpName - configGroupName
     * @param metaDataStr - meta data key
     *
     * @return the group metadata value, or null
     */
    public String xgetGroupMetaData(String cfgGrpName, String metaDataStr) {

        // Raw group metadata, with no message lookup. A missing group gives null.
        String metaDataValue = null;
        ConfigGroup cfgGrp = getConfigGroup(cfgGrpName);
        if (cfgGrp == null) {
            return metaDataValue;
        }

        try {
            metaDataValue = cfgGrp.getConfigGroupMetaData(metaDataStr);
         } catch (ImsException e) {
            this.logger.log(Level.WARNING,
                    "Could not retrieve '" //$NON-NLS-1$
                    + metaDataStr
                    + "' metadata for '" //$NON-NLS-1$
                    + cfgGrpName
                    + "' group.");  //$NON-NLS-1$
        }

        return metaDataValue;

    }

    /**
     * getGroupMetaData returns the group metadata matching the key
     * The key identifies the metaData, value is the actual data.
     * Keys that ConfigSectionItems.isSectionItemLocaleSensitive accepts
     * are resolved against the locale.
     * The return String can be null.
     * @param cfgGrpName - name of the config group
     * @param key - meta data key
     * @param locale - locale of the client
     * @return metaDataItem - group metadata item
     */
    public String getGroupMetaData(String cfgGrpName, String key,
                                    Locale locale) {
        String result = null;

        // A null locale gives null, even for keys that are not locale-sensitive.
        if (locale != null) {
            ConfigGroup cfgGrp = getConfigGroup(cfgGrpName);
            if (cfgGrp != null) {

                try {
                   result = cfgGrp.getConfigGroupMetaData(key);
                    //Check if the data is localeSenstiive data
                    if(ConfigSectionItems.isSectionItemLocaleSensitive(key)) {
                        String message =
                            JsfUtils.getMessage(locale, result, new String[0]);
                        if (message != null) {
                            result = message;
                        }
                    }
                } catch (ImsException imse) {
                    this.logger.log(Level.WARNING,
                            "Could not retrieve '" //$NON-NLS-1$
                            + key
                            + "' metadata for '" //$NON-NLS-1$
                            + cfgGrpName
                            + "' group.");  //$NON-NLS-1$
                }
            }
        }

        return result;
    }



    /**
     * This method saves the snapshot as a Hashtable
     *
     */
    public void saveSnapShot(String snapShotName) {
        // A snapshot with the same name is replaced, not merged.
        snapShotHashTable.remove(snapShotName);

        Hashtable newSnapShot = new Hashtable();

        Collection c = currentConfigGrpHashTable.values();
        ConfigGroup[] grpList = new ConfigGroup[c.size()];
        c.toArray(grpList);

        //Make a Hashtable
        for(int i = 0; i < grpList.length; i++) {
            if(grpList[i] != null) {
                // The snapshot holds clones keyed by group name, not the live ConfigGroup objects
                // held in currentConfigGrpHashTable.
                ConfigGroup cfgGrp = (ConfigGroup)grpList[i].clone();
                newSnapShot.put(cfgGrp.getConfigGroupName(), cfgGrp);
            }
        }
            snapShotHashTable.put(snapShotName, newSnapShot);
    }

    /**
     * This method returns the snapshot corresponding to the snapShotName
     * @param snapShotName String
     */
    public Hashtable getSnapShot(String snapShotName) {
        // Returns the stored table itself, keyed by group name, or null when no snapshot has that
        // name.
        Hashtable cfgGrpSnapShot =
            (Hashtable)snapShotHashTable.get(snapShotName);
        return cfgGrpSnapShot;
    }

    /**
     * This method checks whether the snapshot with the given name exists;
     * no values are restored.
     * @param snapShotName - Snapshot to revert to
     */
    public boolean revertToSnapShot(String snapShotName) {
        System.out.println("Reverting snapshot '" + snapShotName + "' at " +
                           new Date().toString());
        boolean done = false;

        // Only checks that the snapshot exists. A null name makes Hashtable.get throw
        // NullPointerException, which gives false.
        try {
            Hashtable snapShot =
                (Hashtable)snapShotHashTable.get(snapShotName);
            if (snapShot == null) {
                done = false;
            } else {
                done = true;
            }
        } catch (NullPointerException npe) {
            done = false;
        }
        return done;
    }

    /**
     * validateCnfigKey will validate the value that is going to be set to the config Key
     * using the validation chain maintained within the metaData
     * @param cfgGrpName
     * @param configKeyName
     * @param newConfigKeyValue
     * @return validated -  indicating whether or not validation worked
     */
    public boolean validateConfigKeyValue(String cfgGrpName,
                                          String configKeyName,
                                          String newConfigKeyValue) {
        // The "---NOT FOUND---" marker is never a valid value.
        if(newConfigKeyValue.equals("---NOT FOUND---")) {
            return false;
        }
        ConfigGroup cfgGrp = getConfigGroup(cfgGrpName);
        boolean validated = true;
        if (cfgGrp == null) {
            return validated;
        }
        try {
            validated =
                    cfgGrp.getConfigKey(configKeyName).validate(newConfigKeyValue);
        } catch (ImsException imse) {
            // A missing key counts as valid, so callers are not blocked by absent metadata.
            this.logger.log(Level.WARNING, "Unable to find config key data" + " for " + cfgGrpName + " / " + configKeyName + "."); //$NON-NLS-1$ //$NON-NLS-2$
            // push on with the validation attempt
            validated = true;
        }
        return validated;
    }


    /**
     * This method compares the oldConfigKeyValue in the startUp Config
     * with the newConfigKeyValue passed.
     * @param cfgGrpName String
     * @param configKeyName String
     * @param newConfigKeyValue String
     * @param locale Locale
     * @return boolean
     */
   public boolean compareConfigKeyValue(String cfgGrpName,
                                        String configKeyName,
                                        String newConfigKeyValue,
                                        Locale locale) {
       boolean result = true;
       ConfigKey cfgKey = getConfigKeyStartUpValue(cfgGrpName, configKeyName);

       // A missing startup key, a null startup value or a multi-valued key all give true.
       if(cfgKey != null) {
            if(!getBooleanConfigKeyMetaData(cfgGrpName,configKeyName, "has_multiple_value",
                                           locale)) {
                String oldVal = cfgKey.getConfigKeyValue();
                if(oldVal == null) {
                    result = true;
                } else {
                    // true means the value differs from startup. For example, startup "abc" and
                    // new "abc" give false, and new "abd" gives true.
                    result = !(oldVal.equals(newConfigKeyValue));
                }
            }
        }
        return result;
    }

   /**
    * This method returns the comparison between all of the new values in
    * the modifiable values and the old&&scratrch configValues
    * @param cfgGrpName String
    * @param configKeyName String
    * @param newConfigKeyValues String[]
    * @param locale Locale
    * @return boolean
    */
    public boolean compareConfigKeyValues(String cfgGrpName, String configKeyName,String[] newConfigKeyValues,Locale locale) {
         boolean result = true;
        ConfigKey cfgKey = getConfigKeyStartUpValue(cfgGrpName, configKeyName);

        // A single-valued key or a missing startup key gives true.
        if(cfgKey != null) {
            if(getBooleanConfigKeyMetaData(cfgGrpName,
                                           configKeyName,
                                           "has_multiple_value", locale)) {

                String[] oldVal;
                oldVal = cfgKey.getConfigKeyValues();

                if(oldVal == null) {
                    result = true;
                } else if(oldVal.length != newConfigKeyValues.length ) {
                    result = true;
                } else {
                    int counter = oldVal.length;
                    boolean[] used = new boolean[newConfigKeyValues.length];
                    for(int i = 0; i < oldVal.length; i++) {
                        for(int j = 0; j < newConfigKeyValues.length; j++) {
                            if(!used[j] && oldVal[i].equals(newConfigKeyValues[j])) {
                                used[j] = true;
                                counter--;
                                break;
                            }
                        }
                    }
                    result = !(counter == 0);
                }
            }
        }
        return result;

    }


    /**
     * getGroupAdditionalInfoString will return the task associated with
     * the group. The method will get the class associated with the task string.
     * The class will be instantiated, and then will be used to call methods that will provide
     * additional information for a group
     * @param String groupName name of the group
     */

    public String getGroupAdditionalInfoString(String groupName,
                                               String additionalDataStr,
                                               Locale locale) {
        //Assumes that the proper param group has been passed to it

        String cfgGrpTaskAddData = null;
        String cfgGrpTask = null;

        try {
            cfgGrpTask = getGroupMetaData(groupName,
                                          "task",
                                          locale);

            // The task metadata names a class with a public no-argument constructor that
            // implements ConnectorConfigHandler. Any lookup or reflection failure returns the
            // "---NOT FOUND---" marker.
            if (cfgGrpTask == null) {
                this.logger.log(Level.WARNING,
                "Could not find group " + groupName);
                return "---NOT FOUND---";
            }
            Class taskClass = Class.forName(cfgGrpTask);
            ConnectorConfigHandler mTask =
                    (ConnectorConfigHandler)taskClass.newInstance();
            cfgGrpTaskAddData =
                    mTask.getAdditionalDataString(additionalDataStr);

        } catch (ImsException e) {
            this.logger.log(Level.WARNING,
            "Could not find group " + groupName);
            cfgGrpTaskAddData = "---NOT FOUND---";

        } catch (ClassNotFoundException cnfe) {
            this.logger.log(Level.WARNING, "Could not find class " + cfgGrpTask);
            cfgGrpTaskAddData = "---NOT FOUND---";
        } catch (InstantiationException ie) {
            this.logger.log(Level.WARNING, "Could not instantiate class " + cfgGrpTask);
            cfgGrpTaskAddData = "---NOT FOUND---";
        } catch (IllegalAccessException iae){
            this.logger.log(Level.WARNING, "Could not access class " + cfgGrpTask);
            cfgGrpTaskAddData = "---NOT FOUND---";
        }

        return cfgGrpTaskAddData;
    }

    /**
     * This method will add a configGroup with the name, with the parent groups
     * identifier and the group params.
     * @param String groupName Name of group to add
     * @param String groupIdentifier Name retrieved from the file
     * @param String secondGroupIdentifier name used in code
     * @param String additionalData Group Identification Data
     */
    public boolean addConfigGroup(String groupName,
                                  String groupIdentifier,
                                  String secondGroupIdentifier,
                                  String additionalData) {
        String cfgGrpTask = null;
        boolean done = false;
        try {
            // The new identifier must not name an existing group. That case is raised here, logged
            // below and gives false.
            ConfigGroup cfgGrpNew = getConfigGroup(groupIdentifier);
            if(cfgGrpNew != null) {
                throw new
                 ImsException(ResultCode.BAD_INPUT_PARAMETERS);
            }

            // groupName names the existing group used as the template for the new one.
            ConfigGroup cfgGrpToClone = getConfigGroup(groupName);

            ConfigGroup cfgGrp =
                new ConfigGroupWrapper().initialiseConfigGroup(cfgGrpToClone, groupName,
                                                               groupIdentifier,
                                                               secondGroupIdentifier);
            cfgGrpTask = cfgGrp.getConfigGroupMetaData("task");
            // A template without a task gives false, without logging and without touching the
            // table.
            if(cfgGrpTask == null || cfgGrpTask.equalsIgnoreCase("")) {
                return false;
            }

            Class taskClass = Class.forName(cfgGrpTask);
            ConnectorConfigHandler mTask =
                (ConnectorConfigHandler)taskClass.newInstance();
            // -1 from the handler means the entry was refused. The group is registered only after
            // the handler accepts it.
            int doneID =  mTask.setEntry(groupIdentifier, groupName, additionalData);

            if(doneID != -1) {
                // Continues the id sequence from numGroups. With numGroups 4 after init, the new
                // group gets id 5 and numGroups becomes 5.
                cfgGrp.setGroupId(numGroups +1);
                numGroups = numGroups + 1;
                currentConfigGrpHashTable.put(groupIdentifier, cfgGrp);
                // The parent group must already be registered so the new group can be listed as
                // its sub-group.
                ConfigGroup parentGrp = getConfigGroup(cfgGrp.getParentGroupName());
                parentGrp.subGroupList.add(groupIdentifier);
                done = true;
                hasConfigChanged = true;
            } else {
                done = false;
            }
        } catch (ImsException e) {
            this.logger.log(Level.WARNING, "Could not add group " + groupName + " with name " + groupIdentifier, e);
            done = false;
        } catch (ClassNotFoundException cnfe) {
            this.logger.log(Level.WARNING, "Could not find class " + cfgGrpTask, cnfe);
            done = false;
        } catch (InstantiationException ie) {
            this.logger.log(Level.WARNING, "Could not instantiate class " + cfgGrpTask, ie);
            done = false;
        } catch (IllegalAccessException iae){
            this.logger.log(Level.WARNING, "Could not access class " + cfgGrpTask, iae);
            done = false;
        }

        return done;
    }


    /**
     * This method gets the configGroupID depending on the configuration.
     *
     * @param cfgGrpName String
     * @return int
     */
    public int getConfigGroupId(String cfgGrpName) {
        // -1 means the group does not exist. Loaded ids start at 1.
        int result = -1;
        ConfigGroup cfgGrp = getConfigGroup(cfgGrpName);
        if ( cfgGrp != null) {
            result = cfgGrp.getGroupId();
        }

        return result;
    }

    /**
     * This method gets the number of metadata groups.
     * @return no of groups
     */
    public int getNumberOfGroups() {
        return numGroups;
    }



    /**
     * This method will return true or false depending on the existence of
     * the configKey within the configGroupName passsed. An exception from
     * ConfigGroup.getConfigKeyNames() will be passed on to the calling method.
     * @param cfgGroupName String
     * @param cfgKeyName String
     * @return boolean
     */
    private boolean doesGroupHaveConfigKey(String cfgGroupName,
                                           String cfgKeyName) throws
                                                                 ImsException {
        boolean hasIt = false;

        ConfigGroup cfgGrp = getConfigGroup(cfgGroupName);
        String[] keyNames = null;
        keyNames = cfgGrp.getConfigKeyNames();
        for (int i = 0; i < keyNames.length; i++) {
            // Stored key names are trimmed before comparing, but cfgKeyName is not.
            if (keyNames[i].trim().equals(cfgKeyName)) {
                hasIt = true;
                break;
            }
        }
        return hasIt;
    }



    /**
     * This method will return the metaData that exists for the configKeyName
     * passed. The configKey may exist within multiple groups; the value from
     * the last group found is returned.
     * @param keyName
     * @param metadataStr
     */
    public String getKeyMetaData(String keyName, String metadataStr) {
        String metadataValue = null;
        ConfigGroup[] cfgGrps = new ConfigGroup[currentConfigGrpHashTable.size()];
        // Hashtable value order is unspecified, so when several groups hold the key, which group
        // counts as "last" is not predictable.
        currentConfigGrpHashTable.values().toArray(cfgGrps);

        for (int i = 0; i < cfgGrps.length; i++) {
            try {
                if (cfgGrps[i] != null) {
                    boolean hasIt =
                            doesGroupHaveConfigKey(cfgGrps[i].getConfigGroupName(),
                                                   keyName);
                    if (hasIt) {
                        //get the metaData for ths key in this group
                        metadataValue =
                                cfgGrps[i].getConfigKey(keyName).getConfigKeyMetaData(metadataStr);
                    }
                }
            } catch (ImsException imse) {
                this.logger.log(Level.FINEST,
                        "Exception thrown while getting key metadata");
            }
        }

        return metadataValue;
    }

    /**
     * Provides a shortcut to get all the configuration groups.
     * @return the list of configuration groups.
     */
    public ConfigGroup[] getAllConfigGroups() {
        // Order is the Hashtable's value order, not the id or document order.
        ConfigGroup[] cfgGrps =
            new ConfigGroup[currentConfigGrpHashTable.size()];
        currentConfigGrpHashTable.values().toArray(cfgGrps);
        return cfgGrps;

    }

    /**
     * Gets the number of groups.
     * @return number of groups
     */
    public static int getNumGroups() {
        return numGroups;
    }

    /**
     * Sets the number of groups.
     * @param numGroupsIn  the number of groups
     */
    public static void setNumGroups(int numGroupsIn) {
        // This changes the counter addConfigGroup uses for the next group id.
        numGroups = numGroupsIn;
    }

    /**
     * Gets whether the configuration has changed since start up
     * @return whether the configuration has changed since start up
     */
    public boolean hasConfigChanged() {
        return hasConfigChanged;
    }

    /**
     * Sets whether the configuration has changed since start up
     * @param hasConfigChangedParam whether the configuration has changed since start up
     */
    public void setHasConfigChanged(boolean hasConfigChangedParam) {
        // Successful set calls and addConfigGroup raise the flag, and only this setter lowers it.
        // The field is static, so every caller shares one flag.
        hasConfigChanged = hasConfigChangedParam;
    }

    /**
     * This method will delete the config group identified by the
     * group param passed to the method. Note that the method will return
     * a true for the case where the group does not exist as well.
     * @param groupName String
     * @param keyName the name of the key, passed on to the group's task
     * @return boolean
     */
    public boolean deleteConfigGroup(String groupName, String keyName) {
        boolean result = true;
        ConfigGroup cfgGrp = getConfigGroup(groupName);
        // A group that does not exist counts as deleted.
        if(cfgGrp == null) {
            return true;
        }

        // The parent is looked up before the group is removed from the table.
        String parentName = cfgGrp.getParentGroupName();
        ConfigGroup parentGrp = (parentName == null) ? null : getConfigGroup(parentName);

        String cfgGrpTask = null;
        if(cfgGrp != null) {
            boolean deleted = false;

            //Get the key names and delete them from the cfgGrp as well.
            try {
                // Keys are deleted before the handler runs. If the handler then fails, the keys
                // stay deleted but the group stays registered, and the method returns false.
                String[] configKeys = cfgGrp.getConfigKeyNames();
                for(int i = 0; i < configKeys.length; i++) {
                    ConfigKey curKey = cfgGrp.getConfigKey(configKeys[i]);
                    curKey.deleteConfigKey();
                }
            } catch (ImsException e) {
                logger.log(Level.WARNING, "Unable to retrieve key names for the configuration group.");
            }

            try {
                cfgGrpTask = cfgGrp.getConfigGroupMetaData("task");
            } catch (ImsException e) {
                logger.log(Level.WARNING, "Unable to get the configuration group " + groupName);
            }

            if(cfgGrpTask != null && !cfgGrpTask.equals("")) {
                try {
                    Class taskClass = Class.forName(cfgGrpTask);
                    ConnectorConfigHandler mTask =
                        (ConnectorConfigHandler)taskClass.newInstance();
                    mTask.deleteEntry(groupName, keyName);

                    // Removal from the table and from the parent's list happens only after the
                    // handler's deleteEntry returns without an exception.
                    currentConfigGrpHashTable.remove(groupName);
                    if (parentGrp != null) {
                        parentGrp.subGroupList.remove(groupName);
                    }
                    cfgGrp = null;
                    deleted = true;
                } catch (ImsException e) {
                    logger.log(Level.WARNING, "Unable to delete the configuration group " + groupName);
                } catch (ClassNotFoundException cnfe) {
                    logger.log(Level.WARNING, "Unable to find task for the class.");
                } catch (InstantiationException ie) {
                    logger.log(Level.WARNING, "Unable to instantiate task for the class.");
                } catch (IllegalAccessException iae){
                    logger.log(Level.WARNING, "Unable to access task for the class.");
                }
            } else {
                // A group without a task is removed locally, with no handler call.
                currentConfigGrpHashTable.remove(groupName);
                if (parentGrp != null) {
                    parentGrp.subGroupList.remove(groupName);
                }
                cfgGrp = null;
                deleted = true;
            }
            result =  deleted;
        }
        return result;
    }


    /**
     * This method will ideally take the groupnames and get the class names
     * associated with them.
     * @param groupName String
     * @return String
     */
    public String getGroupClassName(String groupName) {
        String result = null;
        ConfigGroup cfg = getConfigGroup(groupName);
        if(cfg != null) {
            result = cfg.getClassName();
        }
        return result;
    }


    /**
     * testConnector will test the connector for validity
     * The connector is instantiated from the connectorClassNm passed.
     * The config Hashtable is a hashtable with keys and
     * values for connecting to the connector
     * @param accountClass the account class passed to ADSI connectors
     * @param connectorClassNm The name of the connector class
     * @param config Hashtable of key-value parameters to lookup the connector
     * @return whether the connection could be validated
     * @throws ImsException
     */
    public boolean testConnector(String accountClass, String connectorClassNm,
                                 Hashtable config) throws ImsException {
        boolean validated = false;
        // A null or empty class name, or a null config table, gives false without loading any
        // class.
        if((connectorClassNm == null) || (connectorClassNm.length() == 0)) {
            return validated;
        }

        if(config == null) {
            return validated;
        }

        try {
            //Get the connector class and intantiate it
            Class connectorClass = Class.forName(connectorClassNm);
            // The substring match is case-sensitive. Adsi connectors get accountClass; other
            // connectors only get the config table.
            if(connectorClassNm.indexOf("Adsi") >= 0) {
                MultiForestAdsiConnector mconn =
                    (MultiForestAdsiConnector)connectorClass.newInstance();
                validated =
                        mconn.testConnection(accountClass, config);
            } else {
                ImsAppConnectionValidator appConnVal =
                    (ImsAppConnectionValidator)connectorClass.newInstance();
                validated = appConnVal.testConnection(config);
            }

        } catch (ImsException e) {
            e.printStackTrace();
            validated = false;
            logger.log(Level.INFO,
                       "Unable to validate configuration for the connector." +
                       e.getMessage());
            throw e;
        } catch (ClassNotFoundException cnfe) {
            logger.log(Level.WARNING,
                       "Unable to find class " + connectorClassNm);
        } catch (InstantiationException ie) {
            logger.log(Level.WARNING,
                       "Unable to instantiate class for " + connectorClassNm);
        } catch (IllegalAccessException iae) {
            logger.log(Level.WARNING,
                       "Unable to access class for " + connectorClassNm);
        }

        return validated;
    }

}

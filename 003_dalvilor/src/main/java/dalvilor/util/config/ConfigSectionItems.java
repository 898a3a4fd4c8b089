package dalvilor.util.config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Tag names shared by the configuration and metadata XML readers, plus one lazily built shared
 * instance that records where the config file and its metadata file are.
 */
public final class ConfigSectionItems {

    private String cfgMetaDataFilePath;
    private String cfgFilePath;

    // static variables defined with the name "CFG_SECTION_*" are ones that
    // are used for top-level sections or tags in the configuration file
    public static final String CFG_SECTION_ACCESS_CTRL_CFG_SECTION = "access_control_config";
    public static final String CFG_SECTION_DISPLAY_CFG_SECTION = "display_config";
    public static final String CFG_SECTION_VALIDATION_CFG_SECTION = "validation_config";
    public static final String CFG_SECTION_STARTUP_CFG_SECTION = "startup_config";

    // static variables defined with the name "CFG_KEY_*" are ones
    // that describe other configuration keys, and are used
    // to define second level tags in the configuration file
    public static final String CFG_KEY_DISPLAY_STRING = "display_string";
    public static final String CFG_KEY_IS_PASSWORD = "is_password";
    public static final String CFG_KEY_HAS_MULTIPLE_VALUE = "has_multiple_value";
    public static final String CFG_KEY_DESCRIPTION = "description";
    public static final String CFG_KEY_DATA_TYPE = "data_type";
    public static final String CFG_KEY_VALIDATION_TYPES = "validation_types";
    public static final String CFG_KEY_RANGE = "range";
    public static final String CFG_KEY_ALLOWED_DATA_SET = "allowed_data_set";
    public static final String CFG_KEY_IS_DERIVED = "is_derived";
    public static final String CFG_KEY_DERIVATION_FORMULA = "derivation_formula";
    public static final String CFG_KEY_IS_READ_ONLY = "is_read_only";
    public static final String CFG_KEY_IS_ENCRYPTED = "is_encrypted";
    public static final String CFG_KEY_IS_RESTART_REQUIRED = "is_restart_required";
    public static final String CFG_KEY_SCOPE = "key_scope";

    public static final String CFG_GRP_HAS_SUB_GRP = "has_sub_config_group";
    public static final String CFG_GRP_TYPE = "group_type";
    public static final String CFG_GRP_TASK = "task";
    public static final String CFG_GRP_DISPLAY_VALUE = "display_value";
    public static final String CFG_GRP_PRETTY_NAME = "friendly_name_string";
    public static final String CFG_GRP_TEST_CONN_FLAG = "test_connector";
    public static final String CFG_GRP_NAME_ATTRIBUTE = "name";
    public static final String CFG_GRP_DESCRIPTION = "description";
    public static final String CFG_KEY_CONNECTOR_CLASS = "connector_class";

    public static final String CFG_KEY_DEFAULT_VALUE = "default_values";
    public static final String CFG_KEY_NAME = "name";

    public static final String NOT_FOUND_STRING = "---NOT FOUND---"; 

    static final public String CFG_KEY_PLACEHOLDER = "$IDENTIFIER";
    static final public String CFG_KEY_PLACEHOLDER1 = "$1IDENTIFIER";

    public static final String CFG_TASK_ADDITIONAL_DATA = "ADDITIONAL_DATA_ITEM";
    public static final String CFG_TASK_IDENTIFIER_NAME = "METADATA_TASK_IDENTIFIER_NAME";

    public static final String CFG_METADATA_DOC_ROOT = "config";

    private static ConfigSectionItems cfgSectionItems = null;

    public static final String CFG_KEY_CONFIG_LEVEL_STR  = "config_level";
    public static final String DATA_TYPE_STRING = "string";
    public static final String DATA_TYPE_INT = "int";

    public static final String VALIDATION_TYPE_RANGE = "range";
    public static final String VALIDATION_TYPE_DATATYPE = "data_type";

    public static final String CONFIG_LEVEL_BASIC = "basic";
    public static final String CONFIG_LEVEL_ADVANCED = "advanced";


    // items which allow for having different values based in the locale string.
    // such values are language specific text strings. For example, descriptions
    // and display strings are bound to be in different languages, and therefore
    // there values has to be differentiated based on the language applicable

    // this static set would contain all the section item names which are knonw to be
    // locale sensitive.
    protected static final Set LOCALE_SENSITIVE_SECTION_ITEMS = new HashSet();

    static {
        // CFG_KEY_DESCRIPTION and CFG_GRP_DESCRIPTION share the value "description", so this one
        // entry marks both as locale sensitive.
        LOCALE_SENSITIVE_SECTION_ITEMS.add(CFG_KEY_DESCRIPTION);
        LOCALE_SENSITIVE_SECTION_ITEMS.add(CFG_GRP_DISPLAY_VALUE);
        LOCALE_SENSITIVE_SECTION_ITEMS.add(CFG_GRP_PRETTY_NAME);
        LOCALE_SENSITIVE_SECTION_ITEMS.add(CFG_KEY_DISPLAY_STRING);
        LOCALE_SENSITIVE_SECTION_ITEMS.add(CFG_KEY_DESCRIPTION);
    }

    private ConfigSectionItems(){

        // the metadata file is expected next to the config file,
        // so its path is built from the config file's directory

       Configurator conf = ConfiguratorManager.getInstance();
       String cfgFile = conf.getConfigStore();

       File f=new File(cfgFile);
       String directory=f.getParent();

       cfgMetaDataFilePath=directory+File.separator+ "imsMetaData.xml";
       cfgFilePath = cfgFile;
    }

    /**
     * Takes the metadata path as given; only the config file path is read from
     * ConfiguratorManager.
     */
    private ConfigSectionItems(String imsMetadataFilePath) {
       cfgMetaDataFilePath = imsMetadataFilePath;
       Configurator cfg = ConfiguratorManager.getInstance();
       cfgFilePath = cfg.getConfigStore();
    }

    public String getConfigFilePath() {
        return this.cfgFilePath;
    }

    public String getConfigMetaDataFilePath() {
        return this.cfgMetaDataFilePath;
    }

    /**
     * Synchronized so concurrent first calls build a single instance. Both paths are captured when
     * that instance is built, so a later ConfiguratorManager.reinitialize() does not change them.
     */
    public static synchronized ConfigSectionItems getInstance() {
        if (cfgSectionItems == null) {
            cfgSectionItems = new ConfigSectionItems();
        }
        return cfgSectionItems;
    }

    /**
     * Null, empty and all-blank keys give false. Other keys are trimmed before lookup, so "
     * description " matches, but the match is case-sensitive.
     */
    public static boolean isSectionItemLocaleSensitive(String sectionItemKey) {
        boolean result = false;
        if (sectionItemKey != null &&
            sectionItemKey.trim().length() > 0) {
            if (LOCALE_SENSITIVE_SECTION_ITEMS.contains(sectionItemKey.trim())) {
                result = true;
            }
        }
        return result;
    }
}

/*
 * Holds the integer event codes for IMS accessor calls as public static final int constants and
 * turns a code into a readable label. getEventString uses reflection, once, to build a table from
 * each code value to the name of the field that holds it. getResourceString uses that field name
 * as a key into the "eventStrings" resource bundle and falls back to the bare name when the bundle
 * has no entry. Codes in two reserved custom ranges skip both steps and are labelled from the
 * custom map held by PolicyResolutionEngine, or get a generated hex label. The bundle and the name
 * table are each cached in a static field on first use.
 */
package dalvilor.ims.result;

import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.util.config.ConfiguratorManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * This class is to provide an enumeration of all the possible event codes for all accessor APIs in IMS, both for rendering
 * accessor method calls through the IMS interface specification, and also for finding event codes for use IMS audit event logging.
 */
public abstract class EventCode
{
    /**
     * Used only while the code-to-name table is built, to report two constants sharing a value or
     * a field that could not be read.
     */
    private static Logger logger = Logger.getLogger(EventCode.class.getName());
    
    /**
     * A private constructor on an abstract class means no instance can exist, so every member is
     * reached statically.
     */
    private EventCode() {
    }

    /**
     * Returns the display text for an event code. Custom-range codes go to
     * getCustomEventCodeLabel. Every other code is first turned into its constant name, and that
     * name is then looked up in the bundle. For example, 0x43005070 maps to
     * "ADD_CERTIFICATE_APPLICATION_BINDING", and the bundle's text for that key is returned. A
     * code that is neither custom nor declared here, such as 0x43005071, yields null.
     */
    public static String getResourceString(int eventcode)
    {
        String result = null;
        
        // The bundle is loaded once, on the first call. The "dalvilor.locale" setting is read
        // only at that point, so a later change to it has no effect until the class is loaded
        // again.
        if (resourceStringBundle == null) {
            
            // A null setting means no locale is given, and getBundle then resolves against the JVM
            // default locale.
            String locale = ConfiguratorManager.getInstance().
            getConfigKeyValue("dalvilor.locale");

            if (locale == null) {
                // If no "eventStrings" bundle is found, getBundle throws MissingResourceException
                // out of this method and the field stays null, so the next call tries to load it
                // again.
                resourceStringBundle = ResourceBundle.getBundle("eventStrings");
            }
            else {
                // The single constructor argument treats the whole configured value as a language
                // code.
                resourceStringBundle = ResourceBundle.getBundle("eventStrings",
                                                    new Locale(locale));
            }
        }
        
        // Custom codes have no matching constant, so getEventString would return null for them;
        // they must be handled before the name lookup.
        if (isCustomEventCode(eventcode)) {
            result = getCustomEventCodeLabel(eventcode);
        }
        else {
            // The constant's field name is the bundle key, so renaming a constant changes which
            // bundle entry is read.
            String key = getEventString(eventcode);
            
            if (key != null) {
                try {
                    // getString throws MissingResourceException for a key the bundle lacks.
                    result = resourceStringBundle.getString(key);
                }
                catch (Exception e) {
                    // On a missing entry the caller still gets a usable label: the raw constant
                    // name, e.g. "AUTHORIZE_REPLACEMENT".
                    result = key;
                }
            }
        }
        
        // Null only when the code is outside the custom ranges and matches no declared constant.
        return result;
    }

    /**
     * Returns the name of the public static final int field holding the given event code.
     */
    public final static String getEventString(int eventCode) {
        // The table is built once. Two threads that arrive together may each build one, but both
        // produce the same contents. Because the volatile field is written only after the loop, a
        // reader sees either null or a complete table.
        if (eventCodeStrings == null) {
            // Filled locally and published at the end, so a failure part way through never leaves
            // a partial table in the shared field.
            Hashtable codeStrings = new Hashtable();
            // getFields returns only public fields, so private statics such as the logger and the
            // cached bundle are never considered.
            Field[] fields = EventCode.class.getFields();
            for (int i=0; i<fields.length; i++) {
                // For the primitive int type, getType().toString() gives "int", so boxed Integer
                // fields and fields of any other type are skipped.
                if (fields[i].getType().toString().compareTo("int") != 0)
                    continue;
                // The modifier set must equal exactly public, static and final. A public static
                // field that is not final is skipped, as is one that carries any extra modifier.
                if (fields[i].getModifiers() != (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL))
                    continue;
                try {
                    // getInt on a static field ignores its object argument, so passing the Field
                    // itself works. The value is boxed because the Hashtable needs an object key.
                    Integer intCode = new Integer(fields[i].getInt(fields[i]));
                    String newEventString = fields[i].getName();
                    // put returns the previous name stored under the same value, which is how two
                    // constants with equal codes are detected. The later field's name replaces the
                    // earlier one in the table.
                    String existingEventString = (String) codeStrings.put(intCode, newEventString);
                    if (existingEventString != null) {
                        logger.severe("Error: Both EventCode." + existingEventString + 
                             " and EventCode." + newEventString + " are mapped to " +
                             Integer.toHexString(intCode.intValue()));
                        // assert only throws when assertions are enabled with -ea. Otherwise the
                        // duplicate is merely logged and the build continues.
                        assert(false);
                    }
                } catch (Exception e) {
                    logger.severe("Error in mapping EventCode values" +
                                                     "to strings: " + e);
                    // Under the same rule as above, a field that cannot be read is logged and
                    // skipped unless assertions are enabled.
                    assert(false);
                }
            }
            // Publishing through the volatile field makes the finished table visible to other
            // threads.
            eventCodeStrings = codeStrings;
        }
        // Returns null for any value no constant holds, including gaps in the hex numbering such
        // as 0x4300201B.
        return (String) eventCodeStrings.get(new Integer(eventCode));
    }

    /**
     * Returns null for any code outside the custom ranges. For a custom code, the label configured
     * in PolicyResolutionEngine's map is returned when present. Otherwise the label is generated,
     * so 0x43015ABC with no entry becomes "CUSTOM_EVENT_CODE_43015abc".
     */
    public static String getCustomEventCodeLabel(int eventCode) {
        String result = null;
        if (isCustomEventCode(eventCode)) {
            Integer evCode = new Integer(eventCode);
            // The engine's map is keyed by boxed Integer codes, so the lookup boxes the int first.
            Map evCodeMap = PolicyResolutionEngine.getCustomEventCodeMap();
            if (evCodeMap.containsKey(evCode)) {
                result = (String)evCodeMap.get(evCode);
            } else { 
                result = 
                        "CUSTOM_EVENT_CODE_" + Integer.toHexString(eventCode).toLowerCase();
            }
        }
        return result;
    }
    
    /**
     * Maps each custom event label to its event code as a string.
     */
    public static Map getCustomEventCodeMap() {
        Map result = new TreeMap();
        Map ecmap = PolicyResolutionEngine.getCustomEventCodeMap();
        Iterator iter = ecmap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry me = (Map.Entry)iter.next();
            // Null entries, and entries with a null code or null label, are dropped instead of
            // failing the whole conversion.
            if (me != null) {
                Integer evCode = (Integer)me.getKey();
                String evLabel = (String)me.getValue();
                if ((evCode != null) && (evLabel != null)) {
                    result.put(evLabel, evCode.toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Each range is inclusive and spans 4096 values. So 0x43015FFF counts as custom while
     * 0x43016000 does not, and the 0x42 AA codes declared below fall in neither range.
     */
    public static boolean isCustomEventCode(int eventCode) {
        boolean result = false;
        // custom IMS event range, then custom AA event range
        if (((eventCode >= 0x43015000) && 
             (eventCode <= 0x43015FFF)) ||
            ((eventCode >= 0x33015000) && 
             (eventCode <= 0x33015FFF))) {
            result = true;
        }
        return result;
    }
    
    /**
     * A manual check that prints a few name and text lookups. It needs the "eventStrings" bundle
     * and the configuration manager to be available, because getResourceString loads the bundle on
     * its first call.
     */
    public static void main(String[] args)
    {
        System.out.println("EventCode : " +
               EventCode.getEventString(EventCode.ADD_CERTIFICATE_APPLICATION_BINDING));

        System.out.println("EventCode resource string : " +
               EventCode.getResourceString(EventCode.ADD_CERTIFICATE_APPLICATION_BINDING));

        System.out.println("EventCode : " +
               EventCode.getEventString(EventCode.AUTHORIZE_REPLACEMENT));

        System.out.println("EventCode : " +
               EventCode.getEventString(EventCode.UPDATE_RECOVERY_CSK));

        System.out.println("EventCode resource string : " +
               EventCode.getResourceString(EventCode.GET_IMSID_FROM_UNIQUE_ATTRIBUTE));

        // Also exercises the same kind of lookup on ResultCode, using a sample result code.
        System.out.println("ResultCode resource string : " +
               ResultCode.getResourceString(0x53000220));
    }

    /**
     * Cached bundle. It is assigned without synchronization and is not volatile, so concurrent
     * first calls may each load the bundle.
     */
    private static ResourceBundle resourceStringBundle;
    
    /**
     * Code-to-constant-name table, built lazily by getEventString. It stays null until that method
     * first runs.
     */
    private static volatile Hashtable eventCodeStrings = null;

    /**
     * Every constant from here down is picked up by getEventString through reflection, so each
     * value must be unique and each name must match its key in the "eventStrings" bundle. Values
     * are grouped by their leading hex digits; a value that no constant holds has no name or text.
     */
    public static final int LOGIN_BY_CERTIFICATE = 0x43000001;
    public static final int TERMINATE_SESSION = 0x43000002;
    public static final int SET_CLIENT_VERSION = 0x43000003;
    public static final int LOGIN_BY_ACCESS_CODE = 0x43000004;
    public static final int LOGIN_BY_PASSCODE = 0x43000005;
    public static final int VERIFY_COMMON_PASSCODE = 0x43000006;
    public static final int SET_ACCESS_TYPE = 0x43000007;
    public static final int LOGIN_BY_AUTHORIZATION_CODE = 0x43000008;
    public static final int LOGIN_BY_BIOMETRIC_TEMPLATE = 0x43000009;
    public static final int LOGIN_BY_FINGERPRINT_TEMPLATE = 0x4300000a;
    public static final int LOGIN_BY_ENTERPRISE_ACCT_PASSWORD = 0x4300000b;
    public static final int CHECK_FAST_LOGON_TICKET = 0x4300000c;
    
    /* Enrollment Methods */
    public static final int REGISTER_IDENTITY = 0x43001001;
    /**
     * Codes within a block rise by one, but numbering is in hex, so the next block starts at
     * 0x43002001 rather than continuing from here.
     */
    public static final int REGISTER_DUPLICATE = 0x43001002;
    public static final int RECOVER_LOGIN = 0x43001003;
    public static final int IS_USER_REGISTERED = 0x43001004;
    public static final int CHECK_USER_STATUS = 0x43001005;
    public static final int GET_USERS_FROM_ATTRIBUTES = 0x43001006;
    public static final int GET_USER_DNS_DOMAIN = 0x43001007;
    public static final int REGISTER_MAC_IDENTITY = 0x43001008;
    
    /* Customization methods */
    public static final int ADD_DUPLICATE = 0x43002001;
    /**
     * After 0x4300201A the numbering resumes at 0x43002020. Values 0x4300201B to 0x4300201F have
     * no constant, so their lookups return null.
     */
    public static final int BIND_APPLICATION = 0x43002002;
    public static final int CHANGE_PASSWORD = 0x43002003;
    public static final int REVOKE_CERT = 0x43002004;
    public static final int REVOKE_SOCI = 0x43002005;
    public static final int ADD_SOCI_ATTRIBUTE = 0x43002006;
    public static final int ADD_IMS_ATTRIBUTE = 0x43002007;
    public static final int GET_SOCI_ATTRIBUTE = 0x43002008;
    public static final int GET_IMS_ATTRIBUTE = 0x43002009;
    public static final int ADD_SOCI = 0x43002010;
    public static final int GET_OLD_PASSCODE = 0x43002011;
    public static final int CHECK_ACCESS_RIGHT = 0x43002012;
    public static final int SET_SELF_SOCI_ATTRIBUTE = 0x43002013;
    public static final int GET_ATTR_FOR_ALL_SOCIS = 0x43002014;
    public static final int SET_SELF_IMS_ATTRIBUTE = 0x43002015;
    public static final int GET_ENTERPRISE_ID = 0x43002016;
    public static final int CHANGE_PASSWORD_WITH_ACCOUNT_DATA = 0x43002017;
    public static final int GET_ATTRIBUTES_FOR_SOCI = 0x43002018;
    public static final int GET_AUTHENTICATORS = 0x43002019;
    public static final int APPLY_TEMPLATE = 0x4300201A;
    public static final int SET_ATTRIBUTES_FOR_SOCI = 0x43002020;
    public static final int GET_ALL_AUTHENTICATORS = 0x43002021;    
    public static final int SET_ADMIN_RESET_PIN = 0x43002022;
    public static final int GET_ADMIN_RESET_PIN = 0x43002023;
    public static final int CHECK_ADMIN_RESET_PIN = 0x43002024;
    public static final int ADD_NEW_SOCI = 0x43002025;
    public static final int VERIFY_ENTERPRISE_ACCOUNT = 0x43002026;
    public static final int GET_RANDOMIZED_RECOVERY_CODE = 0x43002027;
    public static final int GET_ENTERPRISE_ACCOUNT = 0x43002028;
    public static final int FETCH_ENTERPRISE_ACCOUNT = 0x43002029;
    
    public static final int GET_IMS_ATTRIBUTES = 0x43002030;
    public static final int REGISTER_FAST_LOGON_TICKET = 0x43002031;
    
    /* Certificate Issuance Methods */
    public static final int REGISTER_APP_IDENTITY = 0x43003001;
    /**
     * Certificate codes follow the same pattern, 0x43003001 upward, with no gaps up to 0x43003009.
     */
    public static final int CREATE_CERT = 0x43003002;
    public static final int CREATE_APP_CERT = 0x43003003;
    public static final int CREATE_PROVISIONED_APP_CERTS = 0x43003004;
    public static final int CREATE_PROVISIONED_APP_CERT = 0x43003005;
    public static final int GET_PROVISIONED_APP_LIST = 0x43003006;
    public static final int CREATE_IDENTITY_ENCRYPT_CERT = 0x43003007;
    public static final int CREATE_RESET_KEY_CERT = 0x43003008;
    public static final int CREATE_PROVISIONING_CERT = 0x43003009;
    
    /* Sync Client Methods */
    public static final int SYNC_GET_ENTRY = 0x33004001;
    /**
     * This block uses the 0x33 prefix, while the sync set and delete codes below use 0x43 with
     * offsets from 0x51. The constant name alone decides the bundle key, not the prefix.
     */
    public static final int SYNC_GET_ALL_ENTRIES_BY_DATA_TYPE = 0x33004002;
    public static final int SYNC_GET_ALL_NEW_UPDATES = 0x33004003;
    public static final int SYNC_GET_ALL_ENTRY_NAMES = 0x33004004;
    public static final int SYNC_GET_ALL_DATA_TYPES = 0x33004005;
    public static final int SYNC_GET_ALL_ENTRY_NAMES_BY_TYPE = 0x33004006;
    public static final int SYNC_GET_SERVER_ENTRY = 0x33004007;
    public static final int SYNC_GET_SERVER_ALL_NEW_UPDATES = 0x33004008;
    public static final int SYNC_GET_SERVER_ALL_ENTRIES_BY_DATA_TYPE = 0x33004009;
    public static final int SYNC_GET_SERVER_ALL_ENTRIES = 0x33004010;
    public static final int SYNC_CHECK_UPDATE = 0x33004011;
 
    
    /**
     * The value 0x43004054 and those up to 0x43004060 have no constant, so lookups for them return
     * null.
     */
    public static final int SYNC_SET_ENTRY = 0x43004051;
    public static final int SYNC_SET_ENTRIES = 0x43004052;
    public static final int SYNC_DELETE_ENTRY = 0x43004053;
    public static final int SYNC_GET_ALL_SYNC_UPDATES_BY_DATA_TYPE = 0x43004061;
    public static final int SYNC_SET_SYNC_ENTRIES_BY_DATA_TYPE = 0x43004062;
    public static final int SYNC_GET_ATTRIBUTE = 0x43004063;
    public static final int SYNC_GET_ATTRIBUTES_BY_BAG = 0x43004064;
    public static final int SYNC_SET_ATTRIBUTES = 0x43004065;
    public static final int SYNC_DELETE_ATTRIBUTES = 0x43004066;
    public static final int SYNC_GET_ACCOUNT_DATA = 0x43004067;
    
    /**
     * The lookup and query codes in this block use the 0x33 prefix, while the write operations on
     * the next block use 0x43.
     */
    public static final int GET_IMSID_FROM_UNIQUE_ATTRIBUTE = 0x33005001;
    public static final int GET_IMSIDS_FROM_ATTRIBUTE = 0x33005002;
    public static final int GET_SOCIIDS_FROM_ATTRIBUTE = 0x33005003;
    public static final int GET_SOCIID_FROM_UNIQUE_ATTRIBUTE = 0x33005004;
    public static final int GET_IMSID_ATTRIBUTES = 0x33005005;
    public static final int GET_SOCIID_ATTRIBUTES = 0x33005006;
    public static final int GET_IMSID_ATTRIBUTE = 0x33005007;
    public static final int GET_SOCIID_ATTRIBUTE = 0x33005008;
    public static final int GET_ALL_ATTRIBUTES_IN_IMS = 0x33005009;
    public static final int GET_ALL_LDAP_ATTRIBUTES = 0x33005010;
    public static final int GET_IMS_IDS_FROM_LDAP_ATTRIUBTE = 0x33005011;
    public static final int GET_LDAP_ATTRIBUTE = 0x33005012;
    public static final int GET_POSITIVE_LIST_APPS = 0x33005013;
    public static final int GET_IMSID_FROM_SOCID = 0x33005014;
    public static final int GET_SOCIS_FROM_IMSID = 0x33005015;
    public static final int GET_APPILCATION_BINDINGS = 0x33005016;
    public static final int GET_ROLES_FOR_IMSID = 0x33005017;
    public static final int GET_ALL_ROLES_IN_IMS = 0x33005018;
    public static final int GET_LDAP_ATTRIBUTES_FOR_USER = 0x33005019;
    public static final int GET_WINDOWS_LOGIN_INFO = 0x33005020;
    public static final int GET_ATTRIBUTE_CHOICES = 0x33005021;
    public static final int GET_SOCIIDS_FROM_SOCIID = 0x33005022;
    public static final int GET_IMSIDS_FROM_ROLE = 0x33005023;
    public static final int GET_IMSIDS_FROM_ROLEDESCR = 0x33005024;
    public static final int ADD_ROLE_ASSIGNMENT = 0x33005025;
    public static final int GRANT_RESET_KEY_RIGHT = 0x33005026;
    public static final int REVOKE_RESET_KEY_RIGHT = 0x33005027;
    
    /**
     * The value 0x43005071 is skipped between ADD_CERTIFICATE_APPLICATION_BINDING and
     * GET_PENDING_SOCI_VALIDITY, so it resolves to null.
     */
    public static final int ADD_ROLE = 0x43005050;
	public static final int SET_IMS_ATTRIBUTE = 0x43005051;
	public static final int SET_SOCI_ATTRIBUTE = 0x43005052;
    public static final int ADD_APPLICATION_BINDING = 0x43005053;
	public static final int AUTHORIZE_REPLACEMENT = 0x43005054;
    public static final int DELETE_ROLE = 0x43005055;
    public static final int REVOKE_SOCI_ID = 0x43005056;
	public static final int REVOKE_IMS_ID = 0x43005057;
	public static final int DELETE_IMS_ID_ATTRIBUTE = 0x43005058;
	public static final int DELETE_SOCI_ID_ATTRIBUTE = 0x43005059;
    
    public static final int GET_PASSWORD_APPLICATION_BINDINGS = 0x43005060;
    public static final int GET_CERTIFICATE_APPLICATION_BINDINGS = 0x43005061;
    public static final int GET_ALL_CERTIFICATE_APPS = 0x43005062;
    public static final int GET_AUTHORIZATION_CODE_VALIDITY = 0x43005063;
    public static final int GET_USER_ADMIN_LOGS = 0x43005064;
    public static final int GET_SYSTEM_MGMT_LOGS = 0x43005065;
    public static final int GET_SYSTEM_OPS_LOGS = 0x43005066;
    public static final int GET_SYSTEM_OPS_LOG = 0x43005067;
    public static final int GET_USER_SERVICE_LOGS = 0x43005068;
    public static final int GET_USER_ACTIVITY_LOGS = 0x43005069;
    public static final int ADD_CERTIFICATE_APPLICATION_BINDING = 0x43005070;
	public static final int GET_PENDING_SOCI_VALIDITY = 0x43005072;
	public static final int REGISTER_VIRTUAL_KEY = 0x43005073;
    public static final int RESET_ACCESS_CODE = 0x43005074;
	public static final int DISABLE_IMS_ID = 0x43005075;
	public static final int ENABLE_IMS_ID = 0x43005076;
	public static final int DELETE_IMS_ID = 0x43005077;
    public static final int GET_USER_STATUS = 0x43005078;
	public static final int ENABLE_VIRTUAL_KEY = 0x43005079;
    public static final int DELETE_CERTIFICATE_APP_BINDING = 0x43005080;
	public static final int DISABLE_CERTIFICATE_APP_BINDING = 0x43005081;
	public static final int  ACTIVATE_CERTIFICATE_APP_BINDING = 0x43005082;
    public static final int GET_KEY_M_TIMES_N_DAYS = 0x43005083;
    public static final int GET_BKUP_KEY_ACTIVATION_CODE = 0x43005084;
	public static final int REVOKE_AUTH_CODE = 0x43005085;
	public static final int GET_USER_STATUS_COUNTS = 0x43005086;
	public static final int GET_USER_ROLE_COUNTS = 0x43005087;
    public static final int GET_RESOURCEIDS_FROM_IMSID = 0x43005088;
    public static final int GET_AUTH_COUNTS = 0x43005089;
    
    public static final int ISSUE_AUTHORIZATION_CODE = 0x43005090;
    public static final int GET_ALL_OTP_APPS = 0x43005091;
    public static final int GET_OTP_APPLICATION_BINDINGS = 0x43005092;
    public static final int DELETE_OTP_APPLICATION_BINDING = 0x43005093;
    public static final int ADD_OTP_APPLICATION_BINDING = 0x43005094;
	public static final int  ACTIVATE_OTP_APP_BINDING = 0x43005095;
	public static final int LOCK_OTP_APP_BINDING = 0x43005096;
    public static final int GET_USER_IDS_FROM_LDAP_ATTRIBUTE = 0x43005097;
    public static final int GET_UNASSIGNED_SOCIS = 0x43005098;
    public static final int GET_FILTERED_APPS = 0x43005099;
    
    /**
     * This constant sits among 0x43005 codes but carries the 0x33 prefix. Lookup goes by value, so
     * its position in the source does not matter.
     */
    public static final int GET_IMSIDS_FROM_SOCI_ATTRIBUTE = 0x3300509A;

    /* CSK methods */
    public static final int ADD_CSK = 0x43006001;
    /**
     * CSK codes run from 0x43006001 to 0x43006009 without gaps.
     */
    public static final int UPDATE_CSK = 0x43006002;
    public static final int GET_CSK = 0x43006003;
    public static final int GET_CSK_LIST = 0x43006004;
    public static final int ADD_RECOVERY_CSK = 0x43006005;
    public static final int UPDATE_RECOVERY_CSK = 0x43006006;
    public static final int GET_RECOVERY_CSK = 0x43006007;
    public static final int DELETE_CSK = 0x43006008;
    public static final int DELETE_RECOVERY_CSK = 0x43006009;
    
    /* Sync Client Methods */
        public static final int GET_ALL_ENTRIES_BY_DATETYPE_FOR_USER = 0x33007001;
    				   
    /* additional Sync Server Methods */
    public static final int SET_SERVER_ENTRY = 0x43007051;
        /**
         * Server-side sync writes continue at 0x43007051, mirroring the offset used by the 0x43004
         * sync set codes.
         */
        public static final int DELETE_SERVER_ENTRY = 0x43007052;
    public static final int SET_ENTRY_FOR_USER = 0x43007053;
    
    /* additional Storage Admin Methods */
    	public static final int GET_CONFIG_STORE = 0x33008001;
    /**
     * In this block the 0x43 prefix marks the delete and set calls, and the get calls below use
     * 0x33. The "2" variants take their own consecutive values.
     */
    public static final int DELETE_CONFIG_KEY = 0x43008002;
    public static final int DELETE_CONFIG_KEY2 = 0x43008003;
    public static final int SET_CONFIG_KEY_VALUE = 0x43008004;
    public static final int SET_CONFIG_KEY_VALUE2 = 0x43008005;
    public static final int SET_CONFIG_KEY_VALUES = 0x43008006;
    public static final int SET_CONFIG_KEY_VALUES2 = 0x43008007;
    public static final int SET_CONFIG_KEY_VALUE_LANG = 0x43008008;
    public static final int SET_CONFIG_KEY_VALUE_LANG2 = 0x43008009;
    public static final int SET_CONFIG_KEY_VALUES_LANG = 0x43008010;
    public static final int SET_CONFIG_KEY_VALUES_LANG2 = 0x43008011;
    
    public static final int GET_CONFIG_KEY_VALUE = 0x33008012;
    public static final int GET_CONFIG_KEY_VALUE2 = 0x33008013;
    public static final int GET_CONFIG_KEY_VALUES = 0x33008014;
    public static final int GET_CONFIG_KEY_VALUES2 = 0x33008015;
    public static final int GET_CONFIG_KEY_LANGUAGE = 0x33008016;
    public static final int GET_CONFIG_KEY_LANGUAGE2 = 0x33008017;
    public static final int GET_ALL_CONFIG_KEYS = 0x33008018;
    public static final int GET_ALL_CONFIG_KEYS2 = 0x33008019;
    public static final int GET_ALL_CONFIG_SUBSECTIONS = 0x33008020;
    public static final int IS_KEY_MULTI_VALUE = 0x33008021;
    public static final int IS_KEY_MULTI_VALUE2 = 0x33008022;
    
    /* additional Sync Client Methods */
    public static final int SET_CACHED_UPDATE_FLAG = 0x43008023;
    
	/**
	 * The 0x33008024 and 0x33008025 codes follow on from SET_CACHED_UPDATE_FLAG in the same
	 * numbering run despite the change of prefix.
	 */
	public static final int GET_CACHED_UPDATE_FLAG = 0x33008024;
    public static final int FLUSH_ALL_UPDATES = 0x33008025;

    /* additional Storage Admin Methods */
	public static final int GET_POSITIVE_ACCOUNT_INFOS = 0x33008030;
	/**
	 * Values 0x33008026 to 0x3300802F are unused, so they resolve to null.
	 */
	public static final int GET_ALL_ACCOUNT_INFOS = 0x33008031;

	/* Service Manager Interface */
	public static final int GET_SERVICE_LIST = 0x33009001;
	/**
	 * Service manager queries use 0x33, and the commands that change service state below use 0x43.
	 */
	public static final int GET_SERVICE_STATUS = 0x33009002;

    public static final int RELOAD_SERVICE = 0x43009003;
    public static final int START_SERVICE = 0x43009004;
    public static final int STOP_SERVICE = 0x43009005;
	public static final int START_SERVER = 0x43009006;
	public static final int REPORT_GENERATION = 0x43009007;

	/* OTP methods */
	public static final int VERIFY_OTP = 0x4300A001;
	/**
	 * OTP codes jump from 0x4300A002 to 0x4300A100. Values in between have no constant.
	 */
	public static final int VERIFY_OTP_WITH_PASSCODE = 0x4300A002;
	public static final int INIT_OTP_SEEDS = 0x4300A100;

	public static final int SET_OTP_SEEDS = 0x4300A101;
	public static final int SET_OTP_VERSION = 0x4300A102; 
	public static final int GET_KEY_INDEX = 0x4300A103;
	public static final int GET_OTP_VERSION = 0x4300A104;
    public static final int GET_OTP_ISEED = 0x4300A105;
	public static final int GET_OTP_SKEY = 0x4300A106;
	public static final int GET_OTP_DID = 0x4300A107;
	public static final int REQUEST_OTP = 0x4300A108;
	/**
	 * Declared ahead of ADD_APP_BINDING even though its value is one higher. The table is keyed by
	 * value, so declaration order never affects a lookup.
	 */
	public static final int REQUEST_OTP_WITH_PASSCODE = 0x4300A10A;

	public static final int ADD_APP_BINDING = 0x4300A109;

	public static final int UPDATE_OTP_SECRET = 0x4300A10B;
	public static final int IS_OTP_IN_SYNC = 0x4300A10C;
	public static final int RADIUS_AUTHENTICATION_REQUEST = 0x4300A10D;
	public static final int RADIUS_CHALLENGE_RESPONSE = 0x4300A10E;
	
	public static final int SYNCHRONIZE_OATH_OTP_SEEDS = 0x4300A120;
	public static final int ADMIN_SYNCHRONIZE_OATH_OTP_SEEDS = 0x4300A121;
	
	public static final int GET_OATH_OTP_SECRETS = 0x4300A122;
	public static final int SET_OATH_OTP_SECRET = 0x4300A123;

	public static final int GET_ALL_MSG_CONNECTORS = 0x4300A124;

    /* Policies */

	public static final int GET_POLICY_DEFINITION = 0x4300B001;
	/**
	 * Policy codes are spaced in sub-blocks of 0x10 (B001, B010, B020, B030, B040); the unused
	 * values between them resolve to null.
	 */
	public static final int GET_ALL_POLICY_DEFINITIONS = 0x4300B002;
	public static final int GET_POLICY_MANAGEMENT_RULE = 0x4300B003;
	public static final int GET_ALL_POLICY_MANAGEMENT_RULES = 0x4300B004;
    public static final int GET_STORAGE_TEMPLATE_INFO = 0x4300B005;

    public static final int GET_POLICY = 0x4300B010;
    public static final int GET_POLICIES = 0x4300B011;
    public static final int GET_POLICIES_FOR_ENTITY = 0x4300B012;
    public static final int SET_POLICY = 0x4300B013;
    public static final int SET_POLICIES = 0x4300B014;
    public static final int GET_POLICY_STATISTICS = 0x4300B015;
    
    public static final int SET_POLICY_TEMPLATE = 0x4300B020;
    public static final int GET_POLICY_TEMPLATE = 0x4300B021;
    public static final int GET_ALL_POLICY_TEMPLATES = 0x4300B022;
    public static final int APPLY_POLICY_TEMPLATE = 0x4300B023;
    public static final int DELETE_POLICY_TEMPLATE = 0x4300B024;

    public static final int SEARCH_ENTITIES = 0x4300B030;
	public static final int SEARCH_POLICIES_FOR_ENTITY = 0x4300B031;

	public static final int GET_TEMPLATE_ASSIGNMENTS = 0x4300B032;
	public static final int SET_TEMPLATE_ASSIGNMENT = 0x4300B033;
	public static final int DELETE_TEMPLATE_ASSIGNMENT = 0x4300B034;
	public static final int GET_DEFAULT_TEMPLATE_ID = 0x4300B035;
	public static final int GET_RESOLVED_POLICY_VALUE = 0x4300B036;
	public static final int SET_POLICY_SYSTEM = 0x4300B037;
	public static final int SET_POLICY_USER = 0x4300B038;
	public static final int GET_TEMPLATE_ASSIGNMENTS_ATTRIBUTE = 0x4300B039;
    public static final int SET_DEFAULT_TEMPLATE_ID = 0x4300B040;

	/* self-deprov methods*/
	public static final int SET_DEPROVISION_STATUS = 0x4300C001;
	/**
	 * Deprovisioning codes take the 0x4300C block, followed by system operations in 0x4300D and
	 * RADIUS accounting in 0x4300E.
	 */
	public static final int RUN_DEPROVISIONER = 0x4300C002;
	public static final int GET_DEPROVISION_ACCOUNTS = 0x4300C003;
	
	// system operation methods
	public static final int LOG_INIT_EVENT_CODE = 0x4300D001; 
	/**
	 * These are ordinary constants, so they are looked up like any other code.
	 */
	public static final int IMS_SHUT_DOWN = 0x4300D002; 
	public static final int LOG_SIGN_REC_NOT_FND = 0x4300D003;

	//Radius accounting
	public static final int RADIUS_ACCOUNTING_ENTRY = 0x4300E001;
	/**
	 * The RADIUS accounting values are outside both custom ranges, so their labels come from the
	 * bundle.
	 */
	public static final int RADIUS_AUTHENTICATION_ATTEMPT = 0x4300E002;
	public static final int RADIUS_AUTHENTICATION_FAILED = 0x4300E003;

    //  wallet and provisioning methods
	public static final int PRE_PROVISION_IMS_USER = 0x4300F001;
	/**
	 * Wallet and provisioning codes occupy 0x4300F001 to 0x4300F009.
	 */
	public static final int CREATE_WALLET = 0x4300F002;
	public static final int GET_PROVISIONING_CERT = 0x4300F003;
	public static final int ADD_ACCOUNT_CREDENTIAL = 0x4300F004;
	public static final int REMOVE_ACCOUNT_CREDENTIAL = 0x4300F005;
	public static final int SET_ACCOUNT_CREDENTIAL = 0x4300F006;
	public static final int GET_DEFAULT_USER_FOR_PASSWORD_INJECTION = 0x4300F007;
	public static final int SET_DEFAULT_USER_FOR_PASSWORD_INJECTION = 0x4300F008;
	public static final int REMOVE_DEFAULT_USER_FOR_PASSWORD_INJECTION = 0x4300F009;

    // policy API methods
    public static final int GET_AUTH_SERVICE = 0x43010001;
    /**
     * The numbering widens to 0x430100xx here. Gaps such as 0x4301000E and 0x4301000F have no
     * constant.
     */
    public static final int GET_ALL_AUTH_SERVICES = 0x43010002;    
    public static final int GET_ACCOUNT_DATA_TEMPLATE = 0x43010003;
    public static final int GET_ALL_ACCOUNT_DATA_TEMPLATES = 0x43010004;
    public static final int GET_ACCOUNT_DATA_ITEM_TEMPLATE = 0x43010005;
	public static final int GET_ALL_SSO_SITES = 0x43010006;
	public static final int GET_ALL_APPLICATIONS = 0x43010007;
	public static final int GET_APPLICATION = 0x43010008;
	public static final int GET_ALL_WEBAA_SSO_SITES = 0x43010009;
	public static final int GET_WEBAA_SSO_SITE = 0x4301000A;
	public static final int GET_CANNED_PAGE = 0x4301000B;
	public static final int GET_CANNED_PAGES = 0x4301000C;
	public static final int SET_CANNED_PAGE = 0x4301000D;
	public static final int GET_REVOKED_CERTIFICATES = 0x43010010;
	public static final int GET_TRUSTED_CA = 0x43010011;
    public static final int GET_GENERIC_SYNC_UPDATES_BY_DATA_TYPE = 0x43010012;
    public static final int GET_PUBLIC_ATTRS_BY_BAG = 0x43010013;
    public static final int GET_RESET_KEY_CERT = 0x43010014;	
    public static final int GET_RPROXY_CATALOG_SELECTOR_MAP = 0x43010015;	
    public static final int GET_RPROXY_CATALOGS = 0x43010016;	
	public static final int GET_ENTERPRISE_DIRECTORY = 0x43010017;
	public static final int GET_ALL_ENTERPRISE_DIRECTORIES = 0x43010018;
	
	
	
    // self-service reset methods
    public static final int CHECK_RESET_CAPABILITY = 0x43011001;
    /**
     * Self-service reset codes take 0x43011001 to 0x43011007.
     */
    public static final int CHECK_NUM_OF_SECRETS_TO_VERIFY = 0x43011002;
    public static final int GET_SECRETS_QUESTIONS = 0x43011003;
    public static final int SELF_RESET_DALVILOR_PASSWORD = 0x43011004;
    public static final int SELF_ISSUE_AUTHORIZATION_CODE = 0x43011005;
    public static final int HELP_ON_SELF_ISSUE_AUTHORIZATION_CODE = 0x43011006;
    public static final int VERIFY_USER_SECRETS = 0x43011007;
    
    // Ticket based SSO
    public static final int TICKET_SESSION = 0x43012001;
    /**
     * Ticket SSO codes take 0x43012001 to 0x43012005.
     */
    public static final int TICKET_SAVE = 0x43012002;
    public static final int TICKET_RETRIEVE = 0x43012003;
    public static final int TICKET_RETRIEVE_EXTRA = 0x43012004;
    public static final int TICKET_REFRESH = 0x43012005;
    
    // MigrationClient
    public static final int MIGRATE_USER = 0x43013001;
    /**
     * The next block after these, 0x43015000 to 0x43015FFF, is the reserved custom range. Any
     * constant declared there would be treated as custom and labelled from
     * PolicyResolutionEngine's map, never from the bundle.
     */
    public static final int MIGRATE_USER_NEW_SYNC_DATA = 0x43013002;

    // Offline user data update event codes
    public static final int CHECK_USER_DATA_UPDATE = 0x43014001;

    // AA event codes
	public static final int AA_INJECT_PASSWORD = 0x42000001;

	/**
	 * AA codes use the 0x42 prefix and are not numbered in declaration order; lookup depends only
	 * on the value each one holds.
	 */
	public static final int AA_CAPTURE_PASSWORD = 0x42000002; 
	public static final int AA_CHANGE_PASSWORD = 0x42000007; 
	public static final int AA_FORTIFY_PASSWORD = 0x42000003;
	public static final int AA_SCR_REGISTRATION = 0x42000004; 
	public static final int AA_SCR_AUTHENTICATION = 0x42000005;
	public static final int AA_WEB_PASSWORD_VIEWED = 0x42000110;
	public static final int AA_ACCOUNT_INFO_REMOVED = 0x42000111;
	public static final int AA_VERSION_USED = 0x42000112;

	public static final int AA_BACKUP_KEY_ACTIVATION = 0x42000010;
	public static final int AA_BACKUP_KEY_PASSIVATION = 0x42000011;

	public static final int AA_FORTIFY_PASSWORD_INFO = 0x42000012;
	public static final int AA_REPORT_PROBLEM = 0x42000013;
	public static final int AA_LOGIN = 0x4200002C;
	public static final int AA_LOGOFF = 0x4200002D;
	public static final int AA_AUTHENTICATION_SERVICE_LOGON = 0x4200002F;
	public static final int AA_AUTHENTICATION_SERVICE_LOGOFF = 0x42000030;

	/**
	 * These three use a 0x4204 prefix instead of 0x4200 but are resolved in the same way as the
	 * other AA constants.
	 */
	public static final int AA_ONLINE_RESET_PASSWORD = 0x4204000D; 
	public static final int AA_OFFLINE_RESET_PASSWORD = 0x4204000E; 
	public static final int AA_UNLOCK_DESKTOP = 0x4204000F; 

}

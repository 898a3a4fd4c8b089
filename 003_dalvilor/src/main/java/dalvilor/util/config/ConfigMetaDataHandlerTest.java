package dalvilor.util.config;

import dalvilor.ims.data.RdbSpecifics;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.userstoreproxy.AdLdapConnector;
import dalvilor.ims.userstoreproxy.DummyImsConnector;
import dalvilor.util.StaticUtils;

import java.util.Hashtable;
import java.util.Locale;

import junit.framework.TestCase;

/**
 * JUnit 3 runs every public method whose name starts with "test", in an order it does not
 * guarantee. All of them share the one static handler and its backing store, so a test that
 * deletes, adds or reverts groups can change what the others see.
 */
public class ConfigMetaDataHandlerTest extends TestCase {

	/**
	 * This is fetched once per class load, not per test, so state written by one test method is
	 * still there for the next.
	 */
	private static ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();

	// The Config Group that will be tested against
	public static final String CFG_GRP_TO_DELETE = "daily";
	public static final String VALID_GROUP_NAME = "database";
	public static final String VALID_SUB_GROUP_NAME = "databaseGen";
	public static final String VALID_GROUP_DISPLAY_VALUE = "Data source";
	public static final String INVALID_GROUP_NAME = "bad_group_name";
	public static final String VALID_CONFIG_KEY_NAME = "dalvilor.ims.DatabaseType";
	public static final String INVALID_CONFIG_KEY_NAME = "invalid_config_key_name";

	public static final int NUM_READ_ONLY_KEYS_IN_SUB_GROUP = 0;

	public static final String[] DB_SERVER_TYPES = { "sqlserver", "oracle" };
	public static final String VALID_READ_ONLY_CFG_KEY = "ds.do_types.default";

	public static final String APP_CONNECTORS_GRP_NAME = "AppConnectors";
	public static final String NTLM_CONNECTOR_GRP_NAME = "dalvilor.ims.userstoreproxy.NtlmConnector";
	public static final String NTLM_ACCOUNT_CLASS_NAME = "NTLMAccountClass";

	public static final String VALID_CFG_KEY_DISPLAY = "Database type:";

	public static final String DO_TYPES_CFG_KEY = "ds.do_types";

	/**
	 * Matches no group, key or class name, so the lookups below must report "not found".
	 */
	public static final String RUBBISH = "JKLNMKJWEKlJKLJQYQypyiwqopuiropwr";

	// biometrics-group
	public static final String VALID_BOOL_GROUP = "biometrics";
	public static final String VALID_BOOL_KEY = "dalvilor.ims.auth.biometrics.enabled";

	public ConfigMetaDataHandlerTest() {
		// JUnit builds a fresh instance for each test method, so this check repeats before every
		// test.
		assertTrue(cfg != null);
	}

	@Override
	public void setUp() {
	}

	@Override
	public void tearDown() {
	}

	public void testGetAllConfigGroupRelatedMethods() {
		ConfigGroup[] cfgGrps = cfg.getAllConfigGroups();
		assertTrue(cfgGrps != null && cfgGrps.length != 0);
		int numGrps = cfg.getNumberOfGroups();
		assertTrue(numGrps > 0);
		// The static count and the instance count are checked separately; both must see at least
		// one group.
		numGrps = ConfigMetaDataHandler.getNumGroups();
		assertTrue(numGrps > 0);
		String displayVal = cfg.getGroupMetaData(VALID_GROUP_NAME,
				"display_value", Locale.US);
		assertNotNull(displayVal);
		assertEquals(VALID_GROUP_DISPLAY_VALUE, displayVal);
		int grpId = cfg.getConfigGroupId(VALID_GROUP_NAME);
		assertTrue(grpId > 0);
		assertTrue(cfg.isGroupConfigured(VALID_GROUP_NAME));
		assertFalse(cfg.isGroupConfigured(INVALID_GROUP_NAME));
	}

	public void testGetSubConfigGroupRelatedMethods() {
		String[] subGrpNames = cfg
				.getChildGroups(ConfigMetaDataHandlerTest.VALID_GROUP_NAME);
		assertTrue(subGrpNames != null && subGrpNames.length != 0);
		assertTrue(StaticUtils.isInStringArray(subGrpNames,
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME));
		assertTrue(cfg
				.doesGroupHaveSubGroup(ConfigMetaDataHandlerTest.VALID_GROUP_NAME));
		String cfgParentName = cfg
				.getConfigGroupParentName(ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME);
		assertTrue(cfgParentName.equals(ConfigMetaDataHandlerTest.VALID_GROUP_NAME));
		// Removes the "daily" group from the shared store; any later test that depends on that
		// group will no longer find it.
		boolean isDeleted = cfg
				.deleteConfigGroup(ConfigMetaDataHandlerTest.CFG_GRP_TO_DELETE,
						null);
		assertTrue(isDeleted);
	}

	public void testGetKeyRelatedMethods() {
		String[] configKeyNames = cfg
				.getConfigGroupAllKeys(ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME);
		assertTrue(configKeyNames != null && configKeyNames.length != 0);
		String[] grpConfigKeys = cfg
				.getConfigGroupConfKeys(ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
						Locale.US);
		assertTrue(grpConfigKeys != null && grpConfigKeys.length != 0);
		assertTrue(StaticUtils.isInStringArray(grpConfigKeys,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME));
		boolean hasMulVal = cfg
				.getBooleanConfigKeyMetaData(
						ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
						ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
						"has_multiple_value", Locale.US);
		assertFalse(hasMulVal);
		boolean isEncrypted = cfg
				.getBooleanConfigKeyMetaData(
						ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
						ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
						"is_encrypted", Locale.US);
		assertFalse(isEncrypted);
		String dataType = cfg.getConfigKeyMetaData(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
				"data_type", Locale.US);
		assertTrue(dataType.equalsIgnoreCase("string"));
		// The result is not checked; this call must only complete without throwing.
		cfg.getConfigKeyMetaDataSplit(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
				"allowed_data_set");
		String[] nonConfKeys = cfg.getConfigGroupNonConfKeys(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME, Locale.US);
		assertFalse(StaticUtils.isInStringArray(nonConfKeys,
				ConfigMetaDataHandlerTest.INVALID_CONFIG_KEY_NAME));
		String[] confKeys = cfg.getConfigGroupConfKeys(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME, Locale.US);
		assertTrue(StaticUtils.isInStringArray(confKeys,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME));
		String[] readOnlyKeys = cfg
				.getConfigGroupReadOnlyKeys(ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME);
		assertTrue(StaticUtils.isInStringArray(readOnlyKeys,
				ConfigMetaDataHandlerTest.VALID_READ_ONLY_CFG_KEY));
		String val = cfg.getConfigKeyValue(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME);
		assertTrue(StaticUtils.isInStringArray(
				ConfigMetaDataHandlerTest.DB_SERVER_TYPES, val));
		String displayVal = cfg.getKeyMetaData(
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
				"display_string");
		assertNotNull(displayVal);
		assertEquals(VALID_CFG_KEY_DISPLAY, displayVal);
		// Compares the stored database type against "oracle". The expected answer depends on the
		// database the run is connected to: "no change" only when it is Oracle.
		boolean hasChanged = cfg.compareConfigKeyValue(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME, "oracle",
				Locale.US);
		if (RdbSpecifics.isOracle()) {
			assertFalse(hasChanged);
		} else {
			assertTrue(hasChanged);
		}
		boolean isEmpty = cfg
				.isConfigKeyMetaDataEmpty(
						ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
						ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
						"default_values", Locale.US);
		assertTrue(isEmpty);
		boolean isValid = cfg.validateConfigKeyValue(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
				ConfigMetaDataHandlerTest.DB_SERVER_TYPES[0]);
		assertTrue(isValid);
		isValid = cfg.validateConfigKeyValue(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME, "bad-value");
		assertFalse(isValid);
		// The check below expects no difference from startup, so the value written here must equal
		// the one recorded when the handler started.
		cfg.setConfigKeyValue("weekly", "housekeeping.weekly.enabled", "true");
		hasChanged = cfg.checkIfKeyValueHasChangedSinceStartup("weekly",
				"housekeeping.weekly.enabled", Locale.US);
		assertFalse(hasChanged);
	}

	public void testConnectorSpecificMethods() {
		// "NULL" is passed as the literal four-character text, not as a null reference.
		boolean added = cfg.addConfigGroup(
				ConfigMetaDataHandlerTest.NTLM_CONNECTOR_GRP_NAME,
				ConfigMetaDataHandlerTest.NTLM_ACCOUNT_CLASS_NAME, "NULL",
				"NULL");
		assertTrue(added);
		// The new group must be filed under AppConnectors, and its class name must be the
		// connector name given when it was added.
		String grpParentNm = cfg
				.getConfigGroupParentName(ConfigMetaDataHandlerTest.NTLM_ACCOUNT_CLASS_NAME);
		assertTrue(grpParentNm
				.equals(ConfigMetaDataHandlerTest.APP_CONNECTORS_GRP_NAME));
		int grpId = cfg
				.getConfigGroupId(ConfigMetaDataHandlerTest.NTLM_ACCOUNT_CLASS_NAME);
		assertTrue(grpId > 0);
		String classNm = cfg
				.getGroupClassName(ConfigMetaDataHandlerTest.NTLM_ACCOUNT_CLASS_NAME);
		assertTrue(classNm
				.equals(ConfigMetaDataHandlerTest.NTLM_CONNECTOR_GRP_NAME));
		// Removing the group added above leaves the group list as this test found it.
		boolean isDeleted = cfg
				.deleteConfigGroup(
						ConfigMetaDataHandlerTest.NTLM_ACCOUNT_CLASS_NAME,
						null);
		assertTrue(isDeleted);
	}

	public void testConfigKeyValueManipulation() {
		String value = cfg.getConfigKeyValue(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME);
		assertTrue(StaticUtils.isInStringArray(
				ConfigMetaDataHandlerTest.DB_SERVER_TYPES, value));
		String[] values = cfg
				.getConfigKeyValues(ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
						ConfigMetaDataHandlerTest.DO_TYPES_CFG_KEY);
		assertTrue(values != null && values.length != 0);
		// The values just read are written straight back, so these writes should succeed without
		// changing stored data.
		boolean set = cfg.setConfigKeyValues(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.DO_TYPES_CFG_KEY, values);
		assertTrue(set);
		set = cfg.setConfigKeyValue(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME, value);
		assertTrue(set);
		// Only checks that the comparison runs; its result is not asserted.
		cfg.compareConfigKeyValues(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.DO_TYPES_CFG_KEY, values, Locale.US);
		set = cfg.validateConfigKeyValue(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
				"---NOT FOUND---");
		assertFalse(set);
	}

	public void testSnapShot() {
		// "STARTUP" names the snapshot taken when the handler started. Reverting to it undoes
		// values that earlier tests changed.
		Hashtable snapShot = cfg.getSnapShot("STARTUP");
		assertTrue(snapShot != null && snapShot.size() != 0);
		boolean reverted = cfg.revertToSnapShot("STARTUP");
		assertTrue(reverted);
	}

	public void testConfigKeyMetaDataMethods() {
		boolean isEmpty = cfg
				.isConfigKeyMetaDataEmpty(
						ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
						ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
						"bad_metadata_tag", Locale.US);
		assertTrue(isEmpty);
		boolean mData = cfg.getBooleanConfigKeyMetaData(
				ConfigMetaDataHandlerTest.VALID_SUB_GROUP_NAME,
				ConfigMetaDataHandlerTest.VALID_CONFIG_KEY_NAME,
				"default_values", Locale.US);
		assertTrue(mData);
	}

	public void testGetConfigKeys() {
		// Set up some temporary variables to use throughout this method
		String[] res = null;
		String groupName = null;

		// Test 1: All config keys belonging to a valid config group, e.g.
		// "databaseGen" is valid
		// method should return the list of config keys belonging to "databaseGen"
		groupName = VALID_SUB_GROUP_NAME;
		res = cfg.getConfigKeys(groupName);
		assertNotNull(res);
		assertTrue(res.length > 0);

		// Test 2: All config keys belonging to a config group that does not exist in the database.
		// method should return null
		groupName = RUBBISH;
		res = cfg.getConfigKeys(groupName);
		assertNull(res);

		// Test 3: All config keys belonging to a config group that exists
		// in the database, but will have no config keys,
		// e.g. "database" will have no config keys associated with it
		// i.e. the config group is considered to be an "Abstract group"
		// method should return null
		groupName = VALID_GROUP_NAME;
		// "database" holds only sub-groups, so asking it for keys gives null, not an empty array.
		res = cfg.getConfigKeys(groupName);
		assertNull(res);

		// Test 4: The groupName parameter is null
		// method should return null
		groupName = null;
		res = cfg.getConfigKeys(groupName);
		assertNull(res);
	}

	public void testGetConfigKeyValue() {
		// Set up some temporary variables to use throughout the method
		String res = null;
		String configGroup = null;
		String configKey = null;

		// Test 1: A valid config group, e.g. "databaseGen", has been passed, as
		// has a valid config key that exists within the config group (e.g. "dalvilor.ims.DatabaseType")
		// method should return the value of this config key
		configGroup = VALID_SUB_GROUP_NAME;
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNotNull(res);
		// The database type must be one of the two supported server names.
		assertTrue(res.equals(DB_SERVER_TYPES[0])
				|| res.equals(DB_SERVER_TYPES[1]));

		// Test 1a
		configGroup = VALID_BOOL_GROUP;
		configKey = VALID_BOOL_KEY;
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNotNull(res);
		// Boolean settings are stored as the text "true" or "false", not as Boolean objects.
		assertTrue(res.equals(Boolean.FALSE.toString())
				|| res.equals(Boolean.TRUE.toString()));

		// Test 2: The groupName parameter is null
		// method should return null
		configGroup = null;
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNull(res);

		// Test 3: The groupName parameter is an empty string
		// method should return null
		configGroup = "";
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNull(res);

		// Test 4: The groupName parameter is not an empty string, but is an invalid
		// method should return null
		configGroup = RUBBISH;
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNull(res);

		// Test 5: The configKey parameter is null
		// method should return null
		configGroup = VALID_SUB_GROUP_NAME;
		configKey = null;
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNull(res);

		// Test 6: The configKey parameter is an empty string
		// method should return null
		configGroup =VALID_SUB_GROUP_NAME;
		configKey = "";
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNull(res);

		// Test 7: The configKey parameter is a non empty string, but is invalid
		// method should return null
		configGroup = VALID_SUB_GROUP_NAME;
		configKey = RUBBISH;
		res = cfg.getConfigKeyValue(configGroup, configKey);
		assertNull(res);
	}

	public void testGetConfigKeyName() {
		// Set up some temporary variables to use throughout the method
		String res = null;
		String configGroup = null;
		String configKey = null;

		// Test 1: A valid config group, e.g. "databaseGen", has been passed, as
		// has a valid config key that exists within the config group (e.g. "dalvilor.ims.DatabaseType")
		// method should return the name of this config key, which equals the value of configKey param
		configGroup = VALID_SUB_GROUP_NAME;
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyName(configGroup, configKey);
		assertNotNull(res);
		// For a valid group and key, the name returned is the same key that was passed in.
		assertEquals(configKey, res);

		// Test 2: The groupName parameter is null
		// method should return null
		configGroup = null;
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyName(configGroup, configKey);
		assertNull(res);

		// Test 3: The groupName parameter is an empty string
		// method should return null
		configGroup = "";
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyName(configGroup, configKey);
		assertNull(res);

		// Test 4: The groupName parameter is not an empty string, but is an invalid
		// method should return null
		configGroup = RUBBISH;
		configKey = VALID_CONFIG_KEY_NAME;
		res = cfg.getConfigKeyName(configGroup, configKey);
		assertNull(res);

		// Test 5: The configKey parameter is null
		// method should return null
		configGroup = VALID_SUB_GROUP_NAME;
		configKey = null;
		res = cfg.getConfigKeyName(configGroup, configKey);
		assertNull(res);

		// Test 6: The configKey parameter is an empty string
		// method should return null
		configGroup =VALID_SUB_GROUP_NAME;
		configKey = "";
		res = cfg.getConfigKeyName(configGroup, configKey);
		assertNull(res);

		// Test 7: The configKey parameter is a non empty string, but is invalid
		// method should return null
		configGroup = VALID_SUB_GROUP_NAME;
		configKey = RUBBISH;
		res = cfg.getConfigKeyName(configGroup, configKey);
		assertNull(res);
	}

	public void testTestConnector() throws Exception {
		// Set up some temporary variables to use throughout this method
		boolean res = false;
		String className = null;
		// An empty table is enough configuration for the dummy connector to report success.
		Hashtable config = new Hashtable();

		// Test 1: the class name passed corresponds to a connector class,
		// and configParams is non-null
		// method should return true
		className = DummyImsConnector.class.getName();
		// The first argument is null in every case here, so it is not needed for these outcomes.
		res = cfg.testConnector(null, className, config);
		assertTrue(res);

		// Test 2: the className parameter is null
		// method should return false
		className = null;
		res = cfg.testConnector(null, className, config);
		assertFalse(res);

		// Test 3: the className parameter is non-null but empty string
		// method should return false
		className = "";
		res = cfg.testConnector(null, className, config);
		assertFalse(res);

		// Test 4: the className parameter is a non-null, non-empty, but unknown string
		// method should return false
		className = RUBBISH;
		res = cfg.testConnector(null, className, config);
		assertFalse(res);

		// Test 5: the class name passed corresponds to a connector class,
		// and configParams is null
		// method should return false
		className = DummyImsConnector.class.getName();
		// A null configuration table must give false rather than an exception.
		config = null;
		res = cfg.testConnector(null, className, config);
		assertFalse(res);

		// Test 6: the class name passed corresponds to a connector class,
		// and configParams is empty
		// method should return false
		className = AdLdapConnector.class.getName();
		config = new Hashtable();

		// The AD LDAP connector may either fail or throw when given no settings, and both outcomes
		// are accepted.
		try {
			res = cfg.testConnector(null, className, config);
			assertFalse(res);
		} catch (ImsException ie) {
			// An empty configuration may make the connector test throw
			assertTrue(true);
		}

		// Test 7: className passed corresponds to a valid class name, but
		// not to a connector class
		// method should return false
		className = ConfigKeyNames.class.getName();
		// The config here is still the empty table from Test 6. A class that exists but is not a
		// connector must give false.
		res = cfg.testConnector(null, className, config);
		assertFalse(res);

		// Test 8: className passed corresponds to a valid class name, but
		// not to a connector class
		// method should return false
		className = Configurator.class.getName();
		res = cfg.testConnector(null, className, config);
		assertFalse(res);
	}
}

package dalvilor.ng.common.util;

/**
 *
 * A holder of Bean Name constants.
 * Strictly speaking, these values do NOT need to be constant.
 * However, this provides a single point where Spring Bean Name
 * values could be found.
 * 
 */
public final class BeanNames {
	
	// Utility class. Should never be instantiated!
	private BeanNames() {}

	/***************************************************************
	 * Start of list of Spring Bean Names 
	 **************************************************************/

	public static final String MACHINE_MGR_BEAN = "machineMgr";
	
	/**
	 * Each value must match a bean id in the Spring configuration, so rename both together.
	 */
	public static final String MPT_MGR_BEAN = "mptManager";
	
	public static final String ATTR_INFO_BEAN = "machineAttributeInfo";
	
	public static final String IMS_POL_SECTION_MANAGER_BEAN = "imsPolSectionMgr";
	
	public static final String MPT_UI_MGR_BEAN = "mptUiMgr";
	
	public static final String ENC_DIGIPASS_BEAN = "encDigipassBean";
	
	public static final String BEHAVIOR_MANAGER = "behaviorManager";

	public static final String MESSAGE_SOURCES_BEAN = "messageSourcesBean";

	/**
	 * This is the Spring bean name, not the table name that LargeAttributeDao also calls
	 * LARGE_ATTRIBUTE_STORE.
	 */
	public static final String LARGE_ATTRIBUTE_STORE = "largeAttributeStore";

	public static final String CRYPTO_MANAGER = "cryptoManager";

	public static final String UPGRADE_SYM_CRYPTO_BEAN = "upgradeSymCryptoBean";

	public static final String LOGMANAGER_BEAN = "logManager";
}

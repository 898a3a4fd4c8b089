/*
 * Lazily loads, into static fields, the application deployment policy value and the list of
 * enterprise directory ids allowed for binding, both from PolicyResolutionEngine. Several public
 * methods call initialize first, which loads once until reinitialize or voidInit clears the flag.
 * Sync type lookups go to EnterpriseDirectoryCache, while isPreAdpType1 and isEntDirInTheList
 * query policy directly on each call.
 */
package dalvilor.ims.policies;

import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.instance.PolicyParser;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.service.policy.PolicyServiceImpl;
import dalvilor.ng.g11n.G11NUtils;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/* Application binding policies: application deployment policy and the
 * list of enterprise directories allowed for binding.
 */
public final class AppBindingPolicy {
	/**
	 * Stays 2 until initAppDepPolicy runs, and is set to 1 when the policy cannot be resolved.
	 */
	private static int appDepPolicyValue = 2;
	private static Logger logger = Logger.getLogger(AppBindingPolicy.class.getName());

	/* <b>entDirListPolicy</b> keeps the ids of enterprise directories
	 * allowed for binding.
	 */
	private static String[] entDirListPolicy;

	private static boolean initialized = false;

	private AppBindingPolicy(){
	}

	public static void initialize() throws ImsException
	{

		if(initialized) return;

		// The flag is set before loading so that the nested initialize call in
		// initEntDirListPolicy returns at once; it also means a load that throws is not retried
		// until the flag is cleared.
		initialized = true;

		initAppDepPolicy();
		initEntDirListPolicy();
	}

	public static void reinitialize() throws ImsException {
		initialized = false;
		initialize();

	}

	private static void initAppDepPolicy() {
		try {
			appDepPolicyValue = PolicyResolutionEngine.getAppDeploymentPolicy();
			logger.log(Level.INFO, " deployment policy value:" + appDepPolicyValue);
		} catch (ImsException ie) {
			logger.log(Level.WARNING, " Cannot find application deployment policy. Errorcode:" + ie.getErrorCode() +"."+" Use ADP type 2", ie);
			appDepPolicyValue = 1;
		}
	}

	/**
	 * Looks up the policy with id pid_bind_edir_deployment_option for this IMS server. Returns
	 * true only when that policy is not found or has a null value, and rethrows any other
	 * ImsException. It does not use the cached state.
	 */
	public static boolean isPreAdpType1() throws ImsException {
		boolean result = false;
		PolicyServiceImpl polImpl = new PolicyServiceImpl();
		String entityType = "scp_ims";
		String entityId = ServerInfo.getImsServerId();
		NameValue[] keyFields = new NameValue[1];

		keyFields[0] = new NameValue("id", "pid_bind_edir_deployment_option");
		HashMap sessionContext = new HashMap();

		sessionContext.put(entityType, entityId);

		try {
			String polStr = polImpl.getPolicy(entityType, entityId, keyFields, sessionContext, G11NUtils.getDefaultLocale());
			PolicyParser parser = new PolicyParser();
			Policy polObj = parser.getPolicy(polStr);
			String policyValue = polObj.getValue();
			if(policyValue == null)
				throw new ImsException(ResultCode.ENTRY_NOT_FOUND);
		}
		catch(ImsException e) {
			// an undefined policy means a pre-ADP type 1 deployment
			if(e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
				result = true;
			else
				throw e;
		}
		return result;
	}

	public static boolean isPwdSync(String entDirId) throws ImsException {
		initialize();
		int type = getSyncType(entDirId);
		if (type == 1)
			return true;
		else
			return false;
	}

	private static void initEntDirListPolicy() throws ImsException {
		initialize();
		entDirListPolicy = PolicyResolutionEngine.getEntDirListPolicy();

		// A null or empty list, or one whose first entry has zero length, counts as unconfigured;
		// the error reaches the caller of initialize while the flag stays set.
		if (entDirListPolicy == null || entDirListPolicy.length == 0
				|| entDirListPolicy[0].length() == 0) {
			logger.info("No allowed binding enterprise directory is configured.");
			throw new ImsException(ResultCode.BAD_CONFIGURATION,
				"No enteprise directory list configured.");
		}
	}

	public static boolean isAdpType1() {
		try {
			initialize();
		} catch (ImsException e) {
			logger.log(Level.WARNING, " Cannot initialize application deployment policy. Errorcode:" + e.getErrorCode() + ".", e);
		}
		// Initialization errors are only logged; a value of 1 means either that the policy said 1
		// or that it could not be resolved.
		if(appDepPolicyValue == 1)
			return(true);
		return(false);
	}

	public static String getEnterpriseDirectory() throws ImsException {
		initialize();
		String[] ur = getEntDirListPolicy();
		// Requires exactly one allowed directory; with a list of two, or with no list loaded,
		// INVALID_ENTDIR_CONFIGURATION is thrown.
		if(ur == null || ur.length != 1) {
			throw new ImsException(ResultCode.INVALID_ENTDIR_CONFIGURATION,
				"There should be exactly one enterprise directory when this method is called.");
		}
		return(ur[0]);
	}


	/**
	 * Reads the sync type from the cached enterprise directory record; isPwdSync treats type 1 as
	 * true.
	 */
	public static int getSyncType(String entDirId) throws ImsException {
		initialize();
		EnterpriseDirectoryCache urc = EnterpriseDirectoryCache.getInstance();
		EnterpriseDirectory ur = urc.getEnterpriseDirectory(entDirId);
		return(ur.getSyncType());
	}

	public static String[] getEntDirListPolicy() {
		try {
			initialize();
		} catch (ImsException e) {
			logger.log(Level.WARNING, " Cannot initialize application deployment policy. Errorcode:" + e.getErrorCode() +".",e);
		}
		return(entDirListPolicy);
	}


	public static boolean isEntDirIdAllowed(String entDirId) {
		try {
			initialize();
		} catch (ImsException e) {
			logger.log(Level.WARNING, " Cannot initialize application deployment policy. Errorcode:" + e.getErrorCode() +".",e);
		}
		// A list that failed to load makes this false for every id; matching ignores case.
		if (entDirListPolicy == null)
			return(false);
		for (int i=0; i < entDirListPolicy.length; i++) {
			if (entDirId.equalsIgnoreCase(entDirListPolicy[i])) {
				return(true);
			}
		}

		return(false);
	}

	/**
	 * Unlike isEntDirIdAllowed, fetches the list on each call and needs no initialization.
	 */
	public static boolean isEntDirInTheList(String entDirId) throws ImsException {
		String[] dirList = PolicyResolutionEngine.getEntDirListPolicy();
		if(dirList == null || dirList.length == 0)
			return false;

		for (int i = 0; i < dirList .length ; i++) {
			if (entDirId.equalsIgnoreCase(dirList[i])){
				return true;
			}	
		}
		return false;
	}
	
	/**
	 * Only clears the flag; the cached values stay until the next initializing call reloads them.
	 */
	public static void voidInit() {
		initialized = false;
	}

}

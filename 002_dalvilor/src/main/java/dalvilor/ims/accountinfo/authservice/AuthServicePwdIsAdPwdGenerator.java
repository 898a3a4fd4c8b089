/*
 * Ensures that the policy "pid_auth_pwd_is_ad_pwd" exists for a given authentication service in
 * the IMS DB, keyed by that policy ID and the service ID under this server's scp_ims entity.
 * createPolicyInImsDb first calls isPolicyExist and returns without writing when it reports true.
 * Otherwise it builds a Policy with the value "1" and stores its attribute.
 */
package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ng.g11n.G11NUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthServicePwdIsAdPwdGenerator {

	private static Logger logger = Logger.getLogger(AuthServicePwdIsAdPwdGenerator.class.getName());
	public static final Date THE_EPOCH = new Date(0);

	public void createPolicyInImsDb(String authService) throws ImsException {
		boolean exist = isPolicyExist(authService);
		if (exist)
			return;

		String entityType = "scp_ims";
		String entityId = ServerInfo.getImsServerId();
		Properties keyFields = new Properties();
		keyFields.put("id", "pid_auth_pwd_is_ad_pwd");
		keyFields.put("eiid_auth", authService);
		Policy policy = new Policy(entityType, entityId, keyFields);
		policy.setStorageTemplateId("storage_template_policy_id_auth");
		policy.setEiidAuth(authService);
		policy.setValue("1");
		policy.setCreationTime(ServerInfo.getCurrentTime());
		Attribute[] attrArray = new Attribute[1];
		attrArray[0] = policy.getAttribute();
		// Marks the stored entry as live rather than deleted.
		attrArray[0].setDeleted(0);
		HashMap sessionContext = new HashMap();
		sessionContext.put(entityType, entityId);
		int resInt = DataCatalog.setAttributes(attrArray, sessionContext, false, G11NUtils.getDefaultLocale());
		// A nonzero result is logged with its error text and then thrown as an ImsException
		// carrying that same code.
		if (resInt != 0) {
			logger.log(Level.WARNING, "Error creating pid_auth_pwd_is_ad_pwd policy for " + authService + " :"
					+ ResultCode.getErrorString(resInt));
			throw new ImsException(resInt, "Error creating pid_auth_pwd_is_ad_pwd policy for " + authService);
		}
	}

	/**
	 * The lookup uses the same two key fields and storage template as the written policy.
	 * ENTRY_NOT_FOUND maps to false, any other error propagates, and a lookup that returns
	 * normally counts as the policy existing.
	 */
	public boolean isPolicyExist(String authService) throws ImsException {
		Hashtable searchKeys = new Hashtable();
		searchKeys.put("eiid_auth", authService);
		searchKeys.put("id", "pid_auth_pwd_is_ad_pwd");
		Attribute[] attribute = null;
		try {
			attribute = DataCatalog.getTemplatedAttribUsingKey("policy_object", "scp_ims",
					ServerInfo.getImsServerId(), searchKeys,
					"storage_template_policy_id_auth", THE_EPOCH, G11NUtils.getDefaultLocale());
		}  catch (ImsException ie) {
            if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                return false;
            }
            throw ie;
		}
		
		return true;
	}

}

package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ng.g11n.G11NUtils;

import java.util.Properties;

// this utility class is used for OTP-type authentication services to generate various policies related to authentication user's account information.

final class OtpAccountPolicyGenerator {
	/**
	 * All members are static, so the class is never instantiated.
	 */
	private OtpAccountPolicyGenerator() {
	}

	/**
	 * One definitions cache instance, fetched once when the class loads and shared by every call.
	 */
	private static PolicyDefinitionsCache defCache = PolicyDefinitionsCache
	    .getInstance();

	// generate a default user policy for authentication information
	public static Attribute generateDefaultUserPolicy(String imsId,
	    String authSvcId, String appUserId) throws ImsException {
		// The three input checks share one error code; only the message tells which input was
		// empty or null.
		if (imsId == null || imsId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IMS ID is empty or null.");

		if (authSvcId == null || authSvcId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
			    "Authentication service ID is empty or null.");

		if (appUserId == null || appUserId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Input user ID is empty or null.");

		// The policy value is built from the case form returned for this auth service, not from
		// the caller's raw user ID.
		appUserId = OtpAccountDataManager.getUsernameInCorrectCase(appUserId,
		    authSvcId);

		String polValue = constructPolicyForAccounts(authSvcId, appUserId,
		    "normal");

		// The policy key is the policy id plus the auth service id. The storage template is found
		// by these key names, so adding or renaming a key field changes which template matches.
		Properties polKeyFields = new Properties();
		polKeyFields.put("id", "pid_auth_inject_user_default");
		polKeyFields.put("eiid_auth", authSvcId);

		// check the storage template for this policy.
		StorageTemplate st = StorageTemplateInfo.getTemplate(polKeyFields.keySet()); 
		if (st == null)
			throw new ImsException(ResultCode.UNEXPECTED_FATAL,
			    "Missing storage template for policy 'pid_auth_inject_user_default'");

		// Time, template id and value are all set before selfCheck, so the check runs on the
		// complete policy.
		Policy pol = new Policy("scp_user", imsId, polKeyFields);
		pol.setCreationTime(ServerInfo.getCurrentTime()); 
		pol.setStorageTemplateId(st.getTemplateId());
		pol.setValue(polValue);
		pol.selfCheck();

		return pol.getAttribute();
	}

	// given a userId and an auth service and a type of account data, construct
	// the policy value for the policy to be used together with an account data.
	private static String constructPolicyForAccounts(String authSvcId,
	    String appUserId, String authType) throws ImsException {
		AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
		AuthService authSvc = authSvcCache.getAuthService(authSvcId);
		// Distinct codes separate an unknown auth service from a known service whose account data
		// template is not cached.
		if (authSvc == null)
			throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
			    "Unknown authentication service with ID '" + authSvcId + "'");

		// get the account data template information from the cache
		AccountDataTemplateCache templateCache = AccountDataTemplateCache
		    .getInstance();
		String adtId = authSvc.getAdtId();
		AccountDataTemplate adt = templateCache.getTemplate(adtId);
		if (adt == null)
			throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
			    "Unknown account data template '" + adtId + "'.");

		// the template should have only one key field.
		String[] acctKeyFieldIds = adt.getKeyItemIds();

		// Only one key element is written into the value, so a template with zero or several key
		// fields is rejected.
		if (acctKeyFieldIds.length != 1)
			throw new ImsException(ResultCode.UNMATCHED_ACCOUNT_DATA_TEMPLATE,
			    "The account data template should have exactly one key fields.");

		String acctKeyFieldId = acctKeyFieldIds[0]; // get the unique key field id.

		// construct policy value.
		String policyValue = "<pvt_account_data_for_pol>\n"
		    + "<acc_data_for_pol>\n" + "<is_empty>0</is_empty>\n" + "<adt_id>"
		    + adtId + "</adt_id>\n" + "<auth_id>" + authSvcId + "</auth_id>\n"
		    + "<acc_data_type>" + authType + "</acc_data_type>\n" + "<"
		    + acctKeyFieldId + ">" + escapeXml(appUserId) + "</" + acctKeyFieldId + ">\n"
		    + "</acc_data_for_pol>\n" + "</pvt_account_data_for_pol>";

		return policyValue;
	}

	// escape a text value for inclusion in XML content.
	private static String escapeXml(String s) {
		// Null stays null. Otherwise the five XML special characters become entities, e.g. a<b'c
		// becomes a&lt;b&apos;c.
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// generate a password injection option policy value.
	public static Attribute generateInjectOptionPolicy(String imsId,
	    String authSvcId, String option) throws ImsException {
		if (imsId == null || imsId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IMS ID is empty or null.");

		if (authSvcId == null || authSvcId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
			    "Authentication service ID is empty or null.");

		if (option == null || option.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Policy value string is empty or null.");

		// look up the authentication service
		AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
		if (authSvcCache.getAuthService(authSvcId) == null)
			throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
			    "Unknown authentication service with ID '" + authSvcId + "'");

		// policy definition for the password injection option.
		PolicyDefinition pd = defCache.getDefinition(
		    "pid_auth_inject_pwd_entry_option", G11NUtils.getDefaultLocale());

		// make sure the value is valid.
		try {
			// A value rejected by the definition's value type is reported as an invalid injection
			// option, with the option in the message.
			pd.getValueType().validate(option);
		} catch (ImsPolicyException e) {
			throw new ImsException(ResultCode.INVALID_POLICY_VALUE,
			    "Invalid credential injection option :'" + option + "'");
		}

		// the key field value.
		Properties polKeyFields = new Properties();
		polKeyFields.put("id", "pid_auth_inject_pwd_entry_option");
		polKeyFields.put("eiid_auth", authSvcId);

		// check the storage template for this policy.
		StorageTemplate st = StorageTemplateInfo.getTemplate(polKeyFields.keySet()); 
		if (st == null)
			throw new ImsException(ResultCode.UNEXPECTED_FATAL,
			    "Missing storage template for policy 'pid_auth_inject_pwd_entry_option'");

		Policy pol = new Policy("scp_user", imsId, polKeyFields);
		pol.setCreationTime(ServerInfo.getCurrentTime());
		pol.setStorageTemplateId(st.getTemplateId());
		// The validated option string itself is the policy value.
		pol.setValue(option);
		pol.selfCheck();

		return pol.getAttribute();
	}
}

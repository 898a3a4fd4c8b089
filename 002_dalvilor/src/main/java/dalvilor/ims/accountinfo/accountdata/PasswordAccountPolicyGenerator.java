package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.accountinfo.application.Application;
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
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.Properties;

// this utility class is used to generate various policies related to authentication user's account information for password-type of authentication services.

final class PasswordAccountPolicyGenerator {
	/**
	 * All members are static, so the class is never instantiated.
	 */
	private PasswordAccountPolicyGenerator() {
	}

	/**
	 * One definitions cache instance, fetched once when the class loads and shared by every call.
	 */
	private static PolicyDefinitionsCache defCache = PolicyDefinitionsCache
	    .getInstance();

	// generate a default user policy for authentication information for users
	public static Attribute generateDefaultUserPolicy(String imsId,
	    AuthService authSvc, NameValue[] keyFields) throws ImsException {
		// Takes an AuthService object rather than an id. Only its id is used, and that id is
		// looked up again in the cache when the value is built.
		if (imsId == null || imsId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IMS ID is empty or null.");

		if (authSvc == null) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Authentication service is null.");
		}

		// The key fields become the account elements of the value, so at least one is required.
		if (keyFields == null || keyFields.length == 0) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "keyFields is null or empty.");
		}

		String polValue = constructPolicyForAccounts(authSvc.getId(), keyFields,
		    "normal");

		// The key is the policy id plus the auth service id. The storage template is looked up by
		// these key names.
		Properties polKeyFields = new Properties();
		polKeyFields.put("id", "pid_auth_inject_user_default");
		polKeyFields.put("eiid_auth", authSvc.getId());

		// check the storage template for this policy.
		StorageTemplate st = StorageTemplateInfo.getTemplate(polKeyFields.keySet()); 
		if (st == null)
			throw new ImsException(ResultCode.UNEXPECTED_FATAL,
			    "Missing storage template for policy 'pid_auth_inject_user_default'");

		Policy pol = new Policy("scp_user", imsId, polKeyFields);
		pol.setCreationTime(ServerInfo.getCurrentTime()); 
		pol.setStorageTemplateId(st.getTemplateId());
		pol.setValue(polValue);
		pol.selfCheck();

		return pol.getAttribute();

	}

	// generate a default user policy for authentication information in the application authentication situation
	public static Attribute generateDefaultUserPolicyForAppAuth(String imsId,
	    AuthService authSvc, Application application, NameValue[] keyFields)
	    throws ImsException {
		if (imsId == null || imsId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IMS ID is empty or null.");

		if (authSvc == null) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Authentication service is null.");
		}

		if (keyFields == null || keyFields.length == 0) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "keyFields is null or empty.");
		}

		String polValue = constructPolicyForAccounts(authSvc.getId(), keyFields,
		    "normal");

		// The key is the policy id, the auth service id and the application id.
		Properties polKeyFields = new Properties();
		polKeyFields.put("id", "pid_app_auth_inject_user_default");
		polKeyFields.put("eiid_auth", authSvc.getId());
		polKeyFields.put("eiid_app", application.getId());

		// check the storage template for this policy.
		StorageTemplate st = StorageTemplateInfo.getTemplate(polKeyFields.keySet()); 
		if (st == null)
			throw new ImsException(ResultCode.UNEXPECTED_FATAL,
			    "Missing storage template for policy 'pid_app_auth_inject_user_default'");

		Policy pol = new Policy("scp_user", imsId, polKeyFields);
		pol.setCreationTime(ServerInfo.getCurrentTime()); 
		pol.setStorageTemplateId(st.getTemplateId());
		pol.setValue(polValue);
		pol.selfCheck();

		return pol.getAttribute();

	}

	// given key fields and an auth service and a type of account data, construct
	// the policy value for the policy to be used together with an account data.
	private static String constructPolicyForAccounts(String authSvcId,
	    NameValue[] keyFields, String authType) throws ImsException {
		AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
		// The service is looked up again by id, so a service object that is not in the cache is
		// rejected here.
		AuthService authSvc = authSvcCache.getAuthService(authSvcId);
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

		// A template with zero or several key fields is rejected before any value is built.
		if (acctKeyFieldIds.length != 1)
			throw new ImsException(ResultCode.UNMATCHED_ACCOUNT_DATA_TEMPLATE,
			    "The account data template should have exactly one key fields.");

		// construct policy value.
		String policyValue = "";
		// The value is built from the inside out: four fixed elements, then one element per key
		// field, then the two wrappers. Example: one key field (uid, bob) gives is_empty, adt_id,
		// auth_id, acc_data_type and uid, inside acc_data_for_pol, inside
		// pvt_account_data_for_pol.
		policyValue = policyValue + XmlHelper.wrapXml("is_empty", null, "0");
		policyValue = policyValue + XmlHelper.wrapXml("adt_id", null, adtId);
		policyValue = policyValue + XmlHelper.wrapXml("auth_id", null, authSvcId);
		policyValue = policyValue
		    + XmlHelper.wrapXml("acc_data_type", null, authType);
		// Elements follow the array order, and each element name is the NameValue name exactly as
		// given. Repeated names produce repeated elements.
		for (int i = 0; i < keyFields.length; i++) {
			policyValue = policyValue
			    + XmlHelper.wrapXml(keyFields[i].getName(), null, keyFields[i]
			        .getValue());
		}
		// acc_data_for_pol must be applied first so that it ends up inside
		// pvt_account_data_for_pol.
		policyValue = XmlHelper.wrapXml("acc_data_for_pol", null, policyValue);
		policyValue = XmlHelper.wrapXml("pvt_account_data_for_pol", null,
		    policyValue);

		return policyValue;
	}

	// generate a password injection option policy value.
	public static Attribute generateInjectOptionPolicy(String imsId,
	    AuthService authSvc, String option) throws ImsException {
		if (imsId == null || imsId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IMS ID is empty or null.");

		if (authSvc == null) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
			    "Authentication service ID is empty or null.");
		}

		if (option == null || option.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Policy value string is empty or null.");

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
		polKeyFields.put("eiid_auth", authSvc.getId());

		// check the storage template for this policy.
		StorageTemplate st = StorageTemplateInfo.getTemplate(polKeyFields.keySet()); 
		if (st == null)
			throw new ImsException(ResultCode.UNEXPECTED_FATAL,
			    "Missing storage template for policy 'pid_auth_inject_pwd_entry_option'");

		Policy pol = new Policy("scp_user", imsId, polKeyFields);
		pol.setCreationTime(ServerInfo.getCurrentTime()); 
		pol.setStorageTemplateId(st.getTemplateId());
		pol.setValue(option);
		pol.selfCheck();

		return pol.getAttribute();
	}

	// generate a password injection option policy value.
	public static Attribute generateAppAuthInjectOptionPolicy(String imsId,
	    AuthService authSvc, Application app, String option) throws ImsException {
		if (imsId == null || imsId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IMS ID is empty or null.");

		if (authSvc == null) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
			    "Authentication service is empty or null.");
		}

		// The application is required here because its id is part of the policy key.
		if (app == null) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Application is empty or null.");
		}

		if (option == null || option.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Policy value string is empty or null.");

		// policy definition for the password injection option.
		PolicyDefinition pd = defCache.getDefinition(
		    "pid_app_auth_inject_pwd_entry_option", G11NUtils.getDefaultLocale());

		// make sure the value is valid.
		try {
			pd.getValueType().validate(option);
		} catch (ImsPolicyException e) {
			throw new ImsException(ResultCode.INVALID_POLICY_VALUE,
			    "Invalid credential injection option :'" + option + "'");
		}

		// the key field value.
		Properties polKeyFields = new Properties();
		// This key has three names, so it needs a storage template that is different from the one
		// for the two-name auth-only key.
		polKeyFields.put("id", "pid_app_auth_inject_pwd_entry_option");
		polKeyFields.put("eiid_auth", authSvc.getId());
		polKeyFields.put("eiid_app", app.getId());

		// check the storage template for this policy.
		StorageTemplate st = StorageTemplateInfo.getTemplate(polKeyFields.keySet()); 
		if (st == null)
			throw new ImsException(ResultCode.UNEXPECTED_FATAL,
			    "Missing storage template for policy 'pid_app_auth_inject_pwd_entry_option'");

		Policy pol = new Policy("scp_user", imsId, polKeyFields);
		pol.setCreationTime(ServerInfo.getCurrentTime()); 
		pol.setStorageTemplateId(st.getTemplateId());
		pol.setValue(option);
		pol.selfCheck();

		return pol.getAttribute();
	}
}

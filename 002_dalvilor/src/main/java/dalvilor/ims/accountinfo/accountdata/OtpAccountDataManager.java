package dalvilor.ims.accountinfo.accountdata;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.data.TransactionContext;
import dalvilor.ims.accountinfo.authservice.AppIdInfo;
import dalvilor.ims.accountinfo.authservice.UserIdCaseSensitivityChecker;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.AppBindingDo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.data.ImsOtpDo;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.data.TemplatedSyncDo;
import dalvilor.ims.migration.PolicyHelper;
import dalvilor.ims.otp.OtpConfig;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ims.userinfo.UserDataFormat;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.sql.Date;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The class encapsulates all the functionalities associated with management of OTP account data.
 */
public final class OtpAccountDataManager {

	/**
	 * All members are static, and the private constructor prevents instances.
	 */
	private OtpAccountDataManager() {}
	
    /**
     * Creates an OTP account for the IMS user.  
     *
     * @param imsId,       IMS ID of the user
     * @param authSvcId,   authentication service ID
     * @param userName,    login ID on the authentication service
     * @param status,      STATUS field of the binding.  Possible values are 'ACTIVE' and 'LOCKED'.
     *
     * @throws ImsException, if an error occurs
     */
    public static void createOtpAccount(String imsId, String authSvcId, String userName,
    		String status) throws ImsException {
    	
    	DoMgr doMgr = DoMgr.getInstance();
    	// This overload owns the transaction. It commits on success, rolls back on ImsException or
    	// DataStoreException, and always closes.
    	TransactionContext txCtx = doMgr.createTransactionContext(ImsDoType.class);
    	
    	try {
    		createOtpAccount(txCtx, imsId, authSvcId, userName, status);
    		txCtx.commit();
    	} catch (ImsException ie) {
    		txCtx.rollback();
    		throw ie;
    	} catch (DataStoreException dse) {
    		txCtx.rollback();
    		// Data-store failures are wrapped as 587223040, the same code used throughout this
    		// class.
    		throw new ImsException(ResultCode.DATASTORE_EXCP, dse);
    	} finally {
    		txCtx.close();
    	}
    }
    
    /**
     * Creates an OTP account for the IMS user within the specified transaction.  
     *
     * @param txCtx,       Transaction context within which the OTP account is created
     * @param imsId,       IMS ID of the user
     * @param authSvcId,   authentication service ID
     * @param userName,    login ID on the authentication service
     * @param status,      STATUS field of the binding.  Possible values are 'ACTIVE' and 'LOCKED'.
     *
     * @throws ImsException, if an error occurs
     */
    public static void createOtpAccount(TransactionContext txCtx, String imsId, String authSvcId,
    		String userName, String status) throws ImsException {

        // Normalizing here, before the binding lookup and every write, keeps one stored form per
        // login ID. Deletion and lookup apply the same rule, so on a case-insensitive service
        // "JSmith" is stored and later found as "jsmith".
        userName = getUsernameInCorrectCase(userName, authSvcId);
    	
    	int appId = AppIdInfo.getAppId(authSvcId);
    	DoMgr doMgr = null;
    	AppBindingDo appBindDo = null;
    	TemplatedSyncDo templatedSyncDo = null;
    	ImsOtpDo otpDo = null;
    	ImsIdDo imsDo = null;
    	
    	try {
    	    doMgr = DoMgr.getInstance();
    	    appBindDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING, txCtx);
    	    // The binding is added or checked before any OTP data is written. A conflict therefore
    	    // throws before this transaction holds other changes.
    	    createOtpAppBinding(appBindDo, imsId, authSvcId, appId, userName, status);
    	    
    	    otpDo =  (ImsOtpDo) doMgr.getDo(ImsDoType.IMS_OTP, txCtx);
    	    imsDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID, txCtx); 
    	    templatedSyncDo = (TemplatedSyncDo) doMgr.getDo(ImsDoType.TEMPLATED_SYNC, txCtx);
    	    
    	    // The same Delhi / Nanjing test is used on delete, so both sides must keep this split.
    	    // Delhi users get templated account data and injection policies. The others get only
    	    // the MAC policy. Both paths initialize the OTP attributes.
    	    if (UserDataFormat.isDelhiUser(imsId, imsDo)) {
    	         createOtpAccountData(imsId, authSvcId, appId, userName, status, otpDo, templatedSyncDo);
    	    } else {
    	    	createOtpAccountDataForNanjingUser(imsId, authSvcId, appId, userName, status, otpDo, templatedSyncDo);
    	    }
    	} catch (DataStoreException dse) {
    		throw new ImsException(ResultCode.DATASTORE_EXCP, dse);
    	}
    }
    
    /**
     * Owner rules: no owner adds the binding. A single owner equal to imsId is a no-op, so
     * repeating the call is harmless. A different single owner, or more than one owner (even if
     * imsId is among them), throws 587224336. The lookup honours the service's case sensitivity.
     */
    private static void createOtpAppBinding(AppBindingDo appBindDo, String imsId, String authSvcId,
    		int appId, String userName, String status) throws ImsException {
    	// First see whether the userName is already bound on the auth service 
        String[] owners = appBindDo.getImsIds(appId, userName, UserIdCaseSensitivityChecker.isUserIdCaseSensitive(authSvcId));
        if (owners.length > 1) {
        	throw new ImsException(ResultCode.DUPLICATE_KEY, 
        			"User ID '" + userName + "' on authentication service '" + authSvcId + "' " +
        			"has already been assigned to other IMS users.");
        } else {
        	if (owners.length == 0) {
        		appBindDo.addAppBinding(imsId, appId, userName, status);
        	} else {
        		String ownerId = owners[0];
        		if (!ownerId.equals(imsId)) {
        			throw new ImsException(ResultCode.DUPLICATE_KEY, 
        					"User ID '" + userName + "' on authentication service '" + authSvcId + "' has already been bound to " +
        					"another IMS user " + "with ID '" + ownerId + "'.");
        		} else {
        		    // app binding already exists; do nothing.
        		}
        	}
        }    	
    }
    
    /**
     * Create OTP account data in IMS data store. Generates and sets the password injection policy.
     *
     * @param imsId,           IMS ID of the user
     * @param authSvcId,       authentication service ID 
     * @param appId,           application ID of the authentication service 
     * @param userName,        login ID on the authentication service
     * @param status,          STATUS field of the binding.  Possible values are 'ACTIVE' and 'LOCKED'.
     * @param otpDo,           data object for storing OTP data
     * @param templatedSyncDo, data object for storing templated account data and policies
     *
     * @throws ImsException, if an error occurs  
     */
    public static void createOtpAccountData(String imsId, String authSvcId, int appId, String userName, String status,
    		ImsOtpDo otpDo, TemplatedSyncDo templatedSyncDo) throws ImsException {
    	
        Properties supportedAuthTypes = PolicyResolutionEngine.getSupportedAuthMechanisms(authSvcId);

        // Only key presence is tested. The property values are never read.
        boolean supportMac = supportedAuthTypes.containsKey("16");
        boolean supportOtp = supportedAuthTypes.containsKey("8");
        boolean supportOtpTimeBased = supportedAuthTypes.containsKey("64");
        boolean supportOath = supportedAuthTypes.containsKey("128");

        // At least one of the four mechanisms must be present, otherwise nothing is written.
        if (!supportMac && !supportOtp && !supportOtpTimeBased && !supportOath) {
        	throw new ImsException(ResultCode.UNSUPPORTED_AUTH_MECHANISM, 
        			"Authentication service '" + authSvcId + " does not" +
        			" support MAC or OTP authentication.");
        }

        // Only create OTP account data if the auth service supports OTP
        if (supportOtp) {
        	// Account data and injection policies are written only when key "8" is present. The
        	// other mechanisms go straight to attribute initialization.
        	Attribute otpAcctData = OtpAccountDataGenerator.generateOtpAccountData(imsId, authSvcId, userName);
        	OtpAccountDataGenerator.saveOtpAccountDataToDb(templatedSyncDo, otpAcctData);
        	provisionPwdInjectionPolicies(templatedSyncDo, imsId, authSvcId, userName);
        }

        initializeOtpAttributes(imsId, appId, userName, status, otpDo); 
    }
    
    /**
     * Create OTP account data in IMS data store. Enables the MAC authentication policy if supported.
     *
     * @param imsId,     IMS ID of the user
     * @param authSvcId, authentication service ID 
     * @param appId,     application ID of the authentication service 
     * @param userName,  login ID on the authentication service
     * @param status,    STATUS field of the binding.  Possible values are 'ACTIVE' and 'LOCKED'.
     * @param otpDo,     data object for storing OTP data
     * @param syncDo,    data object for storing policies
     *
     * @throws ImsException, if an error occurs  
     */
    public static void createOtpAccountDataForNanjingUser(String imsId, String authSvcId, int appId, String userName, String status,
    		ImsOtpDo otpDo, TemplatedSyncDo syncDo) throws ImsException {
    	
        Properties supportedAuthTypes = PolicyResolutionEngine.getSupportedAuthMechanisms(authSvcId);

        boolean supportMac = supportedAuthTypes.containsKey("16");
        boolean supportOtp = supportedAuthTypes.containsKey("8");
        boolean supportOtpTimeBased = supportedAuthTypes.containsKey("64");
        boolean supportOath = supportedAuthTypes.containsKey("128");

        if (!supportMac && !supportOtp && !supportOtpTimeBased && !supportOath) {
        	throw new ImsException(ResultCode.UNSUPPORTED_AUTH_MECHANISM, 
        			"Authentication service '" + authSvcId + " does not" +
        			" support MAC or OTP authentication.");
        }

        // This path writes no templated account data, only the MAC flag as user policy value "1".
        if (supportMac) {
        	// Enable MAC authentication for the user
        	PolicyHelper.setUserPolicy(syncDo, imsId, "scp_user", "pid_mac_auth_enabled", "1");
        }
                
        initializeOtpAttributes(imsId, appId, userName, status, otpDo);
    }

    /**
     * Delete an OTP account for the specified user. 
     *
     * @param imsId,      IMS ID of the user
     * @param authSvcId,  authentication service the user has the OTP account on
     * @param userName,   login ID used on the authentication service
     *
     * @throws ImsException, if an error occurs
     */
    public static void deleteOtpAccount(String imsId, String authSvcId,
    		String userName) throws ImsException {
    	
    	TransactionContext txCx = null;
    	DoMgr doMgr = DoMgr.getInstance();
   
    	try {
    		// The same commit, rollback and close contract as createOtpAccount.
    		txCx = doMgr.createTransactionContext(ImsDoType.class);
    		
    		deleteOtpAccount(txCx, imsId, authSvcId, userName);
    		
    		txCx.commit();
    		
    	} catch(ImsException ie) {
    		txCx.rollback();
    		throw ie;
    	} catch (DataStoreException dse) {
    		txCx.rollback();
    		throw new ImsException(ResultCode.DATASTORE_EXCP, dse);   		
    	} finally {
    		txCx.close();
    	}
    }
    
    /**
     * Delete an OTP account for the specified user. 
     *
     * @param txCtx       Transaction context
     * @param imsId,      IMS ID of the user
     * @param authSvcId,  authentication service the user has the OTP account on
     * @param userName,   login ID used on the authentication service
     *
     * @throws ImsException, if an error occurs
     */
    public static void deleteOtpAccount(TransactionContext txCtx, String imsId,
    		String authSvcId, String userName) throws ImsException {
          
    	int appId = AppIdInfo.getAppId(authSvcId);
        userName = getUsernameInCorrectCase(userName, authSvcId);
    	AppBindingDo appDo = null;
    	TemplatedSyncDo templatedSyncDo = null;
    	ImsOtpDo otpDo = null;
    	ImsIdDo imsIdDo = null;
    	DoMgr doMgr = null;

    	try {
    	    doMgr = DoMgr.getInstance();
    	    otpDo = (ImsOtpDo) doMgr.getDo(ImsDoType.IMS_OTP, txCtx);
    	    imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID, txCtx); 
    	    
    	    // The same Delhi / Nanjing test as on creation picks the matching cleanup path.
    	    if (UserDataFormat.isDelhiUser(imsId, imsIdDo)) {
    	    	templatedSyncDo = (TemplatedSyncDo) doMgr.getDo(ImsDoType.TEMPLATED_SYNC, txCtx);
    	    	deleteOtpAccountData(imsId, authSvcId, appId, userName, otpDo, templatedSyncDo);
    	    } else {
    	    	deleteOtpAccountDataForNanjingUser(imsId, authSvcId, appId, userName, otpDo);
    	    }
    	    	    	    
    	    appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING, txCtx);
    	    // The binding is removed last, after the OTP data, and in the same transaction, so a
    	    // rollback by the caller restores both.
    	    appDo.deleteAppBinding(imsId, appId, userName, false);
    	    
    	} catch (DataStoreException dse) {
    		throw new ImsException(ResultCode.DATASTORE_EXCP, dse);
    	}
    }

    private static void deleteOtpAccountData(String imsId, String authSvcId, int appId,
    		String userName, ImsOtpDo otpDo, TemplatedSyncDo templatedSyncDo) throws ImsException {
    	
        Properties supportedAuthTypes = PolicyResolutionEngine.getSupportedAuthMechanisms(authSvcId);

        boolean supportMac = supportedAuthTypes.containsKey("16");
        boolean supportOtp = supportedAuthTypes.containsKey("8");
        boolean supportOtpTimeBased = supportedAuthTypes.containsKey("64");
        boolean supportOath = supportedAuthTypes.containsKey("128");

        if (!supportMac && !supportOtp && !supportOtpTimeBased && !supportOath) {
        	throw new ImsException(ResultCode.UNSUPPORTED_AUTH_MECHANISM, 
        			"Authentication service '" + authSvcId + "' does not " +
        			"support Dalvilor MAC or OTP authentication.");
        }    
      
        try {
        	// Runs for every supported mechanism. Error 587224368 is tolerated, so the delete
        	// continues when the attributes are already gone.
        	otpDo.deleteOtpAttributes(appId, userName, true);
        } catch (ImsDataStoreException ide1) {
        	if (ide1.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) { 
        		// If the OTP data are already deleted, ignore
        		throw ide1;
        	}
        }
        
        if (supportOtp) {
        	// The attribute is rebuilt from the same imsId, authSvcId and userName used at
        	// creation and passed to the delete call to identify the stored entry.
        	Attribute otpAccountData = OtpAccountDataGenerator.generateOtpAccountData(imsId, authSvcId, userName);

        	try {
        		DataCatalog.deleteTemplatedAttribute(templatedSyncDo, otpAccountData, new CatalogParser());
        	} catch (ImsException ie1) {
        		if (ie1.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
        			// If the OTP data are already deleted, ignore
        			throw ie1;
        		}
        	}
        	
        	// Runs only after the account data is deleted, so getNumOfOtpAccounts sees just the
        	// accounts that remain.
        	updatePwdInjectionPolicies(templatedSyncDo, imsId, authSvcId, userName);
        }
    }
    
    private static void deleteOtpAccountDataForNanjingUser(String imsId, String authSvcId, int appId,
    		String userName, ImsOtpDo otpDo) throws ImsException {
    	
        Properties supportedAuthTypes = PolicyResolutionEngine.getSupportedAuthMechanisms(authSvcId);

        boolean supportMac = supportedAuthTypes.containsKey("16");
        boolean supportOtp = supportedAuthTypes.containsKey("8");
        boolean supportOtpTimeBased = supportedAuthTypes.containsKey("64");
        boolean supportOath = supportedAuthTypes.containsKey("128");

        if (!supportMac && !supportOtp && !supportOtpTimeBased && !supportOath) {
        	throw new ImsException(ResultCode.UNSUPPORTED_AUTH_MECHANISM, 
        			"Authentication service '" + authSvcId + "' does not " +
        			"support Dalvilor MAC or OTP authentication.");
        }    
      
        try {
        	otpDo.deleteOtpAttributes(appId, userName, true);
        } catch (ImsDataStoreException ide1) {
        	if (ide1.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) { 
        		// If the OTP data are already deleted, ignore
        		throw ide1;
        	}
        }
    }
        
    /*
     * Update password injection policies after deleting the OTP account data
     */    
    private static void updatePwdInjectionPolicies(TemplatedSyncDo templatedSyncDo,
    		String imsId, String authSvcId, String appUserId) throws ImsException {

    	// Get the default user
        Attribute defaultUserpolicy = getInjectDefaultUserPolicy(templatedSyncDo, imsId, authSvcId);
        // Stays false when there is no live default-user policy, so nothing is removed.
        boolean defaultUserIsDeleted = false;
        if (defaultUserpolicy != null) {
        	defaultUserIsDeleted = isDefaultUserIdDeleted(defaultUserpolicy, authSvcId, appUserId);
        }
        if (defaultUserIsDeleted) {
        	// Remove the default user policy
        	DataCatalog.deleteTemplatedAttribute(templatedSyncDo, defaultUserpolicy, new CatalogParser());
        }

        int acctCount = getNumOfOtpAccounts(templatedSyncDo, imsId, authSvcId);

        if (acctCount > 0) {
        	if (defaultUserIsDeleted) {
        		// The default user is deleted, reset the inject option policy
        		Attribute policy = OtpAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvcId,
        				"3");
        		DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());
        	}
        } else {
        	// No OTP account left
        	Attribute policy  = OtpAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvcId, "3");
        	try {
        		DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
        	} catch (ImsException ie) {
        		if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
        			// ignore, already deleted
        		} else {
        			throw ie;
        		}
        	}
        }
    }
    
    /**
     * Returns null when no entry exists or the single entry is flagged deleted. More than one
     * entry is an error. The storage template is chosen from the key names alone, so searchKeys
     * must carry exactly the key set of a known template.
     */
    private static Attribute getInjectDefaultUserPolicy(TemplatedSyncDo templatedSyncDo,
    		String imsId, String authSvcId) throws ImsException {
    	
        Hashtable searchKeys = new Hashtable();
        String policyId = "pid_auth_inject_user_default";
        searchKeys.put("id", policyId);
        searchKeys.put("eiid_auth", authSvcId);

        StorageTemplate stTemplate = StorageTemplateInfo.getTemplate(searchKeys.keySet());
        if (stTemplate == null) {
        	throw new ImsException(ResultCode.UNEXPECTED_WARNING, 
        			"Can not find storage template for policy '" + policyId + "'");
        }
        
        Attribute[] policyAttrs = null;
        try {
            policyAttrs = DataCatalog.getTemplatedAttribUsingKey(templatedSyncDo, "policy_object", "scp_user",
            		                                       imsId, searchKeys, stTemplate.getTemplateId(), new Date(0));
        } catch (ImsException ie) {
        	// Error 587224368 is treated as an empty result, which leads to a null return.
        	if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
        		policyAttrs = new Attribute[0];
        	} else {
        		throw ie;
        	}
        }

        if (policyAttrs.length == 0) {
        	return null;
        }
        
        if (policyAttrs.length > 1) {
        	throw new ImsException(ResultCode.UNEXPECTED_WARNING, 
        			"IMS user'" + imsId +"' has more than one policy '" +
        			policyId + "'" + " for authentication service '" +
        			authSvcId + "'");            	 
        }
                    
        Attribute policyAttr = policyAttrs[0];
        
        // Entries flagged deleted are treated as absent.
        if (policyAttr.isDeleted()) {
        	return null;
        } else {
        	return policyAttr;
        }
    }
    
    /*
     * Check if 'deletedUserId' is the default injection user specified in the policy
     * 'pid_auth_inject_user_default'
     */
    // Todo: This method is not generalized, it only applys to OTP.
    private static boolean isDefaultUserIdDeleted(Attribute policyAttr,
    		String authSvcId, String deletedUserId) throws ImsException {
    	
        String policyStr = CatalogParser.getTemplatedAttrString(policyAttr);  
        String adtId = OtpAccountDataGenerator.getDefaultAdtId(authSvcId);
        String acctKeyFieldId = OtpAccountDataGenerator.getTheKeyFieldId(adtId);
        String defaultUser = null;

        try {
            defaultUser = XmlHelper.getTextFromElement(policyStr, acctKeyFieldId);
        } catch (Exception e) {
        	defaultUser = null;
        }
        
        if (defaultUser == null || defaultUser.length() == 0) {
        	throw new ImsException(ResultCode.INVALID_POLICY_VALUE, 
        			"Corrupt policy: \n" + policyStr);
        }
       
        AccountDataItemTemplateCache cache = AccountDataItemTemplateCache.getInstance();
        AccountDataItemTemplate itemTemplate = cache.getTemplate(acctKeyFieldId);

        if (itemTemplate == null) {
        	throw new ImsException(ResultCode.INVALID_POLICY_VALUE, 
        			"Can not find account data item template '" + acctKeyFieldId + "'"); 
        }

        // if case sensitive
        if (itemTemplate.isCaseSensitive()) {
        	return defaultUser.equals(deletedUserId);
        } else {
        	return defaultUser.equalsIgnoreCase(deletedUserId);
        }    	
    }

    /**
     * Must run after the new account data is saved, because the count it reads already includes
     * that account. With a count of 1 (the first account), the service's default inject option is
     * stored and this login ID becomes the default injection user. With a count of 2 or more, the
     * inject option becomes "3" and the default-user policy is removed, and its absence is
     * tolerated.
     */
    private static void provisionPwdInjectionPolicies(TemplatedSyncDo templatedSyncDo,
    		String imsId, String authSvcId, String appUserId) throws ImsException {
    	
    	String injectOption = null;
    	int acctCount = getNumOfOtpAccounts(templatedSyncDo, imsId, authSvcId);
        if (acctCount > 1) {
    		// There are more than one otp accounts, set the inject option policy to "3"
    		injectOption = "3";
    		Attribute policy = OtpAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvcId, injectOption);
    		DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());

            // remove the default user id policy if it exists
            policy = OtpAccountPolicyGenerator.generateDefaultUserPolicy(imsId, authSvcId, appUserId);
            try {
                DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
            } catch (ImsException ie) {
            	if (ie.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
            		throw ie;
            	}
            }
        } else {
    		// There are one or less otp accounts, check auth policy regarding pwd injection 
    		injectOption = PolicyResolutionEngine.getDefaultPasswordInjectionOption(authSvcId);
    		Attribute policy = OtpAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvcId, injectOption);
    		
    		// update inject option policy
    		DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());

    		// set the default user id policy
            policy = OtpAccountPolicyGenerator.generateDefaultUserPolicy(imsId, authSvcId, appUserId);
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());    		
        }
    }

    /**
     * Counts only entries not flagged deleted for this user and service. Error 587224368 counts as
     * zero accounts.
     */
    private static int getNumOfOtpAccounts(TemplatedSyncDo templatedSyncDo,
    		String imsId, String authSvcId) throws ImsException {
        // Check if there are other OTP accounts associated with the user
    	Attribute[] attrs = new Attribute[0];
    	try {
    		String adtId = OtpAccountDataGenerator.getDefaultAdtId(authSvcId);
    		String acctKeyFieldId = OtpAccountDataGenerator.getTheKeyFieldId(adtId);
    		String stTemplateId = OtpAccountDataGenerator.getStorageTemplateId(acctKeyFieldId);
    		Hashtable searchKeys = new Hashtable();
    		searchKeys.put("auth_id", authSvcId);
    		attrs = DataCatalog.getTemplatedAttribUsingKey(templatedSyncDo, "otp_account_data", "scp_user",
    				imsId, searchKeys, stTemplateId, new Date(0));
    	} catch (ImsException ie) {
    		if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
    			attrs = new Attribute[0]; // ignore
    		} else {
    			throw ie;
    		}
    	}       
        Attribute otpAcctData = null;
        int acctCount = 0;
        for (int i=0; i < attrs.length; i++) {
        	otpAcctData = attrs[i];
        	if (!otpAcctData.isDeleted()) {
        		acctCount++;
        	}
        }
        return acctCount;
    }
    
    /**
     * The status is matched ignoring case. ACTIVE sets otpFailedCount to "0". LOCKED sets it to
     * OtpConfig.getMaxOtpAttempts(), so with a maximum of 5 the value is "5". Any other status
     * throws 1392509728, which is not swallowed. A null status throws NullPointerException.
     */
    private static void initializeOtpAttributes(String imsId, int appId, String userName,
    		String status, ImsOtpDo otpDo) throws ImsException {
        // Add two OTP attributes: otpFailedCount, otpLastAttemptTime
        // Initialize otpFailedCount
        try {
            if (status.equalsIgnoreCase("ACTIVE")) {
            	otpDo.addOtpAttribute(appId, userName, "otpFailedCount", "0");
            } else if (status.equalsIgnoreCase("LOCKED")) {
            	otpDo.addOtpAttribute(appId, userName, "otpFailedCount", Integer.toString(OtpConfig.getMaxOtpAttempts()));
            } else {
            	throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
            			"Unknown application binding status '" + status + "'");
            }
        } catch (ImsException imse) {
        	// Error 587224336 is swallowed, so an attribute that already exists keeps its stored
        	// value and is not overwritten.
        	if (imse.getErrorCode() != ResultCode.DUPLICATE_KEY) {
        		throw imse;
        	}
        }
        
        // Initialize otpLastAttemptTime
        try {
        	// Only ImsDataStoreException is caught here. Other ImsExceptions from this call
        	// propagate unchanged.
        	otpDo.addOtpAttribute(appId, userName, "otpLastAttemptTime", ServerInfo.getServerTime());
        } catch (ImsDataStoreException ide) {
           	if (ide.getErrorCode() != ResultCode.DUPLICATE_KEY) {
        		throw ide;
        	}
        }        
    }
    
    /**
     * appId is set on the account before the empty login ID check, so it is set even when that
     * check throws. Without explicit binding, the login ID itself is taken as the enterprise ID.
     * With explicit binding, the IMS ID comes from the binding on appId and the login ID.
     */
    private static void fillOtpAccount(OtpAccount otpAcct) throws ImsException {
    	
    	String userName = otpAcct.getUserName();
    	String authSrvId = otpAcct.getAuthSrvId();
    	
    	int appId = AppIdInfo.getAppId(authSrvId);
    	otpAcct.setAppId(appId);
    	
    	String enterpriseId = null;
    	String imsId = null;
    	
        // Check null
        if (userName == null || userName.length() == 0) {
        	throw new ImsException(ResultCode.OTP_ILLEGAL_LOGINID, "Login ID is incorrect");        
        }
        
        // Get IMS id and enterprise id
    	if (!OtpConfig.isExplicitBinding()) {
    		enterpriseId = userName;
    		imsId = AppBindingManager.getImsId(enterpriseId);
    	} else {
    		imsId = AppBindingManager.getImsId(appId, userName);
    		enterpriseId = AppBindingManager.getEnterpriseId(imsId);
    	}
    	otpAcct.setImsId(imsId);
    	otpAcct.setEnterpriseId(enterpriseId); 

        try {
            fillOtpAttributes(otpAcct);
        } catch (ImsException ie) {
        	// When error 587224368 is swallowed, the account is returned without an attribute map.
        	if (ie.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
        		// If no OTP attributes were found, ignore
        		throw ie;
        	}
        }
    	
    }
    
	/**
	 * Uses its own data object outside any transaction. It is returned in finally on every path,
	 * including when getDo fails and otpDo is still null.
	 */
	private static void fillOtpAttributes(OtpAccount otpAcct) throws ImsException{
		DoMgr doMgr = DoMgr.getInstance();
		ImsOtpDo otpDo = null;
		try {
			otpDo = (ImsOtpDo) doMgr.getDo(ImsDoType.IMS_OTP);
			Hashtable otpAttrs = otpDo.getAllOtpAttributes(otpAcct.getAppId(), otpAcct.getUserName());
			otpAcct.setAttrNameValueMap(otpAttrs);
		} catch (DataStoreException dse) {
			throw new ImsException(ResultCode.DATASTORE_EXCP, dse);
    	} finally {
    		doMgr.returnDo(otpDo);
    	}
	}
    
    /**
     * Get an OTP account for the user on the authentication serice.
     * 
     * @param userName, The login ID of the OTP account to be looked up. The login ID may
     *        not be exactly the same as the user ID on the authentication service.
     * @param authSrvId, The authentication service the user tries to log in
     * @return OTP account
     * @throws ImsException, if there are errors accessing the data store
     */
    public static OtpAccount getOtpAccount(String userName, String authSrvId) throws ImsException {
        // Null checks must come before normalization, which calls toLowerCase. An empty login ID
        // passes here and is rejected in fillOtpAccount.
        if (userName == null) {
        	throw new ImsException(ResultCode.OTP_ILLEGAL_LOGINID);
        }
        
        if (authSrvId == null) {
        	throw new ImsException(ResultCode.OTP_ID_TYPE_VALUE_INVALID);
        }
        
        userName = getUsernameInCorrectCase(userName, authSrvId);
        
        OtpAccount otpAcct = new OtpAccount(userName, authSrvId);
        fillOtpAccount(otpAcct);
        return otpAcct;
    }
    
    /**
     * The login ID is lowercased only for case-insensitive services, and toLowerCase uses the
     * default locale. A null userName throws NullPointerException. Create, delete and lookup all
     * pass through this method, so changing it changes which stored rows match.
     */
    public static String getUsernameInCorrectCase(String userName, String authSrvId) throws ImsException {
    	
    	boolean isUserNameCS = UserIdCaseSensitivityChecker.isUserIdCaseSensitive(authSrvId);
        
        if (!isUserNameCS) {
        	userName = userName.toLowerCase();
        }   
        
        return userName;
    }
}

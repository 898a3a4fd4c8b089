/*
 * Creates, overwrites and removes a user's password account records for an authentication service,
 * and keeps the password-injection policies for that user and service in step with them. Each
 * public account method checks its input and resolves the service's account data template and a
 * matching storage template. It then builds an Attribute whose key and value are XML fragments
 * made with XmlHelper.wrapXml, and writes or deletes it through a TemplatedSyncDo that the shared
 * DoMgr binds to the caller's TransactionContext. After a create or remove, the inject-option and
 * default-user policies are recomputed from the count of non-deleted records stored under both
 * account_data and provisioned_account_data.
 */
package dalvilor.ims.accountinfo.accountdata;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.data.TransactionContext;
import dalvilor.ims.accountinfo.application.Application;
import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.data.TemplatedSyncDo;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *         The manager for password based account data
 */
public final class PasswordAccountDataManager {

    /**
     * Shared for the whole process; getDo hands out a data object tied to the TransactionContext
     * passed in, so every read and write in one call joins that transaction.
     */
    private static DoMgr doMgr = DoMgr.getInstance();
    /**
     * Used as the transformation attribute value on key fields and on non-secret fields, which
     * carry no transformation of their own.
     */
    private static final String EMPTY = "";
    private static final String TRANSFORMATION = "transformation";
    /**
     * Name of the XML element inside a secret field value; its transformation attribute is copied
     * into the stored record.
     */
    private static final String PASSWORD = "password";
    /**
     * Template caches are process-wide singletons, so template lookups here cost no store access;
     * a null result from either cache is turned into an ImsException by getAdt or getAdit.
     */
    private static AccountDataTemplateCache adtCache = AccountDataTemplateCache.getInstance();
    private static AccountDataItemTemplateCache aditCache = AccountDataItemTemplateCache.getInstance();
    /**
     * Epoch-zero date passed as the time bound to the existence lookups in createPasswordAccount;
     * the other lookups build the same value inline.
     */
    private static final Date START_OF_TIME = new java.sql.Date(0L);

    /**
     * Constructor
     */
    private PasswordAccountDataManager() {
    }

    /**
     * Create a password based account for a user. The user must not be enrolled for the given authentication service.
     *
     * @param txCtx
     * @param imsId
     * @param authSvc
     * @param keyFields The key fields, note the transformation field is not set
     * @param secretFields The secret fields
     * @param nonKeyFields The non key fields
     * @param isProvisioned Is this a provisioned account
     *
     * @throws ImsException
     */
    public static void createPasswordAccount(TransactionContext txCtx, String imsId,
            AuthService authSvc, HashMap keyFields,
            HashMap secretFields, HashMap nonKeyFields,
            boolean isProvisioned)
            throws ImsException {

        // validate the parameters first
        validateStringInput(imsId);
        // Fails with BAD_INPUT_PARAMETERS before any template or store access, so no partial write
        // can happen on null arguments.
        validateNullInput(authSvc);
        validateNullInput(keyFields);
        validateNullInput(secretFields);
        validateNullInput(nonKeyFields);

        String adtId = null;
        AccountDataTemplate adtObj = null;
        String[] keyFieldIds = null;
        Attribute attr = null;
        String value = null;

        // validate the key field values
        adtId = authSvc.getAdtId();
        // Throws UNKNOWN_ACCOUNT_DATA_TEMPLATE for an unknown id, so adtObj is never null below.
        adtObj = getAdt(adtId);
        keyFieldIds = adtObj.getKeyItemIds();
        // Search keys are auth_id plus every key item of the template, so the duplicate check
        // matches only a record with the same service and the same key values.
        Hashtable searchKeys = new Hashtable();
        // add auth id first
        searchKeys.put("auth_id", authSvc.getId());
        // The null check must come before put: Hashtable rejects null values with a
        // NullPointerException, whereas here a missing key field becomes an ImsException with
        // INVALID_ACCOUNT_DATA_TEMPLATE.
        for (int i = 0; i < keyFieldIds.length; i++) {
            value = (String)keyFields.get(keyFieldIds[i]);
            if (value == null) {
                throw new ImsException(ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                        "Account data item template not found for the account data template.");
            }
            searchKeys.put(keyFieldIds[i], value);
        }

        // Builds the record to store; this also checks that the service's supported mechanisms
        // contain key "1" and that all non-key values are present, throwing before anything is
        // written.
        attr = getPasswordAccountAttribute(imsId, authSvc, keyFields, secretFields, nonKeyFields, isProvisioned);

        // set the attribute
        TemplatedSyncDo syncDo = null;
        try {
            // All reads, the write and the policy updates below use this one data object, so they
            // share the caller's transaction.
            syncDo = (TemplatedSyncDo)doMgr.getDo(ImsDoType.TEMPLATED_SYNC, txCtx);

            // We do a check to see if there is already an attribute exists in the system.
            // This does not mean there is a duplicate user id.
            Attribute[] curProvData = new Attribute[0];
            // Both lists start empty so a lookup that ends in ENTRY_NOT_FOUND leaves a length of
            // zero and the duplicate test below still works.
            Attribute[] curAcctData = new Attribute[0];
            try {
                curProvData = DataCatalog.getTemplatedAttribUsingKey(syncDo,
                        "provisioned_account_data", attr.getEntityTypeId(),
                            attr.getEntityId(), searchKeys, attr.getTemplateId(), START_OF_TIME);
            }
            catch(ImsException e) { // ignore if not found
                // Only a not-found result is swallowed; any other lookup failure aborts the create
                // before the write.
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {        
                    throw e;
                }
            }
            try {
                curAcctData = DataCatalog.getTemplatedAttribUsingKey(syncDo,
                        "account_data", attr.getEntityTypeId(),
                            attr.getEntityId(), searchKeys, attr.getTemplateId(), START_OF_TIME);
            }
            catch(ImsException e) { // ignore if not found
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {        
                    throw e;
                }
            }
        
            // A record blocks creation only if it is not flagged deleted. removePasswordAccount
            // leaves records with deleted set to 1, so an account that was removed can be created
            // again: one deleted account_data row and no provisioned rows pass both loops and the
            // write goes ahead.
            if ((curAcctData.length + curProvData.length) != 0) {
                for ( int i = 0; i < curAcctData.length; i++) {
                    if ( ! curAcctData[i].isDeleted() ) {
                        throw new ImsException(ResultCode.ACCOUNT_ALREADY_EXISTS);
                    }
                }
                for ( int i = 0; i < curProvData.length; i++) {
                    if ( ! curProvData[i].isDeleted() ) {
                        throw new ImsException(ResultCode.ACCOUNT_ALREADY_EXISTS);
                    }
                }
            }
            
            // set the attribute
            DataCatalog.setTemplatedAttribute(syncDo, attr, new CatalogParser(),
                    G11NUtils.getDefaultLocale());


            // Must run after the write so that getNumOfAccounts includes the new record; for a
            // user's first account the count is 1 and this account becomes the default user.
            provisionPwdInjectionPolicies(syncDo, imsId, authSvc, keyFields);


        }
        catch(DataStoreException e) {
            // Store-level failures reach the caller as ImsDataStoreException, keeping the method's
            // throws clause to ImsException.
            throw new ImsDataStoreException(e);
        }

    }

    /**
     * Set a password based account for a user. This method can be used to create a new
     * password account or update an existing one
     *
     * @param txCtx
     * @param imsId
     * @param authSvc
     * @param keyFields The key fields, note the transformation field is not set
     * @param secretFields The secret fields
     * @param nonKeyFields The non key fields
     * @param isProvisioned Is this a provisioned account
     *
     * @throws ImsException
     */
    public static void setPasswordAccount(TransactionContext txCtx, String imsId,
            AuthService authSvc, HashMap keyFields,
            HashMap secretFields, HashMap nonKeyFields,
            boolean isProvisioned)
            throws ImsException {

        // validate the parameters first
        validateStringInput(imsId);
        validateNullInput(authSvc);
        validateNullInput(keyFields);
        validateNullInput(secretFields);
        validateNullInput(nonKeyFields);

        Attribute attr = null;

        // Unlike createPasswordAccount there is no existence check and no policy update here; the
        // record is written whether or not one with the same key is already stored.
        attr = getPasswordAccountAttribute(imsId, authSvc, keyFields, secretFields, nonKeyFields, isProvisioned);

        // set the attribute
        TemplatedSyncDo syncDo = null;
        try {
            syncDo = (TemplatedSyncDo)doMgr.getDo(ImsDoType.TEMPLATED_SYNC, txCtx);
            // Same write path as createPasswordAccount, using the Attribute built by the shared
            // helper and the default locale.
            DataCatalog.setTemplatedAttribute(syncDo, attr, new CatalogParser(),
                    G11NUtils.getDefaultLocale());
        }
        catch(DataStoreException e) {
            throw new ImsDataStoreException(e);
        }

    }

    /**
     * Builds the record for a password account without touching the store. The key is adt_id and
     * auth_id followed by each key item, which carries an empty transformation attribute. The
     * value starts as a copy of the key and then gets each non-key item in template order. Secret
     * items come from secretFields as XML, from which the transformation and inner text are taken.
     * Other items come from nonKeyFields verbatim. Any value the template names that is missing
     * from its map throws INVALID_ACCOUNT_DATA_TEMPLATE.
     */
    private static Attribute getPasswordAccountAttribute(String imsId,
            AuthService authSvc, HashMap keyFields,
            HashMap secretFields, HashMap nonKeyFields,
            boolean isProvisioned)
            throws ImsException {

        String adtId = null;
        AccountDataTemplate adtObj = null;
        StorageTemplate stObj = null;
        String[] keyFieldIds = null;
        String keyValue = null;
        String dataValue = null;
        String value = null;
        String valueTemp = null;
        String transformation = null;
        Attribute attr = null;


        // there must be a password authentication service for the input authentication service
        Properties supportedAuthTypes = PolicyResolutionEngine.getSupportedAuthMechanisms(authSvc.getId());
        // The properties returned for this service must contain key "1"; otherwise
        // UNSUPPORTED_AUTH_MECHANISM is thrown, naming the service's display name.
        if ( !supportedAuthTypes.containsKey("1") ) {
            throw new ImsException(ResultCode.UNSUPPORTED_AUTH_MECHANISM,
                "Authentication service '" + authSvc.getDisplayName() + "' does not support authentication by password.");
        }

        // validate the key field values
        adtId = authSvc.getAdtId();
        adtObj = getAdt(adtId);
        // Looks up the storage template by the set of key field names; it throws if none exists,
        // so getTemplateId below is never called on null.
        stObj = getStorageTemplate(adtId);
        keyValue = XmlHelper.wrapXml("adt_id", null, adtId);
        keyValue = keyValue + XmlHelper.wrapXml("auth_id", null, authSvc.getId());
        // A single NameValue is reused for every wrapped field; its value is changed before each
        // wrapXml call, so the order of setValue and wrapXml in the loops matters.
        NameValue[] attributes = new NameValue[1];
        attributes[0] = new NameValue(TRANSFORMATION, EMPTY);
        keyFieldIds = adtObj.getKeyItemIds();
        for (int i = 0; i < keyFieldIds.length; i++) {
            value = (String)keyFields.get(keyFieldIds[i]);
            if (value == null) {
                throw new ImsException(ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                        "Account data item template not found for the account data template.");
            }
            // Key elements are appended in the order of getKeyItemIds, so the same inputs always
            // yield the same key string.
            keyValue = keyValue + XmlHelper.wrapXml(keyFieldIds[i], attributes, value);
        }

        // validate the non key field values
        dataValue = new String(keyValue);
        String[] nonKeyFieldIds = adtObj.getNonKeyItemIds();
        for (int i = 0; i < nonKeyFieldIds.length; i++) {
            // getAdit throws UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE if an item id is not cached, so
            // isSecret is never called on null.
            AccountDataItemTemplate aditObj = getAdit(nonKeyFieldIds[i]);
            value = null;
            if (aditObj.isSecret()) {
                valueTemp = (String)secretFields.get(nonKeyFieldIds[i]);
                if (valueTemp == null) {
                    throw new ImsException(ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                            "Account data item template not found for the account data template.");
                }
                // The secret value is itself XML; the transformation attribute of its password
                // element is carried over into the stored element's attribute.
                transformation = XmlHelper.getAttrValue(valueTemp, PASSWORD, TRANSFORMATION);
                attributes[0].setValue(transformation);
                // Only the text inside the secret XML is stored as the element body; parse errors
                // become UNEXPECTED_WARNING.
                value = getTextFromXml(valueTemp);
            }
            else { // get the value from the nonKeyFields
                valueTemp = (String)nonKeyFields.get(nonKeyFieldIds[i]);
                if (valueTemp == null) {
                    throw new ImsException(ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                            "Account data item template not found for the account data template.");
                }
                // Resets the shared attribute so a transformation taken from an earlier secret
                // item is not written onto this non-secret item.
                attributes[0].setValue(EMPTY);
                value = valueTemp;
            }
            dataValue = dataValue + XmlHelper.wrapXml(nonKeyFieldIds[i], attributes, value);
        }

        // set the attributes
        String attributeName = "account_data";
        // Provisioned accounts are kept under a separate attribute name; the existence check and
        // getNumOfAccounts read both names.
        if ( isProvisioned ) {
            attributeName = "provisioned_account_data";
        }
        attr = new Attribute(attributeName, "scp_user");
        attr.setEntityId(imsId);        
        attr.setKeyValue(keyValue);
        attr.setAttrValue(dataValue);
        // Create time is server time, and the record is marked live with deleted set to 0 so the
        // existence checks and account counts treat it as active.
        attr.setCreateTime(ServerInfo.getCurrentTime());
        attr.setDeleted(0);
        attr.setTemplated(true);
        attr.setTemplateId(stObj.getTemplateId());

        return attr;
    }

    /**
     * Remove an account data for an user. The user must be enrolled the given authentication service.
     *
     * @param txCtx
     * @param imsId
     * @param authSvc
     * @param keyFields The key fields, note the transformation field is not set
     * @param isProvisioned
     *
     * @throws ImsException
     */
    public static void removePasswordAccount(TransactionContext txCtx, String imsId, AuthService authSvc, HashMap keyFields,
            boolean isProvisioned) throws ImsException {

        // validate the input parameters first
        validateStringInput(imsId);
        // Non-key values are not needed here, because a record is found by its key alone.
        validateNullInput(authSvc);
        validateNullInput(keyFields);

        String adtId = null;
        AccountDataTemplate adtObj = null;
        String[] keyFieldIds = null;
        String keyValue = null;
        String dataValue = null;
        String value = null;

        // there must be a password authentication service for the input authentication service
        Properties supportedAuthTypes = PolicyResolutionEngine.getSupportedAuthMechanisms(authSvc.getId());
        // Same mechanism check as when building a record: the supported mechanisms must contain
        // key "1".
        if (!supportedAuthTypes.containsKey("1")) {
            throw new ImsException(ResultCode.UNSUPPORTED_AUTH_MECHANISM, "Authentication service '"
                    + authSvc.getDisplayName() + "' does not support authentication by password.");
        }

        // validate the key field values
        adtId = authSvc.getAdtId();
        adtObj = getAdt(adtId);

        StorageTemplate stObj = getStorageTemplate(adtId);
        // The key string is built exactly as getPasswordAccountAttribute builds it (adt_id,
        // auth_id, then key items with an empty transformation) so that it matches the stored
        // record.
        keyValue = XmlHelper.wrapXml("adt_id", null, adtId);
        keyValue = keyValue + XmlHelper.wrapXml("auth_id", null, authSvc.getId());
        NameValue[] attributes = new NameValue[1];
        attributes[0] = new NameValue(TRANSFORMATION, EMPTY);
        keyFieldIds = adtObj.getKeyItemIds();
        for (int i = 0; i < keyFieldIds.length; i++) {
            value = (String)keyFields.get(keyFieldIds[i]);
            if (value == null) {
                throw new ImsException(ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                        "Account data item template not found for the account data template.");
            }
            keyValue = keyValue + XmlHelper.wrapXml(keyFieldIds[i], attributes, value);
        }

        // the non key fields are not needed for removal
        dataValue = keyValue;

        // set the attributes
        Attribute attr = new Attribute("account_data", "scp_user");
        attr.setEntityId(imsId);
        attr.setKeyValue(keyValue);
        attr.setAttrValue(dataValue);
        attr.setCreateTime(ServerInfo.getCurrentTime());
        attr.setDeleted(1);
        attr.setTemplated(true);
        attr.setTemplateId(stObj.getTemplateId());

        Attribute provAttr = new Attribute("provisioned_account_data", "scp_user");
        provAttr.setEntityId(imsId);
        provAttr.setKeyValue(keyValue);
        provAttr.setAttrValue(dataValue);
        provAttr.setCreateTime(ServerInfo.getCurrentTime());
        provAttr.setDeleted(1);
        provAttr.setTemplated(true);
        provAttr.setTemplateId(stObj.getTemplateId());

        TemplatedSyncDo syncDo = null;
        try {
            syncDo = (TemplatedSyncDo)doMgr.getDo(ImsDoType.TEMPLATED_SYNC, txCtx);

            // delete the attribute
            CatalogParser cp = new CatalogParser();

            // Tracks whether the account_data delete found nothing, so that not-found is reported
            // only when neither name held the record.
            boolean accountDataNotFound = false;
            try {
                DataCatalog.deleteTemplatedAttribute(syncDo, attr, cp);
            }
            catch (ImsException e) {
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw e;
                } else {
                    accountDataNotFound = true;
                }
            }

            // If the account lives only in provisioned_account_data, the first delete sets the
            // flag and this one succeeds, so no error is raised; ACCOUNT_NOT_FOUND is thrown only
            // when both deletes report ENTRY_NOT_FOUND.
            try {
                DataCatalog.deleteTemplatedAttribute(syncDo, provAttr, cp);
            }
            catch (ImsException e) {
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw e;
                } else if (accountDataNotFound){
                    // both account_data and provisioned_account_data
                    // did not contain the data to be deleted
                    throw new ImsException(ResultCode.ACCOUNT_NOT_FOUND);
                }
            }            

            // Runs after both deletes so that the account count it uses no longer includes the
            // removed record.
            updatePwdInjectionPolicies(syncDo, imsId, authSvc, keyFields);

        }
        catch (DataStoreException e) {
            throw new ImsDataStoreException(e);
        }

    }

    /**
     * Get the value that is nested in a XML tag
     *
     * @param xmlString
     *
     * @return
     *
     * @throws ImsException
     */
    private static String getTextFromXml(String xmlString) throws ImsException {
        // Reads the text of the single node in the given XML string; I/O and SAX parse failures
        // are both reported as UNEXPECTED_WARNING with the cause attached.
        XmlHelper xmlHelper = new XmlHelper();
        String value = null;
        try {
            value = xmlHelper.getTextFromSingleNodeString(xmlString);
        }
        catch (IOException e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Error parsing XML.", e);
        }
        catch (SAXException e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Error parsing XML.", e);
        }

        return value;
    }

    /**
     * Get the account data template based on its Id from the cache.
     *
     * @param adtId
     *
     * @return
     *
     * @throws ImsException
     */
    private static AccountDataTemplate getAdt(String adtId) throws ImsException {

        AccountDataTemplate adtObj = null;

        // check to see if the adt can be found
        adtObj = adtCache.getTemplate(adtId);
        if (adtObj == null) {
            throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE, "Unknown account data template '"
                    + adtId + "'.");
        }

        return adtObj;
    }

    /**
     * Get the account data item template based on its Id from the cache.
     *
     * @param aditId
     *
     * @return
     *
     * @throws ImsException
     */
    private static AccountDataItemTemplate getAdit(String aditId) throws ImsException {

        AccountDataItemTemplate aditObj = null;

        // check to see if the adit can be found
        aditObj = aditCache.getTemplate(aditId);
        if (aditObj == null) {
            throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE, "Unknown account data item template '"
                    + aditId + "'.");
        }

        return aditObj;
    }

    /**
     * Get the storage template that can be used to save the account data list
     *
     * @param adtId
     *
     * @return
     */
    private static StorageTemplate getStorageTemplate(String adtId) throws ImsException {

        // The storage template is chosen by field names alone: adt_id, auth_id and the template's
        // key item ids. For a template with key items k1 and k2 the lookup set is {adt_id,
        // auth_id, k1, k2}, and because it is a set, repeated ids collapse.
        HashSet stKeyFieldIds = new HashSet();
        stKeyFieldIds.add("adt_id");
        stKeyFieldIds.add("auth_id");

        AccountDataTemplate adtObj = getAdt(adtId);
        String[] keys = adtObj.getKeyItemIds();
        for (int i = 0; i < keys.length; i++) {
            stKeyFieldIds.add(keys[i]);
        }

        StorageTemplate st = StorageTemplateInfo.getTemplate(stKeyFieldIds);
        // No storage template for that field set gives UNKNOWN_DATA_STORAGE_TEMPLATE.
        if (st == null) {
            throw new ImsException(ResultCode.UNKNOWN_DATA_STORAGE_TEMPLATE,
                    "Can not find storage template for account data template " + " with key field '" + adtId + "'.");
        }
        return st;
    }

    /**
     * Adjusts policies after an account removal. If the default-user policy names the removed
     * keys, that policy is deleted. Then, if live accounts remain and the default was removed, the
     * inject option is set to "3"; if none remain, the inject option policy is deleted. For
     * example, if two accounts exist and the default one is removed, the count becomes 1 and the
     * option is set to "3". If a non-default account is removed while others remain, nothing
     * changes.
     */
    private static void updatePwdInjectionPolicies(TemplatedSyncDo templatedSyncDo,
                    String imsId, AuthService authSvc, HashMap keyFields)  throws ImsException {


        Attribute defaultUserpolicy = getInjectDefaultUserPolicy(templatedSyncDo, imsId, authSvc);
        boolean defaultUserIsDeleted = false; // true if deleted user id is the default user id.
        if ( defaultUserpolicy != null ) {
            // is deleted user the same as the default user
            defaultUserIsDeleted = isDefaultUserIdDeleted(defaultUserpolicy, authSvc, keyFields);

        }
        // Deletion errors here are passed straight to the caller; there is no not-found handling,
        // because the policy was just read.
        if (defaultUserIsDeleted ) {
            // remove the default user policy, we won't check error
            DataCatalog.deleteTemplatedAttribute(templatedSyncDo, defaultUserpolicy, new CatalogParser());
        }

        // The count is taken after the account delete in removePasswordAccount, so it reflects the
        // remaining live records under both attribute names.
        int acctCount = getNumOfAccounts(templatedSyncDo, imsId, authSvc);
        if (acctCount > 0) {
            // set INJECT_OPTION policy
            if (defaultUserIsDeleted ) {
                Attribute policy = null;
                policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, "3");
                DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());
            }
        } else { // no password account left
            // delete INJECT_OPTION policy
            Attribute policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, "3");
            // A missing inject option policy is tolerated; other errors propagate.
            try {
                DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
            }
            catch(ImsException e) {
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {
                    throw e;
                }
            }
        }

    }

    /**
     * Removes the service-wide default-user policy and throws ACCOUNT_NOT_FOUND if none is live.
     * The inject option is then set to "3" while any live password account remains, or its policy
     * is deleted, with not-found tolerated, when none remain.
     */
    public static void removeDefaultUserForAuth(TemplatedSyncDo templatedSyncDo, String imsId,
                                AuthService authSvc) throws ImsException {

        Attribute defaultUserpolicy = getInjectDefaultUserPolicy(templatedSyncDo, imsId, authSvc);
        if ( defaultUserpolicy == null ) { // not found
            throw new ImsException(ResultCode.ACCOUNT_NOT_FOUND);
        }

        // remove the default user policy
        DataCatalog.deleteTemplatedAttribute(templatedSyncDo, defaultUserpolicy, new CatalogParser());

        int acctCount = getNumOfAccounts(templatedSyncDo, imsId, authSvc);
        if (acctCount > 0) {
            // set INJECT_OPTION policy
            Attribute policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, "3");
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());
        } else { // no password account left
            // delete INJECT_OPTION policy
            Attribute policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, "3");
            try {
                DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
            }
            catch(ImsException e) {
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {
                    throw e;
                }
            }
        }

    }


    /**
     * Same flow as removeDefaultUserForAuth but for the policies scoped to one application. The
     * account count is still taken per authentication service, not per application, so the
     * app-level inject option stays while the user has any live account for the service.
     */
    public static void removeDefaultUserForAppAuth(TemplatedSyncDo templatedSyncDo, String imsId,
                                AuthService authSvc, Application application) throws ImsException {

        Attribute defaultUserpolicy = getInjectDefaultUserPolicy(templatedSyncDo, imsId, authSvc, application);
        if ( defaultUserpolicy == null ) { // not found
            throw new ImsException(ResultCode.ACCOUNT_NOT_FOUND);
        }

        // remove the default user policy
        DataCatalog.deleteTemplatedAttribute(templatedSyncDo, defaultUserpolicy, new CatalogParser());

        int acctCount = getNumOfAccounts(templatedSyncDo, imsId, authSvc);
        if (acctCount > 0) {
            // set INJECT_OPTION policy
            Attribute policy = PasswordAccountPolicyGenerator.generateAppAuthInjectOptionPolicy(imsId, authSvc, application, "3");
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());
        } else { // no password account left
            // delete INJECT_OPTION policy
            Attribute policy = PasswordAccountPolicyGenerator.generateAppAuthInjectOptionPolicy(imsId, authSvc, application, "3");
            try {
                DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
            }
            catch(ImsException e) {
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {
                    throw e;
                }
            }
        }

    }


    // returns true if the default username is the same as the deleted username 
    private static boolean isDefaultUserIdDeleted(Attribute policyAttr, AuthService authSvc,
                                          HashMap keyFields)
                                        throws ImsException {
        // parse the xml string, get values for the keys
        String policyStr = CatalogParser.getTemplatedAttrString(policyAttr);
        NameValue[] keys = null;
        try {
            // Any failure while reading key ids or parsing the policy XML is caught and rethrown
            // as INVALID_POLICY_VALUE with the policy text, so the caller sees one error type for
            // a malformed policy.
            String[] keyIds = authSvc.getAccountKeyFieldIds();
            keys = new NameValue[keyIds.length];

            
            Document dom = XmlHelper.toXMLDom(policyStr);
            for (int i=0;i<keyIds.length;i++) {
                NameValue nameValTemp = new NameValue();
                keys[i] = nameValTemp; // must be preallocated
                keys[i].setName(keyIds[i]);
                String value = XmlHelper.getTextFromElement(dom, keyIds[i]);
                keys[i].setValue(value);
            } 
          
        } catch(Exception e) {
          throw new ImsException(ResultCode.INVALID_POLICY_VALUE, "Corrupt policy: \n"+policyStr, e);
        }
        
        // A service with no account key fields is reported as a corrupt policy rather than
        // matching vacuously.
        if (keys == null || keys.length == 0)
          throw new ImsException(ResultCode.INVALID_POLICY_VALUE, "Corrupt policy: \n"+policyStr);

        // check if the default user is the same user
        boolean result = true;
        for (int i=0;i<keys.length;i++) {
            // get the field template to determine if it is case sensitive
            AccountDataItemTemplate itemTemplate = aditCache.getTemplate(keys[i].getName());
            if (itemTemplate == null) {
              throw new ImsException(ResultCode.INVALID_POLICY_VALUE, "Can not find account data " +
                                      "item template '"+keys[i].getName()+"'");
            }
            String existingValue = (String)keyFields.get(keys[i].getName());
            if (itemTemplate.isCaseSensitive()) {
                result = result && XmlHelper.normalize(keys[i].getValue()).equals(existingValue);
            } else {
                result = result && XmlHelper.normalize(keys[i].getValue()).equalsIgnoreCase(existingValue);
            }
          
        } // end for all keys

        return result;
  }

  /**
   * Finds the live default-user policy for this service by policy id and eiid_auth, or returns
   * null when there is none.
   */
  public static Attribute getInjectDefaultUserPolicy(TemplatedSyncDo templatedSyncDo, String imsId,
                           AuthService authSvc)
                               throws ImsException { 
        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", "pid_auth_inject_user_default");
        searchKeys.put("eiid_auth", authSvc.getId());

        return getUserPolicy(templatedSyncDo, imsId, searchKeys);
  }

  /**
   * App-scoped variant: the policy id differs and eiid_app narrows the search to one application.
   */
  public static Attribute getInjectDefaultUserPolicy(TemplatedSyncDo templatedSyncDo, String imsId, 
                            AuthService authSvc, Application application)
                               throws ImsException { 
        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", "pid_app_auth_inject_user_default");
        searchKeys.put("eiid_auth", authSvc.getId());
        searchKeys.put("eiid_app", application.getId());

        return getUserPolicy(templatedSyncDo, imsId, searchKeys);
  }

  private static Attribute getUserPolicy(TemplatedSyncDo syncDo, String imsId, 
                        Hashtable searchKeys) throws ImsException {
        // The storage template is chosen by the search key names, so the two-key and three-key
        // searches above resolve to different templates.
        StorageTemplate stTemplate = StorageTemplateInfo.getTemplate(searchKeys.keySet());
        if (stTemplate==null) {
          throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Can not find storage "+
                                           "template for policy '" + (String)searchKeys.get("id") +
                                           "'");
        }

        Attribute[] policyAttrs = null;
        // Searches the user's policy_object records from epoch zero; ENTRY_NOT_FOUND is turned
        // into an empty list so it reads the same as no match.
        try {
            policyAttrs = DataCatalog.getTemplatedAttribUsingKey(syncDo, "policy_object",
                                                                "scp_user",
                                                                imsId, searchKeys,
                                                                stTemplate.getTemplateId(),
                                                                new java.sql.Date(0L));
        }
        catch(ImsException e) { // ignore if not found
            if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {
                throw e;
            }
            policyAttrs = new Attribute[0]; // empty list
        }
        // Zero matches or one deleted match gives null; more than one match is reported as
        // UNEXPECTED_WARNING naming the user and policy id; exactly one live match is returned.
        if (policyAttrs.length == 0) { // not found
          return null;
        } else if (policyAttrs.length > 1) {
          throw new ImsException(ResultCode.UNEXPECTED_WARNING, "IMS user'" + imsId +
                                  "' has more than one policy '" + (String)searchKeys.get("id") + "'");
        } else {
          Attribute policyAttr = policyAttrs[0];
          if (policyAttr.isDeleted()) {
              return null;
          } else {
              return policyAttr;
          }
        }
  }
       
    /**
     * Called after a new account is stored, so acctCount includes it. With more than one live
     * account the inject option is "3" and any default-user policy for these keys is deleted.
     * Otherwise the option is the service default from PolicyResolutionEngine and this account
     * becomes the default user. A count of 0 also takes the else branch.
     */
    public static void provisionPwdInjectionPolicies(TemplatedSyncDo templatedSyncDo, String imsId, 
                                      AuthService authSvc, HashMap keyFields) throws ImsException {

        int acctCount = getNumOfAccounts(templatedSyncDo, imsId, authSvc);

        String injectOption = null;
        NameValue[] keyArray = null;

        // Key values are read in the order of the service's account key field ids; a missing one
        // becomes a null value rather than an error.
        keyArray = getKeyFields(keyFields, authSvc.getAccountKeyFieldIds());

        if (acctCount > 1) {
            injectOption = "3";
            Attribute policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, injectOption);
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());

            // remove the old default user policies
            
            policy = PasswordAccountPolicyGenerator.generateDefaultUserPolicy(imsId, authSvc, keyArray);
            // The default-user policy is built from the new account's keys and deleted by that
            // identity; not-found is the usual outcome here and is ignored.
            try {
                DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
            }
            catch(ImsException e) {
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) { // ignore,expected
                        throw e;
                }
            }

        } else { // after adding username,password, user has only one password account
           injectOption = PolicyResolutionEngine.getDefaultPasswordInjectionOption(authSvc.getId());

            Attribute policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, injectOption);
            // Both policies are written with the default locale, in the same transaction as the
            // account write.
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());

            // set default user policy for the new user
            policy = PasswordAccountPolicyGenerator.generateDefaultUserPolicy(imsId, authSvc, keyArray);
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());
        }

    }


    /**
     * Sets the service-level inject option to "6" and the application-level option to
     * pwdEntryOption. The app default-user policy is kept only when pwdEntryOption is "1" or "2"
     * and deleted otherwise, with not-found tolerated. pwdEntryOption must not be null, since it
     * is dereferenced in the comparisons.
     */
    public static void setPwdInjectionPoliciesForAppAuth(TemplatedSyncDo templatedSyncDo, String imsId, 
                AuthService authSvc, Application app, HashMap keyFields, String pwdEntryOption) 
                                                             throws ImsException {

        Attribute policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, 
                                                                          "6");
        DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());

        policy = PasswordAccountPolicyGenerator.generateAppAuthInjectOptionPolicy(imsId, authSvc, app, pwdEntryOption);
        DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());

        // set default user policy for the password entry option
        NameValue[] keyArray = getKeyFields(keyFields, authSvc.getAccountKeyFieldIds());
        policy = PasswordAccountPolicyGenerator.generateDefaultUserPolicyForAppAuth(imsId, authSvc, app, keyArray);
        // keep the policy for options "1" and "2", remove it otherwise
        if (pwdEntryOption.equalsIgnoreCase("1") ||
            pwdEntryOption.equalsIgnoreCase("2")) {
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());
        } else { // remove it
            try {
                DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
            }
            catch(ImsException e) {
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) { // ignore,expected
                        throw e;
                }
            }
        }
    }

         
    /**
     * Service-level form of the method above: the inject option is set directly to pwdEntryOption,
     * and the default-user policy is kept for "1" or "2" and deleted otherwise, tolerating
     * not-found. pwdEntryOption must not be null.
     */
    public static void setPwdInjectionPoliciesForAuth(TemplatedSyncDo templatedSyncDo, String imsId, 
                AuthService authSvc, HashMap keyFields, String pwdEntryOption) 
                                           throws ImsException {

        Attribute policy = PasswordAccountPolicyGenerator.generateInjectOptionPolicy(imsId, authSvc, 
                                                                                         pwdEntryOption);
        DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());

        // set default user policy for the password entry option
        NameValue[] keyArray = getKeyFields(keyFields, authSvc.getAccountKeyFieldIds());
        policy = PasswordAccountPolicyGenerator.generateDefaultUserPolicy(imsId, authSvc, keyArray);
        // keep the policy for options "1" and "2", remove it otherwise
        if (pwdEntryOption.equalsIgnoreCase("1") ||
            pwdEntryOption.equalsIgnoreCase("2")) {
            DataCatalog.setTemplatedAttribute(templatedSyncDo, policy, new CatalogParser(), G11NUtils.getDefaultLocale());
        } else {
            try {
                DataCatalog.deleteTemplatedAttribute(templatedSyncDo, policy, new CatalogParser());
            }
            catch(ImsException e) {
                if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) { // ignore,expected
                        throw e;
                }
            }
        }
    }


    /**
     * Pairs each id with its value in keyMap, keeping the order of keyIds; an absent key yields a
     * NameValue with a null value, and an empty keyIds gives an empty array.
     */
    private static NameValue[] getKeyFields(HashMap keyMap, String[] keyIds) {
        NameValue[] result = new NameValue[keyIds.length];
        for (int i=0;i<keyIds.length;i++) {
            String curId = keyIds[i];
            String value = (String)keyMap.get(curId);
            result[i] = new NameValue(curId, value);
        }
        return result;
    }
 
    /**
     * Returns the number of valid password accounts for a user and an authentication service
     *
     * @param templatedSyncDo The data object to get the datastore connection
     * @param imsId Identifier of the IMS user
     * @param authSvc The authentication service
     *
     * @return  The number of active password account
     *
     * @throws ImsException
     */
    private static int getNumOfAccounts(TemplatedSyncDo templatedSyncDo,
                        String imsId, AuthService authSvc)  throws ImsException {

        // Both arrays start empty so a not-found lookup counts as zero records.
        Attribute[] attrs = new Attribute[0];
        Attribute[] provAttrs = new Attribute[0];
        String adtId = authSvc.getAdtId();

        // The storage template id comes from OtpAccountDataGenerator, derived from the template's
        // key field.
        String acctKeyFieldId = OtpAccountDataGenerator.getTheKeyFieldId(adtId);
        String stTemplateId = OtpAccountDataGenerator.getStorageTemplateId(acctKeyFieldId);
        
        Hashtable searchKeys = new Hashtable();

        // add auth id first
        searchKeys.put("auth_id", authSvc.getId() );
      
        try {
            attrs = DataCatalog.getTemplatedAttribUsingKey(templatedSyncDo,
                                "account_data",
                                    "scp_user",
                                    imsId, searchKeys, stTemplateId,
                                    new java.sql.Date(0L) );
        }
        catch(ImsException e) { // ignore if not found
            if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {
                    throw e;
            }
            attrs = new Attribute[0];
        }

        try {
              provAttrs = DataCatalog.getTemplatedAttribUsingKey(templatedSyncDo, 
                              "provisioned_account_data",
                                "scp_user",
                                imsId, searchKeys, stTemplateId,
                                new java.sql.Date(0L) );
        }
        catch(ImsException e) { // ignore if not found
            if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND ) {
                    throw e;
            }
            provAttrs = new Attribute[0];
        }


        // Counts records not flagged deleted across both attribute names. For example, two
        // account_data rows, one of them deleted, plus one live provisioned row give a count of 2.
        Attribute acctData = null;
        int acctCount = 0;
        // loop thru the list
        for (int i = 0; i < attrs.length; i++) {
            acctData = attrs[i];

            if (!acctData.isDeleted())
                acctCount++;
        }
        for (int i = 0; i < provAttrs.length; i++) {
            acctData = provAttrs[i];

            if (!acctData.isDeleted())
                acctCount++;
        }

        return acctCount;
    }

    /**
     * Validates the string input.
     *
     * @param input
     *
     * @throws ImsException
     */
    private static void validateStringInput(String input) throws ImsException {

        // check for null first
        if ((input == null) || (input.length() == 0)) {
            // Rejects both null and the empty string with BAD_INPUT_PARAMETERS.
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Input parameter is null or empty.");
        }
    }

    /**
     * Validates the object input.
     *
     * @param input
     *
     * @throws ImsException
     */
    private static void validateNullInput(Object input) throws ImsException {

        // check for null first
        if (input == null) {
            // Null check only; contents such as empty maps are not inspected here.
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Input parameter is null.");
        }
    }
}

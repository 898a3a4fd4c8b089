package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.data.TemplatedSyncDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * This class provides the methods for [re]generate otp account data.
 */
final class OtpAccountDataGenerator
{

    /**
     * Static helpers only, so the class cannot be instantiated.
     */
    private OtpAccountDataGenerator() {}

    /**
     *  Generate Attribute object with OTP account data in it.
     *
     *  @param imsId IMS ID of the OTP account data owner.
     *  @param authSvcId The OTP account data is generated for.
     *  @param appUserId User ID in the authentication service.
     *  @return Attribute object with OTP account info.
     *  @throws ImsException
     */
    public static Attribute generateOtpAccountData(String imsId, 
						   String authSvcId, 
						   String appUserId)
	throws ImsException
    {
	// All three ids are checked before any cache lookup. Null and empty values fail with the same
	// error code.
	if ((imsId == null) || (imsId.length() == 0)) {
	    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
				   "IMS ID is empty or null.");
	}

	if ((authSvcId == null) || (authSvcId.length() == 0)) {
	    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
				   "Authentication service ID is empty " +
				   "or null.");
	}

	if ((appUserId == null) || (appUserId.length() == 0)) {
	    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
				   "User ID is empty or null.");
	}

	// Check the username case in the authentication service.
	appUserId = 
	    OtpAccountDataManager.getUsernameInCorrectCase(appUserId,
							   authSvcId);

	// Get the OTP account data template id from the 
	// authentication service object.
	String adtId = getDefaultAdtId(authSvcId);

	// Get the key field ID from the OTP account data template.
	String acctKeyFieldId = getTheKeyFieldId(adtId);

	// Get the storage template ID.
	String stTemplateId = getStorageTemplateId(acctKeyFieldId);

	// Generate OTP attribute value.
	StringBuffer keyValBuff = new StringBuffer();
	// With adtId "a1", authSvcId "s1", key field "uid" and user "bob", this builds
	// "<adt_id>a1</adt_id>\n<auth_id>s1</auth_id>\n<uid transformation=\"\">bob</uid>\n".
	keyValBuff.append("<")
	    .append("adt_id")
	    .append(">")
	    .append(adtId)
	    .append("</")
	    .append("adt_id")
	    .append(">\n");
	keyValBuff.append("<")
	    .append("auth_id")
	    .append(">")
	    .append(authSvcId)
	    .append("</")
	    .append("auth_id")
	    .append(">\n");
	// The template's key field id is used as the element name itself.
	keyValBuff.append("<")
	    .append(acctKeyFieldId)
	    .append(" transformation=\"\">")
	    .append(appUserId)
	    .append("</")
	    .append(acctKeyFieldId)
	    .append(">\n");
	String keyValue = keyValBuff.toString();
	// The stored data value is the same string as the key value.
	String dataValue = keyValue;

	// Construct the attribute object.
	Attribute attr = new Attribute("otp_account_data", 
				       "scp_user");
	attr.setEntityId(imsId);
	attr.setKeyValue(keyValue);
	attr.setAttrValue(dataValue);
	attr.setCreateTime(ServerInfo.getCurrentTime());
	attr.setDeleted(0);
	attr.setTemplated(true);
	attr.setTemplateId(stTemplateId);

	return attr;

    } /* generateOtpAccountData */

    /**
     *  Get the storage template ID of a specified key field.
     *
     *  @param acctKeyFieldId One of the account data key field.
     *  @return Storage template ID.
     *  @throws ImsException
     */
    public static String getStorageTemplateId(String acctKeyFieldId)
	throws ImsException
    {
	// The storage template is looked up by this set of field ids, so order does not matter. If
	// acctKeyFieldId is "adt_id" or "auth_id", the set holds only two entries.
	Set stKeyFieldIds = new HashSet();
	stKeyFieldIds.add("adt_id");
	stKeyFieldIds.add("auth_id");
	stKeyFieldIds.add(acctKeyFieldId);

	StorageTemplate st =
	    StorageTemplateInfo.getTemplate(stKeyFieldIds);
	// null means no storage template has exactly this key set.
	if (st == null) {
	    throw new ImsException(ResultCode.UNKNOWN_DATA_STORAGE_TEMPLATE,
				   "Can not find storage template for " +
				   "account data template  " +
				   "with key field '" +
				   acctKeyFieldId +
				   "'.");
	}

	String stTemplateId = st.getTemplateId();

	return stTemplateId;

    } /* end of method getStorageTemplateId() */

    /**
     *  Get the key field ID from the OTP account data template.
     *
     *  @param adtId OTP account data template ID.
     *  @return Key field ID.
     *  @throws ImsException
     */
    public static String getTheKeyFieldId(String adtId)
	throws ImsException
    {
	// Get the template object.
	AccountDataTemplateCache templateCache =
	    AccountDataTemplateCache.getInstance();
	AccountDataTemplate adt = templateCache.getTemplate(adtId);
	if (adt == null) {
	    throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
				   "Unknown account data template '" +
				   adtId + "'.");
	}
	    
	// Get the key fields from the template.
	String[] acctKeyFieldIds = adt.getKeyItemIds();
	// Templates with zero or several key items are rejected, because generateOtpAccountData writes
	// one key element only.
	if (acctKeyFieldIds.length != 1) {
	    throw new ImsException(ResultCode.UNMATCHED_ACCOUNT_DATA_TEMPLATE,
				   "The account data template should have " +
				   "exactly one key fields.");
	}
	String acctKeyFieldId = acctKeyFieldIds[0];

	return acctKeyFieldId;

    } /* end of method getTheKeyFieldId() */

    /**
     *  Get the default OTP account data template ID from the
     *  authentication service.
     *
     *  @param authSvcId Authentication service ID.
     *  @return OTP account data template ID.
     *  @throws ImsException
     */
    public static String getDefaultAdtId(String authSvcId)
	throws ImsException
    {
	// Find authentication service object.
	AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
	AuthService authSvc = authSvcCache.getAuthService(authSvcId);
	if (authSvc == null) {
	    throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
				   "Unknown authentication service with ID " +
				   "'" +authSvcId + "'");
	}

	// Get the default account data template.
	return authSvc.getAdtId();

    } /* end of method getDefaultAdtId() */

    /**
     *  Save the <strong>OTP</strong> account data to database.
     *
     *  @param syncDo TemplatedSyncDo object.
     *  @param otpData <strong>OTP</strong> account data need to be saved.
     *  @throws ImsException
     */
    public static void saveOtpAccountDataToDb(TemplatedSyncDo syncDo, 
					      Attribute otpData)
	throws ImsException
    {
	// Uses the default locale from G11NUtils, not one supplied by the caller.
	DataCatalog.setTemplatedAttribute(syncDo, 
					  otpData, 
					  new CatalogParser(), 
					  G11NUtils.getDefaultLocale());
    } /* end of method saveOtpAccountDataToDb() */

} /* end of class OtpAccountDataGenerator */

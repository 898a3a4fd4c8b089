/*
 * Builds an authentication service definition through setters, then writes it to the IMS DB as one
 * templated "authenticator" attribute under this server's scp_ims entity and refreshes the shared
 * AuthServiceCache. Callers set fields on the held AuthService first, then call
 * createNewServiceInImsDb or updateServiceInImsDb. Both methods run selfCheck, ask the cache
 * whether the ID already exists, serialize the definition into the XML form that AuthServiceParser
 * reads back, store it, and update the cache. Create requires the ID to be absent, and update
 * requires it to be present.
 */
package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Define authentication service to IMS DB. 
 *
 */
public class AuthServiceGenerator {


  /**
   * The definition being assembled: every setter writes into it, and the DB write and cache update
   * both use its state at the moment they are called.
   */
  private AuthService authSvc = null;


  public AuthServiceGenerator() {

    authSvc = new AuthService();
  }


  public void setId(String pId) {

    authSvc.setId(pId);
  }



  public void setDisplayName(String pDisplayName) {

    authSvc.setDisplayName(pDisplayName);
  }


  public void setDescription(String pDescription) {

    authSvc.setDescription(pDescription);
  }


  public void addMoniker(String monikerType, ArrayList monikerList) {

    authSvc.addMoniker(monikerType, monikerList);
  }


  /**
   * The template ID is validated against AccountDataTemplateCache before it is stored, so for an
   * unknown ID the field is left unchanged and UNKNOWN_ACCOUNT_DATA_TEMPLATE is thrown.
   */
  public void setAdtId(String pAdtId)
  throws ImsException {

    AccountDataTemplateCache cache = AccountDataTemplateCache.getInstance();
    if (cache.getTemplate(pAdtId) == null) {

      throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
          "Unknown account data template '"
          + pAdtId
          + "'.");
    }
    authSvc.setAdtId(pAdtId);
  }
  
  
  /**
   * Associate the authentication service with a Windows domain.
   */
  
  public void setDomain(String domain) {
	  authSvc.setDomain(domain);
  }



  /**
   * Create a new authentication service in IMS DB.
   *
   * @throws ImsException
   *         If there is anyproblem to create the new authentication
   *         service in IMS DB.
   */
  public void createNewServiceInImsDb()
  throws ImsException {

    /* Check if the authentication service is properly defined. */
    authSvc.selfCheck();

    /* Check if it is already defined. */
    boolean svcAlreadyDefined = false;
    // Existence is decided by the cache lookup in checkIfAuthSvcIsDefined, which also counts an
    // entry that exists but fails to parse as defined.
    svcAlreadyDefined = checkIfAuthSvcIsDefined();
    if (svcAlreadyDefined) {

      throw new ImsException(ResultCode.AUTH_SERVICE_ALREADY_DEFINED,
          "Authentication service with ID '"
          + authSvc.getId()
          + " is already defined.");
    }

    /* Set the authentication service to DB. */
    setAuthSvcToDb();

    /* Update cache. */
    AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
    // The cache is updated only after setAuthSvcToDb returns, so a failed write throws before this
    // point and leaves the cache unchanged.
    authSvcCache.updateCache(authSvc);
  }

  /**
   * Update an existing authentication service in IMS DB.
   *
   * @throws ImsException
   *         If there is anyproblem to update the authentication
   *         service in IMS DB.
   */
  public void updateServiceInImsDb()
  throws ImsException {

    /* Check if the authentication service is properly defined. */
    authSvc.selfCheck();

    /* Check if it is already defined. */
    boolean svcAlreadyDefined = false;
    svcAlreadyDefined = checkIfAuthSvcIsDefined();
    // Update needs a prior definition; because an unparsable entry counts as defined, update can
    // overwrite a broken stored entry.
    if (!svcAlreadyDefined) {

      throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
          "Authentication service with ID '"
          + authSvc.getId()
          + " is not defined.");
    }

    /* Set the authentication service to DB. */
    setAuthSvcToDb();

    /* Update cache. */
    AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
    authSvcCache.updateCache(authSvc);
  }


  /**
   * The key holds only the id element, and the value repeats that key followed by a value block.
   * For example, ID "corp" gives the key "<id>corp</id>\n". The display name, description, moniker
   * types and values, and extra info ids and values pass through XmlHelper.normalize.
   */
  private Attribute getAuthServiceAttribute() {

    String keyStr = "<id>"
      + authSvc.getId() + "</id>\n";

    String valueStr = keyStr;
    valueStr = valueStr + "<value>\n";
    valueStr = valueStr + "  <disp_name>" + XmlHelper.normalize(authSvc.getDisplayName())
      + "</disp_name>\n";
    if (authSvc.getDescription() != null) {

      valueStr = valueStr + "  <description>" + XmlHelper.normalize(authSvc.getDescription())
        + "</description>\n";
    } else {
      valueStr = valueStr + "  <description/>";
    }
    // Hashtable enumeration order is not defined, so the order of the monikers groups in the
    // stored XML can vary; the parser reads every group regardless of order.
    Hashtable monikers = authSvc.getMonikers();
    Enumeration monikerTypes = monikers.keys();
    while (monikerTypes.hasMoreElements()) {

      String monikerType = (String)monikerTypes.nextElement();
      ArrayList monikerList = (ArrayList)monikers.get(monikerType);
      valueStr = valueStr + "  <monikers type=\"" + XmlHelper.normalize(monikerType) + "\">\n";
      for (int i = 0; i < monikerList.size(); i++) {

        // String.valueOf writes each list entry through toString, and a null entry becomes the
        // text "null".
        valueStr = valueStr + "    <moniker>" + XmlHelper.normalize(String.valueOf(monikerList.get(i)))
          + "</moniker>\n";
      }
      valueStr = valueStr + "  </monikers>\n";
    }

    valueStr = valueStr + "  <account_data_template_id>" + authSvc.getAdtId()
      + "</account_data_template_id>\n";

    /* Extra information. */
    Hashtable extraInfos = authSvc.getExtraInfos();
    // The extra_info block is omitted when there are no items, and the parser then simply finds no
    // extra_info_item elements.
    if (extraInfos.size() > 0) {

      valueStr = valueStr + "  <extra_info>\n";

      Enumeration itemIds = extraInfos.keys();
      String oneId = null;
      String oneValue = null;
      while (itemIds.hasMoreElements()) {

        oneId = (String)itemIds.nextElement();
        oneValue = (String)extraInfos.get(oneId);

        valueStr = valueStr + "    <extra_info_item id=\"" + XmlHelper.normalize(oneId) + "\">"
          + XmlHelper.normalize(oneValue) + "</extra_info_item>\n";
      }

      valueStr = valueStr + "  </extra_info>\n";
    }

    valueStr = valueStr + "</value>\n";

    // The attribute type, entity type and template ID match those that AuthServiceDbLoader queries
    // with; setDeleted(0) marks the entry live so that the loaders do not skip it.
    Attribute attr = new Attribute("authenticator", "scp_ims");
    attr.setEntityId(ServerInfo.getImsServerId());
    attr.setKeyValue(keyStr);
    attr.setAttrValue(valueStr);
    attr.setCreateTime(ServerInfo.getCurrentTime());
    attr.setDeleted(0);

    attr.setTemplated(true);
    attr.setTemplateId("storage_template_id_value_pair");
    return attr;
  }



  /**
   * The single attribute is written with a context that maps scp_ims to this server's ID; a
   * nonzero result code is thrown as the ImsException's own error code.
   */
  private void setAuthSvcToDb()
  throws ImsException {

    Attribute attr = getAuthServiceAttribute();

    Attribute[] attrs = new Attribute[1];
    attrs[0] = attr;

    HashMap context = new HashMap();
    context.put("scp_ims", ServerInfo.getImsServerId());
    int resultCode = DataCatalog.setAttributes(attrs,
        context, false, G11NUtils.getDefaultLocale());

    if (resultCode != 0) {

      throw new ImsException(resultCode,
          "Can not set authentication service with ID '"
          + authSvc.getId());
    }
  }



  /**
   * Returns true when the cache yields the service or reports INVALID_AUTH_SERVICE, and false on
   * UNKNOWN_AUTH_SERVICE; any other error propagates to the caller.
   */
  private boolean checkIfAuthSvcIsDefined()
  throws ImsException {

    boolean svcAlreadyDefined;

    AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
    try {
      authSvcCache.getAuthService(authSvc.getId());
      svcAlreadyDefined = true;
    } catch (ImsException ie) {

      if (ie.getErrorCode() == ResultCode.UNKNOWN_AUTH_SERVICE) {

        svcAlreadyDefined = false;
      } else if (ie.getErrorCode() == ResultCode.INVALID_AUTH_SERVICE) {

        svcAlreadyDefined = true;
      } else {

        throw ie;
      }
    }

    return svcAlreadyDefined;
  }
}

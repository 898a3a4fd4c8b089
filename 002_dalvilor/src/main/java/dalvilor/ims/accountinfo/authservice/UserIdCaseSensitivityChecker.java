package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.accountinfo.templates.AccountDataItemTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 * A class to get whether UserIDs are case sensitive in some authentication
 * service.
 *
 */
public final class UserIdCaseSensitivityChecker {


  private UserIdCaseSensitivityChecker() { }

  /**
   * Per-ID cache of answers. It is only ever added to, so the first answer for an ID is reused for
   * the life of the class.
   */
  private static Hashtable caseSensitivityMap = new Hashtable();


  /**
   * The method to check and return if UserIDs for the given authentication
   * service are case sensitive.
   *
   * @param authSvcId   ID of an authentication service.
   * @return true if UserIDs are case sensitive; else false.
   * @throws ImsException   If the authentication service is not found or
   * is not properly defined.
   */
  public static boolean isUserIdCaseSensitive(String authSvcId)
  throws ImsException {

    // A Hashtable lookup with a null ID throws NullPointerException.
    Boolean caseSensitivity = (Boolean)caseSensitivityMap.get(authSvcId);
    if (caseSensitivity != null) {

      return caseSensitivity.booleanValue();
    }

    // Failures throw before the put, so an ID that failed is checked again on the next call.
    caseSensitivity = new Boolean(checkUserIdCaseSensitivity(authSvcId));
    caseSensitivityMap.put(authSvcId, caseSensitivity);
    return caseSensitivity.booleanValue();
  }


  private static boolean checkUserIdCaseSensitivity(String authSvcId)
  throws ImsException {

    /* Get the authentication service from cache. */
    AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
    AuthService authSvc = authSvcCache.getAuthService(authSvcId);
    if (authSvc == null) {

      throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
          "Unknown authentication service with"
          + " ID '" + authSvcId + "'.");
    }

    String[] keyFieldIds = authSvc.getAccountKeyFieldIds();
    // Services with zero or several key fields are rejected, because the answer comes from the
    // item template of the single key field.
    if (keyFieldIds.length != 1) {

      throw new ImsException(ResultCode.UNMATCHED_ACCOUNT_DATA_TEMPLATE,
          "This method only handles authentication service "
          + "with one key field. But '" + authSvcId + "'"
          + " has " + keyFieldIds.length + " key fields.");
    }

    String theKeyFieldId = keyFieldIds[0];
    AccountDataItemTemplateCache itemTemplateCache =
      AccountDataItemTemplateCache.getInstance();
    AccountDataItemTemplate itemTemplate =
      itemTemplateCache.getTemplate(theKeyFieldId);
    if (itemTemplate == null) {

      throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE,
          "Unknown account data item template"
          + " with ID '" + theKeyFieldId + "'.");
    }

    return itemTemplate.isCaseSensitive();
  }
}

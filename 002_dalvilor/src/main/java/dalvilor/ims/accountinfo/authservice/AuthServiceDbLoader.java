package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The implementation of AuthServiceLoader to load authentication services
 * from IMS DB.
 *
 */
public class AuthServiceDbLoader implements AuthServiceLoader {


  /**
   * Fixed time value passed to every catalog read in this class.
   */
  private static final Date THE_EPOCH = new Date(0);

  private static Logger logger = Logger
      .getLogger(AuthServiceDbLoader.class.getName());

  
  /**
   * Construct the AuthService object by the given authentication service
   * ID.
   * 
   * @param id
   *        ID of the service to get.
   * @return AuthService object.
   * @throws ImsException
   *         If there is any problem.
   */
  public AuthService loadAuthService(String id)
      throws ImsException {

    // Null and empty IDs are rejected before any catalog lookup is made.
    if (id == null || id.length() == 0) {

      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
          "Authentication service ID can not be empty or null.");
    } //end if id is empty or null

    Attribute[] authSvcs = null;
    Hashtable searchKeys = new Hashtable();
    searchKeys.put("id", id);
    try {
      authSvcs = DataCatalog.getTemplatedAttribUsingKey(
          "authenticator", "scp_ims",
          ServerInfo.getImsServerId(), searchKeys,
          "storage_template_id_value_pair",
          THE_EPOCH, G11NUtils.getDefaultLocale());

    } catch (ImsException ie) {

      // This one catalog error is reported with the same code and message as a null result, so
      // callers see one outcome for both. Any other error passes through unchanged.
      if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {

        throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
            "Can not load the authentication service with"
            + "ID " + id);
      }
      throw ie;
    }

    if (authSvcs == null) {

      throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
          "Can not load the authentication service with"
          + "ID " + id);
    }

    // Anything but exactly one match, including zero, fails with this code.
    if (authSvcs.length != 1) {

      throw new ImsException(ResultCode.UNEXPECTED_WARNING,
          "Find more than one authentication services "
          + "with ID: '" + id + "'");
    }
    // A record flagged as deleted is reported with the same code as one that cannot be loaded,
    // instead of being returned.
    if (authSvcs[0].isDeleted()) {

      throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
          "Authentication service with"
          + "ID '" + id
          + "' is already deleted.");
    }

    String authSvcStr = CatalogParser.getTemplatedAttrString(authSvcs[0]);
    return AuthServiceParser.getAuthService(authSvcStr);
  }



  /**
   * Construct AuthService objects used in this IMS server.
   *
   * @return an array of AuthService objects. If there is no authentication
   * service defined in this IMS server, then an empty array will be returned.
   * @throws ImsException
   *         If there is any problem when getting the authentication service
   *         definitions.
   */
  public AuthService[] loadAllAuthServices() throws ImsException {

    /* Get the authSvcStr list from IMS DB. */
    Attribute[] authSvcAttrs = null;
    try {
      authSvcAttrs = DataCatalog.getAttribute(
          "authenticator", "scp_ims",
          ServerInfo.getImsServerId(), THE_EPOCH, G11NUtils.getDefaultLocale());
    } catch (ImsException ie) {

      // This catalog error becomes an empty result, matching the documented empty-array return.
      // Other errors propagate.
      if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {

        authSvcAttrs = new Attribute[0];
      } else {
        throw ie;
      }
    }

    ArrayList authSvcList = new ArrayList();

    /* Construct the AuthService objects. */
    Attribute attr = null;
    String authSvcStr = null;
    AuthService authSvc = null;
    for (int i = 0; i < authSvcAttrs.length; i++) {

      attr = authSvcAttrs[i];
      // Deleted entries are skipped and never reach the result.
      if (attr.isDeleted()) { continue; }
      authSvcStr = CatalogParser.getTemplatedAttrString(attr);
      // A malformed definition is logged and dropped so the remaining services still load.
      try {
        authSvc = AuthServiceParser.getAuthService(authSvcStr);
        authSvcList.add(authSvc);
      } catch (ImsException ie) {
        logger.log(Level.WARNING,
            "One authentication service is not properly defined.",
            ie);
      }
    }

    // The array is sized to the list, so toArray fills it in place and the cast to AuthService[]
    // holds.
    AuthService[] authSvcArray = new AuthService[authSvcList.size()];
    return (AuthService[])authSvcList.toArray(authSvcArray);
  }
}

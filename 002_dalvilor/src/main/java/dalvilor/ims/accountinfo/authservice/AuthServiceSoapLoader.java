package dalvilor.ims.accountinfo.authservice;

import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

/**
 * The implementation of AuthServiceLoader to load authentication services
 * from the IMS server through the SOAP download service.
 *
 */
public class AuthServiceSoapLoader implements AuthServiceLoader {


  private DownloadService downloadService = null;


  private static Logger logger = Logger
      .getLogger(AuthServiceSoapLoader.class.getName());


  /**
   * Constructor using the given download service.
   */
  public AuthServiceSoapLoader(DownloadService dService) {

    downloadService = dService;
  }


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

    ResultMessage res = null;
    try {
      res = downloadService.getAuthenticationService(id);
    } catch (RemoteException re) {

      // Remote failures are wrapped in ImsException, so callers handle one exception type.
      throw new ImsException(ResultCode.UNEXPECTED_WARNING,
      "Can not invoke IMS service.",
      re);
    } // end try

    if (res.getResultCode() != 0) {

      // A nonzero result code is passed through with the server's result string as the message. On
      // success that string is the XML definition.
      throw new ImsException(res.getResultCode(), res.getResultString());
    }

    // The parser rejects a null or empty string with its own code.
    return AuthServiceParser.getAuthService(res.getResultString());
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


    /* Get the authSvcStr list from the IMS server. */
    ResultArrayMessage res = null;
    try {
      res = downloadService.getAllAuthenticationServices();
    } catch (RemoteException re) {

      throw new ImsException(ResultCode.UNEXPECTED_WARNING,
      "Can not invoke IMS service.",
      re);
    } // end try

    if (res.getResultCode() != 0) {

      String[] resMsgs = res.getResultStringArray();
      String errorMsg = "";
      // Only a single-entry string array becomes the error message. Otherwise the message is
      // empty.
      if (resMsgs != null && resMsgs.length == 1) {

        errorMsg = resMsgs[0];
      }

      throw new ImsException(res.getResultCode(), errorMsg);
    }

    String[] authServiceStrs = res.getResultStringArray();
    ArrayList allAuthSvcs = new ArrayList();

    // A definition that fails to parse is logged with its full text and skipped, so the rest still
    // load.
    for (int i = 0; i < authServiceStrs.length; i++) {
      try {
        AuthService aS = AuthServiceParser
           .getAuthService(authServiceStrs[i]);
        allAuthSvcs.add(aS);
      } catch (ImsException e) {
        logger.log(Level.WARNING, "Authentication service : "
                + authServiceStrs[i] + " not defined properly", e);
      }
    }

    AuthService[] authSvcsArr = new AuthService[allAuthSvcs.size()];
    return (AuthService[])allAuthSvcs.toArray(authSvcsArr); 
  }
}

package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.result.ImsException;

/**
 * The interface should be implemented to load information for
 * authentication service.
 *
 */
public interface AuthServiceLoader {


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
      throws ImsException;


  /**
   * Construct AuthService objects used in this IMS server.
   *
   * @return an array of AuthService objects. If there is no authentication
   * service defined in this IMS server, then an empty array will be returned.
   * @throws ImsException
   *         If there is any problem when getting the authentication service
   *         definitions.
   */
  public AuthService[] loadAllAuthServices() throws ImsException;
}

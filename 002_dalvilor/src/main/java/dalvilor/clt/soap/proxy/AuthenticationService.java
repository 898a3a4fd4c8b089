/*
 * Locator contract for Authentication stubs; SoapClient finds the URL-taking getter by reflection,
 * so its name and single URL parameter must keep this form.
 */
package dalvilor.clt.soap.proxy;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface AuthenticationService extends Service
{
    String getDalvilorImsServiceAuthenticationAddress();
    public Authentication getDalvilorImsServiceAuthentication() throws ServiceException;
    public Authentication getDalvilorImsServiceAuthentication( java.net.URL portAddress )
        throws ServiceException;
}

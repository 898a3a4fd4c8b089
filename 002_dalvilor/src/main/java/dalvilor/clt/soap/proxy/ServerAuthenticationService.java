/*
 * Factory contract for the authentication port: it exposes the default address and returns a proxy
 * bound either to that address or to a URL the caller supplies.
 */
package dalvilor.clt.soap.proxy;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ServerAuthenticationService extends Service {

    public java.lang.String getDalvilorImsServiceServerAuthenticationAddress();

    public  ServerAuthentication getDalvilorImsServiceServerAuthentication() throws ServiceException;

    public  ServerAuthentication getDalvilorImsServiceServerAuthentication(URL portAddress) throws ServiceException;
}

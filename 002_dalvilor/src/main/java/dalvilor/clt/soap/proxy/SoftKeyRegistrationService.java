/*
 * Factory contract for the SoftKeyRegistration port, supplying its default address and proxies
 * bound to that address or to a caller-given URL.
 */
package dalvilor.clt.soap.proxy;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface SoftKeyRegistrationService extends Service {
    public java.lang.String getDalvilorImsServiceSoftKeyRegistrationAddress();

    public SoftKeyRegistration getDalvilorImsServiceSoftKeyRegistration() throws ServiceException;

    public SoftKeyRegistration getDalvilorImsServiceSoftKeyRegistration(URL portAddress) throws ServiceException;
}

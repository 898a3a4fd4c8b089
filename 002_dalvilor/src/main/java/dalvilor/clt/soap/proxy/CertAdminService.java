/*
 * Locator contract for CertAdmin stubs, giving the default address and a getter for either that
 * address or a URL the caller supplies.
 */
package dalvilor.clt.soap.proxy;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface CertAdminService extends Service
{
    String getDalvilorImsServiceCertAdminAddress();
    public CertAdmin getDalvilorImsServiceCertAdmin() throws ServiceException;
    public CertAdmin getDalvilorImsServiceCertAdmin( java.net.URL portAddress )
        throws ServiceException;
}

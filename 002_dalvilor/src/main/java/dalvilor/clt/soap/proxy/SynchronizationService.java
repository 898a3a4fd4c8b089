/*
 * Factory contract for the Synchronization port, supplying its default address and proxies bound
 * to that address or to a given URL.
 */
package dalvilor.clt.soap.proxy;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface SynchronizationService extends Service {
    public java.lang.String getDalvilorImsServiceSynchronizationAddress();

    public Synchronization getDalvilorImsServiceSynchronization()
        throws ServiceException;

    public Synchronization getDalvilorImsServiceSynchronization(URL portAddress)
        throws ServiceException;
}

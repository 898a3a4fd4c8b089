/*
 * Lookup contract for GlobalDataSynchronization clients: one method returns the default endpoint
 * address, the other two return a stub for that address or for a URL the caller supplies.
 */
package dalvilor.clt.soap.proxy;

public interface GlobalDataSynchronizationService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceGlobalDataSynchronizationAddress();

    public dalvilor.clt.soap.proxy.GlobalDataSynchronization getDalvilorImsServiceGlobalDataSynchronization() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.GlobalDataSynchronization getDalvilorImsServiceGlobalDataSynchronization(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

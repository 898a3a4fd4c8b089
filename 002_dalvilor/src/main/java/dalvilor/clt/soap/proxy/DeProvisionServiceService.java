/*
 * Contract met by the DeProvisionService locator, which exposes its default address and builds
 * DeProvisionService stubs for the default or a given endpoint.
 */
package dalvilor.clt.soap.proxy;

public interface DeProvisionServiceService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceDeProvisionServiceAddress();

    public dalvilor.clt.soap.proxy.DeProvisionService getDalvilorImsServiceDeProvisionService() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.DeProvisionService getDalvilorImsServiceDeProvisionService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

/*
 * Contract for the provisioning locator: it reports the default endpoint address and produces a
 * ProvisioningService stub for that address or for a URL the caller chooses.
 */
package dalvilor.clt.soap.proxy;

public interface ProvisioningServiceService extends javax.xml.rpc.Service {
    public String getDalvilorImsServiceProvisioningServiceAddress();

    public ProvisioningService getDalvilorImsServiceProvisioningService() throws javax.xml.rpc.ServiceException;

    public ProvisioningService getDalvilorImsServiceProvisioningService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

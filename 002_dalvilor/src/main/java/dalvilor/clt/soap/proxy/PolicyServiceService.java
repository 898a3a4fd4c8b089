/*
 * Contract that the policy locator implements: it reports the default endpoint address and returns
 * a stub for that address or for a URL the caller supplies.
 */
package dalvilor.clt.soap.proxy;

public interface PolicyServiceService extends javax.xml.rpc.Service {
    public String getDalvilorImsServicePolicyServiceAddress();

    public PolicyService getDalvilorImsServicePolicyService() throws javax.xml.rpc.ServiceException;

    public PolicyService getDalvilorImsServicePolicyService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

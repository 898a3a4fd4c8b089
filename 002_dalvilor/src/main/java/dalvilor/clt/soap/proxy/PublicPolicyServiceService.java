/*
 * Contract for the public policy locator: it gives the endpoint address and a PublicPolicyService
 * stub for that address or for a URL the caller passes.
 */
package dalvilor.clt.soap.proxy;

public interface PublicPolicyServiceService extends javax.xml.rpc.Service {
    public String getDalvilorImsServicePublicPolicyServiceAddress();

    public PublicPolicyService getDalvilorImsServicePublicPolicyService() throws javax.xml.rpc.ServiceException;

    public PublicPolicyService getDalvilorImsServicePublicPolicyService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

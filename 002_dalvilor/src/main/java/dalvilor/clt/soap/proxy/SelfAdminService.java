/*
 * Declares the JAX-RPC service that yields SelfAdmin proxies, from its stored address or a
 * caller-supplied URL.
 */
package dalvilor.clt.soap.proxy;

public interface SelfAdminService extends javax.xml.rpc.Service {
    public String getDalvilorImsServiceSelfAdminAddress();

    public SelfAdmin getDalvilorImsServiceSelfAdmin() throws javax.xml.rpc.ServiceException;

    public SelfAdmin getDalvilorImsServiceSelfAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

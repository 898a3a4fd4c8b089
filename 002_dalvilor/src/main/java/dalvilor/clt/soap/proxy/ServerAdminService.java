/*
 * Declares the JAX-RPC service that yields ServerAdmin proxies, from its stored address or a
 * caller-supplied URL.
 */
package dalvilor.clt.soap.proxy;

public interface ServerAdminService extends javax.xml.rpc.Service {
    public String getDalvilorImsServiceServerAdminAddress();

    public ServerAdmin getDalvilorImsServiceServerAdmin() throws javax.xml.rpc.ServiceException;

    public ServerAdmin getDalvilorImsServiceServerAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

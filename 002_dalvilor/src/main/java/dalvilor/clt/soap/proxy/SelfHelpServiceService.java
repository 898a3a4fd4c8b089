/*
 * Declares the JAX-RPC service that yields SelfHelpService proxies, from its stored address or a
 * caller-supplied URL.
 */
package dalvilor.clt.soap.proxy;

public interface SelfHelpServiceService extends javax.xml.rpc.Service {
    public String getDalvilorImsServiceSelfHelpServiceAddress();

    public SelfHelpService getDalvilorImsServiceSelfHelpService() throws javax.xml.rpc.ServiceException;

    public SelfHelpService getDalvilorImsServiceSelfHelpService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

/*
 * Declares the JAX-RPC service that hands out Registration proxies, either at its stored address
 * or at a caller-given URL.
 */
package dalvilor.clt.soap.proxy;

public interface RegistrationService extends javax.xml.rpc.Service {
    public String getDalvilorImsServiceRegistrationAddress();

    public Registration getDalvilorImsServiceRegistration() throws javax.xml.rpc.ServiceException;

    public Registration getDalvilorImsServiceRegistration(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

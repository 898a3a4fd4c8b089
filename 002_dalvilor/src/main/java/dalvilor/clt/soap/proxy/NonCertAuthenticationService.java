/*
 * JAX-RPC service contract that gives NonCertAuthentication proxies for its default address or for
 * a given URL, and exposes that address as a string.
 */
package dalvilor.clt.soap.proxy;

public interface NonCertAuthenticationService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceNonCertAuthenticationAddress();

    public dalvilor.clt.soap.proxy.NonCertAuthentication getDalvilorImsServiceNonCertAuthentication() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.NonCertAuthentication getDalvilorImsServiceNonCertAuthentication(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

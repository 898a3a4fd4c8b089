/*
 * JAX-RPC service contract that supplies OtpKeyService proxies bound to the default address or to
 * a URL the caller provides.
 */
package dalvilor.clt.soap.proxy;

public interface OtpKeyServiceService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorOtpServiceOtpKeyServiceAddress();

    public dalvilor.clt.soap.proxy.OtpKeyService getDalvilorOtpServiceOtpKeyService() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.OtpKeyService getDalvilorOtpServiceOtpKeyService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

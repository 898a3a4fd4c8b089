/*
 * JAX-RPC service contract that returns OtpService proxies, either for the default address or for
 * a supplied URL.
 */
package dalvilor.clt.soap.proxy;

public interface OtpServiceService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorOtpServiceOtpServiceAddress();

    public dalvilor.clt.soap.proxy.OtpService getDalvilorOtpServiceOtpService() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.OtpService getDalvilorOtpServiceOtpService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

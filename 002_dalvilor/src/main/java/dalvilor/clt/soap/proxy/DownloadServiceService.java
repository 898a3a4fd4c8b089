/*
 * Contract of the DownloadService locator: it reports the default endpoint address and returns a
 * DownloadService stub either for that address or for a given URL.
 */
package dalvilor.clt.soap.proxy;

public interface DownloadServiceService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceDownloadServiceAddress();

    public dalvilor.clt.soap.proxy.DownloadService getDalvilorImsServiceDownloadService() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.DownloadService getDalvilorImsServiceDownloadService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

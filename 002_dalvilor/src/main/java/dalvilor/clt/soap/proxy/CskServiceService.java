/*
 * Lookup contract the CskService locator implements: the default endpoint address plus stub
 * getters for that address or a given URL.
 */
package dalvilor.clt.soap.proxy;

public interface CskServiceService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceCskServiceAddress();

    public dalvilor.clt.soap.proxy.CskService getDalvilorImsServiceCskService() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.CskService getDalvilorImsServiceCskService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

/*
 * Declares the JAX-RPC service for the user activity log: its endpoint address, plus factories
 * returning a UserActivityLog proxy for that address or for a given URL.
 */
package dalvilor.clt.soap.proxy;

public interface UserActivityLogService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceUserActivityLogAddress();

    public dalvilor.clt.soap.proxy.UserActivityLog getDalvilorImsServiceUserActivityLog() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.UserActivityLog getDalvilorImsServiceUserActivityLog(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

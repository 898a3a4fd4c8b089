/*
 * Declares remote operations for listing services and for starting, stopping, reloading or
 * querying one named service. Every call takes a sid first and may throw RemoteException, and each
 * per-service call returns a ResultMessage.
 */
package dalvilor.clt.soap.proxy;

public interface ServerAdmin extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultArrayServiceInfo getServiceList(java.lang.String sid) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage stopService(java.lang.String sid, java.lang.String serviceName) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage startService(java.lang.String sid, java.lang.String serviceName) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage reloadService(java.lang.String sid, java.lang.String serviceName) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getServiceStatus(java.lang.String sid, java.lang.String serviceName) throws java.rmi.RemoteException;
}

/*
 * JAX-RPC service contract for getting MigrationService proxies, either from the built-in address
 * or from a URL the caller gives, and for reading that address.
 */
package dalvilor.clt.soap.proxy;

public interface MigrationServiceService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceMigrationServiceAddress();

    public dalvilor.clt.soap.proxy.MigrationService getDalvilorImsServiceMigrationService() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.MigrationService getDalvilorImsServiceMigrationService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

/*
 * Declares the JAX-RPC service for user administration: its endpoint address, plus factories
 * returning a UserAdmin proxy for that address or a given URL.
 */
package dalvilor.clt.soap.proxy;

public interface UserAdminService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceUserAdminAddress();

    public dalvilor.clt.soap.proxy.UserAdmin getDalvilorImsServiceUserAdmin() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.UserAdmin getDalvilorImsServiceUserAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}

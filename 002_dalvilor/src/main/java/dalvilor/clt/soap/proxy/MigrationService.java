/*
 * Declares the remote SOAP call that migrates a user from an identifier and name-value attributes.
 */
package dalvilor.clt.soap.proxy;

public interface MigrationService extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultMessage migrateUser(java.lang.String activeDirectoryId, dalvilor.clt.soap.type.NameValue[] attribute) throws java.rmi.RemoteException;
}

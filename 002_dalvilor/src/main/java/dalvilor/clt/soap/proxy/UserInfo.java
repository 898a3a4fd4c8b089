/*
 * Declares one remote call, checkUserDataUpdate, returning name-value results for a soci id and an
 * application name.
 */
package dalvilor.clt.soap.proxy;

public interface UserInfo extends java.rmi.Remote {

    /**
     * Checks the user data update.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue checkUserDataUpdate(java.lang.String sociId, java.lang.String applicationName) throws java.rmi.RemoteException;
}

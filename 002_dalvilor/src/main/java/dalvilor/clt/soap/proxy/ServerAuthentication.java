/*
 * Remote authentication port: one call takes a session ID and returns an int, the other a user ID
 * and password; both throw RemoteException.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.ResultMessage;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServerAuthentication extends Remote {
    public int terminateSession( String sessionID ) throws RemoteException;

    public ResultMessage loginByPassword( String userID, String userPassword ) throws RemoteException;
}

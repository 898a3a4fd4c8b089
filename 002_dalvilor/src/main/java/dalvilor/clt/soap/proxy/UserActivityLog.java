/*
 * Remote logging port with one call taking target and client strings, two int values, a message
 * and a session ID.
 */
package dalvilor.clt.soap.proxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface UserActivityLog extends Remote {
/**
 * Logs user activity.
 */

    public int log( String TargetLoginID, String ClientName, String LogType, int Code,
                    int affect_login, String msg, String SessionID ) throws RemoteException;
}

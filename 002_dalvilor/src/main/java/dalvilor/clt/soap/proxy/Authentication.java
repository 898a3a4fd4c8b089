/*
 * Remote contract of the authentication service; SoapClient calls loginByCertificate to open an
 * IMS session and terminateSession to close it, treating result code zero as success.
 */
package dalvilor.clt.soap.proxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Authentication extends Remote
{
    int terminateSession( java.lang.String
        in0 ) throws RemoteException;
    dalvilor.clt.soap.type.ResultMessage loginByCertificate() throws RemoteException;
    int setSessionContract( java.lang.String in0, java.lang.String in1,
        java.lang.String in2 ) throws RemoteException;
}

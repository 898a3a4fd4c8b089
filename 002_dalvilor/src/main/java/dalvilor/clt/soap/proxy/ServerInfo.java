/*
 * Remote information port with five calls. Two take no argument and return strings, one maps an
 * access-type string to an int, and the others take a contract string or NameValue pairs; all
 * throw RemoteException.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultArrayNameValue;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServerInfo extends Remote {
    public String getImsVersion() throws RemoteException;

    public ResultArrayMessage getSupportedContracts( String contract ) throws RemoteException;

    public String getServerTime() throws RemoteException;

    public int checkVirtualKeyAccessTypeSupport(String accessType)  throws RemoteException;

    public ResultArrayNameValue getEntDirInfo( NameValue[] input ) throws RemoteException;
}

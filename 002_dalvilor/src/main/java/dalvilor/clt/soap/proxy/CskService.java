/*
 * Declares the remote CSK operations a client stub implements, each throwing RemoteException as
 * java.rmi.Remote interfaces require. Every call takes authToken first; the add and update calls
 * answer with an int, while the get calls return result wrapper objects.
 */
package dalvilor.clt.soap.proxy;

public interface CskService extends java.rmi.Remote {
    public int addCSK(java.lang.String authToken, java.lang.String cskName, java.lang.String cskData) throws java.rmi.RemoteException;
    /**
     * The recovery variants omit the CSK name parameter.
     */
    public int addRecoveryCSK(java.lang.String authToken, java.lang.String cskData) throws java.rmi.RemoteException;
    public int updateCSK(java.lang.String authToken, java.lang.String cskName, java.lang.String cskData) throws java.rmi.RemoteException;
    public int updateRecoveryCSK(java.lang.String authToken, java.lang.String cskData) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getCSK(java.lang.String authToken, java.lang.String cskName) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getRecoveryCSK(java.lang.String authToken) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultDataNameList getCSKList(java.lang.String authToken) throws java.rmi.RemoteException;
}

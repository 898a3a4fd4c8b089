/*
 * Remote registration port whose calls identify users by user name or login ID, often with a
 * password, and carry extra data as NameValue arrays. Results come back as ResultMessage or
 * ResultArray wrappers or as bare int codes, and every call throws RemoteException.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultArrayNameValue;
import dalvilor.clt.soap.type.ResultMessage;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SoftKeyRegistration extends Remote {
    public ResultArrayNameValue getUserDnsDomain(NameValue[] input) throws RemoteException;

    public ResultMessage registerIdentity(String userName,
                                          String userPassword,
                                          NameValue[] list)
            throws RemoteException;

    public ResultMessage registerDuplicate(String sourceLoginID,
                                           String userPassword,
                                           NameValue[] list,
                                           String loginID)
            throws RemoteException;

    public ResultArrayNameValue recoverLogin(String sourceLoginID, String userPassword)
            throws RemoteException;

    /**
     * The three int-returning status calls differ only in how the user is keyed: by login ID, by a
     * NameValue list, or by user name plus domain.
     */
    public int getRegistrationStatus(String loginId)
            throws RemoteException;


    public int getRegistrationStatusByEntAccount(NameValue[] list)
            throws RemoteException;


    public int getRegStatusFromAttribute( String userName, String domainName ) throws RemoteException;


    public ResultArrayMessage getUsersFromAttribute( String domainName, String[] userNames ) throws RemoteException;
}

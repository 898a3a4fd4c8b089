/*
 * Remote synchronization port in which every call takes a login ID as its first argument. Entries
 * are read, written and deleted one at a time or as arrays, and listed by data type, with parallel
 * server-side variants and string-based attribute calls. Writes answer with int codes or result
 * wrappers, and every call throws RemoteException.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ParamDataEntryC;
import dalvilor.clt.soap.type.ResultArrayAccountInfo;
import dalvilor.clt.soap.type.ResultDataEntry;
import dalvilor.clt.soap.type.ResultDataEntryList;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.clt.soap.type.ResultServerDataEntry;
import dalvilor.clt.soap.type.ResultServerDataEntryList;
import dalvilor.clt.soap.type.ResultSetEntries;
import dalvilor.clt.soap.type.ResultStringList;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Synchronization extends Remote {
    /**
     * getEntry, deleteEntry and getServerEntry address one entry by the same login ID, lid and key
     * triple; getAttribute adds a name and an account type.
     */
    public ResultDataEntry getEntry(String loginID, String lid, String key)
        throws RemoteException;

    public int deleteEntry(String loginID, String lid, String key)
        throws RemoteException;

    public int setEntry(String loginID, ParamDataEntryC dataObject)
        throws RemoteException;


    public ResultMessage getAttribute(String loginID, String lid, String key, String name, String accountType)
    throws RemoteException;

    /**
     * Attribute writes and deletes receive their attributes as one string, not as NameValue pairs.
     */
    public ResultMessage setAttributes(String loginID, String attrStr)
    throws RemoteException;


    public ResultMessage deleteAttributes(String loginID, String attrStr)
    throws RemoteException;


    public ResultArrayAccountInfo getPositiveAccountInfos( String loginID )
    throws RemoteException;


    public ResultArrayAccountInfo getAllAccountInfos( String loginId )
        throws RemoteException;


    /**
     * Array form of setEntry, taking the same ParamDataEntryC objects but returning a
     * ResultSetEntries instead of an int.
     */
    public ResultSetEntries setEntries( String loginId, ParamDataEntryC[] list )
        throws RemoteException;


    public ResultDataEntryList getAllEntriesByDataType( String loginId,
                                                        String dataType )
        throws RemoteException;

    public ResultDataEntryList getAllNewUpdates( String loginId,
                                                 String dataType )
        throws RemoteException;


    public ResultStringList getAllDataType( String loginId )
        throws RemoteException;


    /**
     * These server calls mirror the plain entry calls but return ResultServerDataEntry wrappers.
     */
    public ResultServerDataEntry getServerEntry(String loginID, String lid, String key)
        throws RemoteException;


    public ResultServerDataEntryList getServerAllNewUpdates( String loginId,
                                                 String dataType )
        throws RemoteException;


    public ResultServerDataEntryList getServerAllEntriesByDataType( String loginId, String dataType )   throws RemoteException;


    public ResultServerDataEntryList getServerAllEntries( String loginId )   throws RemoteException;

    
    /**
     * Both calls take a returnType string beside the data type or input string and answer with a
     * ResultMessage.
     */
    public ResultMessage getAllSyncUpdatesByDataType( String loginId, String returnType, String dataType ) throws RemoteException;


    public ResultMessage setSyncEntriesByDataType( String loginId, String returnType, String input ) throws RemoteException;


    public ResultMessage getAttributesByBag(String loginID, String bagName, NameValue[] input, String returnType)
    throws RemoteException;


    public ResultMessage getAccountData(String loginID, NameValue[] queryInput)
    throws RemoteException;


}

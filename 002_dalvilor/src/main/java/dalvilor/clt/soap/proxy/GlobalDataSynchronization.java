package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.ParamDataEntryC;

/**
 * dalvilor.clt.soap.proxy.GlobalDataSynchronization
 * Remote interface to add or delete server entry for GlobalDataSynchronization in IMS
 */
public interface GlobalDataSynchronization extends java.rmi.Remote {

    /**
     * Add/replace an entry in the server
     * @param authToken session authentication token
     * @param aDataEntry array of parameter data (name/value pairs) as entry 
     */
    public int setServerEntry(String authToken, ParamDataEntryC aDataEntry) throws java.rmi.RemoteException;
    
    /**
     * Deletes entry in the server
     * @param authToken session authentication token
     * @param aSite url of the site process this entry
     * @param aKey key  
     */
    public int deleteServerEntry(String authToken, String aSite, String aKey) throws java.rmi.RemoteException;

}

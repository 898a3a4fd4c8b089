/*
 * Declares the remote deprovisioning calls a client stub implements. setStatus and getAccounts
 * take authToken first, while runDeprovisioner takes none; setStatus and runDeprovisioner report
 * an int and getAccounts returns a ResultArrayDeprovAccountInfo.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.ResultArrayDeprovAccountInfo;

public interface DeProvisionService extends java.rmi.Remote {
    public int setStatus(String authToken, String accountType,
			 String accountName,
			 String deprovState, int execCount)
	throws java.rmi.RemoteException;
    public ResultArrayDeprovAccountInfo getAccounts(String authToken,
				    String accountType,
				    String accountName,
				    String accountStore,
				    String accountDir,
				    String username) 
	throws java.rmi.RemoteException;
    public int runDeprovisioner(String accountName, 
				 String accountType, String acctNextState,
				 String repositoryName, String dirName,
				 String profileName, String deprovName)
	throws java.rmi.RemoteException;
}

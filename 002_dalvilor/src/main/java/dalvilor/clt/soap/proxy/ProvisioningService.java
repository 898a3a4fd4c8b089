/*
 * Remote interface for the provisioning SOAP service, implemented by the binding stub that the
 * provisioning locator hands out; each call can fail with RemoteException. Most operations return
 * a bare int, while wallet creation, certificate retrieval and account lookup return wrapper
 * result types. The add, remove and set credential calls and the revoke and delete account calls
 * come in pairs. In each pair, the WithEntId form takes the same leading parameters plus one extra
 * trailing entId argument.
 */
package dalvilor.clt.soap.proxy;

public interface ProvisioningService extends java.rmi.Remote {
    public int getRegistrationStatus(String entityType, String entityId) throws java.rmi.RemoteException;
    public int setAccountCredential(String entityType, String entityId, String credentialName, String providerName, String credentialType, String accountName) throws java.rmi.RemoteException;
    public int addAccountCredential(String entityType, String entityId, String credentialName, String providerName, String credentialType, String accountName) throws java.rmi.RemoteException;
    /**
     * Identifies the credential by accountType alone, where the add and set variants take both a
     * credentialType and an accountName.
     */
    public int removeAccountCredential(String entityType, String entityId, String credentialName, String providerName, String accountType) throws java.rmi.RemoteException;
    public int preProvisionImsUser(String dirName, String newUser, String xmlDoc, dalvilor.clt.soap.type.NameValue[] attrVal) throws java.rmi.RemoteException;
    /**
     * Unlike the other WithEntId methods, this one inserts a dspName before the attribute pairs
     * rather than adding an entId.
     */
    public int preProvisionImsUserWithEntId(String dirName, String newUser, String xmlDoc, String dspName, dalvilor.clt.soap.type.NameValue[] attrVal) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage createWallet(String password, String confirm, String enrollId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getProvisioningCert(String revocationReason, String revocationComment) throws java.rmi.RemoteException;
    public int addAccountCredentialWithEntId(String entityType, String entityId, String credentialName, String providerName, String credentialType, String accountName, String entId) throws java.rmi.RemoteException;
    public int removeAccountCredentialWithEntId(String entityType, String entityId, String credentialName, String providerName, String accountType, String entId) throws java.rmi.RemoteException;
    public int setAccountCredentialWithEntId(String entityType, String entityId, String credentialName, String providerName, String credentialType, String accountName, String entId) throws java.rmi.RemoteException;
    /**
     * Selects the account by attribute pairs instead of a user name; deleteImsAccountUsingAttrs
     * below does the same for deletion.
     */
    public int revokeImsAccountUsingAttrs(String dirName, dalvilor.clt.soap.type.NameValue[] attrVal) throws java.rmi.RemoteException;
    public int deleteImsAccountUsingAttrs(String dirName, dalvilor.clt.soap.type.NameValue[] attrVal) throws java.rmi.RemoteException;
    public int revokeImsAccount(String dirName, String user) throws java.rmi.RemoteException;
    public int revokeImsAccountWithEntId(String dirName, String user, String entId) throws java.rmi.RemoteException;
    public int deleteImsAccount(String dirName, String user) throws java.rmi.RemoteException;
    public int deleteImsAccountWithEntId(String dirName, String user, String entId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMap getUserAccounts(String xmlDoc, String userAttr) throws java.rmi.RemoteException;
}

/*
 * Declares the operations of a non-certificate authentication service as a JAX-RPC Remote
 * interface, so every call may throw RemoteException. The login methods differ in the credential
 * they send, such as a bound account, access code, pass code, authorization code, biometric
 * template or enterprise password, and all of them return a ResultArrayMessage. The last four
 * methods act on a ticket or a session identifier and return a plain int.
 */
package dalvilor.clt.soap.proxy;

public interface NonCertAuthentication extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultArrayMessage loginByBindAccount(java.lang.String providerId, java.lang.String providerPassword, java.lang.String userAccountId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByAccessCode(java.lang.String providerId, java.lang.String userId, java.lang.String accessCode, java.lang.String ipAddress) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByPassCode(java.lang.String providerId, java.lang.String passCode) throws java.rmi.RemoteException;
    /**
     * Takes the user's attributes as name-value pairs instead of a provider identifier and
     * password, as loginByBindEntAccount also does.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByPassCodeUsingEntAccount(dalvilor.clt.soap.type.NameValue[] userAttributes) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByPassCodeAndAttribute(java.lang.String providerId, java.lang.String passCode, java.lang.String userAttribute) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByAuthCode(java.lang.String providerId, java.lang.String authCode, java.lang.String remoteAddress) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByAuthorizationCode(java.lang.String authCode) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByBiometricTemplate(java.lang.String providerId, java.lang.String providerPassword, java.lang.String biometric) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByBindEntAccount(dalvilor.clt.soap.type.NameValue[] userAttribute) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage loginByEnterprisePassword(java.lang.String providerId, java.lang.String providerPassword, java.lang.String domain) throws java.rmi.RemoteException;
    /**
     * From here on, results come back only as an int, and the interface gives the values no
     * meaning of its own.
     */
    public int checkFastLogonTicket(java.lang.String ticket, java.lang.String providerId) throws java.rmi.RemoteException;
    public int setAccessType(java.lang.String sessionId, java.lang.String accessType) throws java.rmi.RemoteException;
    public int setSessionContract(java.lang.String sessionId, java.lang.String contractType, java.lang.String contractValue) throws java.rmi.RemoteException;
    public int terminateSession(java.lang.String sessionId) throws java.rmi.RemoteException;
}

/*
 * Declares the remote operations a SelfAdmin client proxy exposes; every call may throw
 * RemoteException. Each call takes plain strings, string arrays or NameValue arrays and returns
 * either an int or one of the soap.type result wrappers. Most calls carry a sid string as their
 * first argument. changePassword, getOldPasscode and getUserRoles begin with userId instead. The
 * locator in this package hands out implementations of this interface through
 * getDalvilorImsServiceSelfAdmin or getPort.
 */
package dalvilor.clt.soap.proxy;

public interface SelfAdmin extends java.rmi.Remote {
    /**
     * Among the methods that start with userId, only this one also takes a sid, passed seventh
     * after the two new passcode strings, with socialNumber last.
     */
    public int changePassword(java.lang.String userId, java.lang.String enterpriseID, java.lang.String authenticatorType, java.lang.String authenticationData, java.lang.String newPasscode, java.lang.String newPasscodeExtra, java.lang.String sid, java.lang.String socialNumber) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getSidAttribute(java.lang.String sid, java.lang.String attributeName) throws java.rmi.RemoteException;
    public int setImsAttribute(java.lang.String sid, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;
    public int addSidAttribute(java.lang.String sid, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;
    /**
     * Unlike getImsAttribute, this takes an array of attribute names and returns a
     * ResultArrayNameValue rather than a ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getImsAttributes(java.lang.String sid, java.lang.String[] attributeNames) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getImsAttribute(java.lang.String sid, java.lang.String attributeName) throws java.rmi.RemoteException;
    /**
     * The NameValue array named results is a declared input parameter; the method's own return
     * value is only an int.
     */
    public int checkAccessRight(java.lang.String sid, java.lang.String accessRight, dalvilor.clt.soap.type.NameValue[] results) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getEnterpriseId(java.lang.String sid) throws java.rmi.RemoteException;
    /**
     * Takes no sid at all: the user is identified by userId, loginAttribute and enterpriseId.
     */
    public dalvilor.clt.soap.type.ResultMessage getOldPasscode(java.lang.String userId, java.lang.String loginAttribute, java.lang.String enterpriseId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayNameValue getAuthenticators(java.lang.String sid, java.lang.String passCode) throws java.rmi.RemoteException;
    /**
     * Shares the sid and society arguments with setAttributesForSoci. This one takes attribute
     * names, while the setter takes NameValue pairs and returns a ResultMessage rather than an
     * int.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getAttributesForSoci(java.lang.String sid, java.lang.String society, java.lang.String[] attributeNames) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage setAttributesForSoci(java.lang.String sid, java.lang.String society, dalvilor.clt.soap.type.NameValue[] nameValues) throws java.rmi.RemoteException;
    /**
     * Takes both a sid and a userId.
     */
    public int revokeSID(java.lang.String sid, java.lang.String userId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage addSoci(java.lang.String sid, java.lang.String userId, java.lang.String society, dalvilor.clt.soap.type.NameValue[] nameValues) throws java.rmi.RemoteException;
    /**
     * Needs only a userId and returns an array result wrapper rather than an int.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getUserRoles(java.lang.String userId) throws java.rmi.RemoteException;
    public int bindApplication(java.lang.String sid, java.lang.String applicationId, java.lang.String usrTenantId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayNameValue bindApplicationToEntAccount(java.lang.String sid, dalvilor.clt.soap.type.NameValue[] nameValues) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayNameValue getEntAccount(java.lang.String sid) throws java.rmi.RemoteException;
    public int verifyEnterpriseAccount(java.lang.String sid, java.lang.String applicationId, java.lang.String login) throws java.rmi.RemoteException;
    public int setSociAttribute(java.lang.String sid, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;
    public int changePasswordAccountData(java.lang.String sid, java.lang.String userId, java.lang.String authenticatorType, java.lang.String dataIntruePassCode) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage createDuplicate(java.lang.String sid, java.lang.String certificatePasscode, java.lang.String authenticatorName, dalvilor.clt.soap.type.NameValue[] nameValues) throws java.rmi.RemoteException;
    /**
     * dataIntrueOnly is declared as a String, not a boolean, so callers pass its value as text.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getAttributeForAllSocis(java.lang.String sid, java.lang.String attributeName, java.lang.String dataIntrueOnly) throws java.rmi.RemoteException;
    public int setAdminResetPin(java.lang.String sid, java.lang.String userId) throws java.rmi.RemoteException;
    public int fetchEnterpriseAccountInfo(java.lang.String sid) throws java.rmi.RemoteException;
    public int registerFastLogonTicket(java.lang.String sid, java.lang.String fastLogonTicket) throws java.rmi.RemoteException;
}

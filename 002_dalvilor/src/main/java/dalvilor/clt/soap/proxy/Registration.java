/*
 * Remote interface for registration calls: user DNS domain lookup, identity and duplicate
 * registration, registration status queries and attribute-based user lookup, each able to throw
 * RemoteException. Its getRegistrationStatus takes only an entity type, unlike the two-argument
 * method of the same name in ProvisioningService, and the three status queries return a bare int.
 */
package dalvilor.clt.soap.proxy;

public interface Registration extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultArrayNameValue getUserDnsDomain(dalvilor.clt.soap.type.NameValue[] nameValPair) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage registerIdentity(String xmlDocPath, String prefix, dalvilor.clt.soap.type.NameValue[] nameValPair) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage registerDuplicate(String xmlSchemaPath, String publicCert, dalvilor.clt.soap.type.NameValue[] nameValuePair, String duplicateCert) throws java.rmi.RemoteException;
    public int getRegistrationStatus(String entityType) throws java.rmi.RemoteException;
    public int getRegistrationStatusByEntAccount(dalvilor.clt.soap.type.NameValue[] nameValPair) throws java.rmi.RemoteException;
    public int getRegStatusFromAttribute(String entityType, String attributeValue) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage getUsersFromAttribute(String attribute, String[] attrValues) throws java.rmi.RemoteException;
}

/*
 * Declares the download calls a client stub implements, none of which takes an auth token. Calls
 * for one named item mostly return a ResultMessage and every getAll call returns a
 * ResultArrayMessage; three calls use their own result types for certificates, name/value pairs
 * and page lists.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayCertInfo;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultArrayNameValue;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.clt.soap.type.ResultMessageArray;

public interface DownloadService extends java.rmi.Remote {

    public ResultMessage getApplication(String s) throws java.rmi.RemoteException;
    public ResultMessage getEnterpriseDirectory(String s) throws java.rmi.RemoteException;
    public ResultArrayMessage getTrustedCAs() throws java.rmi.RemoteException;
    public ResultMessage getResetKeyCert() throws java.rmi.RemoteException;
    public ResultArrayMessage getAllWebaaSsoSites() throws java.rmi.RemoteException;
    public ResultMessage getWebaaSsoSite(java.lang.String aWebSite) throws java.rmi.RemoteException;
    public ResultMessage getReverseProxySelectorMap() throws java.rmi.RemoteException;
    public ResultArrayMessage getAllReverseProxyCatalogs() throws java.rmi.RemoteException;
    public ResultArrayMessage getAllEnterpriseDirectories() throws java.rmi.RemoteException;
    /**
     * Returns certificate details as ResultArrayCertInfo rather than the message wrappers used by
     * most calls.
     */
    public ResultArrayCertInfo getRevokedCertificates(java.lang.String s) throws java.rmi.RemoteException;
    public ResultMessage getCannedPage(java.lang.String aSite, java.lang.String aPageType) throws java.rmi.RemoteException;
    public ResultArrayMessage getAllApplications() throws java.rmi.RemoteException;
    /**
     * Both arguments are plain strings; this interface fixes no format for the update time.
     */
    public ResultMessage getGenericSyncUpdatesByDataType(java.lang.String anUpdateDatetime, java.lang.String aDataType) throws java.rmi.RemoteException;
    public ResultMessage getPublicAttributesByBag(java.lang.String aUserId, NameValue[] anAcctAttribs, java.lang.String aDomainId) throws java.rmi.RemoteException;
    public ResultArrayNameValue getStorageTemplateInfo() throws java.rmi.RemoteException;
    public ResultMessage getAuthenticationService(java.lang.String aServiceName) throws java.rmi.RemoteException;
    public ResultArrayMessage getAllAuthenticationServices() throws java.rmi.RemoteException;
    public ResultMessage getAccountDataTemplate(java.lang.String aTemplateName) throws java.rmi.RemoteException;
    public ResultArrayMessage getAllAccountDataTemplates() throws java.rmi.RemoteException;
    public ResultMessage getAccountDataItemTemplate(java.lang.String aTemplateName) throws java.rmi.RemoteException;
    /**
     * Unlike getCannedPage, takes a NameValue array and returns ResultMessageArray, which is a
     * different type from the ResultArrayMessage returned by the getAll calls.
     */
    public ResultMessageArray getCannedPages(NameValue[] aPageList) throws java.rmi.RemoteException;
}

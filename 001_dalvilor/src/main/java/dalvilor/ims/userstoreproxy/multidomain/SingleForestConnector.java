/*
 * Declares a directory connector that reports failure through ImsException and returns plain Java
 * values, such as Properties, ArrayLists, String arrays and NameValue arrays, instead of
 * AdsiDllApi's int codes and Result objects. Several lookups come in pairs, one taking an explicit
 * domain and one without. A forest name accessor sits beside read-only views of the lookup
 * account, domain and server.
 */
package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.util.NameValuePairList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public interface SingleForestConnector {
    /**
     * The count and time limits are set once on the connector rather than passed to each find
     * method, unlike AdsiDllApi.findUsers.
     */
    void setSearchLimit(int countLimit, int timeLimit);

    ResultIntegerValue verifyPassword(String username, String password) throws ImsException;

    ResultIntegerValue verifyPasswordInDomain(String username, String password, String domain) throws ImsException;

    /**
     * Criteria come as a NameValuePairList, and the matches come back in an untyped ArrayList.
     */
    ArrayList findUserInAllDomains(NameValuePairList searchCriteria) throws ImsException;

    ArrayList findUserInDomain(NameValuePairList searchCriteria, String domain) throws ImsException;

    Properties getAttributesInDomain(String dn, String[] attrNames, String domain) throws ImsException;

    Properties getAttributes(String dn, String[] attrNames) throws ImsException;

    ResultIntegerValue changePassword(String username, String oldPassword, String newPassword, String domain) throws ImsException;

    HashMap getDnsOuList();

    HashMap getUserSearchDnOuList();

    String getNetBiosName(String domain) throws ImsException;

    ResultIntegerValue createAccount(String containerDsn, String winLoginName, String initialPassword) throws ImsException;

    ResultIntegerValue deleteAccount(String username) throws ImsException;

    ResultIntegerValue resetAccountPassword(String username, String newPassword) throws ImsException;

    String getDnsDomain(String domain) throws ImsException;

    String getUserDnsDomainByUpn(String upn) throws ImsException;

    String[] getUserDnsDomain(String username) throws ImsException;

    String[] getNetBiosList() throws ImsException;

    String[] getDnsDomains();

    String[] getUserGroups(String username, String domain) throws ImsException;

    String getUserDN(String username, String domain) throws ImsException;

    String getGroupDN(String groupname) throws ImsException;

    boolean isMemberOf(String groupDN, String userDN) throws ImsException;

    String[] getUserAttributeStringArray(String username, String domain, String attrName) throws ImsException;

    /**
     * Read-only views of the lookup settings; no setters are declared here.
     */
    String getLookupUserName();

    String getLookupPassword();

    String getLookupDomain();

    String getLookupServer();

    boolean getUseServerName();

    String getForestName();

    String[] getMachineGroups(String machineDN) throws ImsException;

    /**
     * Unlike getMachineGroups, this declares no ImsException.
     */
    NameValue[] getMachineAttributes(String machineDN, String searchFilter, String[] attrNames);
}

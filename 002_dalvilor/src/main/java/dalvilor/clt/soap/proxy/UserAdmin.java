package dalvilor.clt.soap.proxy;

/**
 * Remote admin interface, and every call can throw RemoteException. Every method except the
 * one-argument getRolesForImsId takes adminId as its first argument. Methods that return int hand
 * back a server status code that is not interpreted here; the others wrap their results in
 * ResultMessage or one of the result-array types. addRole and deleteRole each have an overload
 * without a role description. deleteCertificateAppBinding takes a subject name where
 * disableCertificateAppBinding and activateCertificateAppBinding take an imsId.
 * getMNduplicateKeyConstraint expects the imsId and version joined into a single string. The log
 * queries take their date bounds as plain strings, and this interface fixes no format for them.
 * getLdapAttributesFromImsId asks for several attributes at once through its name array.
 */
public interface UserAdmin extends java.rmi.Remote {

    /**
     * Gets the all attributes in ims result attribute array.
     */    
    public dalvilor.clt.soap.type.ResultAttributeArray getAllAttributesInIms(java.lang.String adminId) throws java.rmi.RemoteException;

    /**
     * Adds the role.
     */
    public int addRole(java.lang.String adminId, java.lang.String roleName, java.lang.String roleDescription) throws java.rmi.RemoteException;

    /**
     * Adds the role.
     */
    public int addRole(java.lang.String adminId, java.lang.String roleName) throws java.rmi.RemoteException;

    /**
     * Gets the user status.
     */
    public int getUserStatus(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Gets the ims ids from attribute.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getImsIdsFromAttribute(java.lang.String adminId, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Sets the ims attribute.
     */
    public int setImsAttribute(java.lang.String adminId, java.lang.String imsId, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Gets the soci ids from attribute.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getSociIdsFromAttribute(java.lang.String adminId, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Gets the ims ids from attr with wildcard.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getImsIdsFromAttrWithWildcard(java.lang.String adminId, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Gets the ims ids from role Descr.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getImsIdsFromRoleDescr(java.lang.String adminId, java.lang.String roleDescription) throws java.rmi.RemoteException;

    /**
     * Gets the ims ids from role.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getImsIdsFromRole(java.lang.String adminId, int roleId) throws java.rmi.RemoteException;

    /**
     * Deletes the role.
     */
    public int deleteRole(java.lang.String adminId, java.lang.String roleName, java.lang.String roleDescription) throws java.rmi.RemoteException;

    /**
     * Deletes the role.
     */
    public int deleteRole(java.lang.String adminId, java.lang.String roleName) throws java.rmi.RemoteException;

    /**
     * Sets the soci attribute.
     */
    public int setSociAttribute(java.lang.String adminId, java.lang.String sociId, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Gets the all roles in ims.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllRolesInIms(java.lang.String adminId) throws java.rmi.RemoteException;

    /**
     * Checks the pending soci validity.
     */
    public dalvilor.clt.soap.type.ResultMessage getValidityOfPendingSoci(java.lang.String adminId, java.lang.String sociId, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Revokes the ims id.
     */
    public int revokeImsId(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Deletes the ims id.
     */
    public int deleteImsId(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Enables the ims id.
     */
    public int enableImsId(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Enables the virtual keys.
     */
    public int enableVirtualKeys(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Gets the ims ids from ldap attribute.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getImsIdsFromLdapAttribute(java.lang.String adminId, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Gets the windows login info.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getWindowsLoginInfo(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Resets the access code.
     */
    public dalvilor.clt.soap.type.ResultMessage resetAccessCode(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Gets the attribute choices.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAttributeChoices(java.lang.String adminId, java.lang.String attributeName) throws java.rmi.RemoteException;

    /**
     * Gets the MN duplicate key constraint.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getMNduplicateKeyConstraint(java.lang.String adminId, java.lang.String imsIdAndVersion) throws java.rmi.RemoteException;

    /**
     * Gets the ims id attributes.
     */
    public dalvilor.clt.soap.type.ResultAttributeArray getImsIdAttributes(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Gets the soci ids from ims id.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getSociIdsFromImsId(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Gets the soci id attributes.
     */
    public dalvilor.clt.soap.type.ResultAttributeArray getSociIdAttributes(java.lang.String adminId, java.lang.String sociId) throws java.rmi.RemoteException;

    /**
     * Gets the ims id attribute.
     */
    public dalvilor.clt.soap.type.ResultMessage getImsIdAttribute(java.lang.String adminId, java.lang.String imsId, java.lang.String attributeName) throws java.rmi.RemoteException;

    /**
     * Gets the soci id attribute.
     */
    public dalvilor.clt.soap.type.ResultMessage getSociIdAttribute(java.lang.String adminId, java.lang.String sociId, java.lang.String attributeName) throws java.rmi.RemoteException;

    /**
     * Gets the ims id from soci id.
     */
    public dalvilor.clt.soap.type.ResultMessage getImsIdFromSociId(java.lang.String adminId, java.lang.String sociId) throws java.rmi.RemoteException;

    /**
     * Gets the pwd app bindings.
     */
    public dalvilor.clt.soap.type.ResultArrayAccountInfo getPasswordApplicationBindings(java.lang.String adminId, java.lang.String imsId, boolean isActiveOnly) throws java.rmi.RemoteException;

    /**
     * Gets the certi app bindings.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getCertificateApplicationBindings(java.lang.String adminId, java.lang.String imsId, java.lang.String applicationName) throws java.rmi.RemoteException;

    /**
     * Gets the roles for ims id.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getRolesForImsId(java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Gets the roles for ims id.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getRolesForImsId(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Gets the ldap attributes from ims id.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getLdapAttributesFromImsId(java.lang.String adminId, java.lang.String imsId, java.lang.String[] ldapAttributeNames) throws java.rmi.RemoteException;

    /**
     * Gets the positive list apps.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getPositiveListApps(java.lang.String adminId) throws java.rmi.RemoteException;

    /**
     * Gets the all certi apps.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllCertificateApps(java.lang.String adminId) throws java.rmi.RemoteException;

    /**
     * Gets the user admin logs.
     */
    public dalvilor.clt.soap.type.ResultArrayLogInfo getUserAdminLogs(java.lang.String adminId, int[] eventCategories, java.lang.String fromDate, java.lang.String toDate) throws java.rmi.RemoteException;

    /**
     * Gets the system management logs.
     */
    public dalvilor.clt.soap.type.ResultArrayLogInfo getSystemManagementLogs(java.lang.String adminId, int[] eventCategories, java.lang.String fromDate, java.lang.String toDate) throws java.rmi.RemoteException;

    /**
     * Gets the user service logs.
     */
    public dalvilor.clt.soap.type.ResultArrayLogInfo getUserServiceLogs(java.lang.String adminId, int[] eventCategories, java.lang.String fromDate, java.lang.String toDate, java.lang.String sessionId) throws java.rmi.RemoteException;

    /**
     * Gets the user activity logs.
     */
    public dalvilor.clt.soap.type.ResultArrayLogInfo getUserActivityLogs(java.lang.String adminId, int[] eventCategories, java.lang.String fromDate, java.lang.String toDate, java.lang.String sessionId) throws java.rmi.RemoteException;

    /**
     * Gets the authorization code validity.
     */
    public dalvilor.clt.soap.type.ResultMessage getAuthorizationCodeValidity(java.lang.String adminId, java.lang.String authorizationCode) throws java.rmi.RemoteException;

    /**
     * Gets the soci ids from attr with wildcard.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getSociIdsFromAttrWithWildcard(java.lang.String adminId, java.lang.String attributeName, java.lang.String attributeValue) throws java.rmi.RemoteException;

    /**
     * Gets the soci ids with wildcard.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getSociIdsWithWildcard(java.lang.String adminId, java.lang.String sociId) throws java.rmi.RemoteException;

    /**
     * Registers the vitual key.
     */
    public dalvilor.clt.soap.type.ResultMessage registerVitualKey(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Adds the certificate application binding.
     */
    public int addCertificateApplicationBinding(java.lang.String adminId, java.lang.String imsId, java.lang.String applicationName, java.lang.String certificateName, java.lang.String subjectDN) throws java.rmi.RemoteException;

    /**
     * Issues the authorization code.
     */
    public dalvilor.clt.soap.type.ResultMessage issueAuthorizationCode(java.lang.String adminId, java.lang.String imsId, java.lang.String validPeriod) throws java.rmi.RemoteException;

    /**
     * Deletes the certificate app binding.
     */
    public int deleteCertificateAppBinding(java.lang.String adminId, java.lang.String applicationName, java.lang.String subjectName, java.lang.String certificateName) throws java.rmi.RemoteException;

    /**
     * Disables the certificate app binding.
     */
    public int disableCertificateAppBinding(java.lang.String adminId, java.lang.String imsId, java.lang.String applicationName, java.lang.String certificateName) throws java.rmi.RemoteException;

    /**
     * Activates the certificate app binding.
     */
    public int activateCertificateAppBinding(java.lang.String adminId, java.lang.String imsId, java.lang.String applicationName, java.lang.String certificateName) throws java.rmi.RemoteException;

    /**
     * Revokes the soci id.
     */
    public int revokeSociId(java.lang.String adminId, java.lang.String sociId) throws java.rmi.RemoteException;

    /**
     * Disables the ims id.
     */
    public int disableImsId(java.lang.String adminId, java.lang.String imsId) throws java.rmi.RemoteException;

    /**
     * Deletes the ims id attribute.
     */
    public int deleteImsIdAttribute(java.lang.String adminId, java.lang.String imsId, java.lang.String attributeName) throws java.rmi.RemoteException;

    /**
     * Deletes the soci id attribute.
     */
    public int deleteSociIdAttribute(java.lang.String adminId, java.lang.String sociId, java.lang.String attributeName) throws java.rmi.RemoteException;

    /**
     * Gets the soci expiry date.
     */
    public dalvilor.clt.soap.type.ResultMessage getSociExpiryDate(java.lang.String adminId, java.lang.String sociId) throws java.rmi.RemoteException;
}

/*
 * Remote interface of the policy SOAP service. The policy locator returns its binding stub typed
 * as PolicyService, and every method here is a remote call that can fail with RemoteException. The
 * operations read, write, search and apply policies and policy templates for entities named by a
 * type and an id, and they return the ResultMessage family of wrapper types.
 */
package dalvilor.clt.soap.proxy;

public interface PolicyService extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultMessage getPolicy(String entityType, String entityId, String policyName, dalvilor.clt.soap.type.NameValue[] policyContext) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage setPolicy(String xmlPolicy, String policyName) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getPolicyTemplate(String entityType, String policyName) throws java.rmi.RemoteException;
    /**
     * Takes a two-dimensional NameValue context, unlike the flat array of getPolicy. It returns a
     * ResultMessageArray, which is a different type from the ResultArrayMessage that most list
     * operations here use.
     */
    public dalvilor.clt.soap.type.ResultMessageArray getPolicies(String entityType, String entityId, String pattern, dalvilor.clt.soap.type.NameValue[][] policyContext) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage setPolicies(String entityType, String[] xmlPoliciesWithNames) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage getPoliciesForEntity(String entityType, String entityId, String pattern) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getResolvedPolicyValue(String entityType, String policyName) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayNameValue getStatisticsForPolicy(String entityType, String entityId, String[] policyNames, dalvilor.clt.soap.type.NameValue[] policyContext) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage setPolicyTemplate(String entityType, String xmlPolicy) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage deletePolicyTemplate(String entityType, String templateName) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage getAllPolicyTemplates(String entityType) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage applyTemplateToEntity(String entityType, String entityId, String templateName, String pattern) throws java.rmi.RemoteException;
    /**
     * Same as applyTemplateToEntity but works over an array of entity ids, with the template name
     * placed before the ids.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage applyTemplateToEntities(String entityType, String templateName, String[] entityIds, String pattern) throws java.rmi.RemoteException;
    /**
     * Takes several patterns plus a separate globalFilter string, where searchPolicies takes a
     * single pattern and no filter.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage searchEntities(String entityType, String entityId, String[] patterns, dalvilor.clt.soap.type.NameValue[] contextData, String globalFilter) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage searchPolicies(String entityType, String entityId, String pattern, dalvilor.clt.soap.type.NameValue[] contextData) throws java.rmi.RemoteException;
}

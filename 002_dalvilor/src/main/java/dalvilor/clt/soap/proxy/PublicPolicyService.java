/*
 * Remote interface for the public policy service, reached through the stub from its locator. It
 * fetches policy definitions and management rules one at a time or all at once, and it resolves
 * system policies by name.
 */
package dalvilor.clt.soap.proxy;

public interface PublicPolicyService extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultMessage getPolicyDefinition(String policyDefn) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage getAllPolicyDefinitions() throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getPolicyManagementRule(String managementRule) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage getAllPolicyManagementRules() throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage resolveSystemPolicy(String policyName) throws java.rmi.RemoteException;
    /**
     * The only batch call here: it takes an array of policy names and returns a
     * ResultMessageArray.
     */
    public dalvilor.clt.soap.type.ResultMessageArray resolveSystemPolicies(String[] policies) throws java.rmi.RemoteException;
}

package dalvilor.ims.policies.management;

import dalvilor.ims.result.ImsException;

/**
 * Lets callers choose how a policy management rule is found, either straight from the data catalog
 * or from rules added in advance.
 */
public interface PolicyMgmntRuleLoader {

    
    /**
     * build a PolicyMgmntObj from the raw data string
     * @param policyDefId policy definition id
     * @return the policy management object for the given definition
     * @throws ImsException if the rule cannot be loaded
     */
    public abstract PolicyMgmntObj loadPolicyMgmntObj(String policyDefId) throws ImsException;
}

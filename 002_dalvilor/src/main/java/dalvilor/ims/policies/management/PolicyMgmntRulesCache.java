package dalvilor.ims.policies.management;

import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.result.ImsException;

import java.util.Hashtable;

/**
 *  This is a singleton used in the IMS server to cache the policy management rules.
 *
 */

public class PolicyMgmntRulesCache
{
    private Hashtable rules = new Hashtable();
    private static PolicyMgmntRulesCache singleton = null;
    private static PolicyMgmntRuleLoader ruleLoader = null;
    
    
    /**
     * The loader is assigned before the singleton is built, so the database loader is already in
     * place for the first lookup.
     */
    static
    {
        // By default the policy management rules are loaded from the database.
        ruleLoader = new PolicyMgmntRuleDbLoader();
        
        singleton = new PolicyMgmntRulesCache(); 
    }
    
    
    /**
     *  Set the PolicyMgmntRuleLoader to load the policy management rules from.
     */

    public synchronized static void setMgmntRuleLoader(PolicyMgmntRuleLoader loader)
    {
        // Swapping the loader does not clear the cache. Rules already cached keep coming from the
        // earlier loader.
        PolicyMgmntRulesCache.ruleLoader = loader;
    }
    
    
    /**
     *  Get the singleton.
     */

    public static PolicyMgmntRulesCache getInstance()
    {
        return singleton;
    }


    /**
     *  Constructor. 
     */
    protected PolicyMgmntRulesCache() { }
    

    /**
     *  Get the policy management rule for the given policy ID.
     */

    public PolicyMgmntObj getRule(String policyDefId)
    throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(policyDefId);
    
        // Entries are never removed, so a rule loaded once is served from memory from then on.
        if (rules.containsKey(policyDefId))
        {
            return (PolicyMgmntObj)rules.get( policyDefId );
        }
        else
        {
            PolicyMgmntObj pmo = PolicyMgmntRulesCache.ruleLoader.loadPolicyMgmntObj( policyDefId );
            // The entry is stored under the ID the loaded object reports, not the requested ID.
            // Later lookups hit the cache only when the two are equal.
            rules.put( pmo.getPolicyDefinitionId(), pmo );
            return pmo;
        }
    }
    
    
    /**
     *  Get the template IDs candidates for a storage template scope.
     */

    public String[] getStorageTemplateIds(String policyDefId, String scope)
    throws ImsException
    {
        PolicyMgmntObj mgmntRule = this.getRule( policyDefId );
        return mgmntRule.getTemplateIds( scope );
    }

}

/*
 * Serves management rules and storage templates registered ahead of time in static tables shared
 * by every instance. Rules that were never registered fall back to a data catalog query. That
 * query is keyed by definition id for this IMS server, and it must return exactly one result,
 * which is parsed with a shared parser.
 */
package dalvilor.ims.policies.management;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;

import java.util.Date;
import java.util.Hashtable;

/**
 * Loader that serves storage templates and policy rules added in advance,
 * falling back to the data catalog for rules not added.
 */
public class PolicyMgmntRuleDummyLoader implements
        PolicyMgmntRuleLoader {

    /**
     * Both tables are keyed by id, the definition id and the template id. Hashtable rejects null
     * keys, so registering an object whose id is null, or looking up a null id, throws
     * NullPointerException. A later registration with the same id replaces the earlier one.
     */
    private static Hashtable rules = new Hashtable();
    private static Hashtable storageTemplates = new Hashtable();
    
    private static final Date THE_EPOCH = new Date(0);
    private static PolicyMgmntObjParser parser = new PolicyMgmntObjParser();
	private static final String STORAGE_TEMPLATE_ID = "id";

    public StorageTemplate[] loadStorageTemplates() throws ImsException {
        // The order of the returned templates follows Hashtable iteration and is not defined.
        StorageTemplate[] templates = new StorageTemplate[storageTemplates.size()];
        return (StorageTemplate[])storageTemplates.values().toArray(templates);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalvilor.ims.policies.management.PolicyMgmntRuleLoader#loadPolicyMgmntObj(java.lang.String)
     */
    public PolicyMgmntObj loadPolicyMgmntObj(String policyDefId)
            throws ImsException {
        // A registered rule is returned as the stored instance itself, so any change a caller
        // makes to it is seen by later calls.
        if (rules.containsKey(policyDefId)) {
            return (PolicyMgmntObj) rules.get(policyDefId);
        }
        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", policyDefId);
        Attribute[] results = DataCatalog.getTemplatedAttribUsingKey(
                "policy_mgmnt_object", 
                "scp_ims", 
                ServerInfo.getImsServerId(), 
                searchKeys, 
                PolicyMgmntObj.STORAGE_TEMPLATE, 
                THE_EPOCH, 
                null);
        // A null result means nothing matched; any count other than exactly one is treated as
        // fatal.
        if (results == null) {
            throw new ImsPolicyException(ResultCode.ENTRY_NOT_FOUND,
                    "Can not find management rule" + "for policy " + policyDefId);
        } else if (results.length != 1) {
            throw new ImsPolicyException(ResultCode.UNEXPECTED_FATAL,
                    "Find two policy management objects with definition ID: '"
                            + policyDefId + "'");
        }
        String policyMgmentRule = CatalogParser
                .getTemplatedAttrString(results[0]);
        PolicyMgmntObj pmo = parser.getPolicyMgmntObj(policyMgmentRule);
        return pmo;

    }

    public static void addStorageTemplate(StorageTemplate tem) {
        storageTemplates.put(tem.getTemplateId(), tem);
    }
    public static void addPolicyMgmntObj(PolicyMgmntObj rule) {
        rules.put(rule.getPolicyDefinitionId(), rule);
    }

}

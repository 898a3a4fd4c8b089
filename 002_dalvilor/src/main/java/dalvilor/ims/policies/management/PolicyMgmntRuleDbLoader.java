/*
 * Loads the management rule for one policy definition straight from the data catalog on every
 * call, with no caching. It queries policy_mgmnt_object entries for this IMS server, keyed by the
 * definition id, and requires exactly one entry that is not deleted. That entry's stored string is
 * turned into a PolicyMgmntObj by a parser shared by all instances.
 */
package dalvilor.ims.policies.management;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;

import java.util.Date;
import java.util.Hashtable;

/**
 * pick up rule from DB directly without cache
 */
public class PolicyMgmntRuleDbLoader implements PolicyMgmntRuleLoader{

    /**
     * Date(0) is the earliest java.util.Date instant; it is passed as the date argument of the
     * catalog query.
     */
    private static final Date THE_EPOCH = new Date(0);
    private static PolicyMgmntObjParser parser = new PolicyMgmntObjParser();
    
    /* (non-Javadoc)
     * @see dalvilor.ims.policies.management.PolicyMgmntRuleLoader#loadPolicyMgmntObj(java.lang.String)
     */
    public synchronized PolicyMgmntObj loadPolicyMgmntObj(String policyDefId) throws ImsException {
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
        // A null result means nothing matched. Any count other than exactly one is treated as
        // fatal, and a deleted entry is reported as not found.
        if (results == null){
            throw new ImsPolicyException(ResultCode.ENTRY_NOT_FOUND,
                    "Can not find management rule" + "for policy "+ policyDefId);
        }else if (results.length!=1){
            throw new ImsPolicyException(ResultCode.UNEXPECTED_FATAL,
                    "Find two policy management objects with definition ID: '"
                    + policyDefId + "'");
        }else if (results[0].isDeleted()){
            throw new ImsPolicyException(
                ResultCode.ENTRY_NOT_FOUND,
                "Management rule" + "for policy '" +
                policyDefId + "' is deleted.");
        }
        String policyMgmentRule =
            CatalogParser.getTemplatedAttrString(results[0]);
        PolicyMgmntObj pmo = parser.getPolicyMgmntObj(policyMgmentRule);
        return pmo;
    }
}

package dalvilor.ims.migration;

import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.TemplatedSyncDo;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;

import java.util.Properties;

/**
 * Stores policies through a data object that the caller holds, so that the
 * policy joins the caller's transaction.
 */
public final class PolicyHelper
{
    private PolicyHelper()
    {
    }

    /**
     * Stores a policy that has only the policy ID as key field for one entity,
     * e.g. a user (scp_user, IMS ID).
     *
     * @param syncDo the data object to store with.
     * @param entityId the entity the policy is set for.
     * @param entityType the scope type of the entity.
     * @param policyId the policy ID.
     * @param value the policy value string.
     * @exception ImsException if the value does not fit the definition or the
     *            store fails.
     */
    public static void setUserPolicy(TemplatedSyncDo syncDo, String entityId,
                                     String entityType, String policyId, String value)
        throws ImsException
    {
        Properties keyFields = new Properties();
        keyFields.put("id", policyId);
        Policy policy = PolicyInstanceManager.generatePolicy(entityType, entityId,
                                                             keyFields, value);
        DataCatalog.setTemplatedAttribute(syncDo, policy.getAttribute(),
                                          new CatalogParser(),
                                          G11NUtils.getDefaultLocale());
    }
}

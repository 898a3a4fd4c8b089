package dalvilor.ims.service.policy;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.instance.PolicyParser;
import dalvilor.ims.policies.management.PolicyMgmntItem;
import dalvilor.ims.policies.management.PolicyMgmntObj;
import dalvilor.ims.policies.management.PolicyMgmntRulesCache;
import dalvilor.ims.policies.resolution.PolicyResolutionQuery;
import dalvilor.ims.policies.resolution.ScopeParameters;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CatalogParser;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Server side of the policy services: resolves a policy over the scopes of a
 * resolution query and reads stored policy objects from the data catalog.
 *
 * A policy is resolved by walking the items of its management rule in priority
 * order (priority 1 first). An item applies when the query holds a scope of the
 * item's scope type and that scope's key fields fill every key field of the
 * item's storage template. The first stored, not deleted policy found this way
 * gives the value; with none the definition's default value is used.
 */
public class PolicyServiceImpl
{
    private static final Date THE_EPOCH = new Date(0);

    private static Logger logger =
        Logger.getLogger(PolicyServiceImpl.class.getName());

    public PolicyServiceImpl()
    {
    }

    /**
     * Resolves a policy and returns its value string, the form that the value
     * types of the definition read (valueOf, unmarshaling).
     *
     * @param query the policy ID and the scopes to resolve it in.
     * @param sessionContext scope type (scp_ims, scp_user, scp_key) to the entity
     *        ID of the caller; scope IDs given as current-scope tokens are
     *        replaced by these.
     * @param clientLocale the locale of the caller.
     * @return the stored value of the highest priority scope, or the default.
     * @exception ImsException if the definition or the management rule is
     *            unknown, or the catalog fails.
     */
    public String resolvePolicy(PolicyResolutionQuery query,
                                HashMap sessionContext,
                                Locale clientLocale)
        throws ImsException
    {
        Policy stored = resolveStoredPolicy(query, sessionContext, clientLocale);
        if (stored != null)
        {
            return stored.getValue();
        }

        PolicyDefinition def = PolicyDefinitionsCache.getInstance()
            .getDefinition(query.getPolicyId(), clientLocale);
        return def.getDefaultValueString();
    }

    /**
     * Finds the stored policy that wins the resolution of the query.
     *
     * @return the policy, or null when no scope of the query holds one and the
     *         definition's default applies.
     */
    public Policy resolveStoredPolicy(PolicyResolutionQuery query,
                                      HashMap sessionContext,
                                      Locale clientLocale)
        throws ImsException
    {
        String policyId = query.getPolicyId();
        if (policyId == null || policyId.length() == 0)
        {
            throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Missing policy ID.");
        }

        // An unknown policy fails here, before the rule is read.
        PolicyDefinitionsCache.getInstance().getDefinition(policyId, clientLocale);
        PolicyMgmntObj rule = PolicyMgmntRulesCache.getInstance().getRule(policyId);

        ScopeParameters[] scopes = query.getScopeParameters();
        if (scopes == null)
        {
            scopes = new ScopeParameters[0];
        }

        List items = rule.getPolicyMgmntItems();
        for (int i = 0; i < items.size(); i++)
        {
            PolicyMgmntItem item = (PolicyMgmntItem) items.get(i);
            StorageTemplate template =
                StorageTemplateInfo.getTemplate(item.getTemplateId());
            if (template == null)
            {
                logger.log(Level.WARNING, "Unknown storage template '" +
                           item.getTemplateId() + "' in the management rule of '" +
                           policyId + "'.");
                continue;
            }

            for (int j = 0; j < scopes.length; j++)
            {
                if (!item.getScopeType().equalsIgnoreCase(scopes[j].getEntityType()))
                {
                    continue;
                }

                Hashtable keys = getTemplateKeys(template, scopes[j].getKeyFields());
                if (keys == null)
                {
                    // The scope lacks a key field this template needs.
                    continue;
                }

                String entityId = swapCurrentId(scopes[j].getEntityId(), sessionContext);
                if (entityId == null)
                {
                    continue;
                }

                Policy policy = findPolicy(scopes[j].getEntityType(), entityId,
                                           keys, template.getTemplateId(),
                                           clientLocale);
                if (policy != null)
                {
                    return policy;
                }
            }
        }

        return null;
    }

    /**
     * Returns the stored policy object of an entity as the XML string that
     * PolicyParser reads.
     *
     * @param entityType the scope type of the entity (scp_ims, scp_user...).
     * @param entityId the entity ID, or a current-scope token.
     * @param keyFields the key fields of the policy; "id" is the policy ID.
     * @param sessionContext scope type to the entity ID of the caller.
     * @param clientLocale the locale of the caller.
     * @return the policy_object XML string.
     * @exception ImsException ENTRY_NOT_FOUND if the entity holds no such policy.
     */
    public String getPolicy(String entityType,
                            String entityId,
                            NameValue[] keyFields,
                            HashMap sessionContext,
                            Locale clientLocale)
        throws ImsException
    {
        if (entityType == null || entityId == null || keyFields == null)
        {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Missing entity or key fields.");
        }

        Hashtable keys = new Hashtable();
        for (int i = 0; i < keyFields.length; i++)
        {
            keys.put(keyFields[i].getName(), keyFields[i].getValue());
        }

        StorageTemplate template = StorageTemplateInfo.getTemplate(new HashSet(keys.keySet()));
        if (template == null)
        {
            throw new ImsException(ResultCode.INVALID_POLICY,
                                   "No storage template for the key fields of policy '" +
                                   keys.get("id") + "'.");
        }

        String realId = swapCurrentId(entityId, sessionContext);
        Attribute attr = (realId == null) ? null
            : findAttribute(entityType, realId, keys, template.getTemplateId(), clientLocale);
        if (attr == null)
        {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
                                   "Policy '" + keys.get("id") + "' is not set for " +
                                   entityType + " '" + entityId + "'.");
        }
        return CatalogParser.getTemplatedAttrString(attr);
    }

    /**
     * The key fields of the template taken from the scope's key fields, or null
     * if one is missing.
     */
    private Hashtable getTemplateKeys(StorageTemplate template, HashMap scopeKeys)
    {
        String[] names = template.getKeyFields();
        Hashtable keys = new Hashtable();
        for (int i = 0; i < names.length; i++)
        {
            Object value = (scopeKeys == null) ? null : scopeKeys.get(names[i]);
            if (value == null)
            {
                return null;
            }
            keys.put(names[i], value);
        }
        return keys;
    }

    private String swapCurrentId(String entityId, HashMap sessionContext)
    {
        if (sessionContext == null)
        {
            return entityId;
        }
        return CatalogParser.swapCurrentIdWithValue(entityId, sessionContext);
    }

    private Policy findPolicy(String entityType, String entityId, Hashtable keys,
                              String templateId, Locale clientLocale)
        throws ImsException
    {
        Attribute attr = findAttribute(entityType, entityId, keys, templateId, clientLocale);
        if (attr == null)
        {
            return null;
        }
        return new PolicyParser().getPolicy(CatalogParser.getTemplatedAttrString(attr));
    }

    /**
     * The stored, not deleted policy_object attribute, or null.
     */
    private Attribute findAttribute(String entityType, String entityId, Hashtable keys,
                                    String templateId, Locale clientLocale)
        throws ImsException
    {
        Attribute[] attrs = null;
        try
        {
            attrs = DataCatalog.getTemplatedAttribUsingKey(
                "policy_object", entityType, entityId, keys, templateId,
                THE_EPOCH, clientLocale);
        }
        catch (ImsException e)
        {
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
            {
                return null;
            }
            throw e;
        }
        if (attrs == null)
        {
            return null;
        }
        for (int i = 0; i < attrs.length; i++)
        {
            if (!attrs[i].isDeleted())
            {
                return attrs[i];
            }
        }
        return null;
    }
}

package dalvilor.ims.service;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.management.PolicyMgmntObj;
import dalvilor.ims.policies.resolution.PolicyResolutionQuery;
import dalvilor.ims.policies.resolution.ScopeParameters;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.result.ResultMessageArray;
import dalvilor.ims.service.policy.PolicyServiceImpl;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service for the policy data that needs no session: policy definitions,
 * management rules and the resolution of system (server scope) policies.
 * Served as dalvilor.ims.service.PublicPolicyService.
 */
public class PublicPolicyService
{
    private static final Date THE_EPOCH = new Date(0);

    private static Logger logger =
        Logger.getLogger(PublicPolicyService.class.getName());

    public PublicPolicyService()
    {
    }

    /**
     * Returns the stored definition of a policy as the policy_definition XML
     * that PolicyDefinitionParser reads.
     *
     * @param policyDefn the policy ID.
     * @return code 0 and the XML, ENTRY_NOT_FOUND if there is no such definition, or
     *         the error code.
     */
    public ResultMessage getPolicyDefinition(String policyDefn)
    {
        return getCatalogEntry("policy_definition", PolicyDefinition.STORAGE_TEMPLATE,
                               policyDefn);
    }

    /**
     * Returns the stored management rule of a policy as the policy_mgmnt_object
     * XML that PolicyMgmntObjParser reads.
     *
     * @param managementRule the policy ID.
     * @return code 0 and the XML, ENTRY_NOT_FOUND if there is no such rule, or the
     *         error code.
     */
    public ResultMessage getPolicyManagementRule(String managementRule)
    {
        return getCatalogEntry("policy_mgmnt_object", PolicyMgmntObj.STORAGE_TEMPLATE,
                               managementRule);
    }

    /**
     * Resolves one system policy.
     *
     * @param policyName a policy_resolution_query; only its scp_ims scopes
     *        are used. The current-server token stands for this server.
     * @return code 0, or POLICY_RESOLVED_TO_DEFAULT_VALUE when the definition's default applies, and
     *         the result &lt;result&gt;&lt;policy id="..."&gt;value&lt;/policy&gt;&lt;/result&gt;
     *         (PolicyResolutionResult); otherwise the error code.
     */
    public ResultMessage resolveSystemPolicy(String policyName)
    {
        try
        {
            PolicyResolutionQuery query = new PolicyResolutionQuery(policyName);

            ArrayList systemScopes = new ArrayList();
            ScopeParameters[] scopes = query.getScopeParameters();
            for (int i = 0; scopes != null && i < scopes.length; i++)
            {
                if ("scp_ims".equals(scopes[i].getEntityType()))
                {
                    systemScopes.add(scopes[i]);
                }
            }
            query.setScopeParameters((ScopeParameters[]) systemScopes.toArray(
                new ScopeParameters[systemScopes.size()]));

            HashMap sessionContext = new HashMap();
            sessionContext.put("scp_ims", ServerInfo.getImsServerId());

            PolicyServiceImpl impl = new PolicyServiceImpl();
            PolicyDefinition def = PolicyDefinitionsCache.getInstance()
                .getDefinition(query.getPolicyId(), G11NUtils.getDefaultLocale());
            Policy stored = impl.resolveStoredPolicy(query, sessionContext,
                                                     G11NUtils.getDefaultLocale());

            int resultCode = 0;
            String value = null;
            if (stored != null)
            {
                value = stored.getValue();
            }
            else
            {
                resultCode = ResultCode.POLICY_RESOLVED_TO_DEFAULT_VALUE;
                value = def.getDefaultValueString();
            }

            // Values held in their storage element are markup, the others text.
            if (!def.getValueType().valueStringContainsStorageTag())
            {
                value = XmlHelper.normalize(value);
            }
            String result = "<result><policy id=\"" + XmlHelper.normalize(query.getPolicyId()) + "\">" +
                            value + "</policy></result>";
            return new ResultMessage(resultCode, result);
        }
        catch (ImsException e)
        {
            logger.log(Level.WARNING, "Cannot resolve system policy " + policyName, e);
            return new ResultMessage(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * Resolves several system policies.
     *
     * @param policies policy_resolution_query strings.
     * @return code 0 and one result of resolveSystemPolicy for each query, in
     *         the order of the queries.
     */
    public ResultMessageArray resolveSystemPolicies(String[] policies)
    {
        if (policies == null)
        {
            return new ResultMessageArray(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, new ResultMessage[0]);
        }
        ResultMessage[] results = new ResultMessage[policies.length];
        for (int i = 0; i < policies.length; i++)
        {
            results[i] = resolveSystemPolicy(policies[i]);
        }
        return new ResultMessageArray(0, results);
    }

    /**
     * One policy_definition or policy_mgmnt_object of this server, read from
     * the catalog the way the database loaders read it.
     */
    private ResultMessage getCatalogEntry(String attrName, String templateId, String policyId)
    {
        if (policyId == null || policyId.length() == 0)
        {
            return new ResultMessage(ResultCode.BAD_INPUT_PARAMETERS, "Missing policy ID.");
        }
        try
        {
            Hashtable searchKeys = new Hashtable();
            searchKeys.put("id", policyId);
            Attribute[] attrs = DataCatalog.getTemplatedAttribUsingKey(
                attrName, "scp_ims", ServerInfo.getImsServerId(), searchKeys,
                templateId, THE_EPOCH, G11NUtils.getDefaultLocale());
            if (attrs != null)
            {
                for (int i = 0; i < attrs.length; i++)
                {
                    if (!attrs[i].isDeleted())
                    {
                        return new ResultMessage(0,
                            CatalogParser.getTemplatedAttrString(attrs[i]));
                    }
                }
            }
            return new ResultMessage(ResultCode.ENTRY_NOT_FOUND,
                                     "No " + attrName + " for policy '" + policyId + "'.");
        }
        catch (ImsException e)
        {
            logger.log(Level.WARNING, "Cannot read " + attrName + " " + policyId, e);
            return new ResultMessage(e.getErrorCode(), e.getMessage());
        }
    }
}

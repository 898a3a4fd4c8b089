package dalvilor.ims.service;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.service.policy.PolicyServiceImpl;
import dalvilor.ng.g11n.G11NUtils;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service for the policies of a logged-in user. Served as
 * dalvilor.ims.service.PolicyService.
 */
public class PolicyService extends BaseSoapService
{
    private static Logger logger =
        Logger.getLogger(PolicyService.class.getName());

    public PolicyService()
    {
    }

    /**
     * Returns a stored policy of an entity.
     *
     * @param sessionId the IMS session of the caller.
     * @param entityType the scope type of the entity (scp_ims, scp_user).
     * @param entityId the entity ID; the current-scope tokens stand for this
     *        server and the session's user.
     * @param keyFields the key fields of the policy; "id" is the policy ID.
     * @return code 0 and the policy_object XML, ENTRY_NOT_FOUND if the entity
     *         holds no such policy, or the error code.
     */
    public ResultMessage getPolicy(String sessionId, String entityType, String entityId,
                                   NameValue[] keyFields)
    {
        try
        {
            checkAccess(sessionId);

            HashMap sessionContext = new HashMap();
            sessionContext.put("scp_ims", ServerInfo.getImsServerId());
            sessionContext.put("scp_user", getSession().getImsId());

            String policy = new PolicyServiceImpl().getPolicy(entityType, entityId, keyFields,
                sessionContext, G11NUtils.getDefaultLocale());
            return new ResultMessage(0, policy);
        }
        catch (ImsException e)
        {
            logger.log(Level.FINE, "getPolicy failed", e);
            return new ResultMessage(e.getErrorCode(), e.getMessage());
        }
    }
}

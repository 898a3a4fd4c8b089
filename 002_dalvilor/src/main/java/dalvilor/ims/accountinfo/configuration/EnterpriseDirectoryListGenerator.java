package dalvilor.ims.accountinfo.configuration;

import dalvilor.ims.policies.AppBindingPolicy;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.policies.types.CompositeData;
import dalvilor.ims.policies.types.StringListHandler;
import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

/**
 * Writes the list of enterprise directories allowed for binding, the system policy
 * pid_bind_edir_list (a string list). The binding code requires exactly one directory in it
 * (PolicyResolutionEngine.getEnterpriseAccountClass, AppBindingPolicy.getEnterpriseDirectory).
 */
public final class EnterpriseDirectoryListGenerator
{
    public static final String EDIR_LIST_POLICY_ID = "pid_bind_edir_list";

    private static Logger logger = Logger.getLogger(EnterpriseDirectoryListGenerator.class.getName());

    private EnterpriseDirectoryListGenerator()
    {
    }

    /**
     * Replaces the list with the given directory alone.
     *
     * @param entDirId the enterprise directory id
     * @throws ImsException if the policy can not be stored
     */
    public static void replaceEdir(String entDirId) throws ImsException
    {
        if (entDirId == null || entDirId.length() == 0) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Empty or null enterprise directory id.");
        }
        StringListHandler handler = new StringListHandler();
        CompositeData list = handler.getCompositeData();
        ((ArrayList) list.getValue().get(StringListHandler.ITEM_ID_VALUE)).add(entDirId);

        PolicyInstanceManager.setSystemPolicyWithoutAccessControl(EDIR_LIST_POLICY_ID,
            handler.marshaling(list));
        // the cached list is read again on next use
        AppBindingPolicy.voidInit();
        logger.info("Enterprise directory list set to " + entDirId);
    }
}

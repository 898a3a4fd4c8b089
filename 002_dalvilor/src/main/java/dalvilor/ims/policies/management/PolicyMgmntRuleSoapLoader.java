/*
 * Loads the policy management rule for one policy definition ID from a SOAP service and turns it
 * into a PolicyMgmntObj. The service comes from the constructor. loadPolicyMgmntObj calls
 * getPolicyManagementRule and wraps a RemoteException in an ImsException. It then rejects any
 * nonzero result code and passes the result string to a new PolicyMgmntObjParser.
 */
package dalvilor.ims.policies.management;

import dalvilor.clt.soap.proxy.PublicPolicyService;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import dalvilor.ims.result.ResultCode;

/**
 *  This class implements the PolicyMgmntRuleLoader interface by calling SOAP APIs.
 *
 *
 */

public class PolicyMgmntRuleSoapLoader implements PolicyMgmntRuleLoader
{
    /**
     * The service used by every load; it is set once in the constructor and never replaced.
     */
    private PublicPolicyService policyService = null;
    
    
    public PolicyMgmntRuleSoapLoader( PublicPolicyService pPolicyService )
    {
        policyService = pPolicyService;
    }
    
    
    /**
     *  Get the Policy Management Object for a policy.
     */

	public PolicyMgmntObj loadPolicyMgmntObj(String policyDefId)
			throws ImsException 
	{
	    ResultMessage result = null;
	    try
	    {
	        result = policyService.getPolicyManagementRule(policyDefId);
	    }
	    catch (RemoteException e)
	    {
	        throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Can not invoke IMS service.", e);
	    }
	    
	    // Zero is the only success code; any other value is passed on as the ImsException's own
	    // code, so callers see the service's code rather than a generic one.
	    int errCode = result.getResultCode();
	    if (errCode != 0)
	    {
	        throw new ImsException(errCode, "Loading policy management rules failed with error code " + errCode + ".");
	    }
	    
	    PolicyMgmntObjParser parser = new PolicyMgmntObjParser();
	    return parser.getPolicyMgmntObj(result.getResultString());
	}
	
}

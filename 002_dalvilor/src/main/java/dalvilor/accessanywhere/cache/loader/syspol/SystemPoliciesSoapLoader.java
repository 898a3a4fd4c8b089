package dalvilor.accessanywhere.cache.loader.syspol;

import dalvilor.clt.soap.proxy.PublicPolicyService;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.clt.soap.type.ResultMessageArray;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import dalvilor.ims.result.ResultCode;

/**
 * An implementation of <code>SystemPoliciesLoader</code> that
 * uses SOAP to retrieve the system policies from the backend.
 *
 */
public class SystemPoliciesSoapLoader implements SystemPoliciesLoader {

    /**
     * This is set only by the constructor. A null service fails with NullPointerException on the
     * first load.
     */
    private PublicPolicyService policyService = null;
    
	/**
	 * Constructor.
	 * 
	 * @param pService An <code>dalvilor.clt.soap.proxy.PublicPolicyService</code>
	 * 	instance.  Must not be null!
	 */
	public SystemPoliciesSoapLoader(PublicPolicyService pService) {
		this.policyService = pService;
	}
	
	/**
	 * Loads the system policies by making a call to the backend in order to
	 * resolve the specified array of system policy request strings.
	 * 
     * @throws ImsException if this call to IMS service returned an error
     */
	public ResultMessage[] loadPolicies(String[] policyQueries)
    	throws ImsException {

		// Retrieve the policies
        ResultMessageArray res = null;
        try {
            res = this.policyService.resolveSystemPolicies(policyQueries);
        }
        catch (RemoteException e) {
            // A transport failure is wrapped with a fixed code and the RemoteException as its
            // cause.
            throw  new ImsException(ResultCode.UNEXPECTED_WARNING, "Cannot invoke IMS service.", e);
        }
        
        // A zero overall code returns the SOAP array as is. Per-message result codes are left for
        // the caller to inspect.
        if (res.getResultCode() != 0) {
            throw  new ImsException(res.getResultCode());
        }else{
            return res.getResultArray();
        }
	}
}

package dalvilor.accessanywhere.cache.loader.syspol;

import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultMessageArray;
import dalvilor.ims.service.PublicPolicyService;

/**
 * An implementation of <code>SystemPoliciesLoader</code> that
 * uses functions in <code>PublicPolicyService</code> to carry
 * out the loading of system policies.
 *
 */
public class SystemPoliciesDbLoader implements SystemPoliciesLoader {

	/**
	 * Converts an array of <code>dalvilor.ims.result.ResultMessage</code> into
	 * an equivalent array of <code>dalvilor.clt.soap.type.ResultMessage</code>.
	 * 
	 * @param resMsgs the messages to convert
	 * @return the converted messages
	 */
	private ResultMessage[] toCltResultMessageArray(dalvilor.ims.result.ResultMessage[] resMsgs) {
		// The output has the same length and order as the input. Only the result code and result
		// string are copied into each new SOAP-type message.
		ResultMessage[] soapResMsgs = new ResultMessage[resMsgs.length];
		for (int i=0; i<resMsgs.length; i++) {
			soapResMsgs[i] = new ResultMessage();
			soapResMsgs[i].setResultCode(resMsgs[i].getResultCode());
			soapResMsgs[i].setResultString(resMsgs[i].getResultString());
		}
		return soapResMsgs;
	}
	
	/**
	 * Loads the system policies using the 
	 * <code>resolveSystemPolicies()</code> method 
	 * in <code>PublicPolicyService</code>.
	 * 
     * @throws ImsException if this call to IMS service returned an error
     */
	public ResultMessage[] loadPolicies(String[] policyQueries)
    	throws ImsException {

		// A new service instance is created on every load. No remote call is made here, so there
		// is no transport exception to wrap as the SOAP loader does.
		PublicPolicyService polService = new PublicPolicyService();
		ResultMessageArray res = null;
        res = polService.resolveSystemPolicies(policyQueries);
        
        // Only the overall code is checked. Per-message codes are copied through to the caller
        // unchecked.
        if (res.getResultCode() != 0) {
            throw  new ImsException(res.getResultCode());
        }else{
        	return toCltResultMessageArray(res.getResultArray());
        }
	}
}

package dalvilor.accessanywhere.cache.loader.syspol;

import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;

/**
 * Objects that implement this interface provide a mechanism for loading
 * system policies data that is used in the server cache.  It is assumed
 * that the implementation of this interface uses
 * <code>dalvilor.clt.soap.type.ResultMessage</code> instances to hold
 * the data that is loaded.
 *
 */
public interface SystemPoliciesLoader {

	/**
	 * Loads the system policies from the backend intended for consumption
	 * by the server cache.
	 * 
     * @throws ImsException if this call to IMS service returned an error
     */
	public abstract ResultMessage[] loadPolicies(String[] policyQueries)
    	throws ImsException;
}

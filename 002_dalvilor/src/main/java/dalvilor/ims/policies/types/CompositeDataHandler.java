/*
 * Contract for converting between XML policy value strings and CompositeData, plus supplying empty
 * CompositeData instances to fill.
 */
package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;

import java.util.Hashtable;

public interface CompositeDataHandler
{
	void initialize(Hashtable contextInfo)
		throws ImsPolicyException;

	CompositeData unmarshaling(String xmlString)
		throws ImsPolicyException;

	String marshaling(CompositeData data)
		throws ImsPolicyException;

	CompositeData getCompositeData()
		throws ImsPolicyException;

}

package dalvilor.ims.policies.resolution;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.types.BooleanEnumeration;
import dalvilor.ims.policies.types.RangedInteger;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *  This class wraps the result of a policy resolution operation and provides some useful methods
 *  to examine the actual result data.
 *
 *
 */

public final class PolicyResolutionResult 
{
    
    /**
     * Only static helpers are offered, so no instances are made.
     */
    private PolicyResolutionResult()
    {
    }
    

    /**
     *  Extract the value field of the policy. 
     *  Caution: this method expects the policy is wrapped in an outer element, i.e., the 
     *  resolutionResult is in the following format:
     *      <result ...><policy id=\"...\">...policy value...</policy></result>
     */

    public static String getPolicyValue(String resolutionResult) 
    throws ImsPolicyException
    {
		Node policyNode = null;
        try
        {
            Document dom = XmlHelper.toXMLDom(resolutionResult);
    		// The document's first child is taken as the outer element and its first child as the
    		// policy node, so nothing, not even whitespace text, may come before either. A missing
    		// outer element fails here and is wrapped like a parse error.
    		policyNode = dom.getFirstChild().getFirstChild();
        }
        catch (Exception e)
        {
            throw new ImsPolicyException( ResultCode.INVALID_POLICY_RESOLUTION_RESULT, 
				"Invalid policy resolution result: " + "'" + resolutionResult + "'" + ".", e );
        }

		// The outer element exists but has no children.
		if (policyNode == null)
		{
			throw new ImsPolicyException( ResultCode.INVALID_POLICY_RESOLUTION_RESULT, 
				"Invalid policy resolution result: " + "'" + resolutionResult + "'" + "." );
		}
		
		// The typed getters below take the text back out of this string with
		// XmlHelper.getTextFromSingleNodeString.
		return XmlHelper.nodeToXml(policyNode);
    }


    /**
     *  Extract the Boolean value field of the policy. 
     */

    public static boolean getBooleanPolicyValue(String resolutionResult) 
    throws ImsPolicyException
    {
        String policyValue = PolicyResolutionResult.getPolicyValue( resolutionResult );
        String value = null;
        
        try
        {
            value = XmlHelper.getTextFromSingleNodeString( policyValue );
        }
        catch (Exception e)
        {
    		// A failure to extract the text is reported with the full result string. The cause is
    		// not chained.
    		throw new ImsPolicyException( ResultCode.INVALID_POLICY_RESOLUTION_RESULT, 
    			"Can not parse the policy resolution result: " + "'" + resolutionResult + "'" + ".");
        }
        
        // Conversion is left to BooleanEnumeration, and anything it throws passes through
        // unwrapped.
        Boolean b = (Boolean)(new BooleanEnumeration()).valueOf( value );
        return b.booleanValue();
    }


    /**
     *  Extract the Integer value field of the policy. 
     */

    public static int getIntegerPolicyValue(String resolutionResult) 
    throws ImsPolicyException
    {
        String policyValue = PolicyResolutionResult.getPolicyValue( resolutionResult );
        String value = null;
        
        try
        {
            value = XmlHelper.getTextFromSingleNodeString( policyValue );
        }
        catch (Exception e)
        {
    		throw new ImsPolicyException( ResultCode.INVALID_POLICY_RESOLUTION_RESULT, 
    			"Can not parse the policy resolution result: " + "'" + resolutionResult + "'" + ".");
        }
        
        // Conversion is left to RangedInteger, and anything it throws passes through unwrapped.
        Integer i = (Integer)(new RangedInteger()).valueOf( value );
        return i.intValue();
    }


    /**
     *  Extract the bind template policy value as string.
     */

    public static String getBindTemplatePolicyValue(String resolutionResult) 
    throws ImsPolicyException
    {
        // The serialised policy node is returned unchanged, with no text extraction.
        return PolicyResolutionResult.getPolicyValue( resolutionResult );
    }

    
    /**
     *  Extract the policy value field as string.
     */

    public static String getStringListPolicyValue(String resolutionResult)
    throws ImsPolicyException
    {
        return PolicyResolutionResult.getPolicyValue( resolutionResult );
    }

    
    /**
     *  Extract the policy value field as string array.
     */

    public static String[] getMultiSelectStringEnumPolicyValue(String resolutionResult, String policyId)
    throws ImsException
    {
        String policyValue = PolicyResolutionResult.getPolicyValue( resolutionResult );
        String value = null;
        
        try
        {
            value = XmlHelper.getTextFromSingleNodeString( policyValue );
        }
        catch (Exception e)
        {
    		throw new ImsPolicyException( ResultCode.INVALID_POLICY_RESOLUTION_RESULT, 
    			"Can not parse the policy resolution result: " + "'" + resolutionResult + "'" + ".");
        }
        
        // The value is parsed by the value type of the policy definition.
		PolicyDefinitionsCache definitionCache = PolicyDefinitionsCache.getInstance();
		// The text is parsed by the value type of the policy definition, looked up by policyId in
		// the default locale. The result is cast to Properties, so only value types that parse to
		// Properties fit here. The definition lookup is why this method declares ImsException.
		Properties selectedAuthTypes = (Properties)definitionCache.getDefinition( policyId, G11NUtils.getDefaultLocale() )
		    .getValueType().valueOf( value );
		
		// The keys of the parsed value are the selected IDs.
		Set allKeys = selectedAuthTypes.keySet();
		// Properties is a Hashtable, so the order of the returned IDs is unspecified. An empty
		// selection gives an empty array.
		String[] allIds = new String[allKeys.size()];
		allIds = ( String[] )allKeys.toArray( allIds );
		return allIds;
    }
    
    
    /**
     *  Extract the policy value field as string.
     */
    
    public static String getStringPolicyValue(String resolutionResult)
    throws ImsPolicyException
    {
        String policyValue = PolicyResolutionResult.getPolicyValue( resolutionResult );
        String value = null;
        
        try
        {
            value = XmlHelper.getTextFromSingleNodeString( policyValue );
            return value;
        }
        catch (Exception e)
        {
    		throw new ImsPolicyException( ResultCode.INVALID_POLICY_RESOLUTION_RESULT, 
    			"Can not parse the policy resolution result: " + "'" + resolutionResult + "'" + ".");
        }        
    }

}

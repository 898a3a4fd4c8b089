/*
 * Holds a policy resolution query, made of one policy ID and an array of ScopeParameters, and
 * converts between it and its XML form. The String constructor parses XML: parseQuery builds a
 * DOM, and parsePolicyId requires exactly one policy element with a nonempty id.
 * parseScopeParameters then makes one ScopeParameters per scope_param element, whose key fields
 * come from its extra_info_item descendants plus an "id" entry holding the policy ID. toString
 * writes the XML back and requires both fields to be set, either by the setters or by parsing.
 */
package dalvilor.ims.policies.resolution;

import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  This class represents a policy resolution query, which usually are parameter of the policy
 *  resolving engine.
 *
 *
 */

public class PolicyResolutionQuery
{
    /**
     * Both fields stay null until a setter or the parsing constructor fills them; toString throws
     * while either one is null.
     */
    private String policyId = null;
    private ScopeParameters[] scopeParameters = null;
    
    
    /**
     *  Construct an empty new object.
     */    
    
    public PolicyResolutionQuery()
    {
    }
    
    
    /**
     *  Construct an object with an XML string.
     */

    public PolicyResolutionQuery(String query)
    throws ImsException
    {
        // Every parse failure reaches the caller as an ImsException with
        // INVALID_POLICY_RESOLUTION_QUERY.
        this.parseQuery( query );
    }


    /**
     *  Get the policy ID property.
     */    

    public String getPolicyId()
    {
        return this.policyId;
    }


    /**
     *  Set the policy ID property.
     */    
    
    public void setPolicyId(String id)
    {
        ParameterChecker.checkNullOrEmptyString( id );
        this.policyId = id;
    }


    /**
     *  Get the scope parameters property.
     */    

    public ScopeParameters[] getScopeParameters()
    {
        return this.scopeParameters;
    }



    /**
     *  Set the scope parameters property.
     */    

    public void setScopeParameters(ScopeParameters[] scopes)
    {
        ParameterChecker.checkNullParameter( scopes );
        this.scopeParameters = scopes;
    }



    /**
     *  Parse the XML query and construct this class.
     */    

    private void parseQuery(String query)
    throws ImsException
    {
        // A null or empty query is rejected before any XML parsing is tried.
        if (query == null || query.length() == 0)
        {
            throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Policy resolution query is empty.");
        }
        
        Document queryDom = null;
        try
        {
            queryDom = XmlHelper.toXMLDom(query);
        }
        catch (Exception e)
        {
            // Any exception from the DOM conversion is wrapped, and the whole query text is
            // included in the message.
            throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Invalid policy resolution query : " + query, e);
        }
        
        // The order matters: parseScopeParameters copies this.policyId into each scope's key map,
        // so the ID has to be parsed first.
        parsePolicyId(queryDom);
        parseScopeParameters(queryDom);
    }
    
    
    /**
     *  Extract the policy ID from the query DOM.
     */    

	private void parsePolicyId(Document queryDom)
    throws ImsException
	{
		// <policy id="..."/>
		NodeList nodes = queryDom.getElementsByTagName("policy");
		// getElementsByTagName searches the whole document, so zero policy elements and two or
		// more policy elements anywhere are both rejected.
		if (nodes == null || nodes.getLength() != 1)
		{
			throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Missing policy ID.");
		}

		Element policyElement = (Element)nodes.item(0);
		String id = policyElement.getAttribute("id");
		// A missing id attribute reads as an empty string, so the length check catches it as well.
		if (id == null || id.length() == 0)
		{
			throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Missing policy ID.");
		}
		
		this.policyId = id;
	}
	
	
	/**
	 *  Extract the scope parameters from the query DOM.
	 */
	 
	 private void parseScopeParameters(Document queryDom)
	 throws ImsException
	 {
	 	// <scope_param type='...' value='...'>
		// 	<extra_info><extra_info_item item_id='...'>...</extra_info_item></extra_info>
		// </scope_param>
		NodeList nodes = queryDom.getElementsByTagName("scope_param");
		// With no scope_param elements the field becomes an empty array rather than null, so
		// toString still works and emits "<scope_params></scope_params>".
		if (nodes == null || nodes.getLength() == 0)
		{
			this.scopeParameters = new ScopeParameters[0];
			return;
		}
		
		int scopeCount = nodes.getLength();
		this.scopeParameters = new ScopeParameters[scopeCount];
		
		Element oneScope = null;
		ScopeParameters scopeInfo = null;
		String entityType = null;
		String entityId = null;
		HashMap keys = null;
		
		for (int i = 0; i < scopeCount; i++)
		{
			oneScope = (Element)nodes.item(i);
			// A missing type or value attribute reads as an empty string; an
			// IllegalArgumentException from the setters below becomes an ImsException, without the
			// cause attached.
			entityType = oneScope.getAttribute("type");
			entityId = oneScope.getAttribute("value");
			
			keys = this.parseKeyFields(oneScope);
            // The policy ID is stored under "id", replacing any extra_info_item that was parsed
            // with that item_id.
            keys.put("id", this.policyId);

			scopeInfo = new ScopeParameters();
			try
			{
				scopeInfo.setEntityType(entityType);
				scopeInfo.setEntityId(entityId);
				scopeInfo.setKeyFields(keys);
			}
			catch (IllegalArgumentException e)
			{
				throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Invalid scope parameters.");
			}
			
			this.scopeParameters[i] = scopeInfo;
		}
		
	 }
	 
	 /**
	  * Searches all descendants named extra_info_item, not only those under extra_info; for a
	  * repeated item_id the later one wins, so items a=1 then a=2 leave a mapped to 2.
	  */
	 private HashMap parseKeyFields(Element oneScope)
	 throws ImsException
	 {
		// Collects every <extra_info_item item_id='...'>value</extra_info_item> of the scope as id -> value.
		
		HashMap keys = new HashMap();
		
		NodeList nodes = oneScope.getElementsByTagName("extra_info_item");
		if (nodes == null || nodes.getLength() == 0)
		{ 
			return keys;
		}
		
		int extraInfoCount = nodes.getLength();
		Element extraInfo = null;
		String id = null;
		String value = null;
		Node valueNode = null;
		
		for (int i = 0; i < extraInfoCount; i++)
		{
			extraInfo = (Element)nodes.item(i);
			id = extraInfo.getAttribute("item_id");
			if (id == null || id.length() == 0)
			{
				throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Missing extra information item ID.");
			}
            
            // Only IDs accepted by StorageTemplateInfo.isValidKeyField are allowed, and the
            // message names the rejected ID.
            if ( !StorageTemplateInfo.isValidKeyField( id ) )
            {
    			throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Invalid extra information item ID" + " :'" + id + "'" );            
            }
				
			// The value is the first text node that is not all whitespace; an item with only
			// whitespace or no text counts as missing.
			valueNode = XmlHelper.getFirstNonWhiteSpaceTextNode(extraInfo);
			if (valueNode == null)
			{
				throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Missing extra information item value.");
			}			
			
			value = valueNode.getNodeValue();
			if (value == null || value.length() == 0)
			{
				throw new ImsException(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, "Missing extra information item value.");
			}
			
			keys.put(id, value);
		}
		
		return keys;
	 }

	 
	 /**
	  *  Returns the string representation of the object.
	  */
	 
	 public String toString()
	 {
		if (this.policyId == null || this.scopeParameters == null)
		{
			throw new RuntimeException("Fields of this object are not set yet.");
		}
		
		String result = "";
		
		// The policy ID is escaped here, while each ScopeParameters escapes its own attributes and
		// values in its toString.
		result += "<?xml version=\"1.0\" encoding=\"UTF-8\"?><policy_resolution_query><policy id=\"" + escapeAttribute(this.policyId) + "\"/>";
		
		result += getScopeParameterStr();
		
		result += "</policy_resolution_query>";
		return result;
	 }
	 

	 /**
	  * Replaces the five XML special characters with entities, so a"b&c becomes a&quot;b&amp;c.
	  */
	 private static String escapeAttribute(String value)
	 {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '&') buf.append("&amp;");
			else if (c == '<') buf.append("&lt;");
			else if (c == '>') buf.append("&gt;");
			else if (c == '"') buf.append("&quot;");
			else if (c == '\'') buf.append("&apos;");
			else buf.append(c);
		}
		return buf.toString();
	 }


	 /**
	  * Concatenates each scope's XML in array order inside scope_params.
	  */
	 private String getScopeParameterStr()
	 {
		String result = "<scope_params>";
		
		for (int i = 0; i < this.scopeParameters.length; i++)
		{
			result += this.scopeParameters[i].toString();
		}
		
		result += "</scope_params>";
		return result;
	 }

}

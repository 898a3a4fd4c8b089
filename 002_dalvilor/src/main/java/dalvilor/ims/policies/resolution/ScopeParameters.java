package dalvilor.ims.policies.resolution;

import dalvilor.ims.policies.ParameterChecker;
import dalvilor.util.XmlHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 *  This class represents the scope parameters of a policy resolution query.
 *
 *
 */

public class ScopeParameters
{
	private String entityType = null;
	private String entityId = null;
	/**
	 * The map starts empty rather than null, so toString works when no key fields were ever set.
	 */
	private HashMap keyFields = new HashMap();
	
	
	/**
	 * Gets the entity type property.
	 */
	 
	 public String getEntityType()
	 {
		return this.entityType;
	 }
	 
	 
	/**
	 * Sets the entity type property.
	 */

    public void setEntityType(String type)
    {
        ParameterChecker.checkNullOrEmptyString( type );
        this.entityType = type;
    }

	
    /**
	 * Gets the entity ID property.
	 */
	 
	 public String getEntityId()
	 {
		return this.entityId;
	 }
	 
	 
	/**
	 * Set the entity ID property.
	 */
	
	 
	 public void setEntityId(String id)
	 {
        ParameterChecker.checkNullOrEmptyString( id );
	 	this.entityId = id;
	 }
	 
	 
	/**
	 * Gets the key fields property.
	 */
	
	 public HashMap getKeyFields()
	 {
	 	// This returns the live map, so a caller's changes alter what toString writes.
	 	return this.keyFields;
	 }

	 
	/**
	 * Sets the key fields property.
	 * Can not be null, if there are indeed no key fields, an empty HashMap should be provided.
	 */
	 
	 public void setKeyFields(HashMap keys)
	 {
        ParameterChecker.checkNullParameter( keys );
	 	// The map is stored by reference, not copied.
	 	this.keyFields = keys;
	 }
	 
	 /**
	  * Returns the string representation of the object.
	  */
	  
	  public String toString()
	  {
	  	// Type and ID must both be set before serialising. Key fields are optional.
	  	if (this.entityId == null || this.entityType == null)
	  	{
	    	throw new RuntimeException("Entity type or ID is not set yet.");
	  	}
	  	  
	  	String result = "";
	  	
	  	result += "<scope_param type=\"" + XmlHelper.normalize(this.entityType) + "\" " + "value=\"" + XmlHelper.normalize(this.entityId) + "\">";
	  	result += this.getExtraInfoString();
	  	result += "</scope_param>";
	  	return result;
	  }
	  
	  private String getExtraInfoString()
	  {
	  	// An empty map produces no extra_info element at all.
	  	if (this.keyFields.size() == 0)
	  	{
	  		return "";
	  	}	
	  	
	  	String result = "<extra_info>";
	  	
	  	// HashMap order is unspecified, so the extra_info_item elements may come out in any order.
	  	Iterator extraInfos = this.keyFields.keySet().iterator();
	  	while (extraInfos.hasNext())
	  	{
	  		String extraInfoId = (String)extraInfos.next();
	  		// Every value must be a String, or this cast throws ClassCastException.
	  		String extraInfoValue = (String)this.keyFields.get(extraInfoId);
	  		result += "<extra_info_item item_id=\"" + XmlHelper.normalize(extraInfoId) + "\">" + 
	  				  XmlHelper.normalize(extraInfoValue) + "</extra_info_item>";
	  	}
	  	result += "</extra_info>";
	  	return result;
	  }
}

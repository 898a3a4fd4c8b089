package dalvilor.ims.policies.management;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.instance.PolicyParser;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.util.Calendar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * An instance of this class will represent one management rule 
 * (corresponding to one policy definition) 
 * and has the following fields:<br>
 * <ul>
 *   <li>   PolicyDefinitionId (String)</li>
 *   <li>   creationTime (Date)</li>
 *   <li>   ordered set of PolicyMgmntItems (templateId, priority, scopeType)</li>
 *  </ul>
 * 
 * <p>
 * <h4>Example of priority management rules:</h4>
 * <p>
 * <br> user: [applet, agent]
 * <br> server: [local_policy (system), idp_policy]
 * <p>
 * In this set-up, if the policy definition is a default policy (with 
 * user and server), then 
 * the users' policy will be used over the server policy.  If the policy 
 * definition is a system only, 
 * there will be only one storage template which is used by system.  The user's
 * policy will be not used.
 * If the policy definition is a user-only, the user's policy over the server's.  
 * If there is no server policy, then applet will be override agent's.
 */
public class PolicyMgmntObj{
    /**
     * Same value as PolicyParser.PO_ST. It is both the element name written by toXML and the one
     * matched by PolicyMgmntObjParser.
     */
    public static final String STORAGE_TEMPLATE = "storage_template_id_value_pair";
    private String policyDefId = null;    
    // Creation Time
    private Date creationTime = null;
    // A list of items with priority
    private List policyMgmntItems = new ArrayList();

    /**
     * Default constructor
     *
     */
    public PolicyMgmntObj() {}
    
	  /**
     * Gets storageTemplateIds that match the given scope types
     * @param scopeType Attribute scope value to be matched
     * @return Storage template id's.  If no storage templates are 
     * matched an empty string array will be returned
     */
    public String[] getTemplateIds(String scopeType) {
    	// Results come back in priority order. Scope matching ignores case, and a null scope
    	// returns an empty array.
    	List templateIds = new ArrayList();
	    if(scopeType != null){
           for(int i = 0; i < policyMgmntItems.size(); i++){
                    PolicyMgmntItem polMgmntItem = (PolicyMgmntItem)policyMgmntItems.get(i);
                    if(scopeType.equalsIgnoreCase(polMgmntItem.getScopeType())){
	                    templateIds.add(polMgmntItem.getTemplateId());
                    }
           }
	    }
        return (String[])templateIds.toArray(new String[0]);
    }
    
    
    /**
     * When called from the parser, items arrive in document order. A priority greater than the
     * current count + 1 is silently dropped by setPriority. For example, items listed with
     * priorities 1, 3, 2 keep only 1 and 2.
     */
    public void addManagementItem(String templateId, String priority, String scopeType){
    	ParameterChecker.checkNullOrEmptyString(templateId);
    	ParameterChecker.checkNullOrEmptyString(priority);
    	ParameterChecker.checkNullOrEmptyString(scopeType);
    	ParameterChecker.checkPositiveIntString(priority);
    	
    	PolicyMgmntItem polMgmntItem = new PolicyMgmntItem(scopeType, templateId);
    	setPriority(polMgmntItem, Integer.parseInt(priority));
    }
    

    /**
     * This method will set the given priority to the given PolicyMgmntItem.
     * If the specified PolicyMgmntItem currently has a priority, it is moved
     * to the new position; otherwise a copy of it is inserted there.
     * A priority outside the valid range is ignored.
     * @param polMgmntItem PolicyMgmntItem to associate with this 
     * @param newPriority Priority an int priority (1 .. n)
     */
    public void setPriority(PolicyMgmntItem polMgmntItem, int newPriority){
        // A null item is ignored rather than rejected.
        if (polMgmntItem==null)
            return;
    	
        // Zero-based indexing.
       	int newIndex = newPriority - 1;

       	// Check if priority is in valid range
        if(newIndex<0||newIndex>policyMgmntItems.size()){
        	// newIndex may equal size(), which appends a new item. For example, with 2 items,
        	// priority 3 is accepted and priority 4 is ignored.
        	return;
        }
              
            // Get current priority for this PolicyMgmntItem.  
            // If PolicyMgmntItem not found, position is set to -1
        	int currPriority = getPriority(polMgmntItem);
        	int currIndex = currPriority -1;
            
        	// An item already in the list may only move within the current range, so newIndex ==
        	// size() is ignored for it.
        	if(currIndex>=0){
	            // An existing item is only moved within the current list.
	            if(newIndex < policyMgmntItems.size()){
	                // Removing first shifts later entries down before the insert. For example,
	                // moving A from [A, B, C] to priority 3 gives [B, C] and then [B, C, A].
	                policyMgmntItems.remove(currIndex);
	                policyMgmntItems.add(newIndex,polMgmntItem.clone());
	            }
        	}else{
            	// A copy is stored, so later changes to the caller's item do not change the list.
            	policyMgmntItems.add(newIndex,polMgmntItem.clone());
        	}
      }

    /**
     * This method will get the priority number (int 1 ..n) of the given 
     * PolicyMgmntItem.  If the specified PolicyMgmntItem does not have a 
     * priority set, this will return -1.
     * @param polMgmntItem The item to get the priority for
     * @return The priority of the given item.  -1 will
     * be returned if the specified PolicyMgmntItem cannot be found.
     */
    public int getPriority(PolicyMgmntItem polMgmntItem) {
        int priority = -1;
        if(polMgmntItem ==null)
        	return priority;
        
        for(int i = 0; i < policyMgmntItems.size(); i++) {
            PolicyMgmntItem currPolMgmntItem = 
                (PolicyMgmntItem)policyMgmntItems.get(i);
            // Matches on the toString form, ignoring case. The first match gives the priority.
            if(currPolMgmntItem != null &&
                    currPolMgmntItem.toString().equalsIgnoreCase(
                            polMgmntItem.toString())){
                 priority = i+1;
                 return priority;
            }
        }
        return priority;
    }

    /**
     * @return Returns the policyDefId.
     */
    public String getPolicyDefinitionId(){
        return policyDefId;
    }

    /**
     * @param pPolicyDefId The policyDefId to set.
     */
    public void setPolicyDefinitionId(String pPolicyDefId){
       	policyDefId = pPolicyDefId;
    }
   
    /**
     * @return Returns the creationTime.
     */
    public Date getCreationTime(){
        return creationTime;
    }
    /**
     * @param pCreationTime The creationTime to set.
     */
    public void setCreationTime(Date pCreationTime){
        ParameterChecker.checkNullParameter(pCreationTime);
        creationTime = pCreationTime;
    }
    /**
     * The digester calls this String overload for the creation_timestamp attribute. A
     * ParseException propagates out of the parse.
     */
    public void setCreationTime(String pCreationTime) throws ParseException{
        Calendar cal = new Calendar();
        cal.parseSOAPString(pCreationTime);
        creationTime = cal.getTime();
    }
    
    /**
     * This function will check whether this object is set validly.  It will 
     * verify that the definitionId and creationTime fields 
     * are not null or empty.
     * @throws ImsPolicyException Indicates that a required field is null or empty.
     */
    public void selfCheck() throws ImsPolicyException{
    	// Any checker exception is rewrapped as 1392537858.
    	try{
	        ParameterChecker.checkNullOrEmptyString(policyDefId);
	        ParameterChecker.checkNullParameter(creationTime);
    	}catch(Exception e){
    		throw new ImsPolicyException(ResultCode.CORRUPT_POLICY_DATA, e);
    	}
    }

    
    // generate business object text (XML)
    public String toXML(){
        // The root element, template element and id element mirror the paths read by
        // PolicyMgmntObjParser, so the output can be parsed back. Priorities are written as list
        // position + 1, so they are always 1..n with no gaps.
        Calendar creatTimeCal = new Calendar(creationTime);

        String xmlHead = "<policy_mgmnt_object " + 
        "entity_type=\"scp_ims\" entity_id=\""+ ServerInfo.getImsServerId() + "\"" +
        " creation_timestamp=\"" + creatTimeCal.toSoap8601String() + "\">" 
        + "<" + STORAGE_TEMPLATE + ">" +
        "<id>" + policyDefId + "</id>" +
        "<value>" + "<items>";
        
        String itemsXml = "";
        for(int i = 0; i < policyMgmntItems.size(); i++){
        	PolicyMgmntItem policyMgmntItem = (PolicyMgmntItem)policyMgmntItems.get(i);
        	if(policyMgmntItem != null){
	    		String scope = policyMgmntItem.getScopeType();
	    		String template = policyMgmntItem.getTemplateId();
		    	Vector extraInfos = getExtraInfoItems(template);
		    	String priority = Integer.toString(i+1);
	    		itemsXml += "<item template_id=\"" + template + "\"" + 
	    					" scope_type=\"" + scope + "\"" + 
	    					" priority=\"" + priority + "\">";
	    		if(extraInfos.size()>0){
	    			itemsXml +="<extra_info>";
	    			Enumeration f = extraInfos.elements();
	    			while(f.hasMoreElements()){
	    				String extraInfo = (String)f.nextElement();
		    			itemsXml += "<extra_info_item item_id=\"" + extraInfo + "\"/>";
	    			}
	    			itemsXml += "</extra_info>";
	   			}
	    		itemsXml +="</item>";
	    	}
    	} 
        
        String xml = xmlHead + 
        		itemsXml +                  		
                "</items></value></" + STORAGE_TEMPLATE +
                "></" + "policy_mgmnt_object" + ">";
        return xml;
    }

    /**
     * Templates other than the three PolicyParser storage templates get no extra_info element.
     */
    private Vector getExtraInfoItems(String template){
    	Vector items = new Vector();
    	if(template.equals(PolicyParser.PO_ST_AUTH))
    		items.add(PolicyParser.EIID_AUTH);
    	else if(template.equals(PolicyParser.PO_ST_APP))
    		items.add(PolicyParser.EIID_APP);
    	else if(template.equals(PolicyParser.PO_ST_APP_AND_AUTH)){
    		items.add(PolicyParser.EIID_APP);
    		items.add(PolicyParser.EIID_AUTH);
    	}
    	return items;
    }

	/**
	 * Returns the live list, so changes made through it alter the priorities directly.
	 */
	public List getPolicyMgmntItems() {
		return policyMgmntItems;
	}

	/**
	 * Entries must be PolicyMgmntItem instances, because every reader casts them.
	 */
	public void setPolicyMgmntItems(List policyMgmntItems) {
		this.policyMgmntItems = policyMgmntItems;
	}

}

package dalvilor.ims.policies.management;

/**
 * This class is designed to hold all the needed information about one 
 * PolicyMgmntItem.  An instance of this class will indicate one priority
 * (in a PolicyMgmntObj)
 * 
 * @see dalvilor.ims.policies.management.PolicyMgmntObj
 */
public class PolicyMgmntItem implements Cloneable{
    private String templateId;
    private String scopeType;

    public PolicyMgmntItem(String scopeType, String templateId) {
        this.scopeType = scopeType;
        this.templateId = templateId;
    }
    public PolicyMgmntItem() {}
    /**
     * @return Returns the templateId.
     */
    public String getTemplateId() {
        return templateId;
    }
    /**
     * @param templateId The templateId to set.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
    /**
     * @return Returns the scopeType.
     */
    public String getScopeType() {
        return scopeType;
    }
    /**
     * @param scopeType The scopeType to set.
     */
    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Scope and template are joined with no separator. For example, ("user", "agent") gives
		// "useragent". getPriority uses this string, case-insensitively, to decide whether two
		// items are the same.
		return new StringBuffer().append(scopeType).append(templateId).toString();
	}
	
	/**
	 * Builds a new item from the two fields instead of calling super.clone(). The copy shares no
	 * state with this item except the immutable strings.
	 */
	public Object clone(){
		return new PolicyMgmntItem(getScopeType(), getTemplateId());		
	}

}

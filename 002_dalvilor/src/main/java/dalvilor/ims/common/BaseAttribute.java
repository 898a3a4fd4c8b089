/*
 * Holds one attribute's schema metadata: its name, entity type id, repository, uniqueness and
 * template flags, access value and display details. A short constructor sets only name and entity
 * type, a full constructor sets everything, and a copy constructor passes another instance's
 * getter results into the full one. Required status is not stored; it is looked up by name in
 * PolicyResolutionEngine's static collections. Fields are protected so subclasses such as
 * Attribute can set repo, repoType and isTemplated directly.
 */
package dalvilor.ims.common;

import dalvilor.ims.policies.resolution.PolicyResolutionEngine;

/**
 * This is base call to hold a Single attribute meta information and it value.
 *
 */
public class BaseAttribute {

    /**
     * attrName is the key used by isRequired and isRequiredForBind.
     */
    protected String attrName, entityTypeId;

    protected String displayName = null;

    protected String repo = null;

    protected boolean isTemplated;

    protected boolean isUnique;

    protected int access;

    protected int displayOrder;

    protected int displayType;

    protected int repoType = 0;

    /**
     * Leaves the flags false, the ints 0 and displayName and repo null.
     */
    public BaseAttribute(String attrname, String entitytypeid) {
        this.attrName = attrname;
        this.entityTypeId = entitytypeid;
    }

    public BaseAttribute(String attrname, String entitytypeid, boolean isUniq,
        boolean istemplated, int repotype, String repoS, int displayOrderInt,
        int displayTypeInt, String displayNameString, int accessInt) {
    
        // Checked only when assertions are enabled with -ea; otherwise a null name passes through.
        assert (attrname != null);
        
        this.attrName = attrname;
        this.entityTypeId = entitytypeid;
        this.isUnique = isUniq;
        this.isTemplated = istemplated;
        this.isTemplated = istemplated;
        this.repoType = repotype;
        this.repo = repoS;
        this.displayOrder = displayOrderInt;
        this.displayType = displayTypeInt;
        this.displayName = displayNameString;
        this.access = accessInt;
    }

    /**
     * am must be non-null, since every argument comes from one of its getters.
     */
    public BaseAttribute(BaseAttribute am) {
        this(am.getAttributeName(),
            am.getEntityTypeId(),
            am.isUnique(),
            am.isTemplated(),
            am.getRepoType(),
            am.getRepo(),
            am.getDisplayOrder(),
            am.getDisplayType(),
            am.getDisplayName(),
            am.getAccess());
    }

    public String getAttributeName() {
        return attrName;
    }

    public int getRepoType() {
        return repoType;
    }

    public String getRepo() {
        return repo;
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public boolean isTemplated() {
        return isTemplated;
    }

    /**
     * Compared ignoring case, so "SCP_KEY" also counts; a null entityTypeId throws
     * NullPointerException.
     */
    public boolean isSid() {
        return entityTypeId.equalsIgnoreCase("scp_key");
    }

    public boolean isUnique() {
        return isUnique;
    }

    /**
     * Reflects the engine's collection at call time, so the result can change without this object
     * changing.
     */
    public boolean isRequired() {
        return PolicyResolutionEngine.REQUIRED_ATTRIBS.contains(attrName);
    }
    
    public boolean isRequiredForBind() {
        return PolicyResolutionEngine.REQUIRED_FOR_BIND_ATTRIBUTES
            .contains(attrName);
    }
    
    public int getDisplayOrder() {
        return displayOrder;
    }
    
    public int getDisplayType() {
        return displayType;
    }
    
    public int getAccess() {
        return access;
    }
    
    public String getDisplayName() {
        return displayName;
    }
}

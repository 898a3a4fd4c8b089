/*
 * Holds one attribute's value together with the data of the entity it belongs to: entity id, key
 * value, template id, create and update times, a deletion flag and a locale. Its schema metadata
 * comes from BaseAttribute, either from a name and entity type alone or copied whole from another
 * BaseAttribute. Some setters write fields that BaseAttribute declares protected but exposes only
 * through getters. toString mixes the stored value with the uniqueness flag and with required
 * status, which is looked up by name on each call.
 */
package dalvilor.ims.common;

import dalvilor.ng.g11n.G11NUtils;

import java.util.Date;

/**
 * Data structure to hold a single attribute information and its value.
 *
 */
public class Attribute
    extends BaseAttribute {

    private String attrValue = null;

    private String entityId = null;

    private Date createTime = null;

    private Date updateTime = null;

    private String keyValue = null;

    private java.lang.String templateId = null;

    /**
     * Three-state flag where -1 means not yet set; isDeleted() is true only for 1, so both -1 and
     * 0 read as not deleted.
     */
    private int isDeleted = -1;

    /**
     * A null locale makes getLocaleString fall back to the locale non-specific string.
     */
    private java.util.Locale locale = null;

    public Attribute(String attrname, String entitytypeid) {
        super(attrname, entitytypeid);
    }

    /**
     * Every metadata field is copied through BaseAttribute's copy constructor, which calls getters
     * on meta, so a null meta throws NullPointerException.
     */
    public Attribute(BaseAttribute meta, String attValue) {
        super(meta);
        this.attrValue = attValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyvalue) {
        this.keyValue = keyvalue;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityid) {
        this.entityId = entityid;
    }

    /**
     * Writes the inherited repoType, for which BaseAttribute has only a getter.
     */
    public void setRepoType(int repotype) {
        this.repoType = repotype;
    }

    public void setRepo(String repoS) {
        this.repo = repoS;
    }

    /**
     * Returns the raw value including -1, unlike isDeleted(), which folds it into a boolean.
     */
    public int getDeleted() {
        return isDeleted;
    }

    public boolean isDeleted() {
        return (isDeleted == 1);
    }

    public void setDeleted(int deletedBool) {
        this.isDeleted = deletedBool;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(String templateid) {
        this.templateId = templateid;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createtime) {
        this.createTime = createtime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updatetime) {
        this.updateTime = updatetime;
    }

    public void setTemplated(boolean templated) {
        this.isTemplated = templated;
    }

    public String getAttributeValue() {
        return attrValue;
    }

    public void setAttrValue(String attrvalue) {
        this.attrValue = attrvalue;
    }

    /**
     * For name "mail", value "a@b" with isUnique true and a name not in REQUIRED_ATTRIBS, this
     * yields "[mail: a@b, unique, not_required]"; a null value prints as "null".
     */
    public String toString() {
        String isUniq = (isUnique()) ? "unique" : "not_unique";
        String isReqd = (isRequired()) ? "required" : "not_required";

        return new StringBuffer().append("[").append(getAttributeName())
            .append(": ").append(getAttributeValue()).append(", ")
            .append(isUniq).append(", ").append(isReqd).append("]")
            .toString();
    }
    
    /**
     * Returns the locale of this attribute.
     * 
     * @return the locale
     */
    public java.util.Locale getLocale() {
        return locale;
    }
    
    /**
     * Sets the locale of this attribute.
     * 
     * @param localeIn the locale to set
     */
    public void setLocale(java.util.Locale localeIn) {
        this.locale = localeIn;
    }
    
    /**
     * Returns the locale string of this attribute if set.
     * Otherwise, returns the locale non-specific string.
     * 
     * @return the string
     */
    public String getLocaleString() {
        // Starts from the non-specific string and replaces it with Locale.toString(), for example
        // "en_US", only when a locale is set.
        String result = G11NUtils.getLocaleNonSpecificString();
        if (null != getLocale()) {
            result = getLocale().toString();
        }
        return result;
    }
}

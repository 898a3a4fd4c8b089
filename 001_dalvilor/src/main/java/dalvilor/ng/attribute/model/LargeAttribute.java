package dalvilor.ng.attribute.model;

/**
 * A large attribute value, stored in IMSLargeAttributeStore under its GUID
 * (the largeAttrValueGUID that the SOCI attribute rows refer to).
 */
public class LargeAttribute {

	private String guid;
	private String attrValue;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}

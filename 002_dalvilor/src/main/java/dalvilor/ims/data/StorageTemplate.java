/*
 * Mutable holder for a template id, an ordered list of key field names and a description.
 */
package dalvilor.ims.data;

public class StorageTemplate
{
	private String templateId;
	private String[] orderedKeyFields;
	private String description;

	public StorageTemplate() {
		this.templateId = null;
		this.orderedKeyFields = null;
	}

	public StorageTemplate(String templateid, String[] orderedKeyFlds) {
		this.templateId = templateid;
		this.orderedKeyFields = orderedKeyFlds;
	}

	public String getTemplateId() {
		return(this.templateId);
	}

	public void setTemplateId(String templateIdStr) {
		this.templateId = templateIdStr;
		return;
	}

	/**
	 * An unset list yields a new empty array; otherwise the stored array itself is returned, so
	 * changes to it alter this template.
	 */
	public String[] getKeyFields() {
		if (this.orderedKeyFields == null) {
			return new String[0];
		}

		return(this.orderedKeyFields);
	}

	public void setKeyFields(String[] keyFieldsArray) {
		this.orderedKeyFields = keyFieldsArray;
	}

	/**
	 * Copies into an array one longer on each call, so call order sets key order: starting from
	 * null, adding a then b gives [a, b].
	 */
	public void addKeyField(String keyField) {
		if (this.orderedKeyFields == null) {
			this.orderedKeyFields = new String[1];
			this.orderedKeyFields[0] = keyField;
		}
		else {
			String[] newArray;
			newArray = new String[this.orderedKeyFields.length+1];
			for (int i=0; i<this.orderedKeyFields.length; i++) {
				newArray[i] = this.orderedKeyFields[i];
			}
			newArray[this.orderedKeyFields.length] = keyField;
			this.orderedKeyFields = newArray;
		}

		return;
	}

	public String getDescription() {
		return(this.description);
	}

	public void setDescription(String desc) {
		// A null description is stored as an empty string, though both constructors leave
		// description null.
		if (desc == null) {
			desc = "";
		}

		this.description = desc;
		return;
	}
}

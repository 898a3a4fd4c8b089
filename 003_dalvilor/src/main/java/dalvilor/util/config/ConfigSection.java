/*
 * Holds one configuration section: a section name, a key name, a table of metadata name/value
 * strings and an items object from ConfigSectionItems.getInstance. Subclasses supply an empty
 * instance through getEmptyConfigSection. Clone fills that instance with the names and a copy of
 * the metadata. Metadata is written through setCfgKeyMetaData, which rejects nulls, and read back
 * by name or as the whole live table.
 */
package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public abstract class ConfigSection {

	protected String sectionName = null;
	protected String cfgKeyName = null;

	protected Logger logger = Logger.getLogger(ConfigSection.class.getName());

	protected Hashtable cfgSectionMetaDataHashTable;
	protected ConfigSectionItems cfgSectionItems;

	/**
	 * The clone copies the section name and key name, and gets new containers into which the
	 * metadata entries are copied.
	 */
	public Object clone() {
		// Building on the subclass-supplied empty section gives the copy the subclass's type.
		ConfigSection cfgSection = getEmptyConfigSection();
		cfgSection.setSectionName(getSectionName());
		cfgSection.cfgKeyName = cfgKeyName;

		// Clone containers
		cfgSection.cfgSectionMetaDataHashTable = new Hashtable();
		// The copy gets its items object from getInstance again instead of sharing the source's
		// cfgSectionItems.
		cfgSection.cfgSectionItems = ConfigSectionItems
				.getInstance();

		Enumeration keyEn = cfgSectionMetaDataHashTable.keys();
		Enumeration elemEn = cfgSectionMetaDataHashTable.elements();

		// The metadata entries are walked and copied into the clone
		for (int i = 0; i < cfgSectionMetaDataHashTable.size(); i++) {
			String hashTableKeyName = (String) keyEn.nextElement();
			String hashTableValue = (String) elemEn.nextElement();
			cfgSection.cfgSectionMetaDataHashTable.put(hashTableKeyName, hashTableValue);
		}

		return cfgSection;
	}

	protected abstract ConfigSection getEmptyConfigSection();

	protected ConfigSection(String sectionNameStr, String configKeyName)
			throws ImsException

	{
		sectionName = sectionNameStr;
		cfgKeyName = configKeyName;
		cfgSectionItems = ConfigSectionItems.getInstance();
		cfgSectionMetaDataHashTable = new Hashtable();
	}

	protected ConfigSection() throws ImsException {
		cfgSectionItems = ConfigSectionItems.getInstance();
		cfgSectionMetaDataHashTable = new Hashtable();
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionNameStr) {
		sectionName = sectionNameStr;
	}

	protected String getCfgKeyMetaData(String metaDataStrName) {
		String cfgKeyMetaData = (String) cfgSectionMetaDataHashTable
				.get(metaDataStrName);
		// Null when no entry exists under that name.
		return cfgKeyMetaData;
	}

	/*
	 * Returns the hashtable of the configuration keys meta data for this cfg
	 * key object
	 */
	public Hashtable getCfgSectionMetaDataItems() {
		// The live table is returned, so a caller's changes show up in this section.
		return cfgSectionMetaDataHashTable;
	}

	public void setCfgKeyMetaData(String metaDataStrName, String metaDataValue)
			throws ImsException {
		// Hashtable rejects null keys and values; checking first reports this as an ImsException
		// with BAD_INPUT_PARAMETERS.
		if (metaDataStrName == null || metaDataValue == null) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
		}

		// An existing entry is replaced, e.g. setting "data_type" twice keeps only the second
		// value.
		cfgSectionMetaDataHashTable.remove(metaDataStrName);
		cfgSectionMetaDataHashTable.put(metaDataStrName, metaDataValue);
	}

}

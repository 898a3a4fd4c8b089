/*
 * Holds one configuration group: its name, id, display and pretty names, task, flags, a metadata
 * table, and either an ordered map of ConfigKey objects by name or a list of sub-group names. The
 * hasSubGroup flag decides which of the two applies, and the key accessors refuse with
 * METADATA_GROUP_DOES_NOT_HAVE_KEYS while it is true. clone asks the subclass for a blank instance
 * through getEmptyConfigGroup, then copies scalar fields, sub-group names and metadata into it and
 * adds a clone of each key. The parent name stays "---NOT FOUND---" until a setter or subclass
 * replaces it.
 */
package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public abstract class ConfigGroup implements Cloneable
{
	protected String cfgGroupName;
	protected int cfgGrpId;
	protected boolean hasSubGroup;
	protected String displayVal;
	protected String prettyName;
	protected String description;
	protected boolean testConnectors = false;
	protected String task;
	/**
	 * Ordered by insertion, so key names and clones come out in the order the keys were added.
	 */
	protected LinkedHashMap groupConfigKeys;

	protected ArrayList subGroupList;
	private String className;
	/**
	 * Same placeholder text used for missing values elsewhere, so callers compare against this
	 * string rather than null.
	 */
	protected String cfgGrpParentName = "---NOT FOUND---";

	public String getConfigGroupParentName()
	{
		return cfgGrpParentName;
	}

	public void setConfigGroupParentName(String parentNameStr)
	{
		cfgGrpParentName = parentNameStr;
	}

	// A Hashtable to hold the meta data for a group
	protected Hashtable metaDataHashTable;

	protected ConfigSectionItems cfgSectionItems;

	protected Logger logger = Logger.getLogger(ConfigGroup.class.getName());


	public ConfigGroup()
	{
		metaDataHashTable = new Hashtable(10);
		groupConfigKeys = new LinkedHashMap();
		// Both constructors fetch the shared ConfigSectionItems instance, and clone fetches it
		// again for the copy.
		cfgSectionItems = ConfigSectionItems.getInstance();
		subGroupList = new ArrayList();
	}


	public ConfigGroup(String configGroupName) throws ImsException
	{
		metaDataHashTable = new Hashtable();
		cfgGroupName = configGroupName;
		groupConfigKeys = new LinkedHashMap();
		cfgSectionItems = ConfigSectionItems.getInstance();
		subGroupList = new ArrayList();
	}


	public LinkedHashMap getConfigKeys() throws ImsException
	{
		if (hasSubGroup)
		{
			throw new ImsException(ResultCode.METADATA_GROUP_DOES_NOT_HAVE_KEYS);
		}
		return groupConfigKeys;
	}

	public String getParentGroupName()
	{
		return cfgGrpParentName;
	}

	/**
	 * Names come back in insertion order; an empty group yields a zero-length array.
	 */
	public String[] getConfigKeyNames() throws ImsException
	{
		if (hasSubGroup)
		{
			throw new ImsException(ResultCode.METADATA_GROUP_DOES_NOT_HAVE_KEYS);
		}
		String[] cfgKeyNames = new String[groupConfigKeys.size()];
		groupConfigKeys.keySet().toArray(cfgKeyNames);
		return cfgKeyNames;
	}

	/**
	 * Unlike getConfigKeys, this lookup does not check hasSubGroup, so on a sub-group holder it
	 * always throws METADATA_KEY_NOT_FOUND because its map is empty.
	 */
	public ConfigKey getConfigKey(String cfgKeyName) throws ImsException
	{
		boolean found = false;
		ConfigKey cfgKey = (ConfigKey) groupConfigKeys.get(cfgKeyName);
		if (cfgKey == null)
		{
			found = false;
		}
		else
		{
			found = true;
		}
		if (!found)
		{
			throw new ImsException(ResultCode.METADATA_KEY_NOT_FOUND);
		}
		return cfgKey;
	}

	public String getConfigGroupName()
	{
		return cfgGroupName;
	}

	/**
	 * Null and "" are rejected with BAD_INPUT_PARAMETERS, but a whitespace-only name such as " "
	 * is accepted.
	 */
	public void setConfigGroupName(String newName) throws ImsException
	{
		if (newName == null)
		{
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
		}
		if (newName.equals(""))
		{
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
		}
		cfgGroupName = newName;
	}


	/**
	 * Returns null for an unknown name rather than throwing.
	 */
	public String getConfigGroupMetaData(String metaDataStr) throws ImsException
	{
		return (String) metaDataHashTable.get(metaDataStr);
	}

	/**
	 * Hashtable rejects null keys and values, so a null value throws NullPointerException after
	 * the old entry has already been removed.
	 */
	public void setConfigGroupMetaData(String metaDataStr, String metaDataVal)
	{
		metaDataHashTable.remove(metaDataStr);
		metaDataHashTable.put(metaDataStr, metaDataVal);
	}

	public void setGroupId(int id)
	{
		cfgGrpId = id;
	}

	public int getGroupId()
	{
		return cfgGrpId;
	}

	public String getDisplayVal()
	{
		return displayVal;
	}

	public void setDisplayVal(String displayValue)
	{
		displayVal = displayValue;
	}

	public boolean hasSubGroup()
	{
		return hasSubGroup;
	}

	public void setHasSubGroup(boolean hasSubGrp)
	{
		hasSubGroup = hasSubGrp;
	}

	public void setTask(String tsk)
	{
		task = tsk;
	}

	public String getTask()
	{
		return task;
	}

	// Return a deep copy
	public Object clone()
	{
		ConfigGroup cfgGroupToClone = getEmptyConfigGroup();
		try
		{
			// If the source name is null or empty the setter throws; the failure is only logged
			// and the copy keeps a null name.
			cfgGroupToClone.setConfigGroupName(getConfigGroupName());
		}
		catch (ImsException e)
		{
			logger.log(Level.WARNING,
				"Unable to set name for clone of configuration group "
					+ getConfigGroupName());
		}

		cfgGroupToClone.setDisplayVal(getDisplayVal());
		cfgGroupToClone.setGroupId(getGroupId());
		cfgGroupToClone.setHasSubGroup(hasSubGroup());
		cfgGroupToClone.setTestConnectors(isTestConnectors());
		cfgGroupToClone.setTask(getTask());
		cfgGroupToClone.setPrettyName(getPrettyName());
		cfgGroupToClone.setDescription(getDescription());
		cfgGroupToClone.setConfigGroupParentName(getConfigGroupParentName());
		cfgGroupToClone.cfgSectionItems = ConfigSectionItems.getInstance();

		// Copying through an array gives the clone its own list; the String elements themselves
		// are shared.
		String[] newSubGroupList = new String[subGroupList.size()];
		subGroupList.toArray(newSubGroupList);

		for (int i = 0; i < newSubGroupList.length; i++)
		{
			cfgGroupToClone.subGroupList.add(newSubGroupList[i]);

		}

		Enumeration metaDataKeys = metaDataHashTable.keys();
		while (metaDataKeys.hasMoreElements())
		{
			String metaDataKey = (String) metaDataKeys.nextElement();
			// Metadata values are strings, so sharing them does not link the two tables.
			cfgGroupToClone.metaDataHashTable.put(metaDataKey, (String) metaDataHashTable.get(metaDataKey));
		}

		Collection c = groupConfigKeys.values();
		ConfigKey[] cfgKeysToClone = new ConfigKey[c.size()];
		c.toArray(cfgKeysToClone);
		// Each key is cloned before adding, so changing a key in the copy leaves this group's key
		// untouched, and addConfigKey keeps the original order.
		for (int i = 0; i < cfgKeysToClone.length; i++)
		{
			ConfigKey cfgKey = (ConfigKey) cfgKeysToClone[i].clone();
			try
			{
				cfgGroupToClone.addConfigKey(cfgKey);
			}
			catch (ImsException e)
			{
				logger.log(
					Level.WARNING,
					"Unable to add "
						+ cfgKey.getConfigKeyName()
						+ " key "
						+ "config group "
						+ getConfigGroupName());
				e.printStackTrace();
			}
		}
		return cfgGroupToClone;
	}

	/**
	 * Each subclass returns a blank instance of its own type, which lets clone keep the runtime
	 * class of the group.
	 */
	abstract ConfigGroup getEmptyConfigGroup();


	/**
	 * Adding the same name twice replaces it: the second call leaves the group with the new key.
	 */
	public void addConfigKey(ConfigKey cfgKey) throws ImsException
	{
		// an already present key is replaced by the new one
		if(groupConfigKeys.get(cfgKey.getConfigKeyName()) != null)
		    groupConfigKeys.put(cfgKey.getConfigKeyName(), cfgKey);
		else
		    groupConfigKeys.put(cfgKey.getConfigKeyName(), cfgKey);
	}

	/**
	 * Returns a fresh array, so callers cannot change the list through it.
	 */
	public String[] getSubGroups()
	{
		String[] subGroups = new String[subGroupList.size()];
		subGroupList.toArray(subGroups);
		return subGroups;

	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String classNameIn)
	{
		className = classNameIn;
	}

	public String getPrettyName()
	{
		return prettyName;
	}

	public void setPrettyName(String prettyNameIn)
	{
		prettyName = prettyNameIn;
	}

	public boolean isTestConnectors()
	{
		return testConnectors;
	}

	public void setTestConnectors(boolean testConnectorsIn)
	{
		testConnectors = testConnectorsIn;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String descriptionIn)
	{
		description = descriptionIn;
	}
}

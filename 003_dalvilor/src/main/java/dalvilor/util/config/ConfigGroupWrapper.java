/*
 * Turns a metadata group element into concrete config groups. With no usable task, initialise
 * returns the one group parsed from the element. With a task, it loads that class as a
 * ConnectorConfigHandler, asks it for entry names and named sub-group values, and clones the
 * parsed template once per entry and once per value through initialiseConfigGroup.
 * initialiseConfigKey then renames each key of a clone by substituting $IDENTIFIER placeholders
 * and reads its value from the Configurator taken from ConfiguratorManager. The template itself is
 * always element 0 of the array returned on the task path.
 */
package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.NameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Utility class for applying config group metadata template.
 */
public class ConfigGroupWrapper
{
	private Logger logger  = Logger.getLogger(ConfigGroupWrapper.class.getName());

	public static final String DOT_DELIM = ".";

	/**
	 * Source of every key value read by initialiseConfigKey; fetched once per wrapper instance.
	 */
	private Configurator cfgFileXMLImpl = ConfiguratorManager.getInstance();

	/**
	 * @throws ImsException
	 *
	 * <br>
	 * Gets the config group code task and retrieves the entries
	 * <br>
	 * clones the config group entries and initializes
	 * <br>
	 * returns a config group collection of the initialized config groups
	 *
	 */
	public ConfigGroup[] initialise(String grpName, String task, Element elem) throws ImsException
	{
		// With no task the result holds one group parsed from elem. If parsing fails, the
		// exception is logged with its cause and the array holds one null, which the caller skips.
		ConfigGroup[] result = null;
		// Null, "" and the "---NOT FOUND---" placeholder all count as no task.
		boolean noTask = true;
		if (task == null)
			noTask = true;
		else if (task.length() == 0)
			noTask = true;
		else if (task.equals("---NOT FOUND---"))
			noTask = true;
		else
			noTask = false;
		if (noTask)
		{
			result = new ConfigGroup[1];
			try
			{
				result[0] = new ConfigGroupXMLImpl(grpName, elem);
			}
			catch (ImsException e)
			{
				logger.log(Level.SEVERE, "Unable to initialize " + grpName, e);
			}
		}
		else
		{
			ArrayList groupPair = null;
			String taskClass = task;
			String[] entriesList = null;
			int numGroupsToConf = 0;
			try
			{
				// The task must name a class with a public no-argument constructor implementing
				// ConnectorConfigHandler; otherwise the exception reaches the outer catch and
				// becomes UNEXPECTED_FATAL.
				Class metaDataTaskClass = Class.forName(taskClass);
				ConnectorConfigHandler mTask = (ConnectorConfigHandler)metaDataTaskClass.newInstance();
				try
				{
					entriesList = mTask.getEntries(grpName);
					groupPair = mTask.getSubGroups();
					if (entriesList != null)
					{
						numGroupsToConf = entriesList.length;
					}
					else
					{
						numGroupsToConf = 0;
					}
				}
				catch (ImsException e)
				{
					// ENTRY_NOT_FOUND means zero entries; getSubGroups was then skipped, so
					// groupPair stays null. Any other code is rethrown, and the outer catch wraps
					// it again as UNEXPECTED_FATAL.
					if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
					{
						throw new ImsException(e.getErrorCode());
					}
					entriesList = null;
					numGroupsToConf = 0;
				}
				// Example: entries {"a","b"} plus one pair named "p" with values {"x"} give the
				// array [template, a, b, x] of length 4.
				ConfigGroup tempCfgGrpToClone = new ConfigGroupXMLImpl(grpName, elem);
				ArrayList cfgGrpArrayList = new ArrayList();
				cfgGrpArrayList.add(tempCfgGrpToClone);
				ConfigGroup tempCfgGrp = null;
				// Counts from 1, so entriesList[i - 1] walks the entries from index 0.
				for (int i = 1; i <= numGroupsToConf; i++)
				{
					tempCfgGrp = initialiseConfigGroup(tempCfgGrpToClone, grpName, entriesList[i - 1], null);

					if (tempCfgGrp == null)
					{
						throw new ImsException(ResultCode.UNEXPECTED_WARNING);
					}
					cfgGrpArrayList.add(tempCfgGrp);
				}

				int groupPairNum = 0;
				if (groupPair == null)
				{
				}
				else if (groupPair.size() == 0)
				{
				}
				else
				{
					groupPairNum = groupPair.size();
				}
				for (int i = 0; i < groupPairNum; i++)
				{
					NameValuePair nvp = (NameValuePair) groupPair.get(i);
					String name = nvp.getName();
					// The pair value must be a String array; the pair name is passed as the second
					// replacer.
					String[] values = (String[]) nvp.getObjectValue();

					for (int j = 0; j < values.length; j++)
					{
						tempCfgGrp = initialiseConfigGroup(tempCfgGrpToClone, grpName, values[j], name);

						if (tempCfgGrp == null)
						{
							throw new ImsException(ResultCode.UNEXPECTED_WARNING);
						}
						cfgGrpArrayList.add(tempCfgGrp);
					}
				}
				result = new ConfigGroup[cfgGrpArrayList.size()];
				cfgGrpArrayList.toArray(result);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.log(Level.WARNING, grpName + " Not present in the DB.");
				throw new ImsException(ResultCode.UNEXPECTED_FATAL, e);
			}
		}
		return result;
	}

	/**
	 * Renames the key for this clone, then loads one value or several depending on
	 * has_multiple_value, which is true only for "true" in any case after trimming.
	 */
	private void initialiseConfigKey(ConfigKey cfgKey, String replacer, String secondReplacer) throws ImsException
	{
		boolean isMulValued = false;
		boolean noErrorInInitialisingKey = false;
		String keyName = cfgKey.getConfigKeyName();

		String mulFlag =
			cfgKey.getConfigKeyMetaData("has_multiple_value");
		if ((mulFlag == null) || mulFlag.equals(""))
		{
		}
		else if (mulFlag.trim().toLowerCase().equals("true"))
			isMulValued = true;

		/*
		 * And replace the default identifier in the config_key name with the
		 * supplied replacer. We need to do this since overwriting the name
		 * field.
		 */
		String oldName = cfgKey.getConfigKeyName();
		// Example: key "srv.$1IDENTIFIER.$IDENTIFIER.port" with replacer "x" and second replacer
		// "p" becomes "srv.x.p.port"; "$1IDENTIFIER" does not contain "$IDENTIFIER", so the two
		// passes do not interfere.
		if (secondReplacer != null)
		{
			keyName = replace(oldName, "$1IDENTIFIER", replacer);
			oldName = keyName;
			keyName=
				replace(
					oldName,
					"$IDENTIFIER",
					secondReplacer);
		}
		else
		{
			keyName = replace(oldName, "$IDENTIFIER", replacer);
		}

		cfgKey.setConfigKeyName(keyName);

		if (!isMulValued)
		{
			String val = null;
			try
			{
				// A NullPointerException from the lookup leaves val null, which falls into the
				// placeholder branch below.
				val = cfgFileXMLImpl.getConfigKeyValue(keyName);
			}
			catch (NullPointerException e)
			{
				cfgKey.isValueSet = false;
			}
			if (val == null)
			{
				cfgKey.setConfigKeyValue("---NOT FOUND---", false);
				cfgKey.isValueSet = false;
			}
			else
			{
				// When the setter reports failure, isValueSet is left as it was and only a warning
				// is logged.
				noErrorInInitialisingKey = cfgKey.setConfigKeyValue(val, false);
				if (noErrorInInitialisingKey)
				{
					cfgKey.isValueSet = true;
				}
				else
				{
					logger.log(
						Level.WARNING,
						"Error in initialising config key " + keyName);
				}
			}
		}
		else
		{
			String[] vals = null;
			try
			{
				vals = cfgFileXMLImpl.getConfigKeyValues(keyName);
			}
			catch (NullPointerException e)
			{
				cfgKey.isValueSet = false;
			}
			// A null or empty array both become a one-element array holding the placeholder, with
			// isValueSet false.
			if (vals == null)
			{
				vals = new String[1];
				vals[0] = "---NOT FOUND---";
				cfgKey.setConfigKeyValues(vals, false);
				cfgKey.isValueSet = false;
			}
			else if (vals.length == 0)
			{
				vals = new String[1];
				vals[0] = "---NOT FOUND---";
				cfgKey.setConfigKeyValues(vals, false);
				cfgKey.isValueSet = false;
			}
			else
			{
				noErrorInInitialisingKey = cfgKey.setConfigKeyValues(vals, false);
				if (noErrorInInitialisingKey)
				{
					cfgKey.isValueSet = true;
				}
				else
				{
					logger.log(Level.WARNING, "Error in initialising config key " + keyName);
				}
			}
		}
	}

	/**
	 * A template that has sub-groups fails at getConfigKeys with
	 * METADATA_GROUP_DOES_NOT_HAVE_KEYS. With a null template, the result is a fresh group
	 * carrying only grpName.
	 */
	public ConfigGroup initialiseConfigGroup(ConfigGroup cfgGrpToClone,
			String grpName, String modifierString,String secondMoidiferString) throws ImsException
	{
		ConfigGroup cfgGrp = null;
		if (cfgGrpToClone != null)
		{
			cfgGrp = (ConfigGroup) cfgGrpToClone.clone();
			// A null or empty modifier makes this throw BAD_INPUT_PARAMETERS before any metadata
			// is written.
			cfgGrp.setConfigGroupName(modifierString);
			// The clone's name is the entry, and the group name moves into className.
			cfgGrp.setClassName(grpName);
			cfgGrp.setConfigGroupMetaData("display_value", modifierString);
			if (cfgGrpToClone.getTask() != null)
			{
				cfgGrp.setConfigGroupMetaData("task", cfgGrpToClone.getTask());
			}
			if (cfgGrpToClone.getPrettyName() != null)
			{
				cfgGrp.setConfigGroupMetaData("friendly_name_string", cfgGrpToClone.getPrettyName());
			}

			cfgGrp.setConfigGroupMetaData("has_sub_config_group", String.valueOf(cfgGrpToClone.hasSubGroup()));
			cfgGrp.setConfigGroupMetaData("test_connector", String.valueOf(cfgGrpToClone.isTestConnectors()));
			LinkedHashMap cfgKeys = cfgGrp.getConfigKeys();

			ConfigKey[] cfgKeysArray = new ConfigKey[cfgKeys.values().size()];
			cfgKeys.values().toArray(cfgKeysArray);
			for (int j = 0; j < cfgKeysArray.length; j++)
			{
				ConfigKey nextElem = cfgKeysArray[j];
				if (nextElem != null)
				{
					initialiseConfigKey(nextElem, modifierString, secondMoidiferString);
				}
			}
		}
		else
		{
			ConfigGroup cfgGrpJustInitialized = new ConfigGroupXMLImpl(grpName);
			cfgGrp = cfgGrpJustInitialized;
		}
		return cfgGrp;
	}

	/**
	 * Literal, not regex, replacement of each non-overlapping match from left to right; for
	 * example replace("a$IDENTIFIER.b", "$IDENTIFIER", "x") gives "ax.b".
	 */
	static String replace(String str, String pattern, String replace)
	{
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0)
		{
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}
}

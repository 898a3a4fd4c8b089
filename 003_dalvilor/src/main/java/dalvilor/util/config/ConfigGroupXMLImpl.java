package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.List;
import java.util.logging.Level;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import dalvilor.ims.result.ResultCode;

/**
 * Config group read from a JDOM element of the config metadata.
 */
public class ConfigGroupXMLImpl extends ConfigGroup
{
	public ConfigGroupXMLImpl()
	{
	}

	public ConfigGroupXMLImpl(String configGroupName)
			throws ImsException
	{
		super(configGroupName);
	}

	/**
	 * Used by clone. The name stays unset until clone assigns it.
	 */
	protected ConfigGroup getEmptyConfigGroup()
	{
		ConfigGroup newCfgGrp = new ConfigGroupXMLImpl();		
		return newCfgGrp;
	}

	/**
	 * @param configGroupName
	 * @param elem
	 * @throws ImsException
	 *
	 * <br>
	 * initializes the config group variables to the values in the xml element
	 * <br>
	 * loads the MetaDataMap
	 * <br>
	 * For all the config keys, loads the key to groupConfigKeys map
	 */
	public ConfigGroupXMLImpl(String configGroupName, Element elem)
		throws ImsException
	{
		// Any failure is logged and thrown, so no group is made with partial fields or no keys.
		super(configGroupName);
		try
		{
			init2(elem);
			// Hashtable refuses null values, so display_value and task are stored only when present.
			if (displayVal != null)
			{
				metaDataHashTable.put("display_value", displayVal);
			}
			if (task != null)
			{
				metaDataHashTable.put("task",task);
			}

			metaDataHashTable.put("has_sub_config_group", String.valueOf(hasSubGroup));
			metaDataHashTable.put("test_connector", String.valueOf(testConnectors));
			if (prettyName != null)
			{
				if (!prettyName.trim().equals(""))
				{
					metaDataHashTable.put("friendly_name_string", prettyName);
				}
			}
			if (description != null)
			{
				if (!description.trim().equals(""))
				{
					metaDataHashTable.put("description", description);
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,
				"Unable to initialize group " + configGroupName);
			throw new ImsException(ResultCode.METADATA_PARSE_EXCEPTION, e);
		}
	}

	public void init2(Element elem)
		throws ImsException
	{
		String hasSubGroupStr = null;

		if (elem == null)
		{
			throw new ImsException(ResultCode.METADATA_GROUP_NOT_FOUND, "Metadata Group " + cfgGroupName + " not found in metadata.");
		}

		hasSubGroupStr = elem.getAttributeValue("has_sub_config_group");

		// Sub groups are on by default: only an explicit "false", in any case and with spaces
		// trimmed, turns them off.
		hasSubGroup = ( hasSubGroupStr == null || ! hasSubGroupStr.trim().equalsIgnoreCase("false") );

		displayVal = elem.getAttributeValue("display_value");
		task = elem.getAttributeValue("task");

		String testConnStr = elem.getAttributeValue("test_connector");
		// test_connector defaults to off: a missing or blank attribute counts as "false", and any
		// other value counts as true.
		if ((testConnStr == null) || (testConnStr.trim().equals("")))
		{
			testConnStr = "false";
		}
		testConnectors =
			!(testConnStr.trim().toLowerCase().equals("false"));

		prettyName = elem.getAttributeValue("friendly_name_string");
		description = elem.getAttributeValue("description");

		if (elem != null)
		{

			initConfigKeys(elem);	
		}
		else
		{
			throw new ImsException(ResultCode.METADATA_GROUP_NOT_FOUND, "Metadata Group " + cfgGroupName + " not found in metadata.");
		}
	}

	/*
	 * Loads the config keys of this group, or the names of its sub groups
	 * when it has sub groups.
	 */
	private void initConfigKeys(Element elem)
		throws ImsException
	{

		if ((cfgGroupName == null) || (elem == null))
		{
			throw new ImsException(ResultCode.METADATA_GROUP_NOT_FOUND);
		}
		List configKeyList;
		try
		{

			// parent config group of top config group is a dummy "config"
			if (!cfgGroupName.equals("config"))
			{
				cfgGrpParentName =
				       elem.getParentElement().getAttributeValue("name");
			}
			else
			{
				cfgGrpParentName = "---NOT FOUND---";
			}

			if (!hasSubGroup)				
			{
				String xPath = ".//config_key";
	
				// ".//config_key" matches descendants at any depth. A later key with the same name
				// replaces an earlier one in the map.
				configKeyList = XPath.selectNodes(elem, xPath);
				for (int i = 0; i < configKeyList.size(); ++i)
				{
					Element curConfigKeyElem = (Element) configKeyList.get(i);
					String configKeyName = null;
					configKeyName = curConfigKeyElem.getAttributeValue("name");
					ConfigKeyXMLImpl cfgKey = new ConfigKeyXMLImpl(configKeyName,curConfigKeyElem);
	
					if (cfgKey != null)
					{
						groupConfigKeys.put(configKeyName, cfgKey);
					}
					else
					{
						logger.log(Level.WARNING,
							"Unable to initialize key " + configKeyName);
					}
				}
			}
			else
			{
				// Only direct children that carry a name attribute are recorded as sub groups.
				List childElems = elem.getChildren();
				for (int i = 0; i < childElems.size(); ++i)
				{
					Element curChild = (Element) childElems.get(i);
					String curChildName = curChild.getAttributeValue("name");
					if (curChildName != null)
					{
						subGroupList.add(curChildName);
					}
				}
			}
		}
		catch (JDOMException e)
		{
			throw new ImsException(ResultCode.METADATA_PARSE_EXCEPTION, e);
		}
	}

	/*
	 * Reads a metadata attribute of this group directly from the
	 * config metadata file.
	 */
	public String getConfigGroupMetaDataFromFile(
		String metaDataStr)
		throws ImsException
	{
		String metaDataValue;
		String xPathExpression =
			"//config_group[@name=\""
				+ cfgGroupName
				+ "\"]/@"
				+ metaDataStr;
		Document doc =
			XmlMetaHelper.getDocumentInstance(cfgSectionItems.getConfigMetaDataFilePath());
		NodeList nodeList = null;
		Node attrNode = null;

		try
		{
			nodeList =
				XPathAPI.selectNodeList(
					doc,
					xPathExpression);
			try
			{
				// Only the first matching attribute is used. When nothing matches, item(0) gives
				// null.
				attrNode = nodeList.item(0);
			}
			catch (NullPointerException e)
			{
				throw new ImsException(
					ResultCode.METADATA_ATTRIBUTE_NOT_FOUND,
					e);
			}
			try
			{
				// A null attrNode ends up as ImsException, so callers get an exception rather than
				// the marker value.
				metaDataValue = attrNode.getNodeValue();
			}
			catch (NullPointerException e)
			{
				metaDataValue = "---NOT FOUND---";
				throw new ImsException(
					ResultCode.METADATA_ATTRIBUTE_NOT_FOUND,
					e);
			}
		}
		catch (TransformerException e)
		{
			throw new ImsException(
				ResultCode.METADATA_NOT_FOUND_EXCEPTION,
				e);
		}
		return metaDataValue;
	}

}

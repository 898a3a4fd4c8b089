/*
 * Converts the XML value of a bind display template policy to and from a CompositeData with two
 * items: a single title string and exactly two nested account data item templates. A static block
 * builds the read-only item definitions once, and every CompositeData this handler creates shares
 * them. Unmarshaling parses the XML into a DOM, reads the title, re-serializes each nested
 * template element for the nested CompositeType, then checks repeat counts. Marshaling writes a
 * fixed wrapper of root elements around the title and template strings.
 */
package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BindDisplayTemplateHandler implements CompositeDataHandler
{
	public static final String	BIND_TEMPLATE_TITLE	= "title";
	public static final String BIND_TEMPLATE_USERNAME_LABEL = "userNameLabel";
	public static final String BIND_TEMPLATE_PASSWORD_LABEL = "passwordLabel";
	
	/**
	 * Item ID to CompositeItem definition, made unmodifiable once setCompositeItems fills it, and
	 * passed by reference into each CompositeData.
	 */
	private static Map items = null;
	/**
	 * One item ID per registered item, in display order.
	 */
	private static String[] itemNames = null;
	public static final String TITLE = "title";
	public static final String ACCOUNT_DATA_ITEM = "merged_account_data_item_template";
	public static final String NAME = "name";
	public static final String	DESCRIPTION	= "description";
	public static final String ROOT_ELEMENT = "pvt_merged_account_data_template_value";
	public static final String ROOT_ELEMENT2 = "merged_account_data_template";
	public static final String ACCOUNT_DATA_ITEM_TEMPLATES = "merged_account_data_item_templates";

	static
	{
		setCompositeItems();
	}

	private static void setCompositeItems()
	{
		// data definitions for ADT properties
		itemNames = new String[2];
		int itemIndex = 0;
		Hashtable tempItems = new Hashtable();
		// The title is a string item at display order 0 that must occur exactly once, since both
		// its min and max repeat counts are 1.
		CompositeItem title =
			new CompositeItem(TITLE, "Title:", new StringType(), 
				itemIndex, 1, 1);
		tempItems.put(TITLE, title);
		itemNames[itemIndex] = TITLE;
		itemIndex++;
		// data definitions for labels of username/password, 
		// ADT is a object which can be composed from multiple MergedFieldTemplates objects and those object
		// will be stored in the items map with key "merged_account_data_item_template".
		CompositeType templateField = new CompositeType();
		// The nested type gets its handler here directly instead of through initialize, so its
		// valueOf delegates each template fragment to MergedAccountDataItemHandler.
		templateField.setDataHandler(new MergedAccountDataItemHandler());
		// Min and max repeat counts of 2 mean a value must carry exactly two templates, which
		// selfCheck enforces after parsing.
		CompositeItem accountDataItem =
			new CompositeItem(ACCOUNT_DATA_ITEM, "Dialog Field Templates:", 
				templateField, itemIndex, 2, 2);
		tempItems.put(ACCOUNT_DATA_ITEM, accountDataItem);
		itemNames[itemIndex] = ACCOUNT_DATA_ITEM;
		items = Collections.unmodifiableMap(tempItems);
	}

	public void initialize(Hashtable contextInfo)
		throws ImsPolicyException
	{
		// nothing to init
	}

	public CompositeData unmarshaling(String xmlString)
		throws ImsPolicyException
	{
		// Starts with an empty list per item ID; parseItem appends converted values to these
		// lists.
		CompositeData mergedAccountDataItem = new CompositeData(items, itemNames);

		Document document = null;
		try
		{
			document = XmlHelper.toXMLDom(xmlString);
		}
		catch (Exception e)
		{

			throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
				"Can not parse the given policy value string.", e);
		}

		try
		{
			// parse title:
			String titleString = XmlHelper.getTextFromElement(document, TITLE);
			// A missing title fails here, and a parse error from the string type is wrapped in the
			// same INVALID_POLICY_VALUE error.
			if (titleString == null)
				throw new Exception("Missing \'" + TITLE + "\' element.");

			mergedAccountDataItem.parseItem(TITLE, titleString);



		}
		catch (Exception e)
		{
			throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
				"Can not parse the given policy value string.", e);
		}

		// parse ADT items
		NodeList fieldElements = document.getElementsByTagName(ACCOUNT_DATA_ITEM);
		// getElementsByTagName matches at any depth, so templates are found anywhere under the
		// root; having none is rejected before selfCheck runs.
		if (fieldElements == null || fieldElements.getLength() == 0)
			throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
				"Can not parse the given policy value string.");
		for (int i = 0; i < fieldElements.getLength(); ++i)
		{
			Element oneField = (Element) fieldElements.item(i);
			// Each element is serialized back to an XML string because the nested CompositeType
			// parses from a string, not a DOM node.
			String fieldXmlString = XmlHelper.nodeToXml(oneField);
			mergedAccountDataItem.parseItem(ACCOUNT_DATA_ITEM, fieldXmlString);
		}

		// Rejects counts outside the definitions: for example, one title with three templates
		// fails, since 3 exceeds the maximum of 2.
		mergedAccountDataItem.selfCheck();
		return mergedAccountDataItem;
	}

	public String marshaling(CompositeData data)
		throws ImsPolicyException
	{
		// getValue runs selfCheck first, so the title list holds exactly one value when its first
		// element is read below.
		Hashtable dataItems = data.getValue();
		String result = "<" + ROOT_ELEMENT + ">";
		// The id attribute and the empty name and description elements are the same for every
		// value written.
		result += "<" + ROOT_ELEMENT2 + " id=\"adt_user_pwd\">";
		result += "<"+NAME+"></"+NAME+"><"+DESCRIPTION+"></"+DESCRIPTION+">";
		// Title
		result = result + getElementStr(TITLE, ((ArrayList)dataItems.get(TITLE)).get(0));
		result += "<"+ACCOUNT_DATA_ITEM_TEMPLATES+">";
		ArrayList fields = (ArrayList)dataItems.get(ACCOUNT_DATA_ITEM);
		// For the nested composite type, getElementStr inserts that handler's own XML without
		// adding another tag.
		for(int i=0;i<fields.size();i++){
			result += getElementStr(ACCOUNT_DATA_ITEM, fields.get(i));
		}

		result += "</"+ACCOUNT_DATA_ITEM_TEMPLATES+"></" + ROOT_ELEMENT2 + "></" + ROOT_ELEMENT + ">";
		return result;
	}

	/**
	 * Returns a new, empty CompositeData over the shared definitions, for callers to fill with
	 * addItem.
	 */
	public CompositeData getCompositeData()
	{
		return new CompositeData(items, itemNames);
	}

	// builds the XML element for one item value
	private static String getElementStr(String itemId, Object itemValue)
		throws ImsPolicyException
	{
		String itemValueStr = null;
		if (itemValue != null)
		{
			PolicyValueType pvt = ((CompositeItem) items.get(itemId)).getPvt();
			itemValueStr = pvt.getValueString(itemValue);
			// Composite values already arrive as complete XML, so wrapping them would nest the
			// element twice; simple values such as the title get a tag named after the item ID.
			if (pvt instanceof CompositeType)
			{
				// inner definition (no need to have a tag)
				return itemValueStr;
			}
			else
			{
				return "<" + itemId + ">" + itemValueStr + "</" + itemId + ">";
			}
		}
		// A null value is written as an empty self-closing element, for example <title/>.
		return "<" + itemId + "/>";
	}

}

package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class defines the interface for "enumeration" policy type which consists
 * of a list of enumerate items.</p>
 * 
 * <b>Concurrent Semantics :</b><br>
 * All extended instances of this class must be shared by multiple threads
 * concurrently and safely.</p>
 * 
 */
public abstract class EnumerationType extends PolicyValueType
{
	public static final String	STR_ENUM_ITEM	= "enum_item";
	public static final String	STR_ID			= "id";
	public static final String	STR_DISPLAY		= "display";

	public EnumerationType()
	{
		super();
	}

	/**
	 * Adds one item to this enumeration.
	 * 
	 * @param enumId ID of the item. It must be unique in this specific
	 *        enumeration.
	 * @param enumValue value of this item.
	 * 
	 * @exception ImsPolicyException if the input contains invalid value or the
	 *            enumItem already exists.
	 */
	public abstract void addEnumItem(String enumId, String enumValue)
			throws ImsPolicyException;

	/**
	 * Gets all IDs for all enumeration items.
	 * 
	 * @return all enumeration IDs.
	 */
	public abstract String[] getEnumerationIds();

	/**
	 * Gets all values for all enumeration items and all values are sorted
	 * in the same sequence of IDs defined in
	 * <code>getEnumerationIds()</code>.
	 * 
	 * @return all enumeration values.
	 */
	public abstract Object[] getEnumerationValues();

	/**
	 * Gets the value of one enumeration item by ID.
	 * 
	 * @param enumId enumeration ID to search for.
	 * 
	 * @return the enumeration value for the given ID; or <code>null</code> if
	 *       there is no such enumeration item.
	 */
	public abstract Object getEnumerationValue(String enumId);

	/**
	 * Gets the ID of one enumeration value.
	 * 
	 * @param enumValue enumeration value to search for.
	 * 
	 * @return the enumeration ID for the given value; or <code>null</code>
	 *       if there is no such enumeration item.
	 */
	public abstract String getEnumerationId(Object enumValue);

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#initialize(Element)
	 */
	public void initialize(Element definition) throws ImsPolicyException
	{
		// The base definition is read first. Enumeration items are then added in document order.
		super.initialize(definition);

		// getElementsByTagName searches all descendants, so nested enum_item elements are included
		// too.
		NodeList enumItems =
			definition.getElementsByTagName(STR_ENUM_ITEM);
		if (enumItems != null)
		{
			int itemCount = enumItems.getLength();
			Element enumItem = null;
			String id = null;
			String value = null;
			for (int i = 0; i < itemCount; i++)
			{
				enumItem = (Element) enumItems.item(i);
				id =
					enumItem.getAttribute(STR_ID);
				// DOM getAttribute returns an empty string for a missing attribute, so this check
				// covers missing ids. Duplicate ids are left to addEnumItem.
				if(id == null || id.length() == 0)
					throw new ImsPolicyException(
							ResultCode.INVALID_POLICY_DEFINITION,
							"Missing enumeration IDs in policy definition.");
				
				value = getEnumValue(enumItem);
				addEnumItem(id, value);
			}
		}
	}

	private String getEnumValue(Element enumItem)
			throws ImsPolicyException
	{
		NodeList itemValues =
			enumItem.getElementsByTagName(STR_DISPLAY);
		// Exactly one display descendant is required. Zero or several are both rejected.
		if (itemValues == null || itemValues.getLength() != 1)
		{
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_DEFINITION,
					"Missing enumeration values in policy definition.");
		}

		Node displayNode = itemValues.item(0);
		// Whitespace-only text, such as indentation, is skipped, so the value is the first
		// non-blank text node.
		Node valueNode =
			XmlHelper.getFirstNonWhiteSpaceTextNode(displayNode);
		if (valueNode == null)
		{
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_DEFINITION,
					"Missing enumeration values in policy definition.");
		}

		String value = valueNode.getNodeValue();
		if (value == null)
		{
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_DEFINITION,
					"Missing enumeration values in policy definition.");
		}

		return value;
	}

}

/*
 * Holds the value of a composite policy: for each item ID in a shared definition map, a list of
 * that item's values. Values enter as strings through parseItem, converted by the item's
 * PolicyValueType, or as ready objects through addItem. selfCheck compares each list's size with
 * the item's minimum and maximum repeat counts, and getValue runs it before exposing the table, so
 * readers get a table whose counts fit the definition. A separate table carries meta information
 * for subclasses and same-package code.
 */
package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import dalvilor.ims.result.ResultCode;

public class CompositeData
{
	/**
	 * Item ID to CompositeItem, supplied by the handler and shared between instances; it is only
	 * read here.
	 */
	private Map definition = null;
	private String[] sortedItemIds = null;
	/**
	 * Item ID to an ArrayList of typed values, in the order they were added.
	 */
	private Hashtable value = new Hashtable();
	/**
	 * Entries under string keys that the repeat-count check ignores.
	 */
	private Hashtable metaInfo = new Hashtable();

	/**
	 * Constructor for CompositeData.
	 */
	protected CompositeData(Map defintion, String[] itemIds)
	{
		super();
		this.definition = defintion;
		this.sortedItemIds = itemIds;

		// setup the initial space for <item id, value> mapping
		for (int i = 0; i < sortedItemIds.length; ++i)
		{
			// Pre-creating empty lists lets an item that never receives a value count as 0 in
			// selfCheck.
			value.put(sortedItemIds[i], new ArrayList());
		}
	}

	/**
	 * Unknown IDs fail; otherwise the item's value type converts the string, and if that
	 * conversion throws, nothing is appended.
	 */
	void parseItem(String itemId, String itemValue) throws ImsPolicyException
	{
		CompositeItem typeItem = (CompositeItem) definition.get(itemId);
		if (typeItem == null)
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_VALUE,
					"Can not find composite data item with ID " + itemId);

		ArrayList itemValueList = (ArrayList) value.get(itemId);
		if (itemValueList == null)
		{
			itemValueList = new ArrayList();
			value.put(itemId, itemValueList);
		}

		itemValueList.add(typeItem.getPvt().valueOf(itemValue));
	}

	/**
	 * Unlike parseItem, the value is stored as given, with no conversion or type check against the
	 * item's PolicyValueType; only null is refused.
	 */
	public void addItem(String itemId, Object itemValue)
			throws ImsPolicyException
	{
		CompositeItem typeItem = (CompositeItem) definition.get(itemId);
		if (typeItem == null)
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_VALUE,
					"Can not find composite data item with ID " + itemId);

		if (itemValue == null)
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_VALUE,
					"Composite data item value can not be null.");

		ArrayList itemValueList = (ArrayList) value.get(itemId);
		if (itemValueList == null)
		{
			itemValueList = new ArrayList();
			value.put(itemId, itemValueList);
		}

		itemValueList.add(itemValue);
	}

	/**
	 * Also removes the pre-created lists; parseItem and addItem recreate them on demand, and
	 * selfCheck treats a missing list as zero values.
	 */
	public void clear()
	{
		value.clear();
		metaInfo.clear();
	}

	protected void addMetaInfo(String id, Object pValue)
	{
		metaInfo.put(id, pValue);
	}

	public String[] getSortedItemIds()
	{
		// Returns a fresh array so callers cannot reorder or replace the IDs held here.
		String[] result = new String[this.sortedItemIds.length];
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = new String(this.sortedItemIds[i]);
		}
		return result;
	}

	public Map getDefinition()
	{
		return definition;
	}

	protected Object getMetaInfo(String id)
	{
		return metaInfo.get(id);
	}

	public Hashtable getValue() throws ImsPolicyException
	{
		selfCheck();

		// The live table is returned, so changes the caller makes to its lists show up in this
		// object.
		return value;
	}

	/**
	 * Returns the single value of an item, or throws the given error if the
	 * item does not have exactly one value.
	 */
	public Object getItemValue(String itemName, int imsResultCode, String errorMsg)
		throws ImsException
	{
		Hashtable itemValues = getValue();
		ArrayList arrayList = (ArrayList) itemValues.get(itemName);
		// Zero values and more than one value both raise the caller's code and message; a failed
		// count check inside getValue throws before this point.
		if (arrayList != null && arrayList.size() == 1)
			return arrayList.get(0);

		throw new ImsException(imsResultCode, errorMsg);
	}

	/**
	 * Method getItemValueString.
	 * @param itemId
	 * @param itemValue
	 * @return String
	 */
	public String getItemValueString(String itemId, Object itemValue)
		throws ImsPolicyException
	{
		// Converts a typed value back to its string form with the item's own PolicyValueType.
		CompositeItem item = (CompositeItem) definition.get(itemId);
		if (item == null)
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_VALUE,
					"Can not find composite data item with ID " + itemId);

		return item.getPvt().getValueString(itemValue);
	}

	public void selfCheck() throws ImsPolicyException
	{
		// check the count of each item
		String[] itemIds = new String[definition.size()];
		// Walks the definition's keys rather than sortedItemIds, so every defined item is checked.
		itemIds = (String[]) definition.keySet().toArray(itemIds);
		for (int i = 0; i < itemIds.length; ++i)
		{
			String itemId = itemIds[i];
			CompositeItem item = (CompositeItem) definition.get(itemId);
			int minRepeatCount = item.getMinRepeatCount();
			int maxRepeatCount = item.getMaxRepeatCount();
			ArrayList itemValues = (ArrayList) value.get(itemId);
			
			int itemCount = -1;
			if(itemValues == null)
				itemCount = 0;
			else
				itemCount = itemValues.size();

			// Both bounds are inclusive: with min 1 and max 1, a count of 1 passes while 0 and 2
			// fail.
			if (itemCount < minRepeatCount || itemCount > maxRepeatCount)
				throw new ImsPolicyException(
						ResultCode.INVALID_POLICY_VALUE,
						"There are invalid number of items with ID " + itemId
								+ ". Expected number" + ": [" + minRepeatCount
								+ "," + maxRepeatCount + "], "
								+ "but there are " + itemCount
								+ " items indeed.");
		}
	}
}

package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ParameterChecker;

/**
 * Definition of one composite item: its value type, its display order and the allowed number of
 * values.
 */
public class CompositeItem
{
	private String displayName = null;
	private String description = null;
	private int displayOrder = -1;
	private PolicyValueType pvt = null;
	private String id = null;
	private int minRepeatCount = -1;
	private int maxRepeatCount = -1;

	public CompositeItem(
		String itemId,
		String pDisplayName,
		PolicyValueType valueType,
		int pDisplayOrder,
		int pMinRepeatCount,
		int pMaxRepeatCount)
	{
		// The display name, type and id are required. The description starts as null.
		ParameterChecker.checkNullOrEmptyString(pDisplayName);
		ParameterChecker.checkNullParameter(valueType);
		ParameterChecker.checkNullOrEmptyString(itemId);
		this.displayName = pDisplayName;
		this.description = null;
		this.pvt = valueType;
		this.id = itemId;
		this.displayOrder = pDisplayOrder;
		// Min and max are not checked against each other. selfCheck uses them as inclusive bounds,
		// so a min above max makes every count fail.
		this.minRepeatCount = pMinRepeatCount;
		this.maxRepeatCount = pMaxRepeatCount;
	}

	/**
	 * Returns the displayName.
	 * @return String
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * Returns the description.
	 * @return String
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the description.
	 * @param pDescription The description to set
	 */
	public void setDescription(String pDescription)
	{
		this.description = pDescription;
	}

	/**
	 * Returns the pvt.
	 * @return PolicyValueType
	 */
	public PolicyValueType getPvt()
	{
		return pvt;
	}

	/**
	 * Returns the id.
	 * @return String
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Returns the displayOrder.
	 * @return int
	 */
	public int getDisplayOrder()
	{
		return displayOrder;
	}

	/**
	 * Returns the minRepeatCount.
	 * @return int
	 */
	public int getMinRepeatCount()
	{
		return minRepeatCount;
	}

	/**
	 * Returns the maxRepeatCount.
	 * @return int
	 */
	public int getMaxRepeatCount()
	{
		return maxRepeatCount;
	}

}

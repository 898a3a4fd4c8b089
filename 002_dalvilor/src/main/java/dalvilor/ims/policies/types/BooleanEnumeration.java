package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;

import java.util.Hashtable;

import org.w3c.dom.Element;
import dalvilor.ims.result.ResultCode;

/**
 * This class support IMS policy with value type of
 * "pvt_boolean_enum_with_id".
 * </p>
 * 
 * <b>Concurrent Semantics :</b><br>
 * All instances of this class can be shared by multiple threads concurrently
 * and safely.</p>
 * 
 */
public class BooleanEnumeration extends EnumerationType
{
	private static String type = "pvt_boolean_enum_with_id";
	public static final String FALSE_ID = "0";
	public static final String TRUE_ID = "1";

	/** Map from value ID (key: String) to boolean value (value: Boolean) */
	private static String[] keySet = new String[2];
	/**
	 * keySet and valueSet are parallel arrays: index 0 is "0"/false and index 1 is "1"/true.
	 * getEnumerationValues therefore matches the order of getEnumerationIds.
	 */
	private static Boolean[] valueSet = new Boolean[2];
	private static Hashtable dataMap = null;
	static
	{
		keySet[0] = FALSE_ID;
		keySet[1] = TRUE_ID;
		valueSet[0] = new Boolean(false);
		valueSet[1] = new Boolean(true);

		dataMap = new Hashtable();
		dataMap.put(keySet[0], valueSet[0]);
		dataMap.put(keySet[1], valueSet[1]);
	}

	public BooleanEnumeration()
	{
		super();
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#valueStringContainsStorageTag()
	 */
	public boolean valueStringContainsStorageTag()
	{
		return false;
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#initialize(Element)
	 */
	public void initialize(Element definition) throws ImsPolicyException
	{
		super.initialize(definition);
		// The default value in the definition must be exactly "0" or "1", or initialize throws.
		String defaultValue = extractDefaultValueString(definition);
		validate(defaultValue);
		setDefaultValueString(defaultValue);
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#validate(String)
	 */
	public void validate(String policyValue) throws ImsPolicyException
	{
		// the syntax of policyValue must be "X" where X is the unique ID of a
		// enumeration.
		ParameterChecker.checkNullOrEmptyString(policyValue);
		// Only the exact strings "0" and "1" are accepted. Values such as "true" or " 1" are
		// rejected.
		if (policyValue.equals(FALSE_ID))
			return;
		if (policyValue.equals(TRUE_ID))
			return;
		throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE, policyValue + " is not a valid enumeration ID.");
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#getDisplayString(String)
	 */
	public String getDisplayString(String policyValue)
			throws ImsPolicyException
	{
		validate(policyValue);
		// After validate, anything other than "0" is "1".
		if (policyValue.equals(FALSE_ID))
			return "false";
		else
			return "true";
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#getValueString(Object)
	 */
	public String getValueString(Object policyValue)
			throws ImsPolicyException
	{
		ParameterChecker.checkNullParameter(policyValue);
		try
		{
			// A non-Boolean input raises ClassCastException, which is reported as a policy
			// exception.
			Boolean strObj = (Boolean) policyValue;
			if (strObj.booleanValue())
				return TRUE_ID;
			else
				return FALSE_ID;
		}
		catch (ClassCastException e)
		{
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_VALUE,
					"The input value is not a Boolean.");
		}
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#valueOf(String)
	 */
	public Object valueOf(String policyValue)
			throws ImsPolicyException
	{
		validate(policyValue);
		if (policyValue.equals(TRUE_ID))
			return new Boolean(true);
		else
			return new Boolean(false);
	}

	/**
	 * Method addEnumItem. The items of this enumeration are fixed.
	 * 
	 * @param enumId
	 * @param enumValue
	 */
	public void addEnumItem(String enumId, String enumValue)
			throws ImsPolicyException
	{
		// nothing to do.
		return;
	}

	/**
	 * @see dalvilor.ims.policies.types.EnumerationType#getEnumerationIds()
	 */
	public String[] getEnumerationIds()
	{
		// This returns the shared static array itself, so callers must not modify it.
		return keySet;
	}

	/**
	 * @see dalvilor.ims.policies.types.EnumerationType#getEnumerationValues()
	 */
	public Object[] getEnumerationValues()
	{
		return valueSet;
	}

	/**
	 * @see dalvilor.ims.policies.types.EnumerationType#getEnumerationValue(String)
	 */
	public Object getEnumerationValue(String enumId)
	{
		// An unknown id yields null instead of an exception, as the EnumerationType contract
		// requires.
		try
		{
			return valueOf(enumId);
		}
		catch (ImsPolicyException e)
		{
			return null;
		}
	}

	/**
	 * @see dalvilor.ims.policies.types.EnumerationType#getEnumerationId(Object)
	 */
	public String getEnumerationId(Object enumValue)
	{
		try
		{
			// A null or non-Boolean value yields null instead of an exception.
			return getValueString(enumValue);
		}
		catch (ImsPolicyException e)
		{
			return null;
		}
	}

	public static String getType()
	{
		return type;
	}

}

/*
 * Policy value type whose values are structured XML documents; all parsing and writing is
 * delegated to a CompositeDataHandler. initialize picks the handler from the definition's name,
 * then validates the default value by fully unmarshaling it. Until a handler is set, validate,
 * getValueString, valueOf and newCompositeData throw NOT_INITIALIZED. valueOf turns strings into
 * CompositeData and getValueString turns them back, both through the same handler, and duplicate
 * gives a copy that shares it.
 */
package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;

import org.w3c.dom.Element;
import dalvilor.ims.result.ResultCode;

/**
 * This class support IMS policy with value type of
 * "pvt_composite".</p>
 * 
 * <b>Concurrent Semantics :</b><br>
 * All instances of this class can be shared by multiple threads concurrently
 * and safely.</p>
 * 
 */
public class CompositeType extends PolicyValueType
{
	private static String type = "pvt_composite";

	/**
	 * Does the real work for this type; set by initialize, or directly by code that builds nested
	 * composite items.
	 */
	private CompositeDataHandler dataHandler = null;

	public CompositeType()
	{
		super();
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#initialize(Element)
	 */
	public void initialize(Element definition) throws ImsPolicyException
	{
		// getName depends on the superclass having read the definition, so this call must come
		// first.
		super.initialize(definition);
		String myName = getName();
		// Four definition names map to handlers; any other name is rejected as an unsupported
		// definition.
		if (myName.equals("pvd_merged_account_data_template"))
			setDataHandler(new BindDisplayTemplateHandler());
		else if (myName.equals("pvd_account_data_for_pol")) 
			setDataHandler(new PolicyAccountDataHandler());
		else if (myName.equals("pvd_account_key_items_list")) 
			setDataHandler(new PolicyAccountKeyItemsListHandler());
		else if (myName.equals("pvd_string_list")) 
			setDataHandler(new StringListHandler());
		else
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_DEFINITION,
					"Policy with value type \'"+myName+"\' is not supported yet.");
		String defaultValue = extractDefaultValueString(definition);
		// The default must parse with the chosen handler, so a broken default stops initialization
		// before it is stored.
		validate(defaultValue);
		setDefaultValueString(defaultValue);
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#valueStringContainsStorageTag()
	 */
	public boolean valueStringContainsStorageTag()
	{
		// Values are whole XML documents that carry their own element tags.
		return true;
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#validate(String)
	 */
	public void validate(String policyValue) throws ImsPolicyException
	{
		ParameterChecker.checkNullOrEmptyString(policyValue);
		if (dataHandler == null)
			throw new ImsPolicyException(
					ResultCode.NOT_INITIALIZED,
					"There is no data handler set for this type.");

		// Validation is a full parse whose result is discarded, including the handler's
		// repeat-count checks.
		dataHandler.unmarshaling(policyValue);
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#getDisplayString(String)
	 */
	public String getDisplayString(String policyValue)
			throws ImsPolicyException
	{
		// Once the value parses, its display form is the raw XML itself.
		validate(policyValue);
		return policyValue;
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#getValueString(Object)
	 */
	public String getValueString(Object policyValue)
			throws ImsPolicyException
	{
		ParameterChecker.checkNullParameter(policyValue);
		if (dataHandler == null)
			throw new ImsPolicyException(
					ResultCode.NOT_INITIALIZED,
					"There is no data handler set for"+"this type.");

		try
		{
			// An object other than CompositeData lands in the ClassCastException branch and
			// becomes INVALID_POLICY_VALUE.
			CompositeData propObj = (CompositeData) policyValue;
			return dataHandler.marshaling(propObj);
		}
		catch (ClassCastException e)
		{
			throw new ImsPolicyException(
					ResultCode.INVALID_POLICY_VALUE,
					"The input is not a valid policy value.");
		}
	}

	/**
	 * @see dalvilor.ims.policies.types.PolicyValueType#valueOf(String)
	 */
	public Object valueOf(String poolicyValue)
			throws ImsPolicyException
	{
		ParameterChecker.checkNullOrEmptyString(poolicyValue);
		if (dataHandler == null)
			throw new ImsPolicyException(
					ResultCode.NOT_INITIALIZED,
					"There is no data handler set for"+"this type.");

		// Returns the parsed CompositeData that the handler produced.
		return dataHandler.unmarshaling(poolicyValue);
	}

	/**
	 * Returns the dataHandler.
	 * @return CompositeDataHandler
	 */
	public CompositeDataHandler getDataHandler()
	{
		return dataHandler;
	}

	/**
	 * Sets the dataHandler.
	 * @param pDataHandler The dataHandler to set
	 */
	public void setDataHandler(CompositeDataHandler pDataHandler)
	{
		this.dataHandler = pDataHandler;
	}

	/**
	 * Returns the type.
	 * @return String
	 */
	public static String getType()
	{
		return type;
	}

	/**
	 * @return CompositeData
	 */
	public CompositeData newCompositeData() throws ImsPolicyException
	{
		if (dataHandler == null)
			throw new ImsPolicyException(
					ResultCode.NOT_INITIALIZED,
					"There is no data handler set for"+"this type.");

		// Gives an empty CompositeData over the handler's definitions, for building a value with
		// addItem.
		return dataHandler.getCompositeData();
	}

	/* (non-Javadoc)
	 * @see dalvilor.ims.policies.types.PolicyValueType#duplicate()
	 */
	public CompositeType duplicate()
	{
		CompositeType nct = new CompositeType();
		// The copy shares this handler instance instead of creating a new one, and also takes the
		// default value, name and storage type.
		nct.setDataHandler(this.dataHandler);
		nct.setDefaultValueString(this.getDefaultValueString());
		nct.setName(this.getName());
		nct.setValueStorageType(this.getValueStorageType());
		return nct;
	}

}

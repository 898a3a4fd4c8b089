package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import org.w3c.dom.Element;
import dalvilor.ims.result.ResultCode;

/**
 * The enumeration is implemented as a single selection string
 * enumeration that associates some ID with some string values.
 * <P>
 * The stored policy value is the enumeration ID; the local
 * representation is the associated string value.
 */
public class SingleStringEnumeration extends EnumerationType
{
  // * The type for this policy value type *
  private static String type = PolicyValueTypeIds.PVT_SINGLE_STRING_ENUM_WITH_ID;

  // * Two hash tables that map between IDs and values in *
  // * both directions.                                   *
  private Hashtable id2value = new Hashtable();
  /**
   * Maps each display value back to its ID, which getValueString uses.
   */
  private Hashtable value2id = new Hashtable();


  /**
   * Empty constructor.
   */
  public SingleStringEnumeration()
  {
  }


  /**
   * Create a SingleStringEnumeration instance with
   * the input values.
   *
   * @param values    a hashtable that contains
   *                  the known ids and values.
   */
  public SingleStringEnumeration(Hashtable values)
  {
    // The caller's table is used directly as id2value. Later changes made through it update IDs
    // but not value2id.
    this.id2value = values;
    Enumeration ids = values.keys();
    while (ids.hasMoreElements())
    {
      Object id = ids.nextElement();
      Object value = id2value.get(id);
      // If two IDs share a value, whichever is enumerated last wins. Hashtable order is
      // unspecified.
      value2id.put(value, id);
    }
  }


  /**
   * Add an enumeration item to this enumeration list.
   *
   * @param enumId     the enumeration ID
   * @param enumValue  the enumeration value
   *
   * @throws IllegalArgumentException  if id or value is null
   */
  public void addEnumItem(String enumId, String enumValue)
  {
    ParameterChecker.checkNullOrEmptyString(enumId);
    ParameterChecker.checkNullOrEmptyString(enumValue);

    // Reusing an ID replaces its value in id2value, and the old value no longer maps to that ID in
    // value2id.
    Object oldValue = this.id2value.put(enumId, enumValue);
    if (oldValue != null && enumId.equals(this.value2id.get(oldValue)))
      this.value2id.remove(oldValue);
    this.value2id.put(enumValue, enumId);
  }


  /**
   * Check if the default value contains the policy
   * value storage is a policy value storage tag ?
   * @return true if the default value string contains
   *         a policy value storage tag or false otherwise.
   */
  public boolean valueStringContainsStorageTag()
  {
    return false;
  }


  /**
   * Initialize the enumeration.
   *
   * @param  definition  the policy definition DOM element for
   *                     this enumeration.
   *
   * @throws ImsPolicyException   if there are errors in the
   *          definition or the default value.
   */
  public void initialize(Element definition)
    throws ImsPolicyException
  {
    super.initialize(definition);

    // Items must be added before initialize is called, because the default ID is validated against
    // id2value.
    String defaultValue = extractDefaultValueString(definition);
    validate(defaultValue);
    setDefaultValueString(defaultValue);
  }


  /**
   * Validate whether a string is a policy value or not.
   *
   * @param policyValue   the policy value to be verified.
   *
   * @throws ImsPolicyException  if the value is not a
   *                             legal policy value.
   */
  public void validate(String policyValue)
    throws ImsPolicyException
  {
    ParameterChecker.checkNullOrEmptyString(policyValue);
    // The match is exact and case-sensitive, so "1 " does not match "1".
    if (id2value.containsKey(policyValue))
    {
      // * The policy value exists *
      return;
    }

    throw new ImsPolicyException(
              ResultCode.INVALID_POLICY_VALUE,
              policyValue + " is not a valid enumeration ID.");
  }


  /**
   * Get the string representation of a policy value.
   *
   * @param policyValue   the policy value
   * @return the string representation of the policy value
   * @throws ImsPolicyException  if the input value is invalid.
   */
  public String getDisplayString(String policyValue)
    throws ImsPolicyException
  {
    validate(policyValue);
    // Stored IDs map to display values. For example, with "1" mapped to "Low", this returns "Low".
    return(String) this.id2value.get(policyValue);
  }


  /**
   * Get the string representation to be stored in the
   * database for the object that contains the policy value.
   *
   * @param policyValue   the object that contains the current
   *                       stored policy value.
   *
   * @return the storage string representation.
   *
   * @throws ImsPolicyException if the input value is invalid.
   */
  public String getValueString(Object policyValue)
    throws ImsPolicyException
  {
    ParameterChecker.checkNullParameter(policyValue);

    try
    {
      String strObj = (String) policyValue;
      // This is the reverse direction: the value "Low" gives back the ID "1".
      String id = (String) this.value2id.get(strObj);
      if (id == null)
        throw new ImsPolicyException(
                  ResultCode.INVALID_POLICY_VALUE,
                  "The input value is not valid.");

      return id;
    }
    catch (ClassCastException e)
    {
      throw new ImsPolicyException(
                ResultCode.INVALID_POLICY_VALUE,
                "The input value is not a String.");
    }
  }


  /**
   * Parse the policy value string and return the policy
   * value object.
   *
   * @param policyValue   the string representation of
   *                      the policy value
   *
   * @return the enumeration value for the enumeration ID
   *         given by the policy value string.
   *
   * @throws ImsPolicyException  if the string is not
   *                             acceptable
   */
  public Object valueOf(String policyValue)
    throws ImsPolicyException
  {
    this.validate(policyValue);
    // Returns the value, not the ID, so valueOf("1") gives "Low".
    return this.id2value.get(policyValue);
  }


  /**
   * Get all the enumeration IDs for the enumeration.
   *
   * @return an array of enumeration IDs.
   */
  public String[] getEnumerationIds()
  {
    Set idSet = id2value.keySet();

    int count = idSet.size();
    String[] idArray = new String [count];

    return (String[]) idSet.toArray(idArray);
  }


  /**
   * Get all the enumeration values for the enumeration.
   *
   * @return an array of enumeration values.
   */
  public Object[] getEnumerationValues()
  {
    Set valueSet = value2id.keySet();

    int count = valueSet.size();
    String[] valueArray = new String [count];

    return (String[]) valueSet.toArray(valueArray);
  }


  /**
   * Get the value for an enumeration ID.
   *
   * @param enumId   the enumeration ID
   *
   * @return enumeration value if existes, or null otherwise.
   */
  public Object getEnumerationValue(String enumId)
  {
    return id2value.get(enumId);
  }


  /**
   * Get the ID for an enumeration value
   *
   * @param enumValue  the enumeration value
   *
   * @return the enumeration ID if exsits, or null otherwise.
   */
  public String getEnumerationId(Object enumValue)
  {
    return (String) value2id.get(enumValue);
  }


  /**
   * Get the type of this enumeration
   *
   * @return the type of this enumeration
   */
  public static String getType()
  {
    return type;
  }
}

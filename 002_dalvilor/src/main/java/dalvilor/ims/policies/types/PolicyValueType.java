package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <P>
 * Each subclass of PolicyValueType represents a different
 * type of values.
 * For example, RangedInteger represents a ranged integer
 * value.
 * <P>
 * A policy value type is initialized from a policy definition
 * element, which carries the policy value type in its
 * <em>type</em> attribute, exactly one
 * &lt;policy_value_storage&gt; element with a <em>type</em>
 * attribute for the storage type, and a
 * &lt;policy_value_default&gt; element holding the default
 * value.
 */
public abstract class PolicyValueType
{
  /* XML types for different policy value types: */
  /* In addition to the following enumeration for policy value */
  /* types, see PolicyValueTypeIds for the complete set.      */
  public static final String PVT_BOOLEAN_VALUE =
    "pvt_boolean_value";


  /*--------------------------------------------------------*/
  /* The string values of the following constant define the */
  /* shared constants used when parse a policy definition, */
  /* or when constructing a policy value string based on a */
  /* specific policy type.                                        */
  /*--------------------------------------------------------*/
  public final static String STR_ATTR_TYPE = "type";
  /**
   * Exactly one element with this tag may appear anywhere inside a policy definition.
   */
  public final static String STR_TAG_VALUE_STORAGE =
    "policy_value_storage";
  /**
   * Exactly one element with this tag is required, and its first element child holds the default.
   */
  public final static String STR_DEFAULT_VALUE =
    "policy_value_default";

  // * The policy value type. *
  private String name = null;

  // * The default value for this policy. *
  private String defaultValue = null;

  // * The storage information for the policy value. *
  private String valueStorageType = null;


  /**
   * Check if the default value contains the policy
   * value storage.
   *
   * @return true if the default value string contains
   *         a policy value storage tag or false otherwise.
   */
  public abstract boolean valueStringContainsStorageTag();


  /**
   * Validate whether a string is acceptable as a policy
   * value.
   *
   * @param policyValue the string representation of
   *                    a policy value
   *
   * @throws ImsPolicyException  if the string is not
   *                             acceptable
   */
  public abstract void validate(String policyValue)
    throws ImsPolicyException;


  /**
   * Get the display message for a policy value.
   *
   * @param policyValue   the actual policy value stored in
   *                      the database.
   *
   * @return the display message for this value.
   *
   * @throws ImsPolicyException  if the value is invalid or
   *                             an error occurs.
   */
  public abstract String getDisplayString(String policyValue)
    throws ImsPolicyException;


  /**
   * Get the string representation to be stored in the
   * database for the object that contains the policy value.
   *
   * @param policyValue   the object that contains the current
   *                       stored policy value.
   *
   * @return the storage string representation.
   *
   * @throws ImsPolicyException if the input value is invalid
   *                            or an error occurs.
   */
  public abstract String getValueString(Object policyValue)
    throws ImsPolicyException;


  /**
   * Parse the policy value string and return the policy
   * value object.
   *
   * @param policyValue   the string representation of
   *                      the policy value
   *
   * @return the policy value object
   *
   * @throws ImsPolicyException  if the string is not
   *                             acceptable
   */
  public abstract Object valueOf(String policyValue)
    throws ImsPolicyException;


  /**
   * Initialize the policy value type instance based on the
   * input policy_definition.
   * The input XML needs the following :
   *  - the policy value type
   *  - the policy storage type
   *
   * @param definition   the policy definition where this
   *                     policy is defined.
   *
   * @throws ImsPolicyException  if there is a parser error
   */
  public void initialize(Element definition)
    throws ImsPolicyException
  {
    /* Extract the policy value type. */
    name = definition.getAttribute(STR_ATTR_TYPE);
    // DOM getAttribute returns an empty string for an absent attribute, so the length test is what
    // catches a missing type.
    if (name == null || name.length() == 0)
    {
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_DEFINITION,
        "Missing policy value type attribute.");
    }

    // All descendants are searched, so a storage tag nested at any depth counts. Zero tags or more
    // than one are both rejected.
    NodeList nodes = definition.getElementsByTagName(
                       STR_TAG_VALUE_STORAGE);
    if (nodes == null || nodes.getLength() != 1)
    {
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_DEFINITION,
        "Invalid policy value storage information.");
    }

    // This cast holds because getElementsByTagName returns only elements.
    Element storageElement = (Element) nodes.item(0);
    valueStorageType = storageElement.getAttribute(STR_ATTR_TYPE);
    if (valueStorageType == null || valueStorageType.length() == 0)
    {
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_DEFINITION,
        "Missing policy value storage type attribute.");
    }
  }


  /**
   * Extract the default value string from a policy definition.
   *
   * @param definition    the policy definition
   *
   * @return  the default value string.
   *
   * @throws ImsPolicyException  if the default value is
   *                             missing in the policy
   *                             definition.
   */
  protected String extractDefaultValueString(Element definition)
    throws ImsPolicyException
  {
    // A definition with two default elements at any depth fails just like one with none.
    NodeList nodeList = definition.getElementsByTagName(
      STR_DEFAULT_VALUE);

    if (nodeList == null || nodeList.getLength() != 1)
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_DEFINITION,
        "Missing default value in policy definition.");

    // * Extract the default value from the policy value node. *
    Node pvDefaultNode = nodeList.item(0);
    // The default must be wrapped in an element. Bare text directly inside policy_value_default is
    // reported as missing.
    Node defaultValueNode =
      XmlHelper.getFirstChild(pvDefaultNode, Node.ELEMENT_NODE);
    if (defaultValueNode == null)
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_DEFINITION,
        "Missing default value in policy definition.");

    // A type whose stored value is XML keeps the whole element, for example PriorityList's list
    // element. Other types take only the element's text, for example RangedInteger's "123".
    if (valueStringContainsStorageTag())
      return XmlHelper.nodeToXml(defaultValueNode, true);
    else
      return XmlHelper.extractTextValue(defaultValueNode);
  }


  /**
   * Get the policy value type.
   *
   * @return the policy value type.
   */
  public String getName()
  {
    return name;
  }


  /**
   * Set the name of the policy value type.
   *
   * @param pName   the name to be used
   *
   * @throws IllegalArgumentException  if the name is
   *                 null or empty.
   */
  public void setName(String pName)
  {
    // This rejects the same null or empty names that initialize rejects.
    ParameterChecker.checkNullOrEmptyString(pName);
    this.name = pName;
  }


  /**
   * Set the policy value string to be used as the default
   * value for this policy value type.
   *
   * @param value  the policy value
   *
   * @throws IllegalArgumentException if value is null
   */
  public void setDefaultValueString(String value)
  {
    if (value == null)
      throw new IllegalArgumentException(
        "Some policy default value string is null.");

    // The trim happens after the subclasses' validate calls, so validation sees the untrimmed text
    // while the trimmed text is what gets stored.
    value = value.trim();
    this.defaultValue = value;
  }


  /**
   * Get the string represenation of the default value.
   *
   * @return the string-based default value.
   */
  public String getDefaultValueString()
  {
    return defaultValue;
  }


  /**
   * Get the policy value storage type.
   *
   * @return the name of the storage type to be used for
   *         the policy value.
   */
  public String getValueStorageType()
  {
    return valueStorageType;
  }


  /**
   * Set the policy value storage type name.
   *
   * @param type  the name of the storage type to be used
   *              for the policy value.
   */
  public void setValueStorageType(String type)
  {
    // No check is made here. An empty type is only caught by selfCheck.
    this.valueStorageType = type;
  }


  /**
   * Internally used method to check if the policy value
   * is valid, i.e., all the states are legal.
   *
   * @throws ImsPolicyException  if the policy value type
   *                             contains some illegal states
   */
  public void selfCheck()
    throws ImsPolicyException
  {
    // An empty default value passes, but a null one does not. Any failure from the checks is
    // wrapped with its cause.
    try
    {
      ParameterChecker.checkNullOrEmptyString(name);
      ParameterChecker.checkNullParameter(defaultValue);
      ParameterChecker.checkNullOrEmptyString(valueStorageType);
    }
    catch (Exception e)
    {
      throw new ImsPolicyException(
        ResultCode.CORRUPT_POLICY_DATA, e);
    }
  }
}

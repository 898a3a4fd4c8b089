package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.NameValuePair;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The PriorityList class is used to store a list of enumeration
 * objects in the order of their priorities.
 * The enumeration IDs must be positive integers.
 * The policy value storage format for this value type is as
 * below :
 *
 * <pre>
 * &lt;pvt_positive_integer_list&gt;
 *   &lt;pvt_positive_integer&gt;id1&lt;/pvt_positive_integer&gt;
 *   ...
 *   &lt;pvt_positive_integer&gt;idN&lt;/pvt_positive_integer&gt;
 * &lt;/pvt_positive_integer_list&gt;
 * </pre>
 *
 * The default value string must use the above format.
 */
public class PriorityList extends EnumerationType
{
  // * The type for this policy value type *
  private static String type = PolicyValueTypeIds.PVT_PRIORITY_LIST;

  // * Two hash tables that map between IDs and values in *
  // * both directions.                                   *
  private Hashtable id2value = new Hashtable();
  /**
   * If two IDs share a value, the ID added last wins here, while id2value keeps both.
   */
  private Hashtable value2id = new Hashtable();

  // * An array of all enumeration IDs sorted in ascending order. *
  private int[] enumIds = null;


  /**
   * Empty constructor.
   */
  public PriorityList()
  {
  }


  /**
   * Add an enumeration item to this enumeration list.
   *
   * @param enumId     the enumeration ID
   * @param enumValue  the enumeration value
   *
   * @throws ImsPolicyException  if the enumId is not a positive
   *                             integer.
   * @throws IllegalArgumentException  if id or value is null
   */
  public void addEnumItem(String enumId, String enumValue)
    throws ImsPolicyException
  {
    ParameterChecker.checkNullOrEmptyString(enumId);
    ParameterChecker.checkNullOrEmptyString(enumValue);

    int intId = 0;
    try
    {
      // The key stored is the original string, so "007" is kept as "007" and is not found under
      // "7". Text that overflows an int, such as "3000000000", fails like non-numeric text.
      intId = Integer.parseInt(enumId);
      // Zero and negative IDs are rejected. This exception is not caught by the
      // NumberFormatException handler below.
      if (intId <= 0)
        throw new ImsPolicyException(
                      ResultCode.INVALID_POLICY_DEFINITION,
                      "IDs for priority list must be integers.");
    }
    catch (NumberFormatException e)
    {
      throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_DEFINITION,
                    "IDs for priority list must be integers.");
    }

    // An ID that is added twice appears twice in enumIds, but only once in the hash tables.
    addNewEnumId(intId);
    id2value.put(enumId, enumValue);
    value2id.put(enumValue, enumId);
  }


  /**
   * Keeps enumIds sorted in ascending order. Each add copies the array and sorts it again.
   */
  private void addNewEnumId(int intId)
  {
    if (enumIds == null)
    {
      // * The first enumeration item. *
      enumIds = new int[1];
      enumIds[0] = intId;
    }
    else
    {
      // Copy into an array one slot longer, then sort, so that insertion order does not matter.
      int[] newIds = new int[enumIds.length + 1];
      for (int i = 0; i < enumIds.length; i++)
        newIds[i] = enumIds[i];
      newIds[enumIds.length] = intId;

      enumIds = newIds;
      Arrays.sort(enumIds);
    }
  }


  /**
   * Get all the enumeration IDs for the enumeration.
   *
   * @return an array of enumeration IDs.
   */
  public String[] getEnumerationIds()
  {
    // Order follows the Hashtable keys, which is neither priority order nor numeric order.
    Set idSet = id2value.keySet();

    int count = idSet.size();
    String[] idArray = new String[count];

    return(String[]) idSet.toArray(idArray);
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
    String[] valueArray = new String[count];

    return(String[]) valueSet.toArray(valueArray);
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
    return(String) value2id.get(enumValue);
  }


  /**
   * Check if the default value contains the policy
   * value storage is a policy value storage tag ?
   * @return true if the default value string contains
   *         a policy value storage tag or false otherwise.
   */
  public boolean valueStringContainsStorageTag()
  {
    // True, so the default value is kept as the whole XML list element.
    return true;
  }


  /**
   * Initialize the priority list.
   *
   * @param  definition  the policy definition DOM element for
   *                     this priority list.
   *
   * @throws ImsPolicyException   if there are errors in the
   *          definition or the default value.
   */
  public void initialize(Element definition)
    throws ImsPolicyException
  {
    super.initialize(definition);

    // Enumeration items must be added before initialize is called, because the default's IDs are
    // checked against id2value.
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
    // Validation is a full parse whose result is thrown away.
    this.valueOf(policyValue);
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
    // Returned as given, with no validation.
    return policyValue;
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

    // * Cast the policyValue to list of name-value pair *
    NameValuePair[] enumItems = null;

    try
    {
      // An object that is not an ArrayList is reported as an invalid value.
      ArrayList list = (ArrayList) policyValue;
      enumItems = (NameValuePair[]) list.toArray(
        new NameValuePair[list.size()]);
    }
    catch (ClassCastException e)
    {
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_VALUE,
        "Invalid policy value.", e);
    }

    // * Validate the input value
    String[] ids = new String[enumItems.length];
    for (int i = 0; i < enumItems.length; i++)
    {
      NameValuePair nvp = enumItems[i];
      String enumId = nvp.getName();
      String enumValue = nvp.getStringValue();

      // Every pair must name a known ID and carry exactly that ID's value. Duplicates are allowed,
      // and an empty list yields an empty list element.
      if (id2value.get(enumId) == null)
        throw new ImsPolicyException(
          ResultCode.INVALID_POLICY_VALUE,
          "Invalid policy value.");
      if (!((String)id2value.get(enumId)).equals(enumValue))
        throw new ImsPolicyException(
          ResultCode.INVALID_POLICY_VALUE,
          "Invalid policy value.");

      ids[i] = enumId;
    }

    // * Marshal the input into a XML string. *
    String valueStr = "<pvt_positive_integer_list>";
    // IDs are written in list order, which is the priority order. For example, pairs ("2","b")
    // then ("1","a") become
    // <pvt_positive_integer_list><pvt_positive_integer>2</pvt_positive_integer><pvt_positive_integer>1</pvt_positive_integer></pvt_positive_integer_list>.
    for (int i = 0; i < ids.length; i++)
      valueStr = valueStr + "<pvt_positive_integer>" +
                 ids[i] + "</pvt_positive_integer>";
    valueStr = valueStr + "</pvt_positive_integer_list>";

    return valueStr;
  }


  /**
   * Parse the policy value string and return the policy
   * value object.
   *
   * @param policyValue   the string representation of
   *                      the policy value
   *
   * @return a list of name-value pairs of enumeration IDs
   *         and values in the order of the value string.
   *
   * @throws ImsPolicyException  if the string is not
   *                             acceptable
   */
  public Object valueOf(String policyValue)
    throws ImsPolicyException
  {
    ParameterChecker.checkNullOrEmptyString(policyValue);

    Document dom = null;
    // * Convert the policy value string into an XML DOM. *
    try
    {
      dom = XmlHelper.toXMLDom(policyValue);
    }
    catch (Exception e)
    {
      throw new ImsPolicyException(
          ResultCode.INVALID_POLICY_VALUE,
          "Invalid policy value string \n:" +
          policyValue);
    }

    // * Since there is no predefined root node for each *
    // * policy value, use getFirstChild() to find the    *
    // * element node.                                    *
    Node rootNode = dom.getFirstChild();
    // A document with no first child is rejected here.
    if (rootNode == null)
      throw new ImsPolicyException(
          ResultCode.INVALID_POLICY_VALUE,
          "Invalid policy value string :" +
          policyValue);

    // The first child must be the element itself. A leading comment or processing instruction
    // makes this fail.
    if (rootNode.getNodeType() != Node.ELEMENT_NODE)
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_VALUE,
        "Invalid policy value string :" +
        policyValue);

    // The root name is compared ignoring case, but the item tag lookup below is case-sensitive.
    if (!rootNode.getNodeName().equalsIgnoreCase(
          "pvt_positive_integer_list"))
      throw new ImsPolicyException(
            ResultCode.INVALID_POLICY_VALUE,
            "Invalid policy value string :" +
            policyValue);

    // * Get all integers stored as the enumeration IDs. *
    ArrayList resultList = new ArrayList();
    NameValuePair oneEnumItem = null;

    // Items are collected at any depth and in document order.
    NodeList itemList =
      dom.getElementsByTagName("pvt_positive_integer");

    if (itemList != null)
    {
      for (int i = 0; i < itemList.getLength(); i++)
      {
        Element oneItem = (Element) itemList.item(i);
        Node valueNode = XmlHelper.getFirstNonWhiteSpaceTextNode(
                           oneItem);
        // An item element with no non-whitespace text is rejected.
        if (valueNode == null)
          throw new ImsPolicyException(
            ResultCode.INVALID_POLICY_VALUE,
            "Invalid policy value string :" + policyValue);

        String xenumId = valueNode.getNodeValue();
        if (xenumId != null)
        {
          // * Check if the ID is valid *
          String enumId = xenumId.trim();
          String enumValue = (String) id2value.get(enumId);
          if (enumValue == null)
            throw new ImsPolicyException(
              ResultCode.INVALID_POLICY_VALUE,
              "Invalid enumeration ID : {" + enumId + "}");

          // * The value is valid *
          oneEnumItem = new NameValuePair(enumId, enumValue);
          resultList.add(oneEnumItem);
        }
      }
    }

    // The list keeps document order and any duplicates. It is empty when the root has no items.
    return resultList;
  }


  /**
   * Get the type of this priority list
   *
   * @return the type of this priority list
   */
  public static String getType()
  {
    return type;
  }
}

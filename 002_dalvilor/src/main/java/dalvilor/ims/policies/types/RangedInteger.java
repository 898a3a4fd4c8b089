package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class of a ranged integer value.
 * <P>
 * The internal local representation of the value for a ranged
 * integer value type is an Integer object.
 * <P>
 * The value storage format is a simple string that
 * contains an integer, i.e., '123'
 * The policy definition gives the range of the integer
 * value by using the following XML tags :
 *
 * <pre>
 * &lt;min_integer&gt;&lt;/min_integer&gt;
 * &lt;max_integer&gt;&lt;/max_integer&gt;
 * </pre>
 *
 * <P>
 * Here &lt;min_integer&gt; represents the lower bound (if any).
 * if it is not specified, then the minimum integer is used at
 * the lower bound.  Similarly, &lt;max_integer&gt; represents
 * upper bound (if any).  If it is not specified, the maximum
 * integer value will be used as the upper bound.
 * Note that the node values for these two tags must be
 * valid integers.
 */
public class RangedInteger extends PolicyValueType
{
  public final static String STR_LOWER_BOUND = "min_integer";
  public final static String STR_UPPER_BOUND = "max_integer";

  // * Constant that defines this type of value. *
  private static String type = PolicyValueTypeIds.RANGED_INTEGER;

  // * Instance properties that represents state *
  // * of this value handler.                   *
  private int minValue = Integer.MIN_VALUE;
  /**
   * These defaults mean no bound. An explicit bound equal to Integer.MIN_VALUE or
   * Integer.MAX_VALUE also reads as no bound in hasLowerBound and hasUpperBound.
   */
  private int maxValue = Integer.MAX_VALUE;


  /**
   * Empty constructor.
   */
  public RangedInteger()
  {
  }


  /**
   * Constructor with input names and range.
   *
   * @param name   the name of this value type
   * @param min    the miminum value
   * @param max    the maxmum value
   */
  public RangedInteger(String name, int min, int max)
  {
    // min and max are never compared. If min exceeds max, isWithinRange is false for every value.
    setName(name);
    minValue = min;
    maxValue = max;
  }


  /**
   * Get the minimum value.
   *
   * @return the minimum value for this integer type.
   */
  public int getMinValue()
  {
    return minValue;
  }


  /**
   * Set the minimum value.
   *
   * @param pMinValue  set the minimum value
   */
  public void setMinValue(int pMinValue)
  {
    minValue = pMinValue;
  }


  /**
   * Set the minimum value by passing in a string
   *  representation of a minimum value.
   *
   * @param pMinValue  the string representation
   */
  public void setMinValue(String pMinValue)
  {
    // A NumberFormatException propagates unwrapped here, unlike in initialize.
    minValue = Integer.parseInt(pMinValue);
  }


  /**
   * Get the maxmum value.
   *
   * @return the maximum value.
   */
  public int getMaxValue()
  {
    return maxValue;
  }


  /**
   * Set the maximum value via a string representation.
   *
   * @param pMaxValue  the string representation of the
   *                   maximum value
   */
  public void setMaxValue(String pMaxValue)
  {
    maxValue = Integer.parseInt(pMaxValue);
  }


  /**
   * Set the maximum value.
   *
   * @param pMaxValue  the maximum value.
   */
  public void setMaxValue(int pMaxValue)
  {
    maxValue = pMaxValue;
  }


  /**
   * Check if this integer class has a lower boundary.
   *
   * @return true if this integer has a limit at the
   *         lower end, or false otherwise.
   */
  public boolean hasLowerBound()
  {
    return(minValue != Integer.MIN_VALUE);
  }


  /**
   * Check if this integer class has an upper boundary.
   *
   * @return true if this integer has an upper boundary or
   *         false otherwise.
   */
  public boolean hasUpperBound()
  {
    return(maxValue != Integer.MAX_VALUE);
  }


  /**
   * Initialize this value type based on the input policy
   * definition.
   * <P>
   * Note that since this handler's internal state is
   * not immutable, this method should NOT be used
   * when the global object is shared by multiple
   * threads.
   *
   * @param definition   the policy definition.
   *
   * @throws ImsPolicyException  if the policy definition
   *                             contains some invalid
   *                             numbers.
   */
  public void initialize(Element definition)
    throws ImsPolicyException
  {
    // Name and storage are checked first, before any bound is read.
    super.initialize(definition);

    // Only the first match at any depth is used. Empty text leaves the current bound as it was,
    // including a bound set by an earlier call.
    NodeList nodes = definition.getElementsByTagName(
                       STR_LOWER_BOUND);
    String nodeValue = null;

    if (nodes != null && nodes.getLength() > 0)
    {
      Node lbNode = nodes.item(0);
      nodeValue = XmlHelper.extractTextValue(lbNode);
      if (nodeValue != null && nodeValue.length() != 0)
      {
        try
        {
          minValue = Integer.parseInt(nodeValue);
        }
        catch (NumberFormatException e)
        {
          throw new ImsPolicyException(
            ResultCode.INVALID_POLICY_DEFINITION,
            "Invalid lower bound for integer :" + nodeValue);
        }
      }
    }

    nodes = definition.getElementsByTagName(
                       STR_UPPER_BOUND);
    if (nodes != null && nodes.getLength() > 0)
    {
      Node ubNode = nodes.item(0);
      nodeValue = XmlHelper.extractTextValue(ubNode);
      if (nodeValue != null && nodeValue.length() != 0)
      {
        try
        {
          maxValue = Integer.parseInt(nodeValue);
        }
        catch (NumberFormatException e)
        {
          throw new ImsPolicyException(
            ResultCode.INVALID_POLICY_DEFINITION,
            "Invalid upper bound for integer :" + nodeValue);
        }
      }
    }

    // The default is validated after both bounds are set, so it is checked against the new range.
    String defaultValue = extractDefaultValueString(definition);
    validate(defaultValue);
    setDefaultValueString(defaultValue);
  }


  /**
   * Check if the default value contains the policy
   * value storage is a policy value storage tag ?
   * @return true if the default value string contains
   *         a policy value storage tag or false otherwise.
   */
  public boolean valueStringContainsStorageTag()
  {
    // False, so the default value is the text of its element.
    return false;
  }


  /**
   * Validate a value represented by the string to see
   * whether it is legal or not.
   *
   * @param policyValue   the value string
   *
   * @throws ImsPolicyException  if the policy is not a
   *                             legal value
   */
  public void validate(String policyValue)
    throws ImsPolicyException
  {
    ParameterChecker.checkNullOrEmptyString(policyValue);

    int val = -1;
    try
    {
      // A leading sign is accepted, but spaces, decimals and text beyond the int range such as
      // "2147483648" are not. These report the same range message as out-of-range values.
      val = Integer.parseInt(policyValue);
    }
    catch (NumberFormatException e)
    {
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_VALUE,
        policyValue + " is not an integer in the " +
        "range [" + this.minValue + "," +
        this.maxValue + "].");
    }

    // * Check if the number is within the predefined range. *
    if (!isWithinRange(val))
      throw new ImsPolicyException(
          ResultCode.INVALID_POLICY_VALUE,
          policyValue + " is not an integer in the " +
          "range [" + this.minValue + "," +
          this.maxValue + "].");
  }


  /**
   * Check if a value is within the range.
   *
   * @param val   the value to be checked
   *
   * @return true if the value is within the
   *         range or false otherwise.
   */
  private boolean isWithinRange(int val)
  {
    // Both ends are inclusive. With range [1,10], both 1 and 10 are accepted.
    return(val >= minValue &&
           val <= maxValue);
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

    Integer intObj = null;
    try
    {
      intObj = (Integer) policyValue;
      // intObj is unboxed here, after the cast has confirmed it is an Integer.
      if (!isWithinRange(intObj))
        throw new ImsPolicyException(
          ResultCode.INVALID_POLICY_VALUE,
          "The input policyValue is not within range.");

      return intObj.toString();
    }
    catch (ClassCastException e)
    {
      throw new ImsPolicyException(
        ResultCode.INVALID_POLICY_VALUE,
        "The input policyValue is not an Integer.");
    }
  }


  /**
   * Get a local integer representation of a value string.
   *
   * @param policyValue  the string representation of
   *                     the policy value
   *
   * @return the internal state of the policy value
   *
   * @throws ImsPolicyException  if the policy value
   *                             string is invalid
   */
  public Object valueOf(String policyValue)
    throws ImsPolicyException
  {
    validate(policyValue);

    // The string is parsed again. This cannot fail, because validate has already accepted it.
    return new Integer(policyValue);
  }


  /**
   * Get the type defined for this policy value type.
   *
   * @return the type for this type of value.
   */
  public static String getType()
  {
    return type;
  }
}

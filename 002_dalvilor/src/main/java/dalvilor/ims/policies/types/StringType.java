package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;

import org.w3c.dom.Element;
import dalvilor.ims.result.ResultCode;

/**
 * Plain string policy value type: the value object, its value string and its display string are
 * the same String.
 */
public class StringType extends PolicyValueType {
    private static String type = "pvt_string";

    /**
     * Whether the string representation of the policy value of this type includes a storage tag.
     * This method shall always be called after initialize(Element definition) has been called.
     * 
     * @return Return true if the string representation of the policy value of this type includes
     *         a storage tag, else return false.
     */
    public boolean valueStringContainsStorageTag() {
        // String values are stored as they are, with no storage tag.
        return false;
    }

    /**
     * Initialize the policy value type from a DOM Node type definition. This method shall be the
     * first method to be called after construction.
     * 
     * @param definition
     *            The DOM Element that defines the type.
     * @throws ImsPolicyException
     *             The exception is thrown if the definition Element is invalid to initialize the
     *             policy value type.
     */
    public void initialize(Element definition) throws ImsPolicyException {
        // The base class initializes first, so the default value is read from an initialized type.
        super.initialize(definition);
        String defaultValue = this.extractDefaultValueString(definition);
        // The default is validated before it is stored, so an invalid default leaves no default
        // set and throws.
        this.validate(defaultValue);
        this.setDefaultValueString(defaultValue);
    }

    /**
     * Validate a String to see whether it is a valid value of this policy value type.
     * 
     * @param value
     *            The value to be validated.
     * @throws ImsPolicyException
     *             The exception is thrown if value is not valid.
     */
    public void validate(String value) throws ImsPolicyException {
        // Null is the only rejected value; every other string, the empty string included, is
        // valid.
        if (value == null) {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
                    "Null String value is not valid.");
        }
    }

    /**
     * Generate the String to display for a string representation of the policy value returned by
     * getValueString().
     * 
     * @param valueString
     *            The string representation of the policy value type.
     * @return Return the String to display.
     */
    public String getDisplayString(String valueString) {
        return valueString;
    }

    /**
     * Get the string representation of this policy value.
     * 
     * @param value
     *            An object which represents a valid value for this policy value type.
     * @return Return the Sting representation of the value.
     * @throws ImsPolicyException
     *             The exception is thrown if value is not valid.
     */
    public String getValueString(Object value) throws ImsPolicyException {
        String stringValue = null;
        try {
            // A null value passes the cast and comes back as null; only a non-String throws.
            stringValue = (String) value;
        } catch (ClassCastException e) {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
                    "The input parameter is not a String.");
        }

        return stringValue;
    }

    /**
     * Generate an object which represents a valid value for this policy value type.
     * 
     * @param valueString
     *            The string representation of the policy value type.
     * @return Return the Object which represents a valid value for this policy value type.
     */
    public Object valueOf(String valueString) {
        return valueString;
    }

    /**
     * Get the type of this policy value type.
     * 
     * @return Return the type of this policy value type.
     */
    public static String getType() {
        return type;
    }
}

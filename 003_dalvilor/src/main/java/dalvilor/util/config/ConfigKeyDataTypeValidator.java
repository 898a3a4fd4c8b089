package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * Checks that a value parses as the Java type named by objToValAgainst.
 */
public class ConfigKeyDataTypeValidator implements Validator {

    /** String representation of the Java String data type */
    private static final String STRING_DATA_TYPE = "string";

    /** String representation of the Java int data type */
    private static final String INT_DATA_TYPE = "int";

    /** String representation of the Java Integer data type */
    private static final String INTEGER_DATA_TYPE = "integer";

    /** String representation of the Java long data type */
    private static final String LONG_DATA_TYPE = "long";

    /** String representation of the Java double data type */
    private static final String DOUBLE_DATA_TYPE = "double";

    /** String representation of the Java float data type */
    private static final String FLOAT_DATA_TYPE = "float";

    /**
     * Validates a config item based on an allowed configuration data type. The allowed type
     * is given by objToValAgainst, e.g. "int" or "double"; objToVal must then be parseable
     * as that type. An empty type accepts any value.
     *
     * @param objToVal       The Object to be validated.
     * @param objToValAgainst The Object with respect to which objToVal is being validated.
     *
     * @return              A flag indicating whether objToVal is valid or not
     * @throws ImsException
     */
    public boolean validate(String objToVal, String objToValAgainst) throws ImsException {
        boolean validated = false;

        // Both arguments are required; null for either throws before any parsing.
        if((objToVal == null) | (objToValAgainst == null))
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        // Wrong validator being used to validate!
        if ((objToVal.equals(null)) && (!objToValAgainst.equals(null)))
             throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        if (objToValAgainst.equals(null) | objToValAgainst.equals("")) {
            //nothing to validate data type against! fine
            validated = true;
        } else {
            try {
                // Type names are compared trimmed and case-insensitively, so " Int " selects the
                // int check.
                objToValAgainst = objToValAgainst.trim().toLowerCase();

                if (objToValAgainst.equals(STRING_DATA_TYPE)) {
                    validated = true;
                    //If this is the data type, then its guaranteed to be an OK
                    //because a String basically is an Object that holds other data type.
                } else if (objToValAgainst.equals(INT_DATA_TYPE) |
                           objToValAgainst.equals(INTEGER_DATA_TYPE)) {
                    //objToVal must be intergerble
                    Integer.parseInt(objToVal);
                    // parseInt neither trims nor accepts decimals: "42" passes, but " 42" and
                    // "42.0" fail. Values above 2147483647 fail too.
                    validated = true;
                } else if (objToValAgainst.equals(LONG_DATA_TYPE)) {
                    //objToVal must be longable
                    Long.parseLong(objToVal);
                    validated = true;
                } else if (objToValAgainst.equals(DOUBLE_DATA_TYPE)) {
                    //objToVal must be doubleable
                    Double.parseDouble(objToVal);
                    // Unlike the integer checks, parseDouble ignores surrounding whitespace and
                    // accepts forms such as "1e3" and "NaN".
                    validated = true;
                } else if (objToValAgainst.equals(FLOAT_DATA_TYPE)) {
                    //objToVal must be floatable
                    Float.parseFloat(objToVal);
                    validated = true;
                } else {
                    // An unrecognised type name rejects every value, unlike an empty type name,
                    // which accepts all.
                    validated = false;
                }
            } catch (NumberFormatException dtfEx) {
                //Indicates that the value does not parse as the required data type
                validated = false;
            }
        }

        return validated;
    }
}

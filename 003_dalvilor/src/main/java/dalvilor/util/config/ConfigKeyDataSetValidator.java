package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * Checks a value against a comma-separated list of allowed values.
 */
public class ConfigKeyDataSetValidator implements Validator {

    /** Comma delimiter for a list of ',' seperated values */
    private static final String COMMA_DELIM = ",";

    /** String representation of a boolean */
    private static final String TRUE_STRING = "true";
    private static final String FALSE_STRING = "false";
    private static final String ENABLED_STRING = "enabled";
    private static final String DISABLED_STRING = "disabled";

    /**
     * Implements validation that matches against a set of values contained in the objToValAgainst String and
     * tests whether objToVal matches any of the values contained in objToValAgainst. Each value in the objToValAgainst
     * parameter in separated by the ',' character. For example if "abc,def,ghi" - is the value of objToValAgainst, then
     * a "def" value of objToVal would match OK as would "ghi". The comparison is case insensitive and succeeds
     * when a value equals the trimmed objToVal. An empty objToValAgainst, or one made only of blank values,
     * accepts any objToVal.
     *
     * @param objToVal       The Object to be validated.
     * @param objToValAgainst The Object with respect to which objToVal is being validated.
     *
     * @return              A flag indicating whether objToVal is valid or not
     * @throws ImsException
     */
    public boolean validate(String objToVal, String objToValAgainst) throws ImsException {
        boolean validated = false;
        int blankCounter = 0;

        // Wrong validator being used to validate!
        if ((objToVal == null) && (objToValAgainst != null))
             throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

        if (objToValAgainst == null) {
             validated = true;
        } else if(objToValAgainst.equals("")) {
             // An empty list places no restriction on the value.
             validated = true;
        } else {
             //objToValAgainst that had more than one value - the validation is to be performed
             //against these values set
             objToVal = objToVal.trim();

             String[] dataSetArray;
             dataSetArray = objToValAgainst.split(COMMA_DELIM);

             for(int i=0; i < dataSetArray.length; i++) {
                 dataSetArray[i] = dataSetArray[i].trim();
                 if (!dataSetArray[i].equals("")) {
                        if (dataSetArray[i].equalsIgnoreCase(objToVal)) {
                            validated = true;
                            break;
                        }

			     } else {
                    //Ignore the blank string and increment the blank counter, to be used later on
                    blankCounter = blankCounter + 1;
			     }
		     }
		      //If each value in the objToValAgainst is blank, then we return true
		     if (blankCounter == dataSetArray.length) {
		         // A list made only of commas, such as ",,", splits to an empty array, so 0 equals
		         // 0 and the value is accepted.
		         validated = true;
		     }
        }

        return validated;
    }
}

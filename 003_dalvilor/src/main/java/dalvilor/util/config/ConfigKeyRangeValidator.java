package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * ConfigKeyRangeValidator is a <code>Validator</code> implementation class for validating 
 * configuration parameters against the value range.
 * <p>
 * The meta data of the configuration key stores the value range for all valid values of 
 * that particular key. The value range consists of the minimum and maximum values that are allowed
 * for that configuration parameter. The metadata values for a particular value range are separated
 * by commas, with the 'min=' or 'max=' prefixes to denote minimum and maximum values.
 * An example of a value range meta data is as follows: <p>"min = 20, max = 100"</p>
 *
 * @see         Validator
 */
public class ConfigKeyRangeValidator implements Validator {

	/**
	 * Each comma-separated piece is searched for these prefixes. A limit written as "min  = 5",
	 * with two spaces, matches neither, so it stays empty and is not enforced.
	 */
	private static final String COMMA_DELIM = ",";
	private static final String MIN_REPRESENTATION_A = "min=";
	private static final String MIN_REPRESENTATION_B = "min =";
	private static final String MAX_REPRESENTATION_A = "max=";	
	private static final String MAX_REPRESENTATION_B = "max =";

	/**
	 * Validates an input string (that has to be validated against a value range) against a string 
	 * containing the value range.
	 * Throws <code>ImsException</code> if a value is not a number
	 * or returns a true or false depending on the success of the validation.
	 *
	 * @param 	objToVal the object that contains the string object to be validated
	 * @param 	objToValAgainst contains the value range string
	 * @return boolean true if validation succeeds, false if validation fails
	 */
	public boolean validate(String objToVal, String objToValAgainst) throws ImsException {

		boolean validated = false;
		String minString = "";
		String maxString = "";
		objToVal = objToVal.trim();

		try {
			// Parsing comes first, so a non-numeric value such as "abc" fails with ImsException
			// before the range string is read.
			double objToValInDouble = Double.parseDouble(objToVal.trim());

			int index = -1;


			if (objToVal.equals(null) && !objToValAgainst.equals(null)) {

				throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);			
			}
				if (objToValAgainst == null) {
					validated = true;					
				}

				else {

				// Pieces are scanned in order and a later match overwrites an earlier one, so
				// "min=5,min=10" enforces 10. The substring keeps the prefix, leaving e.g. "min =
				// 20" for checkForStringEquality to split.
				String[] splitRange = objToValAgainst.split(this.COMMA_DELIM);	

				//get the min string
				for (int i = 0; i < splitRange.length; i++) {


					if ((index = splitRange[i].indexOf(MIN_REPRESENTATION_A)) != -1) {
						minString = splitRange[i].substring(index).trim();			
					}
					else if ((index = splitRange[i].indexOf(MIN_REPRESENTATION_B)) != -1) {
						minString = splitRange[i].substring(index).trim();			
					}

					//get the max string
					if ((index = splitRange[i].indexOf(MAX_REPRESENTATION_A)) != -1) {
						maxString = splitRange[i].substring(index).trim(); 					
					}
					else if ((index = splitRange[i].indexOf(MAX_REPRESENTATION_B)) != -1) {
						maxString = splitRange[i].substring(index).trim(); 					
					}

				}

				//validate the min and max strings
				if (minString.equals(null) && maxString.equals(null)) {
					validated = true;				
								
				}
				else if (maxString.equals(null) && !minString.equals(null)) {
					checkForStringEquality(minString, objToValInDouble, true);					
				}
				else if (minString.equals(null) && !maxString.equals(null)) {
					checkForStringEquality(maxString, objToValInDouble, false);						
				}
				else if (checkForStringEquality(minString, objToValInDouble, true) && checkForStringEquality(maxString, objToValInDouble, false)) {
					validated = true;					
				}
			}		
		}
		catch (NumberFormatException e) {
			// Raised both for a non-numeric input value and for a limit in the range string that
			// is not a number, since the limit checks run inside this try block.
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,e);
		}

		return validated;
	}

	/**
	 * Gets the min string defined in the range meta data for this config key.
	 * 
	 * @return String the min string value string
	 * @param     rangeString    the string containing the range
	 */

	public String getMinString(String rangeString) {

		String minString = "";
		int index = -1;

		if (rangeString == null) {
			return null;
		}

		String[] splitRange = rangeString.split(this.COMMA_DELIM);

		//get the min string
		for (int i = 0; i < splitRange.length; i++) {


			if ((index = splitRange[i].indexOf(MIN_REPRESENTATION_A)) != -1) {
				minString = splitRange[i].substring(index).trim();           		
			}
			else if ((index = splitRange[i].indexOf(MIN_REPRESENTATION_B)) != -1) {
				minString = splitRange[i].substring(index).trim();			
			}

		}

		// Returns the whole piece from the prefix on, such as "min = 20", not just the number;
		// empty when no min prefix is present.
		return minString;
	}

	/**
	 * Gets the max string defined in the range meta data for this config key.
	 *  
	 * @param rangeString the string containing the range
	 * @return String the max string
	 */

	public String getMaxString(String rangeString) {

		String maxString = "";		
		int index = -1;

		if (rangeString == null) {
			return null;
		}

		String[] splitRange = rangeString.split(this.COMMA_DELIM);

		//get the max string
		for (int i = 0; i < splitRange.length; i++) {

			if ((index = splitRange[i].indexOf(MAX_REPRESENTATION_A)) != -1) {
				maxString = splitRange[i].substring(index).trim();              		
			}
			else if ((index = splitRange[i].indexOf(MAX_REPRESENTATION_B)) != -1) {
				maxString = splitRange[i].substring(index).trim();              		
			}
		}

		// Returns the whole piece from the prefix on, such as "max = 100"; empty when no max
		// prefix is present.
		return maxString;
	}


	/**
	 * Checks an input value with an upper/lower limit string to see whether the input 
	 * value is within the limit. An empty limit string always matches.
	 * 
	 * @param inputLimitString String containing the upper or lower limit
	 * @param validateDouble the input value to validate against the range
	 * @param checkForGreaterThan boolean value indicating whether the string is an upper or lower limit
	 * 
	 * @return boolean true if validation succeeds, false if validation fails  
	 */
	private boolean checkForStringEquality(
		String inputLimitString,
		double validateDouble,
		boolean checkForGreaterThan) {

		boolean stringMatches = false;

		if (inputLimitString.equals("")) {
			stringMatches = true;
		}
		else {
			// The limit is the text after the first '=': "max = 100" splits into "max " and "
			// 100", giving 100.0. A NaN input fails any non-empty limit, since every comparison
			// with NaN is false.
			String[] limitStringSplit = inputLimitString.split("=");
			String toConvertString = limitStringSplit[1].trim();

			double doubleString = Double.parseDouble(toConvertString.trim());

			if (checkForGreaterThan) {
				if (doubleString <= validateDouble) {
					stringMatches = true;
				}
			}
			else {
				if (doubleString >= validateDouble) {
					stringMatches = true;
				}
			}
		}

		return stringMatches;
	}

}

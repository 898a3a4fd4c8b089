package dalvilor.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility for performing various useful string-related functions.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Matches runs of line separators (Zl) and control characters (Cc), so tabs, carriage returns
     * and line feeds are all removed by stripNewLines, not only newlines.
     */
    public static final Pattern NEWLINE_REGEXP = Pattern.compile("[\\p{Zl}\\p{Cc}]+");
    
    /**
     * Counts the number of characters in a string that are digits.
     * 
     * @param string string to be evaluated.
     * @return Integer with the number of digits in the string.
     */
    public static int countNumericChars(String string) {
        int counter = 0;
        // Null counts as zero.
        if (string == null) return counter;

        for(int i=0; i<string.length(); i++) {
            if (Character.isDigit(string.charAt(i)))
                counter++;
        }
        return counter;
    }

    /**
     * Counts the number of characters in a string that are alphabetical.
     * 
     * @param string string to be evaluated.
     * @return Integer with the number of alphabetical characters in the string.
     */
    public static int countAlphabeticalChars(String string) {
        int counter = 0;
        if (string == null) return counter;

        for(int i=0; i<string.length(); i++) {
            if (Character.isLetter(string.charAt(i)))
                counter++;
        }
        return counter;
    }

    /**
     * Checks if a string has a mixture of lower case and upper case characters.
     * 
     * @param string string to be evaluated.
     * @return boolean indicating whether there's a mixture of character types.
     */
    public static boolean hasMixedCase(String string) {
        boolean hasLowerCase = false;
        boolean hasUpperCase = false;
        
        if (string == null) return false;

        for(int i=0; i<string.length(); i++) {
            if (Character.isUpperCase(string.charAt(i)))
                hasUpperCase = true;
            if (Character.isLowerCase(string.charAt(i)))
                hasLowerCase = true;
            // Returns as soon as both cases are seen. Uncased characters such as digits never
            // count, and null or empty input gives false.
            if (hasLowerCase && hasUpperCase) return true;
        }
        return false;
    }
    
    /**
     * Concatenates an array of string elements into a single string.
     * 
     * @param strings Array of strings to be concatenated.
     * @param delimiter String used to delimit each of the strings
     * @return String of concatenated strings.
     */
    public static String concatenate(String[] strings, String delimiter) {
        String result = "";
        if (strings == null) return result; 
        for(int i=0; i<strings.length; i++) {
            result = result + strings[i];
            // The delimiter goes only between elements, so {"a","b"} with "," gives "a,b". A null
            // or empty array gives "". Null elements appear as "null".
            if (i != strings.length - 1) result = result + delimiter;
        }
        return result;
    }

    /**
     * Determines if any of the strings in an array are exact-case-sensitive duplicates, e.g., either The and The will be
     * considered a duplicate, while the and The will not.
     *
     * @param inputArray The input array that may contain duplicates
     * @return true if string has duplicate entries
     */
    public static boolean containsDuplicates(String[] inputArray) {
        // Remove duplicates ...
        String[] distinctArray = removeDuplicates(inputArray);

        // if the length is different, there is a duplicate
        if(distinctArray.length != inputArray.length) return true;
        
        // Lengths match only when no value repeats and at most one null is present. A null array
        // throws IllegalArgumentException from removeDuplicates.
        return false;
	}


    /**
     * Gets the exact-case-sensitive duplicates from a string array, e.g., either The and The will be
     * considered a duplicate, while the and The will not. Note that null is considered a duplicate if
     * it appears more than once in the array.
     *
     * @param inputArray The input array that may contain duplicates
     * @return string array with the subset of duplicates.
     */
     public static String[] getDuplicates(String[] inputArray) {
        if(inputArray == null) throw new IllegalArgumentException("Input array is null.");

        // A value seen three times is still listed once. Output order follows HashSet iteration.
        HashSet valuesSeenSoFar = new HashSet();
        HashSet duplicateEntries = new HashSet();
        
        // Nulls are counted apart so that a repeated null can be appended as the last element.
        int nullValueCount = 0;
        
        // go through each item. For values seen so far, add them
        // to the duplicate entries list. For other values, add them
        // to the list of seen values.
        for(int i=0; i<inputArray.length; i++) {
            if (inputArray[i] != null) {
                if (valuesSeenSoFar.contains(inputArray[i]))
                    duplicateEntries.add(inputArray[i]);
                else
                    valuesSeenSoFar.add(inputArray[i]);
                
            // Count the number of null values
            } else {
                nullValueCount++;
                
            }
        }
        
        // OK return the array
        // Create an string array to hold the values.
        String[] outputArray = new String[duplicateEntries.size()];

        // Dump the output array.
        outputArray = (String[]) duplicateEntries.toArray(outputArray);

        // Check for the number of null values. If we have more than 1
        // null value then we have at least one duplicate.
        if(nullValueCount <= 1)
            return outputArray;
        
        // yes - one or more duplicate null values. Resize the array so
        // there is an item for null.
        String[] newOutputArray = new String[outputArray.length+1];
        
        // Copy over the values in the existing elements. These are all
        // duplicates.
        System.arraycopy(outputArray, 0, newOutputArray, 0, outputArray.length);
        
        // Now copy in a null value into the new last element.
        newOutputArray[outputArray.length] = null;
        
        // OK return the new array.
        return newOutputArray;
    }


    /**
     * Returns a string array that contains the exact-case-sensitive duplicates' removed,
     * i.e., <br>
     *    { "Larry", "Larry", "Curly, "Moe", "Larry" } --> { "Larry", "Curly", "Moe" } <br>
     *    { "Larry", "larry", "Curly } --> { "Larry", "larry", "Curly } <br>
     *
     * @param inputArray The input array that may contain duplicates
     * @return string array with the duplicates removed. If the array contains any null
     *        values, a single null is kept as the last element.
     */
     public static String[] removeDuplicates(String[] inputArray) {
        // The result order follows HashSet iteration, not input order. Only the single trailing
        // null has a fixed position.
        if(inputArray == null) throw new IllegalArgumentException("Input array is null.");

        // A hash set guarantees uniqueness of its entries.
        HashSet set = new HashSet();
        boolean hasNullValue = false;
        
        // Go through each item and add it to the hash set.
        for(int i=0; i<inputArray.length; i++)
            if (inputArray[i] != null)
                set.add(inputArray[i]);
            else
                hasNullValue = true;

        // OK return the set
        // Create an string array to hold the values.
        String[] outputArray = new String[set.size()];
        
        // Dump the hash set. 
        outputArray = (String[]) set.toArray(outputArray);
        
        // Any number of null entries collapses to one trailing null. containsDuplicates relies on
        // this to count two nulls as a duplicate.
        if (!hasNullValue)
            return outputArray;

        // make sure the array length is one for having a null string ...
        String[] newOutputArray = new String[outputArray.length+1];
        System.arraycopy(outputArray, 0, newOutputArray, 0, outputArray.length);

        // the null entries are represented by a single trailing null
        newOutputArray[outputArray.length] = null;      
        return newOutputArray;
    }

    /**
     * Returns a string array that contains the duplicates removed,
     * i.e., <br>
     *    { "Larry", "Larry", "Curly, "Moe", "Larry" } --> { "Larry", "Curly", "Moe" } <br>
     *    { "Larry", "larry", "Curly } --> { "Larry", "Curly } <br>
     *
     * @param inputArray The input array that may contain duplicates
     * @param caseSensitive Identify whether the duplicates should be case sensitive or not.
     * @return string array with duplicates removed.
     */
    public static String[] removeDuplicates(String[] inputArray, boolean caseSensitive) {
        /*
        * Validate the input parameters.
        */
        if(inputArray == null) throw new IllegalArgumentException("Input array is null.");
        
        // Keeps the first occurrence of each compared value in input order, with its original
        // spelling. For example {"Larry","larry","Curly"} with caseSensitive false gives
        // {"Larry","Curly"}.
        HashSet comparedValues = new HashSet();
        ArrayList resultList = new ArrayList();
        
        String valueToCompare = null;
        
        // go through each item and keep only the first occurrence
        // of each compared value.
        for(int i=0; i<inputArray.length; i++) {
            
            // A null entry compares as null, and HashSet accepts null, so the first null is kept
            // at its original position.
            valueToCompare = getValueToCompare(inputArray[i], caseSensitive);
            
            if (!comparedValues.contains(valueToCompare)) {
                resultList.add(inputArray[i]);
                comparedValues.add(valueToCompare);
            }
        }
        
        // resize the array
        return getStringArray(resultList);
    }
    
    /**
     * Retrieves either entire the value or upper case when compared with the caseSensitive flag.
     * @param value value to be encoded
     * @param caseSensitive whether to get the entire value or all upper case.
     * @return encoded value.
     */
    
    private static String getValueToCompare(String value,
                                            boolean caseSensitive) {
        
        if (value == null) return null;
        
        // Case folding uses String.toUpperCase with the default locale.
        if (caseSensitive) 
            return value;
        else
            return value.toUpperCase();
    }
    
    /**
     * Removes null or empty strings from a string array.
     * 
     * @param inputArray input array of strings.
     * @return String array with null and empty entries removed. 
     */
    public static String[] removeNullOrEmptyStrings(String[] inputArray) {
        /*
         * Validate the input parameters.
         */
        if(inputArray == null) throw new IllegalArgumentException("Input array is null.");
        
        ArrayList stringList = new ArrayList();
        
        // Order is preserved. Only null and zero-length entries are dropped; whitespace-only
        // strings stay.
        for(int i=0; i<inputArray.length; i++)
            if ((inputArray[i] != null) && (inputArray[i].length() != 0))
                stringList.add(inputArray[i]);
            
        // resize the array
        String[] outputArray = new String[stringList.size()];
        return (String[]) stringList.toArray(outputArray);
    }    
    
    /**
     * Removes an entry in a string array that equals the string literal specified.
     *
     * @param inputArray Array of strings that is to be parsed to remove entries that are
     *                            a specific string literal. 
     * @param stringToRemove String that is to be removed if any entries in the input array 
     *                        are equal to it.
     * @param caseSensitive Whether to search for case sensitive matches or not. 
     * @return String array with matching entries removed. 
     */
    public static String[] removeEntries(String[] inputArray, String stringToRemove,
                                         boolean caseSensitive) {
        /*
         * Validate the input parameters.
         */
		if(inputArray == null) throw new IllegalArgumentException("Input array is null.");
        // A null stringToRemove strips null entries instead of matching text.
        if(stringToRemove == null) return removeNullStrings(inputArray);
        
        ArrayList stringList = new ArrayList();
        
        // equals and equalsIgnoreCase return false for a null argument, so null entries survive
        // when stringToRemove is not null. Order is preserved.
        for(int i=0; i<inputArray.length; i++)
            if (( caseSensitive && stringToRemove.equals(inputArray[i]))
                || (!caseSensitive && stringToRemove.equalsIgnoreCase(inputArray[i])))
                continue;
            else
                stringList.add(inputArray[i]);
                
        // resize the array
        String[] outputArray = new String[stringList.size()];
        return (String[]) stringList.toArray(outputArray);
    }  

    /**
     * Removes a null strings from a string array. Do not remove empty string values.
     *
     * @param inputArray Array of strings from which nulls are to be removed.
     * @return String array with null entries removed.
     */
    public static String[] removeNullStrings(String[] inputArray) {
        /*
         * Validate the input parameters.
         */
        if(inputArray == null) throw new IllegalArgumentException("Input array is null.");

        ArrayList stringList = new ArrayList();

        // Order is preserved, and empty strings are kept.
        for(int i=0; i<inputArray.length; i++)
            if (inputArray[i] == null)
                continue;
            else
                stringList.add(inputArray[i]);

        // resize the array
        String[] outputArray = new String[stringList.size()];
        return (String[]) stringList.toArray(outputArray);
    }
    
    /**
     * Appends a string to a string array.
     * 
     * @param inputArray
     * @param stringToAdd
     * @return Resized string array.
     */
    public static String[] appendToArray(String[] inputArray, String stringToAdd)
    	throws IllegalArgumentException {
    	
    	// validate the input parameters
    	if (inputArray == null)
    		throw new IllegalArgumentException("Input array is null.");
    	
    	// increase the size of the input array
    	String[] newArray = new String[inputArray.length+1];
    	
    	// copy over all the items in the input array and then
    	// add the string-to-add at the end. The index is length
    	// because starting values range from 0 to length-1.
    	System.arraycopy(inputArray, 0, newArray, 0, inputArray.length);
    	// stringToAdd is appended as given, even when it is null.
    	newArray[inputArray.length] = stringToAdd;
    	
    	return newArray;
    }
    
    /**
     * Returns an array having the input string in it.
     * 
     * @param inputString string to be used for the array.
     * @return string array having the input string at the first element.
     */
    public static String[] getArray(String inputString) {
    	String[] result = new String[1];
    	// A null input gives a one-element array holding null.
    	result[0] = inputString;
    	return result;
    }
    
    /**
     * Returns an array containing the contents of the involved arraylist.
     * 
     * @param inputArray arraylist from which the string array should be retrieved.
     * @return string array containing all of the elements in the arraylist.
     */
    public static String[] getStringArray(ArrayList inputArray) {
        // Every element must be a String, or toArray throws ArrayStoreException.
        String[] newArray = new String[inputArray.size()];
        String[] result = (String[]) inputArray.toArray(newArray);
        return result;
    }
    
	/**
	 * Compares two arrays, contain and order.
	 *
	 * @param array1 Input arraay to be compared.
	 * @param array2 Second array to be compared
	 * @param caseSensitive Whether case-sensitive comparisons should be made.
	 * @return boolean indicating whether they are equal.
	 */
	public static boolean arrayEquals(String[] array1, String[] array2,
										   boolean caseSensitive)
		throws IllegalArgumentException {
		ParameterChecker.checkNullObject("array1", array1);
		ParameterChecker.checkNullObject("array2", array2);

		// if case-sensitive comparison required, then use the base array
		if (caseSensitive) {
			// Order matters, and two nulls at the same index count as equal.
			return	java.util.Arrays.equals(array1, array2);
		} else {
			// Upper-cased copies are compared, so the callers' arrays are not altered.
			String[] myArray1 = toUpperCase(array1);
			String[] myArray2 = toUpperCase(array2);
			return java.util.Arrays.equals(myArray1, myArray2);		
		} 
	}
    
	/**
	 * Converts all of the string to uppercase.
	 *
	 * @param inputArray Input arraay to be converted.
	 * @return String array that is in uppercase.
	 */
	public static String[] toUpperCase(String[] inputArray)
		throws IllegalArgumentException {
	
			ParameterChecker.checkNullObject("inputArray", inputArray);
		
			String[] result = new String[inputArray.length];
			for (int i=0; i<result.length; i++) {
				// Nulls stay null at the same index so that positions still line up for
				// Arrays.equals.
				if (inputArray[i] != null)
					result[i] = inputArray[i].toUpperCase();
				else
					result[i] = null;
			}
			return result;
	}
	
	/**
	 * Compares whether two arrays are equivalent sets without order.
	 *
	 * @param array1 Input arraay to be compared.
	 * @param array2 Second array to be compared
	 * @param caseSensitive Whether case-sensitive comparisons should be made.
	 * @return boolean indicating whether they are equal.
	 */
	public static boolean setEquals(String[] array1, String[] array2,
									boolean caseSensitive)
		throws IllegalArgumentException {
	
		ParameterChecker.checkNullObject("array1", array1);
		ParameterChecker.checkNullObject("array2", array2);

		// if the arrays differ in length then return false
		if (array1.length != array2.length)
			return false;
		
		// create a clone of both of the arrays
		String[] myArray1 = cloneArray(array1);
		String[] myArray2 = cloneArray(array2);		
			
		// sort both of the arrays, ignoring case when the comparison does
		java.util.Arrays.sort(myArray1, nullSafeOrder(caseSensitive));
		java.util.Arrays.sort(myArray2, nullSafeOrder(caseSensitive));
		
		// then compare both of them using equals
		return arrayEquals(myArray1, myArray2, caseSensitive); 
	}	

	/**
	 * Orders strings with nulls first, ignoring case when caseSensitive is false.
	 */
	private static java.util.Comparator nullSafeOrder(final boolean caseSensitive) {
		return new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				if (o1 == null) return (o2 == null) ? 0 : -1;
				if (o2 == null) return 1;
				return caseSensitive ? ((String) o1).compareTo((String) o2)
						: String.CASE_INSENSITIVE_ORDER.compare((String) o1, (String) o2);
			}
		};
	}
	
	/**
	 * Creates a clone of the input array.
	 *
	 * @param inputArray Input arraay to be cloned.
	 * @return String array that contains the same values as the input array.
	 */
	public static String[] cloneArray(String[] inputArray) 
		throws IllegalArgumentException {

		ParameterChecker.checkNullObject("inputArray", inputArray);
		
		String[] result = new String[inputArray.length];
		for (int i=0; i<result.length; i++) {
			// new String copies each value; null entries stay null.
			if (inputArray[i] != null)
				result[i] = new String(inputArray[i]);
			else
				result[i] = null;
		}
		return result;
	}

	/**
	 * Adds an Object Array to an ArrayList.
	 *
	 * @param arrayList Input ArrayList to add the objects to
	 * @param objectArray Input Object Array to be added
	 */
	public static void addArray(ArrayList arrayList, Object[] objectArray)
	{
		// A null objectArray throws NullPointerException. Elements are appended in array order,
		// and nulls included.
		for(int i=0; i<objectArray.length; i++) {
			arrayList.add(objectArray[i]);
		}
		
	}

	/**
	 * See if a string, case-insensitively, exists in an array of strings.
	 *
	 * @param strArray  Input String array, should not be null
	 * @param element Input string which should not be null
	 * @return true is element exists in the array.
	 */
	public static boolean containString(String[] strArray, String element)
	{
		// go through the list of strings
		for (int i=0; i<strArray.length; i++) {
			// Every array entry must be non-null. A null element never matches.
			if (strArray[i].equalsIgnoreCase(element))
				return true;
		}
		return false;
	}
	
	/**
	 * trims all the strings in a string array.
	 *
	 * @param strList    Input String array, should not be null
	 * @return String array with value trimmed.
	 */
	public static String[] trim(String[] strList)
	{
		String[] trimmed = new String[strList.length];

		for (int i = 0; i < strList.length; i++) {
		    // Every entry must be non-null. trim removes leading and trailing characters up to and
		    // including space.
		    trimmed[i] = strList[i].trim();
		}
		return trimmed;
	}
	
	/**
	 * Turns a placeholder into a regex. '*' becomes ".*", regex metacharacters (including
	 * backslash) are escaped, and other characters stay literal. For example "[A0000]792*" becomes
	 * "\[A0000\]792.*". Null input gives null.
	 */
	private static String getMatchRegex(String input) {
		String regex = null;
		if (input != null) {
			 String metaChars = "([{\\^-$|]})?*+.";
			 char[] matcherChars =  input.toCharArray();
			 
			 regex = "";
			 for (int i=0; i<matcherChars.length; i++) {
				 // '*' is tested before the metacharacter list because that list also contains
				 // '*', which would otherwise be escaped.
				 if (matcherChars[i] == '*') {
					 regex += ".*";
				 } else if (metaChars.indexOf(matcherChars[i] + "") != -1) {
					 regex += "\\" + matcherChars[i];			 	
				 } else {
					 regex += matcherChars[i];
				 }
			 }
		}
		return regex;
	}      

	/**
	 * compare if an input string matches a place holder expression with the 
	 * wildcard * (match all) symbol. For example [A0000]792*
	 */
	public static boolean match(String input, String placeHolderExpr) {
		boolean result = false;
		// A null input or null expression never matches.
		if ((input != null) && (placeHolderExpr != null)) {
			String regex = getMatchRegex(placeHolderExpr);
			
			// Case is ignored, and matches() must cover the whole input, so "[a0000]79215" matches
			// "[A0000]792*" but "x[A0000]792" does not.
			Pattern regexPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			
			if (regexPattern != null) {
				Matcher matcher = regexPattern.matcher(input);
				if (matcher != null)
					result = matcher.matches();
			}
		}
		return result;
	}

	/**
	 * Converts '*' to '%'. "\*" yields a literal '*', a backslash before any other character is
	 * kept along with that character, and a trailing lone backslash is dropped. For example
	 * "a*b\*c\d" becomes "a%b*c\d". Null input throws NullPointerException.
	 */
	public static String convertWildcard(String input) {
		
		char[] chars = input.toCharArray();
		
		StringBuffer builder = new StringBuffer();
		
		boolean escape = false;
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			// An escaping backslash is not emitted yet; the next character decides whether it is
			// kept.
			if (c == '\\' && escape == false) {
				escape = true;
				continue;
			}
			// if not escape
			if (c == '*' && escape == false) {
				builder.append('%');
			}
			// this char matched * and escape is true
			else if (c == '*' && escape == true) {
				builder.append(c); 
				escape = false;
			}
			else {
				// Re-emits the held backslash because only '*' consumes it.
				if (escape) {
					builder.append('\\');
				}
				builder.append(c); 
				escape = false;
			}
		}
		return builder.toString();
	}

	public static String stripNewLines(String	instr) {
		String result = instr;
		// Null is returned unchanged.
		if (instr != null) {
			result = NEWLINE_REGEXP.matcher(instr).replaceAll("");
		}
		return result;
	}
}

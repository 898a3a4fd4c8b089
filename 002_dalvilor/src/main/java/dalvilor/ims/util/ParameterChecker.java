package dalvilor.ims.util;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * <p>The <code>ParameterChecker</code> class is IMS wrapper of EncentConnect's
 * Parameter Checker.
 * 
 * @see	dalvilor.util.ParameterChecker
 */
public final class ParameterChecker
{
  /**
   * <p>Do nothing since we are not instanciating the class.
   */
  private ParameterChecker()
  {
  }

  /**
   * <p>Checks if the string is null, a zero-length string.
   * Throws ImsException on error.
   * 
   * @param paramName the name of the parameter
   * @param paramValue the String to check
   * @throws ImsException if paramValue is null or empty
   */
  public static void checkNullOrEmptyString(String paramName,
                                            String paramValue)
    throws ImsException
  {
    try
    {
      dalvilor.util.ParameterChecker.checkNullOrEmptyString(
        paramName, paramValue);
    }
    catch (IllegalArgumentException e)
    {
      // Only IllegalArgumentException is converted. The original message and parameter name are
      // not carried into the ImsException, and other runtime exceptions pass through unchanged.
      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
    }
  }

  /**
   * <p>Checks if the object is null.
   * Throws ImsException on error.
   * 
   * @param paramName the name of the parameter
   * @param paramValue the Object to check
   * @throws ImsException if the object is null
   */
  public static void checkNullObject(String paramName, Object paramValue)
    throws ImsException
  {
    try
    {
      dalvilor.util.ParameterChecker.checkNullObject(paramName, paramValue);
    }
    catch (IllegalArgumentException e)
    {
      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
    }
  }


  /**
   * <p>Checks if an array is null or only contains empty Strings.
   * Throws ImsException on error.
   * 
   * @param paramName the name of the parameter
   * @param inputArray the array to check
   * @throws ImsException if the array is null 
   *         or only contains empty Strings
   */
  public static void checkNullOrEmptyEntries(String paramName,
                                             String[] inputArray)
    throws ImsException
  {
    try
    {
      // An array of empty strings is rejected as a whole. Whether a mix of empty and non-empty
      // entries passes is decided by the delegated checker.
      dalvilor.util.ParameterChecker.checkNullOrEmptyEntries(paramName,
                                                               inputArray);
    }
    catch (IllegalArgumentException e)
    {
      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
    }
  }


  /**
   * <p>Checks if an array contains a null entries or if its entries
   * are only null.
   * Throws ImsException on error.
   * 
   * @param paramName the name of the parameter
   * @param inputArray the array to check
   * @throws ImsException if the array is null 
   *         or only contains null entries
   */
  public static void checkNullEntries(String paramName, Object[] inputArray)
    throws ImsException
  {
    try
    {
      dalvilor.util.ParameterChecker.checkNullEntries(paramName, inputArray);
    }
    catch (IllegalArgumentException e)
    {
      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
    }
  }


  /**
   * Check if the array is null or empty array.
   * Throws ImsException on error.
   * 
   * @param paramName the name of the parameter
   * @param inputArray the Object array to check
   * @throws ImsException if the array is null or empty
   */
  public static void checkNullOrEmptyArray(String paramName,
                                           Object[] inputArray)
    throws ImsException
  {
    try
    {
      dalvilor.util.ParameterChecker.checkNullOrEmptyArray(paramName,
                                                             inputArray);
    }
    catch (IllegalArgumentException e)
    {
      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
    }
  }

  /**
   * Check if the array is null or empty array.
   * Throws ImsException on error.
   * 
   * @param paramName the name of the parameter
   * @param inputArray the String array to check
   * @throws ImsException if the array is null or empty
   */
  public static void checkNullOrEmptyArray(String paramName,
                                           String[] inputArray)
		    throws ImsException
		  {
		    
		    // This String[] overload is checked here rather than delegated, and its message names
		    // the parameter. The compiler picks this overload only when the argument's static type
		    // is String[] or the argument is a literal null. Otherwise the Object[] version runs.
		    if ((inputArray == null) || (inputArray.length == 0))
		    {
		      throw new ImsException(
		          ResultCode.BAD_INPUT_PARAMETERS,
		          "Parameter \"" + paramName + "\" is an empty array.");
		    }
		    
		  }


}

package dalvilor.ims.result;

/**
 * Represents a result code together with an integer value
 */
public class ResultIntegerValue {
  /**
   * Default constructor
   * @see getIntValue
   */
  public ResultIntegerValue()  {
  }

  /**
   * Constructor
   * @param resultCode result code as a integer
   * @param intValue value as integer
   */
  public ResultIntegerValue(int resultCode, int intValue)  {
    this.resultCode = resultCode;
    this.intValue = intValue;
  }

  /**
   * Get integer value
   * @return the integer value
   * @see ResultIntegerValue()
   */
  public int getIntValue()  {
    // enableUserAccount and disableUserAccount read this only after getResultCode() equals S_OK.
    // Other callers should check the code first.
    return intValue;
  }

  /**
   * Set integer value
   * @param intValue set integer value as integer
   * @see ResultIntegerValue()
   */
  public void setIntValue(int intValue)  {
    this.intValue = intValue;
  }

  /**
   * Get Result Code
   * @return Result Code as a integer
   * @see ResultIntegerValue()
   */
  public int getResultCode()  {
    return resultCode;
  }

  /**
   * Set Result Code
   * @param resultCode result code as a integer
   * @see ResultIntegerValue()
   */
  public void setResultCode(int resultCode)  {
    this.resultCode = resultCode;
  }

  /**
   * result code
   */
  private int resultCode;

  /**
   * Value as a integer
   */
  private int intValue;
}

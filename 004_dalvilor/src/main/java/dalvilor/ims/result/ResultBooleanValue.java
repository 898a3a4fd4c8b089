package dalvilor.ims.result;

/**
 * Pairs a native result code with a boolean. The no-arg constructor leaves the code at 0 and the
 * value false. Check the code before using the value.
 */
public class ResultBooleanValue  {

  public ResultBooleanValue()  {

  }
  
  public ResultBooleanValue(int resultCode, boolean value)  {
    this.resultCode = resultCode;
    this.booleanValue = value;
  }
  /**
   * @return boolean
   */
  public boolean getBooleanValue()  {
    return booleanValue;
  }

  /**
   * @return int
   */
  public int getResultCode()  {
    return resultCode;
  }

  /**
   * Sets the value.
   * @param value The value to set
   */
  public void setBooleanValue(boolean value)  {
    this.booleanValue = value;
  }

  /**
   * Sets the resultCode.
   * @param resultCode The resultCode to set
   */
  public void setResultCode(int resultCode)  {
    this.resultCode = resultCode;
  }

  private int resultCode;
  private boolean booleanValue;

}

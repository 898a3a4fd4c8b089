package dalvilor.ims.result;

/**
 * Pairs a result code with an array of texts, for example a session ID and the CSK's public part.
 */
public class ResultArrayMessage  {

  public ResultArrayMessage()  {

  }

  public ResultArrayMessage(int resultCode)  {
    this.resultCode = resultCode;
  }

  /**
   * @return int
   */
  public int getResultCode()  {
    return resultCode;
  }

  /**
   * Sets the resultCode.
   * @param resultCode The resultCode to set
   */
  public void setResultCode(int resultCode)  {
    this.resultCode = resultCode;
  }

  /**
   * @return String[]
   */
  public String[] getResultStringArray()  {
    return resultStringArray;
  }

  /**
   * Sets the resultStringArray.
   * @param resultStringArray The resultStringArray to set
   */
  public void setResultStringArray(String[] resultStringArray)  {
    this.resultStringArray = resultStringArray;
  }

  private int resultCode;
  private String[] resultStringArray;

}

package dalvilor.ims.result;

/**
 * Pairs a result code with a text. Returned by the SOAP services and built by the Active Directory
 * native library (JniAdsiInterface), which uses the no-arg constructor and the setters. Check the
 * code before using the text.
 */
public class ResultMessage  {

  public ResultMessage()  {

  }

  public ResultMessage(int resultCode, String resultString)  {
    this.resultCode = resultCode;
    this.resultString = resultString;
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
   * @return String
   */
  public String getResultString()  {
    return resultString;
  }

  /**
   * Sets the resultString.
   * @param resultString The resultString to set
   */
  public void setResultString(String resultString)  {
    this.resultString = resultString;
  }

  private int resultCode;
  private String resultString;

}

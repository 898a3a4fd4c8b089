package dalvilor.ims.result;

/**
 * Pairs an error code with a list of texts. Built by the Active Directory native library
 * (JniAdsiInterface), which uses the no-arg constructor and the setters. 0 is success.
 */
public class ResultStringList  {

  public ResultStringList()  {

  }

  /**
   * @return int
   */
  public int getErrCode()  {
    return errCode;
  }

  /**
   * Sets the errCode.
   * @param errCode The errCode to set
   */
  public void setErrCode(int errCode)  {
    this.errCode = errCode;
  }

  /**
   * @return String[]
   */
  public String[] getStringList()  {
    return stringList;
  }

  /**
   * Sets the stringList.
   * @param stringList The stringList to set
   */
  public void setStringList(String[] stringList)  {
    this.stringList = stringList;
  }

  private int errCode;
  private String[] stringList;

}

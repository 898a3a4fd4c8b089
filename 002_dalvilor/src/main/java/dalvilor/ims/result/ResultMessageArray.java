package dalvilor.ims.result;

/**
 * Pairs a result code with an array of ResultMessage, for example one resolved policy per query.
 */
public class ResultMessageArray  {

  public ResultMessageArray()  {

  }

  public ResultMessageArray(int resultCode, ResultMessage[] resultArray)  {
    this.resultCode = resultCode;
    this.resultArray = resultArray;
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
   * @return ResultMessage[]
   */
  public ResultMessage[] getResultArray()  {
    return resultArray;
  }

  /**
   * Sets the resultArray.
   * @param resultArray The resultArray to set
   */
  public void setResultArray(ResultMessage[] resultArray)  {
    this.resultArray = resultArray;
  }

  private int resultCode;
  private ResultMessage[] resultArray;

}

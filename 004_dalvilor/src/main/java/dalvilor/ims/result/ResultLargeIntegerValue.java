package dalvilor.ims.result;

/**
 * Represents a large integer value
 *
 */
public class ResultLargeIntegerValue {
  /**
   * Default constructor
   */
  public ResultLargeIntegerValue()  {
    resultCode = 0;
    intLowPart = 0;
    intHighPart = 0;

  }

  /**
   * Constructor
   * @param iresultCode result code as a integer
   * @param ilowPart low 32-bit of the 64-bit (long)long as integer
   * @param ihighPart high 32-bit of the 64-bit (long)long as integer
   */
  public ResultLargeIntegerValue(int iresultCode, int ilowPart, int ihighPart)  {
    // Holds one 64-bit value as two signed ints. Rebuild it as ((long) high << 32) | (low &
    // 0xFFFFFFFFL): high 1, low 5 gives 0x100000005. Without the mask, a low of -1 sign-extends
    // and wipes out the high half.
    resultCode = iresultCode;
    intLowPart = ilowPart;
    intHighPart = ihighPart;

  }



  /**
   * Get Result Code
   * @return Result Code as a integer
   */
  public int getResultCode()  {
    return resultCode;
  }

  /**
   * Set Result Code
   * @param resultCode result code as a integer
   */
  public void setResultCode(int resultCode)  {
    this.resultCode = resultCode;
  }

  /**
   * result code
   */
  private int resultCode;

  /**
   * Get Low part
   * @return int
   */
  public int getIntLowPart() {
    return intLowPart;
  }

  /**
   * Set Low part
   * @param iintLowPart int
   */
  public void setIntLowPart(int iintLowPart) {
    this.intLowPart = iintLowPart;
  }

  /**
   * Get High part
   * @return int
   */
  public int getIntHighPart() {
    return intHighPart;
  }

  /**
   * Set High part
   * @param iintHighPart int
   */
  public void setHighLowPart(int iintHighPart) {
    // Despite its name, this is the only setter for intHighPart.
    this.intHighPart = iintHighPart;
  }

  /**
   * low part
   */
  private int intLowPart;

  /**
   * High part
   */
  private int intHighPart;

}

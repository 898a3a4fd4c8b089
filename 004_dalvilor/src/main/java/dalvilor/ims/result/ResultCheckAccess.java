package dalvilor.ims.result;

/**
 * @see dalvilor.ims.userstoreproxy.multidomain.JniAdsiInterface#wCheckNodeAccess(String, int)
 */
public class ResultCheckAccess  {
  
  /**
   * Leaves resultCode, grantedAccessMask and status all at 0.
   */
  public ResultCheckAccess()  {
  }
  
  /**
   * The parameter order is (resultCode, grantedMask, status). All three are int, so swapping the
   * last two compiles without error and silently mixes up the fields.
   */
  public ResultCheckAccess(int resultCode, int grantedMask, int status)  {
    this.resultCode = resultCode;
    this.status = status;
    this.grantedAccessMask = grantedMask;
  }
  
/**
 * Field resultCode
 */
  private int resultCode;

/**
 * Field grantedAccessMask
 */
  private int grantedAccessMask;

/**
 * Field status
 */
  private int status;

  /**
   * Sets the accessMask.
   * @param accessMask The accessMask to set
   */
  public void setGrantedAccessMask(int accessMask)  {
    this.grantedAccessMask = accessMask;
  }

  /**
   * Returns the accessMask.
   * @return int
   */
  public int getGrantedAccessMask()  {
    return grantedAccessMask;
  }

  /**
   * Sets the status.
   * @param status The status to set
   */
  public void setStatus(int status)  {
    this.status = status;
  }

  /**
   * Returns the status.
   * @return int
   */
  public int getStatus()  {
    return status;
  }

  /**
   * Sets the resultCode.
   * @param resultCode The resultCode to set
   */
  public void setResultCode(int resultCode)  {
    this.resultCode = resultCode;
  }

  /**
   * Returns the resultCode.
   * @return int
   */
  public int getResultCode()  {
    return resultCode;
  }

}

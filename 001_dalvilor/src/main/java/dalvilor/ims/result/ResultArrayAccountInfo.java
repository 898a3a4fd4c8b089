package dalvilor.ims.result;

/**
 * A result code with the accounts of a user (accInfos stays null unless the code is 0).
 */
public class ResultArrayAccountInfo {

  public ResultArrayAccountInfo() {
  }

  public ResultArrayAccountInfo(int resultCode) {
    this.resultCode = resultCode;
  }

  public ResultArrayAccountInfo(int resultCode, AccountInfo[] accInfos) {
    this.resultCode = resultCode;
    this.accInfos = accInfos;
  }

  public int getResultCode() {
    return resultCode;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public AccountInfo[] getAccInfos() {
    return accInfos;
  }

  public void setAccInfos(AccountInfo[] accInfos) {
    this.accInfos = accInfos;
  }

  private int resultCode;
  private AccountInfo[] accInfos;
}

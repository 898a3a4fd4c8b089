package dalvilor.ims.result;

/**
 * One account of a user's wallet as the Synchronization service returns it: the authentication
 * service (className) and its display name, the user ID and domain of the account, and the
 * stored password with the transformation it is encrypted with. Property names as the client's
 * dalvilor.clt.soap.type.AccountInfo.
 */
public class AccountInfo {

  public AccountInfo() {
  }

  public String getAuthDisplayName() {
    return authDisplayName;
  }

  public void setAuthDisplayName(String authDisplayName) {
    this.authDisplayName = authDisplayName;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getTransformation() {
    return transformation;
  }

  public void setTransformation(String transformation) {
    this.transformation = transformation;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  private String authDisplayName;
  private String className;
  private String domain;
  private String password;
  private String transformation;
  private String userId;
}

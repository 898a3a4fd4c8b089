package dalvilor.ims.userstoreproxy;

/**
 * NTLM wrapper
 */
public class NtlmLoader {
  // The name of the library (enntconn.dll)
  private static final String LIB_NAME = "enntconn";
  // The success result
  protected static final String OK_STR = "OK";

  // Load the DLL upon startup
  static {
    // Unlike EncRSANativeInterface, a load failure is not caught here. Class initialisation fails,
    // and every later use of the class throws.
    System.loadLibrary(LIB_NAME);
  }

  /**
   * Verify NT password
   * @param userName user name
   * @param password password
   * @param domain domain
   * @return result code as a string or OK
   */
  protected native String wVerifyPassword(String userName, String password,
      String domain);

  /**
   * Change user password
   * @param userName username
   * @param oldPwd the old password
   * @param newPwd new password
   * @param domain domain name
   * @return result code as a string
   */
  protected native String wChangePassword(String userName, String oldPwd,
      String newPwd, String domain);
}

package dalvilor.ims.otp;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.ConfiguratorManager;

import java.util.HashMap;

/**
 * Maps the character-set ids of one-time passwords to their characters. Id "0" (digits) is
 * built in; the configuration adds or overrides sets under auth.otp.charsets, each value in the
 * form id=characters.
 */
public class OtpCharsetMapper {
  public static final String CHARSETS_KEY = "auth.otp.charsets";

  public static final String NUMERIC_ID = "0";

  private static HashMap charsets = new HashMap();

  public static synchronized void init() throws ImsException {
    HashMap map = new HashMap();
    map.put(NUMERIC_ID, "0123456789");

    String[] values = ConfiguratorManager.getInstance().getConfigKeyValues(CHARSETS_KEY);
    if (values != null) {
      for (int i = 0; i < values.length; i++) {
        if (values[i] == null || values[i].trim().length() == 0) {
          continue;
        }
        int eq = values[i].indexOf('=');
        if (eq <= 0 || eq == values[i].length() - 1) {
          throw new ImsException(ResultCode.BAD_CONFIGURATION, "Invalid OTP character set: " + values[i]);
        }
        map.put(values[i].substring(0, eq).trim(), values[i].substring(eq + 1));
      }
    }
    charsets = map;
  }
}

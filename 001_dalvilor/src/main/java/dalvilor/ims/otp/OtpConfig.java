package dalvilor.ims.otp;

import dalvilor.util.config.ConfiguratorManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * OTP settings from the IMS configuration, read on each call so that a reloaded configuration
 * takes effect.
 */
public final class OtpConfig {
  /** Failed OTP attempts before the account locks; a locked binding starts at this count. */
  public static final String MAX_OTP_ATTEMPTS_KEY = "auth.otp.maxAttempts";

  public static final int DEFAULT_MAX_OTP_ATTEMPTS = 5;

  /**
   * "true": an OTP login id is bound explicitly to its IMS user (application binding, as
   * OtpAccountDataManager.createOtpAccount writes it); "false": the login id is the enterprise id.
   */
  public static final String EXPLICIT_BINDING_KEY = "auth.otp.explicitBinding";

  private static Logger logger = Logger.getLogger(OtpConfig.class.getName());

  private OtpConfig() {
  }

  public static int getMaxOtpAttempts() {
    String value = ConfiguratorManager.getInstance().getConfigKeyValue(MAX_OTP_ATTEMPTS_KEY);
    if (value == null || value.trim().length() == 0) {
      return DEFAULT_MAX_OTP_ATTEMPTS;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      logger.log(Level.WARNING, "Invalid " + MAX_OTP_ATTEMPTS_KEY + " '" + value + "', using "
          + DEFAULT_MAX_OTP_ATTEMPTS);
      return DEFAULT_MAX_OTP_ATTEMPTS;
    }
  }

  public static boolean isExplicitBinding() {
    String value = ConfiguratorManager.getInstance().getConfigKeyValue(EXPLICIT_BINDING_KEY);
    if (value == null || value.trim().length() == 0) {
      return true;
    }
    return Boolean.valueOf(value.trim()).booleanValue();
  }
}

/*
 * Reads from configuration, on each initialize call, the name of the attribute that identifies
 * users at registration, and keeps it trimmed in a static field.
 */
package dalvilor.ims.auth.signuplogin;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.ConfigKeyNames;
import dalvilor.util.config.ConfiguratorManager;

/**
 * Sign-up and log-in: holds the attribute that identifies users at registration
 * (dalvilor.ims.service.registration.EnterpriseIdAttribute, "Enterprise Login" by default).
 */
public class SignUpLoginManager {
  public static final String DEFAULT_ENTERPRISE_ID_ATTRIBUTE = "Enterprise Login";

  private static String enterpriseIdAttribute = null;

  public static synchronized void initialize() throws ImsException {
    String attr = ConfiguratorManager.getInstance().getConfigKeyValue(ConfigKeyNames.ENTERPRISE_ID_ATTRIBUTE,
        DEFAULT_ENTERPRISE_ID_ATTRIBUTE);
    // A null or blank result fails with BAD_CONFIGURATION and leaves any earlier value unchanged.
    if (attr == null || attr.trim().length() == 0) {
      throw new ImsException(ResultCode.BAD_CONFIGURATION, "No enterprise id attribute for registration.");
    }
    enterpriseIdAttribute = attr.trim();
  }
}

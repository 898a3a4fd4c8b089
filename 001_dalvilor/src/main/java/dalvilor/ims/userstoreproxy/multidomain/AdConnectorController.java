package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Knows the Active Directory enterprise directories of the configuration: those with forests
 * configured under connector.ldap.&lt;id&gt;.forests.
 */
public class AdConnectorController {
  private static Logger logger = Logger.getLogger(AdConnectorController.class.getName());

  private static final String PREFIX = "connector.ldap.";

  private static final String FORESTS_SUFFIX = ".forests";

  private static ArrayList adEntDirIds = new ArrayList();

  public static synchronized void initialize() throws ImsException {
    Configurator config = ConfiguratorManager.getInstance();
    String[] keys = config.getAllConfigKeys();

    if (keys == null) {
      throw new ImsException(ResultCode.BAD_CONFIGURATION, "The IMS configuration holds no keys.");
    }
    ArrayList ids = new ArrayList();
    for (int i = 0; i < keys.length; i++) {
      if (keys[i] != null && keys[i].startsWith(PREFIX) && keys[i].endsWith(FORESTS_SUFFIX)) {
        String id = keys[i].substring(PREFIX.length(), keys[i].length() - FORESTS_SUFFIX.length());
        if (id.length() > 0 && !ids.contains(id)) {
          ids.add(id);
        }
      }
    }
    adEntDirIds = ids;
    logger.fine("AD enterprise directories: " + ids);
  }
}

package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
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

  // connectors by enterprise directory id, made on first use
  private static HashMap connectors = new HashMap();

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
    connectors = new HashMap();
    logger.fine("AD enterprise directories: " + ids);
  }

  /**
   * @param entDirId the id of an AD enterprise directory
   * @return its connector, or null if it can't be connected
   */
  public static synchronized AdConnector getConnector(String entDirId) {
    AdConnector connector = (AdConnector) connectors.get(entDirId);
    if (connector == null) {
      try {
        connector = reinitAdEntDir(entDirId);
      }
      catch (ImsException e) {
        logger.log(Level.WARNING, "Unable to connect the AD enterprise directory " + entDirId, e);
      }
    }
    return connector;
  }

  /**
   * Connects the AD enterprise directory anew from its (changed) configuration.
   * @param entDirId the id of the AD enterprise directory
   * @return its new connector
   */
  public static synchronized AdConnector reinitAdEntDir(String entDirId) throws ImsException {
    MultiForestAdsiConnector connector = new MultiForestAdsiConnector();
    connector.initialize(entDirId, null);
    connectors.put(entDirId, connector);
    if (!adEntDirIds.contains(entDirId)) {
      adEntDirIds.add(entDirId);
    }
    return connector;
  }
}

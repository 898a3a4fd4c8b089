package dalvilor.ims.messaging;

import dalvilor.ims.result.ImsException;
import dalvilor.util.config.ConfiguratorManager;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Knows the messaging connectors of the server (SMS or mail gateways that deliver codes), as the
 * configuration lists them under dalvilor.ims.messaging.connectors.
 */
public class MsgConnectorManager {
  private static Logger logger = Logger.getLogger(MsgConnectorManager.class.getName());

  public static final String CONNECTORS_KEY = "dalvilor.ims.messaging.connectors";

  private static ArrayList connectors = new ArrayList();

  public static synchronized void initialize() throws ImsException {
    String[] names = ConfiguratorManager.getInstance().getConfigKeyValues(CONNECTORS_KEY);
    ArrayList list = new ArrayList();

    if (names != null) {
      for (int i = 0; i < names.length; i++) {
        if (names[i] != null && names[i].trim().length() > 0) {
          list.add(names[i].trim());
        }
      }
    }
    connectors = list;
    logger.fine("Messaging connectors: " + list);
  }
}

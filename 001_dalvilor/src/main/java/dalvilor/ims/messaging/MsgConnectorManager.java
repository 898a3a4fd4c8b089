package dalvilor.ims.messaging;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.MetaDataRdbDo;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Knows the messaging connectors of the server (SMS or mail gateways that deliver codes): the
 * active rows (status "1") of the IMSMsgConnector table that the web configurator keeps
 * (MsgConnectorConfigHandler), each as its name and the user attribute that holds the address it
 * sends to.
 */
public class MsgConnectorManager {
  private static Logger logger = Logger.getLogger(MsgConnectorManager.class.getName());

  private static NameValue[] connectors = new NameValue[0];

  public static synchronized void initialize() throws ImsException {
    MetaDataRdbDo.initialize();
    ArrayList rows = null;
    try {
      rows = MetaDataRdbDo.executeQuery("SELECT connectorName, addrAttrName FROM "
          + MetaDataRdbDo.getSchema() + "IMSMsgConnector WHERE status = ?", -1, -1,
          new String[] {"1"}, new String[] {"connectorName", "addrAttrName"}, false);
    } catch (Exception e) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, e);
    } finally {
      MetaDataRdbDo.deInitialize();
    }
    NameValue[] list = new NameValue[rows.size()];
    for (int i = 0; i < list.length; i++) {
      String[] row = (String[]) rows.get(i);
      list[i] = new NameValue(row[0], row[1]);
    }
    connectors = list;
    logger.fine("Messaging connectors: " + rows.size());
  }

  /**
   * @return name and address attribute of each connector
   */
  public static NameValue[] getConnectors() {
    return connectors;
  }

  /**
   * @return the user attribute that holds the address of the named connector, or null when the
   *         server has no such connector
   */
  public static String getAddressAttribute(String connectorName) {
    NameValue[] list = connectors;
    for (int i = 0; i < list.length; i++) {
      if (list[i].getName().equals(connectorName)) {
        return list[i].getValue();
      }
    }
    return null;
  }
}

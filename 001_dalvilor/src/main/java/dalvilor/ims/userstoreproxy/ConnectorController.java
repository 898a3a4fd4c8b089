package dalvilor.ims.userstoreproxy;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.MetaDataRdbDo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application connectors of the IMS: each account class to the connector that serves it, as
 * the web configurator stores them in the IMSApplication table (repoType EDIR).
 */
public class ConnectorController {
  private static HashMap connectors = new HashMap();

  public static synchronized void initialize() throws ImsException {
    HashMap map = new HashMap();

    MetaDataRdbDo.initialize();
    try {
      ArrayList rows = MetaDataRdbDo.executeQuery("SELECT accountClass, connector FROM " + MetaDataRdbDo.getSchema()
          + "IMSApplication WHERE repoType = ?", -1, -1, new Object[] { "EDIR" }, new String[] { "accountClass",
          "connector" }, false);
      for (int i = 0; i < rows.size(); i++) {
        String[] row = (String[]) rows.get(i);
        map.put(row[0], row[1]);
      }
    }
    catch (Exception e) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, "Cannot read the application connectors.", e);
    }
    finally {
      MetaDataRdbDo.deInitialize();
    }
    connectors = map;
  }
}

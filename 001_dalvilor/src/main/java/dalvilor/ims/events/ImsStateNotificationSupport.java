package dalvilor.ims.events;

import dalvilor.data.DoMBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Notification;

/**
 * Holds the runtime state MBean of the server and sends its JMX notifications.
 */
public class ImsStateNotificationSupport {
  private static Logger logger = Logger.getLogger(ImsStateNotificationSupport.class.getName());

  public static final String DATABASE_CONNECT_FAIL = "dalvilor.ims.database.connectFail";

  private static ImsStateMBean imsStateMBean = new ImsStateMBean();

  private static DoMBean dbStateMBean = new DoMBean();

  private static long sequenceNumber = 0;

  public static ImsStateMBean getImsStateMBean() {
    return imsStateMBean;
  }

  /**
   * @return the MBean of the data objects ("IMS:type=dataobject")
   */
  public static DoMBean getDbStateMBean() {
    return dbStateMBean;
  }

  /**
   * Counts a failed database connect, logs it as SEVERE and tells the listeners of the runtime
   * MBean.
   */
  public static void notifyDatabaseConnectFail(String reason) {
    ImsStateMBean.incrementDatabaseConnectFailures();
    long seq;
    synchronized (ImsStateNotificationSupport.class) {
      seq = ++sequenceNumber;
    }
    logger.log(Level.SEVERE, "Database connect failure: " + reason);
    imsStateMBean.sendNotification(new Notification(DATABASE_CONNECT_FAIL, "IMS:type=runtime", seq,
        System.currentTimeMillis(), reason));
  }
}

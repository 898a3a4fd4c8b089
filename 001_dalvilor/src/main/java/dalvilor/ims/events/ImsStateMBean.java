/*
 * Holds the server's runtime counters as static volatile longs. Static synchronized methods change
 * them from anywhere in the server, and the instance getters expose them through the JMX interface
 * ImsStateMBeanMBean. Writers lock the class while getters lock the instance, so it is volatile
 * that makes each write visible to readers.
 */
package dalvilor.ims.events;

import javax.management.NotificationBroadcasterSupport;

/**
 * Runtime state of the IMS server: session and login counters, and the number of SEVERE and
 * WARNING log records (counted by dalvilor.ims.log.LogHandler). The counters are kept per class
 * loader, so every instance reads the same values.
 */
public class ImsStateMBean extends NotificationBroadcasterSupport implements ImsStateMBeanMBean {
  private static volatile long numServerSession = 0;

  private static volatile long scrLoginSuccess = 0;

  private static volatile long scrLoginFailure = 0;

  private static volatile long passcodeLoginSuccess = 0;

  private static volatile long passcodeLoginFail = 0;

  private static volatile long logSevereCount = 0;

  private static volatile long logWarningCount = 0;

  private static volatile long databaseConnectFailures = 0;

  public ImsStateMBean() {
  }

  public static synchronized void incrementNumServerSession() {
    numServerSession++;
  }

  /**
   * Subtracts several ended sessions at once and clamps at zero: with 3 open sessions, deleting 5
   * leaves 0, not -2.
   */
  public static synchronized void deleteNumServerSession(int num) {
    numServerSession -= num;
    if (numServerSession < 0) {
      numServerSession = 0;
    }
  }

  public static synchronized void incrementScrLoginSuccess() {
    scrLoginSuccess++;
  }

  public static synchronized void incrementScrLoginFailure() {
    scrLoginFailure++;
  }

  public static synchronized void incrementPasscodeLoginSuccess() {
    passcodeLoginSuccess++;
  }

  public static synchronized void incrementPasscodeLoginFail() {
    passcodeLoginFail++;
  }

  /**
   * LogHandler calls this for every published record at SEVERE or above.
   */
  public static synchronized void incrementLogSevereCount() {
    logSevereCount++;
  }

  public static synchronized void incrementLogWarningCount() {
    logWarningCount++;
  }

  /**
   * Package-private, so only code in this package counts connect failures, such as
   * ImsStateNotificationSupport.notifyDatabaseConnectFail.
   */
  static synchronized void incrementDatabaseConnectFailures() {
    databaseConnectFailures++;
  }

  /**
   * Each getter returns its own snapshot; two getters read one after the other may straddle an
   * update.
   */
  public synchronized long getNumServerSession() {
    return numServerSession;
  }

  public synchronized long getScrLoginSuccess() {
    return scrLoginSuccess;
  }

  public synchronized long getScrLoginFailure() {
    return scrLoginFailure;
  }

  public synchronized long getPasscodeLoginSuccess() {
    return passcodeLoginSuccess;
  }

  public synchronized long getPasscodeLoginFail() {
    return passcodeLoginFail;
  }

  public synchronized long getLogSevereCount() {
    return logSevereCount;
  }

  public synchronized long getLogWarningCount() {
    return logWarningCount;
  }

  public synchronized long getDatabaseConnectFailures() {
    return databaseConnectFailures;
  }
}

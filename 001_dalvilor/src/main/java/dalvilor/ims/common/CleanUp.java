/*
 * Runs one pass of housekeeping: it marks expired passwords through the IMSID data object, then
 * deletes sessions idle past the configured inactivity timeout and passes the count removed to
 * ImsStateMBean.deleteNumServerSession. A pass starts from a JMX notification or from main, and
 * each pass updates the counters read by the CleanUpMBean getters.
 */
package dalvilor.ims.common;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.events.ImsStateMBean;
import dalvilor.ims.result.ImsException;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * Periodic IMS clean up <P> The following clean up actions are performed in the
 * current version: <UL> <LI> Clear password status of expired passwords; and
 * <LI> Delete sessions that have been inactive longer than the inactivity
 * timeout. </UL>
 * 
 */

public class CleanUp implements NotificationListener, CleanUpMBean {
    public CleanUp() {
    }

    public void clean() {
        int numOfClears;
        ImsIdDo imsIdDo = null;
        // Both counters are updated before the work begins, so a failed pass still counts and
        // still sets timeLastClean.
        numCleans++;
        timeLastClean = new Date();

        try {
            imsIdDo = (ImsIdDo) DoMgr.getInstance().getDo(
                    ImsDoType.IMSID);

            numOfClears = imsIdDo.cleanPasswordStatus();
            logger
                    .fine("Setting password status for expired passwords. Number of entries: "
                            + numOfClears);

            // Get inactivity timeout milliseconds in the config
            Configurator config = ConfiguratorManager.getInstance();
            // The config value is in minutes and falls back to inactivityTimeOutMins. For example,
            // 600 minutes × 60 × 1000 = 36,000,000 ms, so the cutoff is ten hours before now. A
            // non-numeric value throws NumberFormatException out of clean().
            long inactiveMillis = Long.parseLong(config
                    .getConfigKeyValue(
                            "dalvilor.ims.auth.session.InactivityTimeOut",
                            String.valueOf(inactivityTimeOutMins))) * 60L * 1000L;

            long expirationMillis = new Date().getTime() - inactiveMillis;

            numOfClears = SessionManager.cleanSessions(new Date(
                    expirationMillis));
            logger.fine("Deleting expired sessions. Number of entries: "
                    + numOfClears);
            ImsStateMBean.deleteNumServerSession(numOfClears);

        } catch (ImsException e) {
            // Failures are logged and not rethrown, so a pass started by a notification ends
            // quietly.
            logger.log(Level.WARNING, "Clean up failed. Error code = " + e.getErrorCode(), e);

            return;
        } catch (DataStoreException e) {
            logger.log(Level.WARNING, "Clean up failed due to DataStore Exception ", e);

            return;
        } finally {
            // This runs on every exit. If getDo failed, imsIdDo is still null, and that null is
            // what gets passed to returnDo.
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    public void handleNotification(Notification notification, Object handback) {
        clean();
    }

    /**
     * Configuration and DoMgr are initialized first because clean() uses both.
     */
    public static void main(String[] args) {
        CleanUp cleanUp = new CleanUp();

        try {
            ConfiguratorManager.getInstance();
            DoMgr.initialize();

            cleanUp.clean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // CleanUpMBean attribute methods
    public long getInactivityTimeOutMins() {
        return inactivityTimeOutMins;
    }

    public Date getTimeLastClean() {
        return timeLastClean;
    }

    public long getNumCleans() {
        return numCleans;
    }

    /**
     * This value is only the fallback for a missing config key. Nothing here changes it, so the
     * getter always reports 600.
     */
    private long inactivityTimeOutMins = 600L;
    private Date timeLastClean;
    private long numCleans;

    final private static Logger logger = Logger.getLogger(CleanUp.class.getName());
}

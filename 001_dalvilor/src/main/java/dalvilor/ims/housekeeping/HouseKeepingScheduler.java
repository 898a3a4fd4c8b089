/*
 * Schedules a daemon timer that, on each interval, borrows the identity data object from DoMgr,
 * calls cleanPendingSid and returns the object. init reads the interval and replaces any earlier
 * timer; houseKeeping does one pass.
 */
package dalvilor.ims.housekeeping;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.util.config.ConfiguratorManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the housekeeping of the IMS database every dalvilor.ims.housekeeping.intervalMinutes
 * (1440, once a day, by default): pending SOCIs whose owner's password is inactive are removed.
 */
public class HouseKeepingScheduler {
  private static Logger logger = Logger.getLogger(HouseKeepingScheduler.class.getName());

  public static final String INTERVAL_KEY = "dalvilor.ims.housekeeping.intervalMinutes";

  private static final long DEFAULT_INTERVAL_MINUTES = 1440L;

  private static Timer timer = null;

  public static synchronized void init() {
    long minutes = DEFAULT_INTERVAL_MINUTES;
    try {
      // The value is trimmed and parsed as whole minutes; text that isn't a number keeps the 1440
      // default.
      minutes = Long.parseLong(ConfiguratorManager.getInstance().getConfigKeyValue(INTERVAL_KEY,
          String.valueOf(DEFAULT_INTERVAL_MINUTES)).trim());
    }
    catch (NumberFormatException e) {
      logger.log(Level.WARNING, "Invalid " + INTERVAL_KEY + "; using " + DEFAULT_INTERVAL_MINUTES + " minutes.");
    }
    // Calling init again cancels the running timer, so only one schedule stays active.
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer("IMS housekeeping", true);
    // The first run comes after one full interval, and later runs repeat at that interval: 1440
    // minutes give 1440 × 60000 = 86,400,000 ms. Timer rejects a period of zero or less.
    timer.schedule(new TimerTask() {
      public void run() {
        houseKeeping();
      }
    }, minutes * 60000L, minutes * 60000L);
  }

  static void houseKeeping() {
    DoMgr doMgr = DoMgr.getInstance();
    ImsIdDo imsIdDo = null;
    try {
      imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
      int count = imsIdDo.cleanPendingSid();
      logger.fine("Housekeeping: pending SOCIs removed: " + count);
    }
    catch (DataStoreException e) {
      logger.log(Level.WARNING, "Housekeeping failed", e);
    }
    catch (Exception e) {
      logger.log(Level.WARNING, "Housekeeping failed", e);
    }
    finally {
      doMgr.returnDo(imsIdDo);
    }
  }
}

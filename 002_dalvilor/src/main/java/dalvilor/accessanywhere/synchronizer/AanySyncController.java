package dalvilor.accessanywhere.synchronizer;

import dalvilor.accessanywhere.util.PropertiesManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

public final class AanySyncController {
  private static Logger logger =
    Logger.getLogger(AanySyncController.class.getName());

  /** Instance of Scheduler used for AAnywhere synch */
  private static AanySyncScheduler aanySched = null;

  /** Instance of Listener used for AAnywhere synch */
  private static AanySyncListener aanyListener = null;

  /** Specifies synch details */
  private static JobDetail jobDetail = null;

  /**
   * Constructor of this class. 
   */
  private AanySyncController() {
  }

  /**
   * Schedules execution of synchronizer. 
   * @param syncFromDb if its true synchronize from DB
   */
  public static void synchronizeForAccessAnywhere(boolean syncFromDb)
    throws Exception {
    Class aanySyncDbTaskClass = AanySyncDbTask.class;
    Class aanySyncTaskClass = AanySyncTask.class;
    SchedulerFactory schedFact = new StdSchedulerFactory();
    Scheduler sched = schedFact.getScheduler();

    // The DB variant takes its name and group from AanySyncDbTask. The listener name below is
    // built from the job name, e.g. "AccessAnyWhere DB Synchronization listener".
    String jobName = (syncFromDb)
      ? AanySyncDbTask.JOB_NAME
      : "AccessAnyWhere Synchronization";
    String jobGroup = (syncFromDb)
      ? AanySyncDbTask.JOB_GROUP
      : "AccessAnyWhere Synchronization";
    Class taskClass = (syncFromDb)
      ? aanySyncDbTaskClass
      : aanySyncTaskClass;
    // Each call replaces the static job, scheduler and listener. The fail count is seeded with 0
    // so the listener's getInt finds a value on the first failure.
    setJobDetail(new JobDetail(jobName, jobGroup,
                               taskClass));

    // Initialize fail count
    getJobDetail().getJobDataMap().put(AanySyncListener.JOB_FAIL_COUNT,
                                       new Integer(0));

    // Durable, so Quartz keeps the job stored while no trigger refers to it.
    getJobDetail().setDurability(true);
    // Create Scheduler.
    setAanySched(new AanySyncScheduler(sched, getJobDetail()));

    String aanySyncJobListenerName = jobName + " listener";
    // Create AanySyncListener to control synch strategy
    setAanyListener(new AanySyncListener(aanySyncJobListenerName, getAanySched()));

    // Add the aany job-listner to the Scheduler's list of generally-interested job-listeners
    sched.addJobListener(getAanyListener());
    // Add the aany job-listner to listen for a specific job
    getJobDetail().addJobListener(aanySyncJobListenerName);

    // Initialize / Change the repeat interval from configuration
    configureInterval();
    // Intervals and retry settings are applied before the scheduler starts and before the first
    // execution is scheduled, so the first run already uses them.
    sched.start();

    // The DB job first runs after 10 ms, the other job after 10 s.
    if (syncFromDb) {
      // Schedule aany DB sync execution after 10 milliseconds
      getAanySched().scheduleExecution(10);
    } else {
      // Schedule aany sync execution after 10 seconds
      getAanySched().scheduleExecution(10000);
      logger.log(Level.INFO,
                 "AccessAnywhere scheduled to synchronize after 10 seconds.");
    }
  }

  /**
   * Initialize scheduler for synch at intervals.
   */
  private static void configureInterval() {
    // A missing property falls back to 1800 s, which is 1,800,000 ms. A non-numeric value throws
    // NumberFormatException out of synchronizeForAccessAnywhere before the scheduler is started.
    String repeatIntervalSecsStr =
      PropertiesManager.getInstance().getProperty("SYNC_REPEAT_INTERVAL_IN_SEC",
                                                  "1800");
    // Parsed as int but held as long, so the millisecond product is computed in long.
    long repeatIntervalSecs = Integer.parseInt(repeatIntervalSecsStr);
    // Repeat interval in mille seconds
    getAanySched().setRepeatIntervalInMilliSecs(repeatIntervalSecs * 1000);
    logger.log(Level.INFO,
               "AAWWP scheduled to synchronize every " + repeatIntervalSecs +
               " seconds.");

    // Initialize retry parameters.
    String retryIntervalSecsStr =
      PropertiesManager.getInstance().getProperty("SYNC_RETRY_INTERVAL_IN_SEC",
                                                  "15");
    // Defaults are a retry every 15 s (15,000 ms), up to 10 times. The listener compares its fail
    // count against this retry number.
    int retryIntervalSecs = Integer.parseInt(retryIntervalSecsStr);
    //Retry interval in mille seconds
    getAanySched().setRetryIntervalInMilliSecs(retryIntervalSecs * 1000);

    String numRetriesStr =
      PropertiesManager.getInstance().getProperty("SYNC_NUM_RETRIES", "10");
    int numRetries = Integer.parseInt(numRetriesStr);
    getAanySched().setNumberOfRetrys(numRetries);

    logger.log(Level.INFO,
               "AAWWP scheduled to retry synchronization every " +
               retryIntervalSecs + " seconds, " + numRetries +
               " times after failure.");
  }

  private static AanySyncScheduler getAanySched() {
    return aanySched;
  }

  private static void setAanySched(AanySyncScheduler aanySchedIn) {
    aanySched = aanySchedIn;
  }

  private static AanySyncListener getAanyListener() {
    return aanyListener;
  }

  private static void setAanyListener(AanySyncListener aanyListenerIn) {
    aanyListener = aanyListenerIn;
  }

  private static JobDetail getJobDetail() {
    return jobDetail;
  }

  private static void setJobDetail(JobDetail jobDetailIn) {
    jobDetail = jobDetailIn;
  }
}

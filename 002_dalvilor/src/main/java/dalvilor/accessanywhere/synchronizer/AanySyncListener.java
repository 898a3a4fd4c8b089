package dalvilor.accessanywhere.synchronizer;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.SchedulerException;

/**
 * Implements strategy for re-scheduling failure/execution of AanySyncTask job.
 */
public class AanySyncListener implements JobListener {

  private static Logger logger =
    Logger.getLogger(AanySyncListener.class.getName());

  /**
   * Job data key holding the number of failures since the last successful run. AanySyncController
   * seeds it with 0.
   */
  public static final String JOB_FAIL_COUNT = "failCount";

  private String name = null;

  // AanySyncScheduler to re-schedule execution of AanySyncTask
  private AanySyncScheduler sched = null;

  /**
   * Constructor of this class. Initializes Listener name and Scheduler for
   * re-scheduling execution of AanySyncTask job.
   * @param nameParam name of the Listeners
   * @param schedParam AanySyncScheduler
   */
  public AanySyncListener(String nameParam, AanySyncScheduler schedParam) {
    name = nameParam;
    sched = schedParam;
  }

  /**
   * Checks if execution was successful or not.
   * @param jobContext execution context of last run
   * @return true if execution was successful, false otherwise.
   */
  private boolean isExecutionSuccessful(JobExecutionContext jobContext) {
    String result = (String)jobContext.getResult();
    return result.equalsIgnoreCase("success");
  }

  /**
   * Re-sets failure count.
   * @param jobContext execution context of last run
   */
  private void resetFailCount(JobExecutionContext jobContext) {
    jobContext.getJobDetail().getJobDataMap().put(JOB_FAIL_COUNT,
                                                  new Integer(0));
  }

  /** 
   * Increases failure count by 1.
   * Assumes to be always called synchronously.
   * @param jobContext execution context of last run
   */
  private void increaseFailCount(JobExecutionContext jobContext) {
    JobDataMap dataMap = jobContext.getJobDetail().getJobDataMap();
    int currentFailCount = dataMap.getInt(JOB_FAIL_COUNT);
    dataMap.put(JOB_FAIL_COUNT, new Integer(currentFailCount + 1));
  }

  /**
   * Determines failure count since last successful synchronization.
   * Assumes to be always called synchronously.
   * @param jobContext execution context of last run
   * @return current failure count
   */
  private int getFailCount(JobExecutionContext jobContext) {
    JobDataMap dataMap = jobContext.getJobDetail().getJobDataMap();
    return dataMap.getInt(JOB_FAIL_COUNT);
  }

  /**
   * Returns name of this Listener.
   * @return name of this Listener
   */
  public String getName() {
    return name;
  }

  /**
   * Component-interface.  Marks the job as being executed, synchronized on
   * the job data map.
   * @param jobContext Execution context of Job to run 
   */
  public void jobToBeExecuted(JobExecutionContext jobContext) {
    JobDataMap jobData = jobContext.getJobDetail().getJobDataMap();
    // Locks the same job data map object as jobWasExecuted, so setting and clearing the flag are
    // not interleaved.
    synchronized (jobData) {
      jobData.put(AanySyncDbTask.BEING_EXECUTED, true);
    }
  }

  /**
   * Component-interface.  Clears the execution flag and schedules a retry or
   * the next regular run depending on the result.
   * @param jobContext Execution context of Job to run
   */
  public void jobWasExecuted(JobExecutionContext jobContext,
                             JobExecutionException jobExcep) {
    JobDataMap jobData = jobContext.getJobDetail().getJobDataMap();
    synchronized (jobData) {
      // Execution finished, clear the flag
      jobData.put(AanySyncDbTask.BEING_EXECUTED, false);
    }
    // Example with 10 retries: failures 1 to 9 each schedule a retry after the retry interval. The
    // 10th failure resets the count and returns to the regular schedule.
    if (!isExecutionSuccessful(jobContext)) {
      logger.log(Level.FINE, "Last execution failed.", jobExcep);
      increaseFailCount(jobContext);
      int failCount = getFailCount(jobContext);
      // With a retry number of 0 or less, every failure goes straight back to the regular
      // schedule.
      if (failCount >= sched.getNumberOfRetrys()) {
        logger.log(Level.WARNING, "Retry count exceeded");
        try {
          // The count is reset before re-scheduling, so the next failure series starts from zero
          // even if re-scheduling throws.
          resetFailCount(jobContext);
          // Re-schedule AAny Scheduler
          sched.reInitializeExecution();
          logger.log(Level.INFO,
                     "Re-scheduled AAWWP Scheduler to execute every " +
                     sched.getRepeatIntervalInMilliSecs() / 1000 + " secs");
        } catch (SchedulerException e) {
          logger.log(Level.WARNING,
                     "Failed to re-schedule AccessAnywhere Scheduler", e);
        }
      } else {
        try {
          sched.scheduleRetry();
          logger.log(Level.INFO,
                     "Scheduled retry after " +
                     sched.getRetryIntervalInMilliSecs() / 1000 + " secs");
        } catch (SchedulerException e) {
          logger.log(Level.WARNING, "Failed to schedule retry.", e);
        }
      }
    } else {
      // job was executed successfully
      resetFailCount(jobContext);
      // Repeat interval in seconds, as stored by the task.
      long repeatInterval = jobData.getLong("SYNC_REPEAT_INTERVAL_IN_SEC");
      // Reads the seconds the task stored under this key, e.g. 1800 gives 1,800,000 ms. The
      // failure paths leave the repeat interval unchanged.
      sched.setRepeatIntervalInMilliSecs(1000 * repeatInterval);
      logger.log(Level.INFO,
                 "Scheduled AAWWP Scheduler to execute every " +
                 sched.getRepeatIntervalInMilliSecs() / 1000 + " secs");
      try {
        // Re-schedule AAny Scheduler
        sched.reInitializeExecution();
      } catch (SchedulerException e) {
        logger.log(Level.WARNING,
                   "Failed to re-schedule AAWWP Scheduler", e);
      }
    }
    return;
  }

  /**
   * Component-interface.
   */
  public void jobExecutionVetoed(JobExecutionContext jobExecutionContext) {
    // A vetoed run leaves the execution flag and the fail count untouched.
    return;
  }
}

package dalvilor.accessanywhere.synchronizer;

import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

/**
 * Wraps one Quartz trigger, named by TRIGGER_NAME in TRIGGER_GROUP, that drives the sync job.
 * Every method below creates, replaces, reads or removes that same trigger, so scheduleExecution
 * must run before the reschedule and retry methods.
 */
public class AanySyncScheduler
{
  //--------------------------------------------------
  // Public Constants
  //--------------------------------------------------
  public static final String TRIGGER_NAME = "AccessAnywhere Sync Trigger";
  public static final String TRIGGER_GROUP = "AccessAnywhere Sync";
  
  //--------------------------------------------------
  // Private Properties/Objects
  //--------------------------------------------------
  private Scheduler sched = null;
  private JobDetail jobDetail = null;
  private long repeatIntervalInMilliSecs = 180000;	// Default: 3 mins in MS
  private long retryIntervalInMilliSecs = 10000;		// Default: 10 secs in MS
  private int  numberOfRetrys = 10;		// Default: 10

  //--------------------------------------------------
  // Public Methods
  //--------------------------------------------------
  
  /**
   * 
   * @param   scheduler   Instance of the org.quartz::Scheduler which will be used
   *                      in scheduling/rescheduling synchronize jobs.
   * @param   job         The JobDetail object which gets passed to
   *                      the scheduler for periodic execution.
   */
  public AanySyncScheduler(Scheduler scheduler, JobDetail job)
  {
    this.sched = scheduler;
    this.jobDetail = job;
  }
  
  /**
   * 
   * @param   delta   Refers to the amount of time in milliseconds from the
   *                  current time to schedule the job for execution the
   *                  first time.  The delta value is used to compute a 
   *                  start time for the synchronization task.
   * @throws  SchedulerException
   */
  public void scheduleExecution(long delta)
    throws SchedulerException
  {
    // Determine the time in MS the task will be strated in
    // time.
    Date fireTime = new Date(System.currentTimeMillis() + delta);

    // Schedule the task with a single repeat.
    SimpleTrigger trigger = new SimpleTrigger(TRIGGER_NAME, TRIGGER_GROUP, fireTime, null, 1, this.repeatIntervalInMilliSecs);
    
    // A repeat count of 1 means the job fires twice: at now plus delta, and once more one repeat
    // interval later. For example, a delta of 5000 with the default 180000 gives runs at 5 s and
    // 185 s. The null end time sets no cutoff. Locking on the shared scheduler serializes this
    // with the other methods here that lock the same object.
    synchronized (this.sched) {
      this.sched.scheduleJob(this.jobDetail, trigger);
    }
  }

  /**
   * Removes the job from scheduler.
   * 
   * @throws org.quartz.SchedulerException
   */
  
  public void shutdown() throws SchedulerException {
	  // This call is made outside the scheduler lock that the other methods take.
	  sched.unscheduleJob(TRIGGER_NAME, TRIGGER_GROUP);
  }

  
  /**
   * Reschedule the synchronization task using the value defined for
   * the repeat interval.  This method is most often used as a result
   * of a modification to the repeat interval which triggers a refresh.
   * It calls the QuartZ API to reset the trigger's repeat interval.
   * 
   * @throws  SchedulerException
   */
  public void reScheduleExecution() throws SchedulerException
  {
    synchronized (this.sched) {
      // Assumes the trigger is already scheduled. If none exists under this name and group,
      // getTrigger yields null and the next line throws.
      SimpleTrigger currTrigger = (SimpleTrigger)this.sched.getTrigger(TRIGGER_NAME, TRIGGER_GROUP);
      currTrigger.setRepeatInterval(this.repeatIntervalInMilliSecs);
      
      // The next fire time is measured from now, not from the old schedule. For example, setting
      // 60000 ms puts the next run one minute after this call.
      Date nextFireTime = new Date(System.currentTimeMillis() + this.repeatIntervalInMilliSecs);
      currTrigger.setNextFireTime(nextFireTime);
      currTrigger.setStartTime(nextFireTime);
      this.sched.rescheduleJob(TRIGGER_NAME, TRIGGER_GROUP, currTrigger);
    }
  }
  
  /**
   * Schedule's the job in the system queue.  The job is rescheduled with a
   * new trigger based on the repeat interval, and the trigger is resumed
   * if it is paused.
   * 
   * @throws  SchedulerException
   */
  public void reInitializeExecution() throws SchedulerException
  {
    // Schedule a repeating task based on our polling interval.
    Date fireTime = new Date(System.currentTimeMillis() + this.getRepeatIntervalInMilliSecs());
    SimpleTrigger newTrigger = new SimpleTrigger(TRIGGER_NAME, 
                                                 TRIGGER_GROUP, 
                                                 fireTime, 
                                                 null, 
                                                 1, 
                                                 this.repeatIntervalInMilliSecs);
    // The replacement trigger must name the job it fires, so the job name and group are copied
    // from jobDetail before the swap.
    newTrigger.setJobName(this.jobDetail.getName());
    newTrigger.setJobGroup(this.jobDetail.getGroup());

    synchronized (this.sched) {
      this.sched.rescheduleJob(TRIGGER_NAME, TRIGGER_GROUP, newTrigger);
      // Resumed only when the trigger reports paused after the swap; a trigger in any other state
      // is left as is.
      if (this.sched.getTriggerState(TRIGGER_NAME, TRIGGER_GROUP) == Trigger.STATE_PAUSED) {
        this.sched.resumeTrigger(TRIGGER_NAME, TRIGGER_GROUP);
      }
    }
  }
  
  /**
   * Forces the scheduler to schedule the job for reexecution based on the 
   * failure rety interval.
   * 
   * @throws  SchedulerException
   */
  public void scheduleRetry() throws SchedulerException
  {
    // Same swap as reInitializeExecution but using the retry interval. With the 10000 ms default,
    // the job fires 10 s from now and once more 10 s after that.
    Date fireTime = new Date(System.currentTimeMillis() + this.getRetryIntervalInMilliSecs());
    SimpleTrigger newTrigger = new SimpleTrigger(TRIGGER_NAME, 
                                                 TRIGGER_GROUP, 
                                                 fireTime, 
                                                 null, 
                                                 1, 
                                                 this.retryIntervalInMilliSecs);
    newTrigger.setJobName(this.jobDetail.getName());
    newTrigger.setJobGroup(this.jobDetail.getGroup());

    synchronized (this.sched) {
      this.sched.rescheduleJob(TRIGGER_NAME, TRIGGER_GROUP, newTrigger);
      if (this.sched.getTriggerState(TRIGGER_NAME, TRIGGER_GROUP) == Trigger.STATE_PAUSED) {
        this.sched.resumeTrigger(TRIGGER_NAME, TRIGGER_GROUP);
      }
    }
  }
  
	//***************************************************
	// Getter/Setter Methods
	//***************************************************
  
  /*************************************************************************
  * @return long    The repeatIntervalInMilliSecs
  *
  * Description:
  * Returns value of the repeat interval for this trigger in milliseconds
  *************************************************************************/
  public long getRepeatIntervalInMilliSecs()
  {
    return repeatIntervalInMilliSecs;
  }

  /*************************************************************************
  * @param repeatIntervalInMilliSecsIn       The repeatIntervalInMilliSecsIn to set.
  *
  * Description:
  * Sets the value of the repeat interval for this trigger in milliseconds
  *************************************************************************/
  public void setRepeatIntervalInMilliSecs(long repeatIntervalInMilliSecsIn)
  {
    this.repeatIntervalInMilliSecs = repeatIntervalInMilliSecsIn;
  }

  /*************************************************************************
  * @return long    The retryIntervalInMilliSecs
  *
  * Description:
  * Returns value of the retry interval for this trigger in milliseconds
  *************************************************************************/
  public long getRetryIntervalInMilliSecs()
  {
    return retryIntervalInMilliSecs;
  }

  /*************************************************************************
  * @param retryIntervalInMilliSecsParam     The retryIntervalInMilliSecsParam to set.
  *
  * Description:
  * Sets the value of the retry interval for this trigger in milliseconds
  *************************************************************************/
  public void setRetryIntervalInMilliSecs(long retryIntervalInMilliSecsParam)
  {
    this.retryIntervalInMilliSecs = retryIntervalInMilliSecsParam;
  }

  /*************************************************************************
  * @return int    The numberOfRetrys
  *
  * Description:
  * Returns value of the number of retries for this trigger
  *************************************************************************/
  public int getNumberOfRetrys()
  {
    return numberOfRetrys;
  }

  /*************************************************************************
  * @param numberOfRetrysParam     The numberOfRetrysParam to set.
  *
  * Description:
  * Sets the value of the number of retries for this trigger
  *************************************************************************/
  public void setNumberOfRetrys(int numberOfRetrysParam)
  {
    this.numberOfRetrys = numberOfRetrysParam;
  }

}

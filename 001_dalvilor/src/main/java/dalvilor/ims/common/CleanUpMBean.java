package dalvilor.ims.common;

import java.util.Date;

/**
 * Management interface of the periodic clean up.
 */
public interface CleanUpMBean {
  public long getInactivityTimeOutMins();

  public Date getTimeLastClean();

  public long getNumCleans();
}

/*
 * Bridges log4j into the activity log. Each event becomes a caller, a java.util.logging level, its
 * rendered message and an optional stack trace, and is then handed to ActivityLogger.logSystemOps.
 */
package dalvilor.ims.log;

import dalvilor.ims.result.ImsException;

import java.util.logging.Level;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j appender that writes the log4j events of the server into the system-operations log
 * table (IMSLOGSystemOps) through the ActivityLogger.
 */
public class Log4jJdbcAppender extends AppenderSkeleton {
  public Log4jJdbcAppender() {
  }

  protected void append(LoggingEvent event) {
    ActivityLogger activityLogger = ActivityLogger.getInstance();
    // Until the ActivityLogger exists, events are dropped without notice.
    if (activityLogger == null) {
      return;
    }
    String stackTrace = null;
    String[] lines = event.getThrowableStrRep();
    if (lines != null) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < lines.length; i++) {
        sb.append(lines[i]).append('\n');
      }
      stackTrace = sb.toString();
    }
    try {
      activityLogger.logSystemOps(event.getLoggerName(), toLevel(event.getLevel()), event.getRenderedMessage(),
          stackTrace);
    }
    catch (ImsException e) {
      // A failed write goes to the appender's error handler instead of propagating to the code
      // that logged.
      errorHandler.error("Cannot write the log event to the database", e, 0, event);
    }
  }

  /**
   * FATAL and ERROR map to SEVERE, WARN to WARNING, INFO to INFO, and DEBUG or anything lower to
   * FINE.
   */
  private static Level toLevel(Priority priority) {
    int p = priority.toInt();
    if (p >= Priority.ERROR_INT) {
      return Level.SEVERE;
    }
    if (p >= Priority.WARN_INT) {
      return Level.WARNING;
    }
    if (p >= Priority.INFO_INT) {
      return Level.INFO;
    }
    return Level.FINE;
  }

  public boolean requiresLayout() {
    return false;
  }

  public void close() {
    closed = true;
  }
}

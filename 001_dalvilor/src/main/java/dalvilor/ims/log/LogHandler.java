package dalvilor.ims.log;

import dalvilor.ims.events.ImsStateMBean;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Counts the SEVERE and WARNING log records of the server in the runtime MBean (ImsStateMBean),
 * where the start-up report and the JMX console read them.
 */
public class LogHandler extends Handler {
  public LogHandler() {
  }

  public void publish(LogRecord record) {
    if (record == null || !isLoggable(record)) {
      return;
    }
    int level = record.getLevel().intValue();

    if (level >= Level.SEVERE.intValue()) {
      ImsStateMBean.incrementLogSevereCount();
    }
    else if (level >= Level.WARNING.intValue()) {
      ImsStateMBean.incrementLogWarningCount();
    }
  }

  public void flush() {
  }

  public void close() {
  }
}

/*
 * Buffers recent LogRecords in one lazily built instance, measured in message characters rather
 * than bytes. publish appends each record and evicts from the front, all under the instance lock.
 */
package dalvilor.ims.log;

import dalvilor.util.config.ConfigKeyNames;
import dalvilor.util.config.ConfiguratorManager;

import java.util.LinkedList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Keeps the most recent log records of the server in memory, up to the number of kilobytes of
 * messages that dalvilor.log.logsToKeepInMemoryKB allows (100 by default). The oldest records
 * are dropped first.
 */
public class MemoryLogHandler extends Handler {
  private static final long DEFAULT_KB = 100;

  private static MemoryLogHandler instance = null;

  private LinkedList records = new LinkedList();

  private long size = 0;

  private long maxSize;

  private MemoryLogHandler(long maxSize) {
    this.maxSize = maxSize;
  }

  public static synchronized MemoryLogHandler getInstance() {
    if (instance == null) {
      long kb = DEFAULT_KB;
      try {
        kb = Long.parseLong(ConfiguratorManager.getInstance().getConfigKeyValue(ConfigKeyNames.LOGS_KEPT_IN_MEM_KB,
            String.valueOf(DEFAULT_KB)).trim());
      }
      catch (NumberFormatException e) {
        kb = DEFAULT_KB;
      }
      // The limit is the kilobyte setting times 1024 characters, e.g. 100 gives 102400; the
      // setting is read only once, on the first getInstance.
      instance = new MemoryLogHandler(kb * 1024L);
    }
    return instance;
  }

  public synchronized void publish(LogRecord record) {
    if (record == null || !isLoggable(record)) {
      return;
    }
    records.addLast(record);
    size += sizeOf(record);
    // Evicts the oldest records until the total is back under the limit: at 102300 of 102400, a
    // 200-character message drops records until it fits. A single message longer than the limit
    // empties the list, itself included.
    while (size > maxSize && !records.isEmpty()) {
      size -= sizeOf((LogRecord) records.removeFirst());
    }
  }

  private static long sizeOf(LogRecord record) {
    return record.getMessage() == null ? 0 : record.getMessage().length();
  }

  public void flush() {
  }

  public synchronized void close() {
    records.clear();
    size = 0;
  }
}

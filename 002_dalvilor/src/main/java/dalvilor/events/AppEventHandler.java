package dalvilor.events;

import java.util.Date;
import java.util.Properties;

/**
 * The Application Event Handler needs to implement this interface.
 */
public interface AppEventHandler {
  /**
   * The callback allowing implementers to process events.
   */
  public void handlerCallback(String eventType, String entityType,
    Date timestamp, Properties contextProperties);
}

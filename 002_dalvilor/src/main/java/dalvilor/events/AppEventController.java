package dalvilor.events;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Dispatches application events to the registered AppEventHandlers, in the order in which they
 * were registered.
 */
public class AppEventController {
  private static Logger logger = Logger.getLogger(AppEventController.class.getName());

  public static final String SHUTDOWN_EVENT = "ImsShutdown";

  private static AppEventController instance = null;

  private ArrayList handlers = new ArrayList();

  private AppEventController() {
  }

  public static synchronized AppEventController getInstance() {
    if (instance == null) {
      instance = new AppEventController();
    }
    return instance;
  }

  /**
   * Registers a handler for all events. A handler already registered is not added twice.
   */
  public synchronized void registerEventHandler(AppEventHandler handler) {
    if (handler != null && !handlers.contains(handler)) {
      handlers.add(handler);
    }
  }

  /**
   * Passes the event to every registered handler. A handler that fails is logged and the
   * remaining handlers still get the event.
   */
  public void fireEvent(String eventCode, String description, Properties props) {
    Object[] current;
    synchronized (this) {
      current = handlers.toArray();
    }
    Date now = new Date();
    for (int i = 0; i < current.length; i++) {
      synchronized (this) {
        // a handler removed meanwhile (by shutdown) has had its event already
        if (!handlers.contains(current[i])) {
          continue;
        }
      }
      callHandler((AppEventHandler) current[i], eventCode, description, now, props);
    }
  }

  /**
   * Fires the shutdown event to every registered handler and drops them all.
   */
  public void shutdown() {
    Object[] current;
    synchronized (this) {
      current = handlers.toArray();
      handlers.clear();
    }
    Date now = new Date();
    for (int i = 0; i < current.length; i++) {
      callHandler((AppEventHandler) current[i], SHUTDOWN_EVENT, "Application event controller shutting down.", now,
          new Properties());
    }
  }

  private void callHandler(AppEventHandler handler, String eventCode, String description, Date time, Properties props) {
    try {
      handler.handlerCallback(eventCode, description, time, props == null ? new Properties() : props);
    }
    catch (RuntimeException e) {
      logger.log(Level.SEVERE, "Event handler " + handler.getClass().getName() + " failed on event " + eventCode, e);
    }
  }
}

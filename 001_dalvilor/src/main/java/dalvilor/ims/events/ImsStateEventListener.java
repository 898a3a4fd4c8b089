package dalvilor.ims.events;

import dalvilor.events.AppEventController;
import dalvilor.events.AppEventHandler;
import dalvilor.ims.result.ImsException;
import dalvilor.util.config.EncryptConfiguration;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts and stops the IMS server with its web application. On context start it registers the
 * event handlers that the context parameter "appEventHandlers" names (class names, separated by
 * commas or white space) with the AppEventController, initializes the encryption framework and
 * fires ImsStartup, or ImsAbortStart when the encryption framework can't be initialized; on
 * context stop it fires ImsShutdown.
 */
public class ImsStateEventListener implements ServletContextListener {
  private static Logger logger = Logger.getLogger(ImsStateEventListener.class.getName());

  public static final String HANDLERS_PARAM = "appEventHandlers";

  public ImsStateEventListener() {
  }

  public void contextInitialized(ServletContextEvent sce) {
    logger.info("Starting the IMS Server");
    AppEventController controller = AppEventController.getInstance();
    String handlers = sce.getServletContext().getInitParameter(HANDLERS_PARAM);

    if (handlers != null) {
      StringTokenizer st = new StringTokenizer(handlers, ", \t\r\n");
      while (st.hasMoreTokens()) {
        String className = st.nextToken();
        try {
          controller.registerEventHandler((AppEventHandler) Class.forName(className).newInstance());
        }
        catch (Throwable t) {
          logger.log(Level.SEVERE, "Cannot register the event handler " + className, t);
        }
      }
    }
    try {
      EncryptConfiguration.initialize(null, null, true, true);
    }
    catch (ImsException e) {
      logger.log(Level.SEVERE, "Encryption Framework NOT initialized.", e);
      controller.fireEvent(ImsEvents.IMS_ABORT_START, "IMS Server can not start.", new Properties());
      return;
    }
    controller.fireEvent(ImsEvents.IMS_STARTUP, "IMS Server is starting up.", new Properties());
  }

  public void contextDestroyed(ServletContextEvent sce) {
    logger.info("Shutting down the IMS Server");
    AppEventController.getInstance().fireEvent(ImsEvents.IMS_SHUTDOWN, "IMS Server is shutting down.", new Properties());
  }
}

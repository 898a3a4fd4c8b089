package dalvilor.ims.events;

import dalvilor.events.AppEventController;
import dalvilor.ims.result.ImsException;
import dalvilor.util.config.EncryptConfiguration;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts and stops the IMS server with its web application. On context start it registers the
 * StartupShutdownEventHandler with the AppEventController, initializes the encryption framework
 * and fires ImsStartup, or ImsAbortStart when the encryption framework can't be initialized; on
 * context stop it fires ImsShutdown.
 */
public class ImsStateEventListener implements ServletContextListener {
  private static Logger logger = Logger.getLogger(ImsStateEventListener.class.getName());

  public ImsStateEventListener() {
  }

  public void contextInitialized(ServletContextEvent sce) {
    logger.info("Starting the IMS Server");
    AppEventController controller = AppEventController.getInstance();
    controller.registerEventHandler(new StartupShutdownEventHandler());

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

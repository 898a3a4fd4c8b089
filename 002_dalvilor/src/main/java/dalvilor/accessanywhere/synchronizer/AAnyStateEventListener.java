/*
 * Servlet container listener that raises a one-time "AAnyStartup" event through
 * AanyStartupShutdownEventHandler when the web application context starts. Otherwise it only logs
 * context shutdown and HTTP session creation and destruction. Because the initialized flag is
 * static, it is shared by every instance in the class loader, so a repeated contextInitialized
 * call there does not raise the event again.
 */
package dalvilor.accessanywhere.synchronizer;

import dalvilor.ims.events.AanyStartupShutdownEventHandler;

import java.util.Date;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class AAnyStateEventListener
        implements ServletContextListener, HttpSessionListener {
    private static Logger logger =
            Logger.getLogger(AAnyStateEventListener.class.getName());
    /**
     * This flag is set only after handlerCallback returns. If the handler throws, the flag stays
     * false and the next context start tries the event again.
     */
    private static boolean initialized = false;

    public AAnyStateEventListener() {
    }

    /**
     * This method is automatically called from container.
     * On first startup raises the AAnyStartup event.
     */
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        logger.info("Starting AccessAssistant");
        if (!initialized) {
            AanyStartupShutdownEventHandler eventHandler =
                    new AanyStartupShutdownEventHandler();
            Properties actionContext = new Properties();
            String startupComment = "AccessAssistant is starting up.";
            Date actionTimestamp = new Date();
            eventHandler.handlerCallback("AAnyStartup", startupComment,
                                         actionTimestamp, actionContext);
            initialized = true;
        }
    }

    /**
     * This method is automatically called from container.
     * Logs the shutdown.
     */
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        logger.info("Shutting down AccessAssistant");
    }

    public void sessionCreated(HttpSessionEvent hse) {
        logger.fine("AccessAnywhere session created");
    }

    public void sessionDestroyed(HttpSessionEvent hse) {
        logger.fine("AccessAnywhere session destroyed");
    }
}

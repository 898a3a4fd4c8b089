/*
 * Runs one RADIUS listener built from configuration and keeps it in a static field, so a later
 * initialize or shutdown can stop it. initialize checks the port and the secret before touching
 * the running server, so a bad setting leaves any current server running.
 */
package dalvilor.ims.plugins.axlradius;

import com.theorem.radserver3.RADIUSServer;
import com.theorem.radserver3.RADIUSServerException;

import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.util.logging.Logger;

/**
 * The RADIUS server of the IMS (AXL radserver3 library), on the port radius.port (1812 by
 * default) with the shared secret radius.secret.
 */
public class AXLRadiusServer {
  private static Logger logger = Logger.getLogger(AXLRadiusServer.class.getName());

  private static RADIUSServer server = null;

  public static synchronized void initialize() throws RADIUSServerException {
    Configurator config = ConfiguratorManager.getInstance();
    int port;

    try {
      // Example: " 1645 " trims to 1645, a missing setting falls back to 1812, and "abc" is
      // rethrown as RADIUSServerException.
      port = Integer.parseInt(config.getConfigKeyValue("radius.port", "1812").trim());
    }
    catch (NumberFormatException e) {
      throw new RADIUSServerException("Invalid radius.port", e);
    }
    String secret = config.getConfigKeyValue("radius.secret");
    if (secret == null || secret.length() == 0) {
      throw new RADIUSServerException("No radius.secret configured");
    }
    // Stops any previous server first, so its port is free before the new one starts.
    shutdown();
    server = new RADIUSServer(port, secret);
    server.start();
    logger.info("RADIUS: server started on port " + port);
  }

  public static synchronized void shutdown() throws RADIUSServerException {
    if (server != null) {
      server.stop();
      // Cleared after stop, so a second shutdown call does nothing.
      server = null;
    }
  }
}

package dalvilor.ims.events;

import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the start-up checks that the IMS configuration lists under
 * dalvilor.ims.startup.healthChecks: "trustStore" (the SSL trust store file is readable),
 * "imsBase" (the ims.base folder exists) and "configFile" (the ims.configFile is readable). Each
 * failed check is logged.
 */
public class StartupHealthCheck {
  private static Logger logger = Logger.getLogger(StartupHealthCheck.class.getName());

  public static final String HEALTH_CHECKS_KEY = "dalvilor.ims.startup.healthChecks";

  /**
   * @return <tt>true</tt> if every listed check passed
   */
  public static boolean invoke() {
    Configurator config = ConfiguratorManager.getInstance();
    String[] checks = config.getConfigKeyValues(HEALTH_CHECKS_KEY);
    boolean passed = true;

    if (checks == null) {
      return true;
    }
    for (int i = 0; i < checks.length; i++) {
      String check = checks[i] == null ? "" : checks[i].trim();
      boolean ok;

      if (check.length() == 0) {
        continue;
      }
      else if (check.equals("trustStore")) {
        ok = isReadableFile(System.getProperty("javax.net.ssl.trustStore"));
      }
      else if (check.equals("imsBase")) {
        String base = System.getProperty("ims.base");
        ok = base != null && new File(base).isDirectory();
      }
      else if (check.equals("configFile")) {
        ok = isReadableFile(System.getProperty("ims.configFile"));
      }
      else {
        logger.log(Level.SEVERE, "Startup Health Check: unknown check " + check);
        ok = false;
      }
      if (!ok) {
        logger.log(Level.SEVERE, "Startup Health Check failed: " + check);
        passed = false;
      }
      else {
        logger.log(Level.INFO, "Startup Health Check passed: " + check);
      }
    }
    return passed;
  }

  private static boolean isReadableFile(String path) {
    return path != null && new File(path).isFile() && new File(path).canRead();
  }
}

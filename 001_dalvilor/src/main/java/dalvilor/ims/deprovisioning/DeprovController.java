/*
 * Reads once, in initialize, whether automatic de-provisioning is on, and keeps the answer in a
 * static flag.
 */
package dalvilor.ims.deprovisioning;

import dalvilor.util.config.ConfiguratorManager;

import java.util.logging.Logger;

/**
 * The automatic de-provisioning framework; switched on by deprovisioning.enabled ("true").
 */
public class DeprovController {
  private static Logger logger = Logger.getLogger(DeprovController.class.getName());

  public static final String ENABLED_KEY = "deprovisioning.enabled";

  private static boolean enabled = false;

  public static synchronized void initialize() throws Exception {
    // Only "true", in any letter case and after trimming, turns it on; a missing key falls back to
    // "false".
    enabled = "true".equalsIgnoreCase(ConfiguratorManager.getInstance().getConfigKeyValue(ENABLED_KEY, "false").trim());
    logger.fine("Automatic de-provisioning enabled: " + enabled);
  }
}

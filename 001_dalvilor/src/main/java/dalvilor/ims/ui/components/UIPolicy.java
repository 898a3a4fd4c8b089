package dalvilor.ims.ui.components;

import dalvilor.util.config.ConfigKeyNames;
import dalvilor.util.config.ConfiguratorManager;

import java.util.ArrayList;

/**
 * The custom policies that the user interface shows (dalvilor.ims.ui.customPolicies).
 */
public class UIPolicy {
  private static ArrayList customPolicies = new ArrayList();

  public static synchronized void initialize() {
    customPolicies = UIAttribute.readList(ConfigKeyNames.CUSTOM_UI_POLICIES);
  }
}

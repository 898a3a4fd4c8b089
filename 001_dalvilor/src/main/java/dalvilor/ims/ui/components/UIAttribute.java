/*
 * Holds the custom attribute names read from configuration. initialize replaces the list as a
 * whole.
 */
package dalvilor.ims.ui.components;

import dalvilor.util.config.ConfigKeyNames;
import dalvilor.util.config.ConfiguratorManager;

import java.util.ArrayList;

/**
 * The custom attributes that the user interface shows (dalvilor.ims.ui.customAttributes).
 */
public class UIAttribute {
  private static ArrayList customAttributes = new ArrayList();

  public static synchronized void initialize() {
    customAttributes = readList(ConfigKeyNames.CUSTOM_UI_ATTRIBUTES);
  }

  /**
   * Trims each configured value and drops null or blank ones; for example, {" mail ", "", null}
   * gives ["mail"]. When there are no values, the result is an empty list.
   */
  static ArrayList readList(String key) {
    String[] values = ConfiguratorManager.getInstance().getConfigKeyValues(key);
    ArrayList list = new ArrayList();

    if (values != null) {
      for (int i = 0; i < values.length; i++) {
        if (values[i] != null && values[i].trim().length() > 0) {
          list.add(values[i].trim());
        }
      }
    }
    return list;
  }
}

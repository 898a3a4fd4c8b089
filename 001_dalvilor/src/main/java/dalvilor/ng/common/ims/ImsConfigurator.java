package dalvilor.ng.common.ims;

import dalvilor.util.config.ConfiguratorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads IMS settings (ims.xml) for the Spring-managed classes.
 */
public final class ImsConfigurator {

	private ImsConfigurator() {}

	/**
	 * Returns the values of a multi-valued key; an empty list when the key is not set.
	 */
	public static List getConfigKeyValues(String key) {
		String[] values = ConfiguratorManager.getInstance().getConfigKeyValues(key);
		if (values == null) {
			return new ArrayList();
		}
		return new ArrayList(Arrays.asList(values));
	}

	public static String getConfigKeyValue(String key) {
		return ConfiguratorManager.getInstance().getConfigKeyValue(key);
	}
}

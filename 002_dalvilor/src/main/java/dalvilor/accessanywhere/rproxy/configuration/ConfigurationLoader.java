/*
 * Contract for loading a global configuration, command catalogs and a regex-to-catalog selector
 * map, then reading each back.
 */
package dalvilor.accessanywhere.rproxy.configuration;

import java.util.Map;

import org.apache.commons.chain.CatalogFactory;
import org.apache.commons.configuration.Configuration;

public interface ConfigurationLoader {
    boolean load();

    Configuration getGlobalConfiguration();

    CatalogFactory getCatalogs();

    Map getSelectorMap();
}

/*
 * Starts WebConfiguratorInitializer with a null context event, then reads the loaded metadata two
 * ways: through its ConfigMetaDataHandler and through ConfigGroup beans built for a connector
 * class name. The counts, defaults and allowed values checked here come from the metadata file, so
 * editing the single-forest or multi-forest entries there means updating these numbers. findKey
 * searches only a group's other keys.
 */
package dalvilor.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalvilor.ims.ui.beans.ConfigGroup;
import dalvilor.ims.ui.beans.ConfigKey;

import dalvilor.util.XmlHelper;

import java.util.Locale;

import org.jdom.Element;

import org.junit.Test;

/**
 * The web configurator's start (WebConfiguratorInitializer) loads the configuration metadata
 * (imsMetaData.xml beside ims.xml); its connector templates give the configuration groups of the
 * AD pages, whose keys refuse values outside their allowed data set.
 */
public class WebConfiguratorInitializerTest {

    /**
     * Groups are registered under these connector class names.
     */
    private static final String MULTI = "dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector";
    private static final String SINGLE = "dalvilor.ims.userstoreproxy.multidomain.SingleForestAdsiConnector";

    @Test
    public void startLoadsMetadata() throws Exception {
        WebConfiguratorInitializer init = new WebConfiguratorInitializer();
        // A null event is enough for the start to finish, as isInitDone shows.
        init.contextInitialized(null);
        assertTrue(init.isInitDone());
        assertNotNull(init.getConfig());
        assertTrue(init.getConfig().isGroupConfigured(SINGLE));

        ConfigGroup forest = new ConfigGroup(SINGLE, Locale.ENGLISH);
        // 5 basic and 6 other keys for the single-forest template; adding or moving a key in the
        // metadata changes these counts.
        assertEquals(5, forest.getBasicKeys().size());
        assertEquals(6, forest.getOtherKeys().size());
        assertTrue(forest.isAdConnector());
        assertFalse(forest.isMultiEntDir());
        assertEquals("no", findKey(forest, "useServerName").getValue());

        ConfigGroup multi = new ConfigGroup(MULTI, Locale.ENGLISH);
        assertTrue(multi.isMultiEntDir());
        assertTrue(multi.isTestable());
        ConfigKey domainType = findKey(multi, "domain_type");
        assertEquals("DNS", domainType.getValue());
        assertTrue(findKey(multi, "forests").getValues().isEmpty());
        // WINS is outside the allowed set, so writeValue refuses it and returns false.
        domainType.setValue("WINS");
        assertFalse(domainType.writeValue());
        // an allowed value in any case, but neither a part of one nor a blank value
        ConfigMetaDataHandler cfg = init.getConfig();
        assertTrue(cfg.validateConfigKeyValue(MULTI, domainType.getId(), "NetBIOS"));
        assertTrue(cfg.validateConfigKeyValue(MULTI, domainType.getId(), "dns"));
        assertFalse(cfg.validateConfigKeyValue(MULTI, domainType.getId(), "Net"));
        assertFalse(cfg.validateConfigKeyValue(MULTI, domainType.getId(), ""));
    }

    @Test
    public void keyMissingFromAGroupHasNoMetadata() throws Exception {
        WebConfiguratorInitializer init = new WebConfiguratorInitializer();
        init.contextInitialized(null);
        // A key the group lacks gives null from both the plain and the split lookup, not an
        // exception.
        assertNull(init.getConfig().getConfigKeyMetaData(SINGLE, "connector.ldap.none", "display_string",
            Locale.ENGLISH));
        assertNull(init.getConfig().getConfigKeyMetaDataSplit(SINGLE, "connector.ldap.none", "default_values"));
    }

    /** A group element that cannot be loaded (here a top group not named "config") is skipped. */
    @Test
    public void groupThatFailsToLoadIsSkipped() throws Exception {
        // has_sub_config_group is false and there is one key, so the top element's name is the
        // only fault.
        Element group = XmlHelper.toJdom("<config_group name=\"g\" has_sub_config_group=\"false\">"
            + "<config_key name=\"k\"/></config_group>").getRootElement();
        // The first slot of the returned array holds the loaded group; null there means it was
        // skipped, and no exception escapes.
        assertNull(new ConfigGroupWrapper().initialise("g", null, group)[0]);
    }

    private static ConfigKey findKey(ConfigGroup group, String suffix) {
        // Only getOtherKeys is searched, so a key that sits among the basic keys is never found
        // here.
        for (int i = 0; i < group.getOtherKeys().size(); i++) {
            ConfigKey key = (ConfigKey) group.getOtherKeys().get(i);
            // Matching is on the last dotted segment, so useServerName finds a key whose id ends
            // in .useServerName, whatever prefix the group gives it.
            if (key.getId().endsWith("." + suffix)) {
                return key;
            }
        }
        // The AssertionError carries the suffix, so the failure names the missing key.
        throw new AssertionError(suffix);
    }
}

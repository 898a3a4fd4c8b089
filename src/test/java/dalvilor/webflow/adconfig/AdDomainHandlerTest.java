/*
 * Runs AdDomainHandler against the live configuration that WebConfiguratorInitializer loads once
 * for the class, so both tests change shared state and undo it in finally blocks. The first test
 * checks domain and admin credentials, then adds and deletes one domain under a directory id
 * unique to the run, reading forest keys from the Configurator and the domain's group from
 * ConfigMetaDataHandler. The second test takes the next free ActiveDirectory id with a metadata
 * group before asking for a new directory, then removes that group, deletes the directory's
 * catalog entry, clears the cache and rebinds the directory that was bound at its start.
 */
package dalvilor.webflow.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dalvilor.ims.accountinfo.configuration.EnterpriseDirectoryListGenerator;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.DataCatalogTest;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.ui.beans.WebConfSessionInfo;
import dalvilor.util.config.ConfigMetaDataHandler;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.WebConfiguratorInitializer;
import dalvilor.webflow.initadmin.InitAdmin;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AD domain wizard on the directory stand-in (adsi-directory.ldif): domain and admin
 * credentials are tested; a domain added to an enterprise directory gets its forest keys and
 * metadata group, and deleting it takes both away again. A new directory whose connector group
 * cannot be added is reported, not made again under the next id.
 */
public class AdDomainHandlerTest {

    private static final String DNS = "emea.example.com";
    /**
     * The current millisecond time in base 36 makes the directory id differ between runs, so keys
     * left by an aborted run do not collide.
     */
    private static final String EDIR = "WebconfTest" + Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void init() {
        // Loads, once for the class, the metadata both tests rely on.
        new WebConfiguratorInitializer().contextInitialized(null);
    }

    @Test
    public void testAddAndDeleteDomain() throws Exception {
        AdDomain domain = new AdDomain(DNS, "localhost", false, "imslookup", "Lookup-2");
        // The right lookup password must pass; with the wrong one, testAdDomain must throw
        // ImsException, and fail() runs only if it did not.
        AdDomainHandler.testAdDomain(domain);
        try {
            AdDomainHandler.testAdDomain(new AdDomain(DNS, "localhost", false, "imslookup", "wrong"));
            fail();
        } catch (ImsException expected) {
        }
        InitAdmin admin = new InitAdmin();
        admin.setUsername("erin");
        admin.setPassword("Erin-2");
        admin.setDomain(DNS);
        AdDomainHandler.testAdminCreds(domain, admin);

        Configurator config = ConfiguratorManager.getInstance();
        ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();
        AdDomainHandler handler = new AdDomainHandler();
        handler.setSessionInfo(new WebConfSessionInfo());
        // Set before adding, so every key lands under connector.ldap. followed by this run's id.
        domain.setEntDirId(EDIR);
        try {
            handler.addAdDomain(domain);
            // addAdDomain fills in the forest name; here it equals the DNS name.
            assertEquals(DNS, domain.getForestName());
            assertEquals(Arrays.asList(new String[] { DNS }),
                Arrays.asList(config.getConfigKeyValues("connector.ldap." + EDIR + ".forests")));
            String prefix = "connector.ldap." + EDIR + "." + DNS + ".";
            // The tree DN has one DC part per label of the DNS name: emea.example.com gives
            // DC=emea,DC=example,DC=com.
            assertEquals("DC=emea,DC=example,DC=com", config.getConfigKeyValue(prefix + "user_tree_dn"));
            assertEquals("no", config.getConfigKeyValue(prefix + "useServerName"));
            // The metadata group is named after the DNS name, not the directory id.
            assertTrue(cfg.isGroupConfigured(DNS));

            handler.deleteAdDomain(domain);
            assertFalse(cfg.isGroupConfigured(DNS));
            // After deletion the forests list is empty, with length 0 rather than null, and the
            // domain's keys are gone.
            assertEquals(0, config.getConfigKeyValues("connector.ldap." + EDIR + ".forests").length);
            assertEquals(null, config.getConfigKeyValue(prefix + "domain"));
        } finally {
            // Runs even when an assertion failed midway; flushAllUpdates keeps the removal from
            // being left pending.
            config.deleteConfigKey("connector.ldap." + EDIR + ".forests");
            config.flushAllUpdates();
        }
    }

    @Test
    public void newDirectoryWithTakenGroupIdIsReported() throws Exception {
        // the id createNewEnterpriseDirectory makes next, taken by a configuration group
        String id = "ActiveDirectory";
        // Counts up from ActiveDirectory past every id the cache already knows, which gives the id
        // the handler would pick next.
        for (int n = 1; isEnterpriseDirectory(id); n++) {
            id = "ActiveDirectory" + n;
        }
        // Saved so the finally block can bind this directory again.
        String bound = AdDomainHandler.getEnterpriseDirectoryId();
        ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();
        // Occupying the free id with a multi-forest group makes creating the directory under it
        // fail.
        assertTrue(cfg.addConfigGroup("dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector", id, null, null));
        AdDomainHandler handler = new AdDomainHandler();
        handler.setSessionInfo(new WebConfSessionInfo());
        try {
            handler.createNewEnterpriseDirectory(false);
            fail();
        } catch (ImsException e) {
            assertEquals(ResultCode.INVALID_ENTDIR_CONFIGURATION, e.getErrorCode());
        } finally {
            // the group's keys go with the group; the stored directory is taken out of the db
            cfg.deleteConfigGroup(id, null);
            HashMap context = new HashMap();
            // The catalog delete is scoped to this server's id.
            context.put("scp_ims", ServerInfo.getImsServerId());
            DataCatalog.deleteAttributes(new Attribute[] {
                DataCatalogTest.catalogEntry("enterprise_directory", "<id>" + id + "</id>") }, context, false);
            // Cleared after the delete so the cache no longer holds the removed directory.
            EnterpriseDirectoryCache.clearCache();
            EnterpriseDirectoryListGenerator.replaceEdir(bound);
        }
    }

    private static boolean isEnterpriseDirectory(String id) {
        try {
            // The cache throws ImsException for an unknown id, and that exception is what marks
            // the id as free.
            EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(id);
            return true;
        } catch (ImsException e) {
            return false;
        }
    }
}

/*
 * Works the configurator's session bean and the messaging connector handler directly against the
 * catalog, without a web server. newAuthService fills in a new authentication service through
 * WebConfSessionInfo, saves it and reads it back through the service and group caches. The other
 * test checks that a refused duplicate connector entry leaves the database's session count
 * unchanged. init runs the web configurator's startup once before either test.
 */
package dalvilor.ims.ui.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupCache;
import dalvilor.ims.result.ImsException;
import dalvilor.util.config.MetaDataRdbDo;
import dalvilor.util.config.MsgConnectorConfigHandler;
import dalvilor.util.config.WebConfiguratorInitializer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The configurator's authentication service actions: a new service with its monikers is
 * stored in the catalog (with its group link, found in that group) and is then no longer new.
 */
public class WebConfSessionInfoTest {

    @BeforeClass
    public static void init() {
        // Passes null as the servlet context event, so the startup runs here without a container.
        new WebConfiguratorInitializer().contextInitialized(null);
    }

    @Test
    public void newAuthService() throws Exception {
        // A time-based id, so each run creates a service that does not yet exist.
        String id = "wcas" + Long.toString(System.currentTimeMillis(), 36);
        WebConfSessionInfo info = new WebConfSessionInfo();
        // The action returns the details view as its outcome and leaves a new service in the bean
        // to fill in.
        assertEquals("authServiceDetails", info.newAuthServiceAction());
        AuthService as = info.getAuthService().getAuthService();
        as.setId(id);
        as.setDisplayName("Webconf test " + id);
        info.getAuthService().getCaptureMonikers().add("mk_" + id);
        info.getAuthService().getGroups().add("DomainAuthenticatorGroup");

        // Saving returns the details view and turns the bean's service from new to stored.
        assertEquals("authServiceDetails", info.processAuthServiceUpdate());
        assertFalse(info.getAuthService().isNewAuthService());
        AuthService stored = AuthServiceCache.getInstance().getAuthService(id);
        // The test never sets an ADT id, so this one comes from the save.
        assertEquals("adt_ciuser_cspwd", stored.getAdtId());
        assertTrue(((ArrayList) stored.getMonikers().get(AuthService.CAPTURE_MONIKER)).contains("mk_" + id));
        assertEquals(Arrays.asList(new String[] {"DomainAuthenticatorGroup"}),
            AuthServiceGroupCache.getInstance().getAuthGroupFromAuthSrv(id));
    }

    @Test
    public void refusedMessagingConnectorReleasesItsConnection() throws Exception {
        String name = "wcmc" + Long.toString(System.currentTimeMillis(), 36);
        MsgConnectorConfigHandler handler = new MsgConnectorConfigHandler();
        // 0 means the first entry with this name was stored.
        assertEquals(0, handler.setEntry(name, "SMTP", "emailAddress"));
        // Counted after the first entry, so only the refused call is measured.
        int sessions = sessionCount();
        try {
            // the name is taken now
            handler.setEntry(name, "SMTP", "emailAddress");
            fail();
        } catch (ImsException e) {
        }
        // Equal counts mean that the refused call gave its database session back.
        assertEquals(sessions, sessionCount());
        // Removes the entry again; the name differs per run in any case.
        handler.deleteEntry(name, null);
    }

    private static int sessionCount() throws Exception {
        // Each call opens MetaDataRdbDo around its one query and closes it in finally, so both
        // counts are taken the same way.
        MetaDataRdbDo.initialize();
        try {
            // INFORMATION_SCHEMA.SESSIONS lists the database's open sessions; each row comes back
            // as a String array holding column N.
            ArrayList rows = MetaDataRdbDo.executeQuery("SELECT COUNT(*) AS N FROM INFORMATION_SCHEMA.SESSIONS",
                -1, -1, null, new String[] {"N"}, false);
            return Integer.parseInt(((String[]) rows.get(0))[0]);
        } finally {
            MetaDataRdbDo.deInitialize();
        }
    }
}

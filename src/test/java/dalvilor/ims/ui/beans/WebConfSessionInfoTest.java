package dalvilor.ims.ui.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupCache;
import dalvilor.util.config.WebConfiguratorInitializer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J12: the configurator's authentication service actions: a new service with its monikers is
 * stored in the catalog (with its group link, found in that group) and is then no longer new.
 */
public class WebConfSessionInfoTest {

    @BeforeClass
    public static void init() {
        new WebConfiguratorInitializer().contextInitialized(null);
    }

    @Test
    public void newAuthService() throws Exception {
        String id = "wcas" + Long.toString(System.currentTimeMillis(), 36);
        WebConfSessionInfo info = new WebConfSessionInfo();
        assertEquals("authServiceDetails", info.newAuthServiceAction());
        AuthService as = info.getAuthService().getAuthService();
        as.setId(id);
        as.setDisplayName("Webconf test " + id);
        info.getAuthService().getCaptureMonikers().add("mk_" + id);
        info.getAuthService().getGroups().add("DomainAuthenticatorGroup");

        assertEquals("authServiceDetails", info.processAuthServiceUpdate());
        assertFalse(info.getAuthService().isNewAuthService());
        AuthService stored = AuthServiceCache.getInstance().getAuthService(id);
        assertEquals("adt_ciuser_cspwd", stored.getAdtId());
        assertTrue(((ArrayList) stored.getMonikers().get(AuthService.CAPTURE_MONIKER)).contains("mk_" + id));
        assertEquals(Arrays.asList(new String[] {"DomainAuthenticatorGroup"}),
            AuthServiceGroupCache.getInstance().getAuthGroupFromAuthSrv(id));
    }
}

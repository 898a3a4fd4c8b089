package dalvilor.ims.ui.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupCache;
import dalvilor.util.config.WebConfiguratorInitializer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J12: the configurator's authentication service actions: a new service with its monikers and
 * group is stored in the catalog and is then no longer new.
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
        assertEquals("DomainAuthenticatorGroup",
            AuthServiceGroupCache.getInstance().getAuthGroupFromAuthSrv(id).get(0));
    }
}

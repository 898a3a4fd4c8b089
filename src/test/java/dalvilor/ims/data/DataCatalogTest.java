/*
 * Writes IMS configuration objects to the data catalog and reads them back through their caches.
 * Auth services and enterprise directories are written through their generators; applications and
 * account data templates go straight in with DataCatalog.setAttributes. Clearing the caches before
 * each read forces the values to come from the database loaders. Every id carries RUN, so entries
 * from other runs cannot match. Entries are removed with deleteAttributes under this server's
 * scp_ims context, using the attribute shape that catalogEntry builds.
 */
package dalvilor.ims.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.application.ApplicationCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceGenerator;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryGenerator;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;

import java.util.Date;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Configuration objects written to the catalog (the generators, or the catalog itself) come
 * back through their caches with the database loaders.
 */
public class DataCatalogTest {

    /**
     * The current time in base 36 gives a short per-run suffix that keeps every id in this class
     * unique between runs.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void init() throws Exception {
        // a data store left by another test of this JVM may point elsewhere
        if (DoMgr.getInstance() != null)
            DoMgr.getInstance().terminate();
        DoMgr.initialize();
        DataCatalog.initialize();
    }

    /** the directory and service of this run are deleted again, so that later tests see none */
    @AfterClass
    public static void deleteDirectoryAndService() throws Exception {
        // Deletion is scoped by the scp_ims key of this server, the same entity id that
        // catalogEntry stamps on each attribute.
        HashMap context = new HashMap();
        context.put("scp_ims", ServerInfo.getImsServerId());
        // Removes the directory and service of the first test, matched by their id elements inside
        // the id/value entries.
        DataCatalog.deleteAttributes(new Attribute[] {
            catalogEntry("enterprise_directory", "<id>edir_" + RUN + "</id>"),
            catalogEntry("authenticator", "<id>as_" + RUN + "</id>") }, context, false);
        // Clearing the caches after the delete stops a later lookup from returning the deleted
        // objects from memory.
        EnterpriseDirectoryCache.clearCache();
        AuthServiceCache.clearCache();
    }

    @Test
    public void authServiceAndDirectoryComeBackThroughTheirCaches() throws Exception {
        String svcId = "as_" + RUN;
        AuthServiceGenerator svcGen = new AuthServiceGenerator();
        svcGen.setId(svcId);
        svcGen.setDisplayName("Service " + RUN);
        svcGen.setDescription("test service");
        svcGen.setAdtId("adt_ciuser_cspwd");
        svcGen.createNewServiceInImsDb();

        String edirId = "edir_" + RUN;
        EnterpriseDirectoryGenerator edirGen = new EnterpriseDirectoryGenerator();
        edirGen.setId(edirId);
        edirGen.setType(EnterpriseDirectory.SIMPLE_TYPE);
        edirGen.setSyncType(EnterpriseDirectory.SYNC_TYPE_PWD);
        edirGen.setDisplayName("Directory " + RUN);
        edirGen.createNewEntDirInImsDb();

        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);
        try {
            // Maps the DNS domain to this directory and service, which is what
            // getAuthSrvIdByDnsDomain and getEnterpriseDirectoryByAuthSrv look up below. The data
            // object goes back to DoMgr in finally, even when the insert throws.
            appDo.insertEntDirAppMap(edirId, svcId, "example" + RUN + ".com");
        } finally {
            doMgr.returnDo(appDo);
        }

        // the caches forget; the database loaders read the catalog again
        AuthServiceCache.clearCache();
        // Without clearing, the lookups below could be answered from objects the generators left
        // in memory, and the test would not show that the loaders read the catalog.
        EnterpriseDirectoryCache.clearCache();
        assertEquals("Service " + RUN, AuthServiceCache.getInstance().getAuthService(svcId).getDisplayName());
        assertEquals("adt_ciuser_cspwd", AuthServiceCache.getInstance().getAuthService(svcId).getAdtId());
        EnterpriseDirectoryCache edirCache = EnterpriseDirectoryCache.getInstance();
        assertEquals("Directory " + RUN, edirCache.getEnterpriseDirectory(edirId).getDisplayName());
        // The lookup takes the directory id plus the domain: edir_RUN with exampleRUN.com gives
        // back as_RUN.
        assertEquals(svcId, edirCache.getAuthSrvIdByDnsDomain(edirId, "example" + RUN + ".com"));
        assertEquals(edirId, edirCache.getEnterpriseDirectoryByAuthSrv(svcId));
    }

    @Test
    public void namesWithAmpersandsComeBackThroughTheCaches() throws Exception {
        String svcId = "as_amp_" + RUN, edirId = "edir_amp_" + RUN;
        HashMap context = new HashMap();
        context.put("scp_ims", ServerInfo.getImsServerId());
        try {
            AuthServiceGenerator svcGen = new AuthServiceGenerator();
            svcGen.setId(svcId);
            // The ampersands check that display names survive storage inside the XML value of a
            // catalog entry and come back unchanged from the loaders.
            svcGen.setDisplayName("Sales & Support " + RUN);
            svcGen.setDescription("test service");
            svcGen.setAdtId("adt_ciuser_cspwd");
            svcGen.createNewServiceInImsDb();

            EnterpriseDirectoryGenerator edirGen = new EnterpriseDirectoryGenerator();
            edirGen.setId(edirId);
            edirGen.setType(EnterpriseDirectory.SIMPLE_TYPE);
            edirGen.setSyncType(EnterpriseDirectory.SYNC_TYPE_PWD);
            edirGen.setDisplayName("R&D " + RUN);
            edirGen.createNewEntDirInImsDb();

            AuthServiceCache.clearCache();
            EnterpriseDirectoryCache.clearCache();
            assertEquals("Sales & Support " + RUN, AuthServiceCache.getInstance().getAuthService(svcId).getDisplayName());
            assertEquals("R&D " + RUN, EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(edirId).getDisplayName());
        } finally {
            // Cleanup runs even when an assertion fails, using the same catalogEntry shape, so
            // later tests see neither object.
            DataCatalog.deleteAttributes(new Attribute[] {
                catalogEntry("enterprise_directory", "<id>" + edirId + "</id>"),
                catalogEntry("authenticator", "<id>" + svcId + "</id>") }, context, false);
            EnterpriseDirectoryCache.clearCache();
            AuthServiceCache.clearCache();
        }
    }

    @Test
    public void applicationAndTemplatesFromTheCatalog() throws Exception {
        String appId = "app_" + RUN, adtId = "adt_test_" + RUN;
        // The value is XML: the id, then the application's name and description inside the value
        // element.
        Attribute app = catalogEntry("application", "<id>" + appId + "</id><value><name>App "
            + RUN + "</name><desc>an application</desc></value>");
        // Two item templates with is_key 1 and 0. The assertions below show that getKeyItemIds and
        // getNonKeyItemIds split them by that flag.
        Attribute adt = catalogEntry("account_data_template", "<id>" + adtId + "</id><value>"
            + "<disp_name>Template " + RUN + "</disp_name><description>d</description>"
            + "<account_data_item_template id=\"aditi_ciuser\" is_key=\"1\"/>"
            + "<account_data_item_template id=\"aditi_cspwd\" is_key=\"0\"/></value>");
        HashMap context = new HashMap();
        context.put("scp_ims", ServerInfo.getImsServerId());
        // setAttributes returns 0 on success. No cache is cleared here, yet the lookups below find
        // the new ids.
        assertEquals(0, DataCatalog.setAttributes(new Attribute[] { app, adt }, context, false, null));

        assertEquals("App " + RUN, ApplicationCache.getInstance().getApplication(appId).getDisplayName());
        AccountDataTemplate template = AccountDataTemplateCache.getInstance().getTemplate(adtId);
        assertEquals("aditi_ciuser", template.getKeyItemIds()[0]);
        assertEquals("aditi_cspwd", template.getNonKeyItemIds()[0]);
        // The key fields of storage_template_adt also come from the catalog; the one at index 1 is
        // auth_id.
        assertEquals("auth_id", StorageTemplateInfo.getTemplate("storage_template_adt").getKeyFields()[1]);
    }

    @Test
    public void unknownAndDeletedEntriesAreNotFound() throws Exception {
        try {
            // An id that was never written throws with UNKNOWN_AUTH_SERVICE instead of returning
            // null.
            AuthServiceCache.getInstance().getAuthService("nosuch_" + RUN);
            fail();
        } catch (ImsException e) {
            assertEquals(ResultCode.UNKNOWN_AUTH_SERVICE, e.getErrorCode());
        }
        Attribute app = catalogEntry("application", "<id>gone_" + RUN + "</id><value><name>x</name></value>");
        HashMap context = new HashMap();
        context.put("scp_ims", ServerInfo.getImsServerId());
        assertEquals(0, DataCatalog.setAttributes(new Attribute[] { app }, context, false, null));
        // Deleting marks the entry rather than removing it: the keyed lookup below still returns
        // it, with isDeleted true.
        assertEquals(0, DataCatalog.deleteAttributes(new Attribute[] { app }, context, false));
        assertTrue(DataCatalog.getTemplatedAttribUsingKey("application", "gone_" + RUN, null)[0].isDeleted());
        try {
            // A key that was never written throws ENTRY_NOT_FOUND, unlike the deleted key above,
            // which is still returned.
            DataCatalog.getTemplatedAttribUsingKey("application", "never_" + RUN, null);
            fail();
        } catch (ImsException e) {
            assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
        }
    }

    /** An entry of the catalog as its generators store it, e.g. to delete it again. */
    public static Attribute catalogEntry(String name, String value) {
        // Sets every field the generators write: the scp_ims scope with this server's id, the
        // id/value storage template, the templated flag, the XML value, the creation time now and
        // a deleted flag of 0.
        Attribute attr = new Attribute(name, "scp_ims");
        attr.setEntityId(ServerInfo.getImsServerId());
        attr.setTemplateId("storage_template_id_value_pair");
        attr.setTemplated(true);
        attr.setAttrValue(value);
        attr.setCreateTime(new Date());
        attr.setDeleted(0);
        return attr;
    }
}

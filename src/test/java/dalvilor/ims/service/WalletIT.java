/*
 * Sets up server-side data directly: two authentication services, an AD enterprise directory
 * (created only if it is absent) with a service mapped to it by DNS domain, and a further service
 * mapped to another domain. Registration and self-service then run over HTTPS the way the portal
 * would. The finally block undoes the shared state. The directory account's enterprise login is
 * moved to a name unique to this run, and a directory this test created is deleted and the
 * directory cache cleared. run keeps each instance's ids distinct, and prepareDirectory may
 * replace dirSvc with a service already mapped to the domain.
 */
package dalvilor.ims.service;

import dalvilor.accessanywhere.RegistrationManager;
import dalvilor.accessanywhere.SelfServiceManager;
import dalvilor.accessanywhere.util.AanyHelpers;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.SelfAdmin;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.accountinfo.authservice.AuthServiceGenerator;
import dalvilor.ims.accountinfo.authservice.AuthServicePwdIsAdPwdGenerator;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryGenerator;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.AppBindingDo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.DataCatalogTest;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.tomcat.HttpsConnectorIT;
import dalvilor.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;

import junit.framework.TestCase;

/**
 * Through the portal's own classes against the running /ims over HTTPS: a wallet
 * registers, binds to the directory account alice (CORP) and saves its directory password; then
 * SelfServiceManager adds, replaces and removes wallet accounts, sets and removes the default user
 * for password injection, changes an application and the directory password, and decrypts a
 * password encrypted with the provisioning certificate (encapijni stand-in).
 */
public class WalletIT extends TestCase {

    private static final String ENT_DIR = "ActiveDirectory";
    private static final String DOMAIN = "corp.example.com";
    /**
     * The domain-qualified login serves as the enterprise id in the SelfServiceManager calls
     * below.
     */
    private static final String ALICE = DOMAIN + "\\alice";
    /**
     * This transformation string is handed to the decryption helper together with the provisioning
     * private key.
     */
    private static final String RSA = "RSA/NONE/PKCS1Padding/2048/ProvisionKeypair";

    /**
     * The current time in base 36 is a short token that keeps the service, application and login
     * ids of this run apart from earlier runs.
     */
    private final String run = Long.toString(System.currentTimeMillis(), 36);
    /**
     * This is the default id of the directory's service; prepareDirectory overwrites it when the
     * domain already maps to a service.
     */
    private String dirSvc = "as_dir_" + run;
    /**
     * Set only when this test created the directory, so the finally block never deletes a
     * directory it found already present.
     */
    private boolean dirMade = false;

    public void testWalletCredentialsThroughThePortal() throws Exception {
        ServerInfoIT.waitForIms();
        DoMgr.initialize();
        // makeApplication and the cleanup in finally both need DataCatalog to be initialized.
        DataCatalog.initialize();
        HttpsConnectorIT.connect("/ims/").disconnect();
        String url = "https://localhost:" + System.getProperty("tomcat.https.port") + "/ims/services/";
        String appSvc = makeService("as_app_" + run);
        String deniedSvc = makeService("as_denied_" + run);
        // Runs after both services exist, because deniedSvc is mapped to a domain here.
        prepareDirectory(deniedSvc);
        try {
            RegistrationManager reg = new RegistrationManager(url);
            reg.createImsAccount();
            reg.loginToIms();
            reg.generateCsk();
            reg.createDalvilorPassword("Dalvilor-1");
            reg.bindToEnterpriseAccount("alice", "Alice-1", "CORP");
            reg.createProvisioningKeyPair();
            // Saving the directory password creates the directory-service account whose password
            // getApplicationPassword reads below.
            reg.saveDirectoryPassword("alice", "Alice-1", "CORP");
            // The registration session ends here, and the self-service manager starts its own
            // session through the passcode check.
            reg.cleanUp();

            SelfServiceManager ssm = new SelfServiceManager(url);
            assertEquals(0, ssm.verifyPasscode(ALICE, "Dalvilor-1"));
            // The manager caches account info, so the cache is refreshed after changes before any
            // read.
            ssm.refreshAccountInfoMap();
            assertEquals("Alice-1", ssm.getApplicationPassword(dirSvc, "alice"));

            // two accounts, the first one's password replaced, the default user set and removed
            assertEquals(0, ssm.addAccountCredential(appSvc, ALICE, "u1", "p1"));
            // Adding the same user id to the same service a second time is refused.
            assertEquals(ResultCode.ACCOUNT_ALREADY_EXISTS, ssm.addAccountCredential(appSvc, ALICE, "u1", "p1"));
            assertEquals(0, ssm.addAccountCredential(appSvc, ALICE, "u2", "p2"));
            assertEquals(0, ssm.setAccountCredential(appSvc, ALICE, "u1", "p1b", null));
            // An empty application means the default for the whole service, and none has been set
            // yet.
            assertNull(ssm.getDefaultUserNameForPasswordInjection(appSvc, ""));
            assertEquals(0, ssm.setDefaultUserNameForPasswordInjection(appSvc, "", "u2"));
            assertEquals("u2", ssm.getDefaultUserNameForPasswordInjection(appSvc, ""));
            assertEquals(0, ssm.removeDefaultUserNameForPasswordInjection(appSvc, ""));
            assertNull(ssm.getDefaultUserNameForPasswordInjection(appSvc, ""));
            // Removing the default again, with none set, gives ACCOUNT_NOT_FOUND.
            assertEquals(ResultCode.ACCOUNT_NOT_FOUND, ssm.removeDefaultUserNameForPasswordInjection(appSvc, ""));
            // null stands for no application as well
            assertEquals(0, ssm.setDefaultUserNameForPasswordInjection(appSvc, null, "u2"));
            assertEquals("u2", ssm.getDefaultUserNameForPasswordInjection(appSvc, null));
            assertEquals(0, ssm.removeDefaultUserNameForPasswordInjection(appSvc, null));
            assertNull(ssm.getDefaultUserNameForPasswordInjection(appSvc, null));
            // per application: its own default user
            String webApp = makeApplication("app_" + run);
            assertEquals(0, ssm.setDefaultUserNameForPasswordInjection(appSvc, webApp, "u1"));
            assertEquals("u1", ssm.getDefaultUserNameForPasswordInjection(appSvc, webApp));
            // A default set for one application leaves the service-wide default unset.
            assertNull(ssm.getDefaultUserNameForPasswordInjection(appSvc, ""));
            assertEquals(0, ssm.removeDefaultUserNameForPasswordInjection(appSvc, webApp));
            // Removing u2 leaves only u1, which the count below confirms.
            assertEquals(0, ssm.removeAccountCredential(appSvc, ALICE, "u2"));
            ssm.refreshAccountInfoMap();
            assertEquals(1, ssm.getAccountInfosForAuth(appSvc).length);
            assertEquals("p1b", ssm.getApplicationPassword(appSvc, "u1"));

            // an application password, then the directory password: old one refused afterwards
            ssm.changeApplicationPassword(appSvc, "u1", "p1b", "p1c");
            ssm.refreshAccountInfoMap();
            assertEquals("p1c", ssm.getApplicationPassword(appSvc, "u1"));
            assertEquals(SelfServiceManager.OK, ssm.changeDirectoryPassword("alice", "Alice-2", "CORP"));
            assertTrue(ssm.verifyEnterpriseAccount("alice", "Alice-2", "CORP"));
            assertFalse(ssm.verifyEnterpriseAccount("alice", "Alice-1", "CORP"));
            // A wrong current password on the directory service is refused with INVALID_USER.
            assertCode(ResultCode.INVALID_USER, ssm, dirSvc, "Wrong-1");
            // deniedSvc belongs to another domain and has no directory-password policy, so even
            // the right password is refused with ACCESS_DENIED.
            assertCode(ResultCode.ACCESS_DENIED, ssm, deniedSvc, "Alice-2");
            // Restores the directory password the test started with.
            ssm.changeApplicationPassword(dirSvc, "alice", "Alice-2", "Alice-1");

            // a password encrypted with the provisioning certificate
            SelfAdmin selfAdmin = (SelfAdmin) new SoapClient(url).getImsService("SelfAdmin", ssm.getHttpSessionId());
            // The PEM certificate is read through SelfAdmin, which needs both the IMS session id
            // and the HTTP session id of the manager.
            String pem = selfAdmin.getImsAttribute(ssm.getImsSessionId(), AttributeName.PROVISIONING_ENCRYPT_CERT).getResultString();
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes()));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // "Secret-9\0" is 9 characters and so 18 bytes in UTF-16LE. It is encrypted with the
            // certificate's public key and then Base64-encoded.
            String encrypted = Base64.encodeBytes(rsa.doFinal("Secret-9\0".getBytes("UTF-16LE")));
            // Decrypting with the manager's provisioning private key must give the text back
            // without its trailing NUL.
            assertEquals("Secret-9", AanyHelpers.getDecryptedPassword(ssm.getProvisioningPrivateKey(), null, encrypted, RSA));
        } finally {
            // Runs even after a failure, so the directory login can be bound again by other runs.
            unbindAlice();
            if (dirMade) {
                // later tests see no directory of this test
                HashMap context = new HashMap();
                // The context maps scp_ims to this server's id, the same way makeApplication does.
                context.put("scp_ims", ServerInfo.getImsServerId());
                DataCatalog.deleteAttributes(new Attribute[] {
                    DataCatalogTest.catalogEntry("enterprise_directory", "<id>" + ENT_DIR + "</id>") }, context, false);
                // The cache is cleared so that later lookups no longer return the deleted
                // directory.
                EnterpriseDirectoryCache.clearCache();
            }
        }
    }

    /**
     * changeApplicationPassword must throw an ImsException carrying the given code. Both codes are
     * compared as hex text, so a mismatch message shows them in hex.
     */
    private void assertCode(int code, SelfServiceManager ssm, String svc, String oldPwd) throws Exception {
        try {
            ssm.changeApplicationPassword(svc, "alice", oldPwd, "Alice-3");
            // fail throws an assertion error, not an ImsException, so this catch does not swallow
            // it.
            fail("changed with " + oldPwd);
        } catch (ImsException e) {
            assertEquals(Integer.toHexString(code), Integer.toHexString(e.getErrorCode()));
        }
    }

    private String makeApplication(String id) throws Exception {
        // The application is stored as a templated id/value attribute owned by this server's
        // scp_ims entity, and setAttributes must return 0.
        Attribute app = new Attribute("application", "scp_ims");
        app.setEntityId(ServerInfo.getImsServerId());
        app.setTemplateId("storage_template_id_value_pair");
        app.setTemplated(true);
        app.setAttrValue("<id>" + id + "</id><value><name>" + id + "</name><desc>wallet test</desc></value>");
        app.setCreateTime(new Date());
        HashMap context = new HashMap();
        context.put("scp_ims", ServerInfo.getImsServerId());
        assertEquals(0, DataCatalog.setAttributes(new Attribute[] {app}, context, false, Locale.getDefault()));
        return id;
    }

    private String makeService(String id) throws Exception {
        AuthServiceGenerator gen = new AuthServiceGenerator();
        gen.setId(id);
        gen.setDisplayName(id);
        gen.setDescription("wallet test");
        gen.setAdtId("adt_ciuser_cspwd");
        // The service is written straight into the data store with the same account template id
        // that SynchronizationIT's account data uses.
        gen.createNewServiceInImsDb();
        return id;
    }

    /**
     * The AD directory of the directory stand-in, for password synchronization, with a service of
     * its domain whose password is the directory password, and one more (other domain) without.
     */
    private void prepareDirectory(String deniedSvc) throws Exception {
        try {
            // The lookup throws an ImsException when the directory is absent, and only in that
            // case is the directory created.
            EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(ENT_DIR);
        } catch (ImsException e) {
            EnterpriseDirectoryGenerator gen = new EnterpriseDirectoryGenerator();
            gen.setId(ENT_DIR);
            gen.setType(EnterpriseDirectory.AD_TYPE);
            gen.setSyncType(EnterpriseDirectory.SYNC_TYPE_PWD);
            gen.setDisplayName(ENT_DIR);
            gen.createNewEntDirInImsDb();
            dirMade = true;
        }
        AppBindingDo appDo = (AppBindingDo) DoMgr.getInstance().getDo(ImsDoType.APP_BINDING);
        try {
            try {
                // If the domain already maps to a service, that service becomes dirSvc; otherwise
                // a service under the default dirSvc id is created and mapped to the domain.
                dirSvc = EnterpriseDirectoryCache.getInstance().getAuthSrvIdByDnsDomain(ENT_DIR, DOMAIN);
            } catch (ImsException e) {
                appDo.insertEntDirAppMap(ENT_DIR, makeService(dirSvc), DOMAIN);
            }
            // deniedSvc is mapped to a domain unique to this run, not to the account's domain.
            appDo.insertEntDirAppMap(ENT_DIR, deniedSvc, "denied" + run + ".example.com");
        } finally {
            DoMgr.getInstance().returnDo(appDo);
        }
        // The directory-password policy goes on dirSvc, whichever branch above picked it.
        new AuthServicePwdIsAdPwdGenerator().createPolicyInImsDb(dirSvc);
    }

    /** alice's directory account is free again for other tests */
    private void unbindAlice() throws Exception {
        ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
        try {
            // If no identity holds the login, for example because registration failed before
            // binding, the lookup must fail with ENTRY_NOT_FOUND.
            String imsId = EnterpriseAccountService.getImsIdFromEnterpriseId(ALICE);
            // The enterprise login is renamed instead of deleted, which frees the domain login for
            // binding again.
            imsIdDo.setImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN, "IT\\" + run, true);
        } catch (ImsException e) {
            assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }
}

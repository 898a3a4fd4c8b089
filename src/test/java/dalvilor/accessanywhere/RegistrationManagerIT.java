/*
 * Checks end to end against the running /ims that a newly registered user binds to a directory
 * account only once. It reads the directory and its authentication service through
 * DownloadService, then builds users with newUser and binds them, and a finally block deletes the
 * stored enterprise login.
 */
package dalvilor.accessanywhere;

import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.tomcat.HttpsConnectorIT;

import junit.framework.TestCase;

/**
 * On a clean checkout: /ims hands out the sample enterprise directory ActiveDirectory and its
 * authentication service; a new user registered through RegistrationManager binds to the
 * directory account CORP\alice (stored as corp.example.com\alice) and is reported registered; a
 * second user can't bind to the same account.
 */
public class RegistrationManagerIT extends TestCase {

    private static final String ALICE = "corp.example.com\\alice";

    public void testNewUserIsBoundOnceToTheDirectoryAccount() throws Exception {
        // A request to /ims/ is made and dropped before any SOAP call is sent.
        HttpsConnectorIT.connect("/ims/").disconnect();
        String url = "https://localhost:" + System.getProperty("tomcat.https.port") + "/ims/services/";
        DownloadService download = (DownloadService) new SoapClient(url).getImsService("DownloadService");
        assertTrue(download.getEnterpriseDirectory("ActiveDirectory").getResultString().indexOf("<type>AD</type>") > 0);
        assertEquals(0, download.getAuthenticationService("ActiveDirectory_corp.example.com").getResultCode());

        // DoMgr must be initialized here because the cleanup in the finally block reads and writes
        // the IMS id store through it.
        DoMgr.initialize();
        RegistrationManager first = newUser(url);
        assertTrue(first.isDirectoryPasswordSyncEnabled());
        assertFalse(first.isUserRegistered("alice", "CORP"));
        try {
            first.bindToEnterpriseAccount("CORP\\alice", "Alice-1", null);
            assertTrue(first.isUserRegistered("alice", "CORP"));
            try {
                // The same account given as a separate user name and domain must hit the existing
                // binding and fail with DUPLICATE_KEY.
                newUser(url).bindToEnterpriseAccount("alice", "Alice-1", "CORP");
                fail("second user bound to " + ALICE);
            } catch (ImsException e) {
                assertEquals(ResultCode.DUPLICATE_KEY, e.getErrorCode());
            }
        } finally {
            // the account is free again for the next run
            String imsId = EnterpriseAccountService.getImsIdFromUniqueAttribute(AttributeName.ENTERPRISE_LOGIN, ALICE);
            // No IMS id means no binding was stored, for example when the first bind failed, so
            // there is nothing to delete.
            if (imsId != null) {
                ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
                try {
                    imsIdDo.deleteImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN);
                } finally {
                    // The data object goes back to DoMgr even when the delete throws.
                    DoMgr.getInstance().returnDo(imsIdDo);
                }
            }
        }
    }

    /**
     * Each call creates a fresh IMS account and logs it in, so two calls stand for two distinct
     * users.
     */
    private static RegistrationManager newUser(String url) throws Exception {
        RegistrationManager manager = new RegistrationManager(url);
        manager.createImsAccount();
        manager.loginToIms();
        return manager;
    }
}

/*
 * Creates a passcode user directly in the data store, then checks its registration status over
 * SOAP and logs in. One setAttributes XML batch stores an authentication service and an account,
 * and the account is read back as an AccountInfo. An activity log entry written through the
 * service is then read straight from the log data object, within a time window around the test.
 * The second test runs the whole wallet registration over HTTPS. setUp waits for the server and
 * initializes DoMgr only once, guarded by a static flag.
 */
package dalvilor.ims.service;

import dalvilor.accessanywhere.RegistrationManager;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.NonCertAuthentication;
import dalvilor.clt.soap.proxy.SoftKeyRegistration;
import dalvilor.clt.soap.proxy.Synchronization;
import dalvilor.clt.soap.proxy.UserActivityLog;
import dalvilor.clt.soap.type.AccountInfo;
import dalvilor.clt.soap.type.ResultArrayAccountInfo;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.log.LogDoType;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.result.LogInfo;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.tomcat.HttpsConnectorIT;
import dalvilor.util.GuidGen;
import dalvilor.util.SociIdGenerator;

import java.util.Date;

import junit.framework.TestCase;

/**
 * Through the project's client against the running /ims: a registered user logs in
 * by passcode, stores an authentication service and an account of the wallet with
 * Synchronization.setAttributes, reads the account back as an AccountInfo, and leaves a row in
 * the user activity log through UserActivityLog.log; a wallet registers through
 * RegistrationManager.
 */
public class SynchronizationIT extends TestCase {

    private static final String IMS_ROOT = System.getProperty("ims.serviceRoot",
            "http://127.0.0.1:" + System.getProperty("tomcat.http.port", "18080") + "/ims/services/");
    private static final String PASSCODE = "Pass-1234";

    /**
     * The flag is static, so the wait and DoMgr.initialize run once per JVM and not before every
     * test method.
     */
    private static boolean dataStoreReady = false;

    protected void setUp() throws Exception {
        if (!dataStoreReady) {
            ServerInfoIT.waitForIms();
            DoMgr.initialize();
            dataStoreReady = true;
        }
    }

    public void testWalletAccountRoundTripAndActivityLog() throws Exception {
        // The window starts two seconds in the past, so the log query below still finds the row if
        // the clocks differ slightly.
        Date start = new Date(System.currentTimeMillis() - 2000);
        SoapClient soapClient = new SoapClient(IMS_ROOT);
        String imsId = GuidGen.getGuid();
        String enterpriseId = "IT\\" + imsId.substring(0, 12);
        // The user is written only to the data store, with no registration call, yet the status
        // call below reports it as registered.
        addPasscodeUser(imsId, enterpriseId);

        SoftKeyRegistration reg = (SoftKeyRegistration) soapClient.getImsService("SoftKeyRegistration");
        assertEquals(ResultCode.USER_IS_REGISTERED, reg.getRegistrationStatus(enterpriseId));
        assertEquals(ResultCode.USER_NOT_REGISTERED, reg.getRegistrationStatus("IT\\nobody"));

        NonCertAuthentication auth = (NonCertAuthentication) soapClient.getImsService("NonCertAuthentication");
        // Element 0 is the session id that Synchronization and UserActivityLog use below.
        String sessionId = auth.loginByPassCode(enterpriseId, PASSCODE).getResultStringArray()[0];

        Synchronization sync = (Synchronization) soapClient.getImsService("Synchronization");
        // A user with no accounts gets ENTRY_NOT_FOUND rather than an empty array.
        assertEquals(ResultCode.ENTRY_NOT_FOUND, sync.getAllAccountInfos(sessionId).getResultCode());

        // The service id takes the first 8 characters of the identity GUID, so it is new on each
        // run.
        String authId = "auth-" + imsId.substring(0, 8);
        // Transaction 1 defines the authenticator with its display name and account template.
        // Transaction 2 stores account data that points to that authenticator through auth_id,
        // with a user id, a password value and its transformation. The two ids must be equal for
        // the account to resolve.
        String xml = "<xmldata><transaction id=\"1\">"
            + "<authenticator creation_timestamp=\"20050718T083925Z\" entity_id=\"scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8\""
            + " entity_type=\"scp_ims\" is_deleted=\"0\"><storage_template_id_value_pair><id>" + authId + "</id>"
            + "<value><disp_name>IT Service</disp_name><description/><account_data_template_id>adt_ciuser_cspwd</account_data_template_id></value>"
            + "</storage_template_id_value_pair></authenticator></transaction><transaction id=\"2\">"
            + "<account_data creation_timestamp=\"20050718T083925Z\" entity_id=\"scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8\""
            + " entity_type=\"scp_user\" is_deleted=\"0\"><storage_template_adt_ciuser><adt_id>adt_ciuser_cspwd</adt_id>"
            + "<auth_id>" + authId + "</auth_id><aditi_ciuser transformation=\"\">bob</aditi_ciuser>"
            + "<aditi_cspwd transformation=\"Rijndael/CBC/PKCS7Padding/128/128\">ENC==</aditi_cspwd>"
            + "</storage_template_adt_ciuser></account_data></transaction></xmldata>";
        ResultMessage set = sync.setAttributes(sessionId, xml);
        assertEquals(0, set.getResultCode());
        // The result string carries a code for each transaction, and transaction 2 must report 0.
        assertTrue(set.getResultString(), set.getResultString().indexOf("<transaction id=\"2\">0</transaction>") >= 0);

        ResultArrayAccountInfo infos = sync.getPositiveAccountInfos(sessionId);
        assertEquals(0, infos.getResultCode());
        assertEquals(1, infos.getAccInfos().length);
        AccountInfo account = infos.getAccInfos()[0];
        // The account's class name is the service id, and its display name comes from transaction
        // 1.
        assertEquals(authId, account.getClassName());
        assertEquals("IT Service", account.getAuthDisplayName());
        assertEquals("bob", account.getUserId());
        assertEquals("ENC==", account.getPassword());
        assertEquals("Rijndael/CBC/PKCS7Padding/128/128", account.getTransformation());

        // the activity log row of the user
        UserActivityLog activityLog = (UserActivityLog) soapClient.getImsService("UserActivityLog");
        // The event code 0x42000004 is also the filter of the log query below, which ties this
        // call to the row found there.
        assertEquals(0, activityLog.log(sessionId, authId, enterpriseId, 0x42000004, 0, "IT activity",
                                        new dalvilor.util.Calendar().toSoap8601String()));
        assertEquals(ResultCode.INVALID_SESSION, activityLog.log("no-session", authId, enterpriseId, 0x42000004, 0, "x", ""));
        LogRdbDo logDo = (LogRdbDo) DoMgr.getInstance().getDo(LogDoType.LOG);
        try {
            // The window ends two seconds past now. Exactly one row shows that the invalid-session
            // call above wrote nothing.
            LogInfo[] rows = logDo.getUserActivity(imsId, new int[] {0x42000004}, start,
                                                   new Date(System.currentTimeMillis() + 2000));
            assertEquals(1, rows.length);
        } finally {
            // The log data object goes back to the pool even if the query or the assertion fails.
            DoMgr.getInstance().returnDo(logDo);
        }
    }

    /**
     * Through RegistrationManager over HTTPS: the wallet registers (IMS CA from
     * DownloadService.getTrustedCAs, SoftKeyRegistration.registerIdentity), logs in with the
     * certificate IMS issued it, and gets its encryption and provisioning key pairs certified
     * (CertAdmin); a second provisioning key pair is refused.
     */
    public void testRegistrationAndKeyPairCertificates() throws Exception {
        HttpsConnectorIT.connect("/ims/").disconnect();
        RegistrationManager manager = new RegistrationManager(
                "https://localhost:" + System.getProperty("tomcat.https.port") + "/ims/services/");
        // The steps run in registration order: account, session, CSK, then the key pairs.
        manager.createImsAccount();
        manager.loginToIms();
        assertTrue(manager.hasImsSession());
        manager.generateCsk();
        manager.createEncryptionKeyPair();
        manager.createProvisioningKeyPair();
        try {
            manager.createProvisioningKeyPair();
            fail("second provisioning key pair");
        } catch (Exception e) {
            // The exception message must contain PROV_CERT_ALREADY_EXISTS as lower-case hex text,
            // somewhere after its first character.
            assertTrue(e.getMessage(), e.getMessage().indexOf(Integer.toHexString(ResultCode.PROV_CERT_ALREADY_EXISTS)) > 0);
        }
        // cleanUp is not reached if an earlier assertion fails.
        manager.cleanUp();
    }

    /** A user with a password authenticator whose CSK opens with PASSCODE (role User). */
    private void addPasscodeUser(String imsId, String enterpriseId) throws Exception {
        String pwdSoci = SociIdGenerator.generatePasswordAuthenticator();
        ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
        try {
            // Unlike SelfHelpIT.addUser, the role id 1 is passed directly instead of being looked
            // up.
            imsIdDo.addImsIdentity(imsId, 1, pwdSoci, null);
            imsIdDo.addImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN, enterpriseId, true);
            // The generated CSK itself is not kept; only its encryption under PASSCODE is stored,
            // which is all a passcode login needs.
            imsIdDo.addSidAttribute(pwdSoci, AttributeName.CSK, CskUtil.encryptCsk(CskUtil.generateCsk(), PASSCODE), false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }
}

/*
 * Runs the non-certificate logins of the running /ims through the NonCertAuthentication SOAP stub
 * against an identity stored directly with ImsIdRdbDo. setUp gives each test its own GUID-based
 * identity with a password authenticator whose CSK is encrypted with PASSCODE, so the tests share
 * no user state. The helpers borrow a Do from DoMgr for each read or write and return it in
 * finally. Tests read back the failure counter and the signed IMSLOGUserService rows of that
 * identity to check what the server recorded.
 */
package dalvilor.ims.service;

import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub;
import dalvilor.clt.soap.proxy.NonCertAuthentication;
import dalvilor.clt.soap.proxy.SelfAdmin;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.auth.biometrics.crypto.BiometricCrypt;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.log.LogDoType;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.LogInfo;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.util.Base64;
import dalvilor.util.Calendar;
import dalvilor.util.GuidGen;
import dalvilor.util.SociIdGenerator;
import dalvilor.util.config.ConfiguratorManager;

import java.sql.PreparedStatement;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import junit.framework.TestCase;

/**
 * The non-certificate logins (also fast-logon ticket and biometric template) of the
 * running /ims through the project's client
 * (SoapClient and its NonCertAuthentication stub), and the signed rows they leave in
 * IMSLOGUserService, read back through LogRdbDo.
 */
public class NonCertAuthenticationIT extends TestCase {

    /**
     * Taken from ims.serviceRoot when set; otherwise built from tomcat.http.port, falling back to
     * 18080 when that is unset too.
     */
    private static final String IMS_ROOT = System.getProperty("ims.serviceRoot",
            "http://127.0.0.1:" + System.getProperty("tomcat.http.port", "18080") + "/ims/services/");
    private static final String PASSCODE = "Pass-1234";

    /**
     * Static, so the wait for /ims and DoMgr.initialize run once per JVM rather than in every
     * setUp, although JUnit makes a new instance for each test.
     */
    private static boolean dataStoreReady = false;

    private NonCertAuthentication client;
    private String imsId;
    private String enterpriseId;
    private String cskPp;
    private Date start;

    protected void setUp() throws Exception {
        if (!dataStoreReady) {
            ServerInfoIT.waitForIms();
            DoMgr.initialize();
            dataStoreReady = true;
        }
        // Two seconds before now, so log rows the server writes right at the start of the test
        // still fall inside the range userServiceRows reads, whose upper end is likewise two
        // seconds after now.
        start = new Date(System.currentTimeMillis() - 2000);
        client = (NonCertAuthentication) new SoapClient(IMS_ROOT).getImsService("NonCertAuthentication");

        // a user with a password authenticator whose CSK opens with PASSCODE
        imsId = GuidGen.getGuid();
        // IT\ plus the first 12 characters of the GUID gives each test a distinct enterprise
        // login.
        enterpriseId = "IT\\" + imsId.substring(0, 12);
        String pwdSoci = SociIdGenerator.generatePasswordAuthenticator();
        // cskPp is what the server must hand back as the second result string of a passcode or
        // access-code login.
        cskPp = CskUtil.encryptCsk(CskUtil.generateCsk(), PASSCODE);
        ImsIdRdbDo imsIdDo = imsIdDo();
        try {
            imsIdDo.addImsIdentity(imsId, userRole(imsIdDo), pwdSoci, null);
            imsIdDo.addImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN, enterpriseId, true);
            // The CSK belongs to the password authenticator, not to the identity, hence
            // addSidAttribute on pwdSoci.
            imsIdDo.addSidAttribute(pwdSoci, AttributeName.CSK, cskPp, false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    public void testPasscodeLoginGivesSessionAndCskThenTerminateEndsIt() throws Exception {
        // Result strings: index 0 is the session ID, index 1 the encrypted CSK as stored in setUp.
        ResultArrayMessage result = client.loginByPassCode(enterpriseId, PASSCODE);
        assertEquals(0, result.getResultCode());
        String sessionId = result.getResultStringArray()[0];
        assertNotNull(sessionId);
        assertEquals(cskPp, result.getResultStringArray()[1]);

        assertEquals(0, client.terminateSession(sessionId));
        // The second terminate shows that the first one really ended the session.
        assertEquals(ResultCode.INVALID_SESSION, client.terminateSession(sessionId));

        // the login left its signed row
        LogInfo[] rows = userServiceRows(EventCode.LOGIN_BY_PASSCODE, start);
        // Exactly one row since start, because the identity was made in this test's setUp and
        // logged in once.
        assertEquals(1, rows.length);
        assertEquals(0, rows[0].getResultCode());
        assertEquals(enterpriseId, rows[0].getEnterpriseId());
        assertTrue(rows[0].getLogHash().length() > 0);
    }

    public void testWrongPasscodeIsRefusedAndCountedUntilALoginSucceeds() throws Exception {
        ResultArrayMessage result = client.loginByPassCode(enterpriseId, "wrong");
        assertEquals(ResultCode.INVALID_PASSCODE_LOGIN, result.getResultCode());
        // The counter is a string attribute of the identity; the first failure sets it to 1.
        assertEquals("1", failCount());
        // An unknown enterprise ID gets the same code as a wrong passcode and leaves this
        // identity's counter alone.
        assertEquals(ResultCode.INVALID_PASSCODE_LOGIN, client.loginByPassCode("IT\\nobody", PASSCODE).getResultCode());

        assertEquals(0, client.loginByPassCode(enterpriseId, PASSCODE).getResultCode());
        // A successful login resets the counter to 0 rather than removing the attribute.
        assertEquals("0", failCount());

        // each attempt has its own signed row (read without a start date)
        LogInfo[] rows = userServiceRows(EventCode.LOGIN_BY_PASSCODE, null);
        // Two rows, not three, because the unknown-user attempt is not logged under this identity;
        // rows[0] is the older, failed attempt, and the two signatures differ.
        assertEquals(2, rows.length);
        assertEquals(ResultCode.INVALID_PASSCODE_LOGIN, rows[0].getResultCode());
        assertFalse(rows[0].getLogHash().equals(rows[1].getLogHash()));
    }

    public void testAccessCodeLoginNeedsTheUsersCode() throws Exception {
        // The access code, AC- plus the first six GUID characters, is stored as a non-unique
        // identity attribute before the login uses it.
        setImsAttribute(AttributeName.ACCESS_CODE, "AC-" + imsId.substring(0, 6));
        // the server takes (enterpriseId, accessCode, passcode, accessType) by position
        ResultArrayMessage result = client.loginByAccessCode(enterpriseId, "AC-" + imsId.substring(0, 6), PASSCODE, null);
        assertEquals(0, result.getResultCode());
        assertEquals(cskPp, result.getResultStringArray()[1]);

        result = client.loginByAccessCode(enterpriseId, "AC-other", PASSCODE, null);
        assertEquals(ResultCode.INVALID_LOGIN_BAD_ACCESS_CODE, result.getResultCode());
        // A bad access code counts as a failed attempt just as a wrong passcode does.
        assertEquals("1", failCount());
    }

    public void testAuthorizationCodeLogins() throws Exception {
        String code = "AUTH-" + imsId.substring(0, 8);
        // A separate V2 authorization-code authenticator is bound to the identity and carries the
        // code as its attribute.
        String authSoci = SociIdGenerator.generateV2AuthCodeSociId();
        ImsIdRdbDo imsIdDo = imsIdDo();
        try {
            imsIdDo.bindSidToImsIdentity(imsId, authSoci, null);
            imsIdDo.addSidAttribute(authSoci, AttributeName.AUTHORIZATION_CODE, code, false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }

        // Here the code alone identifies the user.
        ResultArrayMessage result = client.loginByAuthorizationCode(code);
        assertEquals(0, result.getResultCode());
        assertNotNull(result.getResultStringArray()[0]);

        // by the user's unique attribute and the code: (attribute name, value, code) by position
        assertEquals(0, client.loginByAuthCode(AttributeName.ENTERPRISE_LOGIN, enterpriseId, code).getResultCode());
        // An unknown code fails with the general INVALID_LOGIN.
        assertEquals(ResultCode.INVALID_LOGIN, client.loginByAuthorizationCode("AUTH-unknown").getResultCode());
    }

    public void testEnterprisePasswordIsVerifiedByTheDirectory() throws Exception {
        // for this test the user's enterprise ID is alice of the directory stand-in (adsi-directory.ldif)
        String aliceId = "corp.example.com\\alice";
        // The enterprise login is replaced by alice's directory name; finally puts the test's own
        // ID back so alice's name does not stay on this identity.
        setEnterpriseLogin(aliceId);
        try {
            ResultArrayMessage result = client.loginByEnterprisePassword(AttributeName.ENTERPRISE_LOGIN, aliceId, "Alice-1");
            assertEquals(0, result.getResultCode());
            assertNotNull(result.getResultStringArray()[0]);

            // A wrong directory password through the bind login gives INVALID_USER.
            assertEquals(ResultCode.INVALID_USER, client.loginByBindAccount(null, aliceId, "wrong").getResultCode());
            // bind logins do not count failures
            assertNull(failCount());
        } finally {
            setEnterpriseLogin(enterpriseId);
        }
    }

    public void testBindingToTheEnterpriseAccountThenLoginsByIt() throws Exception {
        SoapClient soapClient = new SoapClient(IMS_ROOT);
        NonCertAuthentication auth = (NonCertAuthentication) soapClient.getImsService("NonCertAuthentication");
        // The passcode login yields the ims session ID, which is the first argument of every
        // SelfAdmin call below.
        String imsSessionId = auth.loginByPassCode(enterpriseId, PASSCODE).getResultStringArray()[0];
        // SelfAdmin is reached with the SOAP session of the stub that made the login, a different
        // value from imsSessionId.
        SelfAdmin selfAdmin = (SelfAdmin) soapClient.getImsService("SelfAdmin",
                ((DalvilorImsServiceNonCertAuthenticationSoapBindingStub) auth).getSessionId());
        // A wrong password for the enterprise account is refused before anything is bound.
        assertEquals(ResultCode.INVALID_LOGIN, selfAdmin.verifyEnterpriseAccount(imsSessionId, "CORP\\alice", "wrong"));
        // the account as RegistrationManager.constructUserAccountInfo gives it
        NameValue[] account = new NameValue[] {nv("username", "alice"), nv("password", "Alice-1"),
                nv("domain", "CORP"), nv("service", "ActiveDirectory"), nv("serviceType", "EDIR")};
        try {
            assertEquals(0, selfAdmin.bindApplicationToEntAccount(imsSessionId, account).getResultCode());
            // The stored enterprise ID uses corp.example.com, although the account gave the domain
            // as CORP.
            assertEquals("corp.example.com\\alice", EnterpriseAccountService.getEnterpriseId(imsId));
            NameValue[] bound = selfAdmin.getEntAccount(imsSessionId).getNvArr();
            // Index 2 of the returned array holds the service name.
            assertEquals("ActiveDirectory", bound[2].getValue());

            assertEquals(0, client.loginByBindEntAccount(account).getResultCode());
            // The same array is reused with its password entry, index 1, replaced by the passcode
            // for the passcode login by enterprise account.
            account[1].setValue(PASSCODE);
            assertEquals(0, client.loginByPassCodeUsingEntAccount(account).getResultCode());
        } finally {
            setEnterpriseLogin(enterpriseId);
        }
    }

    public void testFastLogonTicketOfAUserWithoutEnterpriseId() throws Exception {
        // The owner's primary authenticator is a cached wallet, and the owner gets no
        // ENTERPRISE_LOGIN attribute.
        String wallet = SociIdGenerator.generateCachedWalletId();
        String rfid = SociIdGenerator.generateRFIDAuthenticator();
        String owner = GuidGen.getGuid();
        ImsIdRdbDo imsIdDo = imsIdDo();
        try {
            imsIdDo.addImsIdentity(owner, userRole(imsIdDo), wallet, null);
            imsIdDo.bindSidToImsIdentity(owner, rfid, null);
            // The ticket is a timestamp one minute in the past, written in Calendar's SOAP 8601
            // form.
            imsIdDo.addSidAttribute(rfid, AttributeName.FAST_LOGON_TICKET,
                    new Calendar(new Date(System.currentTimeMillis() - 60000L)).toSoap8601String(), false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        // Result 0: the ticket on the RFID authenticator is accepted for the wallet bound to the
        // same owner.
        assertEquals(0, client.checkFastLogonTicket(wallet, rfid));
    }

    public void testBiometricLoginMatchesTheEnrolledTemplate() throws Exception {
        // the key that the server made at its first start
        ConfiguratorManager.getInstance().reload();
        byte[] key = Base64.decode(ConfiguratorManager.getInstance().getConfigKeyValue(BiometricCrypt.KEY_CONFIG_KEY));
        // A fingerprint authenticator ID made of a fixed prefix, the upper-case GUID and
        // DELHI_SOCI_ID_SUFFIX.
        String fingerprint = "005010000-" + GuidGen.getGuid().toUpperCase() + SociIdGenerator.DELHI_SOCI_ID_SUFFIX;
        ImsIdRdbDo imsIdDo = imsIdDo();
        try {
            imsIdDo.bindSidToImsIdentity(imsId, fingerprint, null);
            // A mode 1 template enrolls the features ridges-1 on the fingerprint authenticator.
            imsIdDo.addSidAttribute(fingerprint, AttributeName.FINGER_PRINT_SIGNATURE, biometricTemplate(key, 1, "ridges-1"), false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        // A mode 2 template with the same features logs in; one with other features is refused
        // with INVALID_BIO_LOGIN.
        assertEquals(0, client.loginByBiometricTemplate(AttributeName.ENTERPRISE_LOGIN, enterpriseId,
                biometricTemplate(key, 2, "ridges-1")).getResultCode());
        assertEquals(ResultCode.INVALID_BIO_LOGIN, client.loginByBiometricTemplate(AttributeName.ENTERPRISE_LOGIN,
                enterpriseId, biometricTemplate(key, 2, "ridges-2")).getResultCode());
    }

    // ------------------------------------------------------------------

    /** A fingerprint template of the mode (1 enrollment, 2 verification), encrypted as clients send it. */
    private static String biometricTemplate(byte[] key, int mode, String features) throws Exception {
        // The decoded configuration value sets the AES key size, so its length must be 16, 24 or
        // 32 bytes or init throws.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.encodeBytes(cipher.doFinal(("<BiometricTemplate mode=\"" + mode
                + "\" authType=\"SOCI_TYPE_FINGERPRINT\"><Features>" + features + "</Features></BiometricTemplate>").getBytes("UTF-8")));
    }

    private ImsIdRdbDo imsIdDo() throws Exception {
        return (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
    }

    /** A role for the user (sessions need one); a role "User" is made when there is none. */
    private int userRole(ImsIdRdbDo imsIdDo) throws Exception {
        try {
            // Uses the ID of the first role returned; its string value must parse as an int.
            return Integer.parseInt(imsIdDo.getAllRoles()[0].getStringValue());
        } catch (ImsException e) {
            // Only an empty role table is tolerated; any other error code fails the assertion.
            assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
        }
        // The schema name is prefixed to IMSRole exactly as returned, so it must already end with
        // any separator it needs. The connection stays with the Do, and only the statement is
        // closed here.
        PreparedStatement insert = imsIdDo.getConnection().prepareStatement(
                "INSERT INTO " + imsIdDo.getSchemaName() + "IMSRole (roleID, roleDescription) VALUES (?, ?)");
        try {
            insert.setInt(1, 1);
            insert.setString(2, "User");
            insert.executeUpdate();
        } finally {
            insert.close();
        }
        // Returns the ID that was just inserted.
        return 1;
    }

    private static NameValue nv(String name, String value) {
        NameValue nv = new NameValue();
        nv.setName(name);
        nv.setValue(value);
        return nv;
    }

    private void setEnterpriseLogin(String value) throws Exception {
        ImsIdRdbDo imsIdDo = imsIdDo();
        try {
            // The last argument is true, as in setUp's addImsAttribute of the enterprise login,
            // while setImsAttribute below passes false.
            imsIdDo.setImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN, value, true);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    private void setImsAttribute(String name, String value) throws Exception {
        ImsIdRdbDo imsIdDo = imsIdDo();
        try {
            imsIdDo.setImsAttribute(imsId, name, value, false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    private String failCount() throws Exception {
        ImsIdRdbDo imsIdDo = imsIdDo();
        try {
            // Returns the counter as stored, or null when the identity has no such attribute.
            return imsIdDo.getImsAttribute(imsId, AttributeName.NON_CERT_AUTH_FAIL_COUNT);
        } catch (ImsException e) {
            // ENTRY_NOT_FOUND is the only error turned into null; any other code fails the
            // assertion.
            assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
            return null;
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    private LogInfo[] userServiceRows(int eventCode, Date from) throws Exception {
        LogRdbDo logDo = (LogRdbDo) DoMgr.getInstance().getDo(LogDoType.LOG);
        try {
            // Reads rows for a single event code; a null from leaves the lower end open, as the
            // wrong-passcode test uses it.
            return logDo.getUserService(imsId, new int[] {eventCode}, from, new Date(System.currentTimeMillis() + 2000));
        } finally {
            DoMgr.getInstance().returnDo(logDo);
        }
    }
}

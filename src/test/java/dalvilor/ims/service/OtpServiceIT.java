/*
 * Exercises OtpService of the running /ims in two ways. The portal's SelfServiceManager reaches
 * the user by passcode, then has OTPs mailed and verified and works an OATH seed. The OtpService
 * SOAP stub checks the provider password, passcode and lock-out rules. setUp makes a fresh
 * identity per test with a passcode, a mail address and an OTP account on AccessAnywhere, creating
 * the account while a temporary authentication policy is in place. The mail test starts a
 * GreenMail SMTP server on the configured port, and OATH values are computed locally as HOTP.
 */
package dalvilor.ims.service;

import com.eatthepath.otp.HmacOneTimePasswordGenerator;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import dalvilor.accessanywhere.SelfServiceManager;
import dalvilor.client.SoapClient;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountdata.OtpAccountDataManager;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.util.GuidGen;
import dalvilor.util.SociIdGenerator;
import dalvilor.util.config.ConfiguratorManager;

import java.util.Properties;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

import junit.framework.TestCase;

/**
 * OTP against the running /ims (OtpService): the portal's SelfServiceManager lists the mail
 * connector, has a one-time password mailed to the user (a GreenMail server on the SMTP port of
 * ims.xml) and verifies it, makes an OATH seed and verifies and synchronizes OTPs of it; the rules
 * of the provider password, the passcode and the lock-out through the project's client.
 */
public class OtpServiceIT extends TestCase {

    private static final String IMS_ROOT = System.getProperty("ims.serviceRoot",
            "http://127.0.0.1:" + System.getProperty("tomcat.http.port", "18080") + "/ims/services/");
    private static final String PASSCODE = "Pass-1234";
    /**
     * The application identifier as XML, naming AccessAnywhere by appName; every stub call passes
     * it.
     */
    private static final String APP_ID = "<appIdValue>AccessAnywhere</appIdValue><appIdType>appName</appIdType>";

    private String imsId;
    private String login;

    protected void setUp() throws Exception {
        ServerInfoIT.waitForIms();
        DoMgr.initialize();
        // The portal code's configuration file, set before any SelfServiceManager is made in the
        // tests.
        System.setProperty("accessAnywhere.configFile", "config/accessAnywhere.properties");
        // a user with a passcode, a mail address and an OTP account on AccessAnywhere
        imsId = GuidGen.getGuid();
        login = "otp" + imsId.substring(0, 8).toLowerCase();
        ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
        try {
            String pwdSoci = SociIdGenerator.generatePasswordAuthenticator();
            // Role ID 1 is used directly, so a role with that ID must already exist.
            imsIdDo.addImsIdentity(imsId, 1, pwdSoci, null);
            imsIdDo.addImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN, "IT\\" + login, true);
            // The mailed OTP goes to this emailAddress attribute, which GreenMail receives at
            // localhost.
            imsIdDo.addImsAttribute(imsId, "emailAddress", login + "@localhost", false);
            imsIdDo.addSidAttribute(pwdSoci, AttributeName.CSK, CskUtil.encryptCsk(CskUtil.generateCsk(), PASSCODE), false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        // MAC and OATH (1|16|128) for AccessAnywhere while the OTP account is made
        Properties keys = new Properties();
        keys.put("id", "pid_auth_authentication_option");
        keys.put("eiid_auth", "AccessAnywhere");
        // 145 is 1 + 16 + 128, the MAC and OATH options named above. The policy is deleted in
        // finally once the account exists, so it affects only the account creation.
        PolicyInstanceManager.setPolicyWithoutAccessControl("scp_ims", "ims", keys, "145");
        try {
            OtpAccountDataManager.createOtpAccount(imsId, "AccessAnywhere", login, "ACTIVE");
        } finally {
            PolicyInstanceManager.deletePolicyWithoutAccessControl("scp_ims", "ims", keys);
        }
    }

    public void testPortalOtpByMailAndOathSeed() throws Exception {
        // GreenMail listens on the SMTP port /ims is configured to send to; it is started before
        // the request and stopped in finally.
        int port = Integer.parseInt(ConfiguratorManager.getInstance().getConfigKeyValue("dalvilor.mail.smtp.port"));
        GreenMail smtp = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            SelfServiceManager manager = new SelfServiceManager(IMS_ROOT);
            // The later calls name no user, so they rely on the state this passcode check leaves
            // in the manager.
            assertEquals(0, manager.verifyPasscode("IT\\" + login, PASSCODE));
            assertEquals("emailAddress", manager.getAllMessagingConnectors()[0].getValue());
            assertEquals("Email", manager.getEmailConnector());

            assertEquals(0, manager.requestOtp("Email", PASSCODE).getResultCode());
            // Waits up to 10 seconds for one message.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            String body = GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).trim();
            assertTrue(body, body.startsWith("Your Mobile ActiveCode is "));
            assertEquals(login + "@localhost", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
            // The OTP is taken as the last six characters of the body; a body ending in 123456
            // gives 123456.
            String otp = body.substring(body.length() - 6);
            // A wrong value fails, the right one succeeds once, and the same value then fails on
            // reuse.
            assertEquals(ResultCode.OTP_MISMATCH_OTP, manager.verifyOtp("x" + otp));
            assertEquals(ResultCode.OTP_SUCCESS, manager.verifyOtp(otp));
            assertEquals(ResultCode.OTP_MISMATCH_OTP, manager.verifyOtp(otp));

            // an OATH seed: its OTPs count on, and a token far ahead is synchronized
            String seed = manager.getOathSeed();
            // Asking twice returns the same seed, so the seed is kept rather than regenerated.
            assertEquals(seed, manager.getOathSeed());
            assertEquals(ResultCode.OTP_SUCCESS, manager.verifyOtp(hotp(seed, 0)));
            // Counter 0 was accepted, but a value 40 steps ahead is not. After syncing with the
            // consecutive values at 40 and 41, the value at 42 is accepted.
            assertEquals(ResultCode.OTP_MISMATCH_OTP, manager.verifyOtp(hotp(seed, 40)));
            assertEquals(0, manager.synchronizeOathSeeds(manager.getOtpSociSerialNumbers()[0].getValue(), new String[] {hotp(seed, 40), hotp(seed, 41)}));
            assertEquals(ResultCode.OTP_SUCCESS, manager.verifyOtp(hotp(seed, 42)));
        } finally {
            smtp.stop();
        }
    }

    /**
     * A wrong provider password or passcode is refused; the account locks at the limit (5 failed
     * attempts) and then refuses a right OTP too.
     */
    public void testProviderPasswordPasscodeAndLockOut() throws Exception {
        // an OATH token with the secret of RFC 4226's test vectors
        String sociId = SociIdGenerator.generateOathTokenKeyId();
        ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
        try {
            imsIdDo.bindSidToImsIdentity(imsId, sociId, null);
            imsIdDo.addSidAttribute(sociId, AttributeName.OATH_SECRET_KEY, "3132333435363738393031323334353637383930", false);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        dalvilor.clt.soap.proxy.OtpService otpService =
            (dalvilor.clt.soap.proxy.OtpService) new SoapClient(IMS_ROOT).getOtpService("OtpService");
        // The first argument is the provider password; with a wrong one the call returns
        // OTP_ILLEGAL_CLIENT_PASSWORD, although 755224 is accepted later with otp-access.
        assertEquals(ResultCode.OTP_ILLEGAL_CLIENT_PASSWORD, otpService.verifyOtp("wrong", APP_ID, login, "", "755224"));
        assertEquals(ResultCode.OTP_ILLEGAL_PASSCODE, otpService.requestOtpWithPasscode("otp-access", APP_ID, login,
            "wrong", true, "Email", "<message><subject>s</subject><body>{0}</body></message>").getResultCode());
        // This success does not count toward the limit. The four mismatches of the loop plus the
        // fifth on the next line make the five failures that lock the account.
        assertEquals(ResultCode.OTP_SUCCESS, otpService.verifyOtp("otp-access", APP_ID, login, "", "755224"));
        for (int i = 1; i < 5; i++) {
            assertEquals(ResultCode.OTP_MISMATCH_OTP, otpService.verifyOtp("otp-access", APP_ID, login, "", "000000"));
        }
        assertEquals(ResultCode.OTP_ACCT_FIRST_LOCKED, otpService.verifyOtp("otp-access", APP_ID, login, "", "000000"));
        // After the first lock, a further attempt returns OTP_ACCT_LOCKOUT rather than the
        // first-lock code.
        assertEquals(ResultCode.OTP_ACCT_LOCKOUT, otpService.verifyOtp("otp-access", APP_ID, login, "", "287082"));
    }

    /**
     * Decodes the hex seed into an HmacSHA1 key and returns the HOTP for the counter at the
     * library's default length. hotp(seed, 0) is the first value the server accepts for a new
     * seed.
     */
    private static String hotp(String hexSeed, long counter) throws Exception {
        return new HmacOneTimePasswordGenerator().generateOneTimePasswordString(
            new SecretKeySpec(Hex.decodeHex(hexSeed.toCharArray()), "HmacSHA1"), counter);
    }
}

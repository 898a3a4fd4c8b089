/*
 * Runs AccessAnywhere's SecretQuestionManager, SelfServiceManager and SystemPolicyResolutionHelper
 * against the /ims web service on the Tomcat HTTPS port. DoMgr runs in this JVM so system policies
 * can be stored directly. The first test creates a user, logs in over SOAP and registers two
 * secret questions. It then self-resets the password with answers in another case and padded with
 * spaces: this fails while the verification option is 2 and succeeds under the default. The second
 * test checks the exception messages for a mismatch, policy breaks and a short secret answer.
 */
package dalvilor.ims.service;

import dalvilor.accessanywhere.SecretQuestionManager;
import dalvilor.accessanywhere.SelfServiceManager;
import dalvilor.accessanywhere.SystemPolicyResolutionHelper;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub;
import dalvilor.clt.soap.proxy.NonCertAuthentication;
import dalvilor.data.DoMgr;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;

import junit.framework.TestCase;

/**
 * Through AccessAnywhere's manager classes, calling the running /ims over HTTPS SOAP
 * as /aany does: a self reset with the answers typed in another case, and the password and
 * secret-answer rules with the texts of the aanywhereDisplayStrings bundle.
 */
public class AanySelfHelpIT extends TestCase {

    /**
     * The port comes from tomcat.https.port, or 18443 when that property is unset.
     */
    private static final String IMS_URL = "https://localhost:"
            + System.getProperty("tomcat.https.port", "18443") + "/ims/services/";

    protected void setUp() throws Exception {
        // Waits until /ims answers before any SOAP call; DoMgr is then started for the policy
        // writes.
        ServerInfoIT.waitForIms();
        DoMgr.initialize();
    }

    public void testAnswersInAnotherCaseOnlyWhereSecretsAreCaseInsensitive() throws Exception {
        byte[] csk = CskUtil.generateCsk();
        String enterpriseId = SelfHelpIT.addUser(csk, "Pass-1234");
        SoapClient soapClient = new SoapClient(IMS_URL);
        NonCertAuthentication auth = (NonCertAuthentication) soapClient.getImsService("NonCertAuthentication");
        // The first string of the login result is the IMS session id, which the secret-question
        // manager needs along with the stub's SOAP session id.
        String imsSessionId = auth.loginByPassCode(enterpriseId, "Pass-1234").getResultStringArray()[0];
        SecretQuestionManager secrets = new SecretQuestionManager(soapClient, imsSessionId,
                ((DalvilorImsServiceNonCertAuthenticationSoapBindingStub) auth).getSessionId());
        // The questions are registered with the same csk that created the user.
        secrets.createSecretQuestionAuthenticator("First pet?", "Rex", csk);
        secrets.createSecretQuestionAuthenticator("Home town?", "Springfield", csk);

        SelfServiceManager manager = new SelfServiceManager(IMS_URL);
        String[] questions = new String[] {"First pet?", "Home town?"};
        // These differ from the stored answers only in case and in the spaces around them.
        String[] answers = new String[] {"rEX", " SPRINGFIELD "};
        PolicyInstanceManager.setSystemPolicyWithoutAccessControl("pid_secret_verification_option", "2");
        try {
            // With the option at 2, the altered answers are rejected with WRONG_SECRET_ANSWER.
            assertEquals(ResultCode.WRONG_SECRET_ANSWER,
                    manager.selfResetDalvilorPassword(enterpriseId, "Next-5678", questions, answers).getResultCode());
        } finally {
            PolicyInstanceManager.deleteSystemPolicyWithoutAccessControl("pid_secret_verification_option");
        }
        // the policy's default, 1: case-insensitive
        assertEquals(0, manager.selfResetDalvilorPassword(enterpriseId, "Next-5678", questions, answers).getResultCode());
        // Logging in with the new password shows the reset changed it.
        assertEquals(0, auth.loginByPassCode(enterpriseId, "Next-5678").getResultCode());
    }

    public void testBrokenRulesFailWithTheDisplayStrings() throws Exception {
        SystemPolicyResolutionHelper helper = new SystemPolicyResolutionHelper(IMS_URL);
        String pwdPolicy = "The password does not satisfy the password policy:";
        // Each message is the display string; for a policy break, the id of the broken policy is
        // appended after the colon.
        assertPasswordFails(helper, "Abcdefgh12", "Abcdefgh21", "The two passwords do not match.");
        assertPasswordFails(helper, "Abc12", "Abc12", pwdPolicy + "pid_enc_pwd_min_length");
        PolicyInstanceManager.setSystemPolicyWithoutAccessControl("pid_enc_pwd_min_numerics_length", "2");
        try {
            // With a minimum of two numerics, one digit fails and two pass.
            assertPasswordFails(helper, "Abcdefgh1", "Abcdefgh1", pwdPolicy + "pid_enc_pwd_min_numerics_length");
            helper.validateDalvilorPassword("Abcdefgh12", "Abcdefgh12");
        } finally {
            PolicyInstanceManager.deleteSystemPolicyWithoutAccessControl("pid_enc_pwd_min_numerics_length");
        }
        try {
            // The padded two-letter answer fails the minimum answer length, and the message names
            // that policy.
            helper.validateSecretAnswer(" ab ");
            fail("too short an answer passed");
        } catch (Exception e) {
            assertEquals("The secret answer does not satisfy the secret answer policy:pid_secret_answer_min_length",
                    e.getMessage());
        }
    }

    private static void assertPasswordFails(SystemPolicyResolutionHelper helper, String password,
            String confirmPassword, String message) {
        try {
            helper.validateDalvilorPassword(password, confirmPassword);
            // fail throws AssertionFailedError, an Error, so it escapes the catch of Exception
            // below and the test fails when the password passes.
            fail(password + " passed");
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }
}

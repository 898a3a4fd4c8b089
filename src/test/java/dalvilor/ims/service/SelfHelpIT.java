/*
 * Drives a full self-help password reset against a running server. A user is written straight into
 * the data store with a password authenticator whose CSK is encrypted under a known passcode. A
 * passcode login then yields two ids: the IMS session id and the HTTP session id. SelfAdmin and
 * the secret-question manager need both ids, while SelfHelpService calls carry only the enterprise
 * id. Bad answer sets are tried before the good one, and afterwards the old passcode must fail and
 * the new one must work.
 */
package dalvilor.ims.service;

import dalvilor.accessanywhere.SecretQuestionManager;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub;
import dalvilor.clt.soap.proxy.NonCertAuthentication;
import dalvilor.clt.soap.proxy.SelfAdmin;
import dalvilor.clt.soap.proxy.SelfHelpService;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.util.GuidGen;
import dalvilor.util.SociIdGenerator;

import java.util.Arrays;
import java.util.HashSet;

import junit.framework.TestCase;

/**
 * Against the running /ims through the project's client: after a passcode login the user
 * keeps identity attributes and adds secret questions (SecretQuestionManager over SelfAdmin), then
 * resets his Dalvilor password with the answers (SelfHelpService) and logs in with the new one.
 */
public class SelfHelpIT extends TestCase {

    private static final String IMS_ROOT = System.getProperty("ims.serviceRoot",
            "http://127.0.0.1:" + System.getProperty("tomcat.http.port", "18080") + "/ims/services/");
    private static final String PASSCODE = "Pass-1234";
    private static final String NEW_PASSCODE = "Next-5678";

    public void testSecretsAddedInASessionResetThePassword() throws Exception {
        // The server must answer before any SOAP call, and DoMgr must be initialized before
        // addUser asks it for a data object.
        ServerInfoIT.waitForIms();
        DoMgr.initialize();

        // One CSK is encrypted under the passcode in addUser and also passed to each
        // secret-question authenticator, so all three authenticators wrap the same key.
        byte[] csk = CskUtil.generateCsk();
        String enterpriseId = addUser(csk, PASSCODE);

        SoapClient soapClient = new SoapClient(IMS_ROOT);
        NonCertAuthentication auth = (NonCertAuthentication) soapClient.getImsService("NonCertAuthentication");
        // Element 0 of the login result is taken as the IMS session id; a failed login makes this
        // line throw rather than fail an assertion.
        String imsSessionId = auth.loginByPassCode(enterpriseId, PASSCODE).getResultStringArray()[0];
        // The HTTP session id is read from the stub after the login, so the SelfAdmin proxy below
        // joins the same server session.
        String httpSessionId = ((DalvilorImsServiceNonCertAuthenticationSoapBindingStub) auth).getSessionId();

        SelfAdmin selfAdmin = (SelfAdmin) soapClient.getImsService("SelfAdmin", httpSessionId);
        assertEquals(0, selfAdmin.setImsAttribute(imsSessionId, "userDataFormat", "Delhi"));
        assertEquals("Delhi", selfAdmin.getImsAttribute(imsSessionId, "userDataFormat").getResultString());
        // An unknown IMS session id is refused with INVALID_SESSION even though the HTTP session
        // behind the proxy is valid.
        assertEquals(ResultCode.INVALID_SESSION, selfAdmin.getImsAttribute("no-session", "userDataFormat").getResultCode());

        SecretQuestionManager secrets = new SecretQuestionManager(soapClient, imsSessionId, httpSessionId);
        secrets.createSecretQuestionAuthenticator("First pet?", "Rex", csk);
        secrets.createSecretQuestionAuthenticator("Home town?", "Springfield", csk);
        // Each added question shows up as a personal-secret authenticator of the session's user,
        // two in all.
        assertEquals(2, selfAdmin.getAuthenticators(imsSessionId, SociInfo.AUTH_TYPE_PERSONAL_SECRET).getNvArr().length);

        SelfHelpService selfHelp = (SelfHelpService) soapClient.getImsService("SelfHelpService");
        // Both sides are compared as sets because this test does not fix the order in which the
        // server lists the questions.
        assertEquals(new HashSet(Arrays.asList(new String[] {"First pet?", "Home town?"})),
                new HashSet(Arrays.asList(selfHelp.getSecretQuestions(enterpriseId).getResultStringArray())));
        // Two secrets are required and two are stored, so both questions must be answered
        // correctly.
        assertEquals(2, selfHelp.getNumberOfRequiredSecrets(enterpriseId).getIntValue());

        // a wrong answer, too few answers, then the right ones (answers are trimmed)
        assertEquals(ResultCode.WRONG_SECRET_ANSWER, selfHelp.resetDalvilorPassword(enterpriseId,
                answers("Rex", "Shelbyville"), NEW_PASSCODE).getResultCode());
        // Only the pet answer is sent, one answer against the two required.
        assertEquals(ResultCode.NOT_ENOUGH_SECRETS, selfHelp.resetDalvilorPassword(enterpriseId,
                new NameValue[] {answers("Rex", "")[0]}, NEW_PASSCODE).getResultCode());
        // Both answers are named for the pet question, and the duplicate still leaves too few
        // distinct secrets.
        NameValue[] samePet = answers("Rex", "Rex");
        samePet[1].setName("First pet?");
        assertEquals(ResultCode.NOT_ENOUGH_SECRETS, selfHelp.resetDalvilorPassword(enterpriseId,
                samePet, NEW_PASSCODE).getResultCode());
        // The spaces around the right pet answer do not stop it from matching.
        ResultArrayMessage reset = selfHelp.resetDalvilorPassword(enterpriseId,
                answers(" Rex ", "Springfield"), NEW_PASSCODE);
        assertEquals(0, reset.getResultCode());

        // Once the reset succeeds, the old passcode is refused and the new one is accepted.
        assertEquals(ResultCode.INVALID_PASSCODE_LOGIN, auth.loginByPassCode(enterpriseId, PASSCODE).getResultCode());
        assertEquals(0, auth.loginByPassCode(enterpriseId, NEW_PASSCODE).getResultCode());

        // the secrets are revoked one by one
        secrets.revokeExistingSecretQuestionAuthenticators();
        // After revocation the question list is empty rather than an error code.
        assertEquals(0, selfHelp.getSecretQuestions(enterpriseId).getResultStringArray().length);
    }

    /**
     * Each answer is keyed by its exact question text, and the value is the answer given for that
     * question.
     */
    private static NameValue[] answers(String pet, String town) {
        NameValue[] answers = new NameValue[] {new NameValue(), new NameValue()};
        answers[0].setName("First pet?");
        answers[0].setValue(pet);
        answers[1].setName("Home town?");
        answers[1].setValue(town);
        return answers;
    }

    /**
     * A new user with a role and a password authenticator whose CSK opens with the passcode.
     *
     * @return its enterprise ID
     */
    static String addUser(byte[] csk, String passcode) throws Exception {
        // The enterprise id is "IT\" plus the first 12 characters of a fresh GUID, so each run
        // logs in under a new name.
        String imsId = GuidGen.getGuid();
        String enterpriseId = "IT\\" + imsId.substring(0, 12);
        ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
        try {
            String pwdSoci = SociIdGenerator.generatePasswordAuthenticator();
            // The first role the data object lists is parsed as an integer role id; an empty role
            // list would throw here.
            imsIdDo.addImsIdentity(imsId, Integer.parseInt(imsIdDo.getAllRoles()[0].getStringValue()), pwdSoci, null);
            imsIdDo.addImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN, enterpriseId, true);
            // Storing the CSK encrypted under the passcode on the password authenticator is what
            // lets a passcode login open it.
            imsIdDo.addSidAttribute(pwdSoci, AttributeName.CSK, CskUtil.encryptCsk(csk, passcode), false);
        } finally {
            // The pooled data object is handed back even when one of the inserts throws.
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        return enterpriseId;
    }
}

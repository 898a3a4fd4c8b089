package dalvilor.ims.service;

import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayMessage;
import dalvilor.ims.result.ResultBooleanValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service for the self help of a user without a session: the self reset of the Dalvilor
 * password with the answers to his secret questions (the personal secret authenticators, whose
 * "CSK" attribute is the CSK encrypted with the trimmed answer), and with a session the canned
 * pages of the applications. Served as dalvilor.ims.service.SelfHelpService.
 */
public class SelfHelpService extends BaseSoapService {

    private static final String SECRET_QUESTION = "secretQuestion";

    private static final String CANNED_PAGE = "canned_page";

    private static Logger logger = Logger.getLogger(SelfHelpService.class.getName());

    public SelfHelpService() {
    }

    /**
     * @return code 0 and whether users may reset their Dalvilor password with their secrets
     */
    public ResultBooleanValue isResetEncPwdWithSecretsEnabled(String userId) {
        try {
            return new ResultBooleanValue(0, PolicyResolutionEngine.isResetEncPwdWithSecretsEnabled());
        } catch (ImsException e) {
            logFailure("isResetEncPwdWithSecretsEnabled", e);
            return new ResultBooleanValue(e.getErrorCode(), false);
        }
    }

    /**
     * @return code 0 and the number of secrets a user must answer to reset the password
     */
    public ResultIntegerValue getNumberOfRequiredSecrets(String userId) {
        try {
            return new ResultIntegerValue(0, PolicyResolutionEngine.getNumOfSecretsToAnswer());
        } catch (ImsException e) {
            logFailure("getNumberOfRequiredSecrets", e);
            return new ResultIntegerValue(e.getErrorCode(), 0);
        }
    }

    /**
     * @param userId the enterprise ID of the user
     * @return code 0 and the questions of the user's secret authenticators
     */
    public ResultArrayMessage getSecretQuestions(String userId) {
        ImsIdRdbDo imsIdDo = null;
        try {
            String imsId = EnterpriseAccountService.getImsIdFromEnterpriseId(userId);
            imsIdDo = SelfAdmin.getImsIdDo();
            HashMap questions = getSecretAuthenticators(imsIdDo, imsId);
            ResultArrayMessage result = new ResultArrayMessage(0);
            result.setResultStringArray(
                (String[]) questions.keySet().toArray(new String[questions.size()]));
            return result;
        } catch (ImsException e) {
            logFailure("getSecretQuestions " + userId, e);
            return new ResultArrayMessage(e.getErrorCode());
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    /**
     * Resets the Dalvilor password of the user: each answer (name: question, value: answer)
     * must open the CSK of the user's secret authenticator with that question (or, where the
     * policy makes secrets case-insensitive, its caseInsensitiveCsk upper-cased), and at least the
     * required number of secrets must be given; the CSK is then stored encrypted with the new
     * password in the user's password authenticators.
     *
     * @param userId the enterprise ID of the user
     * @return code 0; WRONG_SECRET_ANSWER with the wrongly answered questions when the policy
     *         reveals them; INVALID_SECRET_QUESTION, NOT_ENOUGH_SECRETS, or another error code.
     */
    public ResultArrayMessage resetDalvilorPassword(String userId, NameValue[] secretAnswers,
            String newPassword) {
        ImsIdRdbDo imsIdDo = null;
        try {
            if (!PolicyResolutionEngine.isResetEncPwdWithSecretsEnabled()) {
                throw new ImsException(ResultCode.ACCESS_DENIED,
                    "Password reset with secrets is disabled.");
            }
            if (secretAnswers == null || newPassword == null || newPassword.length() == 0) {
                throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                    "Missing secrets or new password.");
            }
            String imsId = EnterpriseAccountService.getImsIdFromEnterpriseId(userId);
            imsIdDo = SelfAdmin.getImsIdDo();
            HashMap questions = getSecretAuthenticators(imsIdDo, imsId);

            byte[] csk = null;
            ArrayList wrongQuestions = new ArrayList();
            for (int i = 0; i < secretAnswers.length; i++) {
                String sociId = (String) questions.get(secretAnswers[i].getName());
                if (sociId == null) {
                    throw new ImsException(ResultCode.INVALID_SECRET_QUESTION,
                        "No secret with the question '" + secretAnswers[i].getName() + "'.");
                }
                byte[] answerCsk = null;
                if (secretAnswers[i].getValue() != null) {
                    String answer = secretAnswers[i].getValue().trim();
                    answerCsk = CskUtil.extractCsk(answer, imsIdDo.getSidAttribute(sociId, AttributeName.CSK));
                    if (answerCsk == null && !PolicyResolutionEngine.areUserSecretsCaseSensitive()) {
                        answerCsk = CskUtil.extractCskWithCaseInsensitivePwd(answer,
                            imsIdDo.getSidAttribute(sociId, AttributeName.CASE_INSENSITIVE_CSK));
                    }
                }
                if (answerCsk == null) {
                    wrongQuestions.add(secretAnswers[i].getName());
                } else {
                    csk = answerCsk;
                }
            }
            if (wrongQuestions.size() > 0) {
                ResultArrayMessage result = new ResultArrayMessage(ResultCode.WRONG_SECRET_ANSWER);
                if (PolicyResolutionEngine.shouldRevealDetailsOfWrongAnswers()) {
                    result.setResultStringArray(
                        (String[]) wrongQuestions.toArray(new String[wrongQuestions.size()]));
                }
                return result;
            }
            if (secretAnswers.length < PolicyResolutionEngine.getNumOfSecretsToAnswer()) {
                throw new ImsException(ResultCode.NOT_ENOUGH_SECRETS,
                    secretAnswers.length + " secrets are not enough.");
            }

            String[] passwordSocis = SelfAdmin.getAuthenticatorIds(imsIdDo, imsId, SociInfo.AUTH_TYPE_PASSWORD);
            if (passwordSocis.length == 0) {
                throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
                    "IMS user " + imsId + " has no password authenticator.");
            }
            String cskPp = CskUtil.encryptCsk(csk, newPassword);
            for (int i = 0; i < passwordSocis.length; i++) {
                imsIdDo.setSidAttribute(passwordSocis[i], AttributeName.CSK, cskPp, false);
            }
            return new ResultArrayMessage(0);
        } catch (ImsException e) {
            logFailure("resetDalvilorPassword " + userId, e);
            return new ResultArrayMessage(e.getErrorCode());
        } catch (Exception e) {
            logger.log(Level.WARNING, "resetDalvilorPassword " + userId + " failed", e);
            return new ResultArrayMessage(ResultCode.NOT_OK);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    /**
     * Stores the canned page of an application in the catalog of this server, as the page
     * (application ID + ".htm") that DownloadService.getCannedPage hands out.
     */
    public int setCannedPage(String sessionId, String applicationId, String pageData) {
        try {
            checkAccess(sessionId);
            if (applicationId == null || applicationId.length() == 0 || pageData == null) {
                return ResultCode.BAD_INPUT_PARAMETERS;
            }
            Attribute page = new Attribute(CANNED_PAGE, "scp_ims");
            page.setEntityId(ServerInfo.getImsServerId());
            page.setTemplateId("storage_template_id_value_pair");
            page.setTemplated(true);
            page.setAttrValue("<id>" + XmlHelper.normalize(applicationId + ".htm") + "</id><value>"
                + XmlHelper.normalize(pageData) + "</value>");
            page.setCreateTime(new Date());
            page.setDeleted(0);
            HashMap context = new HashMap();
            context.put("scp_ims", ServerInfo.getImsServerId());
            return DataCatalog.setAttributes(new Attribute[] {page}, context, false,
                G11NUtils.getDefaultLocale());
        } catch (ImsException e) {
            logFailure("setCannedPage " + applicationId, e);
            return e.getErrorCode();
        }
    }

    // ------------------------------------------------------------------

    /**
     * @return question to SOCI ID of the user's secret authenticators
     */
    private HashMap getSecretAuthenticators(ImsIdRdbDo imsIdDo, String imsId) throws ImsException {
        String[] sociIds = SelfAdmin.getAuthenticatorIds(imsIdDo, imsId, SociInfo.AUTH_TYPE_PERSONAL_SECRET);
        HashMap questions = new HashMap();
        for (int i = 0; i < sociIds.length; i++) {
            try {
                questions.put(imsIdDo.getSidAttribute(sociIds[i], SECRET_QUESTION), sociIds[i]);
            } catch (ImsException e) {
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw e;
                }
                logger.warning("Secret authenticator " + sociIds[i] + " has no question.");
            }
        }
        return questions;
    }

    private void logFailure(String what, ImsException e) {
        logger.log(Level.INFO, what + " failed: " + Integer.toHexString(e.getErrorCode()), e);
    }
}

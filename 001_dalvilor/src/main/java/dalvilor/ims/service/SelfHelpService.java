package dalvilor.ims.service;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.data.TransactionContext;
import dalvilor.ims.accountinfo.accountdata.PasswordAccountDataManager;
import dalvilor.ims.accountinfo.application.Application;
import dalvilor.ims.accountinfo.application.ApplicationCache;
import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.data.TemplatedSyncDo;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.AccountInfo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayAccountInfo;
import dalvilor.ims.result.ResultArrayMessage;
import dalvilor.ims.result.ResultBooleanValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service for the self help of a user without a session: the self reset of the Dalvilor
 * password with the answers to his secret questions (the personal secret authenticators, whose
 * "CSK" attribute is the CSK encrypted with the trimmed answer), and with a session the canned
 * pages of the applications and the password accounts of his wallet (account_data) with the
 * default user that is injected per authentication service and application. Served as
 * dalvilor.ims.service.SelfHelpService.
 */
public class SelfHelpService extends BaseSoapService {

    private static final String SECRET_QUESTION = "secretQuestion";

    private static final String CANNED_PAGE = "canned_page";

    /** The wallet operations of changeWallet. */
    private static final int ADD = 1, SET = 2, REMOVE = 3, SET_DEFAULT = 4, REMOVE_DEFAULT = 5, GET_DEFAULT = 6;

    /** The injection option of a default user: inject his password. */
    private static final String INJECT_PASSWORD = "1";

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
            HashSet answeredSocis = new HashSet();
            for (int i = 0; i < secretAnswers.length; i++) {
                String sociId = (String) questions.get(secretAnswers[i].getName());
                if (sociId == null) {
                    throw new ImsException(ResultCode.INVALID_SECRET_QUESTION,
                        "No secret with the question '" + secretAnswers[i].getName() + "'.");
                }
                answeredSocis.add(sociId);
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
            if (answeredSocis.size() < PolicyResolutionEngine.getNumOfSecretsToAnswer()) {
                throw new ImsException(ResultCode.NOT_ENOUGH_SECRETS,
                    answeredSocis.size() + " secrets are not enough.");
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

    /**
     * Adds a password account to the session user's wallet.
     *
     * @param password the encrypted password, wrapped as
     *        &lt;password transformation="..."&gt;...&lt;/password&gt;
     * @return 0, ACCOUNT_ALREADY_EXISTS, or another error code
     */
    public int addAccountCredential(String sessionId, String enterpriseId, String authServiceId,
            String credentialType, String userName, String password) {
        return changeWallet(ADD, sessionId, authServiceId, null, userName, password, null);
    }

    /**
     * Replaces (or adds) a password account of the session user's wallet.
     */
    public int setAccountCredential(String sessionId, String enterpriseId, String authServiceId,
            String credentialType, String userName, String password) {
        return changeWallet(SET, sessionId, authServiceId, null, userName, password, null);
    }

    /**
     * Removes a password account of the session user's wallet.
     *
     * @return 0, ACCOUNT_NOT_FOUND, or another error code
     */
    public int removeAccountCredential(String sessionId, String enterpriseId, String authServiceId,
            String credentialType, String userName) {
        return changeWallet(REMOVE, sessionId, authServiceId, null, userName, null, null);
    }

    /**
     * Makes the account with the key fields the user whose password is injected for the
     * authentication service, in the application (none or empty: every application).
     */
    public int setDefaultUserForPasswordInjection(String sessionId, String authServiceId,
            String appId, NameValue[] keyFields) {
        return changeWallet(SET_DEFAULT, sessionId, authServiceId, appId, null, null, keyFields);
    }

    /**
     * @return 0, ACCOUNT_NOT_FOUND when no default user is set, or another error code
     */
    public int removeDefaultUserForPasswordInjection(String sessionId, String authServiceId,
            String appId) {
        return changeWallet(REMOVE_DEFAULT, sessionId, authServiceId, appId, null, null, null);
    }

    /**
     * @return code 0 and the default user's account (its key fields), or ACCOUNT_NOT_FOUND
     */
    public ResultArrayAccountInfo getDefaultUserForPasswordInjection(String sessionId,
            String authServiceId, String appId) {
        AccountInfo[] info = new AccountInfo[1];
        int code = changeWallet(GET_DEFAULT, sessionId, authServiceId, appId, null, null, info);
        return (code == 0) ? new ResultArrayAccountInfo(0, info) : new ResultArrayAccountInfo(code);
    }

    /**
     * Runs one wallet operation for the session user in a transaction.
     *
     * @param keys the key fields (NameValue[]) to set as default user, or the AccountInfo[1] that
     *        receives the default user
     */
    private int changeWallet(int op, String sessionId, String authServiceId, String appId,
            String userName, String password, Object[] keys) {
        TransactionContext txCtx = null;
        try {
            checkAccess(sessionId);
            String imsId = getSession().getImsId();
            AuthService authSvc = AuthServiceCache.getInstance().getAuthService(authServiceId);
            Application app = (appId == null || appId.length() == 0) ? null
                : ApplicationCache.getInstance().getApplication(appId);
            HashMap keyFields = new HashMap();
            HashMap secretFields = new HashMap();
            HashMap nonKeyFields = new HashMap();
            if (userName != null) {
                keyFields.put(authSvc.getAccountKeyFieldIds()[0], userName);
                AccountDataTemplate adt = AccountDataTemplateCache.getInstance().getTemplate(authSvc.getAdtId());
                String[] itemIds = adt.getNonKeyItemIds();
                for (int i = 0; i < itemIds.length; i++) {
                    if (AccountDataItemTemplateCache.getInstance().getTemplate(itemIds[i]).isSecret()) {
                        secretFields.put(itemIds[i], password);
                    } else {
                        nonKeyFields.put(itemIds[i], "");
                    }
                }
            }
            for (int i = 0; op == SET_DEFAULT && i < keys.length; i++) {
                keyFields.put(((NameValue) keys[i]).getName(), ((NameValue) keys[i]).getValue());
            }
            txCtx = DoMgr.getInstance().createTransactionContext(ImsDoType.class);
            TemplatedSyncDo syncDo = (TemplatedSyncDo) DoMgr.getInstance().getDo(ImsDoType.TEMPLATED_SYNC, txCtx);
            if (op == ADD) {
                PasswordAccountDataManager.createPasswordAccount(txCtx, imsId, authSvc, keyFields, secretFields, nonKeyFields, false);
            } else if (op == SET) {
                PasswordAccountDataManager.setPasswordAccount(txCtx, imsId, authSvc, keyFields, secretFields, nonKeyFields, false);
            } else if (op == REMOVE) {
                PasswordAccountDataManager.removePasswordAccount(txCtx, imsId, authSvc, keyFields, false);
            } else if (op == SET_DEFAULT && app == null) {
                PasswordAccountDataManager.setPwdInjectionPoliciesForAuth(syncDo, imsId, authSvc, keyFields, INJECT_PASSWORD);
            } else if (op == SET_DEFAULT) {
                PasswordAccountDataManager.setPwdInjectionPoliciesForAppAuth(syncDo, imsId, authSvc, app, keyFields, INJECT_PASSWORD);
            } else if (op == REMOVE_DEFAULT && app == null) {
                PasswordAccountDataManager.removeDefaultUserForAuth(syncDo, imsId, authSvc);
            } else if (op == REMOVE_DEFAULT) {
                PasswordAccountDataManager.removeDefaultUserForAppAuth(syncDo, imsId, authSvc, app);
            } else {
                Attribute policy = (app == null)
                    ? PasswordAccountDataManager.getInjectDefaultUserPolicy(syncDo, imsId, authSvc)
                    : PasswordAccountDataManager.getInjectDefaultUserPolicy(syncDo, imsId, authSvc, app);
                if (policy == null) {
                    throw new ImsException(ResultCode.ACCOUNT_NOT_FOUND, "No default user for " + authServiceId);
                }
                String value = CatalogParser.getTemplatedAttrString(policy);
                String[] keyIds = authSvc.getAccountKeyFieldIds();
                AccountInfo info = new AccountInfo();
                info.setClassName(authServiceId);
                info.setAuthDisplayName(authSvc.getDisplayName());
                info.setUserId(XmlHelper.getTextFromElement(XmlHelper.toXMLDom(value), keyIds[0]));
                keys[0] = info;
            }
            txCtx.commit();
            return 0;
        } catch (ImsException e) {
            logFailure("Wallet operation " + op + " on " + authServiceId, e);
            return e.getErrorCode();
        } catch (DataStoreException e) {
            logger.log(Level.WARNING, "Wallet operation " + op + " on " + authServiceId + " failed", e);
            return ResultCode.DATASTORE_EXCP;
        } catch (Exception e) {
            logger.log(Level.WARNING, "Wallet operation " + op + " on " + authServiceId + " failed", e);
            return ResultCode.NOT_OK;
        } finally {
            if (txCtx != null) {
                txCtx.close();
            }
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

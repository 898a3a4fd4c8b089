/*
 * Logs a user in with a passcode. The user is first resolved from an enterprise ID, an enterprise
 * account or a given IMS id. The package-private login then tries each of the user's password
 * authenticators and opens a session on the first whose stored CSK the passcode decrypts.
 * AccessCodeAuth reuses that method with its own auth type, 3. The ImsIdDo is borrowed from DoMgr
 * and returned in finally.
 */
package dalvilor.ims.auth;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountdata.EnterpriseAccount;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.SelfAdmin;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.util.config.ConfiguratorManager;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Login with the passcode of the user's password authenticator (SOCI_TYPE_PASSWORD). The passcode
 * is right when it decrypts the CSK stored in the authenticator's "CSK" attribute.
 * <p>
 * Every login returns {session id, CSK-PIN pair, IMS id, SOCI id}.
 */
public class PassCodeAuth {

    public static final String ENABLED_CONFIG_KEY = "dalvilor.ims.auth.passcode.enabled";

    /** IMSAuthType id of a passcode session */
    public static final int AUTH_TYPE_ID = 2;

    private static Logger logger = Logger.getLogger(PassCodeAuth.class.getName());

    public PassCodeAuth() throws ImsException {
    }

    public boolean isPassCodeAuthEnabled() {
        return Boolean.valueOf(ConfiguratorManager.getInstance()
                .getConfigKeyValue(ENABLED_CONFIG_KEY, "true")).booleanValue();
    }

    public String[] login(String enterpriseId, String passcode, InetAddress iPAddress)
            throws ImsException {
        return loginWithImsId(getImsIdOfEnterpriseId(enterpriseId, ResultCode.INVALID_PASSCODE_LOGIN),
                passcode, iPAddress);
    }

    /**
     * The user of the enterprise ID; an unknown enterprise ID fails with the given code.
     */
    static String getImsIdOfEnterpriseId(String enterpriseId, int errorCode) throws ImsException {
        String imsId = null;
        try {
            imsId = EnterpriseAccountService.getImsIdFromEnterpriseId(enterpriseId);
        } catch (ImsException e) {
            // Only ENTRY_NOT_FOUND is swallowed, so an unknown ID ends in the caller's error code
            // below. BAD_INPUT_PARAMETERS for an empty ID and datastore errors pass through
            // unchanged.
            if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                throw e;
            }
        }
        if (imsId == null) {
            throw new ImsException(errorCode, "No IMS user with enterprise ID '" + enterpriseId + "'.");
        }
        return imsId;
    }

    public String[] loginByEntAccount(EnterpriseAccount account, InetAddress iPAddress)
            throws ImsException {
        String imsId = EnterpriseAccountService.getImsIdWithEntAccount(account);
        // getImsIdWithEntAccount returns null rather than throwing when no user has the account's
        // enterprise ID.
        if (imsId == null) {
            throw new ImsException(ResultCode.INVALID_PASSCODE_LOGIN,
                    "No IMS user with enterprise account '" + account.getUsername() + "'.");
        }
        // The account's password field carries the passcode here.
        return loginWithImsId(imsId, account.getPassword(), iPAddress);
    }

    public String[] loginWithImsId(String imsId, String passcode, InetAddress iPAddress)
            throws ImsException {
        return login(imsId, passcode, iPAddress, AUTH_TYPE_ID);
    }

    /**
     * Checks the passcode against the user's password authenticators and opens a session of the
     * given auth type.
     */
    String[] login(String imsId, String passcode, InetAddress iPAddress, int authTypeId)
            throws ImsException {
        // When disabled, every route fails with PASSWORD_ACCESS_DISABLED, including access-code
        // logins that end here.
        if (!isPassCodeAuthEnabled()) {
            throw new ImsException(ResultCode.PASSWORD_ACCESS_DISABLED, "Passcode login is disabled.");
        }
        // An empty passcode is rejected before any datastore access.
        if (passcode == null || passcode.length() == 0) {
            throw new ImsException(ResultCode.INVALID_PASSCODE_LOGIN, "No passcode given.");
        }

        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            String[] sids = SelfAdmin.getAuthenticatorIds(imsIdDo, imsId, SociInfo.AUTH_TYPE_PASSWORD);
            // Suppose the user has two authenticators and only the second one's CSK decrypts. The
            // session is then bound to that second SOCI id.
            for (int i = 0; i < sids.length; i++) {
                String cskPp = SelfAdmin.getSidAttribute(imsIdDo, sids[i], AttributeName.CSK);
                // An authenticator without a CSK cannot be checked. It is skipped with a warning
                // instead of failing the login.
                if (cskPp == null) {
                    logger.warning("Missing CSK attribute in passcode authenticator " + sids[i]);
                    continue;
                }
                // A non-null result means the passcode decrypted this CSK.
                if (CskUtil.extractCsk(passcode, cskPp) != null) {
                    String sessionId = SessionManager.getInstance().initiateSession(imsId, sids[i],
                            iPAddress, authTypeId);
                    String[] result = new String[4];
                    result[0] = sessionId;
                    // The stored, encrypted CSK-PIN pair is returned, not the decrypted CSK.
                    result[1] = cskPp;
                    result[2] = imsId;
                    result[3] = sids[i];
                    return result;
                }
            }
        } catch (DataStoreException e) {
            logger.log(Level.WARNING, "Passcode login failed", e);
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
        // Reached when no authenticator matched, including when the user has none.
        throw new ImsException(ResultCode.INVALID_PASSCODE_LOGIN, "Wrong passcode for IMS user " + imsId);
    }
}

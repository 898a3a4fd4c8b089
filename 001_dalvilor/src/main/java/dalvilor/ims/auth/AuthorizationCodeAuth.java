/*
 * Logs a user in with an authorization code. findAuthenticator finds the SOCI that holds the code;
 * EnterpriseAccountService.getImsIdByAuthorizationCode also uses it. login resolves that SOCI to
 * its IMS identity, rejects an expired code, starts a session and can then delete the
 * authenticator. The ImsIdDo is borrowed from DoMgr and handed back in finally on every path.
 */
package dalvilor.ims.auth;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Calendar;
import dalvilor.util.config.ConfiguratorManager;

import java.net.InetAddress;
import java.text.ParseException;
import java.util.Date;

/**
 * Login with an authorization code: the code is the "authorizationCode" attribute of the user's
 * authorization-code authenticator (SOCI_TYPE_AUTHCODE); an "expirationTime" attribute (SOAP date
 * string), when present, limits its validity.
 */
public class AuthorizationCodeAuth {

    public static final String ENABLED_CONFIG_KEY = "dalvilor.ims.auth.authorizationCode.enabled";

    /** IMSAuthType id of an authorization code session */
    public static final int AUTH_TYPE_ID = 4;

    public AuthorizationCodeAuth() throws ImsException {
    }

    public boolean isAuthorizationCodeAuthEnabled() {
        // An unset key defaults to "true". Boolean.valueOf treats any value other than a
        // case-insensitive "true" as false, which disables this login.
        return Boolean.valueOf(ConfiguratorManager.getInstance()
                .getConfigKeyValue(ENABLED_CONFIG_KEY, "true")).booleanValue();
    }

    /**
     * Returns the authorization-code authenticator holding the code, or null.
     */
    public static String findAuthenticator(ImsIdDo imsIdDo, String authorizationCode)
            throws ImsException {
        String[] sids = null;
        try {
            sids = imsIdDo.getSidIdsFromAttribute(AttributeName.AUTHORIZATION_CODE, authorizationCode);
        } catch (ImsException e) {
            // ENTRY_NOT_FOUND means no SOCI holds the code, which is reported like "no match" by
            // returning null. Other errors propagate.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                return null;
            }
            throw e;
        }
        for (int i = 0; i < sids.length; i++) {
            // Other kinds of authenticators may carry the same attribute value, so only
            // authorization-code SOCIs count. The first match in lookup order wins.
            if (SociInfo.AUTH_TYPE_AUTHCODE.equals(new SociInfo(sids[i]).getAuthenticatorType())) {
                return sids[i];
            }
        }
        return null;
    }

    /**
     * @param deleteAfterUse true removes the authenticator once the login succeeded
     * @return {session id, null (no CSK), IMS id, SOCI id}
     */
    public String[] login(String authorizationCode, boolean deleteAfterUse, InetAddress iPAddress)
            throws ImsException {
        if (!isAuthorizationCodeAuthEnabled()) {
            throw new ImsException(ResultCode.SERVICE_NOT_SUPPORTED, "Authorization code login is disabled.");
        }
        if (authorizationCode == null || authorizationCode.length() == 0) {
            throw new ImsException(ResultCode.INVALID_LOGIN_BAD_AUTH_CODE, "No authorization code given.");
        }
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            String sidId = findAuthenticator(imsIdDo, authorizationCode);
            if (sidId == null) {
                throw new ImsException(ResultCode.INVALID_LOGIN_BAD_AUTH_CODE, "Unknown authorization code.");
            }
            String imsId = imsIdDo.getImsIdentity(sidId);

            String expiration = null;
            try {
                expiration = imsIdDo.getSidAttribute(sidId, AttributeName.EXPIRATION_TIME);
            } catch (ImsException e) {
                // A missing expiration attribute means the code never expires. Other lookup errors
                // still fail the login.
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw e;
                }
            }
            if (expiration != null) {
                Calendar cal = new Calendar();
                try {
                    cal.parseSOAPString(expiration);
                } catch (ParseException e) {
                    throw new ImsException(ResultCode.BAD_DATASTORE_ENTRY,
                            "Invalid expiration time '" + expiration + "' of authenticator " + sidId);
                }
                // The check is inclusive, so a login at exactly the expiration instant already
                // fails.
                if (!new Date().before(cal.getTime())) {
                    throw new ImsException(ResultCode.INVALID_LOGIN_BAD_AUTH_CODE,
                            "The authorization code of IMS user " + imsId + " has expired.");
                }
            }

            String sessionId = SessionManager.getInstance().initiateSession(imsId, sidId, iPAddress,
                    AUTH_TYPE_ID);
            // Deletion happens only after the session has started, so a login that fails earlier
            // leaves the code usable.
            if (deleteAfterUse) {
                imsIdDo.deleteSid(sidId);
            }
            String[] result = new String[4];
            result[0] = sessionId;
            // This login type has no CSK. The slot stays null so the array keeps the same
            // four-slot layout as the other logins.
            result[1] = null;
            result[2] = imsId;
            result[3] = sidId;
            return result;
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }
}

/*
 * Logs a user in with a biometric verification template when the configured switch allows it.
 * login takes the template's auth type and walks the user's SOCIs in the order the store returns
 * them. For each SOCI of that type it decrypts the stored enrollment with BiometricCrypt, parses
 * it with EncBiometricTemplate and compares the features. The first exact match opens a session
 * through SessionManager. BiometricCrypt must hold its key before login can decrypt anything.
 */
package dalvilor.ims.auth.biometrics;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.auth.biometrics.common.EncBiometricTemplate;
import dalvilor.ims.auth.biometrics.crypto.BiometricCrypt;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.ConfiguratorManager;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Login with a biometric verification template. The user's biometric authenticators of the
 * template's auth type keep the encrypted enrollment template in "fingerPrintSignature"; the
 * verification template matches when it carries the enrolled features.
 */
public class BiometricsAuth {

    public static final String ENABLED_CONFIG_KEY = "dalvilor.ims.auth.biometrics.enabled";

    /** IMSAuthType id of a biometric session */
    public static final int AUTH_TYPE_ID = 5;

    private static Logger logger = Logger.getLogger(BiometricsAuth.class.getName());

    public BiometricsAuth() throws ImsException {
    }

    public boolean isBiometricsAuthEnabled() {
        return Boolean.valueOf(ConfiguratorManager.getInstance()
                .getConfigKeyValue(ENABLED_CONFIG_KEY, "false")).booleanValue();
    }

    /**
     * @return {session id, null (no CSK), IMS id, SOCI id}
     */
    public String[] login(String imsId, EncBiometricTemplate verTemplate, InetAddress iPAddress)
            throws ImsException {
        // The switch is read on every call; Boolean.valueOf treats any value other than "true" (in
        // any case) as disabled, and the "false" default applies when the key is unset.
        if (!isBiometricsAuthEnabled()) {
            throw new ImsException(ResultCode.SERVICE_NOT_SUPPORTED, "Biometric login is disabled.");
        }
        // This runs before the data store is touched, so a template without an auth type fails
        // with BIO_DATA_ITEM_ILLEGAL and no DO is borrowed.
        String authType = verTemplate.getFeaturesAuthType();
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            String[] sids = imsIdDo.getSidIds(imsId);
            for (int i = 0; i < sids.length; i++) {
                // Only SOCIs whose authenticator type equals the template's auth type are
                // candidates.
                if (!authType.equals(new SociInfo(sids[i]).getAuthenticatorType())) {
                    continue;
                }
                String enrolled = null;
                try {
                    enrolled = imsIdDo.getSidAttribute(sids[i], AttributeName.FINGER_PRINT_SIGNATURE);
                } catch (ImsException e) {
                    // A SOCI with no stored signature is skipped instead of failing the login; any
                    // other lookup error ends it.
                    if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                        throw e;
                    }
                }
                if (enrolled == null) {
                    continue;
                }
                // Decryption or parse errors, and an enrollment not in MODE_ENROLLMENT, throw out
                // of login instead of moving on to the next SOCI.
                EncBiometricTemplate enrollment = EncBiometricTemplate.getInstance(
                        BiometricCrypt.decrypt(enrolled), EncBiometricTemplate.MODE_ENROLLMENT);
                // This is an exact string match of the trimmed features text. Example: SOCIs A
                // (other type), B (same type, no signature) and C (same type, matching) give
                // {sessionId, null, imsId, C}.
                if (enrollment.getFeatures().equals(verTemplate.getFeatures())) {
                    String sessionId = SessionManager.getInstance().initiateSession(imsId, sids[i],
                            iPAddress, AUTH_TYPE_ID);
                    String[] result = new String[4];
                    result[0] = sessionId;
                    result[1] = null;
                    result[2] = imsId;
                    result[3] = sids[i];
                    return result;
                }
            }
        } catch (DataStoreException e) {
            logger.log(Level.WARNING, "Biometric login failed", e);
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            // This runs on every exit, including the return inside the loop; imsIdDo is still null
            // when getDo itself failed.
            doMgr.returnDo(imsIdDo);
        }
        // Reached when no SOCI matched, including for a user with no SOCIs.
        throw new ImsException(ResultCode.INVALID_BIO_LOGIN,
                "The biometric template does not match any authenticator of IMS user " + imsId);
    }
}

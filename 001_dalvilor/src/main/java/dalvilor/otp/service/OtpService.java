package dalvilor.otp.service;

import com.eatthepath.otp.HmacOneTimePasswordGenerator;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.data.TransactionContext;
import dalvilor.ims.accountinfo.accountdata.OtpAccount;
import dalvilor.ims.accountinfo.accountdata.OtpAccountDataManager;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.data.ImsOtpDo;
import dalvilor.ims.messaging.MsgConnectorManager;
import dalvilor.ims.otp.OtpConfig;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.service.BaseSoapService;
import dalvilor.ims.service.SelfAdmin;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.UserCsk;
import dalvilor.util.Base64;
import dalvilor.util.MailUtils;
import dalvilor.util.SociIdGenerator;
import dalvilor.util.XmlHelper;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * The OTP service of the server, served as dalvilor.otp.service.OtpService. A portal (the provider,
 * known by the password of the setting auth.otp.accessPassword) verifies the one-time passwords of
 * its users' OTP accounts (OtpAccountDataManager): one sent by a messaging connector, kept as the
 * OTP attribute pendingOtp until used, or one of an OATH token (HOTP, RFC 4226) of the user. The
 * tokens are the user's authenticators of type SOCI_TYPE_OTP_TOKEN with the attributes
 * oathSecretKey (hex), oathCounter (next counter) and dpSerialNumber. Failed attempts count in
 * otpFailedCount; the account is locked at OtpConfig.getMaxOtpAttempts().
 */
public class OtpService extends BaseSoapService {

    public static final String ACCESS_PASSWORD_KEY = "auth.otp.accessPassword";

    private static final String PENDING_OTP = "pendingOtp";

    /** Counters after the stored one that a token's OTP may come from. */
    private static final int LOOK_AHEAD = 10;
    /** Counters searched when a token is synchronized. */
    private static final int SYNC_WINDOW = 1000;

    private static Logger logger = Logger.getLogger(OtpService.class.getName());

    private static SecureRandom random = new SecureRandom();

    public OtpService() {
    }

    /**
     * @param appId the application of the OTP account, as
     *        &lt;appIdValue&gt;authentication service&lt;/appIdValue&gt;&lt;appIdType&gt;appName&lt;/appIdType&gt;
     * @return OTP_SUCCESS, OTP_MISMATCH_OTP, OTP_ACCT_FIRST_LOCKED (the failure that locks),
     *         OTP_ACCT_LOCKOUT, or the error code
     */
    public int verifyOtp(String providerPassword, String appId, String userName,
            String tokenDeviceId, String otp) {
        int result = ResultCode.OTP_SUCCESS;
        try {
            checkProviderPassword(providerPassword);
            OtpAccount account = getOtpAccount(appId, userName);
            int max = OtpConfig.getMaxOtpAttempts();
            String count = account.getAttrValue(AttributeName.OTP_FAILED_COUNT);
            int failed = (count == null) ? 0 : Integer.parseInt(count);
            if (failed >= max) {
                throw new ImsException(ResultCode.OTP_ACCT_LOCKOUT, "OTP account " + userName + " is locked.");
            }
            if ((otp != null && otp.equals(account.getAttrValue(PENDING_OTP)))
                    || verifyOathOtp(account.getImsId(), otp)) {
                account.getAttrNameValueMap().remove(PENDING_OTP);
                failed = 0;
            } else {
                failed++;
                result = (failed >= max) ? ResultCode.OTP_ACCT_FIRST_LOCKED : ResultCode.OTP_MISMATCH_OTP;
            }
            account.setAttrValue(AttributeName.OTP_FAILED_COUNT, Integer.toString(failed));
            account.setAttrValue(AttributeName.OTP_LAST_ATTEMPT_TIME, ServerInfo.getServerTime());
            saveOtpAttributes(account);
        } catch (ImsException e) {
            logger.log(Level.INFO, "verifyOtp failed: " + Integer.toHexString(e.getErrorCode()), e);
            result = e.getErrorCode();
        }
        logUserService(EventCode.VERIFY_OTP, result);
        return result;
    }

    /**
     * Makes a one-time password for the user's OTP account once his passcode is right, keeps it for
     * verifyOtp and sends it by mail to the address that the user's attribute of the connector
     * holds.
     *
     * @param message &lt;message&gt;&lt;subject&gt;..&lt;/subject&gt;&lt;body&gt;..{0}..&lt;/body&gt;&lt;/message&gt;, {0}
     *        the one-time password
     */
    public ResultMessage requestOtpWithPasscode(String providerPassword, String appId,
            String userName, String passcode, boolean encryptOtp, String connector, String message) {
        ImsIdRdbDo imsIdDo = null;
        int result = 0;
        try {
            checkProviderPassword(providerPassword);
            OtpAccount account = getOtpAccount(appId, userName);
            imsIdDo = SelfAdmin.getImsIdDo();
            if (new UserCsk().findCsk(imsIdDo, account.getImsId(), passcode) == null) {
                throw new ImsException(ResultCode.OTP_ILLEGAL_PASSCODE, "Wrong passcode of " + userName);
            }
            String addrAttr = MsgConnectorManager.getAddressAttribute(connector);
            if (addrAttr == null) {
                throw new ImsException(ResultCode.MESSAGING_INVALID_CONNECTOR, "No messaging connector " + connector);
            }
            String address = imsIdDo.getImsAttribute(account.getImsId(), addrAttr);
            String otp = Integer.toString(1000000 + random.nextInt(1000000)).substring(1);
            account.setAttrValue(PENDING_OTP, otp);
            saveOtpAttributes(account);
            new MailUtils().sendMail(address, XmlHelper.getTextFromElement(message, "subject"),
                MessageFormat.format(XmlHelper.getTextFromElement(message, "body"), new Object[] {otp}));
        } catch (ImsException e) {
            logger.log(Level.INFO, "requestOtpWithPasscode failed: " + Integer.toHexString(e.getErrorCode()), e);
            result = e.getErrorCode();
        } catch (Exception e) {
            logger.log(Level.INFO, "requestOtpWithPasscode: bad message " + message, e);
            result = ResultCode.MESSAGING_INVALID_MESSAGE;
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        logUserService(EventCode.REQUEST_OTP_WITH_PASSCODE, result);
        return new ResultMessage(result, null);
    }

    /**
     * @return code 0 and the secret of each OATH token of the session user as oathSecretKey
     *         (Base64); OTP_TOKEN_NOT_FOUND when he has none.
     */
    public ResultArrayNameValue getOathOtpSecrets(String sessionId) {
        ImsIdRdbDo imsIdDo = null;
        try {
            checkAccess(sessionId);
            imsIdDo = SelfAdmin.getImsIdDo();
            String[][] tokens = getOathTokens(imsIdDo, getSession().getImsId());
            if (tokens.length == 0) {
                throw new ImsException(ResultCode.OTP_TOKEN_NOT_FOUND, "No OATH token.");
            }
            NameValue[] nvs = new NameValue[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                nvs[i] = new NameValue(AttributeName.OATH_SECRET_KEY, Base64.encodeBytes(tokens[i][1].getBytes()));
            }
            logUserService(EventCode.GET_OATH_OTP_SECRETS, 0);
            return new ResultArrayNameValue(0, nvs);
        } catch (ImsException e) {
            logUserService(EventCode.GET_OATH_OTP_SECRETS, e.getErrorCode());
            return new ResultArrayNameValue(e.getErrorCode());
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    /**
     * Gives the session user a new OATH token of the type ("PDA OTP Token" or another OATH token
     * type) with a new secret, counter 0.
     *
     * @return code 0 and the secret as oathSecretKey (Base64) and the token's dpSerialNumber
     */
    public ResultArrayNameValue setOathOtpSecret(String sessionId, String tokenType) {
        ImsIdRdbDo imsIdDo = null;
        try {
            checkAccess(sessionId);
            imsIdDo = SelfAdmin.getImsIdDo();
            String sociId = SociInfo.SOCI_TYPE_OTP_TOKEN_PDA.equals(tokenType)
                ? SociIdGenerator.generatePdaOathTokenKeyId() : SociIdGenerator.generateOathTokenKeyId();
            byte[] key = new byte[20];
            random.nextBytes(key);
            String secret = new String(Hex.encodeHex(key));
            String serial = sociId.substring(SociIdGenerator.OATH_TOKEN_ID_PREFIX.length(), sociId.length() - 2);
            imsIdDo.bindSidToImsIdentity(getSession().getImsId(), sociId, null);
            imsIdDo.addSidAttribute(sociId, AttributeName.OATH_SECRET_KEY, secret, false);
            imsIdDo.addSidAttribute(sociId, AttributeName.OATH_COUNTER, "0", false);
            imsIdDo.addSidAttribute(sociId, AttributeName.OATH_SERIAL_NUMBER, serial, false);
            logUserService(EventCode.SET_OATH_OTP_SECRET, 0);
            return new ResultArrayNameValue(0, new NameValue[] {
                new NameValue(AttributeName.OATH_SECRET_KEY, Base64.encodeBytes(secret.getBytes())),
                new NameValue(AttributeName.OATH_SERIAL_NUMBER, serial)});
        } catch (ImsException e) {
            logUserService(EventCode.SET_OATH_OTP_SECRET, e.getErrorCode());
            return new ResultArrayNameValue(e.getErrorCode());
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    /**
     * Finds the counter at which the session user's token with the serial number produces the
     * consecutive OTPs, and keeps the counter after them.
     *
     * @return 0, OTP_INSUFFICIENT_OTPS_FOR_SYNC (fewer than two), OTP_TOKEN_NOT_FOUND, OTP_SYNC_FAILED
     */
    public int synchronizeOathSeeds(String sessionId, String serialNumber, String[] otps) {
        ImsIdRdbDo imsIdDo = null;
        int result = 0;
        try {
            checkAccess(sessionId);
            if (otps == null || otps.length < 2) {
                throw new ImsException(ResultCode.OTP_INSUFFICIENT_OTPS_FOR_SYNC, "Too few OTPs.");
            }
            imsIdDo = SelfAdmin.getImsIdDo();
            String[][] tokens = getOathTokens(imsIdDo, getSession().getImsId());
            result = ResultCode.OTP_TOKEN_NOT_FOUND;
            for (int i = 0; i < tokens.length && result == ResultCode.OTP_TOKEN_NOT_FOUND; i++) {
                if (serialNumber != null && serialNumber.equals(SelfAdmin.getSidAttribute(imsIdDo, tokens[i][0], AttributeName.OATH_SERIAL_NUMBER))) {
                    result = findCounter(imsIdDo, tokens[i], SYNC_WINDOW, otps) ? 0 : ResultCode.OTP_SYNC_FAILED;
                }
            }
        } catch (ImsException e) {
            result = e.getErrorCode();
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        logUserService(EventCode.SYNCHRONIZE_OATH_OTP_SEEDS, result);
        return result;
    }

    /**
     * @return code 0 and the server's messaging connectors: name and the user attribute they send to
     */
    public ResultArrayNameValue getAllMessagingConnectors(String sessionId) {
        try {
            checkAccess(sessionId);
            logUserService(EventCode.GET_ALL_MSG_CONNECTORS, 0);
            return new ResultArrayNameValue(0, MsgConnectorManager.getConnectors());
        } catch (ImsException e) {
            logUserService(EventCode.GET_ALL_MSG_CONNECTORS, e.getErrorCode());
            return new ResultArrayNameValue(e.getErrorCode());
        }
    }

    // ------------------------------------------------------------------

    private void checkProviderPassword(String password) throws ImsException {
        String expected = new EncryptConfiguration().getEncryptedKeyValue(
            ConfiguratorManager.getInstance(), ACCESS_PASSWORD_KEY);
        if (expected == null || !expected.equals(password)) {
            throw new ImsException(ResultCode.OTP_ILLEGAL_CLIENT_PASSWORD, "Wrong OTP access password.");
        }
    }

    private static OtpAccount getOtpAccount(String appId, String userName) throws ImsException {
        String authSvcId = null;
        try {
            authSvcId = XmlHelper.getTextFromElement("<appId>" + appId + "</appId>", "appIdValue");
        } catch (Exception e) {
            throw new ImsException(ResultCode.OTP_ID_TYPE_VALUE_INVALID, "Bad application ID " + appId, e);
        }
        return OtpAccountDataManager.getOtpAccount(userName, authSvcId);
    }

    /**
     * Stores the OTP attributes of the account in place of the old ones.
     */
    private static void saveOtpAttributes(OtpAccount account) throws ImsException {
        // one transaction, so that a failure keeps the stored attributes (the fail count among them)
        TransactionContext txCtx = DoMgr.getInstance().createTransactionContext(ImsDoType.class);
        try {
            ImsOtpDo otpDo = (ImsOtpDo) DoMgr.getInstance().getDo(ImsDoType.IMS_OTP, txCtx);
            otpDo.deleteOtpAttributes(account.getAppId(), account.getUserName(), false);
            Hashtable attrs = account.getAttrNameValueMap();
            for (Enumeration names = attrs.keys(); names.hasMoreElements();) {
                String name = (String) names.nextElement();
                otpDo.addOtpAttribute(account.getAppId(), account.getUserName(), name, (String) attrs.get(name));
            }
            txCtx.commit();
        } catch (DataStoreException e) {
            txCtx.rollback();
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            txCtx.close();
        }
    }

    /**
     * @return {SOCI ID, secret} of each OTP token of the user that has an OATH secret
     */
    private static String[][] getOathTokens(ImsIdRdbDo imsIdDo, String imsId) throws ImsException {
        String[] sids = SelfAdmin.getAuthenticatorIds(imsIdDo, imsId, SociInfo.AUTH_TYPE_OTP_TOKEN);
        ArrayList tokens = new ArrayList();
        for (int i = 0; i < sids.length; i++) {
            String secret = SelfAdmin.getSidAttribute(imsIdDo, sids[i], AttributeName.OATH_SECRET_KEY);
            if (secret != null) {
                tokens.add(new String[] {sids[i], secret});
            }
        }
        return (String[][]) tokens.toArray(new String[tokens.size()][]);
    }

    private static boolean verifyOathOtp(String imsId, String otp) throws ImsException {
        ImsIdRdbDo imsIdDo = SelfAdmin.getImsIdDo();
        try {
            String[][] tokens = getOathTokens(imsIdDo, imsId);
            for (int i = 0; i < tokens.length; i++) {
                if (findCounter(imsIdDo, tokens[i], LOOK_AHEAD, new String[] {otp})) {
                    return true;
                }
            }
            return false;
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }

    /**
     * Looks in the window after the token's counter for the counter whose HOTPs are the OTPs, and
     * stores the counter after them.
     */
    private static boolean findCounter(ImsIdRdbDo imsIdDo, String[] token, int window, String[] otps)
            throws ImsException {
        String stored = SelfAdmin.getSidAttribute(imsIdDo, token[0], AttributeName.OATH_COUNTER);
        long start = (stored == null) ? 0 : Long.parseLong(stored);
        long next = -1;
        try {
            SecretKeySpec key = new SecretKeySpec(Hex.decodeHex(token[1].toCharArray()), "HmacSHA1");
            HmacOneTimePasswordGenerator hotp = new HmacOneTimePasswordGenerator();
            for (long c = start; c < start + window && next < 0; c++) {
                int n = 0;
                while (n < otps.length && hotp.generateOneTimePasswordString(key, c + n).equals(otps[n])) {
                    n++;
                }
                if (n == otps.length) {
                    next = c + n;
                }
            }
        } catch (Exception e) {
            throw new ImsException(ResultCode.OTP_INVALID_KEY, "Bad OATH secret of " + token[0], e);
        }
        if (next < 0) {
            return false;
        }
        imsIdDo.setSidAttribute(token[0], AttributeName.OATH_COUNTER, Long.toString(next), false);
        return true;
    }
}

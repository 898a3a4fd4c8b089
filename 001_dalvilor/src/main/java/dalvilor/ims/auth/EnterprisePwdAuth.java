package dalvilor.ims.auth;

import dalvilor.ims.accountinfo.accountdata.EnterpriseAccount;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Login by binding to the user's enterprise directory with the enterprise password.
 * <p>
 * No directory connector is reachable from here yet, so every bind answers with the error for a
 * directory that is not operational.
 */
public class EnterprisePwdAuth {

    /** IMSAuthType id of an enterprise password session */
    public static final int AUTH_TYPE_ID = 6;

    private static Logger logger = Logger.getLogger(EnterprisePwdAuth.class.getName());

    private static EnterprisePwdAuth instance = new EnterprisePwdAuth();

    public EnterprisePwdAuth() {
    }

    public static EnterprisePwdAuth getInstance() {
        return instance;
    }

    /**
     * Enabled when at least one enterprise directory is defined.
     */
    public boolean isEnterprisePwdAuthEnabled() {
        try {
            String[] ids = EnterpriseDirectoryCache.getInstance().getAllEdirIds();
            return ids != null && ids.length > 0;
        } catch (Exception e) {
            logger.log(Level.FINE, "No enterprise directory is defined.", e);
            return false;
        }
    }

    /**
     * @return {session id, CSK-PIN pair, IMS id, SOCI id}
     */
    public String[] loginByBindAccount(String imsId, String enterpriseId, String password,
            InetAddress iPAddress) throws ImsException {
        throw notReachable(enterpriseId);
    }

    public String[] loginByBindAccountMultiEntDir(String imsId, EnterpriseAccount account,
            InetAddress iPAddress) throws ImsException {
        throw notReachable(account.getUsername());
    }

    private ImsException notReachable(String user) {
        return new ImsException(ResultCode.SERVER_NOT_OPERATIONAL,
                "The enterprise directory of user '" + user + "' is not reachable.");
    }
}

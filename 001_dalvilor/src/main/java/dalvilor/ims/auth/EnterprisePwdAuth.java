package dalvilor.ims.auth;

import dalvilor.ims.accountinfo.accountdata.EnterpriseAccount;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.policies.AppBindingPolicy;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.ims.userstoreproxy.multidomain.AdConnector;
import dalvilor.ims.userstoreproxy.multidomain.AdConnectorController;
import dalvilor.ims.userstoreproxy.multidomain.AdUtil;
import dalvilor.ims.userstoreproxy.util.AdsiResultCode;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Login by binding to the user's enterprise directory with the enterprise password: the password
 * is verified by the directory's AD connector (AdConnectorController); the session has no SOCI and
 * no CSK.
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
     * Binds with the enterprise ID ("domain\\user", the domain a DNS or NetBIOS name, or "user")
     * to the AD enterprise directories allowed for binding.
     * @return {session id, null (no CSK), IMS id, "NA" (no SOCI)}
     */
    public String[] loginByBindAccount(String imsId, String enterpriseId, String password,
            InetAddress iPAddress) throws ImsException {
        verifyBindAccount(enterpriseId, password);
        return openSession(imsId, iPAddress);
    }

    /**
     * Binds with the account's user name, domain and password to its enterprise directory
     * ("service").
     */
    public String[] loginByBindAccountMultiEntDir(String imsId, EnterpriseAccount account,
            InetAddress iPAddress) throws ImsException {
        verifyEntAccount(account);
        return openSession(imsId, iPAddress);
    }

    /**
     * Verifies the enterprise ID's password in the AD enterprise directories allowed for binding.
     * @return the DNS domain in which it was verified
     */
    public String verifyBindAccount(String enterpriseId, String password) throws ImsException {
        String[] entDirIds = AppBindingPolicy.getEntDirListPolicy();
        if (entDirIds == null || entDirIds.length == 0) {
            throw notReachable(enterpriseId);
        }
        String user = enterpriseId;
        String domain = null;
        int sep = enterpriseId.indexOf('\\');
        if (sep > 0) {
            domain = enterpriseId.substring(0, sep);
            user = enterpriseId.substring(sep + 1);
        }
        ImsException failure = null;
        for (int i = 0; i < entDirIds.length; i++) {
            try {
                return verify(entDirIds[i], domain, user, password);
            } catch (ImsException e) {
                if (failure == null || failure.getErrorCode() == ResultCode.SERVER_NOT_OPERATIONAL) {
                    failure = e;
                }
            }
        }
        throw failure;
    }

    /**
     * Verifies the account's password in its enterprise directory ("service").
     * @return the DNS domain in which it was verified
     */
    public String verifyEntAccount(EnterpriseAccount account) throws ImsException {
        account.checkUserParam();
        account.checkPasswordParam();
        if (account.getService() == null || account.getService().length() == 0) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "The enterprise directory is not given.");
        }
        return verify(account.getService(), account.getDomain(), account.getUsername(), account.getPassword());
    }

    /**
     * @return the id of the AD enterprise directory allowed for binding that holds the domain, or
     *         null
     */
    public String getEntDirIdOfDomain(String domain) {
        String[] entDirIds = AppBindingPolicy.getEntDirListPolicy();
        for (int i = 0; entDirIds != null && i < entDirIds.length; i++) {
            AdConnector connector = AdConnectorController.getConnector(entDirIds[i]);
            try {
                if (connector != null && connector.getDnsDomain(domain) != null) {
                    return entDirIds[i];
                }
            } catch (ImsException e) {
                // not in this directory
            }
        }
        return null;
    }

    /**
     * Verifies the password in the domain of the AD enterprise directory, or in each of its
     * domains when none is given.
     * @return the DNS domain in which it was verified
     */
    private String verify(String entDirId, String domain, String user, String password)
            throws ImsException {
        AdConnector connector = AdConnectorController.getConnector(entDirId);
        if (connector == null) {
            throw notReachable(user);
        }
        String[] dnsDomains;
        if (domain == null || domain.length() == 0) {
            dnsDomains = connector.getDomainList(AdUtil.DOMAIN_DNS);
        } else {
            try {
                dnsDomains = new String[] {connector.getDnsDomain(domain)};
            } catch (ImsException e) {
                throw new ImsException(ResultCode.INVALID_USER, e.getMessage());
            }
            if (dnsDomains[0] == null) {
                throw new ImsException(ResultCode.INVALID_USER, "The domain '" + domain
                        + "' is not in the enterprise directory '" + entDirId + "'.");
            }
        }
        ResultIntegerValue result = null;
        for (int i = 0; i < dnsDomains.length; i++) {
            result = connector.getConnector(dnsDomains[i]).verifyPasswordInDomain(user, password, dnsDomains[i]);
            if (result.getResultCode() == 0) {
                return dnsDomains[i];
            }
        }
        if (result == null) {
            throw new ImsException(ResultCode.INVALID_USER, "The enterprise directory '" + entDirId + "' has no domain.");
        }
        throw new ImsException(result.getResultCode(), "The enterprise password of user '" + user
                + "' is not verified in '" + entDirId + "': " + AdsiResultCode.getResourceString(result.getIntValue()));
    }

    private String[] openSession(String imsId, InetAddress iPAddress) throws ImsException {
        String[] result = new String[4];
        result[0] = SessionManager.getInstance().initiateSession(imsId, "NA", iPAddress, AUTH_TYPE_ID);
        result[1] = null;
        result[2] = imsId;
        result[3] = "NA";
        return result;
    }

    private ImsException notReachable(String user) {
        return new ImsException(ResultCode.SERVER_NOT_OPERATIONAL,
                "The enterprise directory of user '" + user + "' is not reachable.");
    }
}

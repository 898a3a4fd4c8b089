package dalvilor.ims.auth;

import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.ConfiguratorManager;

import java.net.InetAddress;

/**
 * Login with enterprise ID, access code and passcode: the access code must be the one stored in
 * the user's "accessCode" attribute, and the passcode is then checked as in PassCodeAuth.
 */
public class AccessCodeAuth {

    public static final String ENABLED_CONFIG_KEY = "dalvilor.ims.auth.accessCode.enabled";

    /** IMSAuthType id of an access code session */
    public static final int AUTH_TYPE_ID = 3;

    public AccessCodeAuth() throws ImsException {
    }

    public boolean isAccessCodeAuthEnabled() {
        return Boolean.valueOf(ConfiguratorManager.getInstance()
                .getConfigKeyValue(ENABLED_CONFIG_KEY, "true")).booleanValue();
    }

    /**
     * The access type has been checked by the caller (ServerInfo.checkVirtualKeyAccessTypeSupport).
     *
     * @return {session id, CSK-PIN pair, IMS id, SOCI id}
     */
    public String[] login(String enterpriseId, String passcode, String accessCode,
            String accessType, InetAddress iPAddress) throws ImsException {
        if (!isAccessCodeAuthEnabled()) {
            throw new ImsException(ResultCode.SERVICE_NOT_SUPPORTED, "Access code login is disabled.");
        }
        if (accessCode == null || accessCode.length() == 0) {
            throw new ImsException(ResultCode.INVALID_LOGIN_BAD_ACCESS_CODE, "No access code given.");
        }
        String imsId = PassCodeAuth.getImsIdOfEnterpriseId(enterpriseId, ResultCode.INVALID_LOGIN_BAD_ACCESS_CODE);
        String storedCode = EnterpriseAccountService.getImsAttribute(imsId, AttributeName.ACCESS_CODE);
        if (!accessCode.equals(storedCode)) {
            throw new ImsException(ResultCode.INVALID_LOGIN_BAD_ACCESS_CODE,
                    "Wrong access code for IMS user " + imsId);
        }

        return new PassCodeAuth().login(imsId, passcode, iPAddress, AUTH_TYPE_ID);
    }
}

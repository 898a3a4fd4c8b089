/*
 * Checks run around non-certificate logins: whether the user may use one at all, whether the
 * account status permits login, and the count of failed attempts kept as a text attribute. Each
 * data store method borrows an ImsIdDo from DoMgr and returns it in a finally block. Fail-count
 * updates log errors and never throw, so a store problem cannot change the outcome of the login
 * that triggered them. getFailCount reads a missing or non-numeric count as 0.
 */
package dalvilor.ims.auth.signuplogin;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.AttributeValues;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.uadmin.AdminServiceImpl;
import dalvilor.util.config.ConfigKeyNames;
import dalvilor.util.config.ConfiguratorManager;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks that go with every non-certificate login, and the count of failed ones kept in the IMS
 * attribute "AccessCodeFailCount".
 */
public final class LoginService {

    private static Logger logger = Logger.getLogger(LoginService.class.getName());

    private LoginService() {
    }

    /**
     * The user's "nonCertAuthentication" attribute allows ("Enabled") or denies ("Disabled")
     * non-certificate logins; without it the setting allowAllByDefault (default true) decides.
     */
    public static void checkAccessPolicy(String imsId) throws ImsException {
        String policy = EnterpriseAccountService.getImsAttribute(imsId, AttributeName.NON_CERT_AUTHENTICATION);
        boolean allowed;
        // The configured default applies only when the attribute is absent (null); Boolean.valueOf
        // makes any value other than "true" a denial.
        if (policy == null) {
            allowed = Boolean.valueOf(ConfiguratorManager.getInstance().getConfigKeyValue(
                    ConfigKeyNames.NON_CERT_AUTH_DEFAULT_POLICY, "true")).booleanValue();
        } else {
            // A set attribute allows login only when it equals the enabled value ignoring case;
            // any other value, including unknown ones, denies.
            allowed = AttributeValues.NON_CERT_AUTH_ENABLED.equalsIgnoreCase(policy);
        }
        if (!allowed) {
            throw new ImsException(ResultCode.ACCESS_DENIED,
                    "Non-certificate login is not allowed for IMS user " + imsId);
        }
    }

    public static void checkUserStatus(String imsId) throws ImsException {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        int status = 0;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            status = new AdminServiceImpl().getUserStatus(imsIdDo, imsId);
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
        // Status 0 lets the user in; any other status is thrown as the result code itself, so the
        // caller sees the reason that status stands for.
        if (status != 0) {
            throw new ImsException(status, "IMS user " + imsId + " may not log in.");
        }
    }

    /**
     * Adds one failed login to each user of the set; errors are logged only.
     */
    public static void incrementFailCount(Set imsIds, String sidId, String clientIpAddr) {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            // One DO serves the whole set. An exception for one user ends the loop, leaving later
            // users uncounted, and is only logged; a null set also ends up in the catch.
            for (Iterator it = imsIds.iterator(); it.hasNext();) {
                String imsId = (String) it.next();
                // Example: a stored "2" becomes "3"; a missing or unreadable count becomes "1".
                int count = getFailCount(imsIdDo, imsId) + 1;
                imsIdDo.setImsAttribute(imsId, AttributeName.NON_CERT_AUTH_FAIL_COUNT,
                        String.valueOf(count), false);
                logger.fine("Failed login " + count + " of IMS user " + imsId + " (SOCI " + sidId
                        + ", client " + clientIpAddr + ")");
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Cannot increment the fail count", e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }

    public static void resetFailCount(String imsId) {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            // The write happens only when the count is not already 0, so a login by a user with no
            // recorded failures causes no update.
            if (getFailCount(imsIdDo, imsId) != 0) {
                imsIdDo.setImsAttribute(imsId, AttributeName.NON_CERT_AUTH_FAIL_COUNT, "0", false);
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Cannot reset the fail count of IMS user " + imsId, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }

    private static int getFailCount(ImsIdDo imsIdDo, String imsId) throws ImsException {
        try {
            // A null attribute value makes parseInt throw NumberFormatException, so it also reads
            // as 0.
            return Integer.parseInt(imsIdDo.getImsAttribute(imsId, AttributeName.NON_CERT_AUTH_FAIL_COUNT));
        } catch (ImsException e) {
            // Only ENTRY_NOT_FOUND counts as 0; other store errors propagate to the caller, which
            // logs them.
            if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                throw e;
            }
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

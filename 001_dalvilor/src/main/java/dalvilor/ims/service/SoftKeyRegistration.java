package dalvilor.ims.service;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.cert.CertSigner;
import dalvilor.ims.common.Role;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.service.uadmin.AdminServiceImpl;
import dalvilor.util.GuidGen;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service dalvilor.ims.service.SoftKeyRegistration: registers a new identity with the
 * certificate of its wallet, and tells whether a user of the enterprise is registered on this
 * server (both asked before the user has a session).
 */
public class SoftKeyRegistration extends BaseSoapService
{
    private static Logger logger = Logger.getLogger(SoftKeyRegistration.class.getName());

    public SoftKeyRegistration()
    {
    }

    /**
     * @param loginId the enterprise ID of the user
     * @return USER_IS_REGISTERED for a user with authenticators, USER_IS_REVOKED for a user
     *         whose authenticators are all revoked, USER_NOT_REGISTERED for an unknown
     *         enterprise ID, or the result code of the failure
     */
    public int getRegistrationStatus(String loginId)
    {
        int status = 0;
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            String imsId = null;
            try {
                imsId = EnterpriseAccountService.getImsIdFromEnterpriseId(loginId);
            } catch (ImsException e) {
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw e;
                }
            }
            if (imsId == null) {
                status = ResultCode.USER_NOT_REGISTERED;
            } else {
                imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
                int userStatus = new AdminServiceImpl().getUserStatus(imsIdDo, imsId);
                if (userStatus == 0) {
                    status = ResultCode.USER_IS_REGISTERED;
                } else if (userStatus == ResultCode.ENTRY_NOT_FOUND) {
                    status = ResultCode.USER_IS_REVOKED;
                } else {
                    status = userStatus;
                }
            }
        } catch (ImsException e) {
            logger.log(Level.INFO, "Registration status of '" + loginId + "' failed: " + e.getMessage());
            status = e.getErrorCode();
        } catch (DataStoreException e) {
            logger.log(Level.WARNING, "Registration status of '" + loginId + "' failed", e);
            status = ResultCode.DATASTORE_EXCP;
        } finally {
            doMgr.returnDo(imsIdDo);
        }
        logUserService(EventCode.IS_USER_REGISTERED, status);
        return status;
    }

    /**
     * Registers a new IMS identity (role User) whose authenticator is the wallet: signs the
     * wallet's certificate request with the wallet's SOCI ID as subject, so that the wallet can
     * log in by certificate, and keeps the given attributes (registrationTime,
     * highestClientVersion, walletId) as the identity's attributes.
     *
     * @param userName the SOCI ID of the wallet
     * @param userPassword the certificate request of the wallet's key (PEM)
     * @param list the identity's attributes
     * @return code 0 and the wallet's certificate (PEM); SOCI_ALREADY_REGISTERED_CERTFOUND when
     *         the SOCI ID is registered, or the failure code
     */
    public ResultMessage registerIdentity(String userName, String userPassword, NameValue[] list)
    {
        ResultMessage result = null;
        ImsIdRdbDo imsIdDo = null;
        try {
            imsIdDo = SelfAdmin.getImsIdDo();
            try {
                imsIdDo.getImsIdentity(userName);
                throw new ImsException(ResultCode.SOCI_ALREADY_REGISTERED_CERTFOUND,
                                       "SOCI " + userName + " is registered.");
            } catch (ImsException e) {
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw e;
                }
            }
            String cert = CertSigner.sign(userPassword, userName);
            String imsId = GuidGen.getGuid();
            imsIdDo.addImsIdentity(imsId, Role.getInstance().getRoleId("User"), userName, null);
            for (int i = 0; list != null && i < list.length; i++) {
                imsIdDo.addImsAttribute(imsId, list[i].getName(), list[i].getValue(), false);
            }
            result = new ResultMessage(0, cert);
        } catch (ImsException e) {
            logger.log(Level.INFO, "Registering '" + userName + "' failed: " + e.getMessage());
            result = new ResultMessage(e.getErrorCode(), null);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        logUserService(EventCode.REGISTER_IDENTITY, result.getResultCode());
        return result;
    }
}

package dalvilor.ims.service;

import dalvilor.data.DoMgr;
import dalvilor.ims.cert.CertSigner;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service dalvilor.ims.service.CertAdmin: IMS signs the public keys of the session user's
 * key pairs (CertSigner), the subject being the user's IMS ID.
 */
public class CertAdmin extends BaseSoapService
{
    private static Logger logger = Logger.getLogger(CertAdmin.class.getName());

    public CertAdmin()
    {
    }

    /**
     * Signs the request of the user's identity encryption key pair; the user stores the
     * certificate (idEncCert) and the encrypted private key (idEncKey) itself.
     *
     * @param certRequest the PKCS#10 request (PEM)
     * @return code 0 and the certificate (PEM), or the failure code
     */
    public ResultMessage createIdentityEncryptCert(String sessionId, String certRequest)
    {
        ResultMessage result = null;
        try {
            checkAccess(sessionId);
            result = new ResultMessage(0, CertSigner.sign(certRequest, getSession().getImsId()));
        } catch (ImsException e) {
            logger.log(Level.INFO, "createIdentityEncryptCert failed: " + e.getMessage());
            result = new ResultMessage(e.getErrorCode(), null);
        }
        logUserService(EventCode.CREATE_IDENTITY_ENCRYPT_CERT, result.getResultCode());
        return result;
    }

    /**
     * Signs the request of the user's provisioning key pair and keeps the certificate (prEncCert)
     * and the private key, encrypted under the user's CSK (prEncKey), as the user's attributes.
     *
     * @return code 0 and the certificate (PEM); PROV_CERT_ALREADY_EXISTS when the user has one
     */
    public ResultMessage createProvisioningCert(String sessionId, String certRequest,
                                                String encryptedKey)
    {
        ResultMessage result = null;
        ImsIdRdbDo imsIdDo = null;
        try {
            checkAccess(sessionId);
            String imsId = getSession().getImsId();
            imsIdDo = SelfAdmin.getImsIdDo();
            try {
                imsIdDo.getImsAttribute(imsId, AttributeName.PROVISIONING_ENCRYPT_CERT);
                throw new ImsException(ResultCode.PROV_CERT_ALREADY_EXISTS,
                                       "User " + imsId + " has a provisioning certificate.");
            } catch (ImsException e) {
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw e;
                }
            }
            String cert = CertSigner.sign(certRequest, imsId);
            imsIdDo.setImsAttribute(imsId, AttributeName.PROVISIONING_ENCRYPT_KEY, encryptedKey, false);
            imsIdDo.setImsAttribute(imsId, AttributeName.PROVISIONING_ENCRYPT_CERT, cert, false);
            result = new ResultMessage(0, cert);
        } catch (ImsException e) {
            logger.log(Level.INFO, "createProvisioningCert failed: " + e.getMessage());
            result = new ResultMessage(e.getErrorCode(), null);
        } finally {
            DoMgr.getInstance().returnDo(imsIdDo);
        }
        logUserService(EventCode.CREATE_PROVISIONING_CERT, result.getResultCode());
        return result;
    }
}

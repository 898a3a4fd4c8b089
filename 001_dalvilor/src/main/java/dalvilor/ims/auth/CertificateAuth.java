package dalvilor.ims.auth;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.cert.ImsCertificate;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;

import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

/**
 * Login and logout by client certificate. The certificate has already been proven by the SCR
 * handshake (dummy.jsp); its SOCI id names the IMS identity that the new session belongs to.
 */
public class CertificateAuth {

    /**
     * IMSAuthType id of a certificate login.
     */
    public static final int AUTH_TYPE_ID = 1;

    private static Logger logger = Logger.getLogger(CertificateAuth.class.getName());

    public CertificateAuth() {
    }

    /**
     * @return the key of the new IMS session
     * @throws ImsException INVALID_LOGIN_NOT_IMS_CERT, or ENTRY_NOT_FOUND when no identity holds
     *         the certificate's SOCI
     */
    public String login(X509Certificate clientCert, InetAddress ipAddress)
            throws DataStoreException, ImsException {
        String sidId = new ImsCertificate(clientCert).getSidId();
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        String imsId = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            imsId = imsIdDo.getImsIdentity(sidId);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
        logger.fine("Certificate login of " + sidId + " for " + imsId);
        return SessionManager.getInstance().initiateSession(imsId, sidId, ipAddress,
                AUTH_TYPE_ID);
    }

    /**
     * Ends the IMS session; the key must still be valid for this client address.
     */
    public void logout(String sessionKey, InetAddress ipAddress) throws ImsException {
        SessionManager.getInstance().terminate(sessionKey, ipAddress);
    }
}

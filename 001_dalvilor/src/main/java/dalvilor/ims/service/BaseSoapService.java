package dalvilor.ims.service;

import dalvilor.bridges.scr.ScrMessageConstants;
import dalvilor.ims.auth.session.Session;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.log.ActivityLogger;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Base of the IMS SOAP services (Axis, one service object per request): the HTTP request of the
 * call from Axis' MessageContext, the client's address and certificate, and the IMS session that
 * checkAccess has validated.
 */
public abstract class BaseSoapService {

    /**
     * HTTP session attribute under which the SCR handshake keeps the client certificate.
     */
    public static final String CLIENT_CERT_ATTR = ScrMessageConstants.CERT;

    private static Logger logger = Logger.getLogger(BaseSoapService.class.getName());

    private Session session = null;

    /**
     * @return the HTTP request of the current SOAP call, or null outside a call
     */
    protected HttpServletRequest getHttpServletRequest() {
        MessageContext context = MessageContext.getCurrentContext();
        if (context == null) {
            return null;
        }
        return (HttpServletRequest) context.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
    }

    protected String getClientIpAddress() {
        HttpServletRequest request = getHttpServletRequest();
        if (request == null) {
            return null;
        }
        return request.getRemoteAddr();
    }

    /**
     * @return the certificate the SCR handshake saved in the HTTP session, or null
     */
    protected X509Certificate getClientCertificate() {
        HttpServletRequest request = getHttpServletRequest();
        if (request == null) {
            return null;
        }
        HttpSession httpSession = request.getSession(false);
        if (httpSession == null) {
            return null;
        }
        Object cert = httpSession.getAttribute(CLIENT_CERT_ATTR);
        if (cert instanceof X509Certificate) {
            return (X509Certificate) cert;
        }
        return null;
    }

    protected void invalidateHttpSession() {
        HttpServletRequest request = getHttpServletRequest();
        if (request == null) {
            return;
        }
        HttpSession httpSession = request.getSession(false);
        if (httpSession != null) {
            try {
                httpSession.invalidate();
            } catch (IllegalStateException e) {
                // already invalidated
            }
        }
    }

    /**
     * Validates the IMS session key for the calling client and keeps the session for
     * getSession().
     */
    protected void checkAccess(String sessionKey) throws ImsException {
        InetAddress clientIp = null;
        try {
            clientIp = InetAddress.getByName(getClientIpAddress());
        } catch (UnknownHostException e) {
            throw new ImsException(ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING,
                    "Could not resolve client IP address");
        }
        session = SessionManager.getInstance().validate(sessionKey, clientIp);
    }

    /**
     * @return the session checkAccess validated, or null before
     */
    protected Session getSession() {
        return session;
    }

    /**
     * Logs the call in the user-service log, for the user of the validated session if there is
     * one.
     */
    protected void logUserService(int eventCode, int resultCode) {
        String imsId = ActivityLogger.NA;
        String sidId = ActivityLogger.NA;
        if (session != null) {
            imsId = session.getImsId();
            sidId = session.getSidId();
        }
        String clientIp = getClientIpAddress();
        if (clientIp == null) {
            clientIp = ActivityLogger.NA;
        }
        ActivityLogger activityLogger = ActivityLogger.getInstance();
        if (activityLogger == null) {
            logger.warning("No activity logger: event " + eventCode + " result " + resultCode + " not logged.");
            return;
        }
        activityLogger.logUserService(imsId, sidId, clientIp, eventCode, resultCode);
    }
}

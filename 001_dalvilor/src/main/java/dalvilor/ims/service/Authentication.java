/*
 * Exposes SOAP operations for logging in with a client certificate, ending a session and declaring
 * the contract version a client uses. Certificate login runs in a fixed order: read the
 * certificate saved in the HTTP session, resolve the client address, and extract the soci id from
 * the certificate. It then authenticates through CertificateAuth, maps the soci id to an IMS id
 * and checks that user's status. Each failure logs an activity record and returns a result code;
 * most failures also invalidate the HTTP session and count a failed login. The other two
 * operations first pass checkAccess with the session key and report failures as integer codes,
 * with 0 meaning success.
 */
package dalvilor.ims.service;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.auth.CertificateAuth;
import dalvilor.ims.auth.session.Session;
import dalvilor.ims.cert.ImsCertificate;
import dalvilor.ims.common.ImsAaContract;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.events.ImsStateMBean;
import dalvilor.ims.log.ActivityLogger;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.service.uadmin.AdminServiceImpl;
import dalvilor.util.StaticUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Authentication extends BaseSoapService {
    
    private static Logger logger = Logger.getLogger(Authentication.class.getName());
    
    /**
     * Static, so all instances share it; each constructor call reassigns it from
     * ActivityLogger.getInstance().
     */
    private static ActivityLogger activityLogger;
    
    public Authentication() {
        activityLogger = ActivityLogger.getInstance();
    }
   
    public ResultMessage loginByCertificate() {
        String msgString = null;
        ImsStateMBean ism = new ImsStateMBean();
        
        // Starts as INVALID_LOGIN with an empty message. Each exit overwrites only the parts it
        // needs, so a path that sets only the string still reports INVALID_LOGIN.
        ResultMessage returnMsg = new ResultMessage(ResultCode.INVALID_LOGIN, "");
        X509Certificate clientCert = getClientCertificate();
        if (clientCert == null) {
            msgString = "Client cert is not saved in HTTP session.";
            returnMsg.setResultString(msgString);
            logger.warning(msgString);
            logUserService(EventCode.LOGIN_BY_CERTIFICATE, ResultCode.INVALID_LOGIN);
            ImsStateMBean.incrementScrLoginFailure();
            invalidateHttpSession();
            return returnMsg;
        }
        
        InetAddress iPAddress = null;
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
        } catch (UnknownHostException ex) {
            msgString = "Could not get client IP Address";
            logger.warning(msgString);
            returnMsg.setResultString(msgString);
            logUserService(EventCode.LOGIN_BY_CERTIFICATE, ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING);
            ImsStateMBean.incrementScrLoginFailure();
            invalidateHttpSession();
            return returnMsg;
        }

        ImsCertificate imsCert = new ImsCertificate(clientCert);
        String sidId = null;
        try {
            sidId = imsCert.getSidId();
        } catch (ImsException e) {
            // This path sets its own result code, along with the result string and failure counter.
            returnMsg.setResultCode(ResultCode.INVALID_LOGIN_NOT_IMS_CERT);
            returnMsg.setResultString(e.getMessage());
            logUserService(EventCode.LOGIN_BY_CERTIFICATE, ResultCode.INVALID_LOGIN_NOT_IMS_CERT);		
            ImsStateMBean.incrementScrLoginFailure();
            invalidateHttpSession();
            return returnMsg;
        }
        DoMgr doMgr = null;
        ImsIdDo imsIdDo = null;
        String clientIpAddr = iPAddress.toString();
        if (clientIpAddr.startsWith("/")) {
            clientIpAddr = clientIpAddr.replaceFirst("/", "");
        }
        try {
            doMgr = DoMgr.getInstance();            
            // Any ImsException or DataStoreException raised from here on is turned into a result
            // code by the catches below. The string returned by login is kept as the message
            // reported on success.
            msgString = (new CertificateAuth()).login(clientCert, iPAddress);
            logger.fine("Login succeeded for " + sidId);
            imsIdDo = (ImsIdDo) (doMgr.getDo(ImsDoType.IMSID));
            String imsId = imsIdDo.getImsIdentity(sidId);
            
            AdminServiceImpl asi = new AdminServiceImpl();
            // A nonzero status is returned as the result code with an empty message. On this path
            // the HTTP session stays valid and neither login counter changes.
            int userStatus = asi.getUserStatus(imsIdDo, imsId);
            if (userStatus != 0) {
                returnMsg.setResultCode(userStatus);
                activityLogger.logUserService(imsId, sidId, clientIpAddr, EventCode.LOGIN_BY_CERTIFICATE, userStatus);
                return returnMsg;
            }
                
            returnMsg.setResultString(msgString);
            returnMsg.setResultCode(0);
            ism.incrementScrLoginSuccess();
            
            return returnMsg;
        } catch (DataStoreException ex) {
            // The log shows the DATASTORE_EXCP code in hex, but the caller receives INVALID_LOGIN.
            // The activity record uses "NA" because the IMS id is not available in this scope.
            logger.log(
                    Level.WARNING, Integer.toHexString(ResultCode.DATASTORE_EXCP), ex);
            activityLogger.logUserService("NA", sidId, clientIpAddr, EventCode.LOGIN_BY_CERTIFICATE, ResultCode.DATASTORE_EXCP);
            returnMsg.setResultCode(ResultCode.INVALID_LOGIN);
            returnMsg.setResultString(ex.getMessage());
            ism.incrementScrLoginFailure();
            invalidateHttpSession();
            return returnMsg;
        } catch (ImsException ex) {
            logger.log(Level.WARNING, Integer.toHexString(ex.getErrorCode()), ex);
            activityLogger.logUserService("NA", sidId, clientIpAddr, EventCode.LOGIN_BY_CERTIFICATE, ex.getErrorCode());
            returnMsg.setResultCode(ex.getErrorCode());
            returnMsg.setResultString(ex.getMessage());
            ism.incrementScrLoginFailure();
            invalidateHttpSession();
            return returnMsg;
        }
        finally {
            doMgr.returnDo(imsIdDo);
        }
    }
    
    /**
     * Returns 0 after CertificateAuth logs out the session for sessionKey from the client's
     * address. Otherwise it returns the error code of the failing step, logged as a
     * TERMINATE_SESSION activity. The HTTP session is invalidated before the access check, so it
     * is dropped even when the key is rejected or logout fails.
     */
    public int terminateSession(String sessionKey) {
        //kill incoming session
        invalidateHttpSession();

        try {
            checkAccess(sessionKey);
        } catch (ImsException e) {
            logger.warning("Check Access failed for terminate Session:  Either this imsId"
                    + " has no roles or the DB is mis-configured.");
            logUserService(EventCode.TERMINATE_SESSION,e.getErrorCode());
            return e.getErrorCode();
        }
        
        InetAddress ipAddress = null;
        ImsStateMBean ism = new ImsStateMBean();
        try {
            ipAddress = InetAddress.getByName(getClientIpAddress());
        } catch (UnknownHostException ex) {
            logger.log(Level.INFO, "Could not resolve client IP address", ex);
            logUserService(EventCode.TERMINATE_SESSION,ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING);
            return ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING;
        }
        
        try {
            CertificateAuth ca = new CertificateAuth();
            ca.logout(sessionKey, ipAddress);
        } catch (ImsException ex) {
            logger.log(Level.INFO, "Logout failed.", ex);
            logUserService(EventCode.TERMINATE_SESSION,ex.getErrorCode());
           return ex.getErrorCode();
        }
        
        return 0;
    }

    /**
     * Checks access with the key, then applies the static validator to the session from
     * getSession(). Each failure returns its ImsException code and logs a SET_CLIENT_VERSION
     * activity.
     */
    public int setSessionContract(String sessionKey, String contract, String contractVersion) {
        try {
            checkAccess(sessionKey);
        } catch (ImsException e) {
            logger.warning("Check Access failed for set session contract:  Either this imsId"
                    + " has no roles or the DB is mis-configured.");
            logUserService(EventCode.SET_CLIENT_VERSION,e.getErrorCode());
            return e.getErrorCode();
        }
        
        try {
            setSessionContract(getSession(),contract,contractVersion);
        } catch(ImsException e) {
            logUserService(EventCode.SET_CLIENT_VERSION,e.getErrorCode());
    	    return e.getErrorCode();
        }

        return 0;
    }
    
    
    /**
     * Accepts only the exact, case-sensitive contract name "ImsAaContract" and a version listed in
     * ImsAaContract.IMS_AA_CONTRACT_VERSIONS. It then stores the version as a session property
     * keyed by the contract name. The contract is checked before the version, so a wrong name with
     * an unsupported version reports CONTRACT_NOT_KNOWN.
     */
    public static void setSessionContract(Session session, String contract, String contractVersion)
                                                                                    throws ImsException {
        // Rejecting null first keeps the equals call below from throwing a NullPointerException.
        if (contract == null) {
            throw new ImsException(ResultCode.CONTRACT_NOT_KNOWN);
        }

        if (!contract.equals ("ImsAaContract")) {
            throw new ImsException(ResultCode.CONTRACT_NOT_KNOWN);
        }

        // A null version is rejected here, before it reaches the array search.
        if (contractVersion == null) {
            throw new ImsException(ResultCode.CONTRACT_VERSION_NOT_SUPPORTED);
        }
        
        boolean versionSupported 
            = StaticUtils.isInStringArray(ImsAaContract.IMS_AA_CONTRACT_VERSIONS,contractVersion);

        if (!versionSupported) {
            throw new ImsException(ResultCode.CONTRACT_VERSION_NOT_SUPPORTED);
        }

        session.setSessionProperty( contract, contractVersion );
    }
}

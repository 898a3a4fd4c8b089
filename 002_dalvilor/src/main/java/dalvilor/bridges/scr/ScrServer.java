package dalvilor.bridges.scr;

import dalvilor.util.KeyStoreHelper;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Server side of SCR: answers the messages that ScrClient posts to the SCR page (dummy.jsp of
 * /ims), one HTTP session per handshake, its state kept by StateManager:
 * REQ_SCERT gets the server certificate and the session id (RET_SCERT); CHALLENGE_SVR brings the
 * client certificate and the client random, encrypted for the server, and gets the client random
 * with a server random, both encrypted for the client (CHALLENGE_CLIENT); RESP_TO_SVR brings the
 * server random back, which proves the client's private key (AUTH_RESULT). Failures answer ERROR
 * with the ScrErrorCode in ERRORCODE.
 */
public class ScrServer extends ScrNode
{
    private static ScrServer instance = null;

    private static Logger logger = Logger.getLogger(ScrServer.class.getName());

    private StateManager stateManager = new StateManager();
    private MessageConverter converter = new MessageConverter();


    public ScrServer(String keystoreFile, char[] keystorePw, String keyAlias)
    throws Exception
    {
        super(keystoreFile, keystorePw, keyAlias);
    }


    /**
     * The server of the IMS, with the key of the IMS keystore (dalvilor.ims.keystoreLocation,
     * password dalvilor.ims.keystorePass).
     */
    public static synchronized ScrServer getInstance() throws Exception
    {
        if (instance == null)
        {
            instance = new ScrServer(KeyStoreHelper.getKeystoreLocation(),
                KeyStoreHelper.getKeystorePwd().toCharArray(), null);
        }
        return instance;
    }


    /**
     * Answers one message of the handshake of this session.
     */
    public String respond(String sessionId, String message)
    {
        Properties reply = new Properties();
        reply.put(ScrMessageConstants.VERSION, ScrMessageConstants.CURRENT_VERSION);
        try
        {
            Document msg = null;
            try
            {
                msg = converter.xmlToDom(message);
            }
            catch (Exception e)
            {
                throw new ScrException(ScrErrorCode.PARSE_EXCP, e);
            }
            String msgType = converter.getMessageType(msg);

            if (msgType.equals(ScrMessageConstants.REQ_SCERT))
            {
                stateManager.destroySession(sessionId);
                stateManager.createSession(sessionId);
                stateManager.setNextState(sessionId, ScrMessageConstants.CHALLENGE_SVR);
                reply.put(ScrMessageConstants.MSGTYPE, ScrMessageConstants.RET_SCERT);
                reply.put(ScrMessageConstants.CERT, getSelfCertBase64());
                reply.put(ScrMessageConstants.SESSIONID, sessionId);
            }
            else if (msgType.equals(ScrMessageConstants.CHALLENGE_SVR))
            {
                checkState(sessionId, ScrMessageConstants.CHALLENGE_SVR);
                Certificate clientCert = transformCert(
                    getField(msg, ScrMessageConstants.CERT));
                byte[] clientRandom = decrypt(getField(msg, ScrMessageConstants.CRANDOM),
                    getPrivateKey());
                byte[] svrRandom = nextRandom();

                // the client random echoed back, then the server random
                byte[] combinedRandom = new byte[clientRandom.length + svrRandom.length];
                System.arraycopy(clientRandom, 0, combinedRandom, 0, clientRandom.length);
                System.arraycopy(svrRandom, 0, combinedRandom, clientRandom.length,
                    svrRandom.length);

                stateManager.setClientCertificate(sessionId, clientCert);
                stateManager.setServerRandom(sessionId, svrRandom);
                stateManager.setNextState(sessionId, ScrMessageConstants.RESP_TO_SVR);
                reply.put(ScrMessageConstants.MSGTYPE, ScrMessageConstants.CHALLENGE_CLIENT);
                reply.put(ScrMessageConstants.SIGNATURE, sign(combinedRandom, getPrivateKey()));
                reply.put(ScrMessageConstants.SRANDOM, encrypt(svrRandom, clientCert));
                reply.put(ScrMessageConstants.CRANDOM, encrypt(combinedRandom, clientCert));
            }
            else if (msgType.equals(ScrMessageConstants.RESP_TO_SVR))
            {
                checkState(sessionId, ScrMessageConstants.RESP_TO_SVR);
                byte[] svrRandom = decrypt(getField(msg, ScrMessageConstants.SRANDOM),
                    getPrivateKey());
                if (!Arrays.equals(svrRandom, stateManager.getServerRandom(sessionId)))
                {
                    throw new ScrException(ScrErrorCode.INVALID_RESPONSE,
                        "SERVER verify CLIENT's response FAILED!");
                }
                stateManager.setNextState(sessionId, ScrMessageConstants.AUTH_RESULT);
                reply.put(ScrMessageConstants.MSGTYPE, ScrMessageConstants.AUTH_RESULT);
            }
            else
            {
                throw new ScrException(ScrErrorCode.INVALID_MSG_TYPE,
                    "Unexpected SCR message '" + msgType + "'");
            }
        }
        catch (ScrException e)
        {
            return errorReply(sessionId, e.getErrorCode(), e);
        }
        catch (GeneralSecurityException e)
        {
            return errorReply(sessionId, ScrErrorCode.CRYPTO_EXCP.getValue(), e);
        }
        return converter.propertiesToXml(reply);
    }


    /**
     * The client certificate that the handshake of this session has proven, or null while it has
     * not; the handshake's state ends with this call.
     */
    public Certificate getAuthenticatedCertificate(String sessionId) throws ScrException
    {
        if (!stateManager.hasSession(sessionId)
            || !ScrMessageConstants.AUTH_RESULT.equals(stateManager.getNextState(sessionId)))
        {
            return null;
        }
        Certificate clientCert = stateManager.getClientCertificate(sessionId);
        stateManager.destroySession(sessionId);
        return clientCert;
    }


    private void checkState(String sessionId, String msgType) throws ScrException
    {
        if (!msgType.equals(stateManager.getNextState(sessionId)))
        {
            throw new ScrException(ScrErrorCode.WRONG_AUTH_STATE,
                "Did not expect '" + msgType + "' in session '" + sessionId + "'");
        }
    }


    private String getField(Document msg, String name) throws ScrException
    {
        String value = converter.getElementValue(msg, name);
        if (value == null)
        {
            throw new ScrException(ScrErrorCode.ELT_NOT_FOUND, "No " + name + " in SCR message");
        }
        return value;
    }


    private String errorReply(String sessionId, int errorCode, Exception e)
    {
        logger.log(Level.WARNING, "SCR authentication failed", e);
        stateManager.destroySession(sessionId);
        Properties reply = new Properties();
        reply.put(ScrMessageConstants.VERSION, ScrMessageConstants.CURRENT_VERSION);
        reply.put(ScrMessageConstants.MSGTYPE, ScrMessageConstants.ERROR);
        reply.put(ScrMessageConstants.ERROR_CODE, Integer.toString(errorCode));
        return converter.propertiesToXml(reply);
    }
}

/*
 * Server-side session store keyed by session id. Each session is a Properties object holding the
 * next expected state string, the client certificate and the server random, stored under
 * ScrMessageConstants names. createSession must run before any getter or setter, or those throw
 * ScrException with INVALID_SESSION. Writers are synchronized on this object, while readers depend
 * on Hashtable's own locking.
 */
package dalvilor.bridges.scr;

import java.security.cert.Certificate;
import java.util.Hashtable;
import java.util.Properties;

class StateManager
{
    /**
     * Hashtable rejects null keys, so a null session id throws NullPointerException in every
     * method.
     */
    private Hashtable sessionPool;


    StateManager()
    {
        sessionPool = new Hashtable();
    }


    synchronized void createSession (String sessionId)
    {
        // Calling this for an existing id replaces its session with an empty one and discards its
        // state.
        sessionPool.put (sessionId, new Properties());
    }


    synchronized boolean destroySession (String sessionId)
    {
        // Returns true only when a session was actually removed.
        Object mappedObj = sessionPool.remove(sessionId);
        if (mappedObj == null)
        {
            return false;
        }
        return true;
    }


    boolean hasSession (String sessionId)
    {
        Object mappedObj = sessionPool.get (sessionId);
        if (mappedObj != null)
        {
            return true;
        }
        return false;
    }


    String getNextState (String sessionId)
    throws ScrException
    {
        Object mappedObj = sessionPool.get (sessionId);
        if (mappedObj == null)
        {
            throw new ScrException (ScrErrorCode.INVALID_SESSION,
                                    "Can't find session '" + sessionId + "'");
        }
        // Returns null if no state has been set yet for this session.
        return (String) ((Properties) mappedObj).get (ScrMessageConstants.SCR_STATE);
    }


    Certificate getClientCertificate (String sessionId)
    throws ScrException
    {
        Object mappedObj = sessionPool.get (sessionId);
        if (mappedObj == null)
        {
            throw new ScrException (ScrErrorCode.INVALID_SESSION,
                                    "Can't find session '" + sessionId + "'");
        }
        // This uses get rather than getProperty, because these entries are a Certificate and a
        // byte array, not strings.
        return (Certificate) ((Properties) mappedObj).get (ScrMessageConstants.CERT);
    }


    byte[] getServerRandom (String sessionId)
    throws ScrException
    {
        Object mappedObj = sessionPool.get (sessionId);
        if (mappedObj == null)
        {
            throw new ScrException (ScrErrorCode.INVALID_SESSION,
                                    "Can't find session '" + sessionId + "'");
        }
        // Returns the stored array itself, so changes by the caller show up in the session.
        return (byte[]) ((Properties) mappedObj).get (ScrMessageConstants.SRANDOM);
    }


    synchronized void setNextState (String sessionId, String state)
    throws ScrException
    {
        Object mappedObj = sessionPool.get (sessionId);
        if (mappedObj == null)
        {
            throw new ScrException (ScrErrorCode.INVALID_SESSION,
                                    "Can't find session '" + sessionId + "'");
        }
        ((Properties) mappedObj).put (ScrMessageConstants.SCR_STATE, state);
    }


    synchronized void setClientCertificate (String sessionId, Certificate clientCertificate)
    throws ScrException
    {
        Object mappedObj = sessionPool.get (sessionId);
        if (mappedObj == null)
        {
            throw new ScrException (ScrErrorCode.INVALID_SESSION,
                                    "Can't find session '" + sessionId + "'");
        }
        ((Properties) mappedObj).put (ScrMessageConstants.CERT, clientCertificate);
    }


    synchronized void setServerRandom (String sessionId, byte[] svrRandom)
    throws ScrException
    {
        Object mappedObj = sessionPool.get (sessionId);
        if (mappedObj == null)
        {
            throw new ScrException (ScrErrorCode.INVALID_SESSION,
                                    "Can't find session '" + sessionId + "'");
        }
        ((Properties) mappedObj).put (ScrMessageConstants.SRANDOM, svrRandom);
    }

}

package dalvilor.ims.auth.session;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.events.ImsStateMBean;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.GuidGen;
import dalvilor.util.ParameterChecker;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** This class creates and validates IMS sessions, checking them against the
 * sessions it holds. This class also deletes any IMS sessions that are invalid.
 * @see dalvilor.ims.auth.session.Session
 */
public final class SessionManager
{
	/** Logger object for this class.
	 */
	private static Logger logger = Logger.getLogger(SessionManager.class.getName());
	
	/** The singleton instance of this class.
	 */
	private static final SessionManager SINGLETON =
													new SessionManager();

	/** This member variable is used to indicate whether to drop sessions
	 * automatically in case of Session time inactivity. 
	 * The session is invalidated when it has not been validated within the
	 * inactivity time period. This variable defaults to true
	 */
	private boolean checkInactivityTimeOut = true;
	
	/** This member variable is used to indicate whether to drop sessions
	 * automatically in case of Ip Address mismatches between client session
	 * and IMS's session. 
	 * Session validation  fails if client's Ip address does not match ims's
	 * session This variable defaults to false
	 */
	private boolean checkIpAddress = false;
	
	/** This member variable is used to indicate whether to drop sessions
	 * automatically in case of "Forced TimeOut". 
	 * Session validation  fails after certain preconfigured time of creating 
	 * the session. This variable defaults to false
	 */
	private boolean checkForcedTimeOut = false;

	private long defaultInactivityTimeOutMins  = 30; // 30 mins
	/**
	 * Timeouts are held in milliseconds: 30 minutes is 1,800,000 ms.
	 */
	private long inactivityTimeOut	= defaultInactivityTimeOutMins*60*1000; 

	private long defaultForcedTimeOutMins  = 1440; // 1 day
	/**
	 * 1440 minutes is 86,400,000 ms, one day.
	 */
	private long forcedTimeOut = defaultForcedTimeOutMins*60*1000;
	

	/**
	 * This map data structure is used as a cache for storing server sessions,
	 * keyed by the encoded session.
	 */
	private static Map sessionsMap = Collections.synchronizedMap(
													new  HashMap(10));

	/** Constructor for this class. Not a public constructor, making it a 
	 * singleton class.
	 */
	private SessionManager()
	{		
		// This runs while SINGLETON is being built, before sessionsMap is assigned in static
		// initialization order, so initialize must not touch sessionsMap.
		initialize();
	}

	/** Get a reference to the singleton of this class.
	 * @return SessionManager an instance of this class.
	 */
	public static SessionManager getInstance()
	{
		return SINGLETON;
	}
	
	/** This method creates a new session and returns the string representation 
	 * of the session
	 * It gets the IP address of the client, populate it in the Session object
	 * and returned hexadecimal string format of the encoded Session object.
	 * @param imsId The user's IMS id.
	 * @param sidId The SID issued to the user.
	 * @param iPAddress The IP address of the client computer initiating the 
	 * 			authentication.
	 * @param authTypeId The type of authentication mechanism to use. The type 
	 * 			can be either code authentication or static authentication.
	 * @return String returns a hexadecimal string containing the properties of 
	 * 			the server session.
	 * @exception ImsException
	 */
	public String initiateSession(String imsId, String sidId, 
			InetAddress iPAddress, int authTypeId) throws ImsException
	{
		logger.entering("SessionManager", "initiateSession");
		
		String clientIpAddress = Session.formatIpAddressString(iPAddress);
		String guid = GuidGen.getGuid();
		
		Session sess = null;
		
		try
		{
			long currentTime = System.currentTimeMillis();
			// Grant and touch times start equal. The forced timeout counts from grant time and the
			// inactivity timeout from touch time.
			sess = new Session(imsId, sidId, guid, authTypeId, 
												clientIpAddress, currentTime, currentTime);
			
			// The encoded form is both the map key and the string given to the client, so validate
			// finds the session by re-encoding the parsed key.
			sessionsMap.put(sess.encode(), sess);
			ImsStateMBean.incrementNumServerSession();
			return sess.encode();
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "Error creating session", e);
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
		}
	}

	/** This method creates a new session and returns the Session object
	 * It gets the IP address of the client and populates it in the Session object.
	 * @param imsId The user's IMS id.
	 * @param sidId The SID issued to the user.
	 * @param iPAddress The IP address of the client computer initiating the 
	 * 			authentication.
	 * @param authTypeId The type of authentication mechanism to use. The type 
	 * 			can be either code authentication or static authentication.
	 * @return Session the newly created server session.
	 * @exception ImsException
	 */
	public Session createSession(String imsId, String sidId, 
			InetAddress iPAddress, int authTypeId) throws ImsException
	{
		logger.entering("SessionManager", "initiateSession");
		
		String clientIpAddress = Session.formatIpAddressString(iPAddress);
		String guid = GuidGen.getGuid();
		Session sess = null;
		
		try
		{
			long currentTime = System.currentTimeMillis();
			sess = new Session(imsId, sidId, guid, authTypeId, 
												clientIpAddress, currentTime, currentTime);
			
			sessionsMap.put(sess.encode(), sess);
			ImsStateMBean.incrementNumServerSession();
			
			return sess;
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "Unable to create session", e);
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
		}
	}

	
	/** This method validates the session key passed in through the request. 
	 * If all the checks pass it returns the stored Session object with its
	 * roles refreshed and its touch time updated.
	 * If this method throws exception then it means client session 
	 * has to be aborted.
	 * @param sessionKey This is the Session key
	 * @param clientIpInet InetAddress.
	 * @return dalvilor.ims.auth.session.Session.
	 * @exception ImsException
	 * @see dalvilor.ims.auth.session.Session
	 */
	public Session validate(String sessionKey, InetAddress clientIpInet)
					throws ImsException
	{
		Session sess = null;

		try
		{
			// A null, empty or unparsable key gets the same error code as every other rejection.
			ParameterChecker.checkNullOrEmptyString("sessionKey", sessionKey);
			sess = new Session(sessionKey);
        }
		catch(Exception e)
		{
			String retStr = "The Session ID was invalid.";
			logger.log(Level.WARNING, retStr, e);
			throw new ImsException(ResultCode.INVALID_SESSION, retStr);
		}
		
		logger.finest(new StringBuffer().append("Client Session: ")
				.append(sess.toString()).toString());
		
		String clientCurrentIp = Session.formatIpAddressString(clientIpInet);
		
		// Compares the address carried in the key with the caller's address. A mismatch here
		// leaves the cached session in place.
		if(checkIpAddress && !clientCurrentIp.equals(sess.getClientIpAddress()))
		{
			logger.warning("Session Invalid: Client IP addr has changed");
			throw new ImsException(ResultCode.INVALID_SESSION,
					"Session Invalid: Client IP address has changed");
		}
		
		// A session already removed by a timeout or by terminate is no longer found.
		Session imsSession = (Session)(sessionsMap.get(sess.encode()));
		if (imsSession == null)
		{
			logger.warning("Session not present in IMS.");
			throw new ImsException(ResultCode.INVALID_SESSION,
					"Session does not exist in IMS.");
		}
		
		ImsIdDo imsIdDo = null;
		DoMgr doMgr = null;
				
		try
		{
			
			doMgr = DoMgr.getInstance();
			imsIdDo = 
					(ImsIdDo)(doMgr.getDo(ImsDoType.IMSID));

			// Roles are reloaded from the data store on every validation, so role changes apply
			// from the next request.
			String[] roles = imsIdDo.getRolesFromImsId(imsSession.getImsId());
			imsSession.setRoles(roles);
			
			logger.finest(new StringBuffer().append("DB Session : ")
				.append(imsSession.toString()).toString());
		}
		catch(ImsException e)
		{
			// 587224368: the user has no roles
			if ( e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
			{
				// Having no roles becomes a session rejection; any other ImsException passes
				// through unchanged.
				logger.warning(new StringBuffer()
						.append("The user does not have any roles: ")
						.append(imsSession.getImsId()).toString());
				throw new ImsException(ResultCode.INVALID_SESSION,
					new StringBuffer()
						.append("The user does not have any roles: ")
						.append(imsSession.getImsId()).toString(), e);
			}
			else
			{
				throw e;
			}
		}
		catch(DataStoreException e)
		{
			logger.log(Level.WARNING, "DB exception: ", e);
			throw new ImsException(ResultCode.INVALID_SESSION, e);
		}
		finally
		{
			doMgr.returnDo(imsIdDo);
		}

		if(checkInactivityTimeOut)
		{
			// Inactivity is measured from the last successful validation. An expired session is
			// evicted before the error is thrown.
			if(inactivityTimeOut + imsSession.getTouchTime() 
				< System.currentTimeMillis())
			{
				String retStr = "Session Invalid: Session has been inactive too long";
				logger.warning(retStr);
				sessionsMap.remove(imsSession.encode());
				throw new ImsException(ResultCode.INVALID_SESSION, retStr);
			}
		}

		logger.finest(new StringBuffer()
			.append("Session key received: ").append(sess.toString()).toString());
		
		// Compares the key's address with the one stored at creation. Unlike the earlier check, a
		// mismatch here evicts the session.
		if(checkIpAddress 
			&& !sess.getClientIpAddress().equals(imsSession.getClientIpAddress()))
		{
			String retStr = "Session Invalid: Session Key does not match DB";
			logger.warning(retStr);
			sessionsMap.remove(imsSession.encode());
			throw new ImsException(ResultCode.INVALID_SESSION, retStr);
		}
		
		// Counted from grant time, so activity never extends it. With the default, a session ends
		// one day after creation.
		if (checkForcedTimeOut == true && 
			forcedTimeOut + imsSession.getGrantTime() 
				< System.currentTimeMillis())
		{

			String retMsg = "Session Invalid: Session has exceeded Forced Timeout " +
				"period. User must relogin";
			logger.warning(retMsg);
			sessionsMap.remove(imsSession.encode());
			throw new ImsException(ResultCode.INVALID_SESSION, retMsg);
		}
		
		// Touch time advances only after every check has passed.
		imsSession.setTouchTime(System.currentTimeMillis());
		return imsSession;
	}

	/** This method terminates the session key passed in through the request.
	 * This is done as a security measure to ensure that any session abuse 
	 * cannot occur once the original session initiator or participant has 
	 * indicated as such.
	 * If this method throws exception then it means client session 
	 * has to be aborted.
	 * @param sessionKey This is the Session key dumped by client during logout.
	 * @param clientIpInet InetAddress.
	 * @exception ImsException
	 */
	public void terminate(String sessionKey, InetAddress clientIpInet)
		throws ImsException
	{
		// Validation runs first, so an invalid or expired session raises an error rather than
		// being terminated quietly.
		Session sess = this.validate(sessionKey, clientIpInet);
		this.terminate(sess);
	}

	private void terminate(Session sess) throws ImsException
	{
		// Remove the session from the session cache.
		if (sess != null) sessionsMap.remove(sess.encode());
	}
	
	private void initialize()
	{
		try
		{
			Configurator cfg = ConfiguratorManager.getInstance();
			// Parsing gives true only for "true", in any letter case; any other value turns the
			// check off.
			checkInactivityTimeOut = new Boolean(cfg.getConfigKeyValue(
					"dalvilor.ims.auth.session.CheckInactivityTimeOut", 
					String.valueOf(this.checkInactivityTimeOut))).booleanValue();
	
			checkIpAddress = new Boolean(cfg.getConfigKeyValue(
					"dalvilor.ims.auth.session.CheckClientIpAddress", 
					String.valueOf(this.checkIpAddress))).booleanValue();
			
			setCheckForcedTimeOut(new Boolean(cfg.getConfigKeyValue(
					"dalvilor.ims.auth.session.CheckForcedTimeOut", 
					String.valueOf(checkForcedTimeOut))).booleanValue());
			
			
			// Configured values are in minutes and converted to milliseconds. For example, 45
			// gives 2,700,000.
			setInactivityTimeOut(Long.parseLong(cfg.getConfigKeyValue(
					"dalvilor.ims.auth.session.InactivityTimeOut", 
					String.valueOf(defaultInactivityTimeOutMins)))*60*1000);
			
			setForcedTimeOut(Long.parseLong(cfg.getConfigKeyValue(
					"dalvilor.ims.service.session.ForcedTimeOut", 
					String.valueOf(defaultForcedTimeOutMins)))*60*1000);
			
		}
		catch(Exception e)
		{
			// Reading stops at the failing key. Settings read before it keep their configured
			// values, and the rest keep their defaults.
			logger.log(Level.WARNING, 
				"Error in fetching validating params from Config file. " +
				"Ims will run with default config values.",
				e);
		}
	}
	
	/**
	 * This method deletes sessions which where last used before the supplied
	 * date
	 * 
	 * @param olderThanDate Date (java.util.Date) 
	 * @return int Number of sessions deleted
	 */
	public static int cleanSessions(Date olderThanDate)
	{
		int numDeletes = 0;
		Session currSession = null;
		
		if (sessionsMap != null && sessionsMap.size() > 0)
		synchronized (sessionsMap)
		{
			// Keys are removed through the iterator so the key set can change during the walk.
			Iterator keysIterator = sessionsMap.keySet().iterator();
			
			while(keysIterator.hasNext() == true)
			{
				String sessionKey = (String) keysIterator.next();
				if (sessionKey != null)
				{
					currSession = (Session)sessionsMap.get(sessionKey);
					Date lastTouchTime = new Date(currSession.getTouchTime());
					// Only sessions touched strictly before the date are removed; one touched
					// exactly at it is kept.
					if (lastTouchTime.before(olderThanDate))
					{
						keysIterator.remove();
						numDeletes++;
					}
				}
			}
		}
		
		return numDeletes;
	}
	/**
	 * Package-private setters override the configured values; timeouts are in milliseconds.
	 */
	void setCheckForcedTimeOut(boolean forcedTimeOut)
	{
		this.checkForcedTimeOut = forcedTimeOut;
	}

	void setInactivityTimeOut(long inactivityTimeOut)
	{
		this.inactivityTimeOut = inactivityTimeOut;
	}

	void setForcedTimeOut(long forcedTimeOut)
	{
		this.forcedTimeOut = forcedTimeOut;
	}

	void setCheckIpAddress(boolean checkIpAddress)
	{
		this.checkIpAddress = checkIpAddress;
	}

} // class SessionManager

package dalvilor.ims.auth.session;

import dalvilor.ims.common.ImsAaContract;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.StaticUtils;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One IMS session: ids, auth type, client IP, grant and touch times, roles and string properties.
 * encode and decode carry only the session id, grant time and client IP.
 */
public class Session {
	private static Logger logger = Logger.getLogger(Session.class.getName());

	private long grantTime = 0;
	private long touchTime = 0;
	private String sessionId = "";
	private String imsId = "";
	private String sidId = "";
	private int authTypeId = 0;
	private String clientIpAddress = "";
	private Vector roles = new Vector();
	// hashmap containing key as session property name as String and value as
	// session property value as string
	private HashMap sessionProperties = new HashMap();

	public Session(String argimsId, String argSid, String argSessionId,
			int argauthTypeId, InetAddress argclientIpAddress, long arggrantTime, long argtouchTime, String [] argRoles) {
		setImsId(argimsId);
		setSidId(argSid);
		setSessionId(argSessionId);
		setAuthTypeId(argauthTypeId);
		setClientIpAddress(argclientIpAddress);
		setGrantTime(arggrantTime);
		setTouchTime(argtouchTime);
		setRoles(argRoles);
	}

	public Session(String argimsId, String argSid, String argSessionId,
			int argauthTypeId, String argclientIpAddress, long arggrantTime, long argtouchTime) {
		setImsId(argimsId);
		setSidId(argSid);
		setSessionId(argSessionId);
		setAuthTypeId(argauthTypeId);
		setClientIpAddress(argclientIpAddress);
		setGrantTime(arggrantTime);
		setTouchTime(argtouchTime);
	}

	public Session(String argimsId, String argSid, String argSessionId,
			int argauthTypeId, String argclientIpAddress) {
		setImsId(argimsId);
		setSidId(argSid);
		setSessionId(argSessionId);
		setAuthTypeId(argauthTypeId);
		setClientIpAddress(argclientIpAddress);
	}

	public Session(String argimsId, String argSid, String argSessionId,
			int argauthTypeId, String argclientIpAddress, long arggrantTime, long argtouchTime, String [] argRoles) {
		setImsId(argimsId);
		setSidId(argSid);
		setSessionId(argSessionId);
		setAuthTypeId(argauthTypeId);
		setClientIpAddress(argclientIpAddress);
		setGrantTime(arggrantTime);
		setTouchTime(argtouchTime);
		setRoles(argRoles);
	}

	public Session(String argSessionId, InetAddress argclientIpAddress, long arggrantTime, long argtouchTime, String [] argRoles) {
		setSessionId(argSessionId);
		setClientIpAddress(argclientIpAddress);
		setGrantTime(arggrantTime);
		setTouchTime(argtouchTime);
		setRoles(argRoles);
	}

	/**
	 * Only session id, grant time and client IP come from the string; the other fields keep their
	 * defaults, and roles and properties stay empty.
	 */
	public Session(String strObject) throws ImsException {
		Session tempSess = Session.decode(strObject);
		setImsId(tempSess.getImsId());
		setSidId(tempSess.getSidId());
		setSessionId(tempSess.getSessionId());
		setAuthTypeId(tempSess.getAuthTypeId());
		setClientIpAddress(tempSess.getClientIpAddress());
		setGrantTime(tempSess.getGrantTime());
		setTouchTime(tempSess.getTouchTime());
	}

	public Session() {
	}

	public String getImsId() {
		return imsId;
	}

	public void setImsId(String argImsId) {
		imsId = argImsId;
	}

	public String getSidId() {
		return sidId;
	}

	public void setSidId(String argSid) {
		sidId = argSid;
	}

	public int getAuthTypeId() {
		return authTypeId;
	}

	public void setAuthTypeId(int argAuthTypeId) {
		authTypeId = argAuthTypeId;
	}

	/**
	 * The session id must be exactly 32 characters, because decode cuts there. Example: id + "13"
	 * + "1200000000000" + "10a0a0a1" for grant time 1200000000000 and IP 10.0.0.1.
	 */
	public static String encode(Session sess) {
		return sess.getSessionId() + encodeLong2String(sess.getGrantTime())
				+ sess.getClientIpAddress();
	}

	public String encode() {
		return Session.encode(this);
	}

	/**
	 * Converts a long to a length-prefixed string
	 * @param num - Long number to be converted 
	 * @return String: the first two characters denote the length of the number and the rest of them
	 * constitute the number 
	 */
	private static String encodeLong2String(long num) {
		String strLong = String.valueOf(num); // Long to String
		int strLen = strLong.length();
		String resultStr = new String();
		// The length is padded to two digits: 12345 gives "0512345". A long has at most 20
		// characters, so two digits always suffice.
		if (strLen < 10) {
			resultStr = "0";
		}
		resultStr = resultStr + String.valueOf(strLen)
				+ String.valueOf(strLong);

		return resultStr;
	}

	/**
	 * Rebuilds a session from a string produced by encode: a 32 character session id,
	 * the length-prefixed grant time and the formatted client IP address
	 * @param encStr - encoded session string
	 * @return Session with session id, grant time and client IP address filled in
	 */

	public static Session decode(String encStr) throws ImsException {
		try {
			logger.finest("Decoding session string");
			Session sess = new Session();

			// Fill in sess with info in encStr
			sess.setSessionId(encStr.substring(0, 32));
			encStr = encStr.substring(32);

			// Decode Grant time
			int lenGrantTime = (new Integer(encStr.substring(0, 2)))
					.intValue();
			sess.setGrantTime((new Long(encStr.substring(2, 2 + lenGrantTime)))
					.longValue());
			encStr = encStr.substring(2 + lenGrantTime);

			// Decode IP address
			sess.setClientIpAddress(encStr);

			return sess;

		} catch (Throwable e) {
			// Any failure, such as a null or short string or a non-numeric prefix, is raised as
			// ImsException with the cause kept.
			throw new ImsException(ResultCode.INVALID_SESSION, e);
		}
	}

	public String getClientIpAddress() {
		return clientIpAddress;
	}

	public void setClientIpAddress(String argClientIpAddress) {
		clientIpAddress = argClientIpAddress;
	}

	public String setClientIpAddress(InetAddress argClientIpAddress) {
		// Stores the same formatted form that formatIpAddressString gives, so encode embeds no
		// dots.
		clientIpAddress = argClientIpAddress.getHostAddress().replace('.', 'a');
		return clientIpAddress;
	}

	public long getGrantTime() {
		return grantTime;
	}

	public void setGrantTime(long argGrantTime) {
		grantTime = argGrantTime;
	}

	public long getTouchTime() {
		return touchTime;
	}

	public void setTouchTime(long argTouchTime) {
		touchTime = argTouchTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String argSessionId) {
		sessionId = argSessionId;
	}

	public void addRole(String argRole) {
		roles.add(argRole);
	}

	public String[] getRolesArray() {
		return StaticUtils.toStringArray(roles);
	}

	/**
	 * Returns the live Vector; changes made by the caller alter the session's roles.
	 */
	public Vector getRoles() {
		return roles;
	}

	public void setRoles(String[] rolesArr) {
		// Copies the array into a new Vector; a null array throws NullPointerException.
		roles = new Vector(Arrays.asList(rolesArr));
	}

	public String getSessionProperty(String propName) {
		return (String)sessionProperties.get(propName);
	}

	/**
	 * Returns the live map, so callers can add or remove properties directly.
	 */
	public HashMap getSessionProperties() {
		return sessionProperties;
	}

	public void setSessionProperty(String propName, String propValue) {
		this.sessionProperties.put(propName, propValue);
	}

	public String toString() {
		String returnStr = new String();
		returnStr = "\nSessionId: " + sessionId + "\n";
		returnStr = returnStr + "Grant Time: " + grantTime + "\n";
		returnStr = returnStr + "Touch Time: " + touchTime + "\n";
		returnStr = returnStr + "IP Address: " + clientIpAddress + "\n";
		returnStr = returnStr + "IMS Id: " + imsId + "\n";
		returnStr = returnStr + "Sid: " + sidId + "\n";
		returnStr = returnStr + "authTypeID: " + authTypeId + "\n";
		returnStr = returnStr + "roles: ";
		Iterator iter = roles.iterator();
		while (iter.hasNext()) {
			returnStr = returnStr + (String)iter.next() + " ";
		}
		returnStr = returnStr + "contracts: ";
		// now add in the contract info
		Set contractNames = sessionProperties.keySet();
		Iterator iter1 = contractNames.iterator();
		while (iter1.hasNext()) {
			String contrName = (String)iter1.next();
			returnStr = returnStr + contrName + " : "
					+ sessionProperties.get(contrName) + "  ";
		}

		return returnStr;
	}
	
	/**
	 * Returns an empty string when the address cannot be read, for example a null ip; the error is
	 * only logged.
	 */
	public static String formatIpAddressString(InetAddress ip) {
		try {
			return ip.getHostAddress().replace('.', 'a');
		}
		catch (Exception e) {
			logger.log(Level.WARNING, "InetAddress error", e);
		}

		return new String();
	}

	public static String unformatIpAddressString(String ipAddressString) {
		// Null in gives null out.
		if (ipAddressString == null) {
			return null;
		}
		// An IPv6 host address has no dots, so its formatted form is already the address.
		if (ipAddressString.indexOf(':') >= 0) {
			return ipAddressString;
		}
		return ipAddressString.replace('a', '.');
	}

	/**
	 * indicate whether this ims session was created in a pre delhi aa environment
	 * contract versions listed before 000007.000 count as pre delhi AA
	 * a session without the contract property is not treated as pre delhi, so we return false
	 * @return true if the session's contract version precedes the delhi version
	 */
	public boolean isPreDelhiAASession() {
		if (!sessionProperties.containsKey("ImsAaContract")) {
			return false;
		}

		String contract = (String) sessionProperties.get("ImsAaContract");
		String[] contracts = ImsAaContract.IMS_AA_CONTRACT_VERSIONS;
		boolean bFound = false;
		// The scan stops at "000007.000": a contract equal to it or listed after it returns false.
		// If that version is not in the list, every listed version counts.
		for (int i = 0; i < contracts.length &&
			!contracts[i].equals("000007.000"); i++) {
			if (contracts[i].equals(contract)) {
				bFound = true;
				break;
			}
		}

		return bFound;
	}
}

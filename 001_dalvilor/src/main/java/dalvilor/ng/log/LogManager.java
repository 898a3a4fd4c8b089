package dalvilor.ng.log;

import java.util.Set;

/**
 * The LogManager class decides which IMS events are to be logged.
 */
public class LogManager {

	/**
	 * Event codes that can be ignored.
	 */
	private Set ignorableEvents;

	/**
	 * Determines if the given event code and result code combination can be 
	 * loggable.
	 * 
	 * @param eventCode - event code to be logged
	 * @param resultCode - result code to be logged
	 * @return true if the event can be logged with the given result code, false
	 * 				otherwise.
	 */
	public boolean isEventLoggable(int eventCode, int resultCode) {
		// Everything is loggable by default, including when no ignorable set is configured.
		boolean result = true;
	
		// Entries are strings of the form "event:result" or "event:*". For event 12 with result 3,
		// either "12:*" or "12:3" suppresses it. Non-string entries never match.
		if (this.getIgnorableEvents() != null) {
			// check if the event code and result code combination is to be ignored.
			if (this.getIgnorableEvents().contains(
					Integer.toString(eventCode) + ":*")
				|| this.getIgnorableEvents().contains(
						Integer.toString(eventCode) + ":" 
						+ Integer.toString(resultCode))) {
				result = false;
			}
		}
		
		return result;
	}
	
	public Set getIgnorableEvents() {
		return ignorableEvents;
	}

	public void setIgnorableEvents(Set ignorableEventsIn) {
		ignorableEvents = ignorableEventsIn;
	}
}

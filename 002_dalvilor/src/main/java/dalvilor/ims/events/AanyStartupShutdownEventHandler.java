/*
 * Event handler that, on the AAnyStartup event, asks AanySyncController to schedule the
 * AccessAnywhere synchronizer; every other event code is ignored.
 */
package dalvilor.ims.events;

import dalvilor.accessanywhere.synchronizer.AanySyncController;
import dalvilor.events.AppEventHandler;

import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AanyStartupShutdownEventHandler implements AppEventHandler {
	private static Logger logger = Logger.getLogger(AanyStartupShutdownEventHandler.class.getName());

	public AanyStartupShutdownEventHandler() {
	}
	
	private void init() {
		
		// start scheduler for AccessAnywhere synchronizer
		try {
			AanySyncController.synchronizeForAccessAnywhere(false);
		}
		catch(Exception e) {
			// A scheduling failure is logged and swallowed, so the callback returns normally.
			logger.log(Level.SEVERE, "Could not schedule AccessAnywhere synchronizer.", e);
		}
	}

	public void handlerCallback(String eventCode, String eventCodeDescription,
			Date dateTime, Properties props) {
		// eventCode must be non-null, since equals is called on it.
		if (eventCode.equals("AAnyStartup")) {
			init();
		}
	}
}

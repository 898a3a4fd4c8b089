/*
 * Event code strings; AANY_STARTUP equals the code AanyStartupShutdownEventHandler reacts to.
 */
package dalvilor.ims.events;

public class ImsEvents 
{
	public final static String IMS_STARTUP = "ImsStartup";
	public final static String IMS_SHUTDOWN = "ImsShutdown";
	public final static String IMS_ABORT_START = "ImsAbortStart";
	
	public final static String AANY_STARTUP = "AAnyStartup";
}

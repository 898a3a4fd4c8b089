package dalvilor.ng.machine.model;

import java.util.logging.Logger;

/**
 * Manages the client machines known to the IMS (Spring bean "machineMgr").
 */
public class MachineManager {
	private static Logger logger = Logger.getLogger(MachineManager.class.getName());

	/**
	 * Runs the tasks that an upgrade of the machine data leaves to the first start. A fresh
	 * installation has none.
	 */
	public void doPostUpgradeTasks() {
		logger.fine("No post-upgrade tasks for the machine data.");
	}
}

/*
 * Starts and stops IMS inside the test JVM by firing ImsStartup and ImsShutdown through the
 * AppEventController, capturing standard output to read the startup report. The methods run in
 * name order. The first is a clean start that registers three MBeans, then a stop that unregisters
 * them. The second is a start against a configuration copy whose database URIs point at a closed
 * port. The third is a start that checks one LogHandler remains on the dalvilor logger. The second
 * test swaps the configuration file and DoMgr and restores both in finally, so the third starts
 * against the real database.
 */
package dalvilor.ims.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalvilor.data.DoMgr;
import dalvilor.events.AppEventController;
import dalvilor.ims.log.LogHandler;
import dalvilor.util.config.ConfiguratorManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * ImsStartup and ImsShutdown through the AppEventController to StartupShutdownEventHandler,
 * in this JVM (failsafe's, apart from the unit tests: the start fills the static caches). The
 * clean start runs first: the log counts of the report are kept per class loader.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupShutdownEventHandlerIT {

    /**
     * Object names that the start registers with the platform MBean server and the stop removes.
     */
    private static final String[] MBEANS = { "IMS:type=config", "IMS:type=runtime", "IMS:type=dataobject" };

    @Test
    public void a_cleanStartReportsSuccessAndStopUnregistersMBeans() throws Exception {
        String report = fire("ImsStartup");
        assertTrue(report, report.indexOf("has been started successfully.") >= 0);
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        for (int i = 0; i < MBEANS.length; i++) {
            assertTrue(MBEANS[i], server.isRegistered(new ObjectName(MBEANS[i])));
        }

        fire("ImsShutdown");
        for (int i = 0; i < MBEANS.length; i++) {
            assertFalse(MBEANS[i], server.isRegistered(new ObjectName(MBEANS[i])));
        }
    }

    @Test
    public void b_startWithUnreachableDatabaseReportsSevereProblems() throws Exception {
        String configFile = System.getProperty("ims.configFile");
        File copy = new File(new File(configFile).getParentFile(), "ims-nodb.xml");
        // Reads the real configuration and writes an edited copy beside it, so the original file
        // is never changed.
        String xml = new String(Files.readAllBytes(new File(configFile).toPath()), "UTF-8");
        // the ds.* URIs point at a port where no database listens
        Files.write(copy.toPath(), xml.replaceAll("jdbc:h2:file:[^<]*", "jdbc:h2:tcp://127.0.0.1:1/nodb").getBytes("UTF-8"));
        // DoMgr is terminated before the property changes, so the next start builds its data store
        // from the copied configuration instead of keeping the old one.
        terminateDoMgr();
        System.setProperty("ims.configFile", copy.getPath());
        // Makes ConfiguratorManager reread its settings from the file that ims.configFile now
        // names.
        ConfiguratorManager.reinitialize();
        try {
            String report = fire("ImsStartup");
            assertTrue(report, report.indexOf("There were severe problems during startup.") >= 0);
        } finally {
            // The stop and teardown run even when the assertion fails, then the property is
            // pointed back at the real file.
            fire("ImsShutdown");
            terminateDoMgr();
            System.setProperty("ims.configFile", configFile);
            ConfiguratorManager.reinitialize();
        }
    }

    @Test
    public void c_restartKeepsOneCountingHandler() throws Exception {
        fire("ImsStartup");
        try {
            Handler[] handlers = Logger.getLogger("dalvilor").getHandlers();
            int count = 0;
            for (int i = 0; i < handlers.length; i++) {
                if (handlers[i] instanceof LogHandler) {
                    count++;
                }
            }
            // the two starts before this one: their handlers are replaced, not added to
            assertEquals(1, count);
        } finally {
            fire("ImsShutdown");
        }
    }

    private static void terminateDoMgr() {
        if (DoMgr.getInstance() != null) {
            DoMgr.getInstance().terminate();
        }
    }

    /** fires the event as the /ims listener does (registering the handler on start); returns stdout */
    private static String fire(String event) throws Exception {
        AppEventController controller = AppEventController.getInstance();
        if (event.equals("ImsStartup")) {
            // The handler is registered only on start, as the listener does; the stop event goes
            // to the handler registered by the preceding start.
            controller.registerEventHandler(new StartupShutdownEventHandler());
        }
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so each println lands in buf before System.out is restored.
        System.setOut(new PrintStream(buf, true));
        try {
            controller.fireEvent(event, event, new Properties());
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        // The captured text is echoed to the real stdout so it still shows in the test output.
        out.print(text);
        return text;
    }
}

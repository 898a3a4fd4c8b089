/*
 * Waits up to three minutes for the Tomcat log named by tomcat.log to show that startup finished.
 * It then checks the log for the IMS success report and for the registration of the config,
 * runtime and dataobject MBeans. waitFor polls by rereading the whole file every half second. read
 * returns an empty string for a missing file, so a log that does not exist yet just means another
 * poll.
 */
package dalvilor.ims.events;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * Through the program's start: the Tomcat that mvn verify starts (exec it-start) runs /ims,
 * whose listener fires ImsStartup to StartupShutdownEventHandler. Its output is in the file that
 * the system property tomcat.log names.
 */
public class ImsStartupIT {

    @Test
    public void tomcatStartsImsAndPrintsSuccessfulStartupReport() throws Exception {
        // 180000 ms is three minutes. On timeout, the assertion error carries the last content
        // read.
        String log = waitFor(new File(System.getProperty("tomcat.log")), "Server startup in", 180000L);

        assertTrue(log, log.indexOf("has been started successfully.") >= 0);
        assertTrue(log, log.indexOf("Registered MBean: IMS:type=config") >= 0);
        assertTrue(log, log.indexOf("Registered MBean: IMS:type=runtime") >= 0);
        assertTrue(log, log.indexOf("Registered MBean: IMS:type=dataobject") >= 0);
    }

    private static String waitFor(File file, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        String content = "";
        while (System.currentTimeMillis() < end) {
            content = read(file);
            if (content.indexOf(text) >= 0) {
                return content;
            }
            Thread.sleep(500L);
        }
        throw new AssertionError("Tomcat did not start:\n" + content);
    }

    private static String read(File file) throws IOException {
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file's length at this moment; anything appended during
            // the read is picked up on the next poll.
            byte[] buf = new byte[(int) file.length()];
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            // ISO-8859-1 maps every byte to a char, so a partly written or non-ASCII log always
            // decodes.
            return new String(buf, 0, n, "ISO-8859-1");
        } finally {
            in.close();
        }
    }
}

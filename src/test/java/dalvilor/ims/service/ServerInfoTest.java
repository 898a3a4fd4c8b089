/*
 * Calls the server-side ServerInfo class directly inside the test JVM, without SOAP. It checks the
 * auth type list, the parsing of client update info, and the command-line main, whose standard
 * output is captured.
 */
package dalvilor.ims.service;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * In-process: the auth types (no client operation reaches them) and ServerInfo.main.
 */
public class ServerInfoTest extends TestCase {

    public void testSupportedAuthTypes() {
        // EnterprisePassword follows when an enterprise directory is loaded
        List types = Arrays.asList(new ServerInfo().getSupportedAuthTypes());
        // Only the first five entries have a fixed order; the entries after them depend on
        // configuration.
        assertEquals(Arrays.asList(new String[] {"USid", "SoftSid", "PassCode", "AccessCode", "AuthorizationCode"}),
                types.subList(0, 5));
        // biometric login is on in ims.xml
        assertTrue(types.contains("Fingerprint"));
    }

    public void testClientUpdateInfoSkipsAnItemWithAnEmptyPath() {
        // An item with an empty path adds nothing, so the whole result is the empty string.
        assertEquals("", new ServerInfo().getClientUpdateInfo(
                "<items><item><path/><value>1.0</value></item></items>"));
    }

    public void testMainPrintsVersionAndTime() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Standard output is swapped for a buffer and restored in finally, so later tests print
        // normally even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            ServerInfo.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().startsWith("Dalvilor IMS Server version: 8.0.0.15"));
        // "Server time: " must occur after the start of the output, at an index above zero.
        assertTrue(out.toString(), out.toString().indexOf("Server time: ") > 0);
    }
}

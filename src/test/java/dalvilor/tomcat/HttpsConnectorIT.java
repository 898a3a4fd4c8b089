package dalvilor.tomcat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

import junit.framework.TestCase;

import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

/**
 * The running Tomcat answers HTTPS on the connector with
 * SSLImplementation="dalvilor.tomcat.DalvilorSslImpl". server.xml gives it no keystorePass and the
 * keystore's password is not Tomcat's default, so it can only have opened the keystore with the
 * password of the IMS setting dalvilor.ims.keystorePass, which is stored encrypted.
 * Uses the system properties tomcat.https.port, tomcat.https.keystore and ims.configFile of the
 * start, and the server's keystore as trust store (javax.net.ssl.*).
 */
public class HttpsConnectorIT extends TestCase {

    /**
     * Opens an HTTPS connection to this path of the running Tomcat, retrying while it starts.
     */
    public static HttpsURLConnection connect(String path) throws Exception {
        URL url = new URL("https://localhost:" + System.getProperty("tomcat.https.port") + path);
        long end = System.currentTimeMillis() + 180000L;
        while (true) {
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            try {
                connection.connect();
                return connection;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500L);
            }
        }
    }

    public void testHttpsIsServedWithThePasswordOfTheEncryptedSetting() throws Exception {
        HttpsURLConnection connection = connect("/ims/");
        try {
            Configurator config = ConfiguratorManager.getInstance();
            assertEquals("######encrypted#####", config.getConfigKeyValue("dalvilor.ims.keystorePass"));
            String keystorePass = new EncryptConfiguration().getEncryptedKeyValue(config,
                    "dalvilor.ims.keystorePass");
            assertFalse("changeit".equals(keystorePass));

            KeyStore keystore = KeyStore.getInstance("JKS");
            InputStream in = new FileInputStream(System.getProperty("tomcat.https.keystore"));
            try {
                keystore.load(in, keystorePass.toCharArray());
            } finally {
                in.close();
            }
            assertEquals(keystore.getCertificate("tomcat"), connection.getServerCertificates()[0]);
            assertTrue(connection.getResponseCode() > 0);
        } finally {
            connection.disconnect();
        }
    }
}

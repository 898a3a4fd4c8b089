package dalvilor.tomcat;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import javax.net.ssl.SSLServerSocket;

import junit.framework.TestCase;

import dalvilor.util.FileUtils;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

/**
 * At the factory: the HTTPS connector's socket factory opens its keystore with the password of
 * the encrypted IMS setting dalvilor.ims.keystorePass, and cannot when the setting is wrong. Runs on
 * a copy of the build's ims.xml (same master key) and a keystore whose password is not Tomcat's
 * default.
 */
public class SslSocketFactoryTest extends TestCase {

    private static final String KEYSTORE_PASS = "factory-test-pass";

    private String savedConfigFile;
    private File dir;
    private File keystore;

    protected void setUp() throws Exception {
        dir = new File("ssl-factory-test").getAbsoluteFile(); // in the build dir
        dir.mkdirs();
        keystore = new File(dir, "ssl_keystore");
        if (!keystore.exists()) {
            makeKeystore(keystore, "CN=localhost", KEYSTORE_PASS);
        }
        savedConfigFile = System.getProperty("ims.configFile");
        File config = new File(dir, "ims.xml");
        FileUtils.copy(savedConfigFile, config.getPath());
        System.setProperty("ims.configFile", config.getPath());
        ConfiguratorManager.reinitialize();
    }

    /**
     * A JKS keystore with one RSA key pair and its self-signed certificate, made by keytool.
     */
    public static void makeKeystore(File keystore, String dname, String pass) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "tomcat", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", dname, "-storetype", "JKS", "-keystore", keystore.getPath(),
                "-storepass", pass, "-keypass", pass)
                .redirectErrorStream(true).redirectOutput(new File(keystore.getPath() + ".out")).start();
        assertEquals(0, p.waitFor());
    }

    protected void tearDown() {
        System.setProperty("ims.configFile", savedConfigFile);
        ConfiguratorManager.reinitialize();
    }

    private ServerSocket createSocketWithSetting(String keystorePass) throws Exception {
        Configurator config = ConfiguratorManager.getInstance();
        new EncryptConfiguration().setEncryptedKeyValue(config, "dalvilor.ims.keystorePass", keystorePass);
        assertEquals("######encrypted#####", config.getConfigKeyValue("dalvilor.ims.keystorePass"));

        SslSocketFactory factory = (SslSocketFactory) new DalvilorSslImpl().getServerSocketFactory();
        factory.setAttribute("keystore", keystore.getPath());
        return factory.createSocket(0);
    }

    public void testServesWithThePasswordOfTheEncryptedSetting() throws Exception {
        ServerSocket socket = createSocketWithSetting(KEYSTORE_PASS);
        try {
            assertTrue(socket instanceof SSLServerSocket);
        } finally {
            socket.close();
        }
    }

    public void testWrongSettingKeepsItFromServing() throws Exception {
        try {
            createSocketWithSetting("changeit").close();
            fail("the keystore opened with a wrong password");
        } catch (IOException expected) {
        }
    }
}

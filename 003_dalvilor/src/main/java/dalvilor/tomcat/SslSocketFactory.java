/*
 * Extends Tomcat's JSSE socket factory and overrides only the keystore password lookup. Each call
 * initializes the encrypted configuration, fetches the shared Configurator and decrypts one entry.
 * The logger is named through a lazily loaded class reference, as in DalvilorSslImpl.
 */
package dalvilor.tomcat;

import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tomcat.util.net.jsse.JSSE14SocketFactory;

public class SslSocketFactory extends JSSE14SocketFactory {
    static Class ownClass;
    private static Logger logger = Logger.getLogger(
            (ownClass == null ? (ownClass = loadClass(
                    "dalvilor.tomcat.SslSocketFactory")) : ownClass)
                    .getName());
    
	/**
	 * The returned password comes from the dalvilor.ims.keystorePass configuration entry, read
	 * through EncryptConfiguration.getEncryptedKeyValue. Tomcat calls this form, with no argument.
	 */
	protected String getKeystorePassword() {
        // This placeholder is never returned: a successful lookup overwrites it, and any failure
        // throws.
        String passwd = "!!--DUMMY-PASSWORD--!!";
        try {
            final boolean useHostNameInterfaceName = true;
            final boolean traceSearch = true;
            // This runs on every call, before the configuration lookup; the two null arguments and
            // the two true flags go straight to EncryptConfiguration.
            EncryptConfiguration.initialize(null, null, useHostNameInterfaceName,
                    traceSearch);

            Configurator config = ConfiguratorManager.getInstance();

            EncryptConfiguration ec = new EncryptConfiguration();
            passwd = ec.getEncryptedKeyValue(config,
                    "dalvilor.ims.keystorePass");

        } catch (Exception e) {
            // Any failure is logged as SEVERE and then rethrown, so no password is returned.
            logger.log(Level.SEVERE,
                    "Problem with SslSocketFactory encryption config init!", e);
            // Wrapping the failure in an IllegalStateException lets a checked exception escape a
            // method that declares none.
            throw new IllegalStateException(
                    "Problem with SslSocketFactory encryption config init!", e);
        }
        return passwd;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}

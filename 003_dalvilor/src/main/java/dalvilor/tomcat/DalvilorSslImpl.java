/*
 * Plugs a custom socket factory into Tomcat's JSSE SSL support: it reports its own implementation
 * name and returns a new SslSocketFactory on every getServerSocketFactory call, so the keystore
 * password lookup happens there.
 */
package dalvilor.tomcat;

import java.util.logging.Logger;

import org.apache.tomcat.util.net.SSLImplementation;
import org.apache.tomcat.util.net.ServerSocketFactory;
import org.apache.tomcat.util.net.jsse.JSSEImplementation;

public class DalvilorSslImpl extends JSSEImplementation {
    static Class ownClass;
    private static Logger logger = Logger.getLogger(
            (ownClass == null ? (ownClass = loadClass(
                    "dalvilor.tomcat.DalvilorSslImpl")) : ownClass)
                    .getName());

    public DalvilorSslImpl() throws ClassNotFoundException {
    }

    @Override
	public String getImplementationName() {
        return "DalvilorSslImpl";
    }

    public static SSLImplementation getInstance() throws ClassNotFoundException {
        return new DalvilorSslImpl();
    }

    /**
     * The className argument is ignored; both getInstance forms return a fresh DalvilorSslImpl.
     */
    public static SSLImplementation getInstance(String className)
            throws ClassNotFoundException {
        return new DalvilorSslImpl();
    }

    @Override
	public ServerSocketFactory getServerSocketFactory() {
        return new SslSocketFactory();
    }

    /**
     * Resolves the class used for the logger name during static initialization, turning a
     * ClassNotFoundException into an unchecked NoClassDefFoundError with the original as its
     * cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}

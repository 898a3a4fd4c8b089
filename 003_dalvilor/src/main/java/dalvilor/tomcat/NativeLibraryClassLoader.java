package dalvilor.tomcat;

import dalvilor.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.catalina.loader.WebappClassLoader;

/**
 * Class loader of a web application (tomcat/conf/context.xml, Loader loaderClass; it sits in
 * server/lib beside Tomcat's WebappLoader) that hands each web application its own copy of a
 * native library found on java.library.path. The JVM lets one class loader only load a library
 * file, and both /ims and /webconf load JniAdsiInterfaceDll through their own JniAdsiInterface.
 */
public class NativeLibraryClassLoader extends WebappClassLoader {

    private static Logger logger = Logger.getLogger(NativeLibraryClassLoader.class.getName());

    public NativeLibraryClassLoader(ClassLoader parent) {
        super(parent);
    }

    /**
     * Copies the library to a new file in java.io.tmpdir (deleted when the JVM exits) and gives
     * its path; null (the JVM then searches java.library.path) when it isn't found.
     */
    protected String findLibrary(String libname) {
        StringTokenizer dirs = new StringTokenizer(System.getProperty("java.library.path", ""),
                                                   File.pathSeparator);
        while (dirs.hasMoreTokens()) {
            File lib = new File(dirs.nextToken(), System.mapLibraryName(libname));
            if (lib.isFile()) {
                try {
                    File copy = File.createTempFile(libname, "-" + lib.getName());
                    copy.deleteOnExit();
                    FileUtils.copy(lib.getPath(), copy.getPath());
                    return copy.getAbsolutePath();
                }
                catch (IOException e) {
                    logger.log(Level.WARNING, "Could not copy native library " + lib, e);
                }
            }
        }
        return null;
    }
}

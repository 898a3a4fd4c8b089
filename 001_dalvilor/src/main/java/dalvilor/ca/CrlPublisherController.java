/*
 * Copies the CRL file named by the configuration to the configured publish location.
 * isCrlPublisherConfigured reports whether both keys hold non-blank values. publishCrlOnStartup
 * calls trim on both values without a null check, so callers must check isCrlPublisherConfigured
 * first.
 */
package dalvilor.ca;

import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * Publishes the certificate revocation list of the IMS certificate authority: the CRL file that
 * dalvilor.ca.crl.file names is copied to dalvilor.ca.crl.publishLocation.
 */
public class CrlPublisherController {
  private static Logger logger = Logger.getLogger(CrlPublisherController.class.getName());

  public static final String CRL_FILE_KEY = "dalvilor.ca.crl.file";

  public static final String PUBLISH_LOCATION_KEY = "dalvilor.ca.crl.publishLocation";

  public static boolean isCrlPublisherConfigured() {
    Configurator config = ConfiguratorManager.getInstance();
    return isSet(config.getConfigKeyValue(CRL_FILE_KEY)) && isSet(config.getConfigKeyValue(PUBLISH_LOCATION_KEY));
  }

  public static void publishCrlOnStartup() throws IOException {
    Configurator config = ConfiguratorManager.getInstance();
    File crl = new File(config.getConfigKeyValue(CRL_FILE_KEY).trim());
    File target = new File(config.getConfigKeyValue(PUBLISH_LOCATION_KEY).trim());

    // A directory target keeps the CRL's own file name, e.g. CRL "/ca/ims.crl" and target "/pub"
    // give "/pub/ims.crl". Any other target is used as the file path and is overwritten.
    if (target.isDirectory()) {
      target = new File(target, crl.getName());
    }
    // The output stream is opened inside the input's try, so the input is closed even when opening
    // the output fails.
    InputStream in = new FileInputStream(crl);
    try {
      OutputStream out = new FileOutputStream(target);
      try {
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
          out.write(buf, 0, n);
        }
      }
      finally {
        out.close();
      }
    }
    finally {
      in.close();
    }
    logger.info("CRL published to " + target.getPath());
  }

  private static boolean isSet(String value) {
    return value != null && value.trim().length() > 0;
  }
}

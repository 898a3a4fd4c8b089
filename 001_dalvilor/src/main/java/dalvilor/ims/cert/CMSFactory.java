package dalvilor.ims.cert;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.Configurator;

/**
 * Factory of the certificate management service; holds the configuration the service reads.
 */
public class CMSFactory {
  private static Configurator config = null;

  public static synchronized void init(Configurator configurator) throws ImsException {
    if (configurator == null) {
      throw new ImsException(ResultCode.BAD_CONFIGURATION, "No configuration for the certificate management service.");
    }
    config = configurator;
  }
}

package dalvilor.ims.otp.unassignedtoken;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.util.HashMap;

/**
 * Cache of the OTP tokens not yet assigned to a user: token (SOCI) id to its attributes.
 */
public class UnassignedTokenCache {
  private static UnassignedTokenLoader loader = null;

  private static HashMap tokens = new HashMap();

  public static synchronized void setServiceLoader(UnassignedTokenLoader tokenLoader) {
    loader = tokenLoader;
  }

  /**
   * Reloads the cache from the loader.
   * @throws ImsException ENTRY_NOT_FOUND when there are no unassigned tokens
   */
  public static synchronized void refreshCache() throws ImsException {
    if (loader == null) {
      throw new ImsException(ResultCode.BAD_CONFIGURATION, "No loader for the unassigned tokens.");
    }
    // emptied first, so that a failed load leaves no stale token
    tokens = new HashMap();
    tokens = loader.loadTokens();
  }
}

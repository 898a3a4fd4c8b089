package dalvilor.ims.otp.unassignedtoken;

import dalvilor.ims.result.ImsException;

import java.util.HashMap;

/**
 * Source of the unassigned tokens for UnassignedTokenCache.
 */
public interface UnassignedTokenLoader {
  /**
   * @return token (SOCI) id to its attributes (NameValue[])
   * @throws ImsException ENTRY_NOT_FOUND when there are none
   */
  public HashMap loadTokens() throws ImsException;
}

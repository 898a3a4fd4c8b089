/*
 * Builds a new map from each unassigned SOCI id to the attributes the IMSID data object returns
 * for it. It borrows that data object from DoMgr and hands it back whether or not the load
 * succeeds.
 */
package dalvilor.ims.otp.unassignedtoken;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.util.HashMap;

/**
 * Loads the unassigned tokens (the SOCIs in IMSUnassignedSociAttribute) from the database.
 */
public class UnassignedTokenDbLoader implements UnassignedTokenLoader {
  public HashMap loadTokens() throws ImsException {
    DoMgr doMgr = DoMgr.getInstance();
    ImsIdDo imsIdDo = null;
    HashMap tokens = new HashMap();

    // Checked before the try block, so no returnDo call happens when there is no manager.
    if (doMgr == null) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, "The data store is not initialized.");
    }
    try {
      imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
      String[] sociIds = imsIdDo.getAllUnassignedSocis();
      for (int i = 0; i < sociIds.length; i++) {
        // Runs one attribute query per SOCI id; if the id array is empty, the loop adds nothing
        // and an empty map is returned.
        tokens.put(sociIds[i], imsIdDo.getAllUnassignedSociAttributes(sociIds[i]));
      }
    }
    catch (DataStoreException e) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, e);
    }
    finally {
      // Runs on both success and failure; if getDo threw, imsIdDo is still null and returnDo
      // receives that null.
      doMgr.returnDo(imsIdDo);
    }
    return tokens;
  }
}

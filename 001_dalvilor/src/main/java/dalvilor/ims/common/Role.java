/*
 * Maps role descriptions to numeric role ids read through ImsIdDo.getAllRoles. initialize always
 * replaces the held instance with a fresh load, while getInstance loads only when none is held.
 * Both are synchronized on the class, so a reload never runs alongside a first load.
 */
package dalvilor.ims.common;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.NameValuePair;

import java.util.HashMap;

/**
 * The IMS roles (table IMSRole): role description to role id.
 */
public class Role {
  private static Role instance = null;

  private HashMap roleIds = new HashMap();

  private Role() {
  }

  /**
   * Loads the roles from the database.
   */
  public static synchronized void initialize() throws ImsException {
    instance = load();
  }

  public static synchronized Role getInstance() throws ImsException {
    if (instance == null) {
      instance = load();
    }
    return instance;
  }

  /**
   * @throws ImsException ENTRY_NOT_FOUND for an unknown description
   */
  public int getRoleId(String roleDescription) throws ImsException {
    // Lookup is exact and case-sensitive, matching the names as the store returns them.
    Integer id = (Integer) roleIds.get(roleDescription);
    if (id == null) {
      throw new ImsException(ResultCode.ENTRY_NOT_FOUND, "Role " + roleDescription + " not found.");
    }
    return id.intValue();
  }

  /**
   * Builds a new Role and returns it only after a full load, so a failed load leaves the
   * previously held instance in place.
   */
  private static Role load() throws ImsException {
    DoMgr doMgr = DoMgr.getInstance();
    ImsIdDo imsIdDo = null;
    Role role = new Role();

    if (doMgr == null) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, "The data store is not initialized.");
    }

    try {
      imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
      NameValuePair[] roles = imsIdDo.getAllRoles();
      for (int i = 0; i < roles.length; i++) {
        // A later duplicate name overwrites the earlier id; a non-numeric value throws
        // NumberFormatException, which is not converted to an ImsException.
        role.roleIds.put(roles[i].getName(), Integer.valueOf(roles[i].getStringValue()));
      }
    }
    catch (DataStoreException e) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, e);
    }
    finally {
      doMgr.returnDo(imsIdDo);
    }
    return role;
  }
}

package dalvilor.ims.common;

import dalvilor.data.BaseRdbDo;
import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The IMS attribute names and their properties (table IMSAttributeName): whether an attribute
 * belongs to a SOCI, is unique, required, required for binding, self-provided, and its display
 * order and type. Loaded once.
 */
public class AttributeInfo {
  private static AttributeInfo instance = null;

  /** attribute name to int[] {isSoci, isUnique, isRequired, isRequiredForBind, isSelfProvided, displayOrder, displayType} */
  private HashMap attributes = new HashMap();

  private AttributeInfo() {
  }

  public static synchronized AttributeInfo getInstance() throws ImsException {
    if (instance == null) {
      AttributeInfo info = new AttributeInfo();
      info.load();
      instance = info;
    }
    return instance;
  }

  private void load() throws ImsException {
    DoMgr doMgr = DoMgr.getInstance();
    BaseRdbDo rdbDo = null;
    PreparedStatement pstmt = null;

    if (doMgr == null) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, "The data store is not initialized.");
    }
    try {
      rdbDo = (BaseRdbDo) doMgr.getDo(ImsDoType.IMSID);
      pstmt = rdbDo.getConnection().prepareStatement("SELECT attrName, isSoci, isUnique, isRequired, "
          + "isRequiredForBind, isSelfProvided, displayOrder, displayType FROM " + rdbDo.getSchemaName()
          + "IMSAttributeName");
      ResultSet rs = pstmt.executeQuery();
      while (rs.next()) {
        int[] props = new int[7];
        for (int i = 0; i < props.length; i++) {
          props[i] = rs.getInt(i + 2);
        }
        attributes.put(rs.getString(1).trim(), props);
      }
      rs.close();
    }
    catch (DataStoreException e) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, e);
    }
    catch (SQLException e) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, e);
    }
    finally {
      if (rdbDo != null) {
        rdbDo.closeStatement(pstmt);
      }
      doMgr.returnDo(rdbDo);
    }
  }
}

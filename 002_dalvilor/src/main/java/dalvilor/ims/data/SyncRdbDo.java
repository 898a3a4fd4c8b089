/*
 * Reads versioned sync data from IMSSYNC, where one user, type and name can hold several versions.
 * getEntriesByType returns the newest version of each name of a type. getEntry returns either a
 * given version or, for version 0, the newest one. Both read the data column through
 * RdbSpecifics.getLargeString into SyncDataEntry objects.
 */
package dalvilor.ims.data;

import dalvilor.data.BaseRdbDo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import dalvilor.ims.result.ResultCode;

/**
 * The users' sync data in table IMSSYNC, kept in versions per user, type and name.
 */
public class SyncRdbDo extends BaseRdbDo implements SyncDo
{
    private final String syncTable = getSchemaName() + "IMSSYNC";

    /**
     * The correlated subquery keeps, for each name, only the row whose version equals that name's
     * maximum. Names a with versions 1 and 3 and b with version 2 give a/3 and b/2, sorted by
     * name.
     */
    private final String latestByTypeSql = "SELECT s.dataName, s.version, s.data FROM " + syncTable
        + " s WHERE s.imsID = ? AND s.dataType = ? AND s.version = (SELECT MAX(version) FROM "
        + syncTable + " WHERE imsID = s.imsID AND dataType = s.dataType AND dataName = s.dataName)"
        + " ORDER BY s.dataName";

    /**
     * Sorting newest first makes the first row the latest version, and getEntry reads only that
     * row.
     */
    private final String latestEntrySql = "SELECT version, data FROM " + syncTable
        + " WHERE imsID = ? AND dataType = ? AND dataName = ? ORDER BY version DESC";

    private final String entrySql = "SELECT version, data FROM " + syncTable
        + " WHERE imsID = ? AND dataType = ? AND dataName = ? AND version = ?";

    public SyncRdbDo(String schemaName)
    {
        super(schemaName, ImsDoType.SYNC);
    }

    public SyncDataEntry[] getEntriesByType(String imsId, String dataType)
        throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(latestByTypeSql);
            pstmt.setString(1, imsId);
            pstmt.setString(2, dataType);
            ResultSet rs = pstmt.executeQuery();
            Vector entries = new Vector();
            while (rs.next()) {
                // The type comes from the argument, since the query already filters on it.
                entries.add(new SyncDataEntry(dataType, rs.getString(1), rs.getInt(2),
                    RdbSpecifics.getLargeString(rs, 3)));
            }
            rs.close();
            return (SyncDataEntry[]) entries.toArray(new SyncDataEntry[entries.size()]);
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    public SyncDataEntry getEntry(String imsId, String dataType, String dataName, int version)
        throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            // The latest-version SQL has only three parameters, so the fourth is bound only for an
            // explicit version; binding it on that statement would fail.
            pstmt = getConnection().prepareStatement(version == 0 ? latestEntrySql : entrySql);
            pstmt.setString(1, imsId);
            pstmt.setString(2, dataType);
            pstmt.setString(3, dataName);
            if (version != 0)
                pstmt.setInt(4, version);
            ResultSet rs = pstmt.executeQuery();
            // When there is no row, the result set is closed and ENTRY_NOT_FOUND is thrown, which
            // the SQLException catch does not intercept.
            if (!rs.next()) {
                rs.close();
                throw new ImsDataStoreException("Sync data " + dataType + "/" + dataName
                    + " of " + imsId + " not found.", ResultCode.ENTRY_NOT_FOUND);
            }
            // The version is taken from the row, so a request for version 0 returns the actual
            // version number.
            SyncDataEntry entry = new SyncDataEntry(dataType, dataName, rs.getInt(1),
                RdbSpecifics.getLargeString(rs, 2));
            rs.close();
            return entry;
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }
}

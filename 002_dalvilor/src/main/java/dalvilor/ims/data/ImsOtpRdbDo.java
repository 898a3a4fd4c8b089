/*
 * Adds, deletes and reads the OTP attributes of one application user in table IMSOtpAttribute,
 * where rows are matched by application ID and user ID. Each method runs one prepared statement,
 * wraps any SQLException in ImsDataStoreException and closes the statement in finally. Add inserts
 * one name/value row, delete removes every row of the user, and getAll gathers the rows into a
 * Hashtable.
 */
package dalvilor.ims.data;

import dalvilor.data.BaseRdbDo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 * OTP attributes per application and application user, table IMSOtpAttribute.
 */
public class ImsOtpRdbDo extends BaseRdbDo implements ImsOtpDo
{
    /**
     * Instance fields are initialized in textual order after the super constructor, so this must
     * stay above the SQL strings that read it; if it were moved below them, they would hold "null"
     * as the table name.
     */
    private final String otpTable = getSchemaName() + "IMSOtpAttribute";

    private final String addSql = "INSERT INTO " + otpTable
        + " (applicationID, appUid, attrName, attrValue) VALUES (?, ?, ?, ?)";

    private final String deleteSql = "DELETE FROM " + otpTable
        + " WHERE applicationID = ? AND appUid = ?";

    private final String getAllSql = "SELECT attrName, attrValue FROM " + otpTable
        + " WHERE applicationID = ? AND appUid = ?";

    public ImsOtpRdbDo(String schemaName)
    {
        super(schemaName, ImsDoType.IMS_OTP);
    }

    public void addOtpAttribute(int appId, String appUid, String attrName, String attrValue)
        throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(addSql);
            pstmt.setInt(1, appId);
            pstmt.setString(2, appUid);
            pstmt.setString(3, attrName);
            pstmt.setString(4, attrValue);
            // Nothing checks for an existing row first; if the database rejects the insert, the
            // SQLException is wrapped like any other.
            pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    public void deleteOtpAttributes(int appId, String appUid, boolean throwExceptionNotFound)
        throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(deleteSql);
            pstmt.setInt(1, appId);
            pstmt.setString(2, appUid);
            // The row count shows whether anything existed. With 0 rows and throwExceptionNotFound
            // false, the call does nothing. The exception thrown here is not an SQLException, so
            // it passes the catch unchanged.
            if (pstmt.executeUpdate() == 0 && throwExceptionNotFound) {
                throw new ImsDataStoreException("No OTP attributes for " + appUid
                    + " of application " + appId + ".", ResultCode.ENTRY_NOT_FOUND);
            }
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    public Hashtable getAllOtpAttributes(int appId, String appUid)
        throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(getAllSql);
            pstmt.setInt(1, appId);
            pstmt.setString(2, appUid);
            ResultSet rs = pstmt.executeQuery();
            Hashtable attrs = new Hashtable();
            while (rs.next()) {
                String value = rs.getString(2);
                // A null value becomes "" because Hashtable rejects null values; for example, a
                // row (otpFailedCount, NULL) is stored as otpFailedCount mapped to "".
                attrs.put(rs.getString(1), value == null ? "" : value);
            }
            rs.close();
            return attrs;
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }
}

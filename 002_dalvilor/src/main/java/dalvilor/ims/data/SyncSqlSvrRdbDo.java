/*
 * Stores templated attributes in IMSTemplatedSyncRepo, one row per attribute name, entity type,
 * entity ID, template ID and key value. getAttributes builds its query from optional filters and
 * maps each row to an Attribute. setAttribute updates the row under the key and inserts one when
 * no row matched. deleteAttribute only sets isDeleted and the update time; since the select does
 * not filter on isDeleted, later reads with since still return the marked rows. Each method wraps
 * SQLException in ImsDataStoreException and closes its statement in finally.
 */
package dalvilor.ims.data;

import dalvilor.data.BaseRdbDo;
import dalvilor.ims.common.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * Templated attribute repository on SQL Server (and the other non-Oracle databases).
 */
public class SyncSqlSvrRdbDo extends BaseRdbDo implements TemplatedSyncDo
{
    /**
     * Instance fields are initialized in textual order, so this must stay above the SQL strings
     * that use it.
     */
    private final String repoTable = getSchemaName() + "IMSTemplatedSyncRepo";

    /**
     * The base query holds the four fixed parameters. Filters appended in getAttributes come after
     * them and must be bound in the same order.
     */
    private final String selectSql = "SELECT attrName, entityType, entityId, templateId, keyValue,"
        + " attrValue, locale, createTime, updateTime, isDeleted FROM " + repoTable
        + " WHERE attrName = ? AND entityType = ? AND entityId = ? AND updateTime >= ?";

    private final String updateSql = "UPDATE " + repoTable
        + " SET attrValue = ?, locale = ?, updateTime = ?, isDeleted = ?"
        + " WHERE attrName = ? AND entityType = ? AND entityId = ? AND templateId = ? AND keyValue = ?";

    private final String insertSql = "INSERT INTO " + repoTable
        + " (attrName, entityType, entityId, templateId, keyValue, attrValue, locale,"
        + " createTime, updateTime, isDeleted) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * This is a soft delete: the row stays, with isDeleted set to 1 and a fresh update time.
     */
    private final String deleteSql = "UPDATE " + repoTable
        + " SET isDeleted = 1, updateTime = ?"
        + " WHERE attrName = ? AND entityType = ? AND entityId = ? AND templateId = ? AND keyValue = ?";

    public SyncSqlSvrRdbDo(String schemaName)
    {
        super(schemaName, ImsDoType.TEMPLATED_SYNC);
    }

    public Attribute[] getAttributes(String attrName, String entityType, String entityId,
        String templateId, String keyValue, String[] keyElements, Date since)
        throws ImsDataStoreException
    {
        StringBuffer sql = new StringBuffer(selectSql);
        if (templateId != null)
            sql.append(" AND templateId = ?");
        if (keyValue != null)
            sql.append(" AND keyValue = ?");
        // A null keyElements array is treated like an empty one and adds no condition.
        int numElements = (keyElements == null) ? 0 : keyElements.length;
        for (int i = 0; i < numElements; i++)
            sql.append(" AND keyValue LIKE ?");
        sql.append(" ORDER BY createTime");

        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(sql.toString());
            // p is the next parameter index. Binding follows the order in which clauses were
            // appended: the four fixed values, then templateId, then keyValue, then the elements.
            int p = 1;
            pstmt.setString(p++, attrName);
            pstmt.setString(p++, entityType);
            pstmt.setString(p++, entityId);
            // A null since binds epoch time 0, so in practice no row is filtered out by update
            // time.
            pstmt.setTimestamp(p++, new Timestamp(since == null ? 0L : since.getTime()));
            if (templateId != null)
                pstmt.setString(p++, templateId);
            if (keyValue != null)
                pstmt.setString(p++, keyValue);
            for (int i = 0; i < numElements; i++)
                pstmt.setString(p++, "%" + keyElements[i] + "%");
            ResultSet rs = pstmt.executeQuery();
            Vector result = new Vector();
            while (rs.next()) {
                Attribute attr = new Attribute(rs.getString(1), rs.getString(2));
                attr.setEntityId(rs.getString(3));
                attr.setTemplateId(rs.getString(4));
                attr.setKeyValue(rs.getString(5));
                attr.setAttrValue(RdbSpecifics.getLargeString(rs, 6));
                String locale = rs.getString(7);
                // A null or empty locale column leaves the Attribute's locale unset instead of
                // passing it to toLocale.
                if (locale != null && locale.length() > 0)
                    attr.setLocale(toLocale(locale));
                attr.setCreateTime(new Date(rs.getTimestamp(8).getTime()));
                attr.setUpdateTime(new Date(rs.getTimestamp(9).getTime()));
                attr.setDeleted(rs.getInt(10));
                attr.setTemplated(true);
                result.add(attr);
            }
            rs.close();
            return (Attribute[]) result.toArray(new Attribute[result.size()]);
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    public void setAttribute(Attribute attr, String entityId, String keyValue)
        throws ImsDataStoreException
    {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Locale.toString gives forms such as "en_US", which toLocale splits back into a Locale
        // when reading.
        String locale = (attr.getLocale() == null) ? null : attr.getLocale().toString();
        int deleted = attr.isDeleted() ? 1 : 0;
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(updateSql);
            pstmt.setString(1, attr.getAttributeValue());
            pstmt.setString(2, locale);
            pstmt.setTimestamp(3, now);
            pstmt.setInt(4, deleted);
            pstmt.setString(5, attr.getAttributeName());
            pstmt.setString(6, attr.getEntityTypeId());
            pstmt.setString(7, entityId);
            pstmt.setString(8, attr.getTemplateId());
            pstmt.setString(9, keyValue);
            // The update runs first, and a count of 0 means no row exists under this key, so an
            // insert follows. The first statement is closed before the variable is reused, because
            // finally closes only the statement it currently holds.
            if (pstmt.executeUpdate() == 0) {
                pstmt.close();
                pstmt = getConnection().prepareStatement(insertSql);
                pstmt.setString(1, attr.getAttributeName());
                pstmt.setString(2, attr.getEntityTypeId());
                pstmt.setString(3, entityId);
                pstmt.setString(4, attr.getTemplateId());
                pstmt.setString(5, keyValue);
                pstmt.setString(6, attr.getAttributeValue());
                pstmt.setString(7, locale);
                // A create time already set on the attribute is kept, otherwise now is used; the
                // update time is always now.
                pstmt.setTimestamp(8, (attr.getCreateTime() == null) ? now
                    : new Timestamp(attr.getCreateTime().getTime()));
                pstmt.setTimestamp(9, now);
                pstmt.setInt(10, deleted);
                pstmt.executeUpdate();
            }
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    public int deleteAttribute(Attribute attr, String entityId, String keyValue)
        throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(deleteSql);
            pstmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            pstmt.setString(2, attr.getAttributeName());
            pstmt.setString(3, attr.getEntityTypeId());
            pstmt.setString(4, entityId);
            pstmt.setString(5, attr.getTemplateId());
            pstmt.setString(6, keyValue);
            // Returns the number of rows marked, or 0 when none matched. The WHERE clause ignores
            // isDeleted, so a row that is already marked is counted again and its update time
            // refreshed.
            return pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    /**
     * "en_US" back to a Locale.
     */
    private static java.util.Locale toLocale(String str)
    {
        // The limit of 3 keeps underscores inside the variant: "en_US_x_y" gives "en", "US",
        // "x_y", while "de" gives a single part and a language-only Locale.
        String[] parts = str.split("_", 3);
        if (parts.length == 1)
            return new java.util.Locale(parts[0]);
        if (parts.length == 2)
            return new java.util.Locale(parts[0], parts[1]);
        return new java.util.Locale(parts[0], parts[1], parts[2]);
    }
}

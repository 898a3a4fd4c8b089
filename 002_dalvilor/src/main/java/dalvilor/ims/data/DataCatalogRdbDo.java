/*
 * Reads all storage templates with their key fields in one join query and folds the rows into
 * StorageTemplate objects. The rows come sorted by template ID and then by key order, so one pass
 * can start a new template each time the ID changes.
 */
package dalvilor.ims.data;

import dalvilor.data.BaseRdbDo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Data object of the catalog's own definitions: the storage templates and their ordered
 * key fields (IMSStorageTemplate, IMSStorageTemplateKeyField).
 */
public class DataCatalogRdbDo extends BaseRdbDo
{
    /**
     * The inner join leaves out templates without key fields. The ORDER BY keeps the rows of one
     * template together, which getStorageTemplates needs; unsorted rows would split one template
     * into several objects.
     */
    private final String templatesSql = "SELECT t.templateId, t.description, k.keyField"
        + " FROM " + getSchemaName() + "IMSStorageTemplate t JOIN " + getSchemaName()
        + "IMSStorageTemplateKeyField k ON t.templateId = k.templateId"
        + " ORDER BY t.templateId, k.keyOrder";

    public DataCatalogRdbDo(String schemaName)
    {
        super(schemaName, ImsDoType.CATALOG);
    }

    /**
     * All storage templates that have key fields, the fields in their key order.
     */
    public StorageTemplate[] getStorageTemplates() throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(templatesSql);
            ResultSet rs = pstmt.executeQuery();
            Vector templates = new Vector();
            StorageTemplate current = null;
            while (rs.next()) {
                String templateId = rs.getString(1);
                // Only the last template is compared, which relies on the sorted rows. Rows (A,x),
                // (A,y), (B,z) give template A with fields x, y and template B with field z.
                if (current == null || !current.getTemplateId().equals(templateId)) {
                    current = new StorageTemplate();
                    current.setTemplateId(templateId);
                    current.setDescription(rs.getString(2));
                    templates.add(current);
                }
                // Every row adds its key field, including the row that started the template.
                current.addKeyField(rs.getString(3));
            }
            rs.close();
            // When there are no rows, the result is an empty array.
            return (StorageTemplate[]) templates.toArray(new StorageTemplate[templates.size()]);
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }
}

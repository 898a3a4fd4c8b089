/*
 * Creates a large attribute through the DAO bean and checks the stored text with plain JDBC. It
 * then overwrites the value with a short one and checks again, and finally tries to update a GUID
 * that was never created. read goes around the DAO, so the checks see what is in the table rather
 * than what the DAO returns.
 */
package dalvilor.ng.attribute.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalvilor.data.RdbConnectionManager;
import dalvilor.ng.attribute.model.LargeAttribute;
import dalvilor.ng.common.util.BeanNames;
import dalvilor.ng.common.util.SpringBeanFinder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The Spring bean largeAttributeStore stores and changes a large value in
 * IMSLargeAttributeStore of the H2 database of ims.xml; update of an unknown GUID reports false.
 */
public class LargeAttributeDaoTest {

    @Test
    public void createAndUpdate() throws Exception {
        LargeAttributeDao dao = (LargeAttributeDao) SpringBeanFinder.getBean(BeanNames.LARGE_ATTRIBUTE_STORE);
        // A time-based GUID, so repeated runs never hit an existing row.
        String guid = "la" + Long.toString(System.currentTimeMillis(), 36);
        StringBuffer big = new StringBuffer();
        // value0 through value4999 give 25000 letters and 18890 digits, a string of 43890
        // characters.
        for (int i = 0; i < 5000; i++) {
            big.append("value").append(i);
        }
        LargeAttribute attr = new LargeAttribute();
        attr.setGuid(guid);
        attr.setAttrValue(big.toString());
        assertTrue(dao.create(attr));
        assertEquals(big.toString(), read(guid));

        attr.setAttrValue("short");
        assertTrue(dao.update(attr));
        assertEquals("short", read(guid));

        attr.setGuid(guid + "x");
        // No row has this GUID, so update reports false instead of throwing.
        assertFalse(dao.update(attr));
    }

    private static String read(String guid) throws Exception {
        // A separate connection manager for the ims database; both the connection and the manager
        // are closed in finally.
        RdbConnectionManager rdb = new RdbConnectionManager("ims");
        Connection c = rdb.getConnection();
        try {
            PreparedStatement ps = c.prepareStatement("select largeAttrValue from "
                + rdb.getSchemaName() + ".IMSLargeAttributeStore where largeAttrValueGUID = ?");
            ps.setString(1, guid);
            ResultSet rs = ps.executeQuery();
            // The row must exist; its one column holds the stored value.
            assertTrue(rs.next());
            return rs.getString(1);
        } finally {
            c.close();
            rdb.close();
        }
    }
}

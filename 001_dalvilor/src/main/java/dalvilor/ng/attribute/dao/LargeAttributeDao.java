/*
 * Stores LargeAttribute values in the IMSLargeAttributeStore table. On Oracle, create inserts a
 * row holding an empty CLOB, then selects that row's CLOB locator with a row lock and streams the
 * attribute value into it; update reuses the same locator query, overwrites the value and trims
 * it. On other databases both calls are passed to the superclass. Both SQL strings are built when
 * the instance is constructed, through getSchemaName, which reads the configured data source
 * lists.
 */
package dalvilor.ng.attribute.dao;

import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.RdbSpecifics;
import dalvilor.ng.attribute.model.LargeAttribute;
import dalvilor.ng.common.dao.BaseObjectDao;
import dalvilor.ng.common.ims.ImsConfigurator;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sql.CLOB;

public class LargeAttributeDao extends BaseObjectDao {

	private static Logger logger = 
		Logger.getLogger(LargeAttributeDao.class.getName());
	
	private static final String LARGE_ATTRIBUTE_STORE =
		"IMSLargeAttributeStore";	

	/**
	 * The row is inserted with empty_clob() so that a locator exists; the actual text is written
	 * afterwards through that locator rather than bound as a parameter.
	 */
	private final String addEmptyClobSql =
		new StringBuffer()
			.append("insert into ")
			.append(getSchemaName())
			.append(".")
			.append(LARGE_ATTRIBUTE_STORE)
			.append(" (largeAttrValueGUID, largeAttrValue) ")
			.append(" values(?,empty_clob())")
			.toString();
								

	/**
	 * FOR UPDATE locks the selected row, which Oracle requires before content can be written
	 * through the returned CLOB locator.
	 */
	private final String clobLocatorSql =
		new StringBuffer()
			.append("select largeAttrValue from ")
			.append(getSchemaName())
			.append(".")
			.append(LARGE_ATTRIBUTE_STORE)
			.append(" where ")
			.append(" largeAttrValueGUID=?")
			.append(" for update ")
			.toString();


	@SuppressWarnings("unchecked")
	public boolean create(Object object) {

		// Stays false when an IOException or SQLException occurs; both are logged and not
		// rethrown.
		boolean result = false;

		if ( RdbSpecifics.isOracle() ){

			PreparedStatement psmtAddEmptyClob = null;
			PreparedStatement psmtGetClobLocator = null;
			java.sql.Connection connection = null;
			ResultSet rsUpdate = null;
			Writer writer = null;
			try {

				connection =
	               getSqlMapClientTemplate().getDataSource().getConnection();

				// Clob creation SQL has to be executed before running
				// the SQL that returns the Clob object.

				psmtAddEmptyClob = 
					connection.prepareStatement(addEmptyClobSql);
	
				String guid = ((LargeAttribute)object).getGuid();
				// The same guid is bound to both statements so the locator query finds the row
				// this insert creates.
				RdbSpecifics.setAsciiString(psmtAddEmptyClob, 1, guid);
	
				psmtGetClobLocator = 
					connection.prepareStatement(clobLocatorSql);
	
				RdbSpecifics.setAsciiString(psmtGetClobLocator, 1, guid);
	
				// now execute both statements
				psmtAddEmptyClob.executeUpdate();

				// Runs only after the insert above, because the select must see the new empty CLOB
				// row.
				rsUpdate = psmtGetClobLocator.executeQuery();

				// move the cursor to where the CLOB exists:
				rsUpdate.next();
				
				CLOB nclob = (CLOB) rsUpdate.getClob(1);
				// CLOB positions start at 1, so writing begins at the first character.
				writer = nclob.getCharacterOutputStream(1L);
				writer.write(((LargeAttribute)object).getAttrValue());
				writer.flush();
				writer.close();

				result = true;
			} catch (IOException ex){
	            logger.log(Level.WARNING,
	                       "Error occurs while create new LargeAttribute", ex);
			} catch (SQLException ex){
	            logger.log(Level.WARNING,
	                       "Error occurs while create new LargeAttribute", ex);
			} finally {
				// Closes the writer when write or flush threw before the close in the try block
				// was reached.
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException ex) {
						logger.log(Level.FINE, "Error closing LargeAttribute writer", ex);
					}
				}
				closeResources(rsUpdate, psmtAddEmptyClob, psmtGetClobLocator, connection);
			}

		} else { 
     		// Non-Oracle databases store the value through the inherited create.
     		result = super.create(object);
		}
		
		return result;
	}

	@SuppressWarnings("unchecked")
	public boolean update(Object object) {

		boolean result = false;

		if ( RdbSpecifics.isOracle() ){

			PreparedStatement psmtGetClobLocator = null;
			java.sql.Connection connection = null;
			ResultSet rsUpdate = null;
			try {

				connection =
	               getSqlMapClientTemplate().getDataSource().getConnection();

	
				String guid = ((LargeAttribute)object).getGuid();
				psmtGetClobLocator = 
					connection.prepareStatement(clobLocatorSql);
	
				RdbSpecifics.setAsciiString(psmtGetClobLocator, 1, guid);
	
				rsUpdate = psmtGetClobLocator.executeQuery();
	
				// move the cursor to where the CLOB exists:
				if (rsUpdate.next()) {
					CLOB nclob = (CLOB) rsUpdate.getClob(1);
					Writer writer = nclob.getCharacterOutputStream(1L);
					writer.write(((LargeAttribute)object).getAttrValue());
					writer.flush();
					writer.close();
					// Writing from position 1 leaves old trailing characters when the new value is
					// shorter. For example, old "abcdef" overwritten with "xyz" reads "xyzdef",
					// and trim(3) cuts it to "xyz".
					nclob.trim(((LargeAttribute)object).getAttrValue().length());
					result = true;
				} else {
					// this can happen if there is no record found in 
					// LargeAttribute table.
					result = false;
				}

			} catch (IOException ex){
	            logger.log(Level.WARNING,
	                       "Error occurs while create new LargeAttribute", ex);
			} catch (SQLException ex){
	            logger.log(Level.WARNING,
	                       "Error occurs while create new LargeAttribute", ex);
			} finally {
				// Only one statement was opened here, so null fills the second statement slot,
				// which closeResources skips.
				closeResources(rsUpdate, null, psmtGetClobLocator, connection);
			}

		} else { 
     		result = super.update(object);
		}
		
		return result;
	}

	/**
	 * Closes the given JDBC resources, skipping nulls and logging close failures.
	 */
	private void closeResources(ResultSet rs, PreparedStatement first,
			PreparedStatement second, Connection connection) {
		// Each close has its own try so that a failure closing one resource still lets the
		// remaining ones, and finally the connection, be closed.
		try {
			if (rs != null) rs.close();
		} catch (SQLException ex) {
			logger.log(Level.FINE, "Error closing LargeAttribute result set", ex);
		}
		try {
			if (first != null) first.close();
		} catch (SQLException ex) {
			logger.log(Level.FINE, "Error closing LargeAttribute statement", ex);
		}
		try {
			if (second != null) second.close();
		} catch (SQLException ex) {
			logger.log(Level.FINE, "Error closing LargeAttribute statement", ex);
		}
		try {
			if (connection != null) connection.close();
		} catch (SQLException ex) {
			logger.log(Level.FINE, "Error closing LargeAttribute connection", ex);
		}
	}

	/**
	 * returns the DO's schema name.
	 * @return schema name configured for the ImsDoType data source
	 */
	private String getSchemaName() {

		List doTypeList = ImsConfigurator.getConfigKeyValues(
				"ds.do_types");

		// ds.do_types and ds.ids are parallel lists: the position of ImsDoType's class name in the
		// first list selects the data source id in the second.
		int index = -1;
		String imsDoType = ImsDoType.class.getName();
		for (int i = 0; i < doTypeList.size(); i++) {
			String temp = (String) doTypeList.get(i);
			if (temp.equals(imsDoType)) {
				index = i;
				break;
			}
		}

		List idList = ImsConfigurator.getConfigKeyValues(
				"ds.ids");

		// For example, do_types [A, ImsDoType] and ids [x, y] give index 1, id y and the schema
		// key "ds.y.rdb.schema".
		String type = (String) idList.get(index);
		String schema = ImsConfigurator.getConfigKeyValue(
				"ds." + type 
				+ ".rdb.schema");

		return schema;
	}

}

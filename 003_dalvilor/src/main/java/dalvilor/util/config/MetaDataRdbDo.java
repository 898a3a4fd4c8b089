/*
 * Holds the JDBC settings of the data source assigned to the IMS data type and runs single
 * parameterized SQL statements against it. initialize fills the static settings from the
 * configuration, executeQuery opens a fresh connection from them on each call, and deInitialize
 * clears them again. Callers have to call initialize before getSchema or executeQuery, because
 * getConnection throws when the URI, driver, user or password is null. The settings are static, so
 * every caller shares one set.
 */
package dalvilor.util.config;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.apache.commons.dbcp.DriverManagerConnectionFactory;

public final class MetaDataRdbDo 
{
	private MetaDataRdbDo()
	{ }
	
	/**
	 * Returns one String[] per row, its entries in the order of columnNameToReturn, and returns
	 * null for an update. Example: columns {"connectorName"} over two matching rows give a list of
	 * two one-element arrays. Connection and JDBC failures are thrown to the caller.
	 */
	public static ArrayList executeQuery(String rawsql, int rowLimit, int fetchSize, Object[] params,
			String[] columnNameToReturn, boolean updateFlag) throws Exception
	{
		Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList results = null;

        /*
         * Raises exception so we are reporting the error to the caller who in turn will report the 
         * error in the appropriate mode for this connector.
         */
        try
        {
        conn = MetaDataRdbDo.getConnection();
        
        stmt = conn.prepareStatement(rawsql);
        if (params != null)
            substitute(stmt,params);
        
        // rowLimit, fetchSize and columnNameToReturn are used only for queries; the update branch
        // ignores them.
        if (!updateFlag)
        {
            // Values of zero or below, such as the -1 that callers pass, leave the driver's
            // defaults in place.
            if (rowLimit > 0)
                stmt.setMaxRows(rowLimit);

            if (fetchSize > 0)
                stmt.setFetchSize(fetchSize);

            rs = stmt.executeQuery();

            String[] colVal = null;
            results = new ArrayList();
             
            while (rs.next())
            {
                colVal = new String[columnNameToReturn.length];
                for (int i=0;i<columnNameToReturn.length;i++)
                {
                    // Read by column label, so each name must match a column in the select list.
                    colVal[i] = rs.getString(columnNameToReturn[i]);
                }
                results.add(colVal);
                colVal = null;
            }

            rs.close();
            stmt.close();
            conn.close();
        }
        else
        {
            stmt.executeUpdate();
            results = null;
            stmt.close();
            conn.close();
        }
        }
        finally
        {
            // Closes whatever the try block left open when an exception cut it short; close errors
            // here are ignored so they cannot replace the original exception.
            if (rs != null)
                try { rs.close(); } catch (SQLException e) { }
            if (stmt != null)
                try { stmt.close(); } catch (SQLException e) { }
            if (conn != null)
                try { conn.close(); } catch (SQLException e) { }
        }
        return results;
    }
	
    /*
     * Reads the RDB connection parameters of the data source configured for ImsDoType.
     */
    public static void initialize()
    {
        Configurator config = ConfiguratorManager.getInstance();        
        String[] doTypesClassNames = config.getConfigKeyValues(MetaDataRdbDo.DS_DO_TYPES_CFG_KEY);
        String[] dsIds = config.getConfigKeyValues(MetaDataRdbDo.DS_IDS_CFG_KEY);
        config.getConfigKeyValue(MetaDataRdbDo.DS_DO_TYPES_DEFAULT_CFG_KEY);
        
        /*
         * Step through ds.do_types to see if any matches to ImsDoType.
         * The data source id is the value in ds.ids at the same element position
         * as ImsDoType within ds.do_types.
         */
        int indexOfImsDoType = -1;
        // Looks for the IMS type class name in ds.do_types, and the position found indexes ds.ids.
        // Example: ds.do_types = {A, dalvilor.ims.data.ImsDoType} and ds.ids = {Main, Ims} give
        // dsId "ims" and keys such as ds.ims.rdb.uri.
        for (int i=0;i<doTypesClassNames.length;i++)
        {
            if (doTypesClassNames[i].equals(MetaDataRdbDo.IMS_DO_TYPE_CFG_KEY))
            {
                indexOfImsDoType = i;
                break;
            }
        }
        // Lowercased, so the derived key names use the lower-case id.
        String dsId = dsIds[indexOfImsDoType].toLowerCase();
        svrUri = config.getConfigKeyValue("ds." + dsId + ".rdb.uri");
        jdbcDriver = config.getConfigKeyValue("ds." + dsId + ".rdb.jdbc_driver");
        schemaName = config.getConfigKeyValue("ds." + dsId + ".rdb.schema");
        userid = config.getConfigKeyValue("ds." +dsId+".rdb.userid");
        // The password is stored encrypted in the configuration and is read through
        // EncryptConfiguration.
        passwd = (new EncryptConfiguration()).getEncryptedKeyValue(config, "ds."+dsId+".rdb.passwd");
    }
    public static void deInitialize()
    {
        schemaName = null;
        svrUri = null;
        jdbcDriver = null;
        userid = null;
        passwd = null;
    }
    /**
     * JDBC parameters are 1-based, so params[0] fills the first ? and params[1] the second.
     */
    public static void substitute(PreparedStatement stmt, Object[] params) throws SQLException
    {
        for (int i=0;i<params.length;i++)
            stmt.setObject(i+1, params[i]);
    }
    private static Connection getConnection() throws Exception
    {
        Connection conn = null;
        if (MetaDataRdbDo.svrUri != null &&
            MetaDataRdbDo.jdbcDriver != null &&
            MetaDataRdbDo.userid != null &&
            MetaDataRdbDo.passwd != null)
        {
            conn = MetaDataRdbDo.createDataSourceConnection(MetaDataRdbDo.svrUri, 
                    MetaDataRdbDo.jdbcDriver, MetaDataRdbDo.userid, MetaDataRdbDo.passwd);
        }
        else
        {
            throw new Exception("Missing config parameter for data source ID '");
        }
        return conn;
    }
    private static Connection createDataSourceConnection(String svrUriStr,
            String jdbcDriverStr, String useridStr, String passwdStr) throws Exception
    {
        Connection conn = null;   
        
        // Loads the driver class so that DriverManager can find a driver for the URI.
        Class.forName(jdbcDriverStr);

        DriverManagerConnectionFactory dmConnFactory = new DriverManagerConnectionFactory(svrUriStr,
                useridStr, passwdStr);

        conn = dmConnFactory.createConnection();

        return conn;
    }
    /**
     * Appends the dot used to qualify table names: "IMS" becomes "IMS.", and "IMS." stays as is.
     */
    public static String getSchema()
    {
        if (schemaName.endsWith("."))
            return schemaName;
        else
            return (schemaName + ".");
    }
    private static void setSchema(String schemaStr)
    {
        if (!schemaStr.endsWith("."))
        {            
            schemaName = schemaStr + ".";
        }
        else
            schemaName = schemaStr;
    }
    public static void main(String[] args) {
    }
    
    private static Logger logger = Logger.getLogger(MetaDataRdbDo.class.getName());
    /**
     * Shared settings, filled by initialize and reset to null by deInitialize.
     */
    private static String schemaName = null;
    private static String svrUri = null;
    private static String jdbcDriver = null;
    private static String userid = null;
    private static String passwd = null;
    
    private final static String DS_DO_TYPES_CFG_KEY = "ds.do_types";
    private final static String DS_DO_TYPES_DEFAULT_CFG_KEY = "ds.do_types.default";
    private final static String DS_IDS_CFG_KEY = "ds.ids";
    private final static String IMS_DO_TYPE_CFG_KEY = "dalvilor.ims.data.ImsDoType";    
}

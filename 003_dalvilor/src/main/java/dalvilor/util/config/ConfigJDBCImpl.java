package dalvilor.util.config;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * JDBC-based implementation of the configuration interface to be used for looking up
 * configuration settings stored in a SQL database.
 */

public class ConfigJDBCImpl
    implements Configurator
{
    /**
     * Failures in this class are logged only at FINEST and are otherwise swallowed.
     */
    private static Logger logger = Logger.getLogger(ConfigJDBCImpl.class.getName());

    /**
     * Subsection used by every overload that takes no subsection, and by the methods here that map
     * a null or empty subsection.
     */
    private static String defaultSubSection = "main";

    // JNDI name of the application server managed datasource.
    private String dbDataSource = "jdbc/configDB";
    /**
     * Bound as InstanceName in every query, so several instances can share one SrvConfig table
     * without seeing each other's keys.
     */
    private String dbInstanceName = "default";
    /**
     * Stays null if the JNDI lookup fails or a null DataSource is passed. Then reads return their
     * defaults or empty arrays and writes do nothing.
     */
    private DataSource dbSource = null;

    // Flag reported by getCachedUpdateFlag(); updates are always written straight to the database.
    private boolean bCached = false;

    /**
     * Default constructor.
     */

    public ConfigJDBCImpl()
    {
        // System properties, when set, override the datasource name and instance name before the
        // lookup below uses them.
        String val = System.getProperty("DBConfig.DataSource");
        if (val != null)
        {
            dbDataSource = val;
        }
        val = System.getProperty("DBConfig.IMSInstance");
        if (val != null)
        {
            dbInstanceName = val;
        }
        // Fire up the JDBC connection module
        try
        {
            // The name is resolved relative to java:comp/env, so it must be declared as a resource
            // reference in that environment.
            Context initCtx = new InitialContext();
            Context envCtx = (Context) initCtx.lookup("java:comp/env");
            dbSource = (DataSource) envCtx.lookup(dbDataSource);
        }
        catch(Exception e) { dbSource = null; }
    }

    /**
     * Constructor for setting the JDBC instance to take the configurator information from a database.
     *
     * @param dbInstance Configurator instance name
     */

    public ConfigJDBCImpl(
                        String dbInstance)
    {
        // Only the instance name comes from the argument. The datasource is looked up under the
        // field's initial JNDI name, without reading the system properties.
        this.dbInstanceName = dbInstance;
        // Fire up the JDBC connection module
        try
        {
            Context initCtx = new InitialContext();
            Context envCtx = (Context) initCtx.lookup("java:comp/env");
            dbSource = (DataSource) envCtx.lookup(dbDataSource);
        }
        catch(Exception e) { dbSource = null; }

    }

    /**
     * Constructor for taking the configurator information from the given datasource.
     *
     * @param src datasource to use
     */


    public ConfigJDBCImpl(
                        DataSource src)
    {
        // A null src leaves dbSource null, so the object acts as if no database were configured.
        if (src != null)
        {
            this.dbSource = src;
        }
    }

    /**
     * Returns the description of the underlying datastore being used.
     *
     * @return String with description
     */

    public String getConfigStore() { return dbDataSource; }

    /**
     * Get the value of a configuration key
     *
     * @param keyname Name of the key to get configuration information about
     * @return value that corresponds to keyname.
     */

    public String getConfigKeyValue(String keyname)
    {
        // With no default given, a missing key returns null.
        return getConfigKeyValue2(defaultSubSection, keyname, null);
    }

    /**
     * Get the value of a configuration key in the given subsection
     *
     * @param subSection Name of the subsection to get configuration infomation from
     * @param keyname Name of the key to get configuration information for
     * @return value that corresponds to keyname.
     */

    public String getConfigKeyValue2(String subSection, String keyname)
    {
        return getConfigKeyValue2(subSection, keyname, null);
    }

    /**
     * Get the value of a configuration key
     *
     * @param keyname Name of the key to get configuration information about
     * @param defaultValue value to return if not found in configuration
     * @return value that corresponds to keyname.
     */

    public String getConfigKeyValue(String keyname, String defaultValue)
    {
        // defaultValue is returned, not stored, when the key is absent.
        return getConfigKeyValue2(defaultSubSection, keyname, defaultValue);
    }

    /**
     * Get the value of a configuration key in the given subsection
     *
     * @param subSection Name of the subsection to get configuration infomation from
     * @param keyname Name of the key to get configuration information for
     * @param defaultValue value to return if not found in configuration
     * @return value that corresponds to keyname.
     */

    public String getConfigKeyValue2(String subSection, String keyname, String defaultValue)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String retval;

        // defaultValue is also what the caller gets when there is no datasource, no matching row,
        // or a SQLException.
        retval = defaultValue;

        // Null and "" both fall back to the default subsection.
        if ("".equals(subSection) || subSection == null)
        {
            subSection = defaultSubSection;
        }

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();
                // No caching: every read runs a fresh query, so changes made elsewhere are seen on
                // the next call.
                stmt = conn.prepareStatement("SELECT KeyValue FROM SrvConfig WHERE (InstanceName=? and SubSection=? and KeyName=?)");
                // Set the parameters and run
                stmt.setString(1, dbInstanceName);
                stmt.setString(2, subSection);
                stmt.setString(3, keyname);
                rs = stmt.executeQuery();

                // Only the first row is used. For a multi-valued key the query has no ORDER BY, so
                // which value comes back depends on the database.
                if (rs.next())
                {
                    // If the stored column is SQL NULL this returns null and replaces
                    // defaultValue.
                    retval = rs.getString(1);
                }
            }
        }
        catch(SQLException e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        finally
        {
            // Cleanup
            try {
                // Closing the statement also closes its ResultSet under JDBC, so rs is not closed
                // separately. Each close has its own try, so a failing statement close still lets
                // the connection be closed.
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                // The connection comes from the datasource on every call and is closed at the end
                // of each call. Nothing is held between calls.
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
        return retval;
    }

    /**
     * Get multiple values for a given key in the configuration database in the default subsection
     *
     * @param keyname Name of the key
     * @return array of values that correspond to keyname.
     */

    public String[] getConfigKeyValues(String keyname)
    {
        // Reads from the default subsection only.
        return getConfigKeyValues2(defaultSubSection, keyname);
    }

    /**
     * Get multiple values for a given key in the configuration database in the given subsection
     *
     * @param subSection Name of the subsection to get configuration infomation from
     * @param keyname Name of the key
     * @return array of values that correspond to keyname.
     */

    public String[] getConfigKeyValues2(String subSection, String keyname)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Callers always get an array, never null. It is empty when there is no datasource, no
        // row, or a SQLException.
        String[] retval = new String[0];    // Default output is empty array

        if ("".equals(subSection) || subSection == null)
        {
            subSection = defaultSubSection;
        }

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();
                stmt = conn.prepareStatement("SELECT KeyValue FROM SrvConfig WHERE (InstanceName=? and SubSection=? and KeyName=?)");
                // Set the parameters and run
                stmt.setString(1, dbInstanceName);
                stmt.setString(2, subSection);
                stmt.setString(3, keyname);
                rs = stmt.executeQuery();

                ArrayList array = new ArrayList();
                while (rs.next())
                {
                    // Values come back in whatever order the database returns them. Empty strings
                    // are never stored by the setters.
                    array.add(rs.getString(1));
                }

                retval = new String[array.size()];
                array.toArray(retval);
            }
        }
        catch(SQLException e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        finally
        {
            // Cleanup
            try {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
        return retval;
    }

    /**
     * Gets the language associated with a configuration key.  The language may be null
     * if the language hasn't been set.  For multi-value entries the language of the first
     * returned row is used.
     *
     * @param keyname Name of the configuration key to get information about
     * @return Language code associated with the configuration value, or null if no user-defined
     * language
     */

    public String getConfigKeyLanguage(String keyname)
    {
        // Reads from the default subsection only.
        return getConfigKeyLanguage2(defaultSubSection, keyname);
    }

    /**
     * Gets the language associated with a configuration key.  The language may be null
     * if the language hasn't been set.  For multi-value entries the language of the first
     * returned row is used.
     *
     * @param subSection Subsection name for the configuration key, or null for default section
     * @param keyname Name of the configuration key to get information about
     * @return Language code associated with the configuration value, or null if no user-defined
     * language
     */

    public String getConfigKeyLanguage2(String subSection, String keyname)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String retval;

        retval = null;

        if ("".equals(subSection) || subSection == null)
        {
            subSection = defaultSubSection;
        }

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();
                stmt = conn.prepareStatement("SELECT KeyLang FROM SrvConfig WHERE (InstanceName=? and SubSection=? and KeyName=?)");
                // Set the parameters and run
                stmt.setString(1, dbInstanceName);
                stmt.setString(2, subSection);
                stmt.setString(3, keyname);
                rs = stmt.executeQuery();

                // A stored NULL language and a missing key both return null.
                if (rs.next())
                {
                    retval = rs.getString(1);
                }
            }
        }
        catch(SQLException e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        finally
        {
            // Cleanup
            try {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
        return retval;
    }

    /**
     * Associates the given configuration key with the given value.
     *
     * @param keyName Configuration key to set
     * @param keyValue Configuration value to set
     */

    public void setConfigKeyValue(String keyName, String keyValue)
    {
        // Overloads without a language store "en".
        setConfigKeyValue2(defaultSubSection, keyName, keyValue, "en");
    }

    /**
     * Associates the given configuration key with the given value.
     *
     * @param subSection Subsection name for the configuration key to set, or null for default section
     * @param keyName Configuration key to set
     * @param keyValue Configuration value to set
     */

    public void setConfigKeyValue2(String subSection, String keyName, String keyValue)
    {
        setConfigKeyValue2(subSection, keyName, keyValue, "en");
    }

    /**
     * Associates the given configuration key and value with the given language.
     *
     * @param keyName Configuration key to set
     * @param keyValue Configuration value to set
     * @param keyLanguage Language code to use
     */

    public void setConfigKeyValue(String keyName, String keyValue, String keyLanguage)
    {
        setConfigKeyValue2(defaultSubSection, keyName, keyValue, keyLanguage);
    }

    /**
     * Associates the given configuration key and value with the given language.
     *
     * @param subSection Subsection name for the configuration key to set, or null for default section
     * @param keyName Configuration key to set
     * @param keyValue Configuration value to set
     * @param keyLanguage Language code to use
     */

    public void setConfigKeyValue2(String subSection, String keyName, String keyValue, String keyLanguage)
    {
        Connection conn = null;
        Statement stmt = null;
        String query = null;
        ResultSet rs = null;

        if ("".equals(subSection) || subSection == null)
        {
            subSection = defaultSubSection;
        }

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();

                // Remove the old values
                conn.setAutoCommit(false);
                query = "delete from SrvConfig where (InstanceName = ? and SubSection = ? and KeyName = ?)";
                // Deleting every row for the key first makes the call a replacement, not an
                // append. If the delete throws, the insert is skipped and the old rows may remain.
                PreparedStatement deleteStmt = conn.prepareStatement(query);
                stmt = deleteStmt;
                deleteStmt.setString(1, dbInstanceName);
                deleteStmt.setString(2, subSection);
                deleteStmt.setString(3, keyName);
                deleteStmt.executeUpdate();
                // Closed and nulled here because stmt is reused for the insert statement below.
                // The finally block then closes only the statement still open.
                stmt.close();
                stmt = null;

                // Sanity check, don't add an entry with a value
                // of null or empty.
                if (keyValue != null && !"".equals(keyValue))
                {
                    // Create the table in memory to new values being added
                    stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
                    query = "SELECT InstanceName,SubSection,KeyName,KeyLang,KeyValue" +
                            " FROM SrvConfig WHERE (InstanceName = '$$_$$_$$')";
                    // The result set must be scroll-insensitive and updatable, as requested above,
                    // or moveToInsertRow and insertRow will throw. Any SQLException is logged at
                    // FINEST and the call returns normally.
                    rs = stmt.executeQuery(query);
                    rs.moveToInsertRow();   // Get ready for new value
                    rs.updateString(1, dbInstanceName);
                    rs.updateString(2, subSection);
                    rs.updateString(3, keyName);
                    rs.updateString(4, keyLanguage);
                    rs.updateString(5, keyValue);
                    // Only reached for a non-empty value. A null or empty keyValue leaves the key
                    // deleted, which is how deleteConfigKey works.
                    rs.insertRow();
                }
                conn.commit();
                conn.setAutoCommit(true);
            }
        }
        catch(SQLException e)
        {
            rollBack(conn, keyName, e);
        }
        finally
        {
            // Cleanup
            try {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
    }

    /**
     * Associates multiple values with the given configuration key.
     *
     * @param keyName Configuration key to set
     * @param keyValues Configuration value array to set
     */

    public void setConfigKeyValues(String keyName, String[] keyValues)
    {
        // Overloads without a language store "en" for every value.
        setConfigKeyValues2(defaultSubSection, keyName, keyValues, "en");
    }

    /**
     * Associates multiple values with the given configuration key.
     *
     * @param subSection Subsection name for the configuration key to set, or null for default section
     * @param keyName Configuration key to set
     * @param keyValues Configuration value array to set
     */

    public void setConfigKeyValues2(String subSection, String keyName, String[] keyValues)
    {
        setConfigKeyValues2(subSection, keyName, keyValues, "en");
    }

    /**
     * Associates multiple values with the given configuration key and language.
     *
     * @param keyName Configuration key to set
     * @param keyValues Configuration value array to set
     * @param keyLanguage Language code to use
     */

    public void setConfigKeyValues(String keyName, String[] keyValues, String keyLanguage)
    {
        setConfigKeyValues2(defaultSubSection, keyName, keyValues, keyLanguage);
    }

    /**
     * Associates multiple values with the given configuration key and language.
     *
     * @param subSection Subsection name for the configuration key to set, or null for default section
     * @param keyName Configuration key to set
     * @param keyValues Configuration value array to set
     * @param keyLanguage Language code to use
     */

    public void setConfigKeyValues2(String subSection, String keyName, String[] keyValues, String keyLanguage)
    {
        Connection conn = null;
        Statement stmt = null;
        String query = null;
        ResultSet rs = null;

        if ("".equals(subSection) || subSection == null)
        {
            subSection = defaultSubSection;
        }

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();

                // Remove the old values
                conn.setAutoCommit(false);
                query = "delete from SrvConfig where (InstanceName = ? and SubSection = ? and KeyName = ?)";
                PreparedStatement deleteStmt = conn.prepareStatement(query);
                stmt = deleteStmt;
                deleteStmt.setString(1, dbInstanceName);
                deleteStmt.setString(2, subSection);
                deleteStmt.setString(3, keyName);
                deleteStmt.executeUpdate();
                stmt.close();
                stmt = null;

                // A null array only deletes the key. An empty array, or one whose entries are all
                // null or empty, has the same effect.
                if (keyValues != null)
                {
                    // Create the table in memory to new values being added
                    stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
                    query = "SELECT InstanceName,SubSection,KeyName,KeyLang,KeyValue" +
                            " FROM SrvConfig WHERE (InstanceName = '$$_$$_$$')";
                    rs = stmt.executeQuery(query);
                    // Each value moves to the insert row again (a driver may leave it after
                    // insertRow) and adds a row. For example, {"a", "", null, "b"} stores two
                    // rows, "a" and "b", all with the same language.
                    for (int i=0; i<(keyValues.length); i++)
                    {
                        // Sanity check, don't add an entry with a value
                        // of null or empty.
                        if (keyValues[i] != null && !"".equals(keyValues[i]))
                        {
                            rs.moveToInsertRow();   // Get ready for new value
                            rs.updateString(1, dbInstanceName);
                            rs.updateString(2, subSection);
                            rs.updateString(3, keyName);
                            rs.updateString(4, keyLanguage);
                            rs.updateString(5, keyValues[i]);
                            rs.insertRow();
                        }
                    }
                }
                conn.commit();
                conn.setAutoCommit(true);
            }
        }
        catch(SQLException e)
        {
            rollBack(conn, keyName, e);
        }
        finally
        {
            // Cleanup
            try {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
    }

    /**
     * Removes the configuration information about the given key.
     *
     * @param keyName Configuration key to delete
     */

    public void deleteConfigKey(String keyName)
    {
        // A null value turns the set into a delete only. The null language is never written.
        setConfigKeyValue2(defaultSubSection, keyName, null, null);
    }

    /**
     * Removes the configuration information about the given key.
     *
     * @param subSection Subsection name for the configuration key to delete, or null for default section
     * @param keyName Configuration key to delete
     */

    public void deleteConfigKey2(String subSection, String keyName)
    {
        // Goes through setConfigKeyValue2, so a null or empty subSection removes the key from the
        // default subsection.
        setConfigKeyValue2(subSection, keyName, null, null);
    }

    /**
     * Gets all of the keys that are known to the configuration file in the default subsection.
     *
     * @return String array with all of the key names in it
     */

    public String[] getAllConfigKeys()
    {
        // Keys of the default subsection only.
        return getAllConfigKeys2(defaultSubSection);
    }

    /**
     * Gets all of the keys that are known to the configuration file in the given subsection.
     *
     * @param subSection Subsection name
     * @return String array with all of the key names in it
     */

   public String[] getAllConfigKeys2(String subSection)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = null;
        ResultSet rs = null;
        String[] retval = new String[0];    // Default output is empty array

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();
                // DISTINCT collapses the several rows of a multi-valued key into one name.
                query = "SELECT distinct KeyName FROM SrvConfig WHERE (InstanceName = ? and SubSection = ?)";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, dbInstanceName);
                stmt.setString(2, subSection);
                rs = stmt.executeQuery();

                ArrayList array = new ArrayList();
                while (rs.next())
                {
                    array.add(rs.getString(1));
                }

                retval = new String[array.size()];
                array.toArray(retval);
            }
        }
        catch(SQLException e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        finally
        {
            // Cleanup
            try {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
        return retval;
    }

    /**
     * Gets all of the subsections associated with the given configuration file.
     *
     * @return String array with all of the subsection names in it
     */

    public String[] getAllConfigSubSections()
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = null;
        ResultSet rs = null;
        String[] retval = new String[0];    // Default output is empty array

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();
                // Lists subsections for this instance only; rows of other InstanceName values are
                // ignored.
                query = "SELECT distinct SubSection FROM SrvConfig WHERE (InstanceName = ?)";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, dbInstanceName);
                rs = stmt.executeQuery();

                ArrayList array = new ArrayList();
                while (rs.next())
                {
                    array.add(rs.getString(1));
                }

                retval = new String[array.size()];
                array.toArray(retval);
            }
        }
        catch(SQLException e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        finally
        {
            // Cleanup
            try {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
        return retval;
    }

       /**
     * Determines if the given key takes a multivalue.  If the key
     * doesn't exist, then this function returns false.
     *
     * @param keyname Name of the key to check
     * @return true if the key takes multiple values.
     */

    public boolean isKeyMultiValue(String keyname)
    {
        return isKeyMultiValue2(defaultSubSection, keyname);
    }

    /**
     * Determines if the given key takes a multivalue.  If the key
     * doesn't exist, then this function returns false.
     *
     * @param subSection Subsection name for the configuration key to check
     * @param keyname Name of the key to check
     * @return true if the key takes multiple values.
     */

    public boolean isKeyMultiValue2(String subSection, String keyname)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        String query = null;
        ResultSet rs = null;
        boolean retval;

        retval = false;

        // Basic approach is to do one SQL query per key
        try
        {
            if (dbSource != null)
            {
                conn = dbSource.getConnection();
                query = "SELECT COUNT(*) FROM SrvConfig WHERE (InstanceName = ? and SubSection = ? and KeyName = ?)";
                stmt = conn.prepareStatement(query);
                stmt.setString(1, dbInstanceName);
                stmt.setString(2, subSection);
                stmt.setString(3, keyname);
                rs = stmt.executeQuery();

                // COUNT(*) always yields exactly one row, so next() is not checked.
                rs.next();
                int count = rs.getInt(1);
                // Only more than one row counts as multi-valued. For example, 3 rows gives true,
                // while 1 row or 0 rows (missing key) gives false.
                if (count > 1)
                {
                    retval = true;
                }
            }
        }
        catch(SQLException e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        finally
        {
            // Cleanup
            try {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
            try {
                if (conn != null)
                {
                    conn.close();
                    conn = null;
                }
            } catch(Exception e) { logger.log(Level.FINEST, "Empty Catch Block"); }
        }
        return retval;
    }

    /**
     * Sets the flag indicating whether updates are cached.
     *
     * @param flag True if updates should be treated as cached
     */

    public void setCachedUpdateFlag(boolean flag)
    {
        // Only recorded and reported back. Writes go to the database immediately whatever the flag
        // says.
        bCached = flag;
    }

    /**
     * Gets the value that indicates if updates are cached or not.
     *
     * @return the value last set with setCachedUpdateFlag()
     */

    public boolean getCachedUpdateFlag() { return bCached; }

    /**
     * Flushes all cached updates.
     */

    public void flushAllUpdates()
    {
        // Nothing to do, changes are saved to DB.
    }

    /**
     * Reloads cached configuration information.
     */

    public void reload()
    {
        // Nothing to reload, values are read from the DB on every call.
    }

    /**
     * Logs a failed write of the key and takes back what the write changed.
     */
    private static void rollBack(Connection conn, String keyName, SQLException e)
    {
        logger.log(Level.SEVERE, "Cannot store config key " + keyName, e);
        try {
            if (conn != null)
            {
                conn.rollback();
                conn.setAutoCommit(true);
            }
        } catch(SQLException e2) { logger.log(Level.FINEST, "Empty Catch Block"); }
    }
}

/*
 * Builds a commons-dbcp connection pool for one data source id once, at construction, from the
 * configuration, then hands out pooled connections until close() shuts the pool. Construction
 * either fails or leaves a usable pool; the schema name is only carried along for the data object
 * factory.
 */
package dalvilor.data;

import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * One JDBC connection pool per data source id, built from the settings
 * ds.&lt;id&gt;.rdb.{uri, jdbc_driver, userid, passwd}. The password is stored
 * encrypted and read through EncryptConfiguration.
 */
public class RdbConnectionManager
{
    private static Logger logger = Logger.getLogger(RdbConnectionManager.class.getName());

    private String dsId;
    private String schemaName;
    private BasicDataSource dataSource;

    public RdbConnectionManager(String dsId) throws Exception
    {
        this.dsId = dsId;
        Configurator config = ConfiguratorManager.getInstance();
        String prefix = "ds." + dsId + ".rdb.";
        String uri = config.getConfigKeyValue(prefix + "uri");
        String driver = config.getConfigKeyValue(prefix + "jdbc_driver");
        String userid = config.getConfigKeyValue(prefix + "userid");
        String passwd = (new EncryptConfiguration()).getEncryptedKeyValue(config, prefix + "passwd");
        // Null when the key is unset; it is not checked here.
        schemaName = config.getConfigKeyValue(prefix + "schema");

        // Only uri and driver are required; a null user id or password is passed to the pool as it
        // is.
        if (uri == null || driver == null) {
            throw new Exception("Missing config parameter for data source ID '" + dsId + "'");
        }
        // Loads the driver class first, so a wrong driver name fails here with
        // ClassNotFoundException before any pool exists.
        Class.forName(driver);

        dataSource = new BasicDataSource();
        dataSource.setDriverClassName(driver);
        dataSource.setUrl(uri);
        dataSource.setUsername(userid);
        dataSource.setPassword(passwd);
        // Connections come out in auto-commit mode; TransactionContext switches it off for its
        // shared connection and back on before closing it.
        dataSource.setDefaultAutoCommit(true);
    }

    public String getDsId()
    {
        return dsId;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public Connection getConnection() throws SQLException
    {
        return dataSource.getConnection();
    }

    /**
     * Connections that can still be handed out before the pool is exhausted.
     */
    public int getNumConnAvailable()
    {
        // For example, a maximum of 8 active connections with 3 in use gives 5.
        return dataSource.getMaxActive() - dataSource.getNumActive();
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    public void close()
    {
        try {
            // A failure while closing the pool is logged and not passed to the caller.
            dataSource.close();
        } catch (SQLException e) {
            logger.log(Level.WARNING, "While closing data source " + dsId + ". Ignored.", e);
        }
    }
}

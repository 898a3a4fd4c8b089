package dalvilor.ims.data;

import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.io.ByteArrayInputStream;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This is a class to contain everything specific to Relational Databases.
 * 
 * 
 */
public abstract class RdbSpecifics {

	public static final String DB_PROPERTY_USERNAME = "user";
	public static final String DB_PROPERTY_PASSWORD = "password";

	/****************************************************************
	 * Begin - Methods relating to getting Large String from database
	 ***************************************************************/

	/**
	 * Gets large string from result set using <code>rs</code>.
	 * 
	 * @param rs
	 *            result set
	 * @param columnNo
	 *            large string column sequence number (1-based)
	 */
	public static String getLargeString(ResultSet rs, int columnNo)
			throws ImsDataStoreException {

		try {
			if (isOracle()) {
				return getLargeStrFromOracle(rs, columnNo);
			} else if (isSqlServer() || isDb2()) {
				// SQL Server and DB2 return large text through plain getString.
				return rs.getString(columnNo);
			} else {
				// Reached when dbType is unset or not one of the recognised types.
				throw new ImsDataStoreException(
						"database type not configured in RdbSpecifics",
						ResultCode.BAD_CONFIGURATION);
			}
		} catch (SQLException se) {
			throw new ImsDataStoreException(se);
		}
	}

	/**
	 * Gets large string from JDBC driver specific to Oracle field
	 * 
	 */
	public static String getLargeStrFromOracle(ResultSet rs, int columnNo)
			throws ImsDataStoreException {
		try {
			// A null CLOB yields an empty string, not null.
			if (null == rs.getClob(columnNo)) {
				return "";
			} else {
				Clob clob = rs.getClob(columnNo);

				// CLOB positions are 1-based, so this reads from the first character through the
				// whole length.
				return clob.getSubString(new Long(1), new Long(clob.length())
						.intValue());
			}
		} catch (SQLException se) {
			throw new ImsDataStoreException(se);
		}
	}

	/**
	 * Gets log database name.
	 * 
	 * @return database name
	 */

	public static String getLogDatabaseName() {
		String dbName = null;
		Configurator config = ConfiguratorManager.getInstance();
		// An explicitly configured name wins; otherwise it is derived from the log driver or URI.
		dbName = config.getConfigKeyValue("ds.ims_log.rdb.name");
		if ((dbName == null) || (dbName.length() == 0)) {
			String jdbcDriver = config
					.getConfigKeyValue("ds.ims_log.rdb.jdbc_driver");
			// The log driver key must be set when no name is configured. The DB2 branch below
			// tests this driver and also accepts the IMS database type.
			if (jdbcDriver.indexOf("microsoft") != -1
					&& jdbcDriver.indexOf("sqlserver") != -1) {
				String schema = config
						.getConfigKeyValue("ds.ims_log.rdb.schema");
				
				// For example, schema "imslog.dbo" gives "imslog".
				String[] chunks = schema.split("[.]");
				
				dbName = chunks[0];
				
			} else if (jdbcDriver.indexOf("oracle") != -1) {
				String uri = config
						.getConfigKeyValue("ds.ims_log.rdb.uri");
				// The last colon-separated field is used: "jdbc:oracle:thin:@h:1521:ORCL" gives
				// "ORCL".
				String[] chunks = uri.split("[:]");
				dbName = chunks[chunks.length - 1];
			} else if (jdbcDriver.indexOf("db2") != -1 || isDb2()) {
				String uri = config
						.getConfigKeyValue("ds.ims_log.rdb.uri");
				int index = uri.lastIndexOf(47); //looking for the last slash
				if (index != -1 && index < uri.length() - 1) {
					dbName = uri.substring(index + 1);
				} 
			} else {
				// This fires only when assertions are enabled; otherwise null is returned.
				assert (false); // DB not supported
			}
		}
		
		return dbName;
	}

	/**
	 * Gets database name.
	 * 
	 * @return database name
	 */
	public static String getImsDatabaseName() {
		String dbName = null;

		Configurator config = ConfiguratorManager.getInstance();
		dbName = config.getConfigKeyValue("ds.ims.rdb.name");
		if ((dbName == null) || (dbName.length() == 0)) {
			if (isSqlServer()) {
				String schema = config
						.getConfigKeyValue("ds.ims.rdb.schema");
				String[] chunks = schema.split("[.]");
				dbName = chunks[0];
			} else if (isOracle()) {
				String uri = config
						.getConfigKeyValue("ds.ims.rdb.uri");
				String[] chunks = uri.split("[:]");
				dbName = chunks[chunks.length - 1];
			} else if (isDb2()) {
				String uri = config
						.getConfigKeyValue("ds.ims.rdb.uri");
				int index = uri.lastIndexOf(47); //47 represents the forward-slash character
				if (index != -1 && index < uri.length() - 1) {
					dbName = uri.substring(index + 1);
				}
			} else {
				assert (false); // DB not supported
			}
		}
		return dbName;
	}

	/**
	 * Gets database server.
	 * 
	 * @return database server
	 */
	public static String getDatabaseServer() {
		String dbServer = null;
		String[] serverAndInstance = parseConnString();
		dbServer = serverAndInstance[0];
		return dbServer;
	}

	/**
	 * Gets database instance.
	 * 
	 * @return database instance
	 */
	public static String getDatabaseInstance() {
		String dbInstances = null;

		String[] serverAndInstance = parseConnString();
		dbInstances = serverAndInstance[1];
		return dbInstances;
	}

	/**
	 * Parses the connection string.
	 * 
	 * @return The parse result. The first element is database
	 *         server and the second element is database instance.
	 */
	private static String[] parseConnString() {

		String[] result = new String[2];
		Configurator config = ConfiguratorManager.getInstance();
		String connString = config.getConfigKeyValue("ds.ims.rdb.uri");
		// A missing or empty URI returns both elements null.
		if (connString == null || connString.length() == 0) {
			return result;
		}
		if (isSqlServer()) {
			// A port colon must follow the host, or substring throws. Host and instance are split
			// on two backslash characters: "db1\\\\SQL1" gives {"db1", "SQL1"}. A single backslash
			// does not split.
			int serverStart = connString.indexOf("://") + 3;
			int serverEnd = connString.indexOf(":", serverStart);
			String totalServer = connString.substring(serverStart, serverEnd);
			int slashIndex = totalServer.indexOf("\\\\");
			if (slashIndex != -1) {
				result[0] = totalServer.substring(0, slashIndex);
				result[1] = totalServer.substring(slashIndex + 2);
			} else {
				result[0] = totalServer;
				result[1] = null;
			}
		} else if (isOracle()) {
			// "jdbc:oracle:thin:@dbhost:1521:ORCL" gives {"dbhost", "ORCL"}.
			int serverStart = connString.indexOf("@") + 1;
			int serverEnd = connString.indexOf(":", serverStart);
			result[0] = connString.substring(serverStart, serverEnd);
			String[] chunks = connString.split("[:]");
			result[1] = chunks[chunks.length - 1];
		} else {
			// DB2 also lands here; with assertions disabled both elements stay null.
			assert (false); // DB not supported
		}

		return result;
	}

	/**
	 * Sets database type from the JDBC driver if it is not configured
	 */
	private static void setDbType() {
		Configurator config = ConfiguratorManager.getInstance();
		String dbTypeCurr = config
				.getConfigKeyValue("dalvilor.ims.DatabaseType");
		// The type is derived only when the key is absent; an empty value is kept. SQL Server is
		// always set as "sqlserver", never "sqlserver2k5".
		if (dbTypeCurr == null) {
			String driver = config
					.getConfigKeyValue("ds.ims.rdb.jdbc_driver");
			if (driver != null) {
				String driverName = driver.trim();
				// This is an exact, case-sensitive match after trimming. An unknown driver sets
				// nothing, but updates are still flushed.
				if (driverName.equals("com.microsoft.sqlserver.jdbc.SQLServerDriver")) {
					config.setConfigKeyValue("dalvilor.ims.DatabaseType",
							"sqlserver");
				} else if (driverName.equals("oracle.jdbc.OracleDriver")) {
					config.setConfigKeyValue("dalvilor.ims.DatabaseType",
							"oracle");
				} else if (driverName.equals("com.ibm.db2.jcc.DB2Driver")) {
					config.setConfigKeyValue("dalvilor.ims.DatabaseType",
							"db2");
				}
				config.flushAllUpdates();
			}
		}
	}

	/**
	 * database type
	 */
	private static String dbType;

	/**
	 * Static initializer
	 */
	static {
		// Loading the class can write the derived database type back to the configuration.
		init();
	}

	/**
	 * Private constructor so that it is not instantiable
	 */
	private RdbSpecifics() {
	}

	/**
	 * Initializes dbType
	 */
	private static void init() {
		setDbType();
		Configurator cfg = ConfiguratorManager.getInstance();
		String configuredType = cfg.getConfigKeyValue("dalvilor.ims.DatabaseType");
		// The value is trimmed and lower-cased, so " Oracle" matches isOracle().
		dbType = configuredType == null ? null : configuredType.trim().toLowerCase();
	}

	/**
	 * Indicates whether database type is db2
	 */
	public static boolean isDb2() {
		return (dbType != null && dbType.equals("db2"));
	}

	/**
	 * Indicates whether database type is oracle
	 */
	public static boolean isOracle() {
		return (dbType != null && dbType.equals("oracle"));
	}

	/**
	 * Indicates whether database type is sqlserver2k
	 */
	public static boolean isSqlServer2k() {
		return (dbType != null && dbType.equals("sqlserver"));
	}

	/**
	 * Indicates whether database type is sqlserver2k5
	 */
	public static boolean isSqlServer2k5() {
		return (dbType != null && dbType.equals("sqlserver2k5"));
	}

	/**
	 * Indicates whether database type is sqlserver
	 */
	public static boolean isSqlServer() {
		return isSqlServer2k() || isSqlServer2k5();
	}

	public static final String ORACLE_PROPERTY_SET_BIG_STRING_TRY_CLOB = "SetBigStringTryClob";

	/**
	 * Re-initializes database type
	 */
	static void reInit() {
		// Re-reads the type after configuration changes, since dbType is otherwise fixed at class
		// load.
		init();
	}

	/**
	 * Sets ascii string
	 * 
	 * @param pstmt
	 *            prepared statement
	 * @param index
	 *            index
	 * @param value
	 *            string value
	 */
	public static void setAsciiString(PreparedStatement pstmt, int index,
			String value) throws SQLException {
		// Null goes through setString, so the parameter binds SQL NULL.
		if (value == null) {
			pstmt.setString(index, value);
		} else {
			// getBytes uses the platform charset, while the length passed is the character count.
			// The two agree only when every character encodes to one byte, as with ASCII.
			pstmt.setAsciiStream(index, new ByteArrayInputStream(value
					.getBytes()), value.length());
		}
	}
}

package dalvilor.data;

import dalvilor.ims.data.RdbSpecifics;
import dalvilor.util.config.ConfiguratorManager;

/**
 * Vendor specific SQL: error codes returned by the JDBC driver and small statements,
 * chosen by the database type (dalvilor.ims.DatabaseType). The error codes follow the
 * driver named by ds.ims.rdb.jdbc_driver, because the H2 driver reports its own codes
 * whatever database it emulates.
 */
public final class RdbConstants
{
    private static final int[] ORACLE_DUP_KEY = { 1 };
    private static final int[] SQLSERVER_DUP_KEY = { 2627, 2601 };
    private static final int[] DB2_DUP_KEY = { -803 };
    private static final int[] H2_DUP_KEY = { 23505 };

    private RdbConstants()
    {
    }

    private static boolean isH2Driver()
    {
        String driver = ConfiguratorManager.getInstance().getConfigKeyValue("ds.ims.rdb.jdbc_driver");
        return driver != null && driver.trim().startsWith("org.h2.");
    }

    public static boolean isDuplicateKeyEc(int errorCode)
    {
        int[] codes;
        if (isH2Driver())
            codes = H2_DUP_KEY;
        else if (RdbSpecifics.isOracle())
            codes = ORACLE_DUP_KEY;
        else if (RdbSpecifics.isDb2())
            codes = DB2_DUP_KEY;
        else
            codes = SQLSERVER_DUP_KEY;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == errorCode)
                return true;
        }
        return false;
    }

    public static int getEcColSizeExceeded()
    {
        if (isH2Driver())
            return 22001;
        if (RdbSpecifics.isOracle())
            return 12899;
        if (RdbSpecifics.isDb2())
            return -302;
        return 8152;
    }

    public static int getEcFkConflict()
    {
        if (isH2Driver())
            return 23506;
        if (RdbSpecifics.isOracle())
            return 2291;
        if (RdbSpecifics.isDb2())
            return -530;
        return 547;
    }

    /**
     * The SQL literal written for a missing value.
     */
    public static String getNullString()
    {
        return "NULL";
    }

    /**
     * A query returning the database's current timestamp as its one column.
     */
    public static String getCurrTimestampQuery()
    {
        if (RdbSpecifics.isOracle())
            return "SELECT CURRENT_TIMESTAMP FROM DUAL";
        if (RdbSpecifics.isDb2())
            return "SELECT CURRENT TIMESTAMP FROM SYSIBM.SYSDUMMY1";
        return "SELECT CURRENT_TIMESTAMP";
    }
}

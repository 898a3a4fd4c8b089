/*
 * Hands out one shared logger per IMSLOG table name, creating it on the first request and
 * returning that same object on later calls. Both methods lock the class, so two threads asking
 * for a new table at once still create only one logger. After terminate empties the map, the next
 * request for a name builds a fresh logger.
 */
package dalvilor.ims.log.logger;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.util.HashMap;
import java.util.Map;

/**
 * One logger per IMSLOG table, made on first request.
 */
public final class ImsLoggerFactory {

    /**
     * Maps a table name to its logger; only the synchronized methods read or change it.
     */
    private static Map loggers = new HashMap();

    private ImsLoggerFactory() {
    }

    public static synchronized BaseImsLogger getInstance(String tableName) throws ImsException {
        BaseImsLogger logger = (BaseImsLogger) loggers.get(tableName);
        if (logger != null) {
            return logger;
        }
        if (UserServiceLogger.TABLE_NAME.equals(tableName)) {
            logger = new UserServiceLogger();
        } else if (UserActyLogger.TABLE_NAME.equals(tableName)) {
            logger = new UserActyLogger();
        } else if (UserAdminActyLogger.TABLE_NAME.equals(tableName)) {
            logger = new UserAdminActyLogger();
        } else if (SysMgmtActyLogger.TABLE_NAME.equals(tableName)) {
            logger = new SysMgmtActyLogger();
        } else if (SysOpsLogger.TABLE_NAME.equals(tableName)) {
            logger = new SysOpsLogger();
        } else {
            // Any name that matches none of the five TABLE_NAME constants, null included, fails
            // here and nothing is cached for it.
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "No log table " + tableName);
        }
        loggers.put(tableName, logger);
        return logger;
    }

    public static synchronized void terminate() {
        loggers.clear();
    }
}

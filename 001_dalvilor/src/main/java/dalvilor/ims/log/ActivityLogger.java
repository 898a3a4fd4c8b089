package dalvilor.ims.log;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.auth.session.Session;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.log.dto.LogTableInfo;
import dalvilor.ims.log.dto.SysMgmtActy;
import dalvilor.ims.log.dto.SystemOps;
import dalvilor.ims.log.dto.UserActivity;
import dalvilor.ims.log.dto.UserAdminActy;
import dalvilor.ims.log.dto.UserService;
import dalvilor.ims.log.logger.BaseImsLogger;
import dalvilor.ims.log.logger.ImsLoggerFactory;
import dalvilor.ims.log.logger.SysMgmtActyLogger;
import dalvilor.ims.log.logger.SysOpsLogger;
import dalvilor.ims.log.logger.UserActyLogger;
import dalvilor.ims.log.logger.UserAdminActyLogger;
import dalvilor.ims.log.logger.UserServiceLogger;
import dalvilor.ims.log.util.LogUtil;
import dalvilor.ims.log.util.MacGenerator;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ng.common.util.StandaloneSpringBeanFinder;
import dalvilor.ng.log.LogManager;
import dalvilor.util.DateUtil;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.sql.Timestamp;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides an easy way for other applications to log actions in the IMS. Most 
 * of the logXXX methods match to a database insert into the appropriate log 
 * table(tablenames start with IMSLOG*).<p/>
 * 
 * Sample code for using ActivityLogger:<p>
 *  
 * ActivityLogger.getInstance().logUserService(imsId, sidId, ipAddress, eventCode, resultCode);<p>
 * 
 * IMS configuration file contains key to search for log enabled. 
 * The following tables are considered for signing and logging:<p>
 * <br>IMSLOGUserService<li>
 * <br>IMSLOGSystemMgmtActivity<li>
 * <br>IMSLOGUserAdminActivity<li>
 * <br>IMSLOGSystemOps<li>
 * <br>IMSLOGUserActivity<li>
 * 
 * @see 
 * <br>dalvilor.ims.log.logger.ImsLoggerFactory
 * <br>dalvilor.ims.log.logger.UserServiceLogger
 * <br>dalvilor.ims.log.logger.SysMgmtActyLogger
 * <br>dalvilor.ims.log.logger.UserAdminActyLogger
 * <br>dalvilor.ims.log.logger.SysOpsLogger
 * <br>dalvilor.ims.log.logger.UserActyLogger 
 */
public final class ActivityLogger {

    /**
     * These are the names read from the values of SYSLOG_CONFIG_KEY and LOGHASHING_CONFIG_KEY, not
     * the IMSLOG table names. A configured value matching none of them is ignored.
     */
    public static final String CONFIG_USER_ACTIVITY = "logUserActivity";
    public static final String CONFIG_USER_SERVICE = "logUserService";
    public static final String CONFIG_USER_ADMIN_ACTIVITY = "logUserAdminActivity";
    public static final String CONFIG_SYSTEM_OP = "logSystemOps";
    public static final String CONFIG_SYSTEM_MGMT = "logSystemManagementActivity";

    public static final String SYSLOG_CONFIG_KEY = "dalvilor.ims.log.syslog.enabled";
    public static final String LOGHASHING_CONFIG_KEY ="dalvilor.ims.log.signing.enable";

    public static final String NA = "NA";

    private static volatile ActivityLogger instance = null;
    private static SysMgmtActyLogger sysMgmtActyLogger;
    private static SysOpsLogger sysOpsLogger;
    private static UserActyLogger userActyLogger;
    private static UserAdminActyLogger userAdminActyLogger;
    private static UserServiceLogger userServiceLogger;
    private static Logger logger = Logger.getLogger(ActivityLogger.class.getName());
    private static LogManager logManager;
    /*
     * private constructor for Singleton
     */
    private ActivityLogger () throws ImsException {
        init();
    }

    private static void initLoggers() throws ImsException {
        sysMgmtActyLogger =
            (SysMgmtActyLogger)ImsLoggerFactory.getInstance("IMSLOGSystemMgmtActivity");
        sysOpsLogger = (SysOpsLogger) ImsLoggerFactory.getInstance("IMSLOGSystemOps");
        userActyLogger = (UserActyLogger) ImsLoggerFactory.getInstance("IMSLOGUserActivity");
        userAdminActyLogger =
            (UserAdminActyLogger) ImsLoggerFactory.getInstance("IMSLOGUserAdminActivity");
        userServiceLogger =
            (UserServiceLogger) ImsLoggerFactory.getInstance("IMSLOGUserService");
    }

    /**
     * Initializes lazily on first use. If initialization throws, the warning is logged, null is
     * returned, and the next call tries again. Callers must allow for a null result.
     */
    public static ActivityLogger getInstance() {
        try {
            if (instance == null) {
                initialize();
            }
        } catch (ImsException ee) {
            logger.log(Level.WARNING, "Problem initialize ActivityLogger", ee);
        }
        return instance;
    }


    /**
     * Used to log a User activity performed
     * @param imsId identity of user
     * @param sidId session Id of user
     * @param clientIpAddr the ip address of client trying to perform the 
     * activity
     * @param appId client service provider identifier
     * @param appUid client service provider user/subscriber identifier
     * @param eventCode details of Activity
     * @param resultCode the result of activity done
     * @param description generic information regarding activity
     * @param timestamp when the activity is performed
     * @throws ImsException if logging fails
     */
    public void logUserActivity(String imsId, String sidId, String clientIpAddr,
                                String appId, String appUid, int eventCode,
                                int resultCode, String description, Date timestamp)
    throws ImsException {

        // Convert IP Address from Abcabcabcabcabcabcabcabcabcabcab to 255.255.255.255 format
        clientIpAddr = Session.unformatIpAddressString(clientIpAddr);

        UserActivity ua =
            new UserActivity(imsId, sidId, clientIpAddr, appId, appUid,
                             eventCode, resultCode, description, timestamp);

        userActyLogger.logRecord(ua);
    }

    /**
     * Used to log a User service activity performed
     * @param imsId identity of user
     * @param sidId session Id of user
     * @param clientIpAddr the ip address of client trying to perform the 
     * activity
     * @param eventCode details of Activity
     * @param resultCode the result of activity done
     */
    public void logUserService(String imsId, String sidId, String clientIpAddr,
                               int eventCode, int resultCode) {

        // Convert IP Address from Abcabcabcabcabcabcabcabcabcabcab to 255.255.255.255 format
        clientIpAddr = Session.unformatIpAddressString(clientIpAddr);

        // Events the log manager rejects are dropped silently.
        if (logManager.isEventLoggable(eventCode, resultCode)) {
            UserService us =
                new UserService(imsId, sidId, clientIpAddr, eventCode, resultCode);
            try {
                // A failure here is reported to System.err and the java.util.logging logger and
                // then swallowed, so logUserService never throws to its caller.
                userServiceLogger.logRecord(us);
            } catch (ImsException e) {
                String msg = "Activity Logger failed: logUserService. \n";
                msg += "ImsId=" + imsId + ";SidId=" + sidId + ";clientIpAddr=" +
                    clientIpAddr + ";EventCode=" + eventCode + ";ResultCode=" +
                    resultCode;

                // Print to System Err as well.
                System.err.println(msg);

                logger.log(Level.WARNING, msg);
            }
        }
    }

    /**
     * Used to log and Admin opertaion performed through serverconsole
     * @param  caller Host name and port of the server
     * @param level System log level
     * @param message imformation about the entry
     * @param stackTrace present when the operation is not performed
     * @throws ImsException if logging fails
     */
    public void logSystemOps(String caller, Level level, String message,
                             String stackTrace) throws ImsException {
        SystemOps so = null;

        // level must not be null. Its name is stored as text alongside the Level itself.
        so = new SystemOps(caller, level.getName(), level, message, stackTrace);

        sysOpsLogger.logRecord(so);
    }

    /**
     * Used to log an Admin activity done through serverconsole
     * @param adminImsId administrator identity
     * @param adminSidId administrator session id
     * @param authType authentication type used by admin
     * @param clientIpAddr administrator's IP address
     * @param eventCode details of Activity
     */
    public void logSystemMgmtActivity(String adminImsId, String adminSidId,
                                      String authType, String clientIpAddr,
                                      int eventCode) {

        try {

            // Unlike the other logXXX methods, the client address is stored as given, without the
            // unformat conversion.
            SysMgmtActy sma =
                new SysMgmtActy(adminImsId, adminSidId, authType,
                                clientIpAddr, eventCode);

            sysMgmtActyLogger.logRecord(sma);

        } catch (ImsException e) {
            String msg = "Activity Logger failed: logSystemMgmtActivity.\n";
            msg += "adminImsId=" + adminImsId + ";adminSidId=" + adminSidId +
                ";clientIpAddr=" + clientIpAddr + ";EventCode=" + eventCode;

            // Print to System Err as well.
            System.err.println(msg);

            logger.log(Level.WARNING, msg);
        }
    }


    /**
     * Used to log an user activity performed by an Administrator through
     * IMSConsole
     * @param adminImsId Administrator Identifier
     * @param adminSidId Administrator session Identifier
     * @param authType authentication method used by Admin
     * @param clientIpAddr the ip address of client trying to perform the 
     * activity
     * @param userImsId User identifier
     * @param userSidId User session identifier
     * @param eventCode details of Activity
     * @param resultCode status of operation
     */
    public void logUserAdminActivity(String adminImsId, String adminSidId,
                                     String authType, String clientIpAddr,
                                     String userImsId, String userSidId,
                                     int eventCode, int resultCode) {
        // Convert IP Address from Abcabcabcabcabcabcabcabcabcabcab to 255.255.255.255 format
        clientIpAddr = Session.unformatIpAddressString(clientIpAddr);

        UserAdminActy uaa =
            new UserAdminActy(adminImsId, adminSidId, authType, 
                              clientIpAddr, userImsId, userSidId,
                              eventCode, resultCode);

        try {
            // A failure is reported and swallowed, as in logUserService. logUserActivity and
            // logSystemOps propagate their ImsException instead.
            userAdminActyLogger.logRecord(uaa);
        } catch (ImsException e) {
            String msg =
                "Activity Logger failed: logUserAdminActivity. \n";
            msg += "adminImsId=" + adminImsId + ";adminSidId=" + adminSidId +
                ";clientIpAddr=" + clientIpAddr + ";EventCode=" + eventCode +
                ";ResultCode=" + resultCode;

            // Print to System Err as well.
            System.err.println(msg);
            
            logger.log(Level.WARNING, msg);
        }
    }

    /**
     * Initializes the loggers, their signing and syslog status, and the log
     * manager.
     * @throws ImsException if initialization fails
     */
    private static void init() throws ImsException {

        // The steps must run in this order. initLoggers creates the loggers that both sync methods
        // set flags on. syncLogSignStatus sets the hashing flags that initLoggerStatus reads.
        // MacGenerator must be initialized before getIntegrityCheck calls genMac.
        initLoggers();
        boolean logSign = syncLogSignStatus();
        syncSyslogStatus();
        if (logSign) {
            try {
                MacGenerator.initialize();
                BaseImsLogger.initInitLhash();
                initLoggerStatus(BaseImsLogger.getServerId());
            } catch (Exception de) {
                throw new ImsException(ResultCode.DATASTORE_EXCP,
                                       "Problem initialize IMSLOGTableInfo table.",
                                       de);
            }
        }
        // This runs even when signing is off. logUserService depends on logManager being set.
        logManager =
            (LogManager)StandaloneSpringBeanFinder.getBean("logManager",
                                                           "classpath:/ng/spring/log/*.xml");

    }

    public static synchronized void initialize() throws ImsException {
        if (instance == null) {
            instance = new ActivityLogger();
        }
    }

    /**
     * Only tables whose logger has hashing enabled get an IMSLOGTableInfo row checked or created.
     */
    private static void initLoggerStatus(String server) throws ImsException {
        if (sysMgmtActyLogger.getLogHashingRequestStatus()) {
            initTableLoggerStatus(server, "IMSLOGSystemMgmtActivity");
        }
        if (sysOpsLogger.getLogHashingRequestStatus()) {
            initTableLoggerStatus(server, "IMSLOGSystemOps");
        }
        if (userActyLogger.getLogHashingRequestStatus()) {
            initTableLoggerStatus(server, "IMSLOGUserActivity");
        }
        if (userAdminActyLogger.getLogHashingRequestStatus()) {
            initTableLoggerStatus(server, "IMSLOGUserAdminActivity");
        }
        if (userServiceLogger.getLogHashingRequestStatus()) {
            initTableLoggerStatus(server, "IMSLOGUserService");
        }
    }


    private static void initTableLoggerStatus(String server,
                                              String tableName) throws ImsException {

        // There are three outcomes. With no row, a fresh one is inserted. A row that passes its
        // integrity check is resumed. A row that fails is logged as corrupted and re-initialized.
        LogTableInfo logTableInfo = getLogTableInfo(server, tableName);
        if (logTableInfo == null) {
            freshInitLogTableInfo(server, tableName);
            return;
        }
        boolean integrityCheck = false;

        integrityCheck = logTableInfo.checkIntegrity();
        if (integrityCheck) {
            initNormalLogTableInfo(server, tableName);
        } else {
            logger.log(Level.WARNING, "IMSLogTableInfo is corrupted for log table:" +
                tableName + " of server:" + server);
            reInitLogTableInfo(server, tableName);
        }

    }

    private static void initNormalLogTableInfo(String server,
                                               String tableName) throws ImsException  {
        DoMgr doMgr = LogUtil.getDoMgr();
        LogRdbDo ldo = null;

        try {
            ldo = (LogRdbDo)doMgr.getDo(LogDoType.LOG);
            int count = ldo.getTotalSignedRec(server, tableName);

            LogTableInfo li = ldo.getLogTableInfo(server, tableName);
            // With no signed records yet, the chain resumes from the values stored in the info
            // row.
            if (count == 0) {

                initHash(tableName, li.getLastHash(), li.getLhash());
                return;
            }

            // When the stored lhash equals the verified lhash, the stored last hash is used.
            // Otherwise the last hash is read from the last signed record itself.
            if (li.getLhash().equals(li.getVerifiedLhash())) {
                initHash(tableName, li.getLastHash(), li.getLhash());
            } else {
                int lr = ldo.getLastSignRec(server, tableName);
                String lastHash = ldo.getLastHash(server, tableName, lr);


                initHash(tableName, lastHash, li.getLhash());
            }
        } catch (ImsException ie) {
            // Only this error code leads to re-initialization. Any other ImsException is rethrown
            // unchanged. reInitLogTableInfo takes its own data object while this method's ldo is
            // still held, and that ldo is returned only in the finally block.
            if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                reInitLogTableInfo(server, tableName);
                return;
            } else {
                throw ie;
            }
        } catch (Exception de) {
            logger.log(Level.WARNING, 
                        "Problem in init LogInfo table for table:" + tableName + " in a normal way", 
                        de);
            throw new ImsException(ResultCode.DATASTORE_EXCP,
                                   "Problem in int LogInfo table for table:" +
                                   tableName + " in a normal way", de);
        } finally {
            doMgr.returnDo(ldo);
        }
    }

    public static void reInitLogTableInfo(String server,
                                          String tableName) throws ImsException {
        DoMgr doMgr = LogUtil.getDoMgr();
        LogRdbDo ldo = null;
        try {
            ldo = (LogRdbDo)doMgr.getDo(LogDoType.LOG);
            // This is computed from the log table's current state, so rows already present are not
            // re-numbered.
            int maxLogId = getFirstLogId(tableName, ldo);
            Timestamp logTimestamp = DateUtil.getImsTimestamp();
            String ts = DateUtil.getStringFromTimestamp(logTimestamp);
            // The chain restarts from last hash "0" and the initial lhash. The same values are
            // stored in the integrity check and handed to the logger by initHash.
            String intCheck =
                getIntegrityCheck("0", BaseImsLogger.getInitLhash(), ts);
            ldo.reInitLogTableInfo(server, tableName, maxLogId, intCheck,
                                   logTimestamp);
            initHash(tableName, "0", BaseImsLogger.getInitLhash());
        } catch (Exception de) {
            throw new ImsException(ResultCode.DATASTORE_EXCP,
                                   "Problem in reinit LogInfo table for table:" +
                                   tableName, de);
        } finally {
            doMgr.returnDo(ldo);
        }
    }


    private static LogTableInfo getLogTableInfo(String server,
                                                String tableName) throws ImsException {

        LogRdbDo ldo = null;
        LogTableInfo lti = null;
        DoMgr doMgr = null;
        try {
            doMgr = LogUtil.getDoMgr();
            ldo = (LogRdbDo)doMgr.getDo(LogDoType.LOG);
            lti = ldo.getLogTableInfo(server, tableName);
        } catch (DataStoreException de) {
            throw new ImsException(ResultCode.DATASTORE_EXCP,
                                   "Problem in checking init information for table:" +
                                   tableName, de);
        } finally {

            // The data object goes back to the pool whether or not the lookup succeeded.
            doMgr.returnDo(ldo);
        }
        return lti;

    }

    /**
     * This differs from reInitLogTableInfo only in inserting a new IMSLOGTableInfo row through
     * initLogTableInfo instead of calling reInitLogTableInfo.
     */
    private static void freshInitLogTableInfo(String server,
                                              String tableName) throws ImsException {

        DoMgr doMgr = LogUtil.getDoMgr();
        LogRdbDo ldo = null;
        try {
            ldo = (LogRdbDo)doMgr.getDo(LogDoType.LOG);
            int maxLogId = getFirstLogId(tableName, ldo);
            Timestamp logTimestamp = DateUtil.getImsTimestamp();
            String ts = DateUtil.getStringFromTimestamp(logTimestamp);
            String intCheck =
                getIntegrityCheck("0", BaseImsLogger.getInitLhash(), ts);
            ldo.initLogTableInfo(server, tableName, maxLogId, intCheck,
                                 logTimestamp);
            initHash(tableName, "0", BaseImsLogger.getInitLhash());
        } catch (Exception de) {
            throw new ImsException(ResultCode.DATASTORE_EXCP,
                                   "Problem in insert initial information in IMSLOGTableInfo table for table:" +
                                   tableName, de);
        } finally {
            doMgr.returnDo(ldo);
        }
    }


    /**
     * The MAC covers the plain concatenation of last hash, verified lhash and timestamp, with no
     * separator. For example, "0", then the initial lhash, then the timestamp string. A check
     * built elsewhere must use the same order. The 10000 is only the initial buffer capacity.
     */
    private static String getIntegrityCheck(String lashHash,
                                            String verifiedLhash,
                                            String ts) throws ImsException {
        StringBuffer bf = new StringBuffer(10000);
        bf.append(lashHash).append(verifiedLhash).append(ts);

        String rec = MacGenerator.genMac(bf.toString());
        return rec;
    }

    private static int getFirstLogId(String tableName,
                                     LogRdbDo ldo) throws ImsDataStoreException {

        int count = ldo.getTotalRec(tableName);
        int maxLogId = ldo.getNextLogId(tableName);
        // This handles an empty table whose next id is reported as 2, which is mapped to 1. Any
        // other case returns the next id unchanged, so 57 stays 57, and an empty table reporting 1
        // stays 1.
        if (count == 0 && maxLogId == 2)
            maxLogId = 1;
        return maxLogId;
    }

    public static boolean syncSyslogStatus() {

        // Initialize the configuration flags to false.
        sysMgmtActyLogger.setSyslogRequestStatus(false);
        sysOpsLogger.setSyslogRequestStatus(false);
        userActyLogger.setSyslogRequestStatus(false);
        userAdminActyLogger.setSyslogRequestStatus(false);
        userServiceLogger.setSyslogRequestStatus(false);

        // Now loop through configuator to enable appropriate entries

        Configurator config = ConfiguratorManager.getInstance();
        String[] syslogEnabledTables = null;
        syslogEnabledTables = config.getConfigKeyValues(SYSLOG_CONFIG_KEY);

        if (syslogEnabledTables == null || syslogEnabledTables.length == 0) {
            // This returns false when the key has no values. It returns true whenever values
            // exist, even if none of them matches a known name.
            return false;
        }

        for (int i = 0; i < syslogEnabledTables.length; i++) {
            String tableName = syslogEnabledTables[i];
            if (tableName.equals(CONFIG_USER_ACTIVITY)) {
                userActyLogger.setSyslogRequestStatus(true);
            } else if (tableName.equals(CONFIG_USER_SERVICE)) {
                userServiceLogger.setSyslogRequestStatus(true);
            } else if (tableName.equals(CONFIG_USER_ADMIN_ACTIVITY)) {
                userAdminActyLogger.setSyslogRequestStatus(true);

            } else if (tableName.equals(CONFIG_SYSTEM_OP)) {
                sysOpsLogger.setSyslogRequestStatus(true);

            } else if (tableName.equals(CONFIG_SYSTEM_MGMT)) {
                sysMgmtActyLogger.setSyslogRequestStatus(true);
            }
        }
        return true;
    }

    private static void initHash(String tableName, String lastHash,
                                 String lhash) throws ImsException {

        // The logger is looked up again by table name, so tableName must be one of the names used
        // in initLoggers.
        ImsLoggerFactory.getInstance(tableName).initHash(lastHash, lhash);
    }

    private static boolean syncLogSignStatus() {

        // Initialize the configuration flags to false.
        sysMgmtActyLogger.setLogHashingRequestStatus(false);
        sysOpsLogger.setLogHashingRequestStatus(false);
        userActyLogger.setLogHashingRequestStatus(false);
        userAdminActyLogger.setLogHashingRequestStatus(false);
        userServiceLogger.setLogHashingRequestStatus(false);

        // Now loop through configuator to enable appropriate entries
        Configurator config = ConfiguratorManager.getInstance();
        String[] tables = null;
        tables = config.getConfigKeyValues(LOGHASHING_CONFIG_KEY);
        if (tables == null || tables.length == 0) {
            return false;
        }

        for (int i = 0; i < tables.length; i++) {
            String tableName = tables[i];
            if (tableName.equals(CONFIG_USER_ACTIVITY)) {
                userActyLogger.setLogHashingRequestStatus(true);
            } else if (tableName.equals(CONFIG_USER_SERVICE)) {
                userServiceLogger.setLogHashingRequestStatus(true);
            } else if (tableName.equals(CONFIG_USER_ADMIN_ACTIVITY)) {
                userAdminActyLogger.setLogHashingRequestStatus(true);

            } else if (tableName.equals(CONFIG_SYSTEM_OP)) {
                sysOpsLogger.setLogHashingRequestStatus(true);

            } else if (tableName.equals(CONFIG_SYSTEM_MGMT)) {
                sysMgmtActyLogger.setLogHashingRequestStatus(true);
            }
        }
        return true;
    }


    public static void terminate() {
        // Only the singleton reference is cleared. The static logger fields and logManager keep
        // their old values until the next getInstance or initialize rebuilds them.
        instance = null;

        ImsLoggerFactory.terminate();
    }
}

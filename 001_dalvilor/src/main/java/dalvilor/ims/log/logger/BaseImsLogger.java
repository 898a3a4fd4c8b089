package dalvilor.ims.log.logger;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.log.LogDoType;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.log.dto.BaseLogObject;
import dalvilor.ims.log.util.LogUtil;
import dalvilor.ims.log.util.MacGenerator;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;

import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Writes the records of one IMSLOG table. With hashing on, every record is signed: its MAC
 * (logHash) covers the previous record's MAC and the record's data, and the table's running hash
 * (lHash of IMSLOGTableInfo) is the MAC of the previous running hash and the new MAC. With syslog
 * on, every record also goes to the java.util.logging logger "dalvilor.ims.log.syslog".
 */
public abstract class BaseImsLogger {

    private static Logger syslog = Logger.getLogger("dalvilor.ims.log.syslog");

    private static String initLhash = null;

    private final String tableName;
    private boolean logHashingRequested = false;
    private boolean syslogRequested = false;
    private String lastHash = "0";
    private String lhash = null;

    protected BaseImsLogger(String tableNameIn) {
        tableName = tableNameIn;
    }

    public static String getServerId() {
        return ServerInfo.getImsServerId();
    }

    /**
     * The running hash a chain starts from: the MAC of the server id.
     */
    public static void initInitLhash() throws ImsException {
        initLhash = MacGenerator.genMac(getServerId());
    }

    public static String getInitLhash() {
        return initLhash;
    }

    /**
     * Continues the chain from the given MAC of the last record and running hash.
     */
    public synchronized void initHash(String lastHashIn, String lhashIn) {
        lastHash = lastHashIn;
        lhash = lhashIn;
    }

    public void setSyslogRequestStatus(boolean requested) {
        syslogRequested = requested;
    }

    public void setLogHashingRequestStatus(boolean requested) {
        logHashingRequested = requested;
    }

    public boolean getLogHashingRequestStatus() {
        return logHashingRequested;
    }

    /**
     * Signs (if requested) and inserts the record. The chain moves on only when the row is
     * stored.
     */
    public synchronized void logRecord(BaseLogObject rec) throws ImsException {
        String mac = null;
        String newLhash = null;
        if (logHashingRequested) {
            mac = MacGenerator.genMac(lastHash + rec.prepareData());
            rec.setMac(mac);
            newLhash = MacGenerator.genMac(lhash + mac);
        }

        DoMgr doMgr = LogUtil.getDoMgr();
        LogRdbDo ldo = null;
        try {
            ldo = (LogRdbDo) doMgr.getDo(LogDoType.LOG);
            insert(ldo, rec);
            if (logHashingRequested) {
                ldo.updateLhash(newLhash, getServerId(), tableName);
            }
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, "Cannot log into " + tableName, e);
        } catch (SQLException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, "Cannot update the hash of " + tableName, e);
        } finally {
            doMgr.returnDo(ldo);
        }

        if (logHashingRequested) {
            lastHash = mac;
            lhash = newLhash;
        }
        if (syslogRequested) {
            syslog.info(tableName + ": " + rec.prepareData());
        }
    }

    /**
     * Inserts the record into this logger's table.
     */
    protected abstract void insert(LogRdbDo ldo, BaseLogObject rec) throws ImsDataStoreException;
}

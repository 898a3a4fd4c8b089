package dalvilor.ims.log.dto;

import dalvilor.ims.log.logger.BaseImsLogger;
import dalvilor.ims.result.LogInfo;
import dalvilor.ims.service.ServerInfo;
import dalvilor.util.Calendar;
import dalvilor.util.DateUtil;

import java.sql.Timestamp;
import java.text.ParseException;

/**
 * Base of every activity-log record: the server that wrote it, its time and its MAC (the logHash
 * column). prepareData gives the text that the MAC covers.
 */
public abstract class BaseLogObject {

    private String serverId;
    private String serverName;
    private Timestamp logTime;
    private String mac;

    /**
     * A new record of this server, timed now.
     */
    public BaseLogObject() {
        serverId = BaseImsLogger.getServerId();
        serverName = ServerInfo.getServerHostName();
        logTime = DateUtil.getImsTimestamp();
    }

    /**
     * A record read back from a log table.
     */
    public BaseLogObject(LogInfo li) {
        serverId = li.getImsServerId();
        serverName = li.getServerMachine();
        mac = li.getLogHash();
        if (li.getTimeStamp() != null) {
            Calendar cal = new Calendar();
            try {
                cal.parseSOAPString(li.getTimeStamp());
                logTime = new Timestamp(cal.getTime().getTime());
            } catch (ParseException e) {
                logTime = null;
            }
        }
    }

    /**
     * @return the fields the MAC covers, concatenated in column order
     */
    public abstract String prepareData();

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public Timestamp getLogTime() {
        return logTime;
    }

    /**
     * The record time as stored text; the same before the insert and after reading it back.
     */
    public String getLogTimeStr() {
        return DateUtil.getStringFromTimestamp(logTime);
    }

    protected void setLogTime(Timestamp logTimeIn) {
        logTime = logTimeIn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String macIn) {
        mac = macIn;
    }
}

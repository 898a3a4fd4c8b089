/*
 * Carries one server operation message as a log record. BaseImsLogger signs its prepareData output
 * when hashing is on and writes it to syslog when that is on.
 */
package dalvilor.ims.log.dto;

import java.util.logging.Level;

/**
 * Record of the IMSLOGSystemOps table: a server operation message.
 */
public class SystemOps extends BaseLogObject {

    private String caller;
    private String levelStr;
    private String message;
    private String stackTrace;

    public SystemOps(String callerIn, String levelStrIn, Level levelIn, String messageIn,
            String stackTraceIn) {
        super();
        caller = callerIn;
        levelStr = levelStrIn;
        message = messageIn;
        stackTrace = stackTraceIn;
    }

    public String getCaller() {
        return caller;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    /**
     * Fields are joined with no separator in a fixed order. A null field appends as "null", and
     * reordering the fields changes every MAC computed from this text.
     */
    public String prepareData() {
        StringBuffer data = new StringBuffer(1000);
        data.append(getServerId()).append(caller).append(levelStr).append(message)
                .append(stackTrace).append(getServerName()).append(getLogTimeStr());
        return data.toString();
    }
}

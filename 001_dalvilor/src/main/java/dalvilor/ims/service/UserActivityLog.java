package dalvilor.ims.service;

import dalvilor.ims.log.ActivityLogger;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Calendar;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service dalvilor.ims.service.UserActivityLog: a client (AccessAnywhere) records an
 * activity of its user in the user activity log.
 */
public class UserActivityLog extends BaseSoapService
{
    private static Logger logger = Logger.getLogger(UserActivityLog.class.getName());

    public UserActivityLog()
    {
    }

    /**
     * Logs one activity of the session's user.
     *
     * @param TargetLoginID the IMS session of the user
     * @param ClientName the client's service (application) the activity concerns
     * @param LogType the user of that service (e.g. the enterprise ID)
     * @param Code the event code
     * @param affect_login the result code of the activity
     * @param msg the description
     * @param SessionID the client's time of the activity (SOAP 8601); server time when it does
     *        not parse
     * @return 0, or the result code of the failure
     */
    public int log(String TargetLoginID, String ClientName, String LogType, int Code,
                   int affect_login, String msg, String SessionID)
    {
        try {
            checkAccess(TargetLoginID);
            Date timestamp = ServerInfo.getCurrentTime();
            if (SessionID != null && SessionID.length() > 0) {
                try {
                    Calendar clientTime = new Calendar();
                    clientTime.parseSOAPString(SessionID);
                    timestamp = clientTime.getTime();
                } catch (ParseException e) {
                    logger.fine("Client time '" + SessionID + "' not parsed; server time logged.");
                }
            }
            ActivityLogger activityLogger = ActivityLogger.getInstance();
            if (activityLogger == null) {
                throw new ImsException(ResultCode.DATASTORE_EXCP, "No activity logger.");
            }
            activityLogger.logUserActivity(getSession().getImsId(), getSession().getSidId(),
                                           getClientIpAddress(), ClientName, LogType, Code,
                                           affect_login, msg, timestamp);
            return 0;
        } catch (ImsException e) {
            logger.log(Level.INFO, "Logging the user activity failed: " + e.getMessage());
            return e.getErrorCode();
        }
    }
}

package dalvilor.ims.log.dto;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Record of the IMSLOGUserActivity table: an activity of a user in an application.
 */
public class UserActivity extends ImsLogObject {

    private String appId;
    private String appUid;
    private String description;

    /**
     * @param timestamp when the activity was performed; null means now
     */
    public UserActivity(String imsId, String sidId, String clientIpAddr, String appIdIn,
            String appUidIn, int eventCode, int resultCode, String descriptionIn, Date timestamp) {
        super(imsId, sidId, clientIpAddr, eventCode, resultCode);
        appId = appIdIn;
        appUid = appUidIn;
        description = descriptionIn;
        if (timestamp != null) {
            // whole seconds, as the log keeps them
            setLogTime(new Timestamp(timestamp.getTime() - timestamp.getTime() % 1000));
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUid() {
        return appUid;
    }

    public String getDes() {
        return description;
    }

    public String prepareData() {
        StringBuffer data = new StringBuffer(1000);
        data.append(getServerId()).append(getImsId()).append(getSociId()).append(getClientAddr())
                .append(appId).append(appUid).append(getEventCode()).append(getResultCode())
                .append(description).append(getServerName()).append(getLogTimeStr())
                .append(getEnterpriseId());
        return data.toString();
    }
}

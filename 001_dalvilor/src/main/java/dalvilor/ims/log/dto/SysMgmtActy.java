package dalvilor.ims.log.dto;

/**
 * Record of the IMSLOGSystemMgmtActivity table: a system management action of an administrator.
 * The administrator's IDs are the base record's IMS and SOCI IDs.
 */
public class SysMgmtActy extends ImsLogObject {

    private String authType;

    public SysMgmtActy(String adminImsId, String adminSidId, String authTypeIn,
            String clientIpAddr, int eventCode) {
        super(adminImsId, adminSidId, clientIpAddr, eventCode, 0);
        authType = authTypeIn;
    }

    public String getAuthType() {
        return authType;
    }

    public String prepareData() {
        StringBuffer data = new StringBuffer(1000);
        data.append(getServerId()).append(getImsId()).append(getSociId()).append(authType)
                .append(getClientAddr()).append(getEventCode()).append(getServerName())
                .append(getLogTimeStr());
        return data.toString();
    }
}

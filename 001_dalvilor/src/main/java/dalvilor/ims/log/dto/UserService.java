package dalvilor.ims.log.dto;

/**
 * Record of the IMSLOGUserService table: a SOAP service call of a user.
 */
public class UserService extends ImsLogObject {

    public UserService(String imsId, String sidId, String clientIpAddr, int eventCode, int resultCode) {
        super(imsId, sidId, clientIpAddr, eventCode, resultCode);
    }

    /**
     * The fields in the order of the table's columns, without separators.
     */
    public String prepareData() {
        StringBuffer data = new StringBuffer(1000);
        data.append(getServerId()).append(getImsId()).append(getSociId()).append(getClientAddr())
                .append(getEventCode()).append(getResultCode()).append(getServerName())
                .append(getLogTimeStr()).append(getEnterpriseId());
        return data.toString();
    }
}

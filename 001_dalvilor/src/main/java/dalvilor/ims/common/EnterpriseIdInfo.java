package dalvilor.ims.common;

import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * The enterprise ID of an IMS user: its "Enterprise Login" attribute.
 */
public final class EnterpriseIdInfo {

    private EnterpriseIdInfo() {
    }

    /** @return the enterprise ID, or null for a user without one */
    public static String getEnterpriseId(ImsIdDo imsIdDo, String imsId) throws ImsException {
        try {
            return imsIdDo.getImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN);
        } catch (ImsException e) {
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                return null;
            }
            throw e;
        }
    }
}

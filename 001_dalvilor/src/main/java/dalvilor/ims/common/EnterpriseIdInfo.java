package dalvilor.ims.common;

import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;

/**
 * The enterprise ID of an IMS user: its "Enterprise Login" attribute.
 */
public final class EnterpriseIdInfo {

    private EnterpriseIdInfo() {
    }

    public static String getEnterpriseId(ImsIdDo imsIdDo, String imsId) throws ImsException {
        return imsIdDo.getImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN);
    }
}

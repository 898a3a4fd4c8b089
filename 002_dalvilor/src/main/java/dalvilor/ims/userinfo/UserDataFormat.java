package dalvilor.ims.userinfo;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * The format in which a user's data is stored: "Delhi" or "pre-Delhi", kept in the user's IMS
 * attribute userDataFormat. A user without that attribute is a pre-Delhi user, as for
 * SelfServiceManager.
 */
public class UserDataFormat {

    public static final String DELHI = "Delhi";
    public static final String PRE_DELHI = "pre-Delhi";

    private UserDataFormat() {
    }

    /**
     * @param imsId the user's IMS ID
     * @return "Delhi" or "pre-Delhi" (or whatever other value the attribute holds)
     * @throws ImsException on a data store error
     */
    public static String getUserDataFormat(String imsId) throws ImsException {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            return getUserDataFormat(imsId, imsIdDo);
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }

    public static boolean isDelhiUser(String imsId, ImsIdDo imsIdDo) throws ImsException {
        return DELHI.equals(getUserDataFormat(imsId, imsIdDo));
    }

    public static boolean isPreDelhiUser(String imsId) throws ImsException {
        return PRE_DELHI.equals(getUserDataFormat(imsId));
    }

    private static String getUserDataFormat(String imsId, ImsIdDo imsIdDo) throws ImsException {
        try {
            return imsIdDo.getImsAttribute(imsId, AttributeName.USER_DATA_FORMAT);
        } catch (ImsDataStoreException e) {
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                return PRE_DELHI;
            }
            throw e;
        }
    }
}

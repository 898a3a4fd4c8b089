package dalvilor.ims.data;

import dalvilor.data.BaseDo;

import java.util.Hashtable;

/**
 * Data object of the OTP attributes of an application user (e.g. otpFailedCount).
 * Implemented by ImsOtpRdbDo.
 */
public interface ImsOtpDo
extends BaseDo
{
    /**
     * @throws ImsDataStoreException 587224336 when the attribute already exists
     */
    public void addOtpAttribute(int appId, String appUid, String attrName, String attrValue)
        throws ImsDataStoreException;

    /**
     * Deletes all OTP attributes of the application user.
     * @param throwExceptionNotFound report 587224368 when there is none
     */
    public void deleteOtpAttributes(int appId, String appUid, boolean throwExceptionNotFound)
        throws ImsDataStoreException;

    /**
     * Attribute name to value; empty when there is none.
     */
    public Hashtable getAllOtpAttributes(int appId, String appUid)
        throws ImsDataStoreException;
}

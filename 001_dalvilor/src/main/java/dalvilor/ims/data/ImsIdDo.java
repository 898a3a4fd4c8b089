/*
 * Declares the identity lookups and updates that DoMgr hands out for ImsDoType.IMSID. Callers cast
 * the result of getDo, use it, and give it back with returnDo in a finally block, as
 * HouseKeepingScheduler does.
 */
package dalvilor.ims.data;

import dalvilor.data.BaseDo;
import dalvilor.ims.result.NameValue;
import dalvilor.util.NameValuePair;

/**
 * Data object of the IMS identities, their SOCIs, attributes and roles.
 * Implemented by ImsIdRdbDo. A missing entry is reported as
 * ImsDataStoreException 587224368, never as null.
 */
public interface ImsIdDo
extends BaseDo
{
    public String getImsIdentity(String sociId) throws ImsDataStoreException;

    public String[] getSidIds(String imsId) throws ImsDataStoreException;

    public String getImsAttribute(String imsId, String attrName) throws ImsDataStoreException;

    public String getSidAttribute(String sociId, String attrName) throws ImsDataStoreException;

    public String[] getRolesFromImsId(String imsId) throws ImsDataStoreException;

    public int cleanPasswordStatus() throws ImsDataStoreException;

    /**
     * Looks up one IMS id by the value of an attribute named as unique; caseSensitive chooses how
     * the value is matched.
     */
    public String getImsId(String uniqAttrName, String uniqAttrValue, boolean caseSensitive) throws ImsDataStoreException;

    public String[] getImsIdsFromAttribute(String name, String value) throws ImsDataStoreException;

    public String[] getSidIdsFromAttribute(String name, String value) throws ImsDataStoreException;

    public void setImsAttribute(String imsId, String attrName, String attrValue, boolean unique) throws ImsDataStoreException;

    public void deleteSid(String sociId) throws ImsDataStoreException;

    public NameValuePair[] getAllRoles() throws ImsDataStoreException;

    public String[] getAllUnassignedSocis() throws ImsDataStoreException;

    public NameValue[] getAllUnassignedSociAttributes(String sociId) throws ImsDataStoreException;

    /**
     * HouseKeepingScheduler calls this on each timer run and logs the returned int as the number
     * of pending SOCIs removed.
     */
    public int cleanPendingSid() throws ImsDataStoreException;
}

package dalvilor.ims.data;

import dalvilor.data.BaseDo;
import dalvilor.ims.common.Attribute;

import java.util.Date;

/**
 * Data object of the templated attribute repository (IMSTemplatedSyncRepo): catalog
 * attributes stored per entity, attribute name, storage template and key.
 * ImsDoType.TEMPLATED_SYNC names the implementation for the database in use.
 */
public interface TemplatedSyncDo
extends BaseDo
{
    /**
     * Attributes of one entity changed at or after since. A null templateId or keyValue
     * does not filter; every element of keyElements must occur in the stored key.
     */
    public Attribute[] getAttributes(String attrName, String entityType, String entityId,
        String templateId, String keyValue, String[] keyElements, Date since)
        throws ImsDataStoreException;

    /**
     * Stores the attribute under the given key, replacing the value stored there.
     */
    public void setAttribute(Attribute attr, String entityId, String keyValue)
        throws ImsDataStoreException;

    /**
     * Marks the attribute stored under the given key as deleted.
     * @return the number of entries marked.
     */
    public int deleteAttribute(Attribute attr, String entityId, String keyValue)
        throws ImsDataStoreException;
}

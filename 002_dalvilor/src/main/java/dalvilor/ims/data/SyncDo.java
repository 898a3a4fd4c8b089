package dalvilor.ims.data;

import dalvilor.data.BaseDo;

/**
 * Data object of the users' sync data (IMSSYNC). Implemented by SyncRdbDo.
 */
public interface SyncDo
extends BaseDo
{
    /**
     * The latest version of each entry of the given type; an empty array when there is none.
     */
    public SyncDataEntry[] getEntriesByType(String imsId, String dataType)
        throws ImsDataStoreException;

    /**
     * One entry; version 0 gives the latest version.
     * @throws ImsDataStoreException 587224368 when the entry does not exist
     */
    public SyncDataEntry getEntry(String imsId, String dataType, String dataName, int version)
        throws ImsDataStoreException;
}

package dalvilor.data;

/**
 * BaseDo is the interface for Data Objects managed within the DoMgr framework.
 * This provides high-level control of the Data Object in a generic manner.
 */
public interface BaseDo
{
    /**
     * DoMgr keys its pools by the value returned here.
     */
    public DoType getType();
    /**
     * DoMgr puts an object back in its pool only while this returns true.
     */
    public boolean isActivated();
    public void rollback();
    public void commit() throws DataStoreException;
}

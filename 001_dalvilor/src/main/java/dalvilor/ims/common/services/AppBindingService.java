package dalvilor.ims.common.services;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.AppBindingDo;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.result.ImsException;

/**
 * Application binding operations of the configuration tools, over the AppBindingDo of the
 * IMS data store.
 */
public final class AppBindingService
{
    private AppBindingService()
    {
    }

    /**
     * Removes an enterprise directory's entry from the IMS applications.
     *
     * @param entDirId enterprise directory id
     * @throws ImsException if the data store fails
     */
    public static void deleteEntryInImsApp(String entDirId) throws ImsException
    {
        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = null;
        try
        {
            appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);
            appDo.deleteEntryInImsApp(entDirId);
        }
        catch (DataStoreException e)
        {
            throw new ImsDataStoreException(e);
        }
        finally
        {
            doMgr.returnDo(appDo);
        }
    }
}

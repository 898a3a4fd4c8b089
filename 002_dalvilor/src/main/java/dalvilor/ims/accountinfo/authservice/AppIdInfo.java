package dalvilor.ims.accountinfo.authservice;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.AppBindingDo;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import java.util.Iterator;
import dalvilor.ims.result.ResultCode;

/**
 * Read the Application info from the IMS db.
 */
public final class AppIdInfo {

    /**
     * Two maps kept in step: application ID (Integer) to authentication service ID, and the
     * reverse. initialize fills both once and getAppId extends them.
     */
    private static Hashtable authSrvToAppIdMap;
    private static Hashtable appIdToAuthSrvIdMap;
    private static boolean initialized = false;
    
    
    private AppIdInfo() {
        ;
    }//End of AppIdInfo()
    

    /**
     * Initialize the authentication server and the appID maps from the db.
     * 
     * @throws ImsException
     *      Throws the exception when failed to initialize the maps
     *      or fail to get the information from the db.
     */
    public static void initialize() throws ImsException {
        // Only a call that finishes sets initialized. If loading fails, the flag stays false and
        // the next call starts over with fresh maps.
        if (initialized) {
            return;
        }//End of if()
        
        authSrvToAppIdMap = new Hashtable();
        appIdToAuthSrvIdMap = new Hashtable();

        try {
            DoMgr.initialize();
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        }//End of try-catch()

        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = null;

        try {
            appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);
            // This replaces the empty map created above with the one from the store, and the
            // reverse map is built from it. If two application IDs share a service ID, the reverse
            // map keeps whichever the iteration reaches last.
            appIdToAuthSrvIdMap = appDo.getAllAppIdsWithAccountClass();

            Iterator itr = appIdToAuthSrvIdMap.keySet().iterator();
            Integer appId = null;
            String authSrvId = null;

            while (itr.hasNext()) {
                appId = (Integer) itr.next();
                authSrvId = (String) appIdToAuthSrvIdMap.get(appId);

                authSrvToAppIdMap.put(authSrvId, appId);
            }//End of while()
        } catch (ImsDataStoreException e) {
            // For this error code the store is treated as empty. The maps stay empty and
            // initialization still counts as done.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                // nothing stored yet, keep the maps empty
                ;
            } else {
                throw e;
            }//End of if-else()
        } catch (DataStoreException e) {
            throw new ImsDataStoreException(e);
        } finally {
            // The data object is handed back on every path, including failures.
            doMgr.returnDo(appDo);
        }//End of try-catch()
        
        initialized = true;
    }//End of initialize()

    
    /**
     * Get the application ID from the authentication service ID.
     * A new application entry is created if none exists yet.
     */
    public static int getAppId(String authSvcId) throws ImsException {
        if ((authSvcId == null) || (authSvcId.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                "Authentication service ID can not be null or empty.");
        }//End of if()
        
        int appId = -1;

        if (!initialized) {
            initialize();
        }//End of if()
        
        // Check for the cache
        Integer appIdObj = (Integer) authSrvToAppIdMap.get(authSvcId);

        if (appIdObj != null) {
            return appIdObj.intValue();
        }//End of if()

        // Create the new mapping
        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = null;
        
        AuthServiceCache cache = AuthServiceCache.getInstance();
        // The service is looked up before anything is created, so a failure to load it aborts
        // before the store changes. The returned object is not used.
        cache.getAuthService(authSvcId);

        try {
            appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);

            // The store entry and its settings are written first. The in-memory maps are updated
            // only after both calls succeed.
            appId = appDo.createApp(authSvcId);
            appDo.setApplicationInfo(authSvcId, "AlwaysDenyConnector", "");

            appIdToAuthSrvIdMap.put(new Integer(appId), authSvcId);
            authSrvToAppIdMap.put(authSvcId, new Integer(appId));
        } catch (DataStoreException e) {
            throw new ImsDataStoreException(e);
        } finally {
            doMgr.returnDo(appDo);
        }//End of try-catch()
        
        return appId;
    }//End of getAppId(String)
    

    /**
     * Get the authentication service id from the application Id.
     * 
     * @param appId 
     *      The application ID for the authentication service. 
     * @return
     *      The authentication service ID taken from the IMS db.
     * @throws ImsException 
     *      Throws the exception when failed to get the information 
     *      from the db.
     */
    public static String getAuthSvrId(int appId) throws ImsException {
        String authSvcId = null;

        // Check for the data initialization
        if (!initialized) {
            initialize(); 
        }//End of if()

        // Check for the cache
        authSvcId = (String) appIdToAuthSrvIdMap.get(new Integer(appId));
        
        // Returns null when no service is mapped to appId. Unlike getAppId, nothing is created
        // here.
        return authSvcId;
    }//End of getAuthSvrId(int)

    
}//End of AppIdInfo

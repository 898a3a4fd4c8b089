package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 * This is the cache for the authentication services.
 */
public final class AuthServiceCache {

    /**
     * Shared map from authentication service ID to service. Unlike the application cache,
     * clearCache can empty it and updateCache can overwrite entries.
     */
    private static Hashtable authSvcs = new Hashtable();

    private static AuthServiceLoader authSvcLoader = null;

    private static AuthServiceCache singleton = null;

    static {
        // Load the authentication services from the IMS data catalog by default.
        authSvcLoader = new AuthServiceDbLoader();
        // Only initialize the cache object.
        singleton = new AuthServiceCache();
    }//End of static

    /**
     * Configure the service loader for the singleton.
     *
     * @param loader
     *      Same service loader used in the application using this class.
     */
    public static synchronized void setServiceLoader(AuthServiceLoader loader) {
        // Affects only later loads. Services already cached stay until clearCache.
        authSvcLoader = loader;
    }//End of setServiceLoader(AuthServiceLoader)


    /**
     * Get an instance of this singleton class.
     */
    public static AuthServiceCache getInstance() {
        return singleton;
    }//End of getInstance()


    private AuthServiceCache() {
        ;
    }//End of AuthServiceCache()


    /**
     * Get the IDs of all cached authentication services, loading them first
     * if the cache is empty.
     */
    public String[] getAllAuthSrvIds() throws ImsException {
        // Loads only when nothing is cached. Once a single service has been cached by
        // getAuthService, this returns just the cached IDs without loading the rest.
        if (authSvcs.size() == 0) {
            getAllAuthServices();
        }//End of if()

        if (authSvcs.keySet() == null) {
            return new String[0];
        }//End of if()

        // The order follows the table and is not sorted. getAllSortedAuthSrvIds gives display-name
        // order.
        String[] allAuthSrvIds = new String[authSvcs.keySet().size()];

        allAuthSrvIds = (String[]) authSvcs.keySet().toArray(allAuthSrvIds);

        return allAuthSrvIds;
    }//End of getAllAuthSrvIds()


    /**
     * Get the IDs of all authentication services sorted by the display names.
     */
    public String[] getAllSortedAuthSrvIds() throws ImsException {
        // This always reloads through the loader, so the result reflects the back end and not only
        // the cache.
        AuthService[] allAuthServices = getAllSortedAuthServices();
        ArrayList allAuthSrvIdsList = new ArrayList();

        for (int i=0; i<allAuthServices.length; i++) {
            allAuthSrvIdsList.add(allAuthServices[i].getId());
        }//End of for(i)

        String[] allAuthSrvIds = new String[allAuthSrvIdsList.size()];

        allAuthSrvIds = (String[]) allAuthSrvIdsList.toArray(allAuthSrvIds);

        return allAuthSrvIds;
    }//End of getAllSortedAuthSrvIds()


    /**
     * Get an authentication service based on the ID.
     */
    public AuthService getAuthService(String svcId) throws ImsException {
        if ((svcId == null) || (svcId.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Authentication service ID can not be null or empty.");
        }//End of if()

        if (authSvcs.containsKey(svcId)) {
            return (AuthService) authSvcs.get(svcId);
        }//End of if()

        AuthService svc = authSvcLoader.loadAuthService(svcId);
        // Stored under the loaded service's own ID rather than svcId.
        authSvcs.put(svc.getId(), svc);

        return svc;
    }//End of getAuthService(String)


    /**
     * Get all the authentication services.
     */
    public AuthService[] getAllAuthServices() throws ImsException {
        // Existing cache entries are kept and only new IDs are added. The returned array is the
        // loader's, so it can hold objects other than the cached ones for the same ID.
        AuthService[] allAuthSvcs = authSvcLoader.loadAllAuthServices();

        AuthService authSvc = null;

        for (int i=0; i<allAuthSvcs.length; i++) {
            authSvc = allAuthSvcs[i];
            if (!authSvcs.containsKey(authSvc.getId())) {
                authSvcs.put(authSvc.getId(), authSvc);
            }//End of if()
        }//End of for(i)

        return allAuthSvcs;
    }//End of getAllAuthServices()


    /**
     * Get all the authentication services sorted by the display names.
     */
    public AuthService[] getAllSortedAuthServices() throws ImsException {
        AuthService[] allAuths = getAllAuthServices();

        Arrays.sort(allAuths);

        return allAuths;
    }//End of getAllSortedAuthServices()


    /**
     * Replaces any cached entry with the same ID, unlike getAllAuthServices.
     */
    protected void updateCache(AuthService authSvc) {
        authSvcs.put(authSvc.getId(), authSvc);
    }//End of updateCache(AuthService)


    public static void clearCache() {
        // Swaps in a new map instead of emptying the old one, so code still holding the old map
        // keeps its contents.
        authSvcs = new Hashtable();
    }//End of clearCache()


}//End of AuthServiceCache

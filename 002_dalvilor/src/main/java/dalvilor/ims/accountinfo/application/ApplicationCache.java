package dalvilor.ims.accountinfo.application;

import dalvilor.ims.result.ImsException;

import java.util.Arrays;
import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 * This is the cache for the application.
 */
public final class ApplicationCache {

    /**
     * Shared by every caller and keyed by application ID. Nothing in this class removes entries.
     */
    private static Hashtable appMap = new Hashtable();

    private static ApplicationLoader appLoader = null;

    private static ApplicationCache singleton = null;

    static {
        // Load the applications from the IMS data catalog by default.
        appLoader = new ApplicationDbLoader();
        // Only initialize the cache object.
        singleton = new ApplicationCache();
    }//End of static

    /**
     * Configure the service loader for the singleton.
     *
     * @param loader
     *      Same service loader used in the application using this class.
     */
    public static synchronized void setServiceLoader(ApplicationLoader loader) {
        // Affects only later loads. Applications already cached through the previous loader stay
        // in the map.
        appLoader = loader;
    }//End of setServiceLoader(ApplicationLoader)


    /**
     * Get an instance of this singleton class.
     */
    public static ApplicationCache getInstance() {
        return singleton;
    }//End of getInstance()


    private ApplicationCache() {
        ;
    }//End of ApplicationCache()


    /**
     * Get an application based on the ID
     */
    public Application getApplication(String appId) throws ImsException {
        if ((appId == null) || (appId.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Application ID can not be null or empty.");
        }//End of if()

        if (appMap.containsKey(appId)) {
            return (Application) appMap.get(appId);
        }//End of if()

        Application app = appLoader.loadApplication(appId);
        // Stored under the loaded object's own ID rather than appId, so the cache hit above only
        // happens when the two match.
        appMap.put(app.getId(), app);

        return app;
    }//End of getApplication(String)


    /**
     * Get all the applications.
     */
    public Application[] getAllApplications() throws ImsException {
        // This always goes to the loader, even when entries are cached. Only IDs not yet cached
        // are added, so existing cached objects are never replaced. The returned array is the
        // loader's result, not the cache contents.
        Application[] allApps = appLoader.loadAllApplications();

        Application app = null;

        for (int i=0; i<allApps.length; i++) {
            app = allApps[i];
            if (!appMap.containsKey(app.getId())) {
                appMap.put(app.getId(), app);
            }//End of if()
        }//End of for(i)

        return allApps;
    }//End of getAllApplications()


    /**
     * Get all the applications sorted by the display names.
     */
    public Application[] getAllSortedApplications() throws ImsException {
        Application[] allApps = getAllApplications();

        // Sorts in place by display name, ignoring case, through Application.compareTo.
        Arrays.sort(allApps);

        return allApps;
    }//End of getAllSortedApplications()

}//End of ApplicationCache

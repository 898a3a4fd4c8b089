package dalvilor.accessanywhere.cache;

import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSite;
import dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteDbLoader;
import dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteLoader;
import dalvilor.accessanywhere.util.AanyProperties;
import dalvilor.accessanywhere.util.PropertiesManager;
import dalvilor.ims.accountinfo.application.ApplicationCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

/**
 * Caches Single Sign-On site information
 * Optimizes access to sites through information caching.
 * Cache can be refreshed from time to time.
 */
public final class WebaaSsoSiteCache {
    private static Logger logger =
                          Logger.getLogger(WebaaSsoSiteCache.class.getName()); 

    // Application Id vs WebaaSsoSite Hashtable
    private static Hashtable ssoSites = new Hashtable();
    // Authentication Service Id vs Application Id's Hashtable
    private static Hashtable authIdAppIdsMap = new Hashtable();
    // SSO Site loader
    private static WebaaSsoSiteLoader ssoSiteLoader =
                                      new WebaaSsoSiteDbLoader();

    // Filtered authentication ids (ie. present only in enterprise policy)
    private static String[] filteredEnterpriseAuthIds = new String[0];
    // All authentication ids currently in the cache
    private static String[] filteredAuthIds = new String[0];
    // Filtered application ids (ie. present only in enterprise policy)
    private static String[] filteredEnterpriseAppIds = new String[0];
    // All application ids currently in the cache
    private static String[] filteredAppIds = new String[0];

    // Enterprise WebaaSites ordered by application's name 
    private static WebaaSsoSite[] orderedEnterpriseWebaaSites = new WebaaSsoSite[0];
    // WebaaSites ordered by application's name 
    private static WebaaSsoSite[] orderedWebaaSites = new WebaaSsoSite[0];

    private static boolean isInitialized = false;

    // Singleton instance of this class
    private static WebaaSsoSiteCache singleton = null;

    // private constructor
    private WebaaSsoSiteCache()
    {    
    }
                                                                                
    // This method allows the service loader to be changed,
    // e.g. to bypass the default DB loader for WebaaSsoSite.
    public static synchronized void setServiceLoader(WebaaSsoSiteLoader loader)
    {
        ssoSiteLoader = loader;
    }
                                                                                
    /**
     * This method returns an instance of this class.
     * All successive calls to this metod will return the same instance
     * @exception ImsException implementation error
     */
    public static synchronized WebaaSsoSiteCache getInstance()
                                            throws ImsException
    {
        // Only a successful refresh or error code 587224368 marks the cache initialized; any other
        // error leaves isInitialized false, so the next call builds and refreshes again.
        if (!isInitialized) {
            try {
                // Instantiate this class for the first time
                singleton = new WebaaSsoSiteCache();
                // Call refresh() to load internal data
                singleton.refresh();
            }
            catch(ImsException ie){
                // Error code 587224368 is tolerated; any other is rethrown
                if (ie.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw ie;
                }
            }
            // This is also reached after the tolerated error, so the instance is kept with
            // whatever refresh managed to load, possibly nothing, until refresh is called again.
            isInitialized = true;
        }

        return singleton;
    }

    /**
     * This method gets all the sso sites from the cache
     */
    public WebaaSsoSite[] getAllSsoSites()
    {
    	Collection ssoSitesColl = ssoSites.values();
    	WebaaSsoSite[] allWebaaSites = new WebaaSsoSite[ssoSitesColl.size()];
    	allWebaaSites = (WebaaSsoSite[])ssoSitesColl.toArray(allWebaaSites);
    	return allWebaaSites;
    }

    /**
     * This method initializes the cache
     * Can be called periodically to refresh the cached information
     * @exception ImsException implementation error
     */
    public synchronized void refresh()
                                            throws ImsException
    {
        WebaaSsoSite allSsoSites[] = new WebaaSsoSite[0];
        try {
            // If this throws any other code, nothing below runs and the existing tables and arrays
            // stay as they were.
            allSsoSites = ssoSiteLoader.loadAllSsoSites();
        } catch (ImsException ie) {
            // Error code 587224368 is tolerated; the cache is then left empty
            if (ie.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                throw ie;
            }
        }

        WebaaSsoSite ssoSite = null;
        ArrayList allAppsList = new ArrayList();
        Hashtable newSsoSites = new Hashtable();
        Hashtable newAuthIdAppIdsMap = new Hashtable();
        
        for (int i=0; i<allSsoSites.length; i++) {
            ssoSite = allSsoSites[i];
            // With a duplicate application id, the last site loaded wins here, while the id list
            // below keeps one entry in first-seen order.
            newSsoSites.put(ssoSite.getApplicationId(), ssoSite);

            if (!allAppsList.contains(ssoSite.getApplicationId())){
                allAppsList.add(ssoSite.getApplicationId());
            } 

            // An application id that appears under two authentication ids is listed under both,
            // though ssoSites keeps only one site for it.
            if (!newAuthIdAppIdsMap.containsKey(ssoSite.getAuthSrvcId())) {
                ArrayList appList = new ArrayList();
                appList.add(ssoSite.getApplicationId());
                newAuthIdAppIdsMap.put(ssoSite.getAuthSrvcId(), appList);
            } 
            else {
                ArrayList appList = (ArrayList)newAuthIdAppIdsMap.get(ssoSite.getAuthSrvcId());
                if (!appList.contains(ssoSite.getApplicationId())){
                    appList.add(ssoSite.getApplicationId());
                    newAuthIdAppIdsMap.put(ssoSite.getAuthSrvcId(), appList);
                }
            }
        }

        // Every structure below is rebuilt from this load alone, so sites added by setSsoSite and
        // not returned by the loader are dropped.
        ssoSites = newSsoSites;
        authIdAppIdsMap = newAuthIdAppIdsMap;
        filteredAppIds = (String[])allAppsList.toArray(new String[0]);

        // Get authentication enterprise policy values
        SystemPoliciesCache sysPolCache = null;
        sysPolCache =  SystemPoliciesCache.getInstance();
        // This reads authIdAppIdsMap, so it must come after the swap above to see the new
        // authentication ids.
        filteredAuthIds = getAuthSrvcIds();
        ArrayList filteredAuthIdsList = new ArrayList();
        ArrayList filteredAppIdsList = new ArrayList();
        for (int i=0; i<filteredAuthIds.length; i++) {
            try {
                // A policy error skips only this authentication id and its applications; the rest
                // of the loop still runs.
                if (sysPolCache.isAuthEnterprise(filteredAuthIds[i])) {
                    filteredAuthIdsList.add(filteredAuthIds[i]);
                    ArrayList appIdList =(ArrayList)authIdAppIdsMap.get(filteredAuthIds[i]);
                    // The list is never null here, because the key came from the map's own key
                    // set; an application under several enterprise authentication ids is added
                    // once per id.
                    filteredAppIdsList.addAll(appIdList);
                }
            } catch (ImsException e) {
                logger.log(Level.WARNING,
                    filteredAuthIds[i] + " enterprise policy not valid", e);
            }
        }
        filteredEnterpriseAuthIds = (String[])filteredAuthIdsList.toArray(new String[0]);

        filteredEnterpriseAppIds = (String[])filteredAppIdsList.toArray(new String[0]);

        // Must run after both filtered application id arrays are set, since the ordering reads
        // them.
        setOrderedEnterpriseWebaaSites(getOrderedSsoSites(true));
        setOrderedWebaaSites(getOrderedSsoSites(false));
    }

    /**
     * This method returns an sso site from the cache; if it is not there,
     * the cache is refreshed and checked once more
     * @param applicationId application Id of this WebaaSsoSite
     * @exception ImsException implementation error
     */
    public WebaaSsoSite getSsoSite(String applicationId)
                                            throws ImsException
    {
        boolean refreshed = false;
        AanyProperties aaProp = PropertiesManager.getInstance();
        // Set to "true" in any case to reload on every lookup; otherwise a refresh happens only
        // when the id is missing.
        String autoReload = aaProp.getProperty(
            "ACCESS_SCRIPT_AUTO_RELOAD", "false");

        if (autoReload.equalsIgnoreCase("true")) {
            refresh();
            refreshed = true;
        }

        // check the cache
        WebaaSsoSite site = (WebaaSsoSite)ssoSites.get(applicationId);
        if (site != null)
        {
            return site;
        }

        // didn't find it, we'll refresh and try it once more
        if (!refreshed) {
            refresh();
        }
        site = (WebaaSsoSite)ssoSites.get(applicationId);
        if (site != null)
        {
            return site;
        }

        // still didn't find it, this means that the sso site
        // does not exist
        throw new ImsException(ResultCode.ENTRY_NOT_FOUND);
    }

    /**
     * This method sets a webaa sso site info to the cache
     */
    public void setSsoSite(String applicationId, WebaaSsoSite webaaSsoSite)
    {
        // Only ssoSites changes; the authentication id map, the filtered ids and the ordered
        // arrays keep their old contents until the next refresh.
        ssoSites.put(applicationId, webaaSsoSite);
    }
    
    /**
     * This method remove sso site info from the cache
     */
    public void removeSsoSite(String applicationId)
    {
        // The id stays in the authentication id map, which is why callers that go through that map
        // check for a missing site.
        ssoSites.remove(applicationId);
    }

    /**
     *  Returns Application Id for a given Authentication Id
     *  @param authSrvcId Authentication Service Id to found
     */
    public String[] getAppIds(String authSrvcId)
    {
        ArrayList appIdsList = (ArrayList)authIdAppIdsMap.get(authSrvcId);
        // An unknown authentication id gives an empty array, never null; otherwise a new array is
        // returned, so callers may change it.
        if (appIdsList == null || appIdsList.size() == 0){
            return new String[0];
        } else {
            String[] appIdsArr = new String[appIdsList.size()];
            appIdsArr = (String[])appIdsList.toArray(appIdsArr);
            return appIdsArr;
        }
    }

    /**
     *  Returns Authentication Service Id's currently in the cache
     */
    public String[] getAuthSrvcIds() {
        Set keySet = authIdAppIdsMap.keySet();
        String[] authIds = new String[keySet.size()];
        authIds = (String[])keySet.toArray(authIds);
        return authIds;
    }

    /**
     *  Returns Authentication Service Id's which presents in the enterprise
     *  policy from the cache
     */
    public String[] getFilteredEnterpriseAuthSrvcIds() {
        // The cache's own array is returned, so callers share it and changes to it are seen by
        // later callers.
        return filteredEnterpriseAuthIds;
    }

    /**
     *  Returns ordered (by name) SsoSite objects
     *  @param isEnterprise whether it will use enterprise policy
     */
    private WebaaSsoSite[] getOrderedSsoSites(boolean isEnterprise) {
        // Get filtered Application Id's
        String[] appIds = (isEnterprise) ? filteredEnterpriseAppIds : filteredAppIds;

        // Get list of Application Names
        HashMap appIdNameList = new HashMap();
        ApplicationCache appCache = ApplicationCache.getInstance();
        for (int i=0; i<appIds.length; i++) {
            try {
                String displayName = appCache.getApplication(appIds[i]).getDisplayName();
                // Application's name is optional, use Application Id instead
                if (displayName == null) {
                    displayName = appIds[i];
                }
                // Keyed by display name, so two applications with the same name keep only the last
                // one, and only it gets ordered.
                appIdNameList.put(displayName, appIds[i]);
            } catch (ImsException e) {
                // An application that fails to load is left out of the ordered result instead of
                // failing the whole refresh.
                logger.log(Level.WARNING,
                    appIds[i] + " is not a valid application", e);
            }
        }

        // Sort this list
        ArrayList keyList = new ArrayList(appIdNameList.keySet());
        // Case is ignored when sorting, e.g. "beta", "Alpha" and "gamma" come out as Alpha, beta,
        // gamma.
        Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);

        // Get ordered list of SsoSites based on sorted list of Application Names
        ArrayList orderedSsoSitesList = new ArrayList();
        for (int i=0; i<keyList.size(); i++) {
            orderedSsoSitesList.add(ssoSites.get(appIdNameList.get(keyList.get(i))));
        }  

        WebaaSsoSite[] orderedSsoSites = new WebaaSsoSite[orderedSsoSitesList.size()];
        orderedSsoSites = (WebaaSsoSite[])orderedSsoSitesList.toArray(orderedSsoSites);
        return orderedSsoSites;
    }

    /**
     *  Returns pairs of application id and canned page name for the
     *  sso sites in the cache
     */
    public NameValue[] getAppsWithCannedPages() {
        String[] authIds = getAuthSrvcIds();
        ArrayList result = new ArrayList();
        for (int i=0; i<authIds.length; i++) {
            String[] appIds = getAppIds(authIds[i]);
            for (int j=0; j<appIds.length; j++) {
                WebaaSsoSite ssoSite = (WebaaSsoSite)ssoSites.get(appIds[j]);
                // Sites removed by removeSsoSite remain in the authentication id map, so they are
                // skipped here; an application under two authentication ids appears twice.
                if (ssoSite != null) {
                    NameValue appIdCannedPage = new NameValue(ssoSite.getApplicationId(), ssoSite.getCannedPageName());
                    result.add(appIdCannedPage);
                }
            }
        }
        NameValue[] appIdCannedPagePairs = new NameValue[result.size()];
        appIdCannedPagePairs = (NameValue[])result.toArray(appIdCannedPagePairs);
        return appIdCannedPagePairs;
    }

    /**
     *  Check whether the given authentication service Id is in this cache
     *  @return whether the given authentication service Id is in this cache
     */
    public boolean containsAuthService(String authSrvcId) {
        return authIdAppIdsMap.containsKey(authSrvcId);
    }

    /**
     * This method returns list of ordered Enterprise WebaaSites
     */
    public WebaaSsoSite[] getOrderedEnterpriseWebaaSites()
    {
        // These arrays are replaced, never modified, by refresh, so a caller's copy keeps the
        // previous ordering after a refresh.
        return orderedEnterpriseWebaaSites;
    }

    /**
     * This method sets list of ordered Enterprise WebaaSites
     */
    public void setOrderedEnterpriseWebaaSites(
        WebaaSsoSite[] orderedWebaaSitesIn)
    {
        orderedEnterpriseWebaaSites = orderedWebaaSitesIn;
    }

    /**
     * This method returns list of ordered WebaaSites
     */
    public WebaaSsoSite[] getOrderedWebaaSites()
    {
        return orderedWebaaSites;
    }

    /**
     * This method sets list of ordered WebaaSites
     */
    public void setOrderedWebaaSites(WebaaSsoSite[] orderedWebaaSitesIn)
    {
        orderedWebaaSites = orderedWebaaSitesIn;
    }
}

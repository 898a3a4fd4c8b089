package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userstoreproxy.multidomain.AdUtil;
import dalvilor.ims.util.ParameterChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Process-wide cache whose state lives in static fields shared through the singleton. entDirs maps
 * directory ID to EnterpriseDirectory. entDirAuthSrv maps directory ID to an ArrayList of
 * NameValue, where the name is the DNS domain and the value is the auth service ID. authSrvEntDir
 * maps auth service ID to directory ID.
 */
public final class EnterpriseDirectoryCache {

    /**
     * Stores this object's logger instance
     */

    private static Logger logger = Logger.getLogger(EnterpriseDirectoryCache.class.getName());

    /**
     * The two HashMaps are never modified here. They are only replaced whole, by loadEntDirAppMap,
     * the lazy loads and clearCache.
     */
    private static Hashtable entDirs = new Hashtable();

    private static HashMap entDirAuthSrv = new HashMap();
    private static HashMap authSrvEntDir = new HashMap();

    /**
     * a loader instance which loads the enterprise directory data
     */
    private static EnterpriseDirectoryLoader urLoader = null;

    private static EnterpriseDirectoryCache singleton = null;

    static {
        // The database loader is the default. Entries cached from an earlier loader stay after
        // setUrLoader until clearCache runs.
        urLoader = new EnterpriseDirectoryDbLoader();
        singleton = new EnterpriseDirectoryCache();
    }

    public synchronized static void setUrLoader(EnterpriseDirectoryLoader loader) {
        urLoader = loader;
    }

    public static EnterpriseDirectoryCache getInstance() {
        return singleton;
    }

    private EnterpriseDirectoryCache() {
    }

    /**
     * Returns an array of the IDs of all user repositories.
     *
     * @return an array of user repository IDs.
     *
     * @throws ImsException
     */

    public String[] getAllEdirIds() throws ImsException {
        // The loader is always asked, so directories not yet cached are included. The IDs are
        // returned in Hashtable order.
        this.getAllEnterpriseDirectories();
        if (entDirs.keySet() == null) {
            return new String[0];
        }
        String[] allUrIds = new String[entDirs.keySet().size()];
        allUrIds = (String[]) entDirs.keySet().toArray(allUrIds);
        return allUrIds;
    }

    /**
     * Returns an array of the IDs of all user repositories. The IDs in the
     * array are sorted based on the display names the user repositories they
     * represent.
     *
     * @return an array of user repository IDs sorted based on the display
     *         names.
     *
     * @throws ImsException
     */

    public String[] getAllSortedEdirIds() throws ImsException {
        // The directories come freshly from the loader and are ordered by display name through
        // compareTo.
        EnterpriseDirectory[] allEdirs = getAllSortedEnterpriseDirectories();
        ArrayList allEdirIdsList = new ArrayList();
        for (int i = 0; i < allEdirs.length; i++) {
            allEdirIdsList.add(allEdirs[i].getId());
        }

        String[] allEdirIds = new String[allEdirIdsList.size()];
        allEdirIds = (String[]) allEdirIdsList.toArray(allEdirIds);

        return allEdirIds;
    }

    /**
     * Returns user repository which has the specified ID.
     *
     * @param entDirId
     *            ID of this user repository. When the user repository data is
     *            stored in the database, the IDs of the user repositories have
     *            to be unique.
     * @return the user repository which has the specified ID.
     *
     * @throws ImsException
     *             if there is no such user repository, or the ID is incorrect.
     */

    public EnterpriseDirectory getEnterpriseDirectory(String entDirId)
            throws ImsException {
        ParameterChecker.checkNullOrEmptyString("user repository id", entDirId);
        // A cache hit never reaches the loader. On a miss, loader exceptions propagate and the
        // result is stored under the ID read from the stored record.
        if (entDirs.containsKey(entDirId)) {
            return (EnterpriseDirectory) entDirs.get(entDirId);
        }
        EnterpriseDirectory svc = urLoader.loadEnterpriseDirectory(entDirId);
        entDirs.put(svc.getId(), svc);
        return svc;
    }

    /**
     * Returns enterprise directory ID by passing an authentication ID or
     * enterprise direcotry ID
     *
     */
    public String getEnterpriseDirectoryId(String svsIdEdirId)
            throws ImsException {
        ParameterChecker.checkNullOrEmptyString("user repository or service id",
                svsIdEdirId);
        // The argument may be either a directory ID or an auth service ID. It is tried as a
        // directory ID first.
        if (entDirs.containsKey(svsIdEdirId)) {
            return svsIdEdirId;
        }
        try {
            EnterpriseDirectory svc = urLoader
                    .loadEnterpriseDirectory(svsIdEdirId);
            entDirs.put(svc.getId(), svc);
            return svc.getId();
        } catch (ImsException ie) {
            // 1392542294 is the code EnterpriseDirectoryDbLoader throws when no live directory has
            // the ID. Only then is the argument looked up as an auth service ID, and every other
            // error propagates.
            if (ie.getErrorCode() == ResultCode.UNKNOWN_ENTDIR) {
                return this.getEnterpriseDirectoryByAuthSrv(svsIdEdirId);
            } else {
                throw ie;
            }

        }

    }

    /**
     * Returns all user repositories.
     *
     * @return an array of all user repositories, the array is empty if there is
     *         no user repositories at all.
     *
     * @throws ImsException
     */

    public EnterpriseDirectory[] getAllEnterpriseDirectories() throws ImsException {
        // Always reloads from the loader. Existing cache entries are kept, not replaced, so the
        // returned objects may differ from the cached ones for the same ID.
        EnterpriseDirectory[] allEntDirs = urLoader
                .loadAllEnterpriseDirectories();
        EnterpriseDirectory entDir = null;
        for (int i = 0; i < allEntDirs.length; i++) {
            entDir = allEntDirs[i];
            if (!entDirs.containsKey(entDir.getId())) {
                entDirs.put(entDir.getId(), entDir);
            }
        }
        return allEntDirs;
    }

    /**
     * Returns the array of all enterprise directries. The enterprise directries in
     * the array are sorted based on the display names the enterprise directries
     * they represent.
     *
     * @return the sorted array of all enterprise directries. the array is empty
     *         if there is no enterprise directries at all.
     *
     * @throws ImsException
     */

    public EnterpriseDirectory[] getAllSortedEnterpriseDirectories()
            throws ImsException {
        EnterpriseDirectory[] allEdirs = getAllEnterpriseDirectories();
        // Sorts the fresh array in place and leaves the cache untouched.
        Arrays.sort(allEdirs);
        return allEdirs;
    }

    /**
     * Updates the in-memory cache from user repository loader's in-memory
     * cache.
     *
     * @param entDir
     *            the enterprise directory
     */

    protected void updateCache(EnterpriseDirectory entDir) {
        entDirs.put(entDir.getId(), entDir);
    }


    /**
     * Returns an array of IDs all user repositories of AD type.
     *
     * @return an array of IDs all user repositories of AD type.
     *
     * @throws ImsException
     */

    public String[] getAllAdEnterpriseDirectories() throws ImsException {
        EnterpriseDirectory[] allEdirs = this.getAllEnterpriseDirectories();
        ArrayList allEdirIdsList = new ArrayList();
        String type;
        for (int i = 0; i < allEdirs.length; i++) {
            type = allEdirs[i].getType();
            if (type.equalsIgnoreCase(EnterpriseDirectory.AD_TYPE)) {
                allEdirIdsList.add(allEdirs[i].getId());
            }
        }
        String[] allUrIds = new String[allEdirIdsList.size()];
        allUrIds = (String[]) allEdirIdsList.toArray(allUrIds);

        return allUrIds;
    }


    /**
     * Does the system have any enterprise directories defined with AD type
     *
     *@return true if there is one or more AD enterprise directory.
     *         false if not.
     * @throws ImsException
     */

    public boolean hasAdEnterpriseDirectory() throws ImsException {
        String[] urIds = getAllAdEnterpriseDirectories();
        if (urIds.length != 0)
            return true;
        return false;
    }


    /**
     *
     * Load the enterprise directory and authentication service internal mapping
     *
     */
    private void loadEntDirAppMap() throws ImsException {

        // Loader contract: element 0 is the directory-to-services map and element 1 the
        // service-to-directory map. Both are replaced together so they stay consistent.
        ArrayList maps = urLoader.loadEntDirAppMap();
        if (maps.size() < 2) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    " Invalid return value from loadUserRepAppMap.");
        }

        entDirAuthSrv = (HashMap) maps.get(0);
        authSrvEntDir = (HashMap) maps.get(1);
    }





    /*
     * getAuthSrvIdByDnsDomain
     *
     * Purpose:  Get the authentication service ID by giving a DNS domain name
     */
    public String getAuthSrvIdByDnsDomain(String repoId, String dnsDomain) throws ImsException {

        String authSrv = null;
        ArrayList list;
        // A directory missing from the map triggers one reload before lookup. A not-found
        // (587224368) from the lookup triggers a second reload and one retry, and a second failure
        // propagates.
        list = (ArrayList)entDirAuthSrv.get(repoId);
        if (list == null) {
            this.loadEntDirAppMap();
        }

        try {
             authSrv = getAuthSrvIdByDnsDomainNoLoad(repoId, dnsDomain);
        } catch (ImsException ie) {
            if (ie.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                throw ie;
            } else {
                loadEntDirAppMap();
                authSrv = getAuthSrvIdByDnsDomainNoLoad(repoId, dnsDomain);
            }
        }

        return authSrv;
    }


    /*
     * getDnsDomainByAuthSrvId
     *
     * Purpose:  Get  DNS domain name by given authentication service ID
     *
     *
     */
    public String getDnsDomainByAuthSrvId(String directoryId, String authSvcId) throws ImsException {

        String authSrv = null;
        ArrayList list;
        // Same reload-and-retry pattern as getAuthSrvIdByDnsDomain.
        list = (ArrayList)this.entDirAuthSrv.get(directoryId);
        if (list == null) {
            this.loadEntDirAppMap();
        }

        try {
             authSrv = getDnsDomainByAuthSrvIdNoLoad(directoryId, authSvcId);
        } catch (ImsException ie) {
            if (ie.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                throw ie;
            } else {
                this.loadEntDirAppMap();
                authSrv = getDnsDomainByAuthSrvIdNoLoad(directoryId, authSvcId);
            }
        }

        return authSrv;
    }


   /*
    * getAuthSrvIdByDnsDomainNoLoad
    *
    * Purpose:  Get the authentication service ID by giving a DNS domain name,
    *           using only the mapping already loaded
    */
   private String getAuthSrvIdByDnsDomainNoLoad(String repoId, String domain) throws ImsException {
        NameValue nv;
        ArrayList list;
        // Uses only the mapping already in memory. Missing, empty and unmatched cases all throw
        // 587224368, which the callers treat as a reason to reload.
        list = (ArrayList)entDirAuthSrv.get(repoId);
        if (list == null) {
             throw new ImsException(
                  ResultCode.ENTRY_NOT_FOUND,
                  " No authentication sevice defined for user repository:"+ repoId);
        }

        if (list.size() == 0) {
            throw new ImsException(
                  ResultCode.ENTRY_NOT_FOUND,
                  "Cannot find authservice for user repository:"+repoId);
        }

        for (int i = 0; i < list.size(); i++) {
            nv = (NameValue)list.get(i);
            String dnsDomain = nv.getName();
            String srv = nv.getValue();
            // The domain is matched ignoring case and the first match wins. A null domain never
            // matches, so it ends in the exception below.
            if (dnsDomain != null && dnsDomain.equalsIgnoreCase(domain)) {
                return srv;
            }
        }

        // In case no authentication services are bound with the
        // enterprise directory using the DNS domain name. Throw an
        // exception saying no authentication services can be found.

        throw new ImsException(
                ResultCode.ENTRY_NOT_FOUND,
                "Cannot find authservice for domain:"+ domain);
    }


   /*
    * getDnsDomainByAuthSrvIdNoLoad
    *
    * Purpose: To get DNS domain name by given authentication service ID
    *
    *
    */
   private String getDnsDomainByAuthSrvIdNoLoad(String directoryId, String authSvcId) throws ImsException {
        NameValue nv;
        ArrayList list;
        list = (ArrayList)this.entDirAuthSrv.get(directoryId);

        if (list == null) {
             throw new ImsException(
                  ResultCode.ENTRY_NOT_FOUND,
                  "There is no authentication service with ID '"+ authSvcId+ "' defined for enterprise directory:" + directoryId );
        }

        for (int i = 0; i < list.size(); i++) {
            nv = (NameValue)list.get(i);
            String dnsDomain = nv.getName();
            String serviceId = nv.getValue();
            // The first entry whose service ID matches, ignoring case, decides the result. If that
            // entry has no domain, this throws even when a later entry for the same service has
            // one.
            if (serviceId != null && serviceId.equalsIgnoreCase(authSvcId)) {
                if (dnsDomain == null || dnsDomain.length() == 0) {
                     throw new ImsException(
                          ResultCode.ENTRY_NOT_FOUND,
                          " Authentication service '" + authSvcId +"'"+
                          " does not have any DNS domain name.");
                } else {
                     return dnsDomain;
                }
            }
        }


        // In case no expected authentication services are bound with the
        // enterprise directory. Throw an exception saying no authentication services can be found.

        throw new ImsException(
                ResultCode.ENTRY_NOT_FOUND,
                "There is no authentication service with ID '"+ authSvcId +
                "' defined for enterprise directory:"+  directoryId );
    }

    /*
     * Gets the system default authentication service ID associated with the user
     * repository specified.
     *
     *
     * @param entDirId
     *          an enterprise directory ID.
     *
     * @return ID of the first authentication service from the mapping
     * of enterprise directory to authentication services.
     *
     */

    public String getAuthSrvIdByEntDirId(String entDirId) throws ImsException {
        ArrayList list;

        // The mapping is loaded only when the whole map is empty. A directory missing from a
        // non-empty map does not trigger a reload here.
        if (entDirAuthSrv.size() == 0) {
            ArrayList maps = urLoader.loadEntDirAppMap();
            if (maps.size() < 2) {
                throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                        " Invalid return value from loadUserRepAppMap.");
            }

            HashMap dirMap = (HashMap) maps.get(0);
            HashMap srvMap = (HashMap) maps.get(1);
            // The loader may return null map entries, which are reported as a map that was not
            // built.
            if (dirMap == null || srvMap == null) {
                logger.log(Level.SEVERE, " User repository and auth service map is not built.");
                throw new ImsException(ResultCode.BAD_CONFIGURATION,
                        " User repository and auth service map is not built.");
            }
            entDirAuthSrv = dirMap;
            authSrvEntDir = srvMap;
        }

        list = (ArrayList) entDirAuthSrv.get(entDirId);

        if (list == null || list.size() == 0) {
            throw new ImsException(
                    ResultCode.ENTRY_NOT_FOUND,
                    "Cannot find authservice for user repository:" + entDirId);

        }

        // The loop runs at most once: the "default" service is whichever NameValue the loader put
        // first.
        for (int i = 0; i < list.size(); i++) {
            NameValue nv = (NameValue) list.get(i);
            String srv = nv.getValue();
            return srv;
        }
        // not found
        throw new ImsException(
                ResultCode.ENTRY_NOT_FOUND,
                "Cannot find authservice for user repository:" + entDirId);
    }

  /**
    *
    * Get the AuthSrvs by a given enterprise directory ID
    *from the mapping of enterprise directory to authentication services.
    *
    * @param entDirId
    *
    * is an enterprise directory ID
    *
    * @return an array list of authentication service IDs linked to this
    * enterprise directory.
    *
    */

   public ArrayList getAuthSrvsByEntDirId(String entDirId) throws ImsException {

          ArrayList list;

          if (entDirAuthSrv.size() == 0) {
               ArrayList maps = urLoader.loadEntDirAppMap();
               if (maps.size() < 2) {
                    throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    " Invalid return value from loadUserRepAppMap.");
               }

               HashMap dirMap = (HashMap) maps.get(0);
               HashMap srvMap = (HashMap) maps.get(1);
               if (dirMap == null || srvMap == null) {
                    logger.log(Level.SEVERE, " User repository and auth service map is not built.");
                    throw new ImsException(ResultCode.BAD_CONFIGURATION,
                    " User repository and auth service map is not built.");
               }
               entDirAuthSrv = dirMap;
               authSrvEntDir = srvMap;
          }

          // May return null for an unknown directory. The list holds NameValue pairs (domain,
          // service ID) and is the cache's own instance, so changes by callers alter the cache.
          list = (ArrayList) entDirAuthSrv.get(entDirId);
          return list;
   }

    /**
     *
     * Get the enterprise directory ID by a given authentication service ID
     *from the mapping of enterprise directory to authentication services.
     *
     * @param srvId
     *
     * is an authentication service ID
     *
     * @return an enterprise directory ID.
     *
     */

    public String getEnterpriseDirectoryByAuthSrv(String srvId)
            throws ImsException {

        // A miss reloads the mapping once. A second miss throws 587224368.
        String entDirId = (String) authSrvEntDir.get(srvId);
        if (entDirId == null) {
            this.loadEntDirAppMap();
            entDirId = (String) authSrvEntDir.get(srvId);
            if (entDirId == null) {
                throw new ImsException(
                        ResultCode.ENTRY_NOT_FOUND,
                        "Cannot find enterprise directory for authentication service '"
                                + srvId + "'.");
            }
        }
        return entDirId;
    }

    /**
     *
     * Clear what are cached in the EnterpriseDirectoryCache, a new query will
     * be sent to loader to re-creater these cache again.
     *
     */

    public static void clearCache() {
        // Fresh maps are assigned rather than cleared, so the next lookups go back to the loader.
        // The loader itself is kept.
        entDirs = new Hashtable();
        entDirAuthSrv = new HashMap();
        authSrvEntDir = new HashMap();
    }

    /**
     * Get the domain type of the enterprise directory.
     */
    public int getDomainType(String entDirId) throws ImsException {
        EnterpriseDirectory ur = this.getEnterpriseDirectory(entDirId);
        String type = ur.getDomainType();
        // A null domain type is refused before conversion. Any non-null string, including an empty
        // one, is passed to AdUtil.getDomainType.
        if (type == null) {
            throw new ImsException(
                   ResultCode.UNEXPECTED_WARNING,
            " The enterprise directory '" + entDirId + "' has no domain type specified." );
        }
        return AdUtil.getDomainType(type);
    }

}

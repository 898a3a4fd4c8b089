/*
 * Quartz job that binds database loaders to the shared caches and fills some of them right away,
 * then records "success" or "failure" as the job result. execute calls initPublicDataCaches, which
 * walks the caches in a fixed order. System policies are synced before the SSO site and canned
 * page steps, because both of those check isAutoLoginAvailable. The SSO site cache also supplies
 * the pairs handed to the canned pages cache. Most steps catch ImsException and only log it, so
 * the result is "failure" only when an exception escapes those handlers. The interval taken from
 * system policies is stored in seconds in the job data map, where AanySyncListener reads it after
 * each run.
 */
package dalvilor.accessanywhere.synchronizer;

import dalvilor.accessanywhere.cache.CannedPagesCache;
import dalvilor.accessanywhere.cache.SystemPoliciesCache;
import dalvilor.accessanywhere.cache.WebaaSsoSiteCache;
import dalvilor.accessanywhere.cache.loader.cannedpages.CannedPagesFileLoader;
import dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteDbLoader;
import dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteFileLoader;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesDbLoader;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesLoader;
import dalvilor.accessanywhere.util.PropertiesManager;
import dalvilor.ims.accountinfo.application.ApplicationCache;
import dalvilor.ims.accountinfo.application.ApplicationDbLoader;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateDbLoader;
import dalvilor.ims.accountinfo.templates.StorageTemplateCache;
import dalvilor.ims.accountinfo.templates.StorageTemplateDbLoader;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.policies.definition.PolicyDefinitionDbLoader;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.management.PolicyMgmntRuleDbLoader;
import dalvilor.ims.policies.management.PolicyMgmntRulesCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import dalvilor.ims.result.ResultCode;

/**
 * Quartz job that reads all information from database and loads all caches.
 * It is invoked at regular intervals.
 */

public class AanySyncDbTask implements Job {
    /**
     * This logger is registered under AanySyncTask's class name, so this job's messages share that
     * logger's level and handler configuration.
     */
    private static Logger logger =
            Logger.getLogger(AanySyncTask.class.getName());

    /**
     * AanySyncController uses this name and JOB_GROUP when it schedules with syncFromDb true. Both
     * hold the same text.
     */
    public static final String JOB_NAME = "AccessAnyWhere DB Synchronization";
    public static final String JOB_GROUP =
        "AccessAnyWhere DB Synchronization";
    // Job data key of the flag that indicates if caches are being initialized or not
    public static final String BEING_EXECUTED = "ExecutionFlag";

    /**
     * This static field is shared by every instance of the job and holds seconds. It stays -1
     * until the first run sets it.
     */
    protected static long repeatInterval = -1;

    /**
     * Mark this task as successful
     * @param jobContext
     */
    private void setSuccessResult(JobExecutionContext jobContext){
        // AanySyncListener compares the result with "success", ignoring case. Any other value
        // counts as a failed run and leads to a retry.
        jobContext.setResult("success");
    }

    /**
     * Mark this task as failure
     * @param jobContext
     */
    private void setFailureResult(JobExecutionContext jobContext){
        // After this result, the listener increases the fail count and either schedules a retry
        // or, once the retry limit is reached, falls back to the regular interval.
        jobContext.setResult("failure");
    }

    /**
     * Initialize all public data caches
     */
    private void initPublicDataCaches(JobExecutionContext jobExecutionContext)
        throws Exception {

        // Policy Definitions.
        initPolicyDefinitionCache();
        // Policy management rules.
        initPolicyMgmntRuleCache();
        // Storage templates.
        initStorageTemplateCache();
        // Account data item templates
        initAccountDataItemTemplateCache();
        // Account data templates.
        initAccountDataTemplateCache();
        // Authentication services
        initAuthServiceCache();
        // Applications
        initApplicationCache();
        // System policies
        initSystemPoliciesCache(jobExecutionContext);
        // WebAaSsoSites
        initWebaaSsoSitesCache();
        // This must come after initWebaaSsoSitesCache. The application and canned page pairs are
        // read from the SSO site cache that was just refreshed.
        NameValue[] appIdCanedPageNamePairs =
            WebaaSsoSiteCache.getInstance().getAppsWithCannedPages();
        // Canned pages
        initCannedPagesCache(appIdCanedPageNamePairs);
    }

    private void initCannedPagesCache(NameValue[] appIdCannedPageNamePairs) {
        // When the property is not "enabled", no loader is set here and the cache keeps whatever
        // loader it already has.
        if (isFileLoaderEnabledForCannedPage()) {
            CannedPagesCache.setLoader(new CannedPagesFileLoader());
        }
        try {
            CannedPagesCache pagesCache = CannedPagesCache.getInstance();
            // The pages are refreshed only when the system policies synced earlier in this run
            // allow auto login.
            if(SystemPoliciesCache.getInstance().isAutoLoginAvailable()) {
                pagesCache.refresh(appIdCannedPageNamePairs);
            }
        }
        catch(ImsException ie){
            // ENTRY_NOT_FOUND only means no pages exist, so it is logged at INFO. Neither branch
            // rethrows, so the run still counts as successful.
            if(ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND){
                logger.log(Level.INFO,
                           "AccessAnywhere: No Canned pages found.", ie);
            }
            else{
                logger.log(Level.SEVERE,
                           "AccessAnywhere: Could not initialize CannedPagesCache",
                           ie);
            }
        }
    }

    /**
     * Initializes SystemPoliciesCache and binds a loader to it.
     */
    private  void initSystemPoliciesCache(JobExecutionContext jobExecutionContext){
        try{
            SystemPoliciesLoader sysPoliciesLoader = null;

            // The loader must be bound before syncAllPolicies, which loads through it.
            sysPoliciesLoader = new SystemPoliciesDbLoader();
            SystemPoliciesCache sysPoliciesCache = SystemPoliciesCache.getInstance();
            sysPoliciesCache.setPolicyLoader(sysPoliciesLoader);
            // If the sync throws, the interval line below is skipped and the catch supplies the
            // default instead. Example: a policy of 30 minutes gives 60 * 30 = 1800 seconds.
            sysPoliciesCache.syncAllPolicies();
            // Sync interval is in mins; store it in seconds.
            repeatInterval = 60 * sysPoliciesCache.getAanySyncInMins();
        }
        catch(ImsException ie){
            if(ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND){
                logger.log(Level.INFO,
                           "AccessAnywhere on DB: No system policies  have been defined.", ie);
            }
            else{
                logger.log(Level.WARNING,
                           "AccessAnywhere on DB: Could not initialize SystemPoliciesCache",
                           ie);
            }
            // Use the configured default, in seconds.
            String repeatIntervalSecsStr =
              PropertiesManager.getInstance().getProperty("SYNC_REPEAT_INTERVAL_IN_SEC",
                                                          "1800");
            // The default is "1800" seconds. A non-numeric property throws NumberFormatException,
            // which is not caught here; it reaches execute and marks the run as failed.
            repeatInterval = Integer.parseInt(repeatIntervalSecsStr);
        }
        // This runs on both the success and the error path. The null check lets the method be
        // called without a job context. The value is stored as a boxed long in seconds; the
        // listener reads it with getLong and multiplies by 1000.
        if (jobExecutionContext != null) {
            jobExecutionContext.getJobDetail().getJobDataMap().put("SYNC_REPEAT_INTERVAL_IN_SEC", repeatInterval);
        }
    }

    /**
     * Determine if the file loader is configured to be used for the SSO Site
     */
    private boolean isFileLoaderEnabledForSsoSite(){
        // No default is given, so a missing property returns null. Null, or any value other than
        // "enabled" in any letter case, selects the database loader.
        String isEnabledStr =
            PropertiesManager.getInstance().getProperty("SSO_SITE_FILE_LOADER");
        boolean isFileLoaderEnabled = false;
        if((isEnabledStr != null) &&
           (isEnabledStr.equalsIgnoreCase("enabled"))){
            isFileLoaderEnabled = true;
        }
        return isFileLoaderEnabled;
    }

    /**
     * Determine if the file loader is configured to be used for Canned Page
     */
    private boolean isFileLoaderEnabledForCannedPage(){
        // The same rule applies as for the SSO site property, but here a false result simply
        // leaves the canned page loader unchanged.
        String isEnabledStr =
            PropertiesManager.getInstance().getProperty("CANNED_PAGES_FILE_LOADER");
        boolean isFileLoaderEnabled = false;
        if((isEnabledStr != null) &&
           (isEnabledStr.equalsIgnoreCase("enabled"))){
            isFileLoaderEnabled = true;
        }
        return isFileLoaderEnabled;
    }

    /**
     * Initialize WebAaSSoSite cache.
     */
    private void initWebaaSsoSitesCache(){
        try{
            if (isFileLoaderEnabledForSsoSite()){
                WebaaSsoSiteCache.setServiceLoader(new WebaaSsoSiteFileLoader());
            }
            else{
                WebaaSsoSiteCache.setServiceLoader(new WebaaSsoSiteDbLoader());
            }
             // getInstance is called only after the loader is bound, so the instance refreshes
             // through the loader chosen above.
             WebaaSsoSiteCache ssoSiteCache = WebaaSsoSiteCache.getInstance();
             if(SystemPoliciesCache.getInstance().isAutoLoginAvailable()) {
                // The refresh is skipped when auto login is unavailable. The cache then keeps its
                // earlier contents, and the pairs read afterwards come from that state.
                ssoSiteCache.refresh();
             }
        }
        catch(ImsException ie){
            if(ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND){
                logger.log(Level.INFO,
                           "AccessAnywhere: No WebAASsoSites have been defined.", ie);
            }
            else{
                logger.log(Level.WARNING,
                           "AccessAnywhere: Could not initialize WebaaSsoSiteCache",
                           ie);
            }
        }
    }

    /**
     * Initialize Authentication service cache and loader.
     */
    private void initAuthServiceCache() {
        AuthServiceDbLoader dbLoader = new AuthServiceDbLoader();
        // The loader must be bound before getInstance so that getAllAuthServices loads from the
        // database.
        AuthServiceCache.setServiceLoader(dbLoader);
        try {
            AuthServiceCache authServiceCache = AuthServiceCache.getInstance();
            // The returned list is ignored. The call is made only to fill the cache now.
            authServiceCache.getAllAuthServices();
        } catch (ImsException ie) {
            if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                logger.log(Level.INFO,
                           "AccessAnywhere: No authentication services have been defined.",
                           ie);
            } else {
                logger.log(Level.SEVERE,
                           "AccessAnywhere: Could not initialize AuthServiceCache.",
                           ie);
            }
        }
    }

    /**
     * Initialize Application cache and loader.
     */
    private void initApplicationCache(){
        ApplicationDbLoader dbLoader = new ApplicationDbLoader();
        // This only binds the loader and loads nothing now. Being outside a try block, any
        // exception here escapes to execute and marks the run as failed.
        ApplicationCache.setServiceLoader(dbLoader);
    }

    /**
     * Initialize Account data template cache and loader.
     */
    private void initAccountDataTemplateCache() {
        AccountDataTemplateDbLoader dbLoader = new AccountDataTemplateDbLoader();
        AccountDataTemplateCache.setTemplateLoader(dbLoader);
        try {
            // getAllTemplates below is called only to fill the cache up front; its result is
            // discarded.
            AccountDataTemplateCache templateCache = AccountDataTemplateCache.getInstance();
            // Load all the templates into the cache upfront
            templateCache.getAllTemplates();
        } catch (ImsException ie) {
            if (ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                logger.log(Level.INFO,
                           "AccessAnywhere: No account data templates have been defined.",
                           ie);
            } else {
                logger.log(Level.SEVERE,
                           "AccessAnywhere: Could not initialize AccountDataTemplateCache.",
                           ie);
            }
        }
    }

    /**
     * Initialize Account data item template cache and loader.
     */
    private void initAccountDataItemTemplateCache(){
        AccountDataItemTemplateDbLoader dbLoader = new AccountDataItemTemplateDbLoader();
        // As with applications, only the loader is bound and nothing is loaded yet.
        AccountDataItemTemplateCache.setTemplateLoader(dbLoader);
    }

    /**
     * Initialize Policy management rules cache and loader
     */
    private void initPolicyMgmntRuleCache() {
        PolicyMgmntRuleDbLoader dbLoader = new PolicyMgmntRuleDbLoader();
        // This only binds the loader; no rules are loaded during this job.
        PolicyMgmntRulesCache.setMgmntRuleLoader(dbLoader);
    }

    /**
     * Initialize storage template cache and loader.
     */
    private void initStorageTemplateCache(){
        StorageTemplateDbLoader dbLoader = new StorageTemplateDbLoader();
        StorageTemplateCache.setTemplateLoader(dbLoader);
        try{
            // StorageTemplateInfo.init is called after StorageTemplateCache has its loader, so it
            // can read templates through that binding.
            StorageTemplateInfo.init();
        }
        catch(ImsException ie){
             if(ie.getErrorCode() == ResultCode.ENTRY_NOT_FOUND){
                   logger.log(Level.INFO,
                              "AccessAnywhere: No storage templates have been defined.", ie);
             }
             else{
                logger.log(Level.SEVERE,
                              "AccessAnywhere: Could not initialize StorageTemplateCache",
                              ie);
             }
        }
    }

    /**
     * Initialize policy definition cache and loader.
     */
    private void initPolicyDefinitionCache() {
        PolicyDefinitionDbLoader dbLoader = new PolicyDefinitionDbLoader();
        // This step runs first in the order but only binds the loader; no definitions are loaded
        // here.
        PolicyDefinitionsCache.setDefinitionLoader(dbLoader);
    }

    /**
     * Initializes all data caches and records the result
     */
    @Override
    public void execute(JobExecutionContext jobExecutionContext) {
        try {
            // Any exception that escapes the per-cache handlers ends here, including runtime
            // errors from the loader setters.
            initPublicDataCaches(jobExecutionContext);
        } catch (Exception e) {
            // A failed sync is logged at INFO. The retry handling and its warnings are in
            // AanySyncListener.
            logger.log(Level.INFO, "AccessAnywhere on IMS: DB Synchronization failed",
                       e);
            setFailureResult(jobExecutionContext);
            // This return keeps the success result below from overwriting the failure result.
            return;
        }
        setSuccessResult(jobExecutionContext);
        logger.log(Level.INFO,
               "AccessAnywhere on IMS: DB Synchronization successful");
    }
}

package dalvilor.accessanywhere.synchronizer;

import dalvilor.accessanywhere.cache.CannedPagesCache;
import dalvilor.accessanywhere.cache.SystemPoliciesCache;
import dalvilor.accessanywhere.cache.WebaaSsoSiteCache;
import dalvilor.client.SoapClient;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

/**
 * Holds only static sync steps; the private constructor prevents instances.
 */
public final class AanySynchronizer
{
  //--------------------------------------------------
  // Private Constructor
  //--------------------------------------------------
  private AanySynchronizer()
  {
  }
  
  //--------------------------------------------------
	// Private Properties
	//--------------------------------------------------
	private static Logger logger =
		Logger.getLogger(AanySynchronizer.class.getName());

  /**
   * initialize replaces this only when given a non-null client, so a null argument keeps the
   * previous one.
   */
  private static SoapClient soapClient = null;
  
  //--------------------------------------------------
  // Public Methods
  //--------------------------------------------------
  public static void initialize(SoapClient soapClientIn) throws Exception
  {
    // Keep the supplied SOAP client if one is given.
    if (soapClientIn != null)
      AanySynchronizer.soapClient = soapClientIn;
  }

  /**
   * 
   * @throws ImsException
   */
  private static void synchronizeStorageTemplateCache() throws ImsException
  {
    StorageTemplateInfo.init();
  }
  
  /**
   * 
   * @throws ImsException
   */
  private static void synchronizeAccountDataTemplateCache() throws ImsException
  {
    dalvilor.ims.accountinfo.templates.AccountDataTemplateCache templateCache =
    	dalvilor.ims.accountinfo.templates.AccountDataTemplateCache.getInstance();
    // Called for its effect of loading the cache; the returned templates are discarded.
    templateCache.getAllTemplates();
  }
  
  /**
   * 
   * @throws ImsException
   */
  private static void synchronizeAuthServiceCache() throws ImsException
  {
    dalvilor.ims.accountinfo.authservice.AuthServiceCache authSvcCache =
    	dalvilor.ims.accountinfo.authservice.AuthServiceCache.getInstance();
    // Called for its effect of loading the cache; the returned services are discarded.
    authSvcCache.getAllAuthServices();
  }
  
  /**
   * 
   * @throws ImsException
   */
  private static void synchronizeSystemPoliciesCache() throws ImsException
  {
    SystemPoliciesCache sysPoliciesCache = SystemPoliciesCache.getInstance();
    sysPoliciesCache.syncAllPolicies();
  }
    
  /**
   * 
   * @throws ImsException
   */
  private static void synchronizeSsoSites() throws ImsException
  {
    WebaaSsoSiteCache ssoSiteCache = WebaaSsoSiteCache.getInstance();
    
    // Refresh the sso sites only if auto-login is enabled.
    if (SystemPoliciesCache.getInstance().isAutoLoginAvailable())
      ssoSiteCache.refresh();
  }
 
  /**
   * 
   * @throws ImsException
   */
  private static void synchronizeCannedPagesCache() throws ImsException
  {
    // Read before the auto-login check, so the SSO site cache is queried on every run. This step
    // runs after synchronizeSsoSites, so the pairs come from the refreshed site list.
    NameValue[] appIdCannedPageNamePairs = 
                  WebaaSsoSiteCache.getInstance().getAppsWithCannedPages();
    CannedPagesCache pagesCache = CannedPagesCache.getInstance();
    
    // Refresh canned pages cache only if auto-login is enabled.
    if (SystemPoliciesCache.getInstance().isAutoLoginAvailable())
      pagesCache.refresh(appIdCannedPageNamePairs);
  }
 
  /**
   * Performs synchronization of all cached data.
   * 
   * @throws Exception
   */
  public synchronized static void synchronizeWithIms() throws Exception
  {
    // Synchronized on the class, so two runs never interleave. The steps run in a fixed order. An
    // ImsException with code 587224368 lets the next step run. Any other ImsException is logged
    // and rethrown, which skips the remaining steps and leaves the init flag unset. Other
    // exception types propagate without being logged here.
    try {
      // Synchronize our storage template cache.
      AanySynchronizer.synchronizeStorageTemplateCache();
    } catch (ImsException imse) {
      // Error code 587224368 is ignored.  Otherwise, log an
  		// error message and rethrow.
      if (imse.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
      {
        logger.log(Level.WARNING, 
                  "AAWWP: Unable to synchronize storage templates", 
                  imse);
        throw imse;
      }
    }

    try {
      // Synchronize our account data template cache.
      AanySynchronizer.synchronizeAccountDataTemplateCache();
    } catch (ImsException imse) {
      // Error code 587224368 is ignored.  Otherwise, log an
  		// error message and rethrow.
      if (imse.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
      {
        logger.log(Level.WARNING, 
                  "AAWWP: Unable to account data templates", 
                  imse);
        throw imse;
      }
    }

    try {
      // Synchronize our authentication service cache.
      AanySynchronizer.synchronizeAuthServiceCache();
    } catch (ImsException imse) {
      // Error code 587224368 is ignored.  Otherwise, log an
  		// error message and rethrow.
      if (imse.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
      {
        logger.log(Level.WARNING, 
                  "AAWWP: Unable to authentication services", 
                  imse);
        throw imse;
      }
    }

    try {
      // Synchronize our system policies cache.
      AanySynchronizer.synchronizeSystemPoliciesCache();
    } catch (ImsException imse) {
      // Error code 587224368 is ignored.  Otherwise, log an
  		// error message and rethrow.
      if (imse.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
      {
        logger.log(Level.WARNING, 
                  "AAWWP: Unable to system policies", 
                  imse);
        throw imse;
      }
    }

    try {
      // Synchronize our SSO Sites.
      AanySynchronizer.synchronizeSsoSites();
    } catch (ImsException imse) {
      // Error code 587224368 is ignored.  Otherwise, log an
  		// error message and rethrow.
      if (imse.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
      {
        logger.log(Level.WARNING, 
                  "AAWWP: Unable to synchronize SSO sites", 
                  imse);
        throw imse;
      }
    }

    try {
      // Synchronize our canned pages cache.
      AanySynchronizer.synchronizeCannedPagesCache();
    } catch (ImsException imse) {
      // Error code 587224368 is ignored.  Otherwise, log an
  		// error message and rethrow.
      if (imse.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
      {
        logger.log(Level.WARNING, 
                  "AAWWP: Unable to synchronize canned pages", 
                  imse);
        throw imse;
      }
    }

    // Set initialized flag to true
    dalvilor.accessanywhere.init.AanyInitBean initBean = dalvilor.accessanywhere.init.AanyInitBean.getInstance();
    // Reached only when every step either succeeded or failed with the tolerated code.
    initBean.setInitialized(true);
  }
}

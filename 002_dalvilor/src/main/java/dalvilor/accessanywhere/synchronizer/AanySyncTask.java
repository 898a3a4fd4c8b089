package dalvilor.accessanywhere.synchronizer;

import dalvilor.accessanywhere.cache.SystemPoliciesCache;
import dalvilor.accessanywhere.cache.WebaaSsoSiteCache;
import dalvilor.accessanywhere.cache.loader.cannedpages.CannedPagesFileLoader;
import dalvilor.accessanywhere.cache.loader.cannedpages.CannedPagesSoapLoader;
import dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteFileLoader;
import dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteSoapLoader;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesLoader;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesSoapLoader;
import dalvilor.accessanywhere.util.PropertiesManager;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.proxy.PublicPolicyService;
import dalvilor.ims.result.ImsException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import dalvilor.ims.result.ResultCode;

/**
 * This class defines the synchronization AaaS job.  This job performs
 * the check/sync and update of our cached data (ex. cannedpages, storage templates,
 * etc.).
 * 
 */

public class AanySyncTask implements Job
{  
  //--------------------------------------------------
  // Public Constants
  //--------------------------------------------------
  public static final String JOB_NAME = "AccessAnyWhere Synchronization";
  public static final String JOB_GROUP = "AccessAnyWhere Synchronization";
  public static final String BEING_EXECUTED = "ExecutionFlag";
  
	//--------------------------------------------------
	// Private Constants
	//--------------------------------------------------
	protected static long repeatInterval = 1800; // 30 mins in secs	
  
	//--------------------------------------------------
	// Private Properties
	//--------------------------------------------------
	private static Logger logger =
    Logger.getLogger(AanySyncTask.class.getName());

  /**
   * These are static, so every instance shares them. Each new instance replaces soapClient, but
   * the two proxies are built once and stay bound to the client that was current when they were
   * first created.
   */
  private static SoapClient soapClient = null;
  private static PublicPolicyService policyService = null;
  private static DownloadService downloadService = null;
  private static boolean isInitialized = false;
  
  //--------------------------------------------------
  // Public Methods
  //--------------------------------------------------
  
  public AanySyncTask() throws Exception
  {
    // Host and port come from the properties file. A missing or blank host name throws here, so
    // the instance cannot be built.
    String portNum = getServerHttpsPortNumber();
    String serverName = getServerHostName();
    String serviceUrl = constructServiceUrl(serverName, portNum);
    
    AanySyncTask.soapClient = new SoapClient(serviceUrl);
    
    try {
      // Get the interval in seconds
      String repInt = PropertiesManager.getInstance().getProperty("SYNC_REPEAT_INTERVAL_IN_SEC", "1800");
      // The value is in seconds, and the default "1800" is 30 minutes. A non-numeric value falls
      // back to 1800 below. Because repeatInterval is static, this resets it for all instances
      // until the next successful sync overwrites it.
      repeatInterval = Integer.parseInt(repInt);
    } catch (NumberFormatException nfe) {
      logger.log(Level.WARNING, "Repeat interval incorrectly configured");
      //Set the default repeat interval
      repeatInterval = 1800;
    }
    
  }
  
  /**
   * 
   * @throws Exception
   */
  private void initialize(JobExecutionContext jobExecutionContext) throws Exception
  {
    // We want to ensure that all the caches are populated before we run sync.
    
    // Create a Policy web service client proxy
    if (AanySyncTask.policyService == null) {
      // Every loader below must be installed before AanySynchronizer runs, because its sync steps
      // read these caches. The proxies are created only on the first run and reused afterwards,
      // while the loaders are set again on every run.
      AanySyncTask.policyService = 
        (PublicPolicyService)AanySyncTask.soapClient.getImsService("PublicPolicyService");
    }

    // Create a download web service client proxy
    if (AanySyncTask.downloadService == null) {
      AanySyncTask.downloadService = 
        (DownloadService)AanySyncTask.soapClient.getImsService("DownloadService");
    }

    // Initialize our cached objects
    
    // Initialize the Policy definition cache.
    this.initPolicyDefinitionCache(AanySyncTask.policyService);
    
    // Initialize the Policy Management Rule cache.
    this.initPolicyMgmntRuleCache(AanySyncTask.policyService);
    
    // Initialize the storage template cache
    // Note an exception will be thrown if there is a problem with the initialization.
    this.initStorageTemplateCache(AanySyncTask.downloadService);
    
    // Initialize the account data item tmeplate cache
    this.initAccountDataItemTemplateCache(AanySyncTask.downloadService);
    
    // Initialize the account data template cache
    this.initAccountDataTemplateCache(AanySyncTask.downloadService);
    
    // Initialize the application cache
    this.initApplicationCache(AanySyncTask.downloadService);
    
    // Initialize the AuthService cache
    this.initAuthServiceCache(AanySyncTask.downloadService);
    
    // Initialize the EnterpriseDirectory cache
    this.initEnterpriseDirectoryCache(AanySyncTask.downloadService);
    
    // Initialize the SystemPolicies cache
    this.initSystemPoliciesCache(AanySyncTask.policyService);
    
    // Initialize the WebaaSsoSite cache
    this.initWebaaSsoSitesCache(AanySyncTask.downloadService);
    
    // Initialize the CannedPages cache
    this.initCannedPagesCache(AanySyncTask.downloadService);
    
    // Initialize the actual synchronizer
    AanySynchronizer.initialize(AanySyncTask.soapClient);
    // Perform synchronization.
    AanySynchronizer.synchronizeWithIms();
    
    // After syncing, retrieve the new repeat interval and apply it
    // to this execution.
    // Grab the repeat inteval
    AanySyncTask.repeatInterval = 60 * SystemPoliciesCache.getInstance().getAanySyncInMins();
    // Minutes from the system policies become seconds here; for example, 5 minutes gives 300. A
    // null context is tolerated. Only the job data map receives the value, and no trigger is
    // changed by this method.
    if (jobExecutionContext != null)
      jobExecutionContext.getJobDetail().getJobDataMap().put("SYNC_REPEAT_INTERVAL_IN_SEC", 
                                                            AanySyncTask.repeatInterval);
  }
  
  /**
   * 
   * @param downloadServiceIn
   */
  private void initCannedPagesCache(DownloadService downloadServiceIn)
  {
    //Default loader is the soap loader.
    if (this.isFileLoaderEnabledForCannedPage())
    {
      // Only the text "enabled", in any letter case, selects the file loader. A missing or
      // different value selects the SOAP loader.
      dalvilor.accessanywhere.cache.CannedPagesCache.setLoader(
                                          new CannedPagesFileLoader());
    }
    else
    {
      dalvilor.accessanywhere.cache.CannedPagesCache.setLoader(
                                          new CannedPagesSoapLoader(downloadServiceIn));
    }
  }
  
  /**
   * 
   * @param downloadService
   */
  private void initWebaaSsoSitesCache(DownloadService downloadService)
  {
    try 
    {
      // Any ImsException from choosing or installing the loader is logged and swallowed, so
      // initialization continues with the remaining caches.
      if (this.isFileLoaderEnabledForSsoSite())
      {
        WebaaSsoSiteCache.setServiceLoader(new WebaaSsoSiteFileLoader());
      }
      else
      {
        WebaaSsoSiteCache.setServiceLoader(new WebaaSsoSiteSoapLoader(downloadService));
      }
    }
    catch (ImsException e)
    {
      // If the error code is no webaasso site found, then just log an 
  		// informational message and ignore exception.  Otherwise, log
  		// error message.
      if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
      {
        logger.log(Level.INFO, 
        						"AccessAnywhere: No WebAASsoSites have been defined.", 
        						e);
      }
      else
      {
        logger.log(Level.WARNING, 
                   "AccessAnywhere: Could not initialize WebaaSsoSiteCache", 
                   e);
      }
    }
  }
  
  /**
   * 
   * @param policyServiceIn
   */
  private void initSystemPoliciesCache(PublicPolicyService policyServiceIn)
  {
    try
    {
      //Declare a local system policies loader object
      SystemPoliciesLoader sysPoliciesLoader = null;
      //Default loader is the soap loader.
      sysPoliciesLoader = new SystemPoliciesSoapLoader(policyServiceIn);
      //Get the system policies cache
      dalvilor.accessanywhere.cache.SystemPoliciesCache sysPoliciesCache =
        SystemPoliciesCache.getInstance();
      // A failure here is only logged. Sync later calls syncAllPolicies on this same cache, and
      // the repeat interval is read from it after sync.
      sysPoliciesCache.setPolicyLoader(sysPoliciesLoader);
    }
    catch (ImsException e)
    {
      logger.log(Level.WARNING, 
                "AAWWP: Could not initialize SystemPoliciesCache",
                e);
    }
  }
  
  /**
   * 
   * @param downloadServiceIn
   */
  private void initAuthServiceCache(DownloadService downloadServiceIn)
  {
    dalvilor.ims.accountinfo.authservice.AuthServiceSoapLoader soapLoader =
  		new dalvilor.ims.accountinfo.authservice.AuthServiceSoapLoader(downloadServiceIn);
    dalvilor.ims.accountinfo.authservice.AuthServiceCache.setServiceLoader(soapLoader);
  }
  
  /**
   * 
   * @param downloadServiceIn
   */
  private void initEnterpriseDirectoryCache(DownloadService downloadServiceIn)
  {
    dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectorySoapLoader soapLoader =
  		new dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectorySoapLoader(downloadServiceIn);
    dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache.setUrLoader(soapLoader);
  }
  
  /**
   * 
   * @param downloadServiceIn
   */
  private void initApplicationCache(DownloadService downloadServiceIn)
  {
  	dalvilor.ims.accountinfo.application.ApplicationSoapLoader soapLoader =
  		new dalvilor.ims.accountinfo.application.ApplicationSoapLoader(downloadServiceIn);
  	dalvilor.ims.accountinfo.application.ApplicationCache.setServiceLoader(soapLoader);
  }
  
  /**
   * 
   * @param downloadServiceIn
   */
  private void initAccountDataTemplateCache(DownloadService downloadServiceIn)
  {
    dalvilor.ims.accountinfo.templates.AccountDataTemplateSoapLoader soapLoader = 
  	  new dalvilor.ims.accountinfo.templates.AccountDataTemplateSoapLoader(downloadServiceIn);
    dalvilor.ims.accountinfo.templates.AccountDataTemplateCache.setTemplateLoader(soapLoader);
  }
  
  /**
   * 
   * @param downloadServiceIn
   */
  private void initAccountDataItemTemplateCache(DownloadService downloadServiceIn)
  {
    dalvilor.ims.accountinfo.templates.AccountDataItemTemplateSoapLoader soapLoader =
  	  new dalvilor.ims.accountinfo.templates.AccountDataItemTemplateSoapLoader(downloadServiceIn);
   dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache.setTemplateLoader(soapLoader);
  }

  /**
   * 
   * @param policyServiceIn
   */
  private void initPolicyMgmntRuleCache(PublicPolicyService policyServiceIn)
  {
    dalvilor.ims.policies.management.PolicyMgmntRuleSoapLoader soapLoader =
    	new dalvilor.ims.policies.management.PolicyMgmntRuleSoapLoader(policyServiceIn);
    dalvilor.ims.policies.management.PolicyMgmntRulesCache.setMgmntRuleLoader(soapLoader);
  }

  /**
   * 
   * @param downloadServiceIn
   * @throws ImsException
   */
  private void initStorageTemplateCache(DownloadService downloadServiceIn)
    throws ImsException
  {
    dalvilor.ims.accountinfo.templates.StorageTemplateSoapLoader stSoapLoader =
    	new dalvilor.ims.accountinfo.templates.StorageTemplateSoapLoader(downloadServiceIn);
    // This is the only cache setup declared to throw ImsException. It propagates out of initialize
    // and ends the run as a failure.
    dalvilor.ims.accountinfo.templates.StorageTemplateCache.setTemplateLoader(stSoapLoader);
  }
  
  /**
   * 
   * @param policyServiceIn
   */
  private void initPolicyDefinitionCache(PublicPolicyService policyServiceIn)
  {
    dalvilor.ims.policies.definition.PolicyDefinitionSoapLoader soapLoader =
    	new dalvilor.ims.policies.definition.PolicyDefinitionSoapLoader(policyServiceIn);
    dalvilor.ims.policies.definition.PolicyDefinitionsCache.setDefinitionLoader(soapLoader);
  }
  
  /*************************************************************************
  *
  * Description:
  *
  * Constructs a string service URL from the specified
  *
  * @param serverName  Server host name
  * @param portNum     Server port number
  *
  * @return String     Service URL string.
  *************************************************************************/
  private String constructServiceUrl(String serverName, String portNum)
  {
    return new StringBuffer().append("https://")
                 .append(serverName)
                 .append(":")
                 .append(portNum)
                 .append("/ims/services/")
                 .toString();
  }
  
  /*************************************************************************
  *
  * Description:
  * Retrieves the IMS host name from the properties file
  *
  * @return String   Host name
  *************************************************************************/
  private String getServerHostName() throws Exception
  {
    // Load the IMS host name from the properties file.
    String hostName = PropertiesManager.getInstance().getProperty("IMS_SERVER_HOSTNAME");
    
    // A null or whitespace-only value is rejected; any other value is trimmed before use.
    if ((hostName == null) || (hostName.trim().length() == 0))
    {
      throw new Exception("Configuration for IMS host name is missing.");
    }

    // Trim the white-spaces
    hostName = hostName.trim();
    
    return hostName;
  }
  
  /*************************************************************************
  *
  * Description:
  * Retrieves the HTTPS port number from the properties file.  If the
  * HTTPS port number does not exist in the properties file, the default
  * port number of 443 is used.
  *
  * @return String   Port number
  *************************************************************************/
  private String getServerHttpsPortNumber()
  {
    String portNum = PropertiesManager.getInstance().getProperty("IMS_SERVER_SSL_PORT");
    
    // Only a missing property falls back to 443. A present value is trimmed and used as given,
    // with no check that it is numeric.
    if (portNum == null) {
      portNum = "443";
    } else {
      portNum = portNum.trim();
    }
    
    return portNum;
  }
  
  /*************************************************************************
  *
  * Description:
  * Find the property set for SSOSite loader.  If property loader is set
  * for file loader then return true.
  * 
  * @return boolean  Indicating the SSOSite loader is Soap loader or file loader.
  *************************************************************************/
  private boolean isFileLoaderEnabledForSsoSite()
  {
    //Get the property value
    String isEnabledStr = dalvilor.accessanywhere.util.PropertiesManager
              .getInstance().getProperty("SSO_SITE_FILE_LOADER");
    
    //Initialize return flag default to false
    boolean isFileLoaderEnabled = false;
    
    //Set local flag to actual value
    if (isEnabledStr != null)
    {
      // The match ignores case but not surrounding spaces, so a padded value does not match and
      // the SOAP loader is used.
      if (isEnabledStr.equalsIgnoreCase("enabled"))
      {
        isFileLoaderEnabled = true;
      }
    }
    
    return isFileLoaderEnabled;
  }
  
  /*************************************************************************
  *
  * Description:
  * Find the property set for Canned Pages loader.  If property loader is set
  * for file loader then return true.
  * 
  * @return boolean  Indicating the CannedPages loader is Soap loader or file loader.
  *************************************************************************/
  private boolean isFileLoaderEnabledForCannedPage()
  {
    //Get the property value
    String isEnabledStr = dalvilor.accessanywhere.util.PropertiesManager
              .getInstance().getProperty("CANNED_PAGES_FILE_LOADER");
    
    //Initialize return flag default to false
    boolean isFileLoaderEnabled = false;
    
    //Set local flag to actual value
    if (isEnabledStr != null)
    {
      if (isEnabledStr.equalsIgnoreCase("enabled"))
      {
        isFileLoaderEnabled = true;
      }
    }
    
    return isFileLoaderEnabled;
  }
  
  //--------------------------------------------------
	// QuartZ Job Executor Method(s)
	//--------------------------------------------------
  /**
   * This method implements the work which needs to be performed/
   * The results of the execution are returned rather than reporting an
   * error by throwing an exception.
   * 
   * @param jobExecutionContext The Job's execution context.  This object
   *                       returns value which could be altered
   *                       from within the execution.
   * @throws org.quartz.JobExecutionException
   */
	public void execute(JobExecutionContext jobExecutionContext)
    throws JobExecutionException
  {
    // Any exception from initialization or sync ends the run with the result "failure" instead of
    // a JobExecutionException, so the job always returns normally. The result string is the only
    // outcome it reports.
    try {
      this.initialize(jobExecutionContext);
    } catch (Exception e) {
      logger.log(Level.WARNING, "AccessAnywhere Synchronization failed.", e);
      this.setFailureResult(jobExecutionContext);
      return;
    }
    
    this.setSuccessResult(jobExecutionContext);
    logger.log(Level.INFO, "AccessAnywhere: Synchronization successful");
  }
  
  /**
   * 
   * @param jobContext
   */
  private void setSuccessResult(JobExecutionContext jobContext)
  {
    jobContext.setResult("success");
  }
  
  /**
   * 
   * @param jobContext
   */
  private void setFailureResult(JobExecutionContext jobContext)
  {
    jobContext.setResult("failure");
  }

  
}

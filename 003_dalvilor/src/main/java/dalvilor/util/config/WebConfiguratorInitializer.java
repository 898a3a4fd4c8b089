/*
 * Runs the application's one-time back-end start-up when the servlet context starts. In order, it
 * loads the web configurator properties, opens the database and plugs database loaders into the
 * policy, template, auth-service and directory caches, then starts encryption, the connector
 * controllers, the metadata handler and self-admin. State lives in static fields shared by every
 * instance, so the guard on config and initHasStarted lets only the first contextInitialized call
 * run the sequence. Most steps catch and log their own failures, so later steps still run.
 */
package dalvilor.util.config;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceDbLoader;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateDbLoader;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.policies.definition.PolicyDefinitionDbLoader;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.management.PolicyMgmntRuleDbLoader;
import dalvilor.ims.policies.management.PolicyMgmntRulesCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.service.SelfAdmin;
import dalvilor.ims.userstoreproxy.ConnectorController;
import dalvilor.ims.userstoreproxy.multidomain.AdConnectorController;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * This class initializes the IMS objects.
 *<br><b>Sample Usage:</b><br><pre>
 * &lt;listener&gt;
 *   &lt;listener-class&gt;dalvilor.util.config.WebConfiguratorInitializer&lt;/listener-class&gt;
 * &lt;/listener&gt;
 * </pre>
 */
public class WebConfiguratorInitializer implements ServletContextListener
{
	private static Logger logger = Logger.getLogger(WebConfiguratorInitializer.class.getName());

	private static ConfigMetaDataHandler config=null;

	/**
	 * Static and set before any step runs, so it stops a second call from starting the sequence
	 * even when the first one failed and left config null.
	 */
	private static boolean initHasStarted=false;
	/**
	 * Set after the metadata step whether or not that step succeeded, and before
	 * SelfAdmin.initialize runs.
	 */
	private static boolean initDone=false;

	/**
	 * Creates an Configuration Initializer.
	 */
	public WebConfiguratorInitializer()
	{
		// Creating any instance resets the shared flags, so a new listener instance can run the
		// sequence again as long as config is still null.
		initHasStarted=false;
		initDone=false;
	}//constructor

	/**
	 * Initializes the configuration.
	 */
	public void contextInitialized(ServletContextEvent sce)
	{
		if (config == null)
		{

		if (initHasStarted == false)
		{
			
		initHasStarted=true;

		// The loader setters, the encryption setup and SelfAdmin.initialize have no handlers of
		// their own; their exceptions land in the outer catches below and skip every later step.
		try
		{

		/* Initialize the WebConfiguratorProperties */
		try
		{
			logger.info("Initializing ims configuration utility properties");
			// Only forces the singleton to load its file or resource bundle; the instance is not
			// kept here.
			WebConfiguratorProperties.getInstance();

		} catch (Exception e) {
			logger.log(Level.SEVERE,
				"The Web Configurator Properties could not be initialized.",e);
		}//catch

		/* Database */
		try
		{
			logger.finest("Initializing required params");
			// A database failure is only logged, so the DB loaders below are still registered when
			// no database is available.
			DoMgr.initialize();
			logger.log(Level.INFO, "DB Initialized");
		}
		catch(DataStoreException de)
		{
			logger.log(Level.SEVERE, "DB not initialized", de);
		}


		/* Framework Cache Loaders setup */
		PolicyDefinitionsCache.setDefinitionLoader(
			new PolicyDefinitionDbLoader()
		);
		PolicyMgmntRulesCache.setMgmntRuleLoader(
			new PolicyMgmntRuleDbLoader()
		);

		/* Storage template information */
		try {
			StorageTemplateInfo.init();
		} catch (ImsException el) {
			logger.log(Level.WARNING,"Failed to load storage template information.",el);
		}


		AccountDataItemTemplateCache.setTemplateLoader(
			new AccountDataItemTemplateDbLoader()
		);
		AccountDataTemplateCache.setTemplateLoader(
			new AccountDataTemplateDbLoader()
		);
		AuthServiceCache.setServiceLoader(
			new AuthServiceDbLoader()
		);
		EnterpriseDirectoryCache.setUrLoader
		(
			new EnterpriseDirectoryDbLoader()
		);
		
		/* Initialize the Encryption framework */
		EncryptConfiguration.initialize(null,null,true,true);
		logger.log(Level.INFO, "Encryption framework initialized");


		/* Initialize the UserStoreProxy framework */
		try
		{
			ConnectorController.initialize();
		}
		catch(ImsException ie)
		{
			logger.log(Level.WARNING, "Connector Controller not initialized.", ie);
		}

		
		try
		{
			AdConnectorController.initialize();
		}
		catch(ImsException ie)
		{
			logger.log(Level.WARNING, "Unable to initialize AD connector controller", ie);
		}//catch


		/* Initialize metadata for both IMS and IDM */
		logger.info("Initializing Metadata Framework...");
		try
		{
			// This is the only assignment of config in the sequence; if it throws, config stays
			// null and, because initHasStarted is already true, later calls only log that metadata
			// is initialized.
			config = ConfigMetaDataHandler.getInstance();
			logger.log(Level.INFO, "Metadata Framework initialized...");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,
					"Metadata Framework NOT initialized.\n",e
			);
		}//catch
		initDone=true;
		if(config!=null){
			logger.info("*************Successful Initialization of MetaData*************");
		}

		else{
			logger.severe("Error in initializing MetaData");
		}
		SelfAdmin.initialize();

		}
		catch(ImsException ie)
		{
			logger.log(Level.SEVERE,

				"Encryption Framework NOT initialized.\n" + ie.getMessage()

			);
		}//catch
		catch(Exception e)
		{
			logger.log(Level.SEVERE,
				"Encryption Framework NOT initialized.\n",e
			);
		}//catch

		}//if
		else
		{
			logger.info("Metadata Framework is already initialized");
		}//else
		}//if - if(config == null)
	}//contextInitialized

	public void contextDestroyed(ServletContextEvent sce)
	{
		// Only config is cleared while the static flags stay set, so a later contextInitialized
		// logs "already initialized" unless a new instance has reset the flags.
		config = null;
		logger.info("Shutting down the web configurator context...");
	}//contextDestroyed

	public boolean isInitHasStarted()
	{
		return(initHasStarted);
	}

	/**
	 * These setters write the shared static fields directly, outside the start-up sequence.
	 */
	public void setInitHasStarted(boolean initHasStartedParam)
	{
		initHasStarted=initHasStartedParam;
	}//setInitHasStarted

	public boolean isInitDone()
	{
		return(initDone);
	}

	public void setInitIsDone(boolean initIsDoneParam)
	{
		initDone=initIsDoneParam;
	}//setInitIsDone

	public ConfigMetaDataHandler getConfig()
	{
		return(config);
	}

	public void setConfig(ConfigMetaDataHandler configParam)
	{
		config=configParam;
	}//setConfig
}//WebConfiguratorInitializer

/*
 * Drives the server's startup and shutdown in response to application events: handlerCallback maps
 * the ImsStartup, ImsShutdown and ImsAbortStart codes to init, shutdown and abort. init runs a
 * long fixed sequence of subsystem initializations, logging and moving past most failures, then
 * prints a console report and records in isInitSuccessful whether any severe messages were
 * counted. The three paths share static state: the isInit guard, the cleanup timer, and the MBean
 * server with the list of names registered through registerMBean, which shutdown unregisters
 * before reloading the configuration. forceReInit clears the guard so that init runs again in the
 * same process.
 */
package dalvilor.ims.events;

import com.theorem.radserver3.RADIUSServerException;

import dalvilor.accessanywhere.cache.WebaaSsoSiteCache;
import dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteDbLoader;
import dalvilor.ca.CrlPublisherController;
import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.events.AppEventController;
import dalvilor.events.AppEventHandler;
import dalvilor.ims.accountinfo.authservice.AppIdInfo;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceDbLoader;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupCache;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupDbLoader;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateDbLoader;
import dalvilor.ims.accountinfo.templates.StorageTemplateCache;
import dalvilor.ims.accountinfo.templates.StorageTemplateDbLoader;
import dalvilor.ims.auth.biometrics.crypto.BiometricCrypt;
import dalvilor.ims.auth.signuplogin.SignUpLoginManager;
import dalvilor.ims.cert.CMSFactory;
import dalvilor.ims.common.AttributeInfo;
import dalvilor.ims.common.CleanUp;
import dalvilor.ims.common.Role;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.common.SystemResetKeyCrypt;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.deprovisioning.DeprovController;
import dalvilor.ims.housekeeping.HouseKeepingScheduler;
import dalvilor.ims.log.ActivityLogger;
import dalvilor.ims.log.Log4jJdbcAppender;
import dalvilor.ims.log.LogHandler;
import dalvilor.ims.log.MemoryLogHandler;
import dalvilor.ims.messaging.MsgConnectorManager;
import dalvilor.ims.otp.OtpCharsetMapper;
import dalvilor.ims.otp.unassignedtoken.UnassignedTokenCache;
import dalvilor.ims.otp.unassignedtoken.UnassignedTokenDbLoader;
import dalvilor.ims.plugins.axlradius.AXLRadiusServer;
import dalvilor.ims.policies.AppBindingPolicy;
import dalvilor.ims.policies.definition.PolicyDefinitionDbLoader;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.management.PolicyMgmntRuleDbLoader;
import dalvilor.ims.policies.management.PolicyMgmntRulesCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.SelfAdmin;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.ui.PolicyConfig;
import dalvilor.ims.ui.components.UIAttribute;
import dalvilor.ims.ui.components.UIPolicy;
import dalvilor.ims.userstoreproxy.ConnectorController;
import dalvilor.ims.userstoreproxy.multidomain.AdConnectorController;
import dalvilor.ng.common.util.SpringBeanFinder;
import dalvilor.ng.machine.model.MachineManager;
import dalvilor.util.KeyStoreHelper;
import dalvilor.util.Log4jFormatter;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.ImsConfigMBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.timer.Timer;

/**
 * This class is responsible for <br>
 * 1. Initiating the start up cycle (startup) <br>
 * 2. Disabling the server and releasing resources (shutdown) <br>
 * 
 */
public class StartupShutdownEventHandler implements AppEventHandler {
  /**
   * Its name starts with "dalvilor.", so once init attaches handlers to the "dalvilor" logger,
   * records from this class reach them as well.
   */
  private static Logger logger = Logger.getLogger(StartupShutdownEventHandler.class.getName());

  /**
   * Assigned at the start of each init and read later in the same run for the logging and RADIUS
   * keys and for CMSFactory.
   */
  private static Configurator config;

  // set to true if entire application is initialized
  private static volatile boolean isInit = false;

  /**
   * Stays false until the first init completes, and during a later init it still holds the result
   * of the previous run. At the end of init it is set from the severe count alone, so warnings do
   * not make it false.
   */
  private static volatile boolean isInitSuccessful = false;

  /**
   * Standard JSSE system property naming the trust store file used by default SSL contexts in this
   * JVM.
   */
  private static final String TRUSTSTORE_LOCALTION = "javax.net.ssl.trustStore";

  private static final String TRUSTSTORE_PASS = "javax.net.ssl.trustStorePassword";

  private static final String IMS_BASE = "ims.base";

  /**
   * Fetched lazily by registerMBean and set back to null by shutdown, so the next registration
   * fetches the platform server again.
   */
  private static MBeanServer server = null;

  /**
   * Holds the ObjectName of each MBean that registerMBean actually registered; shutdown walks this
   * list to unregister them.
   */
  private static ArrayList mBeans = null;

  /**
   * Kept so that shutdown and a repeated init can stop the running timer instead of leaving it
   * active.
   */
  private static Timer cleanupTimer = null;

  private static final String OBJECT_NAME_NAMING_SERVICE = "Naming:type=registry";

  /**
   * All tasks to be run during startup
   * 
   */
  private synchronized void init() {
    // if startup has already been run from a prior call, return
    if (isInit) {
      // Because isInit is set before any step runs, a second ImsStartup event arriving after a
      // partly failed startup does nothing; forceReInit is the way to run the sequence again.
      return;
    }

    isInit = true;

    config = ConfiguratorManager.getInstance();

    String trustStore = null;
    String trustPass = null;

    // configure the SSL trust store, falling back to the default location
    try {

      // If the helper returns null for either value, System.setProperty throws
      // NullPointerException, and the catch below applies the fallback settings.
      trustStore = KeyStoreHelper.getKeystoreLocation();
      trustPass = KeyStoreHelper.getKeystorePwd();

      System.setProperty(TRUSTSTORE_LOCALTION, trustStore);
      System.setProperty(TRUSTSTORE_PASS, trustPass);
    }

    catch (Exception e) {
      logger.log(Level.SEVERE, "Trust store is not configured.");
      // StringBuffer.append(null) writes the text "null", so when ims.base is unset the fallback
      // path begins with that word.
      String imsBase = System.getProperty(IMS_BASE);
      String storePath = new StringBuffer().append(imsBase).append("\\certs\\keystore\\ssl_keystore").toString();
      System.setProperty(TRUSTSTORE_LOCALTION, storePath);
      System.setProperty(TRUSTSTORE_PASS, "changeit");
    }

    // Cleanup timer, fires every 20 minutes
    CleanUp cleanupbean = new CleanUp();
    if (cleanupTimer != null) {
      cleanupTimer.stop();
    }
    // Stopping the previous timer first means a forced re-initialization leaves one cleanup timer
    // running, not two.
    Timer timer = new Timer();
    cleanupTimer = timer;
    timer.addNotification("dalvilor.imsStateBean.timer.cleanup", null, null, new Date(),
        1200000L);
    timer.addNotificationListener(cleanupbean, null, null);
    timer.start();

    //log that the server is starting, and make note of any startup checks that failed
    if (!StartupHealthCheck.invoke()){      
      // A failed health check is only reported; startup continues with the remaining steps either
      // way.
      logger.log(Level.SEVERE, "*************************************************\n" +
          "Startup Health Check FAILED.\n" +
          "Check logs for details.\n" +
          "Checks run at startup are listed in IMS config.\n" +
          "*************************************************\n"
          );
    }
    
    // initialize DB object before any further actions are taken
    try {
      logger.finest("Initializing required params");
      // A failure here is logged and startup keeps going, so later steps that need the database
      // may fail on their own and add their own messages.
      DoMgr.initialize();
      logger.log(Level.INFO, "DB Initialized");
    }
    catch (DataStoreException de) {
      logger.log(Level.SEVERE, "DB not initialized", de);
    }

    // initialize catalog as a part of startup
    try {
      DataCatalog.initialize();
      logger.log(Level.INFO, "DataCatalog initialized");
    }
    catch (ImsException de) {
      logger.log(Level.SEVERE, new StringBuffer().append("DataCatalog not initialized : ").append(
              ResultCode.getErrorString(de.getErrorCode())).toString(), de);
    }

    // set this to support using persisted policies as cache
    PolicyDefinitionsCache.setDefinitionLoader(new PolicyDefinitionDbLoader());
    // Each cache gets a database-backed loader here, before any later step such as
    // StorageTemplateInfo.init or AppIdInfo.initialize reads from these caches.
    PolicyMgmntRulesCache.setMgmntRuleLoader(new PolicyMgmntRuleDbLoader());

    // set cache templates and initialize the information
    try {
      StorageTemplateCache.setTemplateLoader(new StorageTemplateDbLoader());
      StorageTemplateInfo.init();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "Failed to load storage template information.", e);
    }

    AccountDataItemTemplateCache.setTemplateLoader(new AccountDataItemTemplateDbLoader());
    AccountDataTemplateCache.setTemplateLoader(new AccountDataTemplateDbLoader());

    AuthServiceCache.setServiceLoader(new AuthServiceDbLoader());
    AuthServiceGroupCache.setGroupLoader(new AuthServiceGroupDbLoader());
    EnterpriseDirectoryCache.setUrLoader(new EnterpriseDirectoryDbLoader());

    // Load cache for WebaaS site
    WebaaSsoSiteCache.setServiceLoader(new WebaaSsoSiteDbLoader());

    // initialize AppIDs constraints and store to memory
    try {
      AppIdInfo.initialize();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "Could not initialize AppIDs cache", e);
    }

    // initialize activity logging
    try {
      ActivityLogger.initialize();
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Failed to Initialize log hashing facility...");
    }

    logger.log(Level.INFO, "Finishing activity logger initialization.");

    // Handlers on the "dalvilor" logger receive records from every logger whose name starts with
    // "dalvilor.", including this class's logger. Messages logged earlier in this method were
    // emitted before these handlers existed.
    Logger globallogger = Logger.getLogger("dalvilor");
    // Handlers and appenders attached by an earlier init are removed first; without this each
    // forceReInit would add another LogHandler, MemoryLogHandler and JDBC appender, and every
    // message would be written once per run.
    removeLogHandlers(globallogger, org.apache.log4j.Logger.getLogger("dalvilor"));
    globallogger.addHandler(new LogHandler());
    globallogger.addHandler(MemoryLogHandler.getInstance());
    org.apache.log4j.Logger log4jDbLogger = org.apache.log4j.Logger.getLogger("dalvilor");
    log4jDbLogger.addAppender(new Log4jJdbcAppender());

    String logToFile = config.getConfigKeyValue("dalvilor.log.logToFile");
    // Only the exact text "true", ignoring case, turns on file logging; a value such as "yes"
    // leaves it off.
    if (logToFile != null && logToFile.equalsIgnoreCase("true")) {
      String logFilePattern = config.getConfigKeyValue("dalvilor.log.logFilePattern");
      String level = config.getConfigKeyValue("dalvilor.log.level");

      FileHandler fh = null;

      try {
        // The file rotates across up to 10 files of about 100,000 bytes each, roughly 1,000,000
        // bytes in total. The handler is attached only when dalvilor.log.logToFile is "true", in
        // any case.
        if (logFilePattern == null) {
          // Thrown deliberately so that the IllegalArgumentException handler below logs the
          // missing pattern and no handler is created.
          throw new IllegalArgumentException("dalvilor.log.logFilePattern is not set");
        }
        fh = new FileHandler(logFilePattern, 100000, 10);
        // The handler is attached before the level is parsed, so an unknown level name makes
        // Level.parse throw after attaching; the handler then stays with its default level and a
        // warning is logged. Level.parse accepts names such as "FINE" as well as integers such as
        // "500".
        globallogger.addHandler(fh);
        fh.setFormatter(new Log4jFormatter());
        if (level != null) {
          fh.setLevel(Level.parse(level));
        }
      }
      catch (IllegalArgumentException e) {
        logger.warning(new StringBuffer().append("File log config error: ").append(e.getMessage()).toString());
      }
      catch (IOException e) {
        logger.warning(new StringBuffer().append("Config Error: Could not find file using pattern").append(logFilePattern).toString());
      }
      catch (java.lang.SecurityException e) {
        logger.warning(new StringBuffer().append("File log config error: ").append(e.getMessage()).toString());
      }
    }

    logger.log(Level.INFO, "Finishing appending logger.");

    // Initialize Application Deployment Type Policy
    try {
      AppBindingPolicy.initialize();
    }
    catch (ImsException e) {
      logger.log(Level.SEVERE, new StringBuffer().append("Failed to initialize Application Deployment Type Policy : ").append(
              ResultCode.getErrorString(e.getErrorCode())).toString(), e);
    }

    // This check runs even if initialize failed above, and an ADP type 1 result only logs a severe
    // message, which then makes isInitSuccessful false at the end of init.
    if (AppBindingPolicy.isAdpType1()) {
      logger.log(Level.SEVERE, "Invalid IMS Application Deployment Type Policy."
              + "Please run upgradeAdUser.bat CLT to upgrade to Application "
              + "Deployment Type 2 to support multiple enterprise directories " + "and domains.");
    }

    // log the server version
    logger.info(new StringBuffer().append("IMS Server started (first log message). Version = ").append(
        new ServerInfo().getImsVersion()).toString());

    // initialize cert management service
    try {
      CMSFactory.init(config);
      logger.info("Cert Management Service Initialized");
    }
    catch (ImsException ce) {
      // Unlike the other handlers, this logs the numeric error code and the exception text rather
      // than the mapped error string.
      logger.severe(new StringBuffer().append("Cert Management Service not initialized : ").append(ce.getErrorCode()).append(
              " ").append(ce).toString());
    }

    // initialize connector controller
    try {
      ConnectorController.initialize();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "Connector Controller not initialized.", e);
    }

    // initialize AD connector controller
    try {
      AdConnectorController.initialize();
      logger.log(Level.INFO, "Ad Connector controller initialized");
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "AdConnector Controller not initialized.", e);
    }

    // initialize roles
    try {
      Role.initialize();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "Role not initialized.", e);
    }

    // initialize attribute info
    try {
      AttributeInfo.getInstance();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "Attribute info not initialized.", e);
    }

    // initialize Messaging framework
    try {
      MsgConnectorManager.initialize();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "Messaging framework not initialized.", e);
    }

    // UI configuration
    try {
      PolicyConfig.initialize();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "UI configuration not initialized.", e);
    }

    // Initialize OTP Character Sets
    try {
      OtpCharsetMapper.init();
    }
    catch (ImsException e) {
      logger.log(Level.WARNING, "OTP character sets not initialized.", e);
    }

    // Initialize self-admin cache
    SelfAdmin.initialize();

    // initialize Sign up/ Log in
    try {
      SignUpLoginManager.initialize();
      logger.log(Level.INFO, "SignUpLoginManager initialization successful.");
    }
    catch (ImsException ie) {
      logger.log(Level.SEVERE, "SignUpLoginManager initialization failed.");
    }

    // load symmetric key for reseting keys
    try {
      SystemResetKeyCrypt.init();
      logger.log(Level.INFO, "Loaded symmetric key for resetting USB Keys.");
    }
    catch (NoSuchAlgorithmException e) {
      logger.log(Level.SEVERE, "Failed to load symmetric key for resetting USB keys.", e);
    }

    try {
      BiometricCrypt.init();
      logger.log(Level.INFO, "Loaded shared symmetric key for biometrics functionality.");
    }
    catch (NoSuchAlgorithmException e) {
      logger.log(Level.SEVERE, "Failed to load shared symmetric key for biometrics functionality.", e);
    }
    catch (ImsException e) {
      logger.log(Level.SEVERE, "Failed to decode shared symmetric key for biometrics functionality.", e);
    }

    // Start the housekeeping scheduler
    HouseKeepingScheduler.init();
    logger.log(Level.INFO, "Housekeeping scheduler is initialized successful.");

    // publish CRL
    try {
      if (CrlPublisherController.isCrlPublisherConfigured()) {
        CrlPublisherController.publishCrlOnStartup();
      }
      else {
        logger.info("CRL Publisher is not configured.");
      }
    }
    catch (Exception e) {
      logger.log(Level.WARNING, "Failed to load CRL publisher.", e);
    }

    // Start RADIUS server
    String startRadius = config.getConfigKeyValue("radius.enabled", "false");

    // Accepts "yes" or "true" in any case; the default "false" and any other value such as "1"
    // leave the server disabled.
    if (startRadius.equalsIgnoreCase("yes") || startRadius.equalsIgnoreCase("true")) {
      try {
        AXLRadiusServer.initialize();
      }
      catch (RADIUSServerException e) {
        logger.log(Level.WARNING, "RADIUS: Error starting server.", e);
      }
    }
    else {
      logger.log(Level.INFO, "RADIUS: server disabled");
    }

    // initialize Automatic de-provisioning framework
    try {
      DeprovController.initialize();
      logger.log(Level.INFO, "Automatic de-provisioning framework initialized.");
    }
    catch (Exception e) {
      logger.log(Level.WARNING, "Failed to initialize automatic de-provisioning framework.");
    }

    // load unassigned tokens
    try {
      UnassignedTokenCache.setServiceLoader(new UnassignedTokenDbLoader());
      UnassignedTokenCache.refreshCache();
      logger.log(Level.INFO, "Loaded unassigned tokens.");
    }
    catch (ImsException e) {
      // An empty token table shows up as ENTRY_NOT_FOUND and is logged at INFO, so it does not
      // count as a startup warning.
      if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
        logger.log(Level.INFO, "No unassigned tokens available.");
      }
      else {
        logger.log(Level.WARNING, "Unable to load unassigned tokens.", e);
      }
    }

    // Policies for UI components
    UIPolicy.initialize();
    // Attributes for UI components
    UIAttribute.initialize();

    // beans and adaptors
    try {
      // registerMBean catches its own failures, so the catch below only handles exceptions raised
      // while building the MBean arguments, such as from the ImsStateNotificationSupport getters.
      registerMBean("IMS:type=config", new ImsConfigMBean());
      registerMBean("IMS:type=runtime", ImsStateNotificationSupport.getImsStateMBean());
      registerMBean("IMS:type=dataobject", ImsStateNotificationSupport.getDbStateMBean());
    }
    catch (Exception e) {
      logger.log(Level.WARNING, "Not all MBeans have been registered", e);
    }

    try {
      // The adaptor is loaded by reflection so that startup works when its library is not on the
      // classpath; a missing class is logged at INFO. The path passed to the constructor is
      // relative to the process working directory.
      Class snmpClass = Class.forName("com.adventnet.adaptors.snmp.snmpsupport.SmartSnmpAdaptor");
      Class[] constructSig = { String.class };
      Object[] initArgs = { "../config/snmp" };
      Constructor snmpConstructor = snmpClass.getConstructor(constructSig);
      Object snmpAdaptor = snmpConstructor.newInstance(initArgs);

      if (snmpAdaptor != null) {
        registerMBean("AdventNetAdaptors:type=SNMP", snmpAdaptor);
      }

    }
    catch (ClassNotFoundException e) {
      logger.log(Level.INFO, "AdventNet SNMP adaptor is not installed");
    }
    catch (Exception e) {
      logger.log(Level.WARNING, "Unable to register AdventNet SNMP adaptor", e);
    }

    // run the post-upgrade tasks of the machine manager
    MachineManager machineMgr = (MachineManager) SpringBeanFinder.getBean("machineMgr");
    // The bean is fetched by name and cast; it must exist in the Spring context under
    // "machineMgr".
    machineMgr.doPostUpgradeTasks();

    // log all startup messages in one location for visibility
    StringBuffer msgHeader = new StringBuffer("/********************************\n *\n");
    msgHeader.append(" * TAM E-SSO IMS Server startup report: \n");
    msgHeader.append(" *    \n");

    StringBuffer msgFooter = new StringBuffer("\n *    \n");
    msgFooter.append("********************************/\n\n");

    ImsStateMBean imsStateBean = new ImsStateMBean();

    // Three cases: no severe and no warning messages gives the success report; any severe message
    // gives the severe report; otherwise, for example 0 severe and 2 warnings, gives the milder
    // report and isInitSuccessful becomes true.
    if (imsStateBean.getLogSevereCount() == 0 && imsStateBean.getLogWarningCount() == 0) {
      printStartupReport(" * This TAM E-SSO IMS Server has been started successfully.");
    }
    else if (imsStateBean.getLogSevereCount() > 0) {
      printStartupReport(" * There were severe problems during startup. \n * Please check the logs for any SEVERE or WARNING messages.\n * The Server may not run satisfactorily.");
    }
    else {
      printStartupReport(" * There were problems during startup. \n * Please check the logs for any SEVERE or WARNING messages.\n * The Server may still perform satisfactorily.");
    }

    if (imsStateBean.getLogSevereCount() != 0) {
      isInitSuccessful = false;
    }
    else {
      isInitSuccessful = true;
    }
  }

  /**
   * Removes the log handlers and appenders attached by a previous init().
   */
  private static void removeLogHandlers(Logger globallogger, org.apache.log4j.Logger log4jDbLogger) {
    // Only handler types that init attaches are removed, and any other handler on the "dalvilor"
    // logger stays in place.
    Handler[] handlers = globallogger.getHandlers();
    for (int i = 0; i < handlers.length; i++) {
      if (handlers[i] instanceof LogHandler || handlers[i] instanceof MemoryLogHandler
          || handlers[i] instanceof FileHandler) {
        globallogger.removeHandler(handlers[i]);
        if (handlers[i] instanceof FileHandler) {
          // Closing releases the log file and its lock file, so the new FileHandler created
          // afterwards can use the same pattern.
          handlers[i].close();
        }
      }
    }
    // Matching appenders are gathered first and removed in a second loop, so the logger's appender
    // collection is not changed while it is being enumerated.
    ArrayList appenders = new ArrayList();
    for (Enumeration e = log4jDbLogger.getAllAppenders(); e.hasMoreElements();) {
      Object appender = e.nextElement();
      if (appender instanceof Log4jJdbcAppender) {
        appenders.add(appender);
      }
    }
    for (int i = 0; i < appenders.size(); i++) {
      org.apache.log4j.Appender appender = (org.apache.log4j.Appender) appenders.get(i);
      log4jDbLogger.removeAppender(appender);
      appender.close();
    }
  }

  /**
   * Prints a report at startup completion.
   * 
   * @param message the information to be logged.
   */
  private void printStartupReport(String message) {
    StringBuffer msgHeader = new StringBuffer("/********************************\n *\n");
    msgHeader.append(" * TAM E-SSO IMS Server startup report: \n");
    msgHeader.append(" *    \n");

    StringBuffer msgFooter = new StringBuffer("\n *    \n");
    msgFooter.append("********************************/\n\n");

    // Written to standard output rather than through a logger, so the report appears whatever the
    // logging configuration is.
    System.out.println((new StringBuffer()).append(msgHeader.toString()).append(message).append(msgFooter.toString()).toString());

  }

  /**
   * Tasks performed to allow a clean shut down
   * 
   */
  private synchronized void shutdown() {
    // Returns if init has not run or shutdown already ran, so a repeated ImsShutdown event does
    // nothing.
    if (!isInit) {
      return;
    }

    isInit = false;

    // stop the cleanup timer, whose thread would otherwise keep running after the stop
    cleanupTimer.stop();

    try {
      // Called whether or not RADIUS was enabled at startup.
      AXLRadiusServer.shutdown();
    }
    catch (RADIUSServerException e) {
      e.printStackTrace();
      System.err.println("There were problems shutting down the RADIUS Server. ");
    }

    // Fire the shutdown event to give all code a chance to clean/shutdown
    // anything necessary
    AppEventController.getInstance().shutdown();

    // unregister any MBeans that were registered
    if (mBeans != null) {

      for (int i = 0; i < mBeans.size(); i++) {
        ObjectName on = (ObjectName) mBeans.get(i);

        // Null entries and names without a canonical form are skipped; an unregister failure is
        // printed and the loop carries on with the next name.
        if (on != null && on.getCanonicalName() != null) {
          String onCName = on.getCanonicalName();

          try {
            System.out.println((new StringBuffer()).append("Unregistering MBean: ").append(onCName).toString());
            server.unregisterMBean(on);
          }
          catch (Exception e) {
            e.printStackTrace();
            System.err.println((new StringBuffer()).append("There were problems unregistering MBean: ").append(onCName).toString());
          }
        }
      }
    }
    server = null;
    // A fresh empty list is kept instead of null, so the next registerMBean call needs no lazy
    // creation.
    mBeans = new ArrayList();

    // reload the configuration
    ConfiguratorManager.reinitialize();
  }

  /**
   * Tasks to performed if initialization does not succeed fully
   * 
   */
  private void abort() {
    // Only prints the report; isInit and isInitSuccessful are left as they were.
    printStartupReport(" * There were problems during startup.\n * The encryption framework was not initialized.\n * The IMS Server can not be start up.\n");
  }

  public synchronized void forceReInit() {
    // Unlike shutdown, this stops no timer and unregisters no MBean beforehand; init itself
    // replaces the cleanup timer, removes its earlier log handlers, and registerMBean skips names
    // that are still registered.
    isInit = false;
    init();
  }

  /**
   * Returns if init() returns successfully or previous call. If init() discovers any inconsistency or error conditions
   * than it will set this to false
   * 
   * @return <tt>true</tt> if init was successful, false otherwise
   */
  public static boolean isInitSuccessful() {
    return isInitSuccessful;
  }

  public void handlerCallback(String eventCode, String msg, Date raisedTime, Properties props) {
    // eventCode must not be null, since equals is called on it; codes other than the three listed
    // are ignored.
    if (eventCode.equals("ImsShutdown")) {
      shutdown();
    }
    else if (eventCode.equals("ImsStartup")) {
      init();
    }
    else if (eventCode.equals("ImsAbortStart")) {
      abort();
    }
    else {
      // NOP, ignore unidentified events
    }
  }

  protected void registerMBean(String name, Object mbean) {
    // sanity check that the values are not-null
    if (name == null || mbean == null) {
      return;
    }

    try {

      if (server == null) {
        server = ManagementFactory.getPlatformMBeanServer();
      }

      if (mBeans == null) {
        mBeans = new ArrayList();
      }

      ObjectName objName = new ObjectName(name);

      // A name that is already registered, for example after forceReInit without shutdown, is
      // skipped without an error and is not added to mBeans again.
      if (!server.isRegistered(objName)) {

        server.registerMBean(mbean, objName);
        mBeans.add(objName);

        logger.log(Level.INFO, new StringBuffer().append("Registered MBean: ").append(name).toString());
      }
    }
    catch (Exception e) {
      // A malformed name or a rejected MBean is only logged, so one failure does not stop the
      // registrations that follow.
      logger.log(Level.WARNING, new StringBuffer().append("Failed to register MBean: ").append(name).toString(), e);
    }
  }

}

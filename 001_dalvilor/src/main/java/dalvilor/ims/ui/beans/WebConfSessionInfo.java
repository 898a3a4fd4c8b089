package dalvilor.ims.ui.beans;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceGenerator;
import dalvilor.ims.accountinfo.configuration.AuthServiceBuilder;
import dalvilor.ims.accountinfo.configuration.EnterpriseDirectoryListGenerator;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryGenerator;
import dalvilor.ims.common.services.AppBindingService;
import dalvilor.ims.policies.AppBindingPolicy;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userstoreproxy.multidomain.AdConnectorController;
import dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector;
import dalvilor.util.config.ConfigMetaDataHandler;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.WebConfiguratorProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

/**
* WebConfSessionInfo implements the backing bean for the
* web system configuration user interface. It maintains the backend algorithms
* used to create and edit the configuration information as well as the
* state used to support the navigation and processing when users
* interact with the user interface.
*/
public class WebConfSessionInfo extends SessionInfo
{
    /** Get reference to ConfigMetaDataHandler. */
    private static ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();

    /** Get reference to logging object.  */
    private static Logger logger =
        Logger.getLogger(WebConfAppInfo.class.getName());

    /** Get reference to Auth Service Cache. */
    private static AuthServiceCache authServiceCache =
                                                AuthServiceCache.getInstance();
    /** Get reference to Enterprise Directory Cache. */
    private static EnterpriseDirectoryCache entDirCache =
                                       EnterpriseDirectoryCache.getInstance();

    /** Parameter name for specified Authentication Service. */
    private static final String AUTH_SERVICE_PARAM = "authService";
    /** Parameter name for specified EnterpriseDirectory Service. */
    private static final String ENTDIR_PARAM = "entDir";
    /** Parameter name for specified Forest Service. */
    private static final String FORESTNAME_PARAM= "forestName";
    /** Parameter name for specified Application Connector parameter. */
    private static final String APP_CONNECTOR_PARAM = "appConnector";

    /** Parameter name for specified Group. */
    private static final String NEW_GROUP_ID_PARAM = "newGroupId";
    /** Parameter name for specified Current Group. */
    private static final String CUR_GROUP_PARAM = "curGroup";
    /** Parameter name for specified Current Group Key. */
    private static final String CUR_GROUP_KEY_NAME = "curGroupKeyName";
    /** String indicating page is the "authServiceDetails" page. */
    private static final String AUTH_SERVICE_DETAILS_PAGE = "authServiceDetails";
    /** String indicating page is the "entDirDetails" page. */
    private static final String ENTDIR_DETAILS_PAGE = "entDirDetails";
    /** String indicating page is the "authServices" page. */
    private static final String  AUTH_SERVICES_PAGE  = "authServices";
    /** String indicating page is the "adWizard" page. */
    private static final String ACTIVE_DIRECTORY_FLOW = "adWizard";
    /** String for Active Directory Flow ID. */
    private static final String ACTIVE_DIRECTORY_FLOW_ID =
                                                  "flowId:ad-config-flow";
    /** String indicating page is the "provAdmin" page. */
    private static final String PROVISION_ADMIN_FLOW = "provAdmin";
    /** String for Provisioning Admin Flow ID. */
    private static final String PROVISION_ADMIN_FLOW_ID =
                                              "flowId:prov-admin-flow";
    /** String indicating page is the "productActivation" page. */
    private static final String PRODUCT_ACTIVATION_FLOW =
                                              "productActivation";
    /** String for Product Activation Flow ID. */
    private static final String PRODUCT_ACTIVATION_FLOW_ID =
                                              "flowId:product-activation-flow";
    /** String indicating page is the "entDir" page. */
    private static final String ENTDIR_PAGE = "entDir";
    /** String indicating page is the "manageIms" page. */
    private static final String MANAGE_IMS_PAGE = "manageIms";
    /** String indicating page is the "configPanel" page. */
    private static final String CONFIG_PANEL_PAGE = "configPanel";
    /** String indicating page is the "newAppConnectorAfterTest" page. */
    private static final String NEW_APP_AFTER_TEST_PAGE =
                                                "newAppConnectorAfterTest";
    /** String indicating page is the "oldAppConnectorAfterTest" page. */
    private static final String OLD_APP_AFTER_TEST_PAGE =
                                                 "oldAppConnectorAfterTest";
    /** String indicating page is the "main" page. */
    private static final String MAIN_PAGE = "main";
    /** String indicating page is the "newAppConnector" page. */
    private static final String NEW_APP_CONN_PAGE = "newAppConnector";
    /** String indicating page is the "newAdsiConnector" page. */
    private static final String NEW_ADSI_CONN_PAGE = "newAdsiConnector";
    /** String indicating page is the "newGroup" page. */
    private static final String NEW_GROUP_PAGE = "newGroup";

    /** String indicating page is the "page" page for generic error. */
    private static final String PAGE_ERROR_ID = "page";

    /** Resource bundle for error messages. */
    private static ResourceBundle errorMessages =
        ResourceBundle.getBundle("errorMessages");

    /** String command start. */
    private static final String COMMAND_START = "start";
    /** String command stop. */
    private static final String COMMAND_STOP = "stop";
    /** String command reload. */
    private static final String COMMAND_RELOAD = "reload";

    /**
    Array Keys
    */
    private ArrayList configKeys;

    /**
    Array List subGroups
    */
    private ArrayList childGroups;

    /**
    configGroup.
    */
    private ConfigGroup configGroup;

    /**
    configGroupForest.
    */
    private ConfigGroup configGroupForest;

    /**
    WebConfAuthService authService.
    */
    private WebConfAuthService authService;

    /**
    Enterprise directory being edited.
    */
    private WebConfEntDir entDir;

   /**
    The Old Link.
    */
    private String oldLink;

    /**
    String forestName.
    */
    private String forestName;

    /**
    WebConfForest forest.
    */
    private WebConfForest forest;

    /**
    List of forest.
    */
    private ArrayList forests;

    /**
    commandResult.
    */
    private String commandResult = null;

    /**
    status of dalvilor IMS.
    */
    private boolean imsStarted = true;

/**
* Method WebConfSessionInfo constructor. Constructs a WebConfSessionInfo
* object and allocates resources.
*/
    public WebConfSessionInfo()
    {
        childGroups = new ArrayList();
        configKeys = new ArrayList();
    }

/**
* Method changeLinkAction. Defines what has to be done when a
* change link is clicked.
*@return string to indicate the next page to display.
*/
    public String changeLinkAction()
    {
        super.changeLinkAction();
        String result = MAIN_PAGE;
        String selectedLink = super.getSelectedLink();

        if (selectedLink != null)
        {
            // Clearing oldLink makes processNewGroupAction fall back to the metadata parent unless
            // newConfigGroupAction runs again.
            oldLink = null;

            if (selectedLink.equals(AUTH_SERVICES_PAGE))
            {
                result = AUTH_SERVICES_PAGE;
                return result;
            }

            if (selectedLink.equals(ENTDIR_PAGE))
            {
                result = ENTDIR_PAGE;
                return result;
            }

            if (selectedLink.equals(MANAGE_IMS_PAGE))
            {
                result = MANAGE_IMS_PAGE;
                return result;
            }

            // The three wizard links return flow ids instead of page names.
            if (selectedLink.equals(ACTIVE_DIRECTORY_FLOW))
            {
                result = ACTIVE_DIRECTORY_FLOW_ID;
                return result;
            }

            if (selectedLink.equals(PROVISION_ADMIN_FLOW))
            {
                result = PROVISION_ADMIN_FLOW_ID;
                return result;
            }

            if (selectedLink.equals(PRODUCT_ACTIVATION_FLOW))
            {
                result = PRODUCT_ACTIVATION_FLOW_ID;
                return result;
            }

            // Any other non-null link is taken as a config group id and opens it in the config
            // panel. A null link leads to the main page.
            configGroup = new ConfigGroup(selectedLink, getLocale());
            result = CONFIG_PANEL_PAGE;
        }
        return result;
    }

/**
* Method updatePanelAction. Defines what has to be done when a
* update button is clicked for the whole panel.
*@return string to indicate the next page to display.
*/
    public String updatePanelAction()
    {
        String result = null;
        // The jump target is cleared first, so it stays empty when no group is loaded.
        // updateJumpId sets it again for the chosen section.
        super.setJumpToId(null);

        ConfigKey key;
        if (configGroup != null)
        {
            String curGroup;
            ConfigGroup theGroup;

            // Get the current group that user selected
            curGroup = updateJumpId();

            // Find the group user selected and return it
            theGroup = findConfigGroup(configGroup, curGroup);
            if (theGroup != null)
            {
                // Get all keys for the group and write them
                ArrayList keys = theGroup.getOtherKeys();
                // Only the chosen group's own keys are written, not its subgroups. A failing key
                // adds one error and the remaining keys are still written.
                for (int i = 0; i < keys.size(); i++)
                {
                    key = (ConfigKey)keys.get(i);
                    if (!key.writeValue())
                    {
                        String msg = errorMessages.getString("configGroupUpdateFailure");
                        String summary = errorMessages.getString("updateFailureSummary");

                        FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                                summary, msg);
                        FacesContext.getCurrentInstance().addMessage(PAGE_ERROR_ID, message);
                    }
                }
                // The panel is returned only when the group was found. Otherwise null keeps the
                // current page.
                result = CONFIG_PANEL_PAGE;
            }
        }
        return result;
    }

/**
* Method updateAppConnectorAction. If error occurs, goes back to the "Enterprise
* Directory Details" page. Defines what has to be done when a
* update button is clicked for the whole enterprise directory detail
* page. It does following:
* --- first saves the connector configuration.
* --- check if the entDir is a Multi-Forest AD connector; if it is,
* then get the Forest list and update the enterprise directory DomainList.
* --- create authentication services for this enterprise directory detail page.
*@return string to go back to "Enterprise Directory Details" page.
*/
    private String updateAppConnectorAction()
    {
        String result = ENTDIR_DETAILS_PAGE;
        // The earlier test result no longer matches the settings being saved. testConnectorAction
        // below sets the flag again only if the test call does not throw.
        entDir.setTested(false);

        boolean returnVal = true;

        // Process the update
        returnVal = processSaveConnectorAction();
        // A failed save stops here, before domain caching, auth service generation or the
        // connection test. The page then shows only the save errors.
        if (!returnVal)
        {
            return result;
        }

        MultiForestAdsiConnector mcon = null;
        if (entDir.isMultiEntDir())
        {
            // Get enterprise directory information
            mcon = new MultiForestAdsiConnector();
            // A failed initialization only adds an error. mcon stays non-null, so the domain list
            // lookups below still run on it.
            try
            {
                // Initialize multi-forest connector
                mcon.initialize(entDir.getEntDir().getId(), null);
            }
            catch(ImsException ie)
            {
                // Unable to initialize connector, report the error
                logger.log(Level.WARNING,
                    "Error updating enterprise  directory '" +
                    entDir.getEntDir().getId() + "'. " +
                    "Cannot initialize connector.", ie);
                addPageError("entDirUpdateFailure", ie);
             }
        }

        if (entDir != null)
        {
            // Update the cached domain type and list of domains associated
            // with this enterprise directory.
            try
            {
                // This only acts on multi-forest directories. For those, mcon must be non-null.
                setEntDirDomainTypeAndList(mcon);
            }
            catch (ImsException e)
            {
                if (!entDir.isNewEntDir())
                {
                    // Unable to update enterprise directory for some reason,
                    // log message and return with error
                    logger.log(Level.WARNING,
                        "Error updating enterprise  directory '"
                        + entDir.getEntDir().getId() + "'.", e);
                    addPageError("entDirUpdateFailure", e);
                }
                else
                {
                    // Could not add directory, log message and return
                    // with error
                    logger.log(Level.WARNING,
                        "Error adding new enterprise directory '"
                        + entDir.getEntDir().getId() + "'.", e);
                    addPageError("entDirAddFailure", e);
                }

                return ENTDIR_DETAILS_PAGE;
            }
        }

        // Non Multi-Forest connector: update AS mapping.
        if (entDir != null && !entDir.isMultiEntDir())
        {
            createAuthServices();
        }

        // Multi-Forest AD connector: if there exists forests added
        if (entDir != null && entDir.isMultiEntDir())
        {
            // check if the forest list has been saved; if it has, then update
            // AS mapping.
            if (forests == null)
            {
                return result;
            }
            // Auth services are generated only once at least one forest exists. An empty list
            // still goes on to the connection test.
            if (forests.size() != 0)
            {
                createAuthServices();
            }
        }

        // Test the connection with the current connector configuration.
        testConnectorAction();

        // Check retrieving the Net BIOS domain names
        if (entDir.isMultiEntDir() && entDir.isAdServer() && mcon != null)
        {
            // Starts as an empty array, so if the lookup throws, the loop below has nothing to
            // check.
            String[] dnsDomains = new String[0];
            try
            {
                // 1 selects the DNS domain type
                dnsDomains = mcon.getDomainList(1);
            }
            catch(ImsException ie)
            {
                addPageError("entDirGetDnsDomainsFailure", ie);
            }

            if (dnsDomains != null)
            {
                // Each DNS domain is converted on its own. A failure adds one page error per
                // domain and the remaining domains are still checked.
                for (int i = 0; i < dnsDomains.length; i++)
                {
                    try
                    {
                        mcon.getNetBiosDomain(dnsDomains[i]);
                    }
                    catch(ImsException ie)
                    {
                        addPageError("entDirDnsToNetBiosConversionFailure", ie);
                    }
                }
            }
        }

        return result;
    }

    /**
    * Updates the pid_enc_pwd_is_ad_pwd_enabled system policy according to
    * the specified sync type.
    *
    * @param syncType sync type for the AD Server
    * @throws ImsException if there is an error updating the global setting.
    */
    private void updateEncPwdAdPwdSyncPolicy(int syncType) throws ImsException
    {
        boolean syncPwd = false;
        // Only sync type 1 turns the policy on ("1"). Every other value, including unknown ones,
        // writes "0".
        if (syncType == 1)
        {
            syncPwd = true;
        }

        String policyValue = null;
        if (syncPwd)
        {
            policyValue = "1";
        }
        else
        {
            policyValue = "0";
        }

        PolicyInstanceManager.setSystemPolicyWithoutAccessControl(
                        "pid_enc_pwd_is_ad_pwd_enabled",
                        policyValue);
    }

    /**
    * Deletes the pid_enc_pwd_is_ad_pwd_enabled system policy
    * for enterprise directory.
    * @throws ImsException if there is an error updating the global setting.
    */
    private void deleteEncPwdAdPwdSyncPolicy()
                        throws ImsException
    {
        PolicyInstanceManager.deleteSystemPolicyWithoutAccessControl(
                        "pid_enc_pwd_is_ad_pwd_enabled");
    }

/**
* Method testConnectorAction. Tests the connector for user specified
* parameters via the test button.
*@return string to go back to "Enterprise Directory Details" page.
*/
    public String testConnectorAction()
    {
        String result = null;

        // If configGroup is not set then just go back to the main page
        if (configGroup == null)
        {
            // Without a loaded group the connector cannot be tested, and entDir is left untouched.
            result = MAIN_PAGE;
            return result;
        }

        // call api "testAppConnection"
        try
        {
            boolean testResult = configGroup.testAppConnection();
            entDir.setTested(true);
            entDir.setTestSuccess(testResult);
        }
        catch(ImsException ie)
        {
            addPageError("problemTestConnector", ie);
            logger.log(Level.WARNING,
                       "Problem in testing connector for", ie);
        }

        // Clears the forest being added, whether the test passed, failed or threw.
        forest = null;
        result = ENTDIR_DETAILS_PAGE;
        return result;
    }

    /**
    * Method updateConnectorHead update the connector panel head page when
    * user makes changes
    *@return string to go back to "Enterprise Directory Details" page.
    */
    public String updateConnectorHead()
    {
        // Any edit to the connector head makes the earlier test result stale.
        entDir.setTested(false);
        return ENTDIR_DETAILS_PAGE;
    }

    /**
    * Sets the domain type and domain list cache for a enterprise directory.
    * This method does not check the value of the entDir.tested flag and will
    * set the domain type and domain list on the enterprise directory
    * regardless of the value of this tested flag.
    *
    * @throws ImsException if there is a problem setting the cache.
    * @param mcon MultiForestAdsiConnector for testing domain type.
    */
    private void setEntDirDomainTypeAndList(MultiForestAdsiConnector mcon)
                                                        throws ImsException
    {
        // Call the following method only when entDir is a Multi-Forest type
        if (entDir.isMultiEntDir())
        {
            // Get the domain type and domain list
            EnterpriseDirectoryGenerator gen = new EnterpriseDirectoryGenerator();

            Configurator config = ConfiguratorManager.getInstance();
            String domainTypeKey =
              "connector.ldap." + entDir.getEntDir().getId()
                + '.' + "domain_type";
            String domainType = config.getConfigKeyValue(domainTypeKey);

            String[] domainList;
            // Domain type is NetBIOS
            if (domainType.equalsIgnoreCase("NetBIOS"))
            {
                domainList = mcon.getDomainList(2);
            }
            else // default to DNS
            {
                domainList = mcon.getDomainList(1);
            }

            // Set the domain type and domain list
            gen.setEntDirDomainTypeAndList(
                "AD", domainType,
                entDir.getEntDir().getId(),
                domainList);
        }
    }

/**
* Method deleteAppConnectorAction. Deletes the connector
*@return string to go back to "Enterprise Directory Details" page.
*/
    public String deleteAppConnectorAction()
    {
        String result = ENTDIR_DETAILS_PAGE;
        if (entDir == null)
        {
            return result;
        }

        // Delete the generated authentication services.
        boolean delResult = deleteAuthSrvForEntDir();
        if (!delResult)
        {
            return result;
        }

        // Delete any subGroups of the configuration group with the same id
        boolean isDeleted =
                 cfg.deleteConfigGroup(entDir.getEntDir().getId(), null);
        // A failed delete of the config group does not stop the forest cleanup. configGroup is
        // then kept so the page still shows the connector.
        if (isDeleted)
        {
            configGroup = null;
        }

        //delete the forest list
        if (entDir.isMultiEntDir())
        {
            if (forests != null)
            {
                // Stops at the first forest that cannot be deleted. The forests key is then kept,
                // and forest and forests keep their current values.
                for (int i = 0; i < forests.size(); i ++)
                {
                    WebConfForest forestConf = (WebConfForest)forests.get(i);
                    delResult = deleteForestConf(forestConf);
                    if (!delResult)
                    {
                        return result;
                    }
                }
            }

            // The forests key is removed only after every listed forest was deleted.
            this.deleteForestList();
        }

        forest = null;
        forests = null;
        return result;
    }

    /**
    * Delete the forestList.
    */
    private void deleteForestList()
    {
        Configurator config = ConfiguratorManager.getInstance();
        String entDirId = entDir.getEntDir().getId();

        // For directory id "ad1" this is "connector.ldap.ad1.forests", the same key that
        // updateEntDirActionHelper reads and the save methods write.
        String forestKey =
              "connector.ldap." + entDirId + '.'
              + "forests";

        config.deleteConfigKey(forestKey);
    }

    /**
    * Delete the auth services generated by the system for an enterprise directory.
    *
    *@return boolean for success or failure
    */
    private boolean deleteAuthSrvForEntDir()
    {
        // With no directory selected there is nothing to delete, and this counts as success.
        if (entDir == null)
        {
            return true;
        }
        String entDirId = entDir.getEntDir().getId();
        try
        {
            AuthServiceBuilder asb = new AuthServiceBuilder();
            // The generated auth services go first, then the directory's entry in the IMS app
            // binding. A failure in either adds a page error and returns false.
            asb.delAuthServicesForEntDir(entDirId);
            AppBindingService.deleteEntryInImsApp(entDirId);
            return true;
        }
        catch (ImsException ie)
        {
            addPageError("problemDeleteGeneratedAuthSrv", ie);
            logger.log(Level.WARNING,
                "Problem in deleting generated auth services for enterprise directory:" + entDirId);
            return false;
        }
    }

    /**
    * Delete the specified configGroup and move to configPanel
    * with the parent of the node deleted.
    *
    *@return next page to display.
    */

    public String deleteGroupAction()
    {
        String result = CONFIG_PANEL_PAGE;

        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map paramMap = externalContext.getRequestParameterMap();

        // Use the current group from parameter
        String curGroup = (String)paramMap.get(CUR_GROUP_PARAM);
        // Request parameters take precedence. Without them, the currently loaded group is deleted,
        // so configGroup must be non-null in that case.
        if (curGroup == null)
        {
            curGroup = configGroup.getId();
        }

        // Delete any subGroups of the configuration group with the same id
        String curGroupKeyName = (String)paramMap.get(CUR_GROUP_KEY_NAME);
        if (curGroupKeyName == null)
        {
            curGroupKeyName = configGroup.getTaskNameValue();
        }
        boolean isDeleted = cfg.deleteConfigGroup(curGroup, curGroupKeyName);
        if (isDeleted)
        {
            // The tree is rebuilt from the selected link so the deleted group no longer shows. The
            // config panel is returned even when the delete failed.
            configGroup = new ConfigGroup(super.getSelectedLink(), getLocale());
        }

        return result;
    }

    /**
    * Given a root configGroup and a target id, returned the matched configGroup.
    *
    *@return the matching config group, or null if none matches.
    */
    private ConfigGroup findConfigGroup(ConfigGroup curGroup, String id)
    {
        ConfigGroup result = null;
        // Depth-first search that checks a group before its subgroups. The first match wins, and
        // remaining siblings are skipped once one is found. A null root or a null id yields null.
        if (curGroup != null)
        {
            if (curGroup.getId().equals(id))
            {
                result = curGroup;
            }
            else
            {
                ArrayList subGroups = curGroup.getSubGroups();
                int i = 0;
                while (i < subGroups.size() && result == null)
                {
                    ConfigGroup curSubGroup =
                                  (ConfigGroup)subGroups.get(i);
                    result = findConfigGroup(curSubGroup, id);
                    i++;
                }
            }
        }
        return result;
    }

/**
* Method updateAuthServiceAction. Defines what has to be done when a
* auth service is clicked and action is called.
*@return string to indicate the next page to display.
*/
    public String updateAuthServiceAction()
    {
        String result = null;
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map paramMap = externalContext.getRequestParameterMap();
        // A missing parameter makes the helper return null, which keeps the current page.
        String selectedId = (String)paramMap.get(AUTH_SERVICE_PARAM);
        result = updateAuthServiceActionHelper(selectedId,null);
        return result;
    }

/**
* Method updateEntDirAction. Defines what has to be done when a
* entDir is clicked and action is called.
*@return string to indicate the next page to display.
*/
    public String updateEntDirAction()
    {
        String result = null;

        // need to clear forests
        forests = new ArrayList();

        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map paramMap = externalContext.getRequestParameterMap();
        String selectedId = (String)paramMap.get(ENTDIR_PARAM);
        result = updateEntDirActionHelper(selectedId, null);
        return result;
    }

    /**
    * Method updateAuthServiceActionHelper. Helper method for
    * updateAuthServiceAction.
    * @param authServiceId id for the auth service
    * @param confGroup Configuration Group
    *@return string to indicate the next page to display.
    */
    private String updateAuthServiceActionHelper(String authServiceId,
                                                 ConfigGroup confGroup)
    {
      String result = null;
      if (authServiceId != null && authServiceId.length() > 0)
      {
         try
         {
            AuthService authServiceObj =
                       authServiceCache.getAuthService(authServiceId);

            authService = new WebConfAuthService(authServiceObj, false);

            result = AUTH_SERVICE_DETAILS_PAGE;
            // The group is loaded only when the auth service has a configured group. Otherwise
            // configGroup keeps its previous value.
            if (authService.isGroupConfigured())
            {
                // A passed-in group is reused, which keeps the group just tested in
                // testOldAppConnectorAction.
                if (confGroup == null)
                {
                    configGroup =
                        new ConfigGroup(authService.getAuthService().getId(), getLocale());
                }
                else
                {
                    configGroup = confGroup;
                }
            }

            super.setSelectedLink(null);
         }
         catch(ImsException e)
         {
            logger.log(Level.WARNING,
               "Error obtaining authenticationservice '" + authServiceId + "'.", e);
            // A lookup failure clears authService and returns null, so callers that use
            // authService afterwards must expect null.
            authService = null;
         }
      }
      return result;
   }

    /**
    * Method updateEntDirActionHelper. Helper method for
    * updateEntDirAction.
    * @param entDirId id for the enterprise directory
    * @param confGroup Configuration Group
    *@return string to indicate the next page to display.
    */
    private String updateEntDirActionHelper(String entDirId,
                                    ConfigGroup confGroup)
    {
        String result = null;
        // Defaults to true so an entDir without a configured group goes to the else branch below
        // only because configGroup is null.
        boolean isMultiEntDir = true;
        // A null or empty id changes nothing and returns null, which keeps the current page.
        if (entDirId != null && entDirId.length() > 0)
        {
            try
            {
                EnterpriseDirectory entDirObj =
                             entDirCache.getEnterpriseDirectory(entDirId);
                entDir = new WebConfEntDir(entDirObj, false);
                result = ENTDIR_DETAILS_PAGE;

                // An existing confGroup is reused so a group that was just tested keeps its state.
                // Otherwise the group is read fresh under the directory id.
                if (entDir.isGroupConfigured())
                {
                    if (confGroup == null)
                    {
                        configGroup =
                            new ConfigGroup(entDir.getEntDir().getId(), getLocale());
                    }
                    else
                    {
                        configGroup = confGroup;
                    }

                    isMultiEntDir = configGroup.isMultiEntDir();
                    entDir.setMultiEntDir(isMultiEntDir);
                    if (configGroup.isAdConnector())
                    {
                        entDir.markAsAdServer();
                    }
                }
                else
                {
                    configGroup = null;
                }

                // check if the entDir is in the edir_list;
                // if so, set check on the checkbox
                boolean isInTheList = AppBindingPolicy.isEntDirInTheList(
                                          entDirObj.getId());
                entDir.setInTheEdirList(isInTheList);

                super.setSelectedLink(null);

                // Each name under "connector.ldap.<id>.forests" becomes one WebConfForest. With
                // names "f1" and "f2" the list holds two forests, each with its own ConfigGroup.
                if (configGroup != null && isMultiEntDir)
                {
                    // if entDir is a multi-forest domain connector
                    // set the forest list
                    String forestKey =
                      "connector.ldap." + entDir.getEntDir().getId()
                            + '.' + "forests";

                    Configurator configurator = ConfiguratorManager.getInstance();
                    String []forestNames = configurator.getConfigKeyValues(forestKey);

                    forests = new ArrayList();
                    for (int i = 0; i < forestNames.length; i ++)
                    {
                         ConfigGroup forestGroup = new ConfigGroup(forestNames[i],
                                                    this.getLocale());
                         WebConfForest forestTmp =
                                        new WebConfForest(forestNames[i],
                                                                     forestGroup,
                                                                     entDir);
                         forests.add(forestTmp);
                    }

                    // configGroupForest is reset to a blank single-forest template, which
                    // addNewForestAction needs for the next forest.
                    configGroupForest =
                        new ConfigGroup("dalvilor.ims.userstoreproxy.multidomain.SingleForestAdsiConnector",
                                              getLocale());
                    forest = null;
                }
                else
                {
                    forests = null;
                    forest = null;
                }
            }
            catch(ImsException e)
            {
                // On failure entDir is cleared and null is returned. configGroup and the forest
                // list may still hold values set before the exception.
                logger.log(Level.WARNING,
                           "Error obtaining enterprisedirectory '" +
                           entDirId + "'.", e);
                entDir = null;
            }
        }
        return result;
    }

/**
* Method newAuthServiceAction. Defines what happens when
* newAuthServiceAction has been selected for adding auth service.
*@return string to display details page.
*/
    public String newAuthServiceAction()
    {
        String result = AUTH_SERVICE_DETAILS_PAGE;
        // New auth services start with the adt_ciuser_cspwd type until the user picks another one.
        authService = new WebConfAuthService(new AuthService(), true);
        // by default the auth service has adtId = adt_ciuser_cspwd; the
        // user can change it on the Authentication Service Details page
        authService.getAuthService().setAdtId("adt_ciuser_cspwd");
        super.setSelectedLink(null);
        return result;
    }

    /**
    * Method newEntDirAction. Defines what happens when
    * newEntDirAction has been selected for adding directory.
    *@return string to display ENTDIR_DETAILS_PAGE page.
    */
    public String newEntDirAction()
    {
        String result = ENTDIR_DETAILS_PAGE;
        try
        {
            // If construction throws, entDir, configGroup and the forest state keep their previous
            // values and the details page still opens.
            entDir = new WebConfEntDir(new EnterpriseDirectory(), true);
            forest = null;
            forests = null;
            // Clears the previous directory's connector so it is not saved under the new
            // directory.
            configGroup = null;
        }
        catch (ImsException ie)
        {
            logger.log(Level.WARNING,
                "Problem getting auth service groups for enterprise directory.");
        }
        super.setSelectedLink(null);
        return result;
    }

    /**
    * Method newAppConnectorAction. Defines what happens when
    * newAppConnectorAction has been selected.
    *@return string to display details page.
    */
    public String newAppConnectorAction()
    {
        String result = null;
        // Without a directory being edited there is nothing to attach a connector to, and null
        // keeps the current page.
        if (entDir == null)
        {
            return null;
        }
        // Obtain the selected connector type
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map paramMap = externalContext.getRequestParameterMap();
        String selectedId = (String)paramMap.get(APP_CONNECTOR_PARAM);

        if (selectedId != null)
        {
            configGroup =
                new ConfigGroup(selectedId, getLocale());
            super.setSelectedLink(null);
            // Adding a Multi-Forest connector
            if (configGroup.isMultiEntDir())
            {
                entDir.setMultiEntDir(true);
                result = ENTDIR_DETAILS_PAGE;
                configGroupForest =
                    new ConfigGroup("dalvilor.ims.userstoreproxy.multidomain.SingleForestAdsiConnector",
                                          getLocale());
            }
            else
            {
                // Adding a Non Multi-Forest entDir connector
                entDir.setMultiEntDir(false);
                result = ENTDIR_DETAILS_PAGE;
           }

           if (configGroup.isAdConnector())
           {
                entDir.markAsAdServer();
           }
        }

        return result;
    }

    /**
    * Method addNewForestAction. Defines what happens when
    * addNewForestAction has been selected (click the button under Forest).
    * It prepares a new forest, for which the user can
    * input the forest name and the required parameters. After user
    * clicks OK, the processAddForestAction method is executed.
    *@return string to display details page.
    */

    public String addNewForestAction()
    {
        // Depends on configGroupForest already holding the single-forest template.
        // newAppConnectorAction, updateEntDirActionHelper and processAddForestAction set it.
        forest = new WebConfForest(configGroupForest, entDir);

        // always go back to entDirDetails page.
        return ENTDIR_DETAILS_PAGE;
    }

/**
* Method newConfigGroupAction. Defines what happens when
* newConfigAction has been selected for defining a new connector.
*@return string to display new group page.
*/

    public String newConfigGroupAction()
    {
        String result = null;

        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map paramMap = externalContext.getRequestParameterMap();
        String selectedId = (String)paramMap.get(NEW_GROUP_ID_PARAM);
        if (selectedId  != null)
        {
            // Remembers the link in use so processNewGroupAction can return to it after the group
            // is created.
            oldLink = super.getSelectedLink();
            configGroup = new ConfigGroup(selectedId, getLocale());

            super.setSelectedLink(null);
            result = NEW_GROUP_PAGE;
        }

        return result;
    }

    /**
    * Method processNewAppConnectorAction. Shows details for a new
    * application connector and goes to the "Enterprise
    * Directory Details" page.
    *@return next page to display.
    */
    public String processNewAppConnectorAction()
    {
        String result = null;

        // Requires configGroup and entDir to be set by an earlier action on the page.
        if (configGroup.isMultiEntDir())
        {
             entDir.setMultiEntDir(true);
        }
        else
        {
            entDir.setMultiEntDir(false);
        }

        if (configGroup.isAdConnector())
        {
             entDir.markAsAdServer();
        }

        result = ENTDIR_DETAILS_PAGE;

        return result;
    }

    /**
    * Processes a save for a connector. A connector is a special type of config group
    * The LDAP forest for a connector is saved separately.
    *
    * @return result code indicating success or failure.
    */
    private boolean processSaveConnectorAction()
    {
        String entDirId = entDir.getEntDir().getId();
        // Whether a group already exists under the directory id decides between updating the keys
        // in place and creating the connector.
        boolean alreadyExists = cfg.isGroupConfigured(entDirId);
        boolean result = false;
        if (alreadyExists)
        {
            result = updateConnector();
        }
        else
        {
            result = saveConnector();
        }

        // If the connector is for AD Directory server
        // then reinitialize the AD enterprise directory.
        if (entDir.isAdServer())
        {
            try
            {
                AdConnectorController.reinitAdEntDir(
                    entDir.getEntDir().getId());
            }
            catch (ImsException e)
            {
                logger.log(Level.WARNING,
                    "Unable to reinitialize connector for "
                    + entDir.getEntDir().getId()
                    + ", Error code: "
                    + ResultCode.getErrorString(e.getErrorCode()), e);
            }
        }

        return result;
    }

    /**
    * Updates the config keys for an existing connector.
    *
    * @return result code indicating success or failure.
    */
    private boolean updateConnector()
    {
        boolean result = true;
        String entDirId = entDir.getEntDir().getId();
        ArrayList allOldKeys = null;
        // With no connector group loaded there is nothing to write, and the missing group counts
        // as success.
        if (configGroup == null)
        {
            return result;
        }

        String groupName = configGroup.getId();
        String additionalData = configGroup.getTaskAdditionalDataValue();
        allOldKeys = configGroup.getOtherKeys();

        // Write all top level config keys
        for (int i=0; i < allOldKeys.size(); i++)
        {
            // Stops at the first key that fails to write. Keys before it are already saved, and
            // the forests are not touched.
            ConfigKey oldKey = (ConfigKey)allOldKeys.get(i);
            boolean returnVal = oldKey.writeValue();
            if (!returnVal)
            {
                addPageError("problemSettingConfigKey", null);
                logger.log(Level.WARNING,
                    "Problem in setting configure key:" + oldKey.getName());
                return false;
            }
        }

        // save the forest list; a new directory saved without forests has none
        if (entDir.isMultiEntDir() && forests != null)
        {
            // forestNames is indexed like forests. The whole array is written to the forests key
            // only after every forest has been deleted, saved or updated. An early return leaves
            // the stored forest list as it was.
            String[] forestNames = new String[forests.size()];

            // save the connector information
            for (int i=0; i < forests.size(); i++)
            {
                WebConfForest forestConf =
                        (WebConfForest) forests.get(i);

                // Delete the forest configurations
                if (forestConf.isDeleted())
                {
                      // The deleted forest's auth services and config group are removed here. Its
                      // slot in forestNames is never filled.
                      result = this.deleteForestConf(forestConf);
                      if (!result)
                      {
                          return result;
                      }
                 }
                 else
                 {
                      String forestGroupIdName = forestConf.getForestName();
                      forestNames[i] = forestGroupIdName;

                      // A newly added forest is saved as new
                      if (forestConf.isNewForest())
                      {
                          ConfigGroup newForest =
                                  this.saveOneForest(forestConf);

                          forestConf.setConfigGroupForest(newForest);
                      }
                      else
                      {
                          // Updating one old forest
                          result = updateOneForest(forestConf);
                          if (!result)
                          {
                              return result;
                          }
                      }
                 }
              }

              String forestKey =
                "connector.ldap." + entDirId + '.'
                + "forests";

              Configurator configurator = ConfiguratorManager.getInstance();
              configurator.setConfigKeyValues(forestKey, forestNames);
          }

          return result;
    }

    /**
    * Delete a forest designation.
    *@param forestConf forest configuration
    *@return success or failure.
    */
    private boolean deleteForestConf(WebConfForest forestConf)
    {
        String forestId = forestConf.getForestName();
        // Auth services for the forest go before its config group. The deleted flag is set only
        // when both removals succeed.
        boolean result= deleteAuthServicesForForest(forestConf);
        if(!result)
        {
            return result;
        }

        boolean isDeleted =
           cfg.deleteConfigGroup(forestId, null);
        // The auth services are already gone at this point, but the forest is not marked deleted.
        if (!isDeleted)
        {
            addPageError("problemDeleteForestConfiguration", null);
            logger.log(Level.WARNING, "Problem in deleting configuration");
            return false;
        }

        forestConf.setDeleted(true);
        return true;
    }

    /**
    * Deletes the authentication services for a forest of an Active Directory
    * server.
    *
    * @param forestConf WebConfForest object for the forest to delete.
    * @return success or failure.
    */
    private boolean deleteAuthServicesForForest(WebConfForest forestConf)
    {
        try
        {
            AuthServiceBuilder asb =  new AuthServiceBuilder();
            asb.delAuthServicesForForest(entDir.getEntDir().getId(),
                forestConf.getForestName());
            return true;
        }
        catch(ImsException ie)
        {
            addPageError("problemDeleteAuthSrvForForest", ie);
            logger.log(Level.WARNING,
               "Problem deleting forest configure key forforest:" +
               forestConf.getForestName());
            return false;
        }
    }

    /**
    * Updates one forest.
    * @param forestConf forest configuration
    * @return result true or false
    */
    private boolean updateOneForest(WebConfForest forestConf)
    {
        ArrayList allNewForestKeys = null;
        ArrayList allForestKeys = null;
        ConfigGroup forestConfigGroup = forestConf.getConfigGroupForest();

        // saving the forest
        allForestKeys = forestConfigGroup.getOtherKeys();

        // Write all keys for the forest
        for (int j = 0; j < allForestKeys.size(); j++)
        {
            ConfigKey oldKey = (ConfigKey)allForestKeys.get(j);
            boolean result = oldKey.writeValue();

            if (!result)
            {
                addPageError("problemSettingConfigKey", null);
                logger.log(Level.WARNING,
                    "Problem in setting configure key:" + oldKey.getName());
                return false;
            }
        }

        return true;
    }

    /**
    * Saves a new connector. A connector is a special type of config group
    * The LDAP forest for a connector is saved separately.
    *
    * @return result code indicating success or failure.
    */
    private boolean saveConnector()
    {
        boolean result;
        // connector head
        result = saveHeadConnector();
        // Forests and the edir_list entry are saved only after the connector head was added and
        // written.
        if (!result)
        {
            return result;
        }

        // save forest
        if (entDir.isMultiEntDir())
        {
            // saveForests always reports success, so result stays true here.
            result = saveForests();
        }

        // If the enterprise directory is in the edir_list, save the entDir
        // into the edir_list.
        boolean isInList = entDir.isInTheEdirList();
        // A failure to add the directory to the edir_list turns the whole save into a failure,
        // even though the head and forests are already saved.
        if (isInList)
        {
            try
            {
                EnterpriseDirectoryListGenerator.replaceEdir(entDir.getEntDir().getId());
            }
            catch (ImsException ie)
            {
                addPageError("cannotAddEntDirInList", ie);
                logger.log(Level.WARNING,
                           "Attempting to add enterprise directory " +
                           " in the edir_list." + ie.getErrorCode() + ie.getMessage());
                return false;
            }
        }
        return result;
    }

    /**
    * Saving the connector head.
    *
    * @return result code indicating success or failure.
    */
    private boolean saveHeadConnector()
    {
        boolean returnVal;
        String entDirId = entDir.getEntDir().getId();

        // A directory without a chosen connector type cannot be saved. This returns false without
        // adding a page error.
        if (configGroup == null)
        {
            return false;
        }

        String groupName = configGroup.getId();
        String additionalData = configGroup.getTaskAdditionalDataValue();
        ArrayList allOldKeys = configGroup.getOtherKeys();

        // Make a new group
        boolean successAddMetaDataGroup =
            cfg.addConfigGroup(groupName, entDirId, null, additionalData);
        if (!successAddMetaDataGroup)
        {
            addPageError("connectorAddAlreadyExists", null);
            logger.log(Level.WARNING,
                "Problem adding group into configuration:" + entDirId);
            return false;
        }

        // Make a copy of it
        ConfigGroup newGroup = new ConfigGroup(entDirId, getLocale());
        ArrayList allNewKeys = newGroup.getOtherKeys();

        // Copy over all top level config keys
        for (int i=0; i < allOldKeys.size(); i++)
        {
            ConfigKey oldKey = (ConfigKey)allOldKeys.get(i);
            // Template keys and the new group's keys are paired by index, so both lists must hold
            // the same keys in the same order. A shorter new list throws IndexOutOfBoundsException
            // partway through, leaving the group added but only partly written.
            ConfigKey newKey = (ConfigKey)allNewKeys.get(i);
            newKey.setValue(oldKey.getValue());
            returnVal = newKey.writeValue();

            if (!returnVal)
            {
                addPageError("problemSettingConfigKey", null);
                logger.log(Level.WARNING,
                    "Problem in setting configure key:" + oldKey.getName());

                return false;
            }
        }

        // Replaces the template with the group read back under the directory id. Later edits on
        // the page then update the saved connector, and processSaveConnectorAction takes the
        // update path next time.
        configGroup = new ConfigGroup(entDirId, getLocale());

        return true;
    }

    /**
    * Saving the forest.
    *@param forestConf WebConfForest
    *@return ConfigGroup of the saved forest
    */
    private ConfigGroup saveOneForest(WebConfForest forestConf)
    {
        if (!entDir.isMultiEntDir() )
        {
            return null;
        }

        // The new flag is cleared before the group is added. Even when adding fails below, the
        // forest is treated as existing on the next save and goes through updateOneForest instead.
        forestConf.setNewForest(false);
        String entDirId = entDir.getEntDir().getId();

        String forestGroupIdName = forestConf.getForestName();
        ConfigGroup forestConfigGroup =
                            forestConf.getConfigGroupForest();
        String groupName = forestConfigGroup.getId();

        ArrayList allForestKeys = forestConfigGroup.getOtherKeys();
        String additionalData = forestConfigGroup.getTaskAdditionalDataValue();

        // The forest group is registered with the directory id as its parent, which ties it to
        // this connector. A failure is only reported, and the key copy below still runs.
        boolean successAddMetaDataGroup =
                       cfg.addConfigGroup(groupName, forestGroupIdName, entDirId, additionalData);
        if (!successAddMetaDataGroup)
        {
            addPageError("cannotAddEntDirInList", null);
            logger.log(Level.WARNING,
                       "Problem in adding forest:" + forestGroupIdName);
        }

        // Make a copy of it
        ConfigGroup newGroup = new ConfigGroup(forestGroupIdName,
                                this.getLocale());

        ArrayList allNewForestKeys = newGroup.getOtherKeys();

        // Copy over all keys for the forest
        for (int j = 0; j < allForestKeys.size(); j ++)
        {
            ConfigKey oldKey = (ConfigKey)allForestKeys.get(j);
            ConfigKey newKey = (ConfigKey)allNewForestKeys.get(j);
            // Keys are paired by index with the forest template, as in saveHeadConnector. The
            // write results are ignored, so a failed key is not reported for a new forest.
            newKey.setValue(oldKey.getValue());
            newKey.writeValue();
        }

        ConfigGroup newForest = new ConfigGroup(forestGroupIdName, getLocale());


        return newForest;
    }

    /**
    * Saving the forests of a multi-domain AD connector.
    *@return success or failure
    */
    private boolean saveForests()
    {
        // Non-multi-forest directories and an empty forest state count as success.
        if (!entDir.isMultiEntDir())
        {
            return true;
        }
        if (forests == null)
        {
            return true;
        }

        String entDirId = entDir.getEntDir().getId();

        // The saved forests are collected in a temporary list which then
        // replaces the current forest list.
        ArrayList newForests = new ArrayList();
        String[] forestNames = new String[forests.size()];

        // save the connector information
       for (int i=0; i < forests.size(); i ++)
       {
            WebConfForest forestConf = (WebConfForest) forests.get(i);
            // Skip deleted forests
            if (!forestConf.isDeleted())
            {
                 String forestGroupIdName = forestConf.getForestName();
                 forestNames[i] = forestGroupIdName;
                 ConfigGroup newForest =
                            this.saveOneForest(forestConf);
                 // put the saved forest into the temp forest list
                 WebConfForest newOne = new WebConfForest(forestGroupIdName,
                                                           newForest, entDir);
                 newForests.add(newOne);
            }
        }

        // keep the editing state in this panel
        forests = newForests;
        configGroupForest =
            new ConfigGroup("dalvilor.ims.userstoreproxy.multidomain.SingleForestAdsiConnector",
                                  getLocale());

        String forestKey =
             "connector.ldap." + entDirId + '.'
                  + "forests";
        Configurator configurator = ConfiguratorManager.getInstance();
        // The forests key is written from forestNames after all forests were saved.
        configurator.setConfigKeyValues(forestKey, forestNames);

        return true;
    }

    /**
    * getForest()  The
    * forest specified by the user.
    *@return value for the <code>forest</code> .
    */
    public WebConfForest getForest()
    {
        return forest;
    }

    /**
    * Sets value for the <code>forest</code>     attribute.
    *@param forestIn forest
    */
    public void setForest(WebConfForest forestIn)
    {
        forest = forestIn;
    }

    /**
    * Method processAddForestAction. Defines what happens when
    * OK button is clicked in the Add Forest page. Adds
    * the forest into the forestList.
    *@return string to EntDirDetails page
    */
    public String processAddForestAction()
    {
        String result = ENTDIR_DETAILS_PAGE;

        // The first forest added to a new directory creates the list.
        if (forests == null)
        {
            forests = new ArrayList();
        }
         // forest must have been prepared by addNewForestAction. The new flag makes
         // updateConnector add it with saveOneForest instead of updating its keys.
         forest.setNewForest(true);
         forests.add(forest);

        // let the forest always empty for the addforest panel
        // to display..
        configGroupForest =
             new ConfigGroup("dalvilor.ims.userstoreproxy.multidomain.SingleForestAdsiConnector",
                                  getLocale());
        forest = null;

        return result;
    }

    /**
    * create authentication services.
    */
    private void createAuthServices()
    {
        EnterpriseDirectory entDirObj = entDir.getEntDir();
        String entDirId = entDirObj.getId();
        ArrayList authSrvGroup = entDirObj.getLinkedAuthSrvGroups();
        ArrayList map = entDirObj.getExistedAuthServices();

        try
        {
            // A failure is reported on the page but not passed up. updateAppConnectorAction goes
            // on to the connection test afterwards.
            AuthServiceBuilder asb =  new AuthServiceBuilder();
            asb.processCreatingAuthServices(map,
                                            entDirId,
                                            authSrvGroup);
        }
        catch (ImsException ie)
        {
            ie.printStackTrace();
            logger.log(Level.WARNING,
                       "Error updating enterprise directory '"
                       + entDir.getEntDir().getId() +
                       "'. The configuration may be wrong.", ie);
            addPageError("problemCreateAuthSrv", ie);
        }
    }

    /**
    * Method processRemoveForestAction. Removes the forest with the
    * currently set forest name from the forestList.
    *@return string to newAdsiConnector page
    */
    public String processRemoveForestAction()
    {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map paramMap = externalContext.getRequestParameterMap();
        String selectedId = (String)paramMap.get(FORESTNAME_PARAM);

        // The forest name set on the bean is used as the selection
        selectedId = forestName;
        ArrayList tmpList = new ArrayList();
        // Every forest whose name matches, ignoring case, is dropped. Only the in-memory list
        // changes, and configuration is written when the connector is next saved. forests must be
        // non-null.
        for (int i = 0; i < forests.size(); i ++)
        {
             WebConfForest forestTmp = (WebConfForest)forests.get(i);
             String forestNameTmp = forestTmp.getForestName();
             if (!forestNameTmp.equalsIgnoreCase(selectedId))
             {
                  tmpList.add(forestTmp);
             }
        }
        forests = tmpList;

        String result = NEW_ADSI_CONN_PAGE;

        return result;
    }

    /**
    * Method processNewGroupAction. Shows details for a new
    * configuration group.
    *@return next page to display.
    */
    public String processNewGroupAction()
    {
        String result = null;
        // The task name entered by the user becomes the new group's id. The template's id becomes
        // its type.
        String groupIdName = configGroup.getTaskNameValue();
        String groupName = configGroup.getId();
        String additionalData = configGroup.getTaskAdditionalDataValue();

        // An id that is already configured is rejected with a page error, and null keeps the
        // current page.
        boolean alreadyExists = cfg.isGroupConfigured(groupIdName);
        if (!alreadyExists)
        {
            ArrayList allKeys = configGroup.getOtherKeys();
            boolean successAddMetaDataGroup =
                cfg.addConfigGroup(groupName, groupIdName, null, additionalData);
            if (successAddMetaDataGroup)
            {
                // Make a copy of it
                ConfigGroup newGroup =
                    new ConfigGroup(groupIdName, getLocale());
                ArrayList allNewKeys = newGroup.getOtherKeys();

                // Copy over all top level config keys
                for (int i=0; i < allKeys.size(); i++)
                {
                    ConfigKey oldKey = (ConfigKey)allKeys.get(i);
                    // The template's keys and the new group's keys are paired by index and must
                    // line up one to one. The write results are ignored, so a key that fails to
                    // write still leads to the config panel.
                    ConfigKey newKey = (ConfigKey)allNewKeys.get(i);
                    newKey.setValue(oldKey.getValue());
                    newKey.writeValue();
                }

                // Go back to the parent config group panel
                String nextLink = oldLink;
                if (nextLink == null)
                {
                    nextLink = cfg.getConfigGroupParentName(configGroup.getId());
                }
                if (nextLink != null)
                {
                    // set change link, since changeLinkAction() won't be called
                    super.setSelectedLink(nextLink);
                    // set the jump to id so the page jumps to the section
                    // user clicked on base on the parent
                    super.setJumpToId(nextLink);

                    configGroup = new ConfigGroup(nextLink, getLocale());
                }

                result = CONFIG_PANEL_PAGE;
            }
        }
        else
        {
            addPageError("groupAddAlreadyExists", null);
            logger.log(Level.WARNING,
                    "Attempting to add an application connector for an authentication with an existing connector.");
        }

        return result;
    }

// Methods for page new application connector after test

/**
* Method testNewAppConnectorAction. Defines what happens when
* testNewConfigAction has been selected for
* testing a new configuration.
*@return string to display the page after the test.
*/
    public String testNewAppConnectorAction()
    {
        String result = null;

        // Without a loaded group there is nothing to test, and the main page opens.
        if (configGroup == null)
        {
            result = MAIN_PAGE;
        }
        else
        {
            // call api "testAppConnection"
            try
            {
                boolean testResult = configGroup.testAppConnection();
                // Without an auth service loaded in this session there is no flag to set. If the
                // test throws, its tested flag keeps its previous value.
                if (authService != null)
                {
                    authService.setTested(testResult);
                }
            }
            catch(ImsException ie)
            {
                addPageError("problemTestConnector", ie);
                logger.log(Level.WARNING,
                           "Problem in testing connector for", ie);
            }

            // Go to the configuration result panel page
            result = NEW_APP_AFTER_TEST_PAGE;
        }

        return result;
    }

/**
* Method testOldAppConnectorAction. Defines what happens when
* the test old application connector button is clicked.
*@return string to display the page after the test.
*/
    public String testOldAppConnectorAction()
    {
        String result = null;
        if (configGroup == null)
        {
            result = MAIN_PAGE;
        }
        else
        {
            // If the root config group is not testable, for instance the LDAP
            // connector section then use the currently selected section.
            ConfigGroup testConfigGroup = configGroup;
            // A root group that cannot be tested, such as the LDAP connector section, is swapped
            // for the section named in the request. Without that parameter, or when it names no
            // group, the root is tested anyway.
            if (!testConfigGroup.isTestable())
            {
                FacesContext facesContext = FacesContext.getCurrentInstance();
                ExternalContext externalContext = facesContext.getExternalContext();
                Map paramMap = externalContext.getRequestParameterMap();
                String curGroup = (String)paramMap.get(CUR_GROUP_PARAM);
                if (curGroup != null && findConfigGroup(configGroup, curGroup) != null)
                {
                    testConfigGroup = findConfigGroup(configGroup, curGroup);
                }
            }

            // call api "testAppConnection"
            try
            {
                boolean testResult = testConfigGroup.testAppConnection();
                // The auth service is reloaded under the tested group's id, and the tested group
                // becomes configGroup so its state is kept on the result page. A group that is no
                // auth service, such as a directory's connector, leaves authService null.
                updateAuthServiceActionHelper(testConfigGroup.getId(),
                                              testConfigGroup);
                if (authService != null)
                {
                    authService.setTested(testResult);
                }
            }
            catch(ImsException ie)
            {
                addPageError("problemTestConnector", ie);
                logger.log(Level.WARNING,
                           "Problem in testing connector for", ie);
            }

            result = OLD_APP_AFTER_TEST_PAGE;
        }

        return result;
    }

/**
* Method processAuthServiceUpdate. Defines what has to be done when a
* Auth Service Details page updated via the OK button. It saves the
* auth service; on failure an error is added to the page.
*@return AuthServiceDetails page on success, otherwise null
*/
    public String processAuthServiceUpdate()
    {
        String result = null;

        // Create generator object and save the auth service
        if (authService != null)
        {
            try
            {
                AuthService authServiceObj = authService.getAuthService();
                AuthServiceGenerator gen = new AuthServiceGenerator();
                gen.setId(authServiceObj.getId());
                gen.setDisplayName(authServiceObj.getDisplayName());
                gen.setDescription(authServiceObj.getDescription());
                gen.setAdtId(authServiceObj.getAdtId());
                gen.setDomain(authServiceObj.getDomain());
                gen.addMoniker("mt_capture",
                               authService.getCaptureMonikers());
                gen.addMoniker("mt_injection",
                               authService.getInjectionMonikers());

                // Save data
                if (!authService.isNewAuthService())
                {
                    // save it as a updated service
                    gen.updateServiceInImsDb();
                }
                else
                {
                    // save it as a new service
                    gen.createNewServiceInImsDb();
                }

                // update the group mapping too
                result = AUTH_SERVICE_DETAILS_PAGE;
                authService.writeGroups();
                authService.setNewAuthService(false);
            }
            catch (ImsException e)
            {
                // if error updating the object, return to panel with error
                if (!authService.isNewAuthService())
                {
                    logger.log(Level.WARNING,
                        "Error updating authentication service '"
                        + authService.getAuthService().getId() + "'.", e);
                    addPageError("authServiceUpdateFailure", e);
                }
                else
                {
                    // could not create new auth service. return with error
                    logger.log(Level.WARNING,
                        "Error adding new authentication service '"
                        + authService.getAuthService().getId() + "'.", e);
                    addPageError("authServiceAddFailure", e);
                }
            }
        }

        return result;
    }

    /**
    * Method processEntDirUpdate. Defines what has to be done when a
    * Entdir Details page updated via the OK button. It saves the
    * enterprise directory and then its connector.
    *@return EntDirDetails page
    */
    public String processEntDirUpdate()
    {
        String result = ENTDIR_DETAILS_PAGE;

        // An AD server needs a server or domain name for every forest; a directory without a
        // forest list passes. The error code passed is used only for the message text.
        if (entDir.isAdServer() && ! this.hasValidAdServerNameInput())
        {
            addPageError("serverOrDomainNameEmpty",
                new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                "Missing input."));
            return result;
        }

        String entDirId = null;
        EnterpriseDirectory tmp = null;
        try
        {
            entDirId = entDir.getEntDir().getId();
            tmp = entDirCache.getEnterpriseDirectory(entDirId);

            // delete the mapping between the corresponding application and the
            // existed authentication service for this enterprise directory
            ArrayList authSrvs = tmp.getExistedAuthServices();
            AuthServiceBuilder.deleteEntDirAppMapForExsitedAuthSrvs(
                entDirId, authSrvs);
        }
        catch (ImsException ie)
        {
            // 1392542294: the directory is not in the cache yet
            if (ie.getErrorCode() != ResultCode.UNKNOWN_ENTDIR)
            {
                // Unable to create or update enterprise directory,
                // log message and return with error
                logger.log(Level.WARNING,
                    "Error update enterprise directory '"
                    + entDir.getEntDir().getId() + "'.", ie);
                addPageError("entDirUpdateFailure", ie);
                return result;
            }
        }

        EnterpriseDirectoryGenerator gen = null;
        // Create generator object and save the enterprise directory
        try
        {
            EnterpriseDirectory entDirObj = entDir.getEntDir();
            gen = new EnterpriseDirectoryGenerator();
            gen.setId(entDirObj.getId());
            gen.setDisplayName(entDirObj.getDisplayName());
            gen.setDescription(entDirObj.getDescription());
            String synTypeStr = entDirObj.getSyncTypeStr();
            ArrayList existedAuthSrv = entDirObj.getExistedAuthServices();
            ArrayList linkedGroups = entDirObj.getLinkedAuthSrvGroups();
            gen.setExistedAuthServices(existedAuthSrv);
            gen.setLinkedAuthSrvGroups(linkedGroups);
            gen.setType("Simple");

            int syncType;
            try
            {
                syncType = EnterpriseDirectory.getSyncType(synTypeStr);
            }
            catch (ImsException ie)
            {
                // default sync type
                syncType = 3;
            }
            // Set the sync type field on the generator
            gen.setSyncType(syncType);

            // For an Active Directory server, link the domain authenticator
            // group to both the generator and the entDir object.
            if (entDir.isAdServer())
            {
                // For AD servers the linked groups chosen on the page are replaced by
                // "DomainAuthenticatorGroup" alone, on both the generator and the edited object.
                ArrayList domainAuthGroups = new ArrayList();
                domainAuthGroups.add("DomainAuthenticatorGroup");

                gen.setLinkedAuthSrvGroups(domainAuthGroups);
                entDir.getEntDir().setLinkedAuthSrvGroups(domainAuthGroups);
            }
            if (entDir.isNewEntDir())
            {
                // create the new enterprise directory
                gen.createNewEntDirInImsDb();
            }
            else
            {
                // update the enterprise directory
                gen.updateEntDirInImsDb();
            }

            // add the entDir into the edir_list, if the checkbox is checked
            if (entDir.isInTheEdirList() )
            {
                entDir.addIntoEntDirList(entDirObj.getId());
            }
            else // remove it from the edir_list.
            {
                entDir.deleteFromEntDirList(entDirObj.getId());
            }

            // Now that the object has been saved, it is no longer new
            if (entDir != null)
            {
                entDir.setNewEntDir(false);
            }
        }
        catch (ImsException e)
        {
            if (!entDir.isNewEntDir())
            {
                // Unable to create or update enterprise directory,
                // log message and return with error
                logger.log(Level.WARNING,
                    "Error updating enterprise  directory '"
                    + entDir.getEntDir().getId() + "'.", e);
                addPageError("entDirUpdateFailure", e);
            }
            else
            {
                // Could not add directory, log message and return with error
                logger.log(Level.WARNING,
                    "Error adding new enterprise directory '"
                    + entDir.getEntDir().getId() + "'.", e);
                addPageError("entDirAddFailure", e);
            }
        }

        // Save the connector as well
        this.updateAppConnectorAction();

        return result;
    }

    /**
     * Checks if every forest has a valid AD server name or domain name,
     * depending on whether the server name is to be used.
     * @return true if name is valid, otherwise false.
     */
    private boolean hasValidAdServerNameInput()
    {
         // An empty or missing forest list passes. Only the basic keys are checked, and a later
         // key with a matching suffix overwrites an earlier one.
         for(int i=0; forests != null && i < forests.size(); i++)
         {
             WebConfForest aForest = (WebConfForest) forests.get(i);
             ConfigGroup tempCfgGrp = aForest.getConfigGroupForest();
             ArrayList tempCfgKeys = tempCfgGrp.getBasicKeys();
             String serverName = null;
             String useServerName = null;
             String domainName = null;

             for(int j=0; j < tempCfgKeys.size(); j++)
             {
                 ConfigKey configKey = (ConfigKey) tempCfgKeys.get(j);
                 // Keys are told apart by id suffix and checked in this order. An id ending in
                 // "server" is never taken as the domain key.
                 if (configKey.getId().endsWith("server"))
                 {
                     serverName = (String)configKey.getValue();
                 }
                 else
                 if (configKey.getId().endsWith("useServerName"))
                 {
                     useServerName = (String) configKey.getValue();
                 }
                 else
                 if (configKey.getId().endsWith("domain"))
                 {
                     domainName = (String) configKey.getValue();
                 }
             }

             // "yes", in any case, means the server name must be filled. Any other value,
             // including a missing key, requires the domain name.
             if ("yes".equalsIgnoreCase(useServerName))
             {
                 if (serverName == null || serverName.length() == 0)
                 {
                     return false;
                 }
             }
             else if(domainName == null || domainName.length() == 0)
             {
                 return false;
             }
         }

         return true;
    }

    /**
     * Adds an error to the JSF managed bean to be presented to the user.
     * The second 'ie' parameter is optional and will add the error code and
     * error message to the error message if it is an ImsException.
     *
     * @param msgId message id for lookup in the errorMessages bundle.
     * @param ie ImsException
     */
    public static void addPageError(String msgId, ImsException ie)
    {
        // Get the overall error message
        String msg = errorMessages.getString(msgId);

        // If parameter is not null then append the error code and message to
        // the overall message.
        if (ie != null)
        {
            msg = msg + " Error code:"
                   + ResultCode.getErrorString(ie.getErrorCode())
                   + ". Error message:" + ie.getMessage();
        }

        // Add the overall error message to the managed bean and return
        FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                "Error", msg);
        // All errors are attached to the "page" component id, so they show wherever that id
        // displays messages.
        FacesContext.getCurrentInstance().addMessage(PAGE_ERROR_ID, message);
    }

    /**
     * Adds an error to the JSF managed bean to be presented to the user.
     *
     * @param msgId message id for lookup in the errorMessages bundle.
     * @param resultCode error code to append to the message.
     */
    public static void addPageError(String msgId, int resultCode)
    {
        // Get the overall error message
        String msg = errorMessages.getString(msgId);

        // Append the error code to the overall message.
        msg = msg + " Error code:" + ResultCode.getErrorString(resultCode)
                   + '.';

        // Add the overall error message to the managed bean and return
        FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                               "Error", msg);
        // Same "page" target as the ImsException overload. Only the formatted code is appended
        // here.
        FacesContext.getCurrentInstance().addMessage(PAGE_ERROR_ID, message);
    }


    /**
     * Updates the JumpID value to the section the user clicked on.
     *
     * @return current group.
     */
    public String updateJumpId()
    {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map paramMap = externalContext.getRequestParameterMap();
        String curGroup = (String)paramMap.get(CUR_GROUP_PARAM);
        // Without the request parameter the loaded group is used, so configGroup must be non-null.
        if (curGroup == null)
        {
            curGroup = configGroup.getId();
        }
        // Set the id to jump to
        super.setJumpToId(curGroup);

        return curGroup;
    }


// GET and SET methods

    /**
    * getChildGroups()  This is the
    * child groups of the current group.
    *@return value for the <code>childgroups</code> .
    */
    public ArrayList getChildGroups()
    {
        return childGroups;
    }

    /**
    * Sets value for the <code>childGroups</code>     attribute.
    *@param childGroupsParam
    */
    public void setChildGroups(ArrayList childGroupsParam)
    {
        this.childGroups = childGroupsParam;
    }
    /**
    * getConfigKeys()  This is the
    * configuration keys of the current group.
    *@return value for the <code>configkeys</code> .
    */
    public ArrayList getConfigKeys()
    {
        return configKeys;
    }

    /**
    * Sets value for the <code>configKeys</code>     attribute.
    *@param configKeysParam
    */
    public void setConfigKeys(ArrayList configKeysParam)
    {
        this.configKeys = configKeysParam;
    }

    /**
    * getForests()  The
    * list of forests.
    *@return value for the <code>forests</code> .
    */
    public ArrayList getForests()
    {
        return forests;
    }

    /**
    * Sets value for the <code>forests</code>     attribute.
    *@param forestsIn forests
    */
    public void setForests(ArrayList forestsIn)
    {
        forests = forestsIn;
    }


    /**
    * getConfigGroup(). The config group
    * that contains all configkeys and current selected child group
    *@return value for the <code>configGroup</code> .
    */
    public ConfigGroup getConfigGroup()
    {
        return configGroup;
    }

    /**
    * getConfigGroupForest(). The config group
    * for the forest
    *@return value for the <code>configGroupForest</code> .
    */
    public ConfigGroup getConfigGroupForest()
    {
        return configGroupForest;
    }

    /**
    * Sets value for the <code>configGroupForest</code>     attribute.
    *@param configGroupForestIn
    */
    public void setConfigGroupForest(ConfigGroup configGroupForestIn)
    {
        configGroupForest = configGroupForestIn;
    }


    /**
    * Sets value for the <code>configGroup</code>     attribute.
    *@param configGroupParam
    */
    public void setConfigGroup(ConfigGroup configGroupParam)
    {
        this.configGroup = configGroupParam;
    }


    /**
 * Return the value for the <code>authService</code> .
 *@return WebConfAuthService
 */
    public WebConfAuthService getAuthService()
    {
        return authService;
    }

    /**
     * Return the value for the <code>entDir</code> .
     *@return WebConfEntDir
     */
    public WebConfEntDir getEntDir()
    {
        return entDir;
    }


    /**
 * Sets value for
 * <code>authService</code> attribute.
 *@param authServiceParam
 */
    public void setAuthService(WebConfAuthService authServiceParam)
    {
        this.authService = authServiceParam;
    }

    /**
     * getForestName().   The current selected forest name.
    *@return String forestName.
    */
    public String getForestName()
    {
        return forestName;
    }

    /**
     * Sets value for
     * <code>forestName</code> attribute.
     *@param foresName name of the forest.
     */
    public void setForesName(String foresName)
    {
        this.forestName = foresName;
    }


     /**
     * getNewGetMethod.
     *@param gatewayUrl
     *@param data
     *@return GetMethod.
     */
     private GetMethod getNewGetMethod(String gatewayUrl, NameValuePair[] data)
     {
          GetMethod authpost = new GetMethod(gatewayUrl);
          authpost.setQueryString(data);
          // "compatibility" selects the broad-compatibility cookie policy of Commons HttpClient.
          authpost.getParams().setCookiePolicy("compatibility");
          return authpost;
     }

    /**
    * Post a command to the manager.
    *@param command "start", "stop" or "reload"
    *@return String
    * @throws ImsException on error sending command.
    */
     private String postCommandToManager(String command)
     throws ImsException
     {
         String postUrl =
          WebConfiguratorProperties.getInstance().getProperty("manager.url", "http://127.0.0.1/manager/")
            + command;

         HttpState initialState = new HttpState();
         HttpClient httpclient = new HttpClient();
         HttpConnectionManager manager =
                httpclient.getHttpConnectionManager();

         // The connect timeout is in milliseconds, so 30000 means 30 seconds. No read timeout is
         // set here.
         manager.getParams().setConnectionTimeout(30000);

         httpclient.setState(initialState);

         // A result of -1 marks that no HTTP status was received, which the check after the loop
         // treats like any non-200 status.
         int result = -1;
         int attempt = 0;

         String response = null;
         System.out.println("postUrl = " + postUrl);
          // create a singular HttpMethod object to reuse
          ArrayList dataList = new ArrayList();
          dataList.add(new NameValuePair("path", "/ims"));

          NameValuePair[] data = new NameValuePair[dataList.size()];
          dataList.toArray(data);
          GetMethod authpost = getNewGetMethod(postUrl,data);

         // attempt rises on every path and the limit is 1, so the request is sent exactly once.
         while(result != 200
            && attempt < 1)
         {
            try
            {
                 if (attempt > 0)
                 {
                       authpost = getNewGetMethod(postUrl,data);
                 }

                  result = httpclient.executeMethod(authpost);


                  // The body is kept for any status, so callers can get an error page back as the
                  // command result. It stays null when executeMethod throws.
                  response = authpost.getResponseBodyAsString();
                  System.out.println("response = " + response);
                  attempt++;
            }
            catch(HttpException e)
            {
               logger.log(Level.WARNING,
                "Error posting message.", e);
               attempt++;
            }
            catch(IOException e)
            {
               logger.log(Level.WARNING,
                "Error posting message. Attempting to recover", e);
               attempt++;

            }
         }

         // Releases the connection whether or not the request succeeded.
         authpost.releaseConnection();


         if (result != 200)
         {
            logger.log(Level.WARNING,
               this.getClass().getName()
             + " : Unable to post command : "
             + command + ", HTTP result :" + result);
         }
         else
         if (result == 200)
         {
              logger.log(Level.INFO,
                this.getClass().getName()
              + "Successfully executed command : " + command);
         }

         return response;
      }

     /**
     * startImsAction. Sends a http command to the manager to start IMS.
 * @return null for the same page.
     */
     public String startImsAction()
     {
         try
         {
              // posted to start
              imsStarted = true;
              commandResult = postCommandToManager(COMMAND_START);
         }
         catch(ImsException e)
         {
              e.printStackTrace();
              addPageError("startCommandFailed", e);
         }
         // Returning null keeps the same page, where commandResult holds the manager's response.
         return null;
     }

    /**
     * stopImsAction. Sends a http command to the manager to stop IMS.
 * @return null for the same page.
     */
     public String stopImsAction()
     {
         try
         {
              // posted to stop
              imsStarted = false;
              commandResult = postCommandToManager(COMMAND_STOP);
         }
         catch(ImsException e)
         {
              e.printStackTrace();
              addPageError("stopCommandFailed", e);
         }
         return null;
     }

     /**
     * reloadImsAction. Sends a http command to the manager to reload IMS.
 * @return null for the same page.
     */
     public String reloadImsAction()
     {
         try
         {
              // posted to reload
              imsStarted = true;
              commandResult = postCommandToManager(COMMAND_RELOAD);
         }
         catch(ImsException e)
         {
              e.printStackTrace();
              addPageError("reloadCommandFailed", e);
         }
         return null;
     }

     /**
     * getCommandResult()  The
     * response of the last manager command.
     *@return value for the <code>commandResult</code> .
     */
     public String getCommandResult()
     {
               return commandResult;
     }

     /**
     * Sets value for the <code>commandResult</code>     attribute.
     *@param commandResultIn
     */
     public void setCommandResult(String commandResultIn)
     {
               this.commandResult = commandResultIn;
     }

     /**
     * isImsStarted()  The
     * boolean value for imsStart flag.
     *@return value for the <code>imsStarted</code> .
     */
     public boolean isImsStarted()
     {
               return imsStarted;
     }

     /**
     * Sets value for the <code>imsStarted</code>     attribute.
     *@param imsStartedIn
     */
     public void setImsStarted(boolean imsStartedIn)
     {
               this.imsStarted = imsStartedIn;
     }
}

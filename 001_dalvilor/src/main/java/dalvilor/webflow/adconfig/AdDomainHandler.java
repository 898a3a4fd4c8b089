/*
 * Manages Active Directory domains and AD enterprise directories for a configuration wizard.
 * Static methods test a domain's lookup account and a password through AdsiDll, and map any
 * nonzero ADSI code to an ImsException. Instance methods read an enterprise directory's domains
 * and write forest and directory settings into the shared Configurator, staging values with
 * setConfigKeyValue(s) and persisting them with flushAllUpdates. They also register metadata
 * groups through ConfigMetaDataHandler. addAdDomain and createNewEnterpriseDirectory read the
 * locale from sessionInfo, so setSessionInfo must be called first.
 */
package dalvilor.webflow.adconfig;

import dalvilor.ims.accountinfo.configuration.AuthServiceBuilder;
import dalvilor.ims.accountinfo.configuration.EnterpriseDirectoryListGenerator;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryGenerator;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.ui.beans.ConfigGroup;
import dalvilor.ims.ui.beans.ConfigKey;
import dalvilor.ims.ui.beans.WebConfSessionInfo;
import dalvilor.ims.userstoreproxy.multidomain.AdConnector;
import dalvilor.ims.userstoreproxy.multidomain.AdConnectorController;
import dalvilor.ims.userstoreproxy.multidomain.AdsiDll;
import dalvilor.ims.userstoreproxy.multidomain.ConfigController;
import dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector;
import dalvilor.ims.userstoreproxy.multidomain.SingleForestConnector;
import dalvilor.util.StringUtil;
import dalvilor.util.config.ConfigMetaDataHandler;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;
import dalvilor.util.config.EncryptConfiguration;
import dalvilor.webflow.initadmin.InitAdmin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AdDomainHandler implements Serializable {
    private static Logger logger = Logger.getLogger(AdDomainHandler.class.getName());
    /**
     * Shared configurator singleton; every write below only stages a value until flushAllUpdates
     * is called on it.
     */
    private Configurator config = ConfiguratorManager.getInstance();
    private ConfigMetaDataHandler cfg = ConfigMetaDataHandler.getInstance();
    /**
     * Used for every lookup_password key so the password is written in encrypted form instead of
     * through plain setConfigKeyValue.
     */
    private EncryptConfiguration encConf = new EncryptConfiguration();
    /**
     * Passed as the last argument of each verifyPassword call; static, so the static test methods
     * and all instances share it.
     */
    private static int verifyPasswordTimeLimit = 10;

    /**
     * Null until setSessionInfo is called; any method that builds a ConfigGroup dereferences it
     * for the locale.
     */
    protected WebConfSessionInfo sessionInfo = null;

    /**
     * Runs two checks in order: a bind with the domain's lookup account, then a password check for
     * that account. Either nonzero ADSI code aborts with the mapped result code.
     * appendDomainToLookupUser changes the passed AdDomain itself, so the caller sees the altered
     * lookup user afterwards.
     */
    public static void testAdDomain(AdDomain domain) throws ImsException {
        domain.appendDomainToLookupUser();
        AdsiDll dll = new AdsiDll();

        dll.setLookupDomain(domain.getDomainName());
        dll.setLookupServer(domain.getServerName());
        dll.setUseServerName(domain.getUseServerName());
        dll.setLookupUserName(domain.getLookupUser());
        dll.setLookupUserPassword(domain.getLookupPassword());

        // Zero means success; any other value is mapped by AdsiDll.getResultCode and shown in hex
        // in the message.
        int errorCode = dll.testLookupAccount();
        if (errorCode != 0) {
            throw new ImsException(AdsiDll.getResultCode(errorCode),
                    "Unable to connect to the AD domain: '" 
                    + domain.getDomainName()
                    + "'. ADSI error code: 0x"
                    + Integer.toHexString(errorCode)
                    + ", Domain name : " + domain.getDomainName()
                    + ", Lookup user name:" + domain.getLookupUser());
        }

        // Strips a "DOMAIN\" prefix before the password check, e.g. "CORP\svc" has the backslash
        // at 4, giving "svc"; a name without a backslash is used whole.
        String userName = domain.getLookupUser();
        int pos = userName.indexOf("\\");
        if ((userName != null) && (pos != -1) && (userName.length() > pos)) {
            userName = userName.substring(pos + 1);
        }
        // The stripped name is checked against the AdDomain's own domain name and lookup password.
        errorCode = dll.verifyPassword(userName, domain.getLookupPassword(), domain.getDomainName(), verifyPasswordTimeLimit);
        if (errorCode != 0) {
            throw new ImsException(AdsiDll.getResultCode(errorCode), "Unable to verify password for user: " + userName + " in domain: "
                    + domain.getDomainName() + ", ADSI error code: 0x"
                    + Integer.toHexString(errorCode));
        }
    }

    /**
     * Binds with the domain's lookup account like testAdDomain, but then verifies the InitAdmin's
     * username, password and domain, unchanged and unstripped. Unlike testAdDomain, it shows the
     * error code in decimal.
     */
    public static void testAdminCreds(AdDomain domain, InitAdmin initAdmin) throws ImsException {
        AdsiDll dll = new AdsiDll();

        dll.setLookupDomain(domain.getDomainName());
        dll.setLookupServer(domain.getServerName());
        dll.setUseServerName(domain.getUseServerName());
        dll.setLookupUserName(domain.getLookupUser());
        dll.setLookupUserPassword(domain.getLookupPassword());

        int errorCode = dll.testLookupAccount();
        if (errorCode != 0) {
            throw new ImsException(AdsiDll.getResultCode(errorCode),
                    "Unable to connect to the AD domain: '"
                    + domain.getDomainName()
                    + "'. ADSI error code: 0x"
                    + Integer.toHexString(errorCode)
                    + ", Domain name : " + domain.getDomainName()
                    + ", Lookup user name:" + domain.getLookupUser());
        }

        errorCode = dll.verifyPassword(initAdmin.getUsername(),
                initAdmin.getPassword(), initAdmin.getDomain(),
                verifyPasswordTimeLimit);
        if (errorCode != 0) {
            throw new ImsException(AdsiDll.getResultCode(errorCode), "Unable to verify password,  ADSI error code: " + errorCode);
        }
    }

    /**
     * Get the Enterprise Directory id of the bound enterprise account class
     * If it is an AD directory, return its id
     * Otherwise, return null
     */
    public static String getEnterpriseDirectoryId() {
        String edirId = null;
        try {
            // The bound enterprise account class serves directly as the directory id.
            edirId = PolicyResolutionEngine.getEnterpriseAccountClass();
            EnterpriseDirectory edir = EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(edirId);
            // Case-insensitive, so a type of "ad" also keeps the id; any ImsException from either
            // lookup also yields null.
            if (!edir.getType().equalsIgnoreCase("AD")) {
                edirId = null;
            }
        } catch (ImsException ie) {
            edirId = null;
            logger.log(Level.WARNING, "Unable to obtain bind enterprise directory: " 
                    + ResultCode.getErrorString(ie.getErrorCode()), ie);
        }
        return edirId;
    }

    /**
     * Return list of AdDomains for a given Enterprise Directory
     * @param edirId Enterprise Directory id
     * @return ArrayList of AdDomains
     */
    public ArrayList getAdDomains(String edirId) {
        // Never returns null. The list is empty for a null id, an unknown directory, or a missing
        // connector or domain list. A domain whose DNS name or forest connector can't be obtained
        // is skipped with a warning, so the result can be shorter than the domain list.
        ArrayList domains = new ArrayList();
        if (edirId != null) {
            EnterpriseDirectory edir = null;
            try {
                edir = EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(edirId);
            } catch (ImsException ie) {
                logger.log(Level.WARNING, "Unable to obtain enterprise directory: " 
                        + edirId + ":" 
                        + ResultCode.getErrorString(ie.getErrorCode()), ie);
            }
            if (edir != null) {
                AdConnector adConnector = AdConnectorController.getConnector(edir.getId());
                if ((adConnector == null) || (edir.getDomainList() == null)) {
                    logger.log(Level.WARNING, "Unable to load AD connector for: " + edirId);
                } else {
                    String[] domainNames = edir.getDomainList();
                    for (int i = 0; i < domainNames.length; i++) {
                        String dnsDomain = null;
                        try {
                            // The listed name is translated to its DNS name, and that DNS name is
                            // both the AdDomain's name and the key for the single-forest
                            // connector.
                            dnsDomain = adConnector.getDnsDomain(domainNames[i]);
                        } catch (ImsException ie) {
                            logger.log(Level.WARNING, "Unable to DNS domain for domain: " 
                                    + domainNames[i] + ":" 
                                    + ResultCode.getErrorString(ie.getErrorCode()), ie);
                        }
                        if (dnsDomain != null) {
                            SingleForestConnector singleForestConn = null;
                            try {
                                singleForestConn = adConnector.getConnector(dnsDomain);
                                // Filled from the stored connector settings, including the stored
                                // lookup password. Forest name and directory id are set so
                                // setAdDomain and deleteAdDomain can rebuild the config key
                                // prefix.
                                AdDomain domain = new AdDomain(dnsDomain, singleForestConn.getLookupServer(), singleForestConn.getUseServerName(),
                                        singleForestConn.getLookupUserName(), singleForestConn.getLookupPassword());
                                domain.setForestName(singleForestConn.getForestName());
                                domain.setEntDirId(edir.getId());
                                domains.add(domain);
                            } catch (ImsException ie) {
                                logger.log(Level.WARNING, "Unable to obtain single forest AD connector for: " 
                                        + dnsDomain + ":" 
                                        + ResultCode.getErrorString(ie.getErrorCode()), ie);
                            }
                        }
                    }
                }
            }
        }
        return domains;
    }

    /**
     * Set the domain lookup credentials in the configuration
     * @param domain
     * @throws ImsException 
     */
    public void setAdDomain(AdDomain domain) throws ImsException {
        // Requires entDirId and forestName to be set, as getAdDomains does; only the lookup user
        // and encrypted password under that forest prefix change.
        String forestPrefix = ConfigController.getForestPrefix(domain.getEntDirId(), domain.getForestName());

        String lookupUserIdKey = forestPrefix + "lookup_userid";
        String lookupUserPwdKey = forestPrefix + "lookup_password";

        this.config.setConfigKeyValue(lookupUserIdKey, domain.getLookupUser());
        this.encConf.setEncryptedKeyValue(config, lookupUserPwdKey, domain.getLookupPassword());
        this.config.flushAllUpdates();
        logger.log(Level.INFO, "Updated domain : " + domain.getDomainName());
    }

    /**
     * Add a new AD domain to the configuration
     * @param domain
     * @throws ImsException 
     */
    public void addAdDomain(AdDomain domain) throws ImsException {
        // Order matters: setNewForestName assigns the forest name from which the key prefix is
        // derived, so it must run before getForestPrefix.
        logger.log(Level.INFO, "Adding domain : " + domain.getDomainName());
        // get the new forest name
        setNewForestName(domain);

        String forestPrefix = ConfigController.getForestPrefix(domain.getEntDirId(), domain.getForestName());

        String domainKey = forestPrefix + "domain";
        String lookupUserIdKey = forestPrefix + "lookup_userid";
        String lookupUserPwdKey = forestPrefix + "lookup_password";
        String userDnKey = forestPrefix + "user_tree_dn";
        String useServerName = forestPrefix + "useServerName";

        this.config.setConfigKeyValue(lookupUserIdKey, domain.getLookupUser());
        this.encConf.setEncryptedKeyValue(config, lookupUserPwdKey, domain.getLookupPassword());
        this.config.setConfigKeyValue(domainKey, domain.getDomainName());
        // Builds the user tree DN from the DNS name, e.g. "a.b.c" becomes "DC=a,DC=b,DC=c".
        String searchOu = getUserSearchDnFromDnsDomain(domain.getDomainName());
        this.config.setConfigKeyValue(userDnKey, searchOu);
        // Always written as "no", whatever the AdDomain's useServerName says.
        this.config.setConfigKeyValue(useServerName, "no");
        this.config.flushAllUpdates();
        // Needs sessionInfo. If the metadata group can't be added, the method only logs, and the
        // keys already flushed stay in place.
        ConfigGroup configGroup = new ConfigGroup("dalvilor.ims.userstoreproxy.multidomain.SingleForestAdsiConnector", getSessionInfo().getLocale());
        boolean successAddMetaDataGroup = cfg.addConfigGroup(configGroup.getId(), domain.getForestName(), domain.getEntDirId(), null);
        if (!successAddMetaDataGroup) {
            logger.log(Level.WARNING, "Unable to add meta data group for forest " + domain.getForestName());
        }
        logger.log(Level.INFO, "Added domain " + domain.getDomainName());
    }

    /**
     * Delete an AD domain
     * @param domain
     * @throws ImsException 
     */
    public void deleteAdDomain(AdDomain domain) throws ImsException {
        // delete the auth services for the forest
        AuthServiceBuilder asb = new AuthServiceBuilder();
        // Steps run in this order: auth services for the forest, the forests list entry, then the
        // metadata group.
        asb.delAuthServicesForForest(domain.getEntDirId(), domain.getForestName());

        // remove the forest from the multi forest list
        String forestPrefix = ConfigController.getMultiForestAdsiPrefix(domain.getEntDirId());

        String forestsKey = forestPrefix + "forests";
        String[] currentForests = this.config.getConfigKeyValues(forestsKey);
        // Removes the forest name from the directory's forests list; the change is only staged
        // here.
        currentForests = StringUtil.removeEntries(currentForests, domain.getForestName(), false);
        this.config.setConfigKeyValues(forestsKey, currentForests);

        // delete the forest meta data configuration
        boolean isDeleted = cfg.deleteConfigGroup(domain.getForestName(), null);
        // Throwing here skips flushAllUpdates below, so this call does not flush the staged
        // forests list.
        if (!isDeleted) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    "Forest configuration could not be deleted for " + domain.getForestName());
        }

        this.config.flushAllUpdates();

        logger.log(Level.INFO, "Deleted domain : " + domain.getDomainName());
    }

    /**
     * update the domain type, domain list and sync type of this enterprise directory
     * @param entDir Enterprise Directory
     * @param passwordSyncEnabled is password sync enabled
     * @throws ImsException 
     */
    public void updateEnterpriseDirectory(EnterpriseDirectory entDir, boolean passwordSyncEnabled) throws ImsException {
        // Rebuilds the directory's domain list from its configured forests, then writes the
        // directory to the IMS database. With no forests, the list stays empty and the stored
        // domain type, possibly null, is used unchanged.
        String multiPrefix = ConfigController.getMultiForestAdsiPrefix(entDir.getId());

        // get list of forests and determine domain types
        String[] domainList = new String[0];
        String[] sfConnectors = this.config.getConfigKeyValues(multiPrefix + "forests");
        // For example, the id "ActiveDirectory" gives the key
        // "connector.ldap.ActiveDirectory.domain_type".
        String domainTypeKey = "connector.ldap." + entDir.getId() + "." + "domain_type";
        String domainType = this.config.getConfigKeyValue(domainTypeKey);

        if ((sfConnectors == null) || (sfConnectors.length == 0)) {
            logger.log(Level.WARNING, "No forests have been configured for : " + entDir.getId());
        } else {
            MultiForestAdsiConnector mcon = new MultiForestAdsiConnector();
            mcon.initialize(entDir.getId(), null);
            // A missing type defaults to "NetBIOS" and is handled like an explicit "NetBIOS" (any
            // case), with argument 2; every other type uses argument 1.
            if (domainType == null) {
                domainType = "NetBIOS";
                domainList = mcon.getDomainList(2);
            } else if (domainType.equalsIgnoreCase("NetBIOS")) {
                domainList = mcon.getDomainList(2);
            } else {
                domainList = mcon.getDomainList(1);
            }
        }

        entDir.setDomainType(domainType);
        entDir.setDomainList(domainList);

        // Sync type is 1 when password sync is enabled and 3 otherwise, the same mapping as in
        // createEnterpriseDirectory.
        if (passwordSyncEnabled) {
            entDir.setSyncType(1);
        } else {
            entDir.setSyncType(3);
        }

        EnterpriseDirectoryGenerator edirGen = new EnterpriseDirectoryGenerator(entDir);
        edirGen.updateEntDirInImsDb();
    }

    /**
     * Create the enterprise directory and add its configuration
     * @param entDirId Enterprise Directory id
     * @param pwdSyncEnabled is password sync enabled
     * @throws ImsException 
     */
    private void createEnterpriseDirectory(String entDirId, boolean pwdSyncEnabled) throws ImsException {
        // Creates an AD directory with DNS domain type, using the id as display name and
        // description, linked to DomainAuthenticatorGroup.
        EnterpriseDirectoryGenerator entDir = new EnterpriseDirectoryGenerator();
        entDir.setDescription(entDirId);
        entDir.setDisplayName(entDirId);
        entDir.setId(entDirId);
        if (pwdSyncEnabled) {
            entDir.setSyncType(1);
        } else {
            entDir.setSyncType(3);
        }
        entDir.setType("AD");
        entDir.setDomainType("DNS");

        // link the domain authenticator group to the enterprise directory
        ArrayList domainAuthGroups = new ArrayList();
        domainAuthGroups.add("DomainAuthenticatorGroup");
        entDir.setLinkedAuthSrvGroups(domainAuthGroups);

        // Runs first: if the id already exists, this throws before the directory list or config
        // keys are touched, which lets the caller retry with another id.
        entDir.createNewEntDirInImsDb();

        // update list of enterprise directories
        EnterpriseDirectoryListGenerator.replaceEdir(entDirId);

        // add the keygroups to config data
        addConfigKeysForNewEnterpriseDirectory(entDirId);
    }

    /**
     * Generate an enterprise directory id and create the enterprise directory
     * either ActiveDirectory or ActiveDirectoryN, where N is an integer < 50
     * @param pwdSyncEnabled is password sync enabled
     * @return edirId - Enterprise Directory id, or null if no free id was found
     * @throws ImsException 
     */
    public String createNewEnterpriseDirectory(boolean pwdSyncEnabled) throws ImsException {
        // Tries "ActiveDirectory", then "ActiveDirectory1" up to "ActiveDirectory49", 50 ids in
        // all. Only ENTDIR_ALREADY_DEFINED moves on to the next id; any other error is rethrown.
        int ctr = 1;
        String entDirId = "ActiveDirectory";
        while (ctr <= 50) {
            try {
                createEnterpriseDirectory(entDirId, pwdSyncEnabled);
                return entDirId;
            } catch (ImsException ime) {
                logger.log(Level.WARNING, "Unable to create Enterprise Directory ID:" 
                        + entDirId + ":" 
                        + ResultCode.getErrorString(ime.getErrorCode()), ime);
                if (ime.getErrorCode() == ResultCode.ENTDIR_ALREADY_DEFINED) {
                    // For example, a failure on "ActiveDirectory" (ctr 1) sets the id to
                    // "ActiveDirectory1" and ctr to 2.
                    entDirId = "ActiveDirectory" + ctr++;
                } else {
                    throw ime;
                }
            } finally {
                // ctr passes 50 only after the failure on "ActiveDirectory49" (ctr 50 becomes 51);
                // the method then returns null. After a successful return ctr is at most 50, so
                // the id is kept.
                if (ctr > 50) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Writes the key group to the configuration, with $IDENTIFIER in each key id
     * replaced by the enterprise directory id
     * @param keyGroup ArrayList of ConfigKey
     */
    private void setKeyGroupForEnterpriseDirectory(String entDirId, ArrayList keyGroup) {
        // Changes each ConfigKey's id in place and only stages the values; the caller flushes
        // them. For example, "x.$IDENTIFIER.y" with id "ActiveDirectory" becomes
        // "x.ActiveDirectory.y".
        for (int i = 0; i < keyGroup.size(); i++) {
            ConfigKey ck = (ConfigKey) keyGroup.get(i);
            String id = ck.getId();
            // replaceFirst takes a regex, so the dollar sign is escaped to match literally; only
            // the first occurrence is replaced.
            id = id.replaceFirst("\\$IDENTIFIER", entDirId);
            ck.setId(id);
            if (!ck.isMultiValued()) {
                // A single value is stored through toString, so a null value here throws
                // NullPointerException.
                config.setConfigKeyValue(ck.getId(), ck.getValue().toString());
            } else {
                ArrayList values = ck.getValues();
                // The list is copied into a String[], so a non-String element causes
                // ArrayStoreException.
                String[] valuesArr = (String[]) values.toArray(new String[0]);
                config.setConfigKeyValues(ck.getId(), valuesArr);
            }
        }
    }

    /**
     * Add the multi forest connector config keys and meta data group
     * for a new enterprise directory
     * @param entDirId Enterprise Directory id
     * @throws ImsException
     */
    private void addConfigKeysForNewEnterpriseDirectory(String entDirId) throws ImsException {
        // add config keys of the multi forest connector
        ConfigGroup multiForestGroup = new ConfigGroup("dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector",
                getSessionInfo().getLocale());
        // Basic keys are written before advanced keys, and both are flushed before the metadata
        // group is registered.
        ArrayList basicGroup = multiForestGroup.getBasicKeys();
        setKeyGroupForEnterpriseDirectory(entDirId, basicGroup);
        ArrayList advancedGroup = multiForestGroup.getAdvancedKeys();
        setKeyGroupForEnterpriseDirectory(entDirId, advancedGroup);
        config.flushAllUpdates();

        // add data to config meta data
        ConfigGroup configGroup = new ConfigGroup("dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector",
                getSessionInfo().getLocale());
        // Only the id of this second group is used; the directory id is passed as the group's
        // name, with no parent.
        boolean successAddMetaDataGroup = cfg.addConfigGroup(configGroup.getId(), entDirId, null, null);
        if (!successAddMetaDataGroup) {
            logger.log(Level.WARNING, "Unable to add Multi forest config group for " + entDirId);
            // Not the code that createNewEnterpriseDirectory retries under another id: the
            // directory is already stored and listed, so the wizard reports the failure.
            throw new ImsException(ResultCode.INVALID_ENTDIR_CONFIGURATION,
                    "Unable to add the configuration group of the enterprise directory " + entDirId);
        }        
    }

    /**
     * Use the domain name as the new forest name and append it to the configured forests
     */
    private void setNewForestName(AdDomain domain) {
        // Uses the domain name itself as the forest name and appends it to the directory's forests
        // list. The list is only staged here; addAdDomain flushes it.
        String forestPrefix = ConfigController.getMultiForestAdsiPrefix(domain.getEntDirId());

        String forestsKey = forestPrefix + "forests";
        String[] currentForests = this.config.getConfigKeyValues(forestsKey);
        String forestName = domain.getDomainName();
        currentForests = StringUtil.appendToArray(currentForests, forestName);
        domain.setForestName(forestName);

        this.config.setConfigKeyValues(forestsKey, currentForests);
    }

    /**
     * Build a search DN such as DC=a,DC=b from a DNS domain name a.b
     */
    private String getUserSearchDnFromDnsDomain(String dnsDomain) {
        // Split on literal dots: all parts but the last get a trailing comma. An empty name splits
        // into one empty part and gives "DC=".
        String[] dnsUnits = dnsDomain.split("\\.");
        String searchOus = "";
        for (int i = 0; i < (dnsUnits.length - 1); i++) {
            searchOus += "DC=" + dnsUnits[i] + ",";
        }
        if (dnsUnits.length > 0) {
            searchOus += "DC=" + dnsUnits[dnsUnits.length - 1];
        }
        return searchOus;
    }

    /**
     * Create the auth services of the enterprise directory
     * for its linked auth service groups
     * @param edir the enterprise directory instance
     * @throws ImsException
     */
    public void createAuthServices(EnterpriseDirectory edir) throws ImsException {
        // Passes the directory's existing auth services, its id and its linked auth service groups
        // to the builder, which decides what to create.
        AuthServiceBuilder asb = new AuthServiceBuilder();
        asb.processCreatingAuthServices(edir.getExistedAuthServices(), edir.getId(), edir.getLinkedAuthSrvGroups());
    }

    /**
     * @return the sessionInfo
     */
    public WebConfSessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * @param bean the sessionInfo to set
     */
    public void setSessionInfo(WebConfSessionInfo bean) {
        // Must be set before addAdDomain or createNewEnterpriseDirectory, which read the locale
        // from it.
        this.sessionInfo = bean;
    }

}

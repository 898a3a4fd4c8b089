package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * The AD connector of an enterprise directory that spans several forests: one
 * SingleForestAdsiConnector for each forest that "connector.ldap.&lt;entDirId&gt;.forests" names.
 */
public class MultiForestAdsiConnector implements AdConnector {

    private static Logger logger = Logger.getLogger(MultiForestAdsiConnector.class.getName());

    public static final String FORESTS_SUFFIX = "forests";

    private String accountClass;
    private ArrayList forestConnectors = new ArrayList();

    public MultiForestAdsiConnector() {
    }

    /**
     * Connects to every forest of the enterprise directory.
     * @param accountClassIn the id of the enterprise directory
     * @param parentAccountClass not used: an enterprise directory has no parent in the configuration
     * @throws ImsException if no forest is configured or a forest can't be connected
     */
    public void initialize(String accountClassIn, String parentAccountClass) throws ImsException {
        Configurator config = ConfiguratorManager.getInstance();
        String[] forests = config.getConfigKeyValues(ConfigController.getMultiForestAdsiPrefix(accountClassIn)
            + FORESTS_SUFFIX);
        if (forests == null || forests.length == 0) {
            throw new ImsException(ResultCode.INVALID_ENTDIR_CONFIGURATION,
                "No forest is configured for the enterprise directory '" + accountClassIn + "'.");
        }
        ArrayList connectors = new ArrayList();
        for (int i = 0; i < forests.length; ++i) {
            SingleForestAdsiConnector connector = new SingleForestAdsiConnector();
            connector.initialize(accountClassIn, forests[i]);
            connectors.add(connector);
        }
        this.accountClass = accountClassIn;
        this.forestConnectors = connectors;
        logger.fine("AD enterprise directory '" + accountClassIn + "': forests " + java.util.Arrays.asList(forests));
    }

    /**
     * Tests the connection to the forests of the enterprise directory as they are configured.
     * @param accountClassIn the id of the enterprise directory
     * @param config the keys of the connector's configuration group (the forests' keys are read
     *   from the configuration)
     * @return true when every forest could be connected
     * @throws ImsException telling why a forest could not be connected
     */
    public boolean testConnection(String accountClassIn, Hashtable config) throws ImsException {
        initialize(accountClassIn, null);
        return true;
    }

    /**
     * @param domainType 1 for the DNS names, 2 for the NetBIOS names of the domains
     * @return the domains of all forests
     */
    public String[] getDomainList(int domainType) throws ImsException {
        ArrayList domains = new ArrayList();
        for (int i = 0; i < forestConnectors.size(); ++i) {
            SingleForestAdsiConnector connector = (SingleForestAdsiConnector) forestConnectors.get(i);
            String[] list = (domainType == AdUtil.DOMAIN_NETBIOS) ? connector.getNetBiosList() : connector.getDnsDomains();
            for (int j = 0; j < list.length; ++j) {
                domains.add(list[j]);
            }
        }
        return (String[]) domains.toArray(new String[domains.size()]);
    }

    /**
     * @param dnsDomain a DNS domain of one of the forests
     * @return its NetBIOS name
     */
    public String getNetBiosDomain(String dnsDomain) throws ImsException {
        return getConnector(dnsDomain).getNetBiosName(dnsDomain);
    }

    public String getDnsDomain(String domain) throws ImsException {
        for (int i = 0; i < forestConnectors.size(); ++i) {
            SingleForestAdsiConnector connector = (SingleForestAdsiConnector) forestConnectors.get(i);
            String[] dnsDomains = connector.getDnsDomains();
            for (int j = 0; j < dnsDomains.length; ++j) {
                if (dnsDomains[j].equalsIgnoreCase(domain)) {
                    return dnsDomains[j];
                }
            }
            String[] netBiosDomains = connector.getNetBiosList();
            for (int j = 0; j < netBiosDomains.length; ++j) {
                if (netBiosDomains[j].equalsIgnoreCase(domain)) {
                    return connector.getDnsDomain(netBiosDomains[j]);
                }
            }
        }
        throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
            "The domain '" + domain + "' is in no forest of the enterprise directory '" + accountClass + "'.");
    }

    public SingleForestConnector getConnector(String dnsDomain) throws ImsException {
        for (int i = 0; i < forestConnectors.size(); ++i) {
            SingleForestAdsiConnector connector = (SingleForestAdsiConnector) forestConnectors.get(i);
            String[] dnsDomains = connector.getDnsDomains();
            for (int j = 0; j < dnsDomains.length; ++j) {
                if (dnsDomains[j].equalsIgnoreCase(dnsDomain)) {
                    return connector;
                }
            }
        }
        throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
            "The DNS domain '" + dnsDomain + "' is in no forest of the enterprise directory '" + accountClass + "'.");
    }
}

package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ImsException;

/**
 * The AD connector of one enterprise directory: the forests it spans, reached by domain.
 */
public interface AdConnector {

    /**
     * @param domain a DNS or NetBIOS domain name of one of the forests
     * @return its DNS domain name
     */
    String getDnsDomain(String domain) throws ImsException;

    /**
     * @param dnsDomain a DNS domain name
     * @return the connector of the forest that holds the domain
     */
    SingleForestConnector getConnector(String dnsDomain) throws ImsException;

    /**
     * @param domainType 1 for the DNS names, 2 for the NetBIOS names of the domains
     * @return the domains of all forests
     */
    String[] getDomainList(int domainType) throws ImsException;
}

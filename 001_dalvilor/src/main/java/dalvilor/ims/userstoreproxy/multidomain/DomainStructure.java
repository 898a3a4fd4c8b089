package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The domains of one AD forest as its user tree DNs give them: each tree DN belongs to the DNS
 * domain of its DC= components ("OU=Staff,DC=corp,DC=example,DC=com" to "corp.example.com"), and
 * each DNS domain has the NetBIOS name that the directory reports for it.
 */
public class DomainStructure {

    private String[] userTreeDns;
    private AdsiDllApi dllApi;

    // DNS domains in the order of the tree DNs, with the tree DNs of each (lower-case DNS name as key)
    private ArrayList dnsDomains = new ArrayList();
    private HashMap dnsToSearchDns = new HashMap();
    private HashMap searchDnToDns = new HashMap();

    // NetBIOS names by lower-case DNS name, DNS names by upper-case NetBIOS name
    private HashMap dnsToNetBios = new HashMap();
    private HashMap netBiosToDns = new HashMap();

    public DomainStructure(String[] userTreeDnsIn, AdsiDllApi dllApiIn) {
        this.userTreeDns = userTreeDnsIn;
        this.dllApi = dllApiIn;
    }

    /**
     * Groups the user tree DNs by their DNS domain.
     * @throws ImsException if a tree DN has no DC= component
     */
    public void constructDnsDomains() throws ImsException {
        dnsDomains = new ArrayList();
        dnsToSearchDns = new HashMap();
        searchDnToDns = new HashMap();
        for (int i = 0; i < userTreeDns.length; ++i) {
            String dns = getDnsFromDn(userTreeDns[i]);
            if (dns == null) {
                throw new ImsException(ResultCode.INVALID_ENTDIR_CONFIGURATION,
                    "The user tree DN '" + userTreeDns[i] + "' names no domain (DC=...).");
            }
            ArrayList searchDns = (ArrayList) dnsToSearchDns.get(dns.toLowerCase());
            if (searchDns == null) {
                searchDns = new ArrayList();
                dnsToSearchDns.put(dns.toLowerCase(), searchDns);
                dnsDomains.add(dns);
            }
            searchDns.add(userTreeDns[i]);
            searchDnToDns.put(userTreeDns[i], dns);
        }
    }

    /**
     * Asks the directory for the NetBIOS name of every DNS domain.
     * @throws ImsException if the directory cannot give one
     */
    public void constructNetBiosInfo() throws ImsException {
        HashMap toNetBios = new HashMap();
        HashMap toDns = new HashMap();
        for (int i = 0; i < dnsDomains.size(); ++i) {
            String dns = (String) dnsDomains.get(i);
            ResultMessage result = dllApi.getNetBiosDomain(dns);
            if (result == null || result.getResultCode() != 0 || result.getResultString() == null) {
                int adsiCode = (result == null) ? AdsiDllApi.S_FALSE : result.getResultCode();
                throw new ImsException(AdsiDll.getResultCode(adsiCode),
                    "Can not get the NetBIOS name of the domain '" + dns + "'. ADSI error code: 0x"
                    + Integer.toHexString(adsiCode));
            }
            toNetBios.put(dns.toLowerCase(), result.getResultString());
            toDns.put(result.getResultString().toUpperCase(), dns);
        }
        dnsToNetBios = toNetBios;
        netBiosToDns = toDns;
    }

    public String[] getDnsDomainList() {
        return (String[]) dnsDomains.toArray(new String[dnsDomains.size()]);
    }

    /**
     * @return the user tree DNs of the DNS domain, none for a domain of another forest
     */
    public String[] getUserSearchDn(String dnsDomain) {
        ArrayList searchDns = (dnsDomain == null) ? null : (ArrayList) dnsToSearchDns.get(dnsDomain.toLowerCase());
        if (searchDns == null) {
            return new String[0];
        }
        return (String[]) searchDns.toArray(new String[searchDns.size()]);
    }

    public String[] getUserSearchTreeDn() {
        return userTreeDns;
    }

    public String getDnsDomainFromSearchDn(String searchDn) {
        String dns = (String) searchDnToDns.get(searchDn);
        if (dns == null) {
            dns = getDnsFromDn(searchDn);
        }
        return dns;
    }

    public String[] getNetBiosList() throws ImsException {
        String[] result = new String[dnsDomains.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = getNetBios((String) dnsDomains.get(i));
        }
        return result;
    }

    /**
     * @return the user tree DNs (String[]) by DNS domain
     */
    public HashMap getDnsOuList() {
        HashMap result = new HashMap();
        for (int i = 0; i < dnsDomains.size(); ++i) {
            String dns = (String) dnsDomains.get(i);
            result.put(dns, getUserSearchDn(dns));
        }
        return result;
    }

    /**
     * @return the OU part of each user tree DN (the RDNs before its DC= components, "" for a domain
     *   root) by tree DN
     */
    public HashMap getUserSearchDnOu() {
        HashMap result = new HashMap();
        for (int i = 0; i < userTreeDns.length; ++i) {
            String[] rdns = userTreeDns[i].split(",");
            StringBuffer ou = new StringBuffer();
            for (int j = 0; j < rdns.length && !rdns[j].trim().toUpperCase().startsWith("DC="); ++j) {
                if (ou.length() > 0) {
                    ou.append(',');
                }
                ou.append(rdns[j].trim());
            }
            result.put(userTreeDns[i], ou.toString());
        }
        return result;
    }

    public String getNetBios(String dnsDomain) throws ImsException {
        String netBios = (dnsDomain == null) ? null : (String) dnsToNetBios.get(dnsDomain.toLowerCase());
        if (netBios == null) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
                "The DNS domain '" + dnsDomain + "' is not in this forest.");
        }
        return netBios;
    }

    public String getDnsDomain(String netBiosDomain) throws ImsException {
        String dns = (netBiosDomain == null) ? null : (String) netBiosToDns.get(netBiosDomain.toUpperCase());
        if (dns == null) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
                "The NetBIOS domain '" + netBiosDomain + "' is not in this forest.");
        }
        return dns;
    }

    /**
     * "OU=Staff,DC=corp,DC=example,DC=com" gives "corp.example.com"; null without DC= components.
     */
    private static String getDnsFromDn(String dn) {
        String[] rdns = dn.split(",");
        StringBuffer dns = new StringBuffer();
        for (int i = 0; i < rdns.length; ++i) {
            String rdn = rdns[i].trim();
            if (rdn.length() > 3 && rdn.substring(0, 3).equalsIgnoreCase("DC=")) {
                if (dns.length() > 0) {
                    dns.append('.');
                }
                dns.append(rdn.substring(3).trim());
            }
        }
        return (dns.length() == 0) ? null : dns.toString();
    }
}

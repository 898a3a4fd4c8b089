package dalvilor.ims.accountinfo.configuration;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceGenerator;
import dalvilor.ims.accountinfo.authservice.AuthServicePwdIsAdPwdGenerator;
import dalvilor.ims.accountinfo.authservicegroup.AuthGroupLinkGenerator;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroup;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.AppBindingDo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the authentication services of an enterprise directory and its map of DNS domains to
 * authentication services (IMSEntDirAppMap, read back by EnterpriseDirectoryCache).
 * <ul>
 * <li>Existing services chosen for the directory are only mapped (under their domain, or "").
 * <li>For the directory's linked groups the system generates services, with the groups' monikers
 *     and a link to each group: an AD directory gets one per domain of its domain list, id
 *     "&lt;directory id&gt;_&lt;domain&gt;", whose password is the AD password; any other
 *     directory without chosen services gets one service whose id is the directory id.
 * </ul>
 * A generated service is one the directory maps but does not list among its existing services.
 */
public class AuthServiceBuilder
{
    private static Logger logger = Logger.getLogger(AuthServiceBuilder.class.getName());

    public AuthServiceBuilder()
    {
    }

    /**
     * Maps the existing services and generates the services for the linked groups.
     *
     * @param existedAuthServices ids of existing authentication services, may be null
     * @param entDirId the enterprise directory id
     * @param linkedGroups ids of the linked authentication service groups, may be null
     */
    public void processCreatingAuthServices(ArrayList existedAuthServices, String entDirId,
        ArrayList linkedGroups) throws ImsException
    {
        EnterpriseDirectory entDir = EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(entDirId);
        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = null;
        try {
            appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);

            if (existedAuthServices != null) {
                for (int i = 0; i < existedAuthServices.size(); i++) {
                    String authId = (String) existedAuthServices.get(i);
                    AuthService svc = AuthServiceCache.getInstance().getAuthService(authId);
                    addToMap(appDo, entDirId, authId, svc.getDomain());
                }
            }

            if (linkedGroups != null && linkedGroups.size() > 0) {
                if (EnterpriseDirectory.AD_TYPE.equalsIgnoreCase(entDir.getType())) {
                    String[] domains = entDir.getDomainList();
                    for (int i = 0; domains != null && i < domains.length; i++) {
                        if (domains[i] != null && domains[i].length() > 0) {
                            String authId = entDirId + "_" + domains[i];
                            createService(authId, domains[i], entDir, linkedGroups, true);
                            addToMap(appDo, entDirId, authId, domains[i]);
                        }
                    }
                } else if (existedAuthServices == null || existedAuthServices.size() == 0) {
                    createService(entDirId, null, entDir, linkedGroups, false);
                    addToMap(appDo, entDirId, entDirId, null);
                }
            }
        } catch (DataStoreException dse) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, dse);
        } finally {
            doMgr.returnDo(appDo);
            EnterpriseDirectoryCache.clearCache();
        }
    }

    /**
     * Deletes the generated services of the directory and their map entries.
     */
    public void delAuthServicesForEntDir(String entDirId) throws ImsException
    {
        delGeneratedServices(entDirId, null);
    }

    /**
     * Deletes the generated services of one forest of the directory: those mapped to the
     * forest's domain (the forest name, as the AD domain wizard names forests) or a subdomain.
     */
    public void delAuthServicesForForest(String entDirId, String forestName) throws ImsException
    {
        delGeneratedServices(entDirId, forestName);
    }

    /**
     * Removes the map entries of the directory for the given existing services.
     */
    public static void deleteEntDirAppMapForExsitedAuthSrvs(String entDirId, ArrayList authSrvs)
        throws ImsException
    {
        if (authSrvs == null || authSrvs.size() == 0) {
            return;
        }
        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = null;
        try {
            appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);
            ArrayList rows = getMapRows(appDo, entDirId);
            for (int i = 0; i < rows.size(); i++) {
                NameValue nv = (NameValue) rows.get(i);
                if (containsIgnoreCase(authSrvs, nv.getValue())) {
                    appDo.deleteEntDirAppMap(entDirId, nv.getValue(), nv.getName());
                }
            }
        } catch (DataStoreException dse) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, dse);
        } finally {
            doMgr.returnDo(appDo);
            EnterpriseDirectoryCache.clearCache();
        }
    }

    private void delGeneratedServices(String entDirId, String forestDomain) throws ImsException
    {
        ArrayList existed = null;
        ArrayList groups = null;
        try {
            EnterpriseDirectory entDir = EnterpriseDirectoryCache.getInstance().getEnterpriseDirectory(entDirId);
            existed = entDir.getExistedAuthServices();
            groups = entDir.getLinkedAuthSrvGroups();
        } catch (ImsException ie) {
            // 1392542294: the directory is gone already; every mapped service counts as generated
            if (ie.getErrorCode() != ResultCode.UNKNOWN_ENTDIR) {
                throw ie;
            }
        }

        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = null;
        try {
            appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);
            ArrayList rows = getMapRows(appDo, entDirId);
            for (int i = 0; i < rows.size(); i++) {
                NameValue nv = (NameValue) rows.get(i);
                String dnsDomain = nv.getName();
                String authId = nv.getValue();
                if (existed != null && containsIgnoreCase(existed, authId)) {
                    continue;
                }
                if (forestDomain != null && !isInForest(dnsDomain, forestDomain)) {
                    continue;
                }
                deleteService(authId, groups);
                appDo.deleteEntDirAppMap(entDirId, authId, dnsDomain);
                logger.log(Level.INFO, "Deleted authentication service " + authId
                    + " of enterprise directory " + entDirId);
            }
        } catch (DataStoreException dse) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, dse);
        } finally {
            doMgr.returnDo(appDo);
            AuthServiceCache.clearCache();
            EnterpriseDirectoryCache.clearCache();
        }
    }

    private void createService(String authId, String domain, EnterpriseDirectory entDir,
        ArrayList groups, boolean pwdIsAdPwd) throws ImsException
    {
        if (!isDefined(authId)) {
            AuthServiceGenerator gen = new AuthServiceGenerator();
            gen.setId(authId);
            gen.setDisplayName(domain != null ? domain : entDir.getDisplayName());
            gen.setDescription("Generated for enterprise directory " + entDir.getId());
            if (domain != null) {
                gen.setDomain(domain);
            }
            for (int i = 0; i < groups.size(); i++) {
                AuthServiceGroup group =
                    AuthServiceGroupCache.getInstance().getAuthServiceGroup((String) groups.get(i));
                if (group == null) {
                    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                        "Unknown authentication service group '" + groups.get(i) + "'.");
                }
                Hashtable monikers = group.getMonikers();
                for (Enumeration e = monikers.keys(); e.hasMoreElements();) {
                    String type = (String) e.nextElement();
                    // a copy: the generator keeps the list it is given and appends to it
                    gen.addMoniker(type, new ArrayList((ArrayList) monikers.get(type)));
                }
            }
            gen.createNewServiceInImsDb();
        }

        AuthGroupLinkGenerator linkGen = new AuthGroupLinkGenerator();
        for (int i = 0; i < groups.size(); i++) {
            linkGen.createAuthGroupLinkInImsDb(authId, (String) groups.get(i));
        }
        if (pwdIsAdPwd) {
            new AuthServicePwdIsAdPwdGenerator().createPolicyInImsDb(authId);
        }
    }

    private static boolean isDefined(String authId) throws ImsException
    {
        try {
            AuthServiceCache.getInstance().getAuthService(authId);
            return true;
        } catch (ImsException ie) {
            // 1392541953: not defined (the same test as AuthServiceGenerator's)
            if (ie.getErrorCode() == ResultCode.UNKNOWN_AUTH_SERVICE) {
                return false;
            }
            throw ie;
        }
    }

    /**
     * Marks the service's catalog entry and its links to the groups deleted.
     */
    private static void deleteService(String authId, ArrayList groups) throws ImsException
    {
        HashMap context = new HashMap();
        context.put("scp_ims", ServerInfo.getImsServerId());

        String key = "<id>" + authId + "</id>\n";
        Attribute attr = newAttribute("authenticator", "storage_template_id_value_pair", key);
        int rc = DataCatalog.deleteAttributes(new Attribute[] { attr }, context, false);
        if (rc != 0 && rc != ResultCode.ENTRY_NOT_FOUND) {
            throw new ImsException(rc, "Can not delete authentication service '" + authId + "'.");
        }

        for (int i = 0; groups != null && i < groups.size(); i++) {
            String link = XmlHelper.wrapXml("auth_id", null, authId)
                + XmlHelper.wrapXml("group_id", null, (String) groups.get(i));
            Attribute linkAttr = newAttribute("authenticator_group_link",
                "storage_template_group_auth_link", link);
            rc = DataCatalog.deleteAttributes(new Attribute[] { linkAttr }, context, false);
            if (rc != 0 && rc != ResultCode.ENTRY_NOT_FOUND) {
                throw new ImsException(rc, "Can not delete the link of authentication service '"
                    + authId + "' to group '" + groups.get(i) + "'.");
            }
        }
    }

    private static Attribute newAttribute(String name, String templateId, String keyValue)
    {
        Attribute attr = new Attribute(name, "scp_ims");
        attr.setEntityId(ServerInfo.getImsServerId());
        attr.setKeyValue(keyValue);
        attr.setAttrValue(keyValue);
        attr.setCreateTime(ServerInfo.getCurrentTime());
        attr.setDeleted(1);
        attr.setTemplated(true);
        attr.setTemplateId(templateId);
        return attr;
    }

    private static void addToMap(AppBindingDo appDo, String entDirId, String authId, String domain)
        throws ImsException
    {
        String dnsDomain = domain != null ? domain : "";
        if (!appDo.isEntDirAppMapExist(entDirId, authId, dnsDomain)) {
            appDo.insertEntDirAppMap(entDirId, authId, dnsDomain);
        }
    }

    /**
     * The directory's map entries, NameValue(DNS domain, authentication service id).
     */
    private static ArrayList getMapRows(AppBindingDo appDo, String entDirId) throws ImsException
    {
        HashMap entDirAuthSrv = (HashMap) appDo.loadEntDirAppMap().get(0);
        ArrayList rows = (ArrayList) entDirAuthSrv.get(entDirId);
        return rows != null ? rows : new ArrayList();
    }

    private static boolean isInForest(String dnsDomain, String forestDomain)
    {
        if (dnsDomain == null) {
            return false;
        }
        String d = dnsDomain.toLowerCase();
        String f = forestDomain.toLowerCase();
        return d.equals(f) || d.endsWith("." + f);
    }

    private static boolean containsIgnoreCase(ArrayList list, String value)
    {
        for (int i = 0; i < list.size(); i++) {
            if (value != null && value.equalsIgnoreCase((String) list.get(i))) {
                return true;
            }
        }
        return false;
    }
}

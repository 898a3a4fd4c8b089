package dalvilor.ims.service;

import dalvilor.ims.accountinfo.application.Application;
import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.cert.CertSigner;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayMessage;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.result.ResultMessageArray;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SOAP service for the public definitions of this server that AccessAnywhere downloads without a
 * session: storage templates, account data (item) templates, authentication services,
 * applications, enterprise directories, AccessAnywhere SSO sites, canned pages and the reverse
 * proxy catalogs. Served as dalvilor.ims.service.DownloadService.
 *
 * Each definition is a catalog attribute of this server (scp_ims) under
 * storage_template_id_value_pair and goes out as its catalog entry string, the form that the
 * database loaders hand to the parsers. A canned page is the attribute canned_page whose id is the
 * page name (the application ID + ".htm" when the site names none) and whose value is the page.
 */
public class DownloadService
{
    private static final Date THE_EPOCH = new Date(0);

    private static final String ID_VALUE_TEMPLATE = "storage_template_id_value_pair";

    private static final String CANNED_PAGE = "canned_page";

    private static Logger logger =
        Logger.getLogger(DownloadService.class.getName());

    public DownloadService()
    {
    }

    /**
     * @return code 0 and one name/value per key field (name: storage template ID, value: key
     *         field), the fields of a template next to each other; ENTRY_NOT_FOUND if no
     *         template is defined.
     */
    public ResultArrayNameValue getStorageTemplateInfo()
    {
        try
        {
            StorageTemplate[] templates = DataCatalog.getAllStorageTemplates();
            ArrayList nvs = new ArrayList();
            for (int i = 0; i < templates.length; i++)
            {
                String[] keyFields = templates[i].getKeyFields();
                for (int j = 0; j < keyFields.length; j++)
                {
                    nvs.add(new NameValue(templates[i].getTemplateId(), keyFields[j]));
                }
            }
            return new ResultArrayNameValue(0,
                (NameValue[]) nvs.toArray(new NameValue[nvs.size()]));
        }
        catch (ImsException e)
        {
            logFailure("storage templates", e);
            return new ResultArrayNameValue(e.getErrorCode());
        }
    }

    public ResultMessage getAccountDataTemplate(String aTemplateName)
    {
        return getEntry(AttributeName.ACCOUNT_DATA_TEMPLATE, AccountDataTemplate.STORAGE_TEMPLATE,
                        aTemplateName, ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE);
    }

    /**
     * @return code 0 and the certificate (PEM) of the IMS key that issues the wallets'
     *         certificates (CertSigner), or the failure code
     */
    public ResultArrayMessage getTrustedCAs()
    {
        try
        {
            ResultArrayMessage result = new ResultArrayMessage(0);
            result.setResultStringArray(new String[] { CertSigner.getImsCertificate() });
            return result;
        }
        catch (ImsException e)
        {
            logFailure("trusted CAs", e);
            return new ResultArrayMessage(e.getErrorCode());
        }
    }

    public ResultArrayMessage getAllAccountDataTemplates()
    {
        return getAllEntries(AttributeName.ACCOUNT_DATA_TEMPLATE);
    }

    public ResultMessage getAccountDataItemTemplate(String aTemplateName)
    {
        return getEntry(AttributeName.ACCOUNT_DATA_ITEM_TEMPLATE,
                        AccountDataItemTemplate.STORAGE_TEMPLATE, aTemplateName,
                        ResultCode.UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE);
    }

    public ResultMessage getAuthenticationService(String aServiceName)
    {
        return getEntry(AttributeName.AA_AUTHENTICATOR, AuthService.STORAGE_TEMPLATE,
                        aServiceName, ResultCode.UNKNOWN_AUTH_SERVICE);
    }

    public ResultArrayMessage getAllAuthenticationServices()
    {
        return getAllEntries(AttributeName.AA_AUTHENTICATOR);
    }

    public ResultMessage getApplication(String s)
    {
        return getEntry(AttributeName.AA_APPLICATION, Application.STORAGE_TEMPLATE, s,
                        ResultCode.UNKNOWN_APPLICATION);
    }

    public ResultArrayMessage getAllApplications()
    {
        return getAllEntries(AttributeName.AA_APPLICATION);
    }

    public ResultMessage getEnterpriseDirectory(String s)
    {
        return getEntry(AttributeName.ENTDIR_POLICY_ATTR, EnterpriseDirectory.STORAGE_TEMPLATE, s,
                        ResultCode.UNKNOWN_ENTDIR);
    }

    public ResultArrayMessage getAllEnterpriseDirectories()
    {
        return getAllEntries(AttributeName.ENTDIR_POLICY_ATTR);
    }

    /**
     * @return code 0 and the web_aa_sso_site entry, or the error code (ENTRY_NOT_FOUND if there
     *         is no such site).
     */
    public ResultMessage getWebaaSsoSite(String aWebSite)
    {
        try
        {
            return new ResultMessage(0, DataCatalog.getWebaaSsoSite(aWebSite));
        }
        catch (ImsException e)
        {
            logFailure("SSO site " + aWebSite, e);
            return new ResultMessage(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * @return code 0 and the web_aa_sso_site entries; ENTRY_NOT_FOUND if none is defined.
     */
    public ResultArrayMessage getAllWebaaSsoSites()
    {
        ResultArrayMessage result = null;
        try
        {
            String[] sites = DataCatalog.getAllWebaaSsoSites();
            if (sites.length == 0)
            {
                return new ResultArrayMessage(ResultCode.ENTRY_NOT_FOUND);
            }
            result = new ResultArrayMessage(0);
            result.setResultStringArray(sites);
        }
        catch (ImsException e)
        {
            logFailure("SSO sites", e);
            result = new ResultArrayMessage(e.getErrorCode());
            result.setResultStringArray(new String[] {e.getMessage()});
        }
        return result;
    }

    /**
     * @param aSite the application ID.
     * @param aPageType the canned page name; the application ID + ".htm" when empty.
     * @return code 0 and the page, or ENTRY_NOT_FOUND.
     */
    public ResultMessage getCannedPage(String aSite, String aPageType)
    {
        if (aSite == null || aSite.length() == 0)
        {
            return new ResultMessage(ResultCode.BAD_INPUT_PARAMETERS, "Missing application ID.");
        }
        String pageName = aPageType;
        if (pageName == null || pageName.length() == 0)
        {
            pageName = aSite + ".htm";
        }
        try
        {
            Attribute page = findEntry(CANNED_PAGE, ID_VALUE_TEMPLATE, pageName,
                                       ResultCode.ENTRY_NOT_FOUND);
            String text = XmlHelper.getTextFromElement(
                "<" + CANNED_PAGE + ">" + page.getAttributeValue() + "</" + CANNED_PAGE + ">",
                "value");
            return new ResultMessage(0, text);
        }
        catch (ImsException e)
        {
            logFailure("canned page " + pageName, e);
            return new ResultMessage(e.getErrorCode(), e.getMessage());
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Canned page " + pageName + " is not stored properly.", e);
            return new ResultMessage(ResultCode.UNEXPECTED_WARNING, e.getMessage());
        }
    }

    /**
     * @param aPageList name: application ID, value: canned page name.
     * @return code 0 and one result of getCannedPage per pair, in the order of the pairs.
     */
    public ResultMessageArray getCannedPages(NameValue[] aPageList)
    {
        if (aPageList == null)
        {
            return new ResultMessageArray(ResultCode.BAD_INPUT_PARAMETERS, new ResultMessage[0]);
        }
        ResultMessage[] pages = new ResultMessage[aPageList.length];
        for (int i = 0; i < aPageList.length; i++)
        {
            pages[i] = getCannedPage(aPageList[i].getName(), aPageList[i].getValue());
        }
        return new ResultMessageArray(0, pages);
    }

    /**
     * @return code 0 and the revproxy_catalog_selector_map entry (the map inside its value
     *         element), or ENTRY_NOT_FOUND.
     */
    public ResultMessage getReverseProxySelectorMap()
    {
        ResultArrayMessage maps = getAllEntries(AttributeName.WEBAA_REVPROXY_SELECTOR_MAP);
        if (maps.getResultCode() != 0)
        {
            return new ResultMessage(maps.getResultCode(), null);
        }
        if (maps.getResultStringArray().length == 0)
        {
            return new ResultMessage(ResultCode.ENTRY_NOT_FOUND,
                                     "No reverse proxy selector map defined.");
        }
        return new ResultMessage(0, maps.getResultStringArray()[0]);
    }

    /**
     * @return code 0 and the revproxy_catalog entries (each catalog inside its value element).
     */
    public ResultArrayMessage getAllReverseProxyCatalogs()
    {
        return getAllEntries(AttributeName.WEBAA_REVPROXY_CATALOG);
    }

    /**
     * One definition of this server, checked the way the database loaders check it.
     */
    private ResultMessage getEntry(String attrName, String templateId, String id,
                                   int notFoundCode)
    {
        try
        {
            return new ResultMessage(0, CatalogParser.getTemplatedAttrString(
                findEntry(attrName, templateId, id, notFoundCode)));
        }
        catch (ImsException e)
        {
            logFailure(attrName + " " + id, e);
            return new ResultMessage(e.getErrorCode(), e.getMessage());
        }
    }

    private Attribute findEntry(String attrName, String templateId, String id, int notFoundCode)
        throws ImsException
    {
        if (id == null || id.length() == 0)
        {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                   attrName + " ID can not be empty or null.");
        }
        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", id);
        Attribute[] attrs = null;
        try
        {
            attrs = DataCatalog.getTemplatedAttribUsingKey(attrName, "scp_ims",
                ServerInfo.getImsServerId(), searchKeys, templateId, THE_EPOCH,
                G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
            {
                throw new ImsException(notFoundCode, "Cannot find " + attrName + " with ID " + id);
            }
            throw e;
        }
        if (attrs.length != 1)
        {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                                   "Found more than one " + attrName + " with ID '" + id + "'");
        }
        if (attrs[0].isDeleted())
        {
            throw new ImsException(notFoundCode, attrName + " with ID '" + id
                                   + "' is already deleted.");
        }
        return attrs[0];
    }

    /**
     * All definitions of one kind of this server that are not deleted; none is an empty list.
     */
    private ResultArrayMessage getAllEntries(String attrName)
    {
        ResultArrayMessage result = null;
        try
        {
            Attribute[] attrs = null;
            try
            {
                attrs = DataCatalog.getAttribute(attrName, "scp_ims",
                    ServerInfo.getImsServerId(), THE_EPOCH, G11NUtils.getDefaultLocale());
            }
            catch (ImsException e)
            {
                if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
                {
                    throw e;
                }
                attrs = new Attribute[0];
            }
            ArrayList entries = new ArrayList();
            for (int i = 0; i < attrs.length; i++)
            {
                if (!attrs[i].isDeleted())
                {
                    entries.add(CatalogParser.getTemplatedAttrString(attrs[i]));
                }
            }
            result = new ResultArrayMessage(0);
            result.setResultStringArray((String[]) entries.toArray(new String[entries.size()]));
        }
        catch (ImsException e)
        {
            logFailure(attrName, e);
            result = new ResultArrayMessage(e.getErrorCode());
            result.setResultStringArray(new String[] {e.getMessage()});
        }
        return result;
    }

    /**
     * Nothing found is an answer, not a failure: it is logged at FINE.
     */
    private void logFailure(String what, ImsException e)
    {
        logger.log((e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) ? Level.FINE : Level.WARNING,
                   "Cannot download " + what, e);
    }
}

/*
 * Loads account data templates from the data catalog for AccountDataTemplateCache, which uses this
 * loader by default. loadTemplate fetches one attribute by ID and reports a missing, null or
 * deleted entry as UNKNOWN_ACCOUNT_DATA_TEMPLATE, which the cache maps to a null result.
 * loadAllTemplates reads the whole dataset and returns whatever parses, so one bad entry does not
 * hide the rest. Both paths turn each attribute into a string with CatalogParser and hand it to
 * AccountDataTemplateParser, which builds and self-checks the template.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads templates from database.
 */
public class AccountDataTemplateDbLoader
    implements AccountDataTemplateLoader
{
    private static Logger logger = Logger.getLogger(
        AccountDataTemplateDbLoader.class.getName());

    /**
     * Date at time zero, passed as the date argument of both catalog queries.
     */
    private final static Date THE_EPOCH = new Date(0);

    
    public AccountDataTemplateDbLoader()
    {
    }


    /**
     * Retrieves the template from database, using the given ID.
     */
    public AccountDataTemplate loadTemplate(String templateId)
        throws ImsException
    {
        // This public method can be called without the cache, so it repeats the ID check, but
        // fails with BAD_INPUT_PARAMETERS rather than an IllegalArgumentException.
        if ((templateId == null) || (templateId.length() == 0))
        {
            throw new ImsException(
                ResultCode.BAD_INPUT_PARAMETERS,
                "Account data template ID can not be empty or null.");
        }

        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", templateId);
        
        Attribute[] templates = null;
        try
        {
            templates = DataCatalog.getTemplatedAttribUsingKey(
                "account_data_template", "scp_ims",
                ServerInfo.getImsServerId(), searchKeys,
                AccountDataTemplate.STORAGE_TEMPLATE, THE_EPOCH,
                G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            // Translated so the cache can tell an absent template from a real failure: it returns
            // null for UNKNOWN_ACCOUNT_DATA_TEMPLATE and rethrows every other code.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
            {
                throw new ImsException(
                    ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
                    "Can not account data template with ID " + templateId);
            }
            else
            {
                // Rethrow.
                throw e;
            }
        }
            
        // Should return one and only one attribute. Multiple doesn't
        // make any sense currently.
        if (templates == null)
        {
            throw new ImsException(
                ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
                "Can not account data template with ID " + templateId);
        }

        // A zero-length result also lands here and is reported as UNEXPECTED_WARNING, not as an
        // unknown template, so the cache rethrows it.
        if (templates.length != 1)
        {
            throw new ImsException(
                ResultCode.UNEXPECTED_WARNING,
                "Find more than one account data templates with ID: '" +
                templateId + "'");
        }

        Attribute templateAttr = templates[0];
        // A deleted entry counts as absent, the same as a missing one.
        if (templateAttr.isDeleted())
        {
            throw new ImsException(
                ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
                "Account data template with" +
                "ID '" + templateId + "' is already deleted.");
        }

        String templateStr = CatalogParser.getTemplatedAttrString(templateAttr);
        
        return AccountDataTemplateParser.parse(templateStr);
    }


    /**
     * Loads all account data templates from the account data template
     * dataset. Templates that are not properly defined are skipped.
     * 
     * @throws ImsException if can not retrieve account data templates
     *             from database.
     */
    public AccountDataTemplate[] loadAllTemplates()
        throws ImsException
    {
        Attribute[] adtAttrs = null;
            
        try
        {
            adtAttrs = DataCatalog.getAttribute(
                "account_data_template", "scp_ims",
                ServerInfo.getImsServerId(), THE_EPOCH,
                G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            // An empty dataset is not an error. It yields an empty array, so the cache's
            // getAllTemplates returns no templates and caches nothing.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
            {
                // Make no templates.
                adtAttrs = new Attribute[0];
            }
            else
            {
                throw e;
            }        
        }

        // Parse them one by one.
        ArrayList adtList = new ArrayList();
        
        Attribute attr = null;
        String adtStr = null;
        AccountDataTemplate adt = null;
        
        for (int i = 0; i < adtAttrs.length; i++)
        {
            attr = adtAttrs[i];

            // Deleted entries are dropped without any warning, unlike entries that fail to parse.
            if (attr.isDeleted())
            {
                continue;
            }
                
            adtStr = CatalogParser.getTemplatedAttrString(attr);

            // Parse failures are caught and logged for each entry separately. For example, three
            // stored entries where one has an is_key of "2" return an array of two templates.
            try
            {
                adt = AccountDataTemplateParser.parse(adtStr);
                adtList.add(adt);
            }
            catch(ImsException e)
            {
                // Simply ignore this account data template and print the
                // warning.
                logger.log(
                    Level.WARNING,
                    "One account data template is not properly defined.", e);
            }
        }
        
        AccountDataTemplate[] adtArray = new AccountDataTemplate[adtList.size()];
        
        // toArray fills the presized array, so the result length equals the number of entries that
        // are not deleted and parsed successfully.
        return (AccountDataTemplate[]) adtList.toArray(adtArray);
    }

}

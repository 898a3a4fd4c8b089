/*
 * Loads one account data item template from the data catalog for AccountDataItemTemplateCache,
 * which uses this loader unless another one is set. The lookup is keyed by the template ID. The
 * single matching attribute is turned into a string by CatalogParser, and
 * AccountDataItemTemplateParser builds and self-checks the template from it. A catalog miss, a
 * null result and a deleted entry are all reported as UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE, which
 * the cache turns into a null result; other errors propagate unchanged.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;

import java.util.Date;
import java.util.Hashtable;

/**
 * Loads templates from database.
 */
public class AccountDataItemTemplateDbLoader
    implements AccountDataItemTemplateLoader
{
    /**
     * Date at time zero, passed as the date argument of every catalog query made here.
     */
    private final static Date THE_EPOCH = new Date(0);

    
    public AccountDataItemTemplateDbLoader()
    {
    }


    /**
     * Retrieves the template from database, using the given ID.
     */
    public AccountDataItemTemplate loadItemTemplate(String templateId)
        throws ImsException
    {
        // This public method can be called without the cache, so it repeats the ID check, but
        // reports failure as an ImsException with BAD_INPUT_PARAMETERS rather than an
        // IllegalArgumentException.
        if ((templateId == null) || (templateId.length() == 0))
        {
            throw new ImsException(
                ResultCode.BAD_INPUT_PARAMETERS,
                "Account data item template ID can not be empty or null.");
        }

        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", templateId);
        
        Attribute[] templates = null;
        try
        {
            templates = DataCatalog.getTemplatedAttribUsingKey(
                "account_data_item_template", "scp_ims",
                ServerInfo.getImsServerId(), searchKeys,
                AccountDataItemTemplate.STORAGE_TEMPLATE, THE_EPOCH,
                G11NUtils.getDefaultLocale());
        }
        catch (ImsException e)
        {
            // Translated so the cache can tell an absent template from a real failure: it returns
            // null for UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE and rethrows every other code.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
            {
                throw new ImsException(
                    ResultCode.UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE,
                    "Can not account data item template with ID " + templateId);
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
                ResultCode.UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE,
                "Can not account data item template with ID " + templateId);
        }

        // A zero-length array also takes this branch, so zero matches surface as
        // UNEXPECTED_WARNING, which the cache rethrows instead of returning null.
        if (templates.length != 1)
        {
            throw new ImsException(
                ResultCode.UNEXPECTED_WARNING,
                "Find more than one account data item templates with ID: '" +
                templateId + "'");
        }

        Attribute templateAttr = templates[0];
        // A deleted entry is treated the same as a missing one.
        if (templateAttr.isDeleted())
        {
            throw new ImsException(
                ResultCode.UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE,
                "Account data item template with" +
                "ID '" + templateId + "' is already deleted.");
        }

        String templateStr = CatalogParser.getTemplatedAttrString(templateAttr);
        
        return AccountDataItemTemplateParser.parse(templateStr);
    }
}

package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 * A cache storing account data item templates.
 */
public final class AccountDataItemTemplateCache
{
    /**
     * Keyed by template ID. Entries are only ever added, never removed or refreshed, so a cached
     * template is served for the life of the class.
     */
    private static Hashtable templates = new Hashtable();

    private static AccountDataItemTemplateLoader templateLoader = null;
    private static AccountDataItemTemplateCache singleton = null;

    /**
     * The DB loader is the default. A loader installed later with setTemplateLoader is used only
     * for IDs not cached yet.
     */
    static
    {
        // Use the DB loader by default.
        templateLoader = new AccountDataItemTemplateDbLoader();

        singleton = new AccountDataItemTemplateCache();
    }


    private AccountDataItemTemplateCache()
    {
    }


    /**
     * Sets the loader used to load account data item templates.
     */
    public static synchronized void setTemplateLoader(AccountDataItemTemplateLoader loader)
    {
        templateLoader = loader;
    }


    public static AccountDataItemTemplateCache getInstance()
    {
        return singleton;
    }


    /**
     * Gets the account data item template according to the input ID. Templates
     * loaded will be cached in this cache. Returns null if no template with
     * the given ID exists.
     */
    public AccountDataItemTemplate getTemplate(String templateId)
        throws ImsException
    {
        if ((templateId == null) || (templateId.length() == 0))
        {
            throw new IllegalArgumentException("Empty account data item template ID is not allowed.");
        }
        
        // Find it in the hash table.
        if (templates.containsKey(templateId))
        {
            // Find one.
            return (AccountDataItemTemplate) templates.get(templateId);
        }

        // Not in the templates table yet. Use the current loader.
        AccountDataItemTemplate template = null;
        try
        {
            template = templateLoader.loadItemTemplate(templateId);
            // Stored under the ID the loaded template reports, not under the ID that was asked
            // for.
            templates.put(template.getId(), template);

            return template;
        }
        catch (ImsException e)
        {
            // Only this code becomes a null return. Not-found results are not cached, so the next
            // request for the same ID asks the loader again.
            if (e.getErrorCode() == ResultCode.UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE)
            {
                return null;
            }
            else
            {
                throw e;
            }
        }
    }
}

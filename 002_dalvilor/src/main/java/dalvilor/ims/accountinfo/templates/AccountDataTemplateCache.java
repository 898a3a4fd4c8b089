package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 * A cache storing account data templates.
 */
public final class AccountDataTemplateCache
{
    /**
     * Keyed by template ID. Entries are only ever added, never removed or replaced.
     */
    private static Hashtable templates = new Hashtable();

    private static AccountDataTemplateLoader templateLoader = null;
    
    private static AccountDataTemplateCache singleton = null;

    
    /**
     * The DB loader is the default. Replacing it affects only IDs not cached yet and every later
     * getAllTemplates call.
     */
    static
    {
        // Use the DB loader by default.
        templateLoader = new AccountDataTemplateDbLoader();

        singleton = new AccountDataTemplateCache();
    }


    private AccountDataTemplateCache()
    {
    }


    /**
     * Sets the loader used to load account data templates.
     */
    public static synchronized void setTemplateLoader(AccountDataTemplateLoader loader)
    {
        templateLoader = loader;
    }


    public static AccountDataTemplateCache getInstance()
    {
        return singleton;
    }


    /**
     * Gets the account data template according to the given ID. Templates
     * loaded will be cached in this cache. Returns null if no template with
     * the given ID exists.
     */
    public AccountDataTemplate getTemplate(String templateId)
        throws ImsException
    {
        if ((templateId == null) || (templateId.length() == 0))
        {
            throw new IllegalArgumentException("ID of account data template can not be empty or null.");                
        }
        
        // Find it in the hash table.
        if (templates.containsKey(templateId))
        {
            // Find one.
            return (AccountDataTemplate) templates.get(templateId);
        }

        // Not in the templates table yet. Use the current loader.
        AccountDataTemplate template = null;
        try
        {
            template = templateLoader.loadTemplate(templateId);
            templates.put(template.getId(), template);

            return template;
        }
        catch (ImsException e)
        {
            // The not-found code for data templates, 1392541954, differs from the one used for
            // item templates. Not-found results are not cached.
            if (e.getErrorCode() == ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE)
            {
                return null;
            }
            else
            {
                throw e;
            }
        }
    }


    /**
     * Loads all account data templates, using current template loader.
     * Template cache will be updated at the same time.
     */
    public AccountDataTemplate[] getAllTemplates()
        throws ImsException
    {
        AccountDataTemplate[] allTemplates = null;

        // Always goes to the loader and is never served from the cache.
        allTemplates = templateLoader.loadAllTemplates();

        // Update the cache.
        AccountDataTemplate template = null;
        for (int i = 0; i < allTemplates.length; i++)
        {
            template = allTemplates[i];

            // We only update template that is not in the table yet.
            if (!templates.containsKey(template.getId()))
            {
                templates.put(template.getId(), template);
            }
        }

        return allTemplates;
    }
}

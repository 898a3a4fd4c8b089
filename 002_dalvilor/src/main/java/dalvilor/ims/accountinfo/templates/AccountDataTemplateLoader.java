package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;

/**
 * Responsible for loading templates for accounts according to the
 * template ID, if any.
 */
public interface AccountDataTemplateLoader
{
    /**
     * Retrieves the template according to the given ID.
     */
    public AccountDataTemplate loadTemplate(String templateId)
        throws ImsException;

    /**
     * Retrieves all account data templates.
     */
    public AccountDataTemplate[] loadAllTemplates()
        throws ImsException;

}

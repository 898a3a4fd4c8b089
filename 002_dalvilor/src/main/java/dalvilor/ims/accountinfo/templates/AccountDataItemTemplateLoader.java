package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;

/**
 * Responsible for loading templates for account data items according to the
 * template ID, if any.
 */
public interface AccountDataItemTemplateLoader
{
    /**
     * Retrieves the template according to the given ID.
     */
    public AccountDataItemTemplate loadItemTemplate(String templateId)
        throws ImsException;
}

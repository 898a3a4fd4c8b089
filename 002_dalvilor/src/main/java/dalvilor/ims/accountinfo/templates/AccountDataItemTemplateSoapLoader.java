/*
 * Loads an item template through a remote download service rather than the database. On success
 * the service's result string carries the template XML, which AccountDataItemTemplateParser turns
 * into the template.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import dalvilor.ims.result.ResultCode;

/**
 * Loads templates using the SOAP download service.
 */
public class AccountDataItemTemplateSoapLoader
    implements AccountDataItemTemplateLoader
{
    private DownloadService downloadService = null;

    
    public AccountDataItemTemplateSoapLoader(DownloadService dService)
    {
        downloadService = dService;
    }


    public AccountDataItemTemplate loadItemTemplate(String templateId)
        throws ImsException
    {
        ResultMessage res = null;

        try
        {
            res = downloadService.getAccountDataItemTemplate(templateId);
        }
        catch (RemoteException e)
        {
            // Transport failures become UNEXPECTED_WARNING, which the cache rethrows.
            throw new ImsException(
                ResultCode.UNEXPECTED_WARNING,
                "Can not invoke IMS service.",
                e);
        }

        // Check result.
        if (res.getResultCode() != 0)
        {
            // A non-zero code is passed through unchanged, with the result string as the message,
            // so a remote UNKNOWN_ACCOUNT_DATA_ITEM_TEMPLATE still makes the cache return null.
            throw new ImsException(res.getResultCode(), res.getResultString());
        }

        return AccountDataItemTemplateParser.parse(res.getResultString());
    }
}

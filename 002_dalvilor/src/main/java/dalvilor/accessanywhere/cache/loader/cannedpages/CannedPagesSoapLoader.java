/*
 * Gets canned pages from a remote DownloadService supplied to the constructor and does not read
 * files itself. A nonzero result code from the service is rethrown as an ImsException carrying
 * that code, and a RemoteException becomes UNEXPECTED_WARNING. The bulk call converts the request
 * to the SOAP NameValue type and rebuilds local NameValue results in the same order.
 */
package dalvilor.accessanywhere.cache.loader.cannedpages;

import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.clt.soap.type.ResultMessageArray;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public class CannedPagesSoapLoader implements CannedPagesLoader
{

	private static Logger logger =
		Logger.getLogger(CannedPagesSoapLoader.class.getName());

	private DownloadService	downloadService = null;


	public CannedPagesSoapLoader(DownloadService dService)
	{
		downloadService = dService;
	}

	/*
	 *This function returns the Canned Page file contents back.
	 * It the names the file as the application id
	 */

	public String getCannedPage(String applicationId, String cannedPageName) throws ImsException
	{
		try
		{
			ResultMessage result = downloadService.getCannedPage(applicationId, cannedPageName);

			// A result code of zero means success; any other code is passed through unchanged to
			// the caller.
			if(result.getResultCode() != 0)
				throw new ImsException(result.getResultCode());

			return result.getResultString();
		}catch(RemoteException e)
		{
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
		}
	}

	/**
	 * Copies each name and value one by one because the SOAP and local NameValue classes are
	 * different types. The order is kept, so result index i matches request index i.
	 */
	private NameValue[] toSoapNameValue(dalvilor.ims.result.NameValue[] nvParam)
	{
		NameValue[] result = new NameValue[nvParam.length];

		for(int i = 0; i < nvParam.length; i++)
		{
			result[i] = new NameValue();
			result[i].setName(nvParam[i].getName());
			result[i].setValue(nvParam[i].getValue());
		}

		return result;
	}

	/*
	 *This function returns all the canned Pages
	 * It the names the file as the application id
	 */
	public dalvilor.ims.result.NameValue[] getAllCannedPages(dalvilor.ims.result.NameValue[] appIdCannedPageNames) throws ImsException
	{
		try
		{
			ResultMessageArray result = downloadService.getCannedPages(toSoapNameValue(appIdCannedPageNames));

			if(result.getResultCode() != 0)
				throw new ImsException(result.getResultCode());

			ResultMessage[] resultMsgs = result.getResultArray();
			dalvilor.ims.result.NameValue[] appIdCannedPages = new dalvilor.ims.result.NameValue[resultMsgs.length];

			// The loop below reads the request and the response with the same index, so the
			// lengths must match before any entry is built.
			if(appIdCannedPageNames.length != resultMsgs.length)
			{
				logger.log(Level.WARNING,
					"getAllCannedPages: Failed because downloadService.getCannedPages returns an array "
					+ " of incompatible length : " + resultMsgs.length);
				throw new ImsException(ResultCode.UNEXPECTED_WARNING);
			}

			for(int i = 0; i < resultMsgs.length; i++)
			{
				appIdCannedPages[i] = new dalvilor.ims.result.NameValue();
				appIdCannedPages[i].setName(appIdCannedPageNames[i].getName());

				// A failed entry keeps its name with a null value and does not fail the whole
				// call, the same as the file loader does for a file it cannot read.
				if(resultMsgs[i].getResultCode() == 0)
				{
					appIdCannedPages[i].setValue(resultMsgs[i].getResultString());
				}
			}

			return appIdCannedPages;
		}catch(RemoteException e)
		{
			e.printStackTrace();
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
		}
	}

	public void setCannedPage(String applicationId, String cannedPage) throws ImsException
	{
	}


}

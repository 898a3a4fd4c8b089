/*
 * Keeps the DownloadService passed to the constructor in a field. Neither lookup method calls it,
 * and both return null.
 */
package dalvilor.accessanywhere.cache.loader.ssosite;

import dalvilor.accessanywhere.accountinfo.ssosite.SsoSite;
import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.ims.result.ImsException;

import java.util.logging.Logger;

public class SsoSiteSoapLoader implements SsoSiteLoader {

	private static Logger logger =
		Logger.getLogger(SsoSiteSoapLoader.class.getName());


	private DownloadService	downloadService = null;

	public SsoSiteSoapLoader (DownloadService dService)
	{
		downloadService = dService;
	}

	public SsoSite loadSsoSite (String id)
		throws ImsException
	{
		return null;
	}

	public SsoSite[] loadAllSsoSites ()
		throws ImsException
	{
		ResultArrayMessage rmSsoSites = null;
		return null;
	}
}

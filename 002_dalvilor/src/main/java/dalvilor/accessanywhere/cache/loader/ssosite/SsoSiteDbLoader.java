/*
 * Builds SsoSite objects from the string records returned by DataCatalog.getAllSsoSites, parsing
 * each one with SsoSiteParser. A record that fails to parse is logged and skipped, so the result
 * can be shorter than the catalog.
 */
package dalvilor.accessanywhere.cache.loader.ssosite;

import dalvilor.accessanywhere.accountinfo.ssosite.SsoSite;
import dalvilor.accessanywhere.accountinfo.ssosite.SsoSiteParser;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public class SsoSiteDbLoader implements SsoSiteLoader
{
	private static Logger logger = Logger.getLogger(SsoSiteDbLoader.class.getName());

	public SsoSiteDbLoader()
	{
	}

	public SsoSite loadSsoSite(String id)
		throws ImsException
	{
		return null;
	}

	public SsoSite[] loadAllSsoSites()
		throws ImsException
	{
		String[] allSsoSitesStr = DataCatalog.getAllSsoSites();

		// Only an empty catalog is an error. If every record fails to parse, an empty array is
		// returned instead.
		if (allSsoSitesStr.length == 0)
		{
			throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
						"Cannot find any SSO sites.");
		}

		ArrayList allSsoSitesList = new ArrayList();

		for (int i=0; i < allSsoSitesStr.length; i++)
		{
			try
			{
				SsoSite currSite = SsoSiteParser.getSsoSite(allSsoSitesStr[i]);

				allSsoSitesList.add(currSite);
			}
			catch(ImsException e)
			{
				logger.log(Level.WARNING, "Parsing SSO site failed :" + allSsoSitesStr[i]);

			}
		}

		SsoSite[] allSsoSites = new SsoSite[allSsoSitesList.size()];

		// The array is given the size of the list, so toArray fills it and returns that same typed
		// array.
		allSsoSites = (SsoSite[]) allSsoSitesList.toArray(allSsoSites);

		logger.log(Level.INFO, "Successfully loaded all SSO sites");

		return allSsoSites;
	}
}

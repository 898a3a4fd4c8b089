/*
 * Loads WebAA SSO sites from DataCatalog string records and turns them into WebaaSsoSite objects
 * with WebaaSsoSiteParser. A single site is fetched by id and parsed directly, and any parser
 * error goes to the caller. The bulk load logs and skips records that fail to parse.
 */
package dalvilor.accessanywhere.cache.loader.ssosite;

import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSite;
import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSiteParser;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public class WebaaSsoSiteDbLoader implements WebaaSsoSiteLoader
{
	private static Logger logger =
		Logger.getLogger(WebaaSsoSiteDbLoader.class.getName());

	public WebaaSsoSite loadSsoSite(String id) throws ImsException
	{
		// The catalog result is passed to the parser unchecked, so how an unknown id is handled
		// depends on those two calls.
		String ssoSiteStr = DataCatalog.getWebaaSsoSite(id);

		WebaaSsoSiteParser parser = new WebaaSsoSiteParser();

		return parser.getSsoSite(ssoSiteStr);
	}

	public WebaaSsoSite[] loadAllSsoSites() throws ImsException
	{
		WebaaSsoSiteParser parser = new WebaaSsoSiteParser();

		String[] allSsoSitesStr = DataCatalog.getAllWebaaSsoSites();

		// Only an empty catalog throws; if all records fail to parse, an empty array is returned.
		if (allSsoSitesStr.length == 0)
		{
			throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
						"Cannot find any WebAA SSO sites.");
		}

		ArrayList allSsoSitesList = new ArrayList();

		for (int i=0; i<allSsoSitesStr.length; i++)
		{
			try
			{
				WebaaSsoSite currSite = parser.getSsoSite(allSsoSitesStr[i]);

				allSsoSitesList.add(currSite);
			}
			catch(ImsException e)
			{
				logger.log(Level.WARNING,
						"Parsing WebaaSSO site failed :" + allSsoSitesStr[i]);

			}
		}

		WebaaSsoSite[] allSsoSites = new WebaaSsoSite[allSsoSitesList.size()];

		allSsoSites = (WebaaSsoSite[]) allSsoSitesList.toArray(allSsoSites);

		logger.log(Level.INFO, "Successfully loaded all Webaa SSO sites");

		return allSsoSites;
	}
}

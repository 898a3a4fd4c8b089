/*
 * Caches SSO sites by application id behind a replaceable loader that defaults to a database
 * loader. A lookup miss reloads all sites from the loader and checks again, throwing
 * ENTRY_NOT_FOUND if the id is still absent.
 */
package dalvilor.accessanywhere.cache;

import dalvilor.accessanywhere.accountinfo.ssosite.SsoSite;
import dalvilor.accessanywhere.cache.loader.ssosite.SsoSiteDbLoader;
import dalvilor.accessanywhere.cache.loader.ssosite.SsoSiteLoader;
import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

public final class SsoSiteCache {
	
	private static Hashtable ssoSites = new Hashtable();	
	private static SsoSiteLoader ssoSiteLoader = null;
	private static SsoSiteCache singleton = null;
		
	static {
		ssoSiteLoader = new SsoSiteDbLoader();
		singleton = new SsoSiteCache();
	}
	
	private SsoSiteCache() { };

	public static synchronized void setServiceLoader(SsoSiteLoader loader) {
		ssoSiteLoader = loader;
	}
	
	public static SsoSiteCache getInstance() {		
		return singleton;
	}
	
	public SsoSite[] getAllSsoSites() throws ImsException {

		SsoSite[] allSsoSites = ssoSiteLoader.loadAllSsoSites();
		SsoSite ssoSite = null;
		for (int i = 0; i < allSsoSites.length; i++) {
			ssoSite = allSsoSites[i];
			// Ids already cached keep their existing object, so a reload adds new sites but does
			// not replace or remove cached ones.
			if (!ssoSites.containsKey(ssoSite.getApplicationId())) {
				ssoSites.put(ssoSite.getApplicationId(), ssoSite);
			}
		}
		// Returns the freshly loaded array, not the cache contents.
		return allSsoSites;
	}
	
	public void refresh() throws ImsException {
		getAllSsoSites();
	}
	
	public SsoSite getSsoSite(String applicationId) throws ImsException {
		
		if (ssoSites.containsKey(applicationId)) {
			return (SsoSite)ssoSites.get(applicationId);
		}		
		refresh();
		if (ssoSites.containsKey(applicationId)) {
			return (SsoSite)ssoSites.get(applicationId);
		}
		throw new ImsException(ResultCode.ENTRY_NOT_FOUND);
	
	}
}

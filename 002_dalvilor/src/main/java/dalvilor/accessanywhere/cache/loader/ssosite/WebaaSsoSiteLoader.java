/*
 * Contract for loaders that give WebaaSsoSite objects, one by id or all at once.
 */
package dalvilor.accessanywhere.cache.loader.ssosite;

import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSite;
import dalvilor.ims.result.ImsException;

public interface WebaaSsoSiteLoader
{
	WebaaSsoSite loadSsoSite(String id) throws ImsException;

	WebaaSsoSite[] loadAllSsoSites() throws ImsException;
}

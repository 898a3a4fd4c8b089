/*
 * Contract for loaders that give SsoSite objects, one by id or all at once.
 */
package dalvilor.accessanywhere.cache.loader.ssosite;

import dalvilor.accessanywhere.accountinfo.ssosite.SsoSite;
import dalvilor.ims.result.ImsException;

public interface SsoSiteLoader {

	SsoSite loadSsoSite(String id)
		throws ImsException;

	SsoSite[] loadAllSsoSites()
		throws ImsException;

}

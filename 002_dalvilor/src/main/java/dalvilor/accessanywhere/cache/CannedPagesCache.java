/*
 * Keeps a process-wide map from application id to canned page text, loading misses through a
 * replaceable loader that defaults to a file loader. All map access goes through synchronized
 * methods on the single instance.
 */
package dalvilor.accessanywhere.cache;

import dalvilor.accessanywhere.cache.loader.cannedpages.CannedPagesFileLoader;
import dalvilor.accessanywhere.cache.loader.cannedpages.CannedPagesLoader;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

import java.util.HashMap;

public final class CannedPagesCache {

	private static CannedPagesCache singleton = null;
	private static CannedPagesLoader pageLoader = null;
	private static HashMap applicationIdPageMap = new HashMap();

	static {
		pageLoader = new CannedPagesFileLoader();
		singleton = new CannedPagesCache();
	}
	
	private CannedPagesCache () { }
	
	public static synchronized void setLoader(CannedPagesLoader loader) {
		pageLoader = loader;		
	}

	public static CannedPagesCache getInstance() {
				
		return singleton;
				
	}

	public synchronized String getCannedPage(String applicationId, String cannedPageName)
		throws ImsException 
	{			
		String cannedPage = null;

		// Lookup is by applicationId alone, so cannedPageName only matters on the first load for
		// that id; a null loader result is also cached.
		if (applicationIdPageMap.containsKey(applicationId)) {
			return (String)applicationIdPageMap.get(applicationId);
		}
		cannedPage = pageLoader.getCannedPage(applicationId, cannedPageName);
		applicationIdPageMap.put(applicationId, cannedPage);
		return cannedPage;
	}
	
	public synchronized void setCannedPage(String applicationId, String cannedPage) {
		applicationIdPageMap.put(applicationId, cannedPage);		
	}
		
	public synchronized void refresh(NameValue[] appIdCannedPageNames) throws ImsException {			
		NameValue[] appIdPages = pageLoader.getAllCannedPages(appIdCannedPageNames);
		// The map is cleared only after the loader returns, so a loader exception leaves the old
		// entries in place.
		applicationIdPageMap.clear();
		for (int i = 0; i < appIdPages.length; i++) {		
			applicationIdPageMap.put(appIdPages[i].getName(), appIdPages[i].getValue());
		}
	}		
}

package dalvilor.accessanywhere.cache.loader.cannedpages;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

/**
 * Source of canned page contents keyed by application id. Failures are reported as ImsException,
 * and getAllCannedPages answers each request.
 */
public interface CannedPagesLoader
{
	/*
	 *This function returns the Canned Page file contents back.
	 * It the names the file as the application id
	 */

	String getCannedPage(String applicationId, String cannedPageName) throws ImsException;

	/*
	 *This function sets the Canned Page file in the config directory.
	 * It the names the file as the application id
	 */
	void setCannedPage(String applicationId, String cannedPage) throws ImsException;

	/*
	 *This function returns the canned pages for the given application ids and page names.
	 */
	public NameValue[] getAllCannedPages(NameValue[] appIdCannedPageNames) throws ImsException;
}

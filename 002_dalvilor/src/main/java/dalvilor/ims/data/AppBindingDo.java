/*
 * Data-access contract for application records and bindings. Bindings are addressed by an IMS id,
 * an application category id and an application uid, while enterprise-directory application map
 * rows are addressed by a directory id, a directory application id and a DNS domain. It also
 * covers application connectors, per-application attributes and lookups of provisioned
 * applications per IMS id. Every method declares ImsDataStoreException, so callers handle
 * data-store failure through one checked type.
 */
package dalvilor.ims.data;

import dalvilor.data.BaseDo;
import dalvilor.ims.result.AppAttributes;
import dalvilor.ims.result.NameValue;

import java.util.ArrayList;
import java.util.Hashtable;

public interface AppBindingDo
extends BaseDo {
	
	public int createApp(String applicationSource) throws ImsDataStoreException;
	
	/**
	 * Tests for a map row under the same three-part key that the insert, update and delete map
	 * methods take.
	 */
	public boolean isEntDirAppMapExist(String UrId, String appUid, String dnsDomain) throws ImsDataStoreException;
	
	public String getSimpleAuthService(String UrId) throws ImsDataStoreException;

	public String[] getDomainList(String UrId) throws ImsDataStoreException;
	
	public String getDomainAuthService(String UrId, String dnsDomain) throws ImsDataStoreException;
	
	public boolean isDnsDomainInEntDirAppMap(String dnsDomain) throws ImsDataStoreException;

	public boolean isAuthSrvGenerated(String UrId) throws ImsDataStoreException;
	
	/**
	 * The connector is registered with a class name, and maxWait is passed as a String;
	 * updateAppConnector later changes only that value for an existing connector name.
	 */
	public void createAppConnector(String connectorName, String fullClassName,
			String maxWait) throws ImsDataStoreException;

	public void updateAppConnector(String connectorName, String maxWait)
			throws ImsDataStoreException;
	
	public void addAppBinding(String imsId, int appCategoryId, String appUid,
		String appDescription) throws ImsDataStoreException;

	/**
	 * Addresses a binding with the same imsId, category and uid triple as addAppBinding; the
	 * status string is the same kind matched by checkAppBindingStatus and by the status overload
	 * of getAppBindings.
	 */
	public int setAppBindingStatus(String imsId, int appCategoryId,
		String loginAppUid, String status, boolean async)
		throws ImsDataStoreException;

	/**
	 * throwExceptionNotFound chooses whether a missing binding raises ImsDataStoreException or is
	 * reported through the return value; getAppBindingStatus takes the same flag.
	 */
	public String getAppUidValue(String imsId, int appCategoryId,
		String loginApplicationUid, boolean throwExceptionNotFound)
		throws ImsDataStoreException;
		
	public String getAppBindingStatus(String imsId, int appCategoryId,
		String loginApplicationUid, boolean throwExceptionNotFound)
		throws ImsDataStoreException;
		
	public boolean checkAppBindingStatus(String imsId, int appCategoryId,
		String loginApplicationUid, String status) throws ImsDataStoreException;

	/**
	 * Like setAppBindingStatus, takes an async flag; getImsIds can include or leave out pending
	 * deletes through includePendingDeletes.
	 */
	public int deleteAppBinding(String imsId, int appCategoryId,
		String loginApplicationUid, boolean async) throws ImsDataStoreException;

	public NameValue[] getAppBindings(String imsId, int appCategoryId)
		throws ImsDataStoreException;
	
	public NameValue[] getAppBindings(String imsId, int appCategoryId, String status)
		throws ImsDataStoreException;

	public String[] getAppUids(String imsId, int appCategoryId)
		throws ImsDataStoreException;
	
	public String[] getAllAppUids(int appCategoryId) throws ImsDataStoreException;

	public String[] getImsIds(int appCategoryId, String loginApplicationUid, boolean includePendingDeletes)
		throws ImsDataStoreException;

	public NameValue getApplicationInfo(String loginApplicationUid)
		throws ImsDataStoreException;
	
	public String[] getAllApps() throws ImsDataStoreException;
		
	/**
	 * Raw Hashtable: key and value types are not declared here, so callers must cast.
	 */
	public Hashtable getAllAppIdsWithAccountClass() throws ImsDataStoreException;

	public int getAppId(String applicationUid)
		throws ImsDataStoreException;
	
	public AppAttributes[] getProvisionedAppAttributes(String imsId)
		throws ImsDataStoreException;
	
	public String[] getAppAcctClasses(String imsId)
		throws ImsDataStoreException;

	public String getAuthenticationType(String applicationUid)
		throws ImsDataStoreException;

	public String getAppAttributeValue(String applicationUid,
			String attributeName) throws ImsDataStoreException;
	
	public String[] getProvisionedApps(String imsId) throws ImsDataStoreException;
	
	/**
	 * Takes both the numeric application id and its uid; getAppId converts a uid to that id.
	 */
	public void setAppAttributeValue(int applicationId, String attributeName,
		String attributeValue, String applicationUid)
		throws ImsDataStoreException;
		
	public void insertEntDirAppMap(String entDirId, String entDirAppId, String dnsDomain)
		throws ImsDataStoreException;
		
	public void updateEntDirAppMap(String entDirId, String entDirAppId, String dnsDomain)
		throws ImsDataStoreException;
		
	public void deleteEntDirAppMap(String entDirId, String entDirAppId, String dnsDomain)
		throws ImsDataStoreException;
		
	/**
	 * Removes map rows by directory and domain alone, with no directory application id, unlike
	 * deleteEntDirAppMap.
	 */
	public void deleteEntDirAppMapForDomain(String entDirId, String dnsDomain)
		throws ImsDataStoreException;
		
	public void deleteEntryInImsApp(String entDirId)
		throws ImsDataStoreException;
		
	public void setApplicationInfo(String applicationUid, String attributeValue,
			String category) throws ImsDataStoreException;
	
	public ArrayList loadEntDirAppMap() throws ImsDataStoreException;
}

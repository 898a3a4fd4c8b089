package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;

/**
 * All subclasses should load the enterprise directory configuration attribute of the 
 * authentication service. 
 */
public interface EnterpriseDirectoryLoader {
	/**
	 * Implementations report every failure as ImsException. The SOAP implementation always throws
	 * from loadEntDirAppMap.
	 */
	public EnterpriseDirectory loadEnterpriseDirectory(String id) 
												throws ImsException;
	public EnterpriseDirectory[] loadAllEnterpriseDirectories() throws ImsException;
	public ArrayList loadEntDirAppMap() throws ImsException;
}

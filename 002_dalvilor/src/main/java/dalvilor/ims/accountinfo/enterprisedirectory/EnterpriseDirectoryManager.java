package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

import java.util.ArrayList;

public final class EnterpriseDirectoryManager {
	/*
	 * Make the constructor as private to disable the invokation of the 
 	 * constructor of this class 
	 */
	private EnterpriseDirectoryManager(){
	}

	/**
	 * Returns the groups of the directory's first linked authentication service. A null ID, or no
	 * linked services, gives a new empty list. Otherwise the group cache's result is returned as
	 * is.
	 */
	public static ArrayList getAuthGroups(EnterpriseDirectory entDir)
												throws ImsException {
		ArrayList authGroups = null;
		String entDirId = entDir.getId();
		if (entDirId == null) {
			return new ArrayList();
		}
		EnterpriseDirectoryCache entDirCache = 
								EnterpriseDirectoryCache.getInstance();
		ArrayList authSrvIds = entDirCache.getAuthSrvsByEntDirId(entDirId); 
		if ((authSrvIds == null) || (authSrvIds.size() == 0)) {
			authGroups = new ArrayList();
		} else {
			// Entries must be NameValue objects whose value is the authentication service ID.
			NameValue nv = (NameValue)authSrvIds.get(0);
			// Only the first authentication service of the directory is used
			String authId = nv.getValue();
			AuthServiceGroupCache authSrvCache = AuthServiceGroupCache.getInstance();
			authGroups = authSrvCache.getAuthGroupFromAuthSrv(authId);
		}
		return authGroups;	
	}
}

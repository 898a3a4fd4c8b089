/*
 * Fetches enterprise directory definitions from a remote DownloadService and passes each returned
 * XML string to EnterpriseDirectoryParser. A RemoteException from the service becomes an
 * ImsException with UNEXPECTED_WARNING, and a nonzero result code from the service is rethrown
 * with that same code. Loading all directories skips bad definitions and logs them instead of
 * failing, while the application map is not supported.
 */
package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public class EnterpriseDirectorySoapLoader implements EnterpriseDirectoryLoader {
	private DownloadService downloadService = null;
	private static Logger logger =
		Logger.getLogger(EnterpriseDirectorySoapLoader.class.getName());

	public EnterpriseDirectorySoapLoader(DownloadService dService) {
		downloadService = dService;
	}
	
	public EnterpriseDirectory loadEnterpriseDirectory(String id) throws ImsException {
	
		ResultMessage res = null;
		
		try {
			res = downloadService.getEnterpriseDirectory(id);
		} catch (RemoteException e) {
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, 
				"Can not invoke IMS service.", e);
		}
		
		// On a nonzero code the result string holds the service's error text rather than XML.
		if (res.getResultCode() != 0) {
			throw new ImsException(res.getResultCode(), res.getResultString());
		}
		return EnterpriseDirectoryParser.getEnterpriseDirectory(res.getResultString());
	}
	
	public ArrayList loadEntDirAppMap() throws ImsException {
		// Always throws SERVICE_NOT_SUPPORTED, so callers must not rely on this loader for the
		// map.
		throw new ImsException(ResultCode.SERVICE_NOT_SUPPORTED, 
			"This function is not implemented yet.");
	}
	

	public EnterpriseDirectory[] loadAllEnterpriseDirectories() throws ImsException {
		ResultArrayMessage res = null;
		
		try {
			res = downloadService.getAllEnterpriseDirectories();
		} catch (RemoteException e) {
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, 
				"Can not invoke IMS service.", e);
		}
		
		if (res.getResultCode() != 0) {
			String[] resMsgs = res.getResultStringArray();
			String errorMsg = "";
			// The error text is used only when the array has exactly one element; otherwise the
			// message is empty.
			if ((resMsgs != null) && (resMsgs.length == 1)) {
				errorMsg = resMsgs[0];
			}
			throw new ImsException(res.getResultCode(), errorMsg);
		}
		// On success each array element is one complete XML definition.
		String[] entDirStrs = res.getResultStringArray();
		ArrayList allEntDirs = new ArrayList();
		for (int i = 0; i < entDirStrs.length; i++) {
			EnterpriseDirectory dir = null;
			try {
				dir = EnterpriseDirectoryParser.getEnterpriseDirectory(entDirStrs[i]);
				allEntDirs.add(dir);
			} catch (ImsException e) {
				// A definition that fails to parse is logged and skipped. For example, three
				// strings with one invalid give an array of two.
				logger.log(Level.WARNING, 
					"Some enterprise directory is not defined properly : " + entDirStrs[i], e);
			}
		}
		EnterpriseDirectory[] entDirArr = new EnterpriseDirectory[allEntDirs.size()];
		return (EnterpriseDirectory[])allEntDirs.toArray(entDirArr);
	}	
}

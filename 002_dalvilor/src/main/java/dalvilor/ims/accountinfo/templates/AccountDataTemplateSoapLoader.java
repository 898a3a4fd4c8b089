/*
 * Loads account data templates through a SOAP download service and turns each returned string into
 * a template with the parser. Loading one template fails on any nonzero result code. The bulk load
 * parses each string on its own and drops, with a warning, any that fail to parse. A
 * RemoteException from the service becomes an ImsException with UNEXPECTED_WARNING.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public class AccountDataTemplateSoapLoader implements AccountDataTemplateLoader {
	private DownloadService downloadService = null;
	private static Logger logger = Logger.getLogger(AccountDataTemplateSoapLoader.class.getName());

	public AccountDataTemplateSoapLoader(DownloadService dService) {
		downloadService = dService;
	}

	// for account info
	public AccountDataTemplate loadTemplate(String templateId) throws ImsException {
		ResultMessage res = null;

		try {
			res = downloadService.getAccountDataTemplate(templateId);
		} catch (RemoteException e) {
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Can not invoke IMS service.", e);
		}

		// On a nonzero code the result string carries the service's error text instead of a
		// template, so it is used as the exception message.
		if (res.getResultCode() != 0) {
			throw new ImsException(res.getResultCode(), res.getResultString());
		}

		return AccountDataTemplateParser.parse(res.getResultString());
	}

	public AccountDataTemplate[] loadAllTemplates() throws ImsException {
		ResultArrayMessage res = null;

		try {
			res = downloadService.getAllAccountDataTemplates();
		} catch (RemoteException e) {
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Can not invoke IMS service.", e);
		}

		if (res.getResultCode() != 0) {
			String[] resMsgs = res.getResultStringArray();
			String errorMsg = "";
			// The error text is taken only when exactly one string comes back; otherwise the
			// message stays empty.
			if (resMsgs != null && resMsgs.length == 1) {
				errorMsg = resMsgs[0];
			}
			throw new ImsException(res.getResultCode(), errorMsg);
		}

		String[] adtStrs = res.getResultStringArray();
		ArrayList adtList = new ArrayList();

		// With three strings where the second is malformed, the loop keeps the first and third and
		// the method returns a two-element array.
		for (int i = 0; i < adtStrs.length; i++) {
			try {
				AccountDataTemplate adt = AccountDataTemplateParser.parse(adtStrs[i]);
				adtList.add(adt);
			} catch (ImsException e) {
				// simply skip any adt that is not configured properly
				logger.log(Level.WARNING, "Account data template is not properly defined :" + adtStrs[i], e);
			}
		}

		// The array is sized to the list, so toArray fills it in place instead of allocating
		// another.
		AccountDataTemplate[] adtArray = new AccountDataTemplate[adtList.size()];
		return (AccountDataTemplate[])adtList.toArray(adtArray);
	}
}

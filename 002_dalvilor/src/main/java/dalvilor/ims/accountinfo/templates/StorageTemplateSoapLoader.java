/*
 * Fetches storage templates from the SOAP download service as a flat list of name-value pairs and
 * groups them into templates. A result of ENTRY_NOT_FOUND yields an empty array, and any other
 * nonzero code throws. A RemoteException becomes an ImsException with UNEXPECTED_WARNING.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayNameValue;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import dalvilor.ims.result.ResultCode;

public class StorageTemplateSoapLoader implements StorageTemplateLoader {
	private DownloadService downloadService = null;

	public StorageTemplateSoapLoader(DownloadService dService) {
		downloadService = dService;
	}

	public StorageTemplate[] loadAllStoragesTemplates() throws ImsException {
		try {
			ResultArrayNameValue res = downloadService.getStorageTemplateInfo();
			// no storage templates defined
			if (res.getResultCode() == ResultCode.ENTRY_NOT_FOUND) {
				return new StorageTemplate[0];
			}

			if (res.getResultCode() != 0) {
				throw new ImsException(res.getResultCode(), "Loading storage templates failed");
			}

			return extractTemplates(res);

		} catch (RemoteException e) {
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Can not invoke IMS service.", e);
		}
	}

	// consecutive entries with the same name belong to one template; each value is a key field
	private StorageTemplate[] extractTemplates(ResultArrayNameValue templates) {
		NameValue[] stNameValues = templates.getNvArr();
		ArrayList stList = new ArrayList();
		// With prevId empty, a first entry with a nonempty name always starts a new template.
		String prevId = "";
		StorageTemplate st = null;
		for (int i = 0; i < stNameValues.length; i++) {
			String currId = stNameValues[i].getName();
			// Names are compared ignoring case, and only against the previous entry. Names T1, T1,
			// T2 with values k1, k2, k3 give T1 with k1 and k2, then T2 with k3. A name that
			// repeats later, not next to its earlier entries, starts a second template with the
			// same id.
			if (!currId.equalsIgnoreCase(prevId)) {
				if ((st != null)) {
					stList.add(st);
				}
				st = new StorageTemplate();
				st.setTemplateId(currId);
				st.addKeyField(stNameValues[i].getValue());
				prevId = currId;
			} else {
				st.addKeyField(stNameValues[i].getValue());
			}
		}
		// This adds the last template built, which no name change triggers. st is still null only
		// when the list is empty, which gives an empty array.
		if ((st != null)) {
			stList.add(st);
		}

		StorageTemplate[] allSts = new StorageTemplate[stList.size()];
		allSts = (StorageTemplate[])stList.toArray(allSts);		
		return allSts;
	}
}

/*
 * Supplies storage templates by passing the request straight to the data catalog's list of all
 * templates.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.result.ImsException;

public class StorageTemplateDbLoader implements StorageTemplateLoader {
	public StorageTemplate[] loadAllStoragesTemplates() throws ImsException {
		return DataCatalog.getAllStorageTemplates();
	}
}

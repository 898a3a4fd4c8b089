/*
 * Exposes one shared instance that fetches every storage template through a replaceable loader,
 * the database loader unless setTemplateLoader is called. It records each template in a static
 * table keyed by template id. Replacing the loader affects only later calls.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.result.ImsException;

import java.util.Hashtable;

public final class StorageTemplateCache {
	private static Hashtable templates = new Hashtable();
	private static StorageTemplateLoader templateLoader = null;

	static { // default loader
		templateLoader = new StorageTemplateDbLoader();
	}

	private static StorageTemplateCache singleton = new StorageTemplateCache();

	private StorageTemplateCache() {
	}

	public static synchronized void setTemplateLoader(StorageTemplateLoader loader) {
		templateLoader = loader;
	}

	public static StorageTemplateCache getInstance() {
		return singleton;
	}

	public StorageTemplate[] getAllStorageTemplates() throws ImsException {
		StorageTemplate[] allStorageTemplates = templateLoader.loadAllStoragesTemplates();
		StorageTemplate storageTemplate = null;
		for (int i = 0; i < allStorageTemplates.length; i++) {
			storageTemplate = allStorageTemplates[i];
			// The first template stored for an id is kept, and later loads with the same id do not
			// overwrite it.
			if (!templates.containsKey(storageTemplate.getTemplateId())) {
				templates.put(storageTemplate.getTemplateId(), storageTemplate);
			}
		}
		// The freshly loaded array is returned, not the table contents.
		return allStorageTemplates;

	}
}

/*
 * Lets the storage template cache fetch every template without knowing its source.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.result.ImsException;

public interface StorageTemplateLoader {

	StorageTemplate[] loadAllStoragesTemplates() throws ImsException;

}

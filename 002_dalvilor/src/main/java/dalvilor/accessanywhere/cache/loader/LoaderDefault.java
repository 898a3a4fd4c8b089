package dalvilor.accessanywhere.cache.loader;

import dalvilor.ims.policies.ParameterChecker;

import java.util.HashMap;

/**
 * Class that provides default loader for each service
 */
public final class LoaderDefault {
    // Loader type vs default loader class name
    private static HashMap loaderMap = new HashMap();
                                                                                
    // Static block to populate default loader info
    static {
        // Initializing SOAP loaders (default)
        loaderMap.put("SSO_SITE_LOADER", "dalvilor.accessanywhere.cache.loader.ssosite.WebaaSsoSiteSoapLoader");
        // Only class names are stored; a misspelt name is not detected here, only when a caller
        // tries to load the class.
        loaderMap.put("APPLICATION_LOADER", "dalvilor.ims.accountinfo.application.ApplicationSoapLoader");
        loaderMap.put("SYSTEM_POLICY_LOADER", "dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesSoapLoader");
        loaderMap.put("STORAGE_TEMPLATE_LOADER", "dalvilor.ims.accountinfo.templates.StorageTemplateSoapLoader");
    }
                                                                                
    /**
     * Creates an LoaderDefault
     */
    protected LoaderDefault() {
    }
                                                                                
    /**
     * This method returns the default loader class name for the given
     * loader type. If name is not found, null will be returned
     * @param loaderType Name of loader type
     * @return default loader class name
     */
    public static String getDefaultLoaderName(
        String loaderType) {
        // Parameter check
        ParameterChecker.checkNullParameter(loaderType);
                                                                                
        // An unknown loader type returns null, so callers must handle the absence of a default.
        return (String)loaderMap.get(loaderType);
    }
}

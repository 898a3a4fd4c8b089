package dalvilor.ims.accountinfo.application;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Application loader with the IMS data catalog as back end storage.
 */
public class ApplicationDbLoader implements ApplicationLoader {

    // execution date time used for the catalog lookups: Jan 1st, 1970
    private final static Date THE_EPOCH = new Date(0);

    private static Logger logger = Logger.getLogger(ApplicationDbLoader.class.getName());


    /**
     * Load the application with the given ID from the IMS data catalog.
     */
    public Application loadApplication(String id) throws ImsException {
        if ((id == null) || (id.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Application ID can not be empty or null.");
        }//End of if()

        // Construct the search key table
        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", id);

        // Search for the application entry
        Attribute[] apps = null;

        try {
            // Looks up entries of type application by the "id" key and expands them with the
            // application storage template.
            apps = DataCatalog.getTemplatedAttribUsingKey(
                "application", "scp_ims",
                ServerInfo.getImsServerId(), searchKeys,
                Application.STORAGE_TEMPLATE, THE_EPOCH, G11NUtils.getDefaultLocale());
        } catch (ImsException e) {
            // For this one error code the catalog failure is rethrown with the same code used
            // below for a null result. Callers then see one code whether the catalog threw or
            // returned nothing. Every other error passes through unchanged.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                throw new ImsException(ResultCode.UNKNOWN_APPLICATION,
                    "Can not find application with" + "ID " + id);
            }//End of if()

            throw e;
        }//End of try-catch()

        if ((apps == null) || (apps.length == 0)) {
            throw new ImsException(ResultCode.UNKNOWN_APPLICATION,
                    "Can not find application with" + "ID " + id);
        }//End of if()
        // An empty array is reported above as not found, so only more than one match
        // lands here.
        if (apps.length != 1) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    "Found more than one application with ID: " +
                    "'" + id + "'");
        }//End of if()

        // A single match that is marked deleted is rejected with the same code as a missing one.
        if (apps[0].isDeleted()) {
            throw new ImsException(ResultCode.UNKNOWN_APPLICATION,
                "Application with" + "ID '" + id + "' is already deleted.");
        }//End of if()

        // Parse the application entry
        String appStr = CatalogParser.getTemplatedAttrString(apps[0]);

        return ApplicationParser.getApplication(appStr);
    }//End of loadApplication(String)


    /**
     * Load all the non-deleted applications from the IMS data catalog.
     */
    public Application[] loadAllApplications() throws ImsException {
        // Search for all the applications
        Attribute[] applicationAttrs;

        try {
            // No key is given, so every application entry comes back. Deleted entries are filtered
            // out in the loop below.
            applicationAttrs = DataCatalog.getAttribute(
                "application", "scp_ims",
                ServerInfo.getImsServerId(),
                THE_EPOCH, G11NUtils.getDefaultLocale());
        } catch (ImsException e) {
            // With this error code the method returns an empty array instead of failing, as the
            // ApplicationLoader contract asks.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                // instead of throwing an exception, create an empty attribute array instead.
                applicationAttrs = new Attribute[0];
            } else {
                throw e;
            }//End of if-else()
        }//End of try-catch()

        // Prepare the application array
        ArrayList applicationList = new ArrayList();

        Attribute attr = null;
        String appStr = null;
        Application app = null;
        for (int i=0; i<applicationAttrs.length; i++) {
            attr = applicationAttrs[i];

            if (attr.isDeleted()) {
                continue;
            }//End of if()

            appStr = CatalogParser.getTemplatedAttrString(attr);

            // A definition that fails to parse is logged and skipped, so one bad entry does not
            // hide the rest. The result can be shorter than the catalog list. Failures in
            // getTemplatedAttrString above are not caught and end the whole load.
            try {
                app = ApplicationParser.getApplication(appStr);
                applicationList.add(app);
            } catch (ImsException e) {
                logger.log(Level.WARNING,
                        "One authentication service is not properly defined.",
                        e);
            }//End of try-catch()
        }//End of for(i)

        // Return the result application array
        Application[] applicationArray = new Application[applicationList.size()];

        return (Application[]) applicationList.toArray(applicationArray);
    }//End of loadAllApplications()

}//End of ApplicationDbLoader

/*
 * Reads enterprise directory definitions from the data catalog and reads the
 * directory-to-authentication-service bindings through a data object manager. The single lookup
 * and the full listing both read the "enterprise_directory" catalog entries under the IMS server
 * ID. Both skip or reject entries marked deleted, flatten the templated attribute to a string and
 * parse it with EnterpriseDirectoryParser. EnterpriseDirectoryCache creates this loader as its
 * default and calls it whenever its own maps lack an entry.
 */
package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.AppBindingDo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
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

public class EnterpriseDirectoryDbLoader implements EnterpriseDirectoryLoader {

    /**
     * A fixed Date(0), passed as the date argument to both catalog reads.
     */
    private static final Date THE_EPOCH = new Date(0);

    /**
     * Stores this object's logger instance
     */

    private static Logger logger = Logger.getLogger(EnterpriseDirectoryLoader.class.getName());

    /**
     * Loads exactly one directory by ID, or throws: a missing or deleted ID gives UNKNOWN_ENTDIR,
     * and an empty ID gives BAD_INPUT_PARAMETERS.
     */
    public EnterpriseDirectory loadEnterpriseDirectory(String id)
            throws ImsException {
        if (id == null || id.length() == 0) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                    "Enterprise directoryID can not be empty or null.");
        }

        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", id);
        Attribute[] userRep = null;

        try {
            userRep = DataCatalog.getTemplatedAttribUsingKey(
                    "enterprise_directory",
                    "scp_ims",
                    ServerInfo.getImsServerId(), searchKeys,
                    EnterpriseDirectory.STORAGE_TEMPLATE, THE_EPOCH,
                    G11NUtils.getDefaultLocale());
        } catch (ImsException e) {
            // The translation to UNKNOWN_ENTDIR matters.
            // EnterpriseDirectoryCache.getEnterpriseDirectoryId retries the ID as an
            // authentication service ID only on that code, while any other code is rethrown
            // unchanged.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {

                // Cannot find user repositroy with ID: xxxx
                throw new ImsException(
                        ResultCode.UNKNOWN_ENTDIR,
                        "Cannot find enterprise directory with ID:" + id);
            } else {
                throw e;
            }
        }

        if (userRep == null) {
            throw new ImsException(
                    ResultCode.UNKNOWN_ENTDIR,
                    "The enteprise directory cannot be loaded. ID is:" + id);
        }

        // An empty array also ends here, since its length is not 1. It is reported as
        // UNEXPECTED_WARNING, not UNKNOWN_ENTDIR, even though the message speaks of more than one.
        if (userRep.length != 1) {
            throw new ImsException(
                    ResultCode.UNEXPECTED_WARNING,
                    "Find more than one user repository with ID: '" + id + "'");
        }

        if (userRep[0].isDeleted()) {
            throw new ImsException(ResultCode.UNKNOWN_ENTDIR,
                    "Enterprise Directory with" + "ID '" + id
                            + "' is already deleted.");
        }

        String urStr = CatalogParser.getTemplatedAttrString(userRep[0]);

        return EnterpriseDirectoryParser.getEnterpriseDirectory(urStr);
    }

    /**
     * Returns every non-deleted directory that parses. A missing catalog entry yields an empty
     * array rather than an error.
     */
    public EnterpriseDirectory[] loadAllEnterpriseDirectories()
            throws ImsException {
        Attribute[] urAttrs = null;

        try {
            urAttrs = DataCatalog.getAttribute(
                    "enterprise_directory",
                    "scp_ims",
                    ServerInfo.getImsServerId(), THE_EPOCH,
                    G11NUtils.getDefaultLocale());
        } catch (ImsException e) {
            if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                throw e;
            }
            // A missing catalog entry becomes an empty array, so the loop below runs zero times
            // and an empty array is returned.
            urAttrs = new Attribute[0];
        }

        ArrayList urList = new ArrayList();
        Attribute attr = null;
        String urStr = null;
        EnterpriseDirectory userRep = null;

        for (int i = 0; i < urAttrs.length; i++) {
            attr = urAttrs[i];
            if (!attr.isDeleted()) {
                urStr = CatalogParser.getTemplatedAttrString(attr);
                // A definition that fails to parse is logged and dropped, so one bad entry leaves
                // the rest of the listing intact.
                try {
                    userRep = EnterpriseDirectoryParser
                            .getEnterpriseDirectory(urStr);
                    urList.add(userRep);
                } catch (ImsException e) {
                    // Condition: the user repository information is not properly defined
                    // Impact: this user repository is not supported by the system
                    // Recovery: undefine the user repository
                    logger.log(Level.WARNING, "One user repository is not properly defined.", e);
                }
            }
        }

        EnterpriseDirectory[] urArray = new EnterpriseDirectory[urList.size()];
        return (EnterpriseDirectory[]) urList.toArray(urArray);
    }

    /**
     * Load the mapping of enterprise directory to authentication service from the DAO as a
     * <code>ArrayList</code>.
     *
     * @return an array list object.
     *
     * element 0 is an user repositry to auth service map
     * element 1 is a auth service to user repositroy map
     *
     * @throws ImsException
     *             if any error occurs during the operation.
     */

    public ArrayList loadEntDirAppMap() throws ImsException {
        DoMgr doMgr = DoMgr.getInstance();
        AppBindingDo appDo = null;
        try {
            appDo = (AppBindingDo) doMgr.getDo(ImsDoType.APP_BINDING);
            // Callers depend on the order of the returned list: element 0 is the
            // directory-to-services map and element 1 is the service-to-directory map. The cache
            // rejects any list with fewer than two elements.
            ArrayList map = appDo.loadEntDirAppMap();
            return map;
        } catch (DataStoreException e) {
            // The data store failure is wrapped in the IMS data store exception type, with the
            // original exception as its argument.
            throw new ImsDataStoreException(e);
        } finally {
            // Runs on every path, so the data object is handed back even when loading the map
            // throws.
            doMgr.returnDo(appDo);
        }
    }

}

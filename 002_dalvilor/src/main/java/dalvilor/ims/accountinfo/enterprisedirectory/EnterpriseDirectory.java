package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

/**
 * Represents an enterprise directory. Instances of this class are
 * used as in-memory enterprise directory instances.
 *
 *
 */

public class EnterpriseDirectory implements Comparable {

    /**
     * Type names are compared ignoring case, as in
     * EnterpriseDirectoryCache.getAllAdEnterpriseDirectories. New instances start as AD_TYPE.
     */
    public static final String AD_TYPE = "AD";

    public static final String SIMPLE_TYPE = "Simple";

    public static final String TEMPLATED_TYPE = "Templated";

    /**
     * The integer and string sync codes come in pairs, 1 with "1" and 3 with "3". SYNC_TYPE_NO (2)
     * has no string counterpart, so neither converter below maps it.
     */
    public static final int SYNC_TYPE_PWD = 1;

    public static final String SYNC_TYPE_PWD_STR = "1";

    public static final int SYNC_TYPE_NO = 2;

    public static final int SYNC_TYPE_USERNAME = 3;

    public static final String SYNC_TYPE_USERNAME_STR = "3";

    public static final String PWD_SYNC_MSG = "Yes";

    public static final String USERNAME_SYNC_MSG = "No";

    /**
     * Stores this object's logger instance
     */

    private static Logger logger = Logger.getLogger(EnterpriseDirectory.class
                                                    .getName());

    /*
     * ID of this enterprise directory. Authentication services are using this
     * ID to link to user repositories.
     *
     */
    private String id = null;

    // The display name of this enterprise directory
    private String displayName = null;

    // The description of this enterprise directory
    private String description = "No description available.";

    // The type of this enterprise directory
    private String type = AD_TYPE;

    // The domain type of this enterprise directory
    private String domainType;

    // The domain names of this enterprise directory
    private String[] domainList = new String[0];

    // The synchronization type of this enterprise directory
    private int syncType = SYNC_TYPE_USERNAME;

    /**
     * These defaults match syncType (3 and "3") and must change together.
     */
    private String syncTypeStr = SYNC_TYPE_USERNAME_STR;

    /*
     * The list of existed authentication service
     * It is used in enterprise directory management GUI
     */
    private ArrayList existedAuthServices;

    /*
     * Linked (associated) group of components in enterprise directory management
     */
    private ArrayList  linkedAuthSrvGroups;

    /**
     * The reserved user repository storage template name for id and value
     * (String) pair.
     */
    public static final String STORAGE_TEMPLATE = "storage_template_id_value_pair";

    /**
     * The reserved name for attribute/item in the extra information list of
     * user repository configuration item to store the domain information.
     */
    public static final String EXTRA_INFO_ITEM_DOMAIN = "domain";

    /**
     * Maps "3" to SYNC_TYPE_USERNAME and "1" to SYNC_TYPE_PWD. Any other string, including "2",
     * throws ImsException. A null argument throws NullPointerException.
     */
    public static int getSyncType(String syncStr) throws ImsException {
       if (syncStr.equalsIgnoreCase(SYNC_TYPE_USERNAME_STR)) {
            return 	SYNC_TYPE_USERNAME;
       } else if (syncStr.equalsIgnoreCase(SYNC_TYPE_PWD_STR)) {
            return SYNC_TYPE_PWD;
       } else
           throw new ImsException(
                 ResultCode.BAD_INPUT_PARAMETERS,
                "Invalid password passcode synchronization string.");
    }

    public int  getSyncType() {
        return syncType;
    }

    public ArrayList getLinkedAuthSrvGroups() {
        return linkedAuthSrvGroups;
    }

    public void   setLinkedAuthSrvGroups(ArrayList linkedAuthSrvGroupsIn) {
        linkedAuthSrvGroups = linkedAuthSrvGroupsIn;
    }

    /**
     * Only 1 and 3 update syncTypeStr. For any other value, e.g. SYNC_TYPE_NO, syncTypeStr keeps
     * its previous string.
     */
    public void   setSyncType(int syncTypeIn) {
        this.syncType = syncTypeIn;
        if (syncType == SYNC_TYPE_USERNAME)
            syncTypeStr = SYNC_TYPE_USERNAME_STR;
        else if (syncType == SYNC_TYPE_PWD)
            syncTypeStr = SYNC_TYPE_PWD_STR;
    }


    public String getDomainType() {
        return domainType;
    }

    public void setDomainType(String domainTypeIn) {
        this.domainType = domainTypeIn;
    }

    /**
     * The array is stored as given, and a null argument replaces the empty default.
     */
    public void setDomainList(String[] domListIn) {
        domainList = domListIn;
    }

    public String[]  getDomainList() {
        return domainList;
    }

    public String getSyncTypeStr() {
        return syncTypeStr;
    }

    /**
     * An unrecognised string is stored while syncType keeps its previous value. A null argument
     * throws NullPointerException.
     */
    public void setSyncTypeStr(String syncStrIn) {
        syncTypeStr = syncStrIn;
        if (syncTypeStr.equalsIgnoreCase(SYNC_TYPE_USERNAME_STR))
            syncType = SYNC_TYPE_USERNAME;
        else if (syncTypeStr.equalsIgnoreCase(SYNC_TYPE_PWD_STR))
            syncType = SYNC_TYPE_PWD;

    }

    /*
     * The list of existed authentication service
     * It is used in enterprise directory management GUI
     */
    public ArrayList getExistedAuthServices() {
        return existedAuthServices;
    }

    /*
     * The list of existed authentication service
     * It is used in enterprise directory management GUI
     */
    public void setExistedAuthServices(ArrayList existedAuthServicesIn) {
        existedAuthServices = existedAuthServicesIn;
    }

    /**
     * Returns the ID of this enterprise directory.
     */

    public String getId() {
        return id;
    }

    /**
     * Set the type of this enterprise directory
     */

    public void setType(String typeIn) {
        type = typeIn;
    }

    /**
     * Returns the type of this enterprise directory.
     */

    public String getType() {
        return type;
    }

    /**
     * Set the ID of this enterprise directory. If display name is not set, use
     * the ID as display name.
     */

    public void setId(String pId) {
        // The display name falls back to the ID only while none is set. A name set earlier through
        // setDisplayName survives a later setId.
        if (pId == null || pId.length() == 0) {
            throw new IllegalArgumentException(
                    "ID of authentication service can not be empty or null.");
        } else {
            id = pId;
            if (displayName == null || displayName.length() == 0) {
                displayName = pId;
            }
        }
    }

    /**
     * Returns the display name of this enterprise directory.
     */

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Set the display name of this enterprise directory.
     */

    public void setDisplayName(String pDisplayName) {
        // Null and empty names are refused because compareTo and selfCheck depend on a usable
        // display name.
        if (pDisplayName == null || pDisplayName.length() == 0) {
            throw new IllegalArgumentException(
                    "Display name of enterprise directory can not be empty or null.");
        } else {
            displayName = pDisplayName;
        }
    }

    /**
     * Returns a brief description of this enterprise directory.
     */

    public String getDescription() {
        return description;
    }

    /**
     * Set decription.
     */

    public void setDescription(String pDescription) {
        description = pDescription;
    }

    /**
     * Does simple self check for this enterprise directory. Make sure
     * enterprise directory ID, display name and type are not empty or null.
     */

    public void selfCheck() throws ImsException {
        // setId and setDisplayName already refuse empty values, but fields never set are still
        // null. setType accepts anything, so the type is checked only here.
        if (id == null || id.length() == 0) {
            throw new ImsException(ResultCode.INVALID_AUTH_SERVICE,
                    "ID of enterprise directory can not be empty or null.");
        }
        if (displayName == null || displayName.length() == 0) {
            throw new ImsException(ResultCode.INVALID_ENTDIR,
                    "Display name of enterprise directory can not be empty or null.");
        }

         if (type == null || type.length() == 0) {
            throw new ImsException(ResultCode.INVALID_ENTDIR,
                    "Display name of enterprise directory can not be empty or null.");
        }
    }

    /**
     * Compares this object with the specified object for order. Returns a
     * negative integer, zero, or a polsitive integer as this object is less
     * than, equal to, or greater than the specified object.
     *
     * @return a negative integer, zero, or a positive integer as the object is
     *         less than, equal to, or greater than the specified object.
     */

    public int compareTo(Object other) {
        // TODO: The sorting only use the display name. Shall the
        // enterprise directories with same display name but different ID
        // be allowed?
        EnterpriseDirectory otherApp = (EnterpriseDirectory) other;
        // Orders by display name only, ignoring case. Two directories with different IDs but the
        // same name compare as 0. A null display name on either side throws NullPointerException,
        // and a non-EnterpriseDirectory argument throws ClassCastException.
        String otherDispName = otherApp.getDisplayName();
        int result = displayName.compareToIgnoreCase(otherDispName);
        return result;
    }
}

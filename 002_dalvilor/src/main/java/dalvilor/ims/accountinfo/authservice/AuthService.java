package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.ParameterChecker;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This is the IMS service info used to keep track of authentication factors
 * and other info.
 *
 * Monikers are grouped by their usage (eg mt_injection and mt_capture), so
 * multiple values are associated with each usage.
 */
public class AuthService implements Comparable {

    /**
     * Keys of the moniker table. Each key maps to an ArrayList of values.
     */
    public static final String INJECTION_MONIKER = "mt_injection";
    public static final String CAPTURE_MONIKER = "mt_capture";

    /**
     * Used as the account data template until setAdtId receives a non-empty ID.
     */
    public static final String DEFAULT_ACCOUNT_DATA_TEMPLATE = "adt_ciuser_cspwd";


    private String id = null;
    private String displayName = null;
    private String description = "No description available.";
    private Hashtable monikers = new Hashtable();
    private Hashtable extraInfos = new Hashtable();

    private String adtId = DEFAULT_ACCOUNT_DATA_TEMPLATE;

    public static final String STORAGE_TEMPLATE = "storage_template_id_value_pair";

    /**
     * Key in the extra-info table under which setDomain and getDomain keep the domain.
     */
    public static final String EXTRA_INFO_ITEM_DOMAIN = "domain";

    public AuthService() {
        ;
    }//End of AuthService()


    public String getId() {
        return id;
    }//End of getId()


    public void setId(String pId) {
        if ((pId == null) || (pId.length() == 0)) {
            throw new IllegalArgumentException("ID of authentication service can not be empty or null.");
        }//End of if()

        id = pId;

        // The display name is filled in only when none is set yet, so an earlier setDisplayName
        // survives a later setId.
        if ((displayName == null) || (displayName.length() == 0)) {
            displayName = pId;
        }//End of if()
    }//End of setId(String)


    public String getDisplayName() {
        return displayName;
    }//End of getDisplayName()


    public void setDisplayName(String pDisplayName) {
        if ((pDisplayName == null) || (pDisplayName.length() == 0)) {
            throw new IllegalArgumentException("Display name of authentication service can not be empty or null.");
        }//End of if()

        displayName = pDisplayName;
    }//End of setDisplayName(String)


    public String getDescription() {
        return description;
    }//End of getDescription()


    public void setDescription(String pDescription) {
        description = pDescription;
    }//End of setDescription(String)


    /**
     * Returns the live table, so changes made by the caller affect this object.
     */
    public Hashtable getMonikers() {
        return monikers;
    }//End of getMonikers()


    public void addMoniker(String monikerType, ArrayList monikerList) {
        if ((monikerType == null) || (monikerType.length() == 0)) {
            throw new IllegalArgumentException("Moniker name of authentication services can not be null or empty.");
        }//End of if()

        if (monikerList == null) {
            throw new IllegalArgumentException("Moniker list can not be null.");
        }//End of if()

        // An existing list is extended in place and duplicates are kept. A new type stores the
        // caller's list itself, so later changes to that list, including additions from another
        // addMoniker call, show up in both places.
        if (monikers.containsKey(monikerType)) {
            ArrayList currentList = (ArrayList) monikers.get(monikerType);

            currentList.addAll(monikerList);
            monikers.put(monikerType, currentList);
        } else {
            monikers.put(monikerType, monikerList);

        }//End of if-else()
    }//End of addMoniker(String, ArrayList)


    public String getAdtId() {
        return adtId;
    }//End of getAdtId()


    public void setAdtId(String pAdtId) {
        // Null or empty is ignored rather than rejected, so the current template ID, whether the
        // default or an earlier one, stays.
        if ((pAdtId == null) || (pAdtId.length() <= 0)) {
            return;
        }//End of if()

        adtId = pAdtId;
    }//End setAdtId(String)


    public void setExtraInfo(String itemId, String itemValue) {
        ParameterChecker.checkNullOrEmptyString("Extra item ID", itemId);
        ParameterChecker.checkNullObject("Extra item value", itemValue);

        extraInfos.put(itemId, itemValue);
    }//End of setExtraInfo(String, String)


    public String getExtraInfo(String itemId) {
        ParameterChecker.checkNullOrEmptyString("Extra item ID", itemId);

        return (String) extraInfos.get(itemId);
    }//End of getExtraInfo(String)


    public Hashtable getExtraInfos() {
        return extraInfos;
    }//End of getExtraInfos()


    /**
     * Null or empty removes the entry. getDomain then returns an empty string, while getExtraInfo
     * for the domain key returns null.
     */
    public void setDomain(String domain) {
        if ((domain == null) || (domain.length() == 0)) {
            extraInfos.remove(EXTRA_INFO_ITEM_DOMAIN);
        } else {
            extraInfos.put(EXTRA_INFO_ITEM_DOMAIN, domain);
        }//End of if-else()
    }//End of setDomain(String)


    public String getDomain() {
        String domain = (String) extraInfos.get(EXTRA_INFO_ITEM_DOMAIN);

        if (domain == null) {
            return "";
        }//End of if()

        return domain;
    }//End of getDomain()


    /**
     * Checks the rules the setters cannot enforce on a freshly constructed object, whose ID and
     * display name start out as null.
     */
    public void selfCheck() throws ImsException {
        if ((id == null) || (id.length() == 0)) {
            throw new ImsException(ResultCode.INVALID_AUTH_SERVICE,
                "ID of authentication service can not be empty or null.");
        }//End of if()

        if ((displayName == null) || (displayName.length() == 0)) {
            throw new ImsException(ResultCode.INVALID_AUTH_SERVICE,
                "Display name of authentication service can not be empty or null.");
        }//End of if()

        if ((adtId == null) || (adtId.length() == 0)) {
            throw new ImsException(ResultCode.INVALID_AUTH_SERVICE,
                "ID of account data template can not be null or empty.");
        }//End of if()
    }//End of selfCheck()


    /**
     * Get the ID of the fields composing the account key.
     *
     * @return
     *      The field IDs composing the account key.
     */
    public String[] getAccountKeyFieldIds() throws ImsException {
        // get the template
        AccountDataTemplateCache templateCache = AccountDataTemplateCache.getInstance();
        AccountDataTemplate adt = templateCache.getTemplate(adtId);
        // adtId is the default template unless setAdtId changed it. A null result from the
        // template cache is reported as an unknown template.
        if (adt == null) {
            throw new ImsException(ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
                "Unknown account data template '" + adtId + "'.");
        }//End of if()

        // get and return the array of field IDs.
        return adt.getKeyItemIds();
    }//End of getAccountKeyFieldIds()


    /**
     * Compare authentication services by their display names, ignoring case.
     */
    public int compareTo(Object other) {
        AuthService otherApp = (AuthService)other;
        String otherDispName = otherApp.getDisplayName();
        // Needs a display name on this object. setId supplies one when none was set.
        int result = displayName.compareToIgnoreCase(otherDispName);
        return result;
    }//End of compareTo(Object)

}//End of AuthService

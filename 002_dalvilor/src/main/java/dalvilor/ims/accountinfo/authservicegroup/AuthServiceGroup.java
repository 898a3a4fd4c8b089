package dalvilor.ims.accountinfo.authservicegroup;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 *  The container for one authentication service group defined in IMS.
 *  One authentication service group has this information:
 *  <ul>
 *  <li>unique ID of this authentication service group
 *  <li>all moniker names and their values. Moniker name defines what is monikers used for.
 *      For instance, moniker name "mt_injection" is used for password injection, and moniker
 *      name "mt_capture" is used for account capture.
 *  </ul>
 */
public class AuthServiceGroup
{

    /**
     * Keys in the monikers table; any other non-empty type string is also accepted.
     */
    public static final String INJECTION_MONIKER = "mt_injection";

    public static final String CAPTURE_MONIKER = "mt_capture";	
	
	public static final String DOMAIN_AUTHENTICATOR_GROUP = "DomainAuthenticatorGroup";

    /**
     * Stays null until setId succeeds; selfCheck rejects a group still in that state.
     */
    private String id = null;

    // Map from key: moniker type, value: list of monikers
    private Hashtable monikers = new Hashtable();
    
    /**
    * the storage template for ID/value pair attributes
    */
    public static final String STORAGE_TEMPLATE = "storage_template_id_value_pair";
    
    /**
     * Gets the ID of this authentication service group.
     *
     * @return the ID of this authentication service group
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the ID of this authentication service group.
     *
     * @param pId the ID of this authentication service group
     *
     * @exception IllegalArgumentException if the ID is empty or null
     */
    public void setId(String pId)
    {
        if ((pId == null) || (pId.length() == 0)) {
            throw new IllegalArgumentException("ID of authentication "
                                               + "service can not be empty "
                                               + "or null.");
        }
        this.id = pId;
    }

    /**
     * Gets all monikers defined in this group. Please notice that key of
     *  the map is moniker type (for instance INJECTION_MONIKER or
     *  CAPTURE_MONIKER), and the value of this map is the list of
     *  monikers.
     *
     * @return all monikers defined in this group
     */
    public Hashtable getMonikers()
    {
        // Returns the live table, so changes made by the caller change this group.
        return monikers;
    }

    /**
     * Add one moniker to this group.
     *
     * @param monikerType the moniker type
     * @param monikerList the list of monikers
     */
    public void addMoniker(String monikerType, ArrayList monikerList)
    {	        


        if ((monikerType == null) || (monikerType.length() == 0)) {
            throw new IllegalArgumentException("Moniker name of "
                    + "authentication services can not be null or empty.");
        }        
        
        if (monikerList == null) {
            throw new IllegalArgumentException("Moniker list can not "
                    + "be null.");
        }        
       	    
        // The new entries are appended to the list already stored, so the list first passed in for
        // this type is modified. Duplicate entries are kept.
        if (monikers.containsKey(monikerType)) {
            ArrayList currentList = (ArrayList) monikers.get(monikerType);
            currentList.addAll(monikerList);
            monikers.put(monikerType, currentList);
            // XXX need to check duplicate...
        } else {
            // The caller's list is stored as is, so later additions for this type also appear in
            // that list.
            monikers.put(monikerType, monikerList);
        }
    }

    /**
     * Checks if this object is defined properly.
     *
     * @exception ImsException if this object does not meet required format
     */
    public void selfCheck() throws ImsException
    {
        // Only the ID is checked; a group with no monikers passes.
        if ((id == null) || (id.length() == 0)) {
            throw new ImsException(ResultCode.INVALID_AUTH_SERVICE_GROUP,
                                   "ID of authentication "
                                   + "service can not be empty "
                                   + "or null.");
        }
    }

}

package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * This template defines what data is within an account. This template lists
 * the types of key data that can be used to identify the account, as well as
 * the non-key data items.
 */
public class AccountDataTemplate
{
    private String id = null;
    
    private String displayName = null;
    
    private String description = "No description available.";

    /**
     * Both ID lists stay null until the first add, and the getters turn null into an empty array.
     * The lists keep insertion order and accept duplicates.
     */
    private String[] keyItemIds = null;

    private String[] nonKeyItemIds = null;

    private String displayString = null;

    public final static String STORAGE_TEMPLATE =
        "storage_template_id_value_pair";

    
    public AccountDataTemplate()
    {
    }


    /**
     * Gets the ID of this data template.
     */
    public String getId()
    {
        return id;
    }


    /**
     * Sets the ID of this data template.
     * 
     * <p>This is a MUST parameter.</p>
     */
    public void setId(String pId)
    {
        if ((pId == null) || (pId.length() == 0))
        {
            throw new IllegalArgumentException("Empty account data template ID is not allowed.");                
        }

        id = pId;

        // Fills the display name only when none is set, so an explicit display name survives a
        // later setId.
        if ((displayName == null) || (displayName.length() == 0))
        {
            displayName = pId;
        }
    }


    public String getDisplayName()
    {
        return displayName;
    }


    /**
     * Sets the display name of this account data template.
     * 
     * <p>This is a OPTIONAL parameter.</p>
     * 
     * <p>
     * If not given, this template ID will be used as the display name.
     * </p>
     */
    public void setDisplayName(String pDisplayName)
    {
        // Accepts null and empty, unlike setId. A value given after setId replaces the ID
        // fallback, so the display name can end up empty.
        displayName = pDisplayName;
    }


    /**
     * Gets the description of this account data template.
     */
    public String getDescription()
    {
        return description;
    }


    /**
     * Sets the description of this account data template.
     * 
     * <p>
     * This is a NICET parameter. Please use this parameter to describe the
     * account data template. This helps users to understand its meaning.
     * </p>
     */
    public void setDescription(String pDescription)
    {
        description = pDescription;
    }


    /**
     * Gets the IDs of account data items playing as the key data of this
     * account data template. User can use them to identify an account.
     */
    public String[] getKeyItemIds()
    {
        if (keyItemIds == null)
        {
            // A new empty array is returned instead of null, so callers can iterate without a null
            // check.
            return new String[0];
        }

        // The internal array itself is returned, so element changes made by the caller show up in
        // this template.
        return keyItemIds;
    }


    /**
     * Adds an account data item ID to the key data item list in this template.
     */
    public void addKeyItemId(String keyItemId)
    {
        if ((keyItemId == null) || (keyItemId.length() == 0))
        {
            throw new IllegalArgumentException("ID of account data item template can not be empty or null.");
        }
        
        // Each add copies the whole array into one a slot longer. For example, the third add
        // copies two IDs into a new array of three, so n adds cost about n*n/2 copies.
        String[] newArray = null;
        if (keyItemIds == null)
        {
            newArray = new String[1];
            newArray[0] = keyItemId;
        }
        else
        {
            newArray = new String[keyItemIds.length + 1];
            System.arraycopy(
                keyItemIds, 0, newArray, 0, keyItemIds.length);
            newArray[keyItemIds.length] = keyItemId;
        }

        keyItemIds = newArray;
    }


    /**
     * Gets all IDs of non-key data items in this account data template.
     */
    public String[] getNonKeyItemIds()
    {
        if (nonKeyItemIds == null)
        {
            return new String[0];
        }

        return nonKeyItemIds;
    }


    /**
     * Adds a non-key data item ID to this data template.
     */
    public void addNonKeyItemId(String nonKeyItemId)
    {
        if ((nonKeyItemId == null) || (nonKeyItemId.length() == 0))
        {
            throw new IllegalArgumentException("ID of account data item template can not be empty or null.");
        }
        
        String[] newArray = null;
        if (nonKeyItemIds == null)
        {
            newArray = new String[1];
            newArray[0] = nonKeyItemId;
        }
        else
        {
            newArray = new String[nonKeyItemIds.length + 1];
            System.arraycopy(
                nonKeyItemIds, 0, newArray, 0, nonKeyItemIds.length);
            newArray[nonKeyItemIds.length] = nonKeyItemId;
        }

        nonKeyItemIds = newArray;
    }


    /**
     * Gets the display string of this template.
     * 
     * @return the displayString
     */
    public String getDisplayString()
    {
        return displayString;
    }


    /**
     * Sets the display string of this template.
     * 
     * @param pDisplayString the displayString to set
     */
    public void setDisplayString(String pDisplayString)
    {
        displayString = pDisplayString;
    }


    /**
     * Performs self-check.
     */
    public void selfCheck()
        throws ImsException
    {
        // Only the ID is checked. A template with no key items, or one whose item IDs name no
        // existing item template, still passes.
        if ((id == null) || (id.length() == 0))
        {
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                "ID of account data template can not" +
                "be empty or null.");
        }
    }
}

package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * Describes one account data item. The ID, secrecy and case sensitivity must all be set before
 * selfCheck passes. The display name falls back to the ID.
 */
public class AccountDataItemTemplate
{
    private String id = null;

    private String description = "No description available.";
    
    private String displayName = null;

    /**
     * These flags record whether the boolean setters were called. The primitive fields default to
     * false, so they alone cannot tell "not set" from "set to false".
     */
    private boolean secrecyIsSet = false;
    
    private boolean caseSensitivityIsSet = false;

    private boolean isSecret;
    
    private boolean isCaseSensitive;

    public final static String STORAGE_TEMPLATE =
        "storage_template_id_value_pair";
    

    public AccountDataItemTemplate()
    {
    }


    /**
     * Gets the ID of this data item template.
     */
    public String getId()
    {
        return id;
    }


    /**
     * Sets the ID of this data item template.
     * 
     * <p>This is a MUST parameter.</p>
     */
    public void setId(String pId)
    {
        if ((pId == null) || (pId.length() == 0))
        {
            throw new IllegalArgumentException(
                "Empty account data item template ID is not allowed.");
        }
        
        id = pId;

        // The fallback applies only when no display name is set yet. So an explicit display name
        // wins whether setDisplayName is called before or after setId.
        if ((displayName == null) || (displayName.length() == 0))
        {
            displayName = pId;
        }
    }


    /**
     * Gets the description of this account data item template.
     */
    public String getDescription()
    {
        return description;
    }


    /**
     * Sets the description of this account data item template.
     * 
     * <p>
     * This is a NICET parameter. Please use this parameter to describe the
     * account data item template. This helps users to understand its meaning.
     * </p>
     */
    public void setDescription(String pDescription)
    {
        description = pDescription;
    }


    /**
     * Gets the display name to be used when showing this data item template to
     * end user.
     */
    public String getDisplayName()
    {
        return displayName;
    }


    /**
     * Sets the display name to be used when displaying this data item template
     * to end user.
     * 
     * <p>This is a OPTIONAL parameter.</p>
     * 
     * <p>
     * If not given, the ID of the template will be used to display this data
     * item template.
     * </p>
     */
    public void setDisplayName(String pDisplayName)
    {
        // An empty display name is rejected here, not left to the ID fallback as
        // AccountDataTemplate does.
        if ((pDisplayName == null) || (pDisplayName.length() == 0))
        {
            throw new IllegalArgumentException(
                "Empty account data item template display name is not allowed.");
        }
        
        displayName = pDisplayName;
    }


    /**
     * Indicates if this data item template represents some secret information,
     * such as passwords.
     */
    public boolean isSecret()
    {
        return isSecret;
    }


    /**
     * Marks any information pieces using this data item template as secret or
     * not.
     * 
     * <p>This is a MUST parameter.</p>
     */
    public void setSecrecy(boolean pIsSecret)
    {
        isSecret = pIsSecret;
        secrecyIsSet = true;
    }


    /**
     * Indicates if the data item using this template is case sensitive.
     */
    public boolean isCaseSensitive()
    {
        return isCaseSensitive;
    }
    

    /**
     * Sets if the data item using this template is case sensitive.
     * 
     * <p>This is a MUST parameter.</p>
     */
    public void setCaseSensitivity(boolean caseSensitive)
    {
        this.isCaseSensitive = caseSensitive;
        this.caseSensitivityIsSet = true;
    }
    

    /**
     * Performs a sanity check on this data item template. An IMS exception will
     * be thrown if this self-check fails.
     */
    public void selfCheck()
        throws ImsException
    {
        // All checks share one error code, 1392542034; only the message tells which requirement
        // failed.
        if ((id == null) || (id.length() == 0))
        {
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_ITEM_TEMPLATE,
                "Some account data item template has null or empty ID.");
        }

        if ((displayName == null) || (displayName.length() == 0))
        {
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_ITEM_TEMPLATE,
                "Account data item template '" + id +
                "' has no display name.");
        }

        // Secrecy and case sensitivity have no default. A template whose setters were never called
        // fails here even though the getters would return false.
        if (!secrecyIsSet)
        {
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_ITEM_TEMPLATE,
                "Account data item template '" + id +
                "' has no specification for secrecy.");
        }
        
        if (!caseSensitivityIsSet)
        {
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_ITEM_TEMPLATE,
                "Account data item template '" + id +
                "' has no specification for case sensitivity.");
        }
    }
}

/*
 * Holds one policy definition: id, display name, description, value type and creation time. Its
 * setters check and trim their input, and selfCheck checks the whole object.
 * PolicyDefinitionParser pushes a blank instance onto a Digester whose rules call the setters from
 * XML, then sets the value type and runs selfCheck last, so the object is only partly filled until
 * that check. The storage and default-value getters delegate to the value type, so setValueType
 * must have run before they are called.
 */
package dalvilor.ims.policies.definition;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.types.PolicyValueType;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Calendar;

import java.text.ParseException;
import java.util.Date;

public class PolicyDefinition
{
    private String          id = null;
    private String          displayName = null;
    private String          description = null;
    private PolicyValueType valueType = null;
    private Date            creationTime = null;

    /**
     * Name of the storage template the loaders pass to DataCatalog when fetching a stored
     * definition.
     */
    public static final String STORAGE_TEMPLATE = "storage_template_id_value_pair";
    public static final String NO_DESCRIPTION = "No description is specified.";
    
    public PolicyDefinition()
    {
    }

    /**
     * Stores the trimmed id after ParameterChecker accepts the untrimmed argument; for example, "
     * p1 " is stored as "p1".
     */
    public void setId(String pId)
    {
        ParameterChecker.checkNullOrEmptyString(pId);
        pId = pId.trim();
        id = pId;
    }

    public void setDisplayName(String pDisplayName)
    {
        ParameterChecker.checkNullOrEmptyString(pDisplayName);
        
        pDisplayName = pDisplayName.trim();
        
        displayName = pDisplayName;
    }

    /**
     * Unlike the other string setters, a rejection by ParameterChecker does not propagate. Any
     * exception is caught and NO_DESCRIPTION is stored in place of the rejected input.
     */
    public void setDescription(String pDescription)
    {
        try
        {
            ParameterChecker.checkNullOrEmptyString(pDescription);
        }
        catch (Exception e)
        {
            pDescription = NO_DESCRIPTION;
        }
        
        pDescription = pDescription.trim();
        description = pDescription;
    }

    public void setValueType(PolicyValueType pValueType)
    {
        ParameterChecker.checkNullParameter(pValueType);

        valueType = pValueType;
    }

    /**
     * Delegates to the value type; before setValueType has run, valueType is null and this throws
     * NullPointerException.
     */
    public String getValueStorageType()
    {
        return valueType.getValueStorageType();
    }

    public String getId()
    {
        return id;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getDescription()
    {
        return description;
    }

    public PolicyValueType getValueType()
    {
        return valueType;
    }

    public String getDefaultValueString()
    {
        return valueType.getDefaultValueString();
    }

    public Date getCreationTime()
    {
        return creationTime;
    }

    public void setCreationTime(Date pCreationTime)
    {
        ParameterChecker.checkNullParameter(pCreationTime);

        creationTime = pCreationTime;
    }

    /**
     * Used by the Digester rule for the creation_timestamp attribute, which supplies a String. The
     * text goes through Calendar.parseSOAPString; a ParseException propagates to the caller before
     * creationTime is assigned, so the old value stays.
     */
    public void setCreationTime(String pCreationTime) throws ParseException
    {
        Calendar cal = new Calendar();
        cal.parseSOAPString(pCreationTime);
        creationTime = cal.getTime();
    }

    /**
     * Make sure the policy is valid, else throw an exception. This is ONLY for
     * class-level check. One should provide additional specific checks pending
     * on the derived class.
     * 
     * Exception checklist:
     * 
     * -displayName, id cannot be null nor empty string.
     * -description cannot be null but can be empty string just in case it's not
     * useful.
     * -valueType cannot be null.
     * -creationTime cannot be null.
     * 
     * @throws ImsPolicyException
     */
    public void selfCheck() throws ImsPolicyException
    {
        // Any failure from the checks or from the value type's own selfCheck, checked or
        // unchecked, is rethrown as ImsPolicyException with CORRUPT_POLICY_DATA and the original
        // as cause. valueType.selfCheck runs only after every earlier check passes, because the
        // first failure leaves the try block.
        try
        {
            ParameterChecker.checkNullOrEmptyString(displayName);
            ParameterChecker.checkNullOrEmptyString(id);
            ParameterChecker.checkNullParameter(description);
            ParameterChecker.checkNullParameter(valueType);
            ParameterChecker.checkNullParameter(creationTime);
            // Call valueType's self check.
            valueType.selfCheck();
        }
        catch (Exception e)
        {
            throw new ImsPolicyException(
                ResultCode.CORRUPT_POLICY_DATA, e);
        }
    }

    /**
     * Builds a new instance through the setters, so each value is checked and trimmed again, and a
     * description the check rejects becomes NO_DESCRIPTION. getCreationTime returns a Date, so the
     * Date overload of setCreationTime is chosen. The value type and the Date are the same objects
     * as in the original; PolicyDefinitionsCache replaces the value type on the copy when it needs
     * a separate one.
     */
    public PolicyDefinition duplicate()
    {
        PolicyDefinition pd = new PolicyDefinition();
        pd.setCreationTime(getCreationTime());
        pd.setDescription(getDescription());
        pd.setDisplayName(getDisplayName());
        pd.setId(getId());
        pd.setValueType(getValueType());

        return pd;
    }
}

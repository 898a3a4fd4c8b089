package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;

import java.util.Hashtable;

/**
 * PolicyAccountDataHandler
 * This class represents the policy_account_data element.
 * 
 * The XML representation of this type is:
 *    <policy_account_data>
 *        ...
 *    </policy_account_data>
 *    
 * This class is a placeholder for PolicyAccountData.
 *    
 * 
 */
public class PolicyAccountDataHandler
        implements CompositeDataHandler
{
    
    /**
     * Performs necessary initializations for this instance.
     * This class requires no initialization, so this method does nothing.
     * 
     * @param context A Hashtable containing the information about
     *  the context.
     * @throws ImsPolicyException
     */
    public void initialize(Hashtable context) throws ImsPolicyException
    {
        // Do nothing
    }
    
    
    /**
     * Parse the XML string and return a composite data object.
     * Not implemented; always returns null.
     * 
     * @param xmlData The XML presentation of the PolicyValue in question.
     * @return null
     * @throws ImsPolicyException
     */
    public CompositeData unmarshaling(String xmlData)
            throws ImsPolicyException
    {
        return null;
    }

    /**
     * Returns the XML presentation of the given policy value.
     * Not implemented; always returns null.
     * 
     * @param items The composite data in runtime Java object.
     * @return null
     * @throws ImsPolicyException
     */
    public String marshaling(CompositeData items)
            throws ImsPolicyException
    {
        return null;
    }
    
    public CompositeData getCompositeData()
    {
        // Like the other methods, gives no template and no error. Callers get null and must check
        // for it before building items from it.
        return null;
    }


}

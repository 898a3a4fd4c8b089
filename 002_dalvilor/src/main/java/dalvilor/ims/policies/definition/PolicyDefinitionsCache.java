package dalvilor.ims.policies.definition;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.types.CompositeDataHandler;
import dalvilor.ims.policies.types.CompositeType;
import dalvilor.ims.policies.types.PolicyValueType;
import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import java.util.Locale;
import dalvilor.ims.result.ResultCode;

/**
 * To avoid re-loading definition all the time, a cache is needed to cache
 * loaded definitions.
 * 
 */
public final class PolicyDefinitionsCache
{
    /**
     * Keyed by parsed definition id. Entries are never removed, and setDefinitionLoader does not
     * clear them, so definitions loaded earlier stay in use.
     */
    private static Hashtable    pds = new Hashtable();
    private static PolicyDefinitionLoader pdl = null;

    private static PolicyDefinitionsCache singleton = null;

    static
    {
        // The database loader is used until setDefinitionLoader replaces it.
        pdl = new PolicyDefinitionDbLoader();
        singleton = new PolicyDefinitionsCache();
    }

    public synchronized static void setDefinitionLoader(
        PolicyDefinitionLoader loader)
    {
        pdl = loader;
    }

    public static PolicyDefinitionsCache getInstance()
    {
        return singleton;
    }

    private PolicyDefinitionsCache()
    {
    }

    /**
     * Get policy definition with given definition ID.
     * Definitions with a CompositeType value are returned as copies.
     * 
     * @param defId
     * @param clientLocale
     * @return the definition
     * @throws ImsException
     */
    public PolicyDefinition getDefinition(String defId, Locale clientLocale)
    throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(defId);
        
        try
        {
            // Hashtable calls are synchronized individually. Two concurrent misses for one id may
            // both load it, and the later put wins.
            if (pds.containsKey(defId))
                return duplicate((PolicyDefinition) pds.get(defId));
            
            PolicyDefinition pd = null;
            try
            {
                pd = pdl.loadPolicyDefinition(defId, clientLocale);
            }
            catch (ImsException e)
            {
                // Maps the loader's not-found code to this code and message. Any other loader
                // error propagates unchanged.
                if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
                    throw new ImsException(ResultCode.UNKNOWN_POLICY_DEFINITION,
                        new StringBuffer().append("Unknown policy '")
                           .append(defId).append("'.")
                           .toString());
                throw e;
            }
                
            pds.put(pd.getId(), pd);
            return duplicate(pd);
        }
        catch (IllegalAccessException e)
        {
            // Reflection failures from duplicate keep only the message.
            throw new ImsException(
                ResultCode.UNEXPECTED_WARNING,
                e.getMessage());
        }
        catch (InstantiationException e)
        {
            throw new ImsException(
                    ResultCode.UNEXPECTED_WARNING,
                    e.getMessage());
        }
    }

    /**
     * Duplicate a definition.
     * If the definition contains CompositeType as its value definition, the
     * CompositeType is duplicated; otherwise the same definition instance is
     * returned.
     * 
     * @param opd
     * @return the duplicated or original definition
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ImsPolicyException
     */
    private PolicyDefinition duplicate(PolicyDefinition opd)
    throws
        IllegalAccessException,
        InstantiationException,
        ImsPolicyException
    {
        PolicyValueType pvt = opd.getValueType();

        if (pvt instanceof CompositeType)
        {
            CompositeType oct = (CompositeType) pvt;
            // A fresh handler of the same class, built through its no-argument constructor, so the
            // copy shares no handler state with the cached one.
            CompositeDataHandler cdh =
                (CompositeDataHandler) oct.getDataHandler().getClass().newInstance();
            CompositeType nct = oct.duplicate();
            nct.setDataHandler(cdh);
            // opd.duplicate() still points at the cached value type, so it must be swapped for nct
            // before the copy is returned.
            PolicyDefinition npd = opd.duplicate();
            npd.setValueType(nct);
            npd.selfCheck();
            return npd;
        }
        // Non-composite definitions are returned as the cached instance itself, so callers must
        // not modify them.
        return opd;
    }
}

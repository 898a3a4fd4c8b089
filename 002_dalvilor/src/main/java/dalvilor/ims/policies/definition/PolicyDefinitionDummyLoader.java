/*
 * Resolves policy definitions through a static Hashtable shared by all instances. On a miss it
 * falls back to the same DataCatalog lookup and parse as PolicyDefinitionDbLoader. Definitions
 * placed with addDefinition are returned without touching the catalog.
 */
package dalvilor.ims.policies.definition;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * A loader that keeps its own cache of definitions.
 * Definitions can be added directly; unknown ones are loaded from the
 * database and cached.
 *
 */
public class PolicyDefinitionDummyLoader implements PolicyDefinitionLoader
{
    private static Hashtable pds = new Hashtable();
    private static final Date THE_EPOCH = new Date( 0 );
    private static PolicyDefinitionParser defParser = new PolicyDefinitionParser();
	
    public PolicyDefinitionDummyLoader()
    {
    }
    
    public synchronized PolicyDefinition loadPolicyDefinition(
        String defId,
        Locale clientLocale)
    throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(defId);
        // A hit returns the cached object itself, not a copy.
        if (pds.containsKey(defId))
            return (PolicyDefinition) pds.get(defId);

        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", defId);
        
        Attribute[] defs = DataCatalog.getTemplatedAttribUsingKey(
            "policy_definition",
            "scp_ims",
            ServerInfo.getImsServerId(),
            searchKeys,
            PolicyDefinition.STORAGE_TEMPLATE,
            THE_EPOCH,
            clientLocale);
        // A missing entry uses ENTRY_NOT_FOUND, which PolicyDefinitionsCache translates to
        // UNKNOWN_POLICY_DEFINITION.
        if (defs == null)
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
                new StringBuffer().append("Can not find policy definition with")
                   .append("ID ").append(defId).toString());

        // Any count but exactly one, including zero, ends here, so defs[0] below always exists.
        if (defs.length != 1)
            throw new ImsPolicyException(ResultCode.UNEXPECTED_FATAL,
                new StringBuffer().append("Find two policy definitions with ID: '")
                   .append(defId).append("'").toString());

        String policyDefStr = CatalogParser.getTemplatedAttrString(defs[0]);
        
        // The result is cached under the parsed definition's id, not under defId. A later call
        // hits the cache only when the two match: a request for "a" whose XML carries id "b"
        // reaches the catalog every time.
        PolicyDefinition pd = defParser.getPolicyDefinition(policyDefStr);
        // cache it.
        pds.put(pd.getId(), pd);
        return pd;
    }
    
    /**
     * Replaces any earlier entry with the same id, including one loaded from the catalog; it is
     * synchronized on the class.
     */
    public synchronized static void addDefinition(PolicyDefinition def)
    {
        ParameterChecker.checkNullParameter(def);
        pds.put(def.getId(), def);
    }
}

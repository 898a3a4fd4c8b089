/*
 * Fetches the stored form of one policy definition from DataCatalog by id and rejects missing,
 * ambiguous or deleted entries. It then hands the stored string to a PolicyDefinitionParser shared
 * by all instances.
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
 * Load PolicyDefinition from database.
 * 
 */
public class PolicyDefinitionDbLoader implements PolicyDefinitionLoader
{
    /**
     * Fixed Date(0) passed as the date argument of each catalog lookup.
     */
    private static final Date THE_EPOCH = new Date(0);
    private static PolicyDefinitionParser defParser =
        new PolicyDefinitionParser();

    public PolicyDefinitionDbLoader()
    {
    }

    /**
     * Load the definition with the given ID from the database and parse it.
     * 
     * @param defId
     * @param clientLocale
     * @return the parsed definition
     * @throws ImsException
     */
    public synchronized PolicyDefinition loadPolicyDefinition(
        String defId,
        Locale clientLocale)
    throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(defId);
        
        // The lookup uses the single key "id", matched against defId.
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
        // A null result means the catalog has nothing for this id and is reported as
        // UNKNOWN_POLICY_DEFINITION.
        if (defs == null)
            throw new ImsException(ResultCode.UNKNOWN_POLICY_DEFINITION,
                new StringBuffer().append("Can not find policy definition with ID ")
                   .append(defId).toString());
        // Any count other than exactly one, including zero, ends here with UNEXPECTED_FATAL, so
        // defs[0] below always exists.
        if (defs.length != 1)
            throw new ImsPolicyException(ResultCode.UNEXPECTED_FATAL,
                new StringBuffer().append("Find two policy definitions with ID: '")
                   .append(defId).append("'").toString());
		// An entry marked deleted is reported the same way as a missing one, with
		// UNKNOWN_POLICY_DEFINITION.
		if (defs[0].isDeleted()) 
			throw new ImsException(ResultCode.UNKNOWN_POLICY_DEFINITION,
            		new StringBuffer()
                    .append("Policy definition with ID '")
                    .append(defId)
                    .append("' is already deleted.").toString());
        // CatalogParser turns the attribute into the XML text the parser reads; parse and
        // self-check failures propagate as ImsPolicyException.
        String policyDefStr = CatalogParser.getTemplatedAttrString(defs[0]);
        
        PolicyDefinition pd = defParser.getPolicyDefinition(policyDefStr);

        // Not cached here; every call reads the database again.
        return pd;
    }
}

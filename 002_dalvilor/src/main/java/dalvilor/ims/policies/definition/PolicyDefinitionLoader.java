package dalvilor.ims.policies.definition;

import dalvilor.ims.result.ImsException;

import java.util.Locale;

/**
 * Source of definitions for PolicyDefinitionsCache. Implementations read the database, the SOAP
 * service, or a local cache backed by the database.
 */
public interface PolicyDefinitionLoader
{
    /**
     * Load a policy definition from somewhere, e.g. from the database or
     * from the IMS server via SOAP.
     * 
     * @param defId
     * @param clientLocale
     * @return the loaded definition
     * @throws ImsException
     */
    public PolicyDefinition loadPolicyDefinition(String defId,
        Locale clientLocale)
    throws ImsException;
}

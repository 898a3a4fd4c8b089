/*
 * Loads a policy definition by asking a remote PublicPolicyService for its XML and parsing the
 * returned string with a new PolicyDefinitionParser. Nothing is cached, so each call makes a
 * remote request.
 */
package dalvilor.ims.policies.definition;

import dalvilor.clt.soap.proxy.PublicPolicyService;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;

import java.rmi.RemoteException;
import java.util.Locale;
import dalvilor.ims.result.ResultCode;

/**
 * Load PolicyDefinition from IMS server via SOAP.
 * 
 */
public class PolicyDefinitionSoapLoader implements PolicyDefinitionLoader
{
    private PublicPolicyService policyService = null;

    public PolicyDefinitionSoapLoader(PublicPolicyService publicPolicyService)
    {
        // The service is kept as given and used on every load.
        this.policyService = publicPolicyService;
    }

    public synchronized PolicyDefinition loadPolicyDefinition(
        String id,
        Locale clientLocale)
    throws ImsPolicyException
    {
        ParameterChecker.checkNullOrEmptyString(id);
        
        ResultMessage result = null;
        try
        {
            result = policyService.getPolicyDefinition(id);
        }
        catch (RemoteException e)
        {
            // Transport failures become UNEXPECTED_WARNING with the RemoteException as cause.
            throw new ImsPolicyException(
                ResultCode.UNEXPECTED_WARNING,
                "Can not invoke IMS service.",
                e);
        }

        final int errCode = result.getResultCode();

        // Only a zero result code lets parsing proceed. A nonzero code is passed through as the
        // exception's code: a result of 5 throws ImsPolicyException with code 5 and a message
        // ending "error code 5".
        if (errCode != 0)
        {
            throw new ImsPolicyException(errCode,
                new StringBuffer().append("Load policy definition failed with ")
                   .append("error code ")
                   .append(errCode)
                   .toString());
        }
        
        PolicyDefinitionParser pdp = new PolicyDefinitionParser();
        return pdp.getPolicyDefinition(result.getResultString());
    }
}

/*
 * Calls PublicPolicyService and PolicyService of the running /ims over HTTPS with the project's
 * SoapClient and the AccessAnywhere SOAP loaders. The tests check a policy default, a management
 * rule's item count, and the error codes for an unknown policy and a bad query. They also check
 * that a call without a session is refused. setUp first opens and closes a connection to
 * /ims/services/ through HttpsConnectorIT, then builds the URL both tests use.
 */
package dalvilor.ims.service;

import dalvilor.accessanywhere.SystemPolicyResolutionHelper;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesSoapLoader;
import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.PolicyService;
import dalvilor.clt.soap.proxy.PublicPolicyService;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.policies.definition.PolicyDefinitionSoapLoader;
import dalvilor.ims.policies.management.PolicyMgmntRuleSoapLoader;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.tomcat.HttpsConnectorIT;

import java.util.HashMap;
import java.util.Locale;

import junit.framework.TestCase;

/**
 * PublicPolicyService and PolicyService of the running /ims answer through the project's own
 * client (SoapClient, the binding stubs and the SOAP loaders of AccessAnywhere) over HTTPS.
 */
public class PolicyServicesIT extends TestCase {

    private String url;

    protected void setUp() throws Exception {
        // If the HTTPS connection cannot be made this throws, so the tests stop in setUp before
        // any SOAP call.
        HttpsConnectorIT.connect("/ims/services/").disconnect();
        url = "https://localhost:" + System.getProperty("tomcat.https.port") + "/ims/services/";
    }

    public void testPublicPolicyServiceAnswers() throws Exception {
        PublicPolicyService service =
            (PublicPolicyService) new SoapClient(url).getImsService("PublicPolicyService");

        assertEquals("30", new PolicyDefinitionSoapLoader(service)
            .loadPolicyDefinition("pid_accessanywhere_sync_mins", Locale.getDefault())
            .getDefaultValueString());
        // The management object for pid_accessanywhere_enabled must hold exactly two items.
        assertEquals(2, new PolicyMgmntRuleSoapLoader(service)
            .loadPolicyMgmntObj("pid_accessanywhere_enabled").getPolicyMgmntItems().size());
        // An unknown policy ID must throw; fail() runs only if the call returns.
        try {
            new PolicyDefinitionSoapLoader(service).loadPolicyDefinition("pid_no_such_policy", Locale.getDefault());
            fail();
        } catch (ImsException e) {
            assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
        }

        SystemPolicyResolutionHelper helper = new SystemPolicyResolutionHelper(url);
        // The helper builds its own client from the URL; the binding directory it resolves is
        // ActiveDirectory.
        assertEquals("ActiveDirectory", helper.getBindingEnterpriseDirectoryId());

        HashMap keys = new HashMap();
        keys.put("id", "pid_accessanywhere_sync_mins");
        HashMap context = new HashMap();
        context.put("scp_ims", "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8");
        // Two queries go in one call and are answered in the same order. The helper's query for
        // the current-ims scope resolves to its default value, while <nonsense/> gives
        // INVALID_POLICY_RESOLUTION_QUERY, so one bad query does not fail the batch.
        ResultMessage[] results = new SystemPoliciesSoapLoader(service).loadPolicies(
            new String[] {helper.getPolicyQueryString(keys, context), "<nonsense/>"});
        assertEquals(ResultCode.POLICY_RESOLVED_TO_DEFAULT_VALUE, results[0].getResultCode());
        assertEquals(ResultCode.INVALID_POLICY_RESOLUTION_QUERY, results[1].getResultCode());
    }

    /** Without a session the service answers with the session check's error. */
    public void testPolicyServiceAnswers() throws Exception {
        PolicyService service = (PolicyService) new SoapClient(url).getImsService("PolicyService");
        NameValue id = new NameValue();
        id.setName("id");
        id.setValue("pid_accessanywhere_enabled");
        // Any non-zero code passes, since the exact error comes from the session check.
        ResultMessage result = service.getPolicy("no-such-session", "scp_user",
            "scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8", new NameValue[] {id});
        assertTrue(result.getResultCode() != 0);
    }
}

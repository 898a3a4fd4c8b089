/*
 * Resolves IMS policies against the definitions and management rules in the catalog. Instances are
 * stored with the PolicyInstanceManager WithoutAccessControl methods. They are read back through
 * PolicyResolutionEngine, PolicyServiceImpl and AccessAnywhere's SystemPoliciesDbLoader. Each test
 * that stores a value deletes it in finally, so the next test sees only what the definitions give.
 * User, authenticator and application names carry RUN, so values from another run cannot match.
 */
package dalvilor.ims.policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dalvilor.accessanywhere.SystemPolicyResolutionHelper;
import dalvilor.accessanywhere.cache.loader.syspol.SystemPoliciesDbLoader;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.EntityId;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.policies.instance.PolicyParser;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.policies.resolution.PolicyResolutionQuery;
import dalvilor.ims.policies.resolution.PolicyResolutionResult;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.policy.PolicyServiceImpl;
import dalvilor.ng.g11n.G11NUtils;

import java.util.HashMap;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Policies resolved from the catalog (the definitions and management rules that
 * ims-policies.sql ships) over what PolicyInstanceManager stores.
 */
public class PolicyResolutionTest {

    /**
     * The current time in base 36 gives a per-run suffix for the user, authenticator and
     * application ids.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void init() throws Exception {
        // Every test reaches the stored policies through DoMgr, which is started once for the
        // class.
        DoMgr.initialize();
    }

    /** A multiple-selection value is a sum of distinct IDs (here 1, 8, 16, 64, 128). */
    @Test
    public void multipleSelectionTakesEachIdOnce() throws Exception {
        PolicyDefinitionsCache defs = PolicyDefinitionsCache.getInstance();
        // 9 is 1 + 8, a sum of two distinct IDs, so validation returns without throwing.
        defs.getDefinition("pid_auth_authentication_option", G11NUtils.getDefaultLocale())
            .getValueType().validate("9");
        try {
            // 2 cannot be written as a sum of distinct IDs from 1, 8, 16, 64 and 128, so
            // validation throws ImsPolicyException with the code asserted below.
            defs.getDefinition("pid_auth_authentication_option", G11NUtils.getDefaultLocale())
                .getValueType().validate("2");
            fail();
        } catch (ImsPolicyException e) {
            assertEquals(1392537860, e.getErrorCode());
        }
    }

    /** A stored system policy is resolved; without it the definition's default comes back. */
    @Test
    public void storedSystemPolicyElseDefault() throws Exception {
        // With nothing stored, 8 comes back from the definition's default.
        assertEquals(8, PolicyResolutionEngine.getEncPwdMinLength());
        PolicyInstanceManager.setSystemPolicyWithoutAccessControl("pid_enc_pwd_min_length", "12");
        try {
            assertEquals(12, PolicyResolutionEngine.getEncPwdMinLength());
        } finally {
            // Deleted in finally, so a failed assertion cannot leave 12 behind for the final check
            // or for other tests.
            PolicyInstanceManager.deleteSystemPolicyWithoutAccessControl("pid_enc_pwd_min_length");
        }
        assertEquals(8, PolicyResolutionEngine.getEncPwdMinLength());
    }

    /**
     * A user's value wins over the server's where the rule has a user scope, and only there; it
     * is the policy object that PolicyService.getPolicy returns.
     */
    @Test
    public void userScopeOverridesWhereTheRuleAllows() throws Exception {
        String user = "user" + RUN;
        // Both values are stored for this user only: one policy whose rule has a user scope and
        // one managed at the server only.
        PolicyInstanceManager.setUserPolicyWithoutAccessControl(user, "pid_accessanywhere_enabled", "0");
        PolicyInstanceManager.setUserPolicyWithoutAccessControl(user, "pid_enc_pwd_max_length", "20");
        try {
            assertFalse(PolicyResolutionEngine.isAccessAnywhereAllowed(user));
            // A user with nothing stored gets the allowed result.
            assertTrue(PolicyResolutionEngine.isAccessAnywhereAllowed("other" + RUN));

            // pid_enc_pwd_max_length is managed at the server only: the user's value is ignored
            HashMap keys = new HashMap();
            keys.put("id", "pid_enc_pwd_max_length");
            HashMap context = new HashMap();
            context.put("scp_ims", "ims");
            context.put("scp_user", user);
            // The query string is built the way the AccessAnywhere helper builds it, from the
            // policy id key and a context naming both the server and the user scope.
            PolicyResolutionQuery query = new PolicyResolutionQuery(
                new SystemPolicyResolutionHelper().getPolicyQueryString(keys, context));
            // 64 is the resolved result; the user's stored 20 is not used because the rule gives
            // this policy no user scope.
            assertEquals("64", new PolicyServiceImpl().resolvePolicy(query, context,
                G11NUtils.getDefaultLocale()));

            // PolicyService.getPolicy: the stored policy object of the session's user
            NameValue[] id = {new NameValue("id", "pid_accessanywhere_enabled")};
            // SCP_ID_CURRENT_USER takes the user from scp_user in the context, so the same call
            // returns the stored policy object of whichever user the context names.
            String xml = new PolicyServiceImpl().getPolicy("scp_user", EntityId.SCP_ID_CURRENT_USER,
                id, context, G11NUtils.getDefaultLocale());
            assertEquals("0", new PolicyParser().getPolicy(xml).getValue());
            // Switching the context to a user with nothing stored gives ENTRY_NOT_FOUND: getPolicy
            // returns stored objects, not resolved defaults.
            context.put("scp_user", "other" + RUN);
            try {
                new PolicyServiceImpl().getPolicy("scp_user", EntityId.SCP_ID_CURRENT_USER, id,
                    context, G11NUtils.getDefaultLocale());
                fail();
            } catch (ImsException e) {
                assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
            }
        } finally {
            // Both user values are removed, including the one the server-only rule ignored.
            PolicyInstanceManager.deleteUserPolicyWithoutAccessControl(user, "pid_accessanywhere_enabled");
            PolicyInstanceManager.deleteUserPolicyWithoutAccessControl(user, "pid_enc_pwd_max_length");
        }
    }

    /** A policy stored per authentication service applies to that service only. */
    @Test
    public void authenticatorKeyFieldSelectsTheStoredPolicy() throws Exception {
        String auth = "auth" + RUN;
        Properties keys = new Properties();
        keys.put("id", "pid_auth_authentication_option");
        // eiid_auth is a key field beside the policy id, so the stored 9 belongs to this
        // authentication service only.
        keys.put("eiid_auth", auth);
        PolicyInstanceManager.setPolicyWithoutAccessControl("scp_ims", "ims", keys, "9");
        try {
            assertTrue(PolicyResolutionEngine.isOtpActiveCodeSupported(auth));
            // Another service has no stored instance, so the check comes out false for it.
            assertFalse(PolicyResolutionEngine.isOtpActiveCodeSupported("other" + RUN));
        } finally {
            PolicyInstanceManager.deletePolicyWithoutAccessControl("scp_ims", "ims", keys);
        }
    }

    /** A password injection option stored per application applies to that application only. */
    @Test
    public void applicationKeyFieldSelectsTheInjectionOption() throws Exception {
        String auth = "auth" + RUN;
        Properties keys = new Properties();
        keys.put("id", "pid_app_auth_inject_pwd_entry_option");
        keys.put("eiid_auth", auth);
        // The value is keyed by both eiid_auth and eiid_app, so a lookup must match both.
        keys.put("eiid_app", "app" + RUN);
        PolicyInstanceManager.setPolicyWithoutAccessControl("scp_ims", "ims", keys, "1");
        try {
            assertEquals("1", PolicyResolutionEngine.getPasswordInjectionOption(auth, "app" + RUN));
            // For another application the stored 1 does not match, and 2 comes back instead.
            assertEquals("2", PolicyResolutionEngine.getPasswordInjectionOption(auth, "other" + RUN));
        } finally {
            PolicyInstanceManager.deletePolicyWithoutAccessControl("scp_ims", "ims", keys);
        }
    }

    @Test
    public void unknownPolicyIdGivesItsError() throws Exception {
        try {
            // An id with no definition throws UNKNOWN_POLICY_DEFINITION instead of resolving to a
            // value.
            PolicyResolutionEngine.getSystemPolicyValue("pid_no_such_policy");
            fail();
        } catch (ImsException e) {
            assertEquals(ResultCode.UNKNOWN_POLICY_DEFINITION, e.getErrorCode());
        }
    }

    /** AccessAnywhere's in-process loader: PublicPolicyService.resolveSystemPolicies. */
    @Test
    public void systemPoliciesThroughPublicPolicyService() throws Exception {
        SystemPolicyResolutionHelper helper = new SystemPolicyResolutionHelper();
        HashMap context = new HashMap();
        context.put("scp_ims", "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8");
        HashMap keys = new HashMap();
        keys.put("id", "pid_accessanywhere_session_timeout_mins");
        String timeout = helper.getPolicyQueryString(keys, context);
        // keys is reused, so the second query string gets a new policy id plus eiid_auth, while
        // the first keeps only the timeout id.
        keys.put("id", "pid_auth_authentication_option");
        keys.put("eiid_auth", "AccessAnywhere");
        String options = helper.getPolicyQueryString(keys, context);

        PolicyInstanceManager.setSystemPolicyWithoutAccessControl("pid_accessanywhere_session_timeout_mins", "45");
        try {
            // Results come back in query order, each as a ResultMessage with a code and a result
            // string.
            ResultMessage[] results = new SystemPoliciesDbLoader().loadPolicies(new String[] {timeout, options});
            assertEquals(0, results[0].getResultCode());
            assertEquals(45, PolicyResolutionResult.getIntegerPolicyValue(results[0].getResultString()));
            // Nothing is stored for the authentication option, so it resolves with
            // POLICY_RESOLVED_TO_DEFAULT_VALUE instead of 0; the default's first selection is 1.
            assertEquals(ResultCode.POLICY_RESOLVED_TO_DEFAULT_VALUE, results[1].getResultCode());
            assertEquals("1", PolicyResolutionResult.getMultiSelectStringEnumPolicyValue(
                results[1].getResultString(), "pid_auth_authentication_option")[0]);
        } finally {
            PolicyInstanceManager.deleteSystemPolicyWithoutAccessControl("pid_accessanywhere_session_timeout_mins");
        }
    }
}

/*
 * Stores a system policy value, builds a SessionInfo and checks that its first section lists that
 * stored value while another policy of the same section still has a value. It then deletes the
 * stored value again. init runs once before the test so that DoMgr is set up before any policy is
 * read or written.
 */
package dalvilor.ims.ui.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dalvilor.data.DoMgr;
import dalvilor.ims.policies.instance.PolicyInstanceManager;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sections of the System Policies page come from the policy configuration that ims.xml
 * names, each policy with its stored system policy value, else its definition's default.
 */
public class SessionInfoTest {

    @BeforeClass
    public static void init() throws Exception {
        // Runs once before the test; the policy store calls below need it.
        DoMgr.initialize();
    }

    @Test
    public void sectionsWithStoredValues() throws Exception {
        // Stored before the bean is built so the sections read it; the finally block removes it
        // even when an assertion fails, so later tests do not see 11.
        PolicyInstanceManager.setSystemPolicyWithoutAccessControl("pid_enc_pwd_min_length", "11");
        try {
            SessionInfo info = new SessionInfo();
            ArrayList sections = info.getSections();
            assertEquals(sections.size(), info.getSectionSize());
            SessionInfo.Section password = (SessionInfo.Section) sections.get(0);
            assertEquals("password", password.getId());
            assertTrue(password.isPolicyHolder());
            assertTrue(!password.isSubSectionHolder());
            // Both stay null if the section lacks that policy, which then fails the assertions
            // below.
            String minLength = null, maxLength = null;
            for (int i = 0; i < password.getPolicies().size(); i++) {
                SessionInfo.SectionPolicy pol = (SessionInfo.SectionPolicy) password.getPolicies().get(i);
                if (pol.getId().equals("pid_enc_pwd_min_length")) {
                    minLength = pol.getValue();
                } else if (pol.getId().equals("pid_enc_pwd_max_length")) {
                    maxLength = pol.getValue();
                }
            }
            assertEquals("11", minLength);
            assertTrue(maxLength != null && maxLength.length() > 0);
            // Two calls in a row must give different ids, so each call advances the id.
            assertTrue(!info.getNextCollapseId().equals(info.getNextCollapseId()));
        } finally {
            PolicyInstanceManager.deleteSystemPolicyWithoutAccessControl("pid_enc_pwd_min_length");
        }
    }
}

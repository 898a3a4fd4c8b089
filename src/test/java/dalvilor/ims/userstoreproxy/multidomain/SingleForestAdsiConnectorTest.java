/*
 * Checks a single-forest AD connector against the directory data the build loads: mapping between
 * DNS and NetBIOS domain names, password checks and changes in three user name forms, user search,
 * attributes, DNs and group membership, and the result codes of failing calls. init sets up
 * AdConnectorController once and keeps the forest's connector in conn, which both tests share. The
 * password test changes alice's password and changes it back in finally, so the other test finds
 * her original password whatever the order.
 */
package dalvilor.ims.userstoreproxy.multidomain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dalvilor.ims.accountinfo.accountdata.ImsEnterpriseUser;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.util.NameValuePair;
import dalvilor.util.NameValuePairList;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SingleForestAdsiConnector through AdsiDll and JniAdsiInterface on the directory stand-in:
 * the enterprise directory ActiveDirectory of ims.xml, forest corp.example.com, users of
 * adsi-directory.ldif.
 */
public class SingleForestAdsiConnectorTest {

    private static final String DNS = "corp.example.com";

    private static SingleForestConnector conn;

    @BeforeClass
    public static void init() throws Exception {
        AdConnectorController.initialize();
        conn = AdConnectorController.getConnector("ActiveDirectory").getConnector(DNS);
    }

    @Test
    public void passwordsUsersAttributesGroups() throws Exception {
        // The forest's NetBIOS name is CORP, and the controller maps CORP back to the DNS name.
        assertEquals("CORP", conn.getNetBiosName(DNS));
        assertEquals(DNS, AdConnectorController.getConnector("ActiveDirectory").getDnsDomain("CORP"));

        // the three user name forms: DOMAIN\name, name@upn, name
        assertEquals(0, conn.verifyPassword("CORP\\alice", "Alice-1").getResultCode());
        // Changes the password by UPN; the next two checks show that the new password works and
        // the old one is refused.
        assertEquals(0, conn.changePassword("alice@corp.example.com", "Alice-1", "Alice-2", DNS).getResultCode());
        try {
            assertEquals(0, conn.verifyPassword("alice", "Alice-2").getResultCode());
            assertEquals(ResultCode.INVALID_USER, conn.verifyPassword("alice", "Alice-1").getResultCode());
        } finally {
            // Restores Alice-1 even when a check fails, so later runs can verify with it again.
            assertEquals(0, conn.changePassword("alice", "Alice-2", "Alice-1", DNS).getResultCode());
        }

        NameValuePairList criteria = new NameValuePairList();
        // Wildcard surname search over every domain of the forest; only alice may match Smi*.
        criteria.add(new NameValuePair("sn", "Smi*"));
        ArrayList users = conn.findUserInAllDomains(criteria);
        assertEquals(1, users.size());
        assertEquals("alice", ((ImsEnterpriseUser) users.get(0)).getUsername());
        assertEquals(DNS, ((ImsEnterpriseUser) users.get(0)).getDomain());

        // The lookup is by DOMAIN\name; pager is requested but only mail is checked.
        assertEquals("alice@corp.example.com", conn.getAttributes("CORP\\alice", new String[] { "mail", "pager" }).getProperty("mail"));

        String userDn = conn.getUserDN("alice", DNS);
        String groupDn = conn.getGroupDN("IMS Users");
        assertEquals("CN=Alice Smith,OU=Staff,DC=corp,DC=example,DC=com", userDn);
        // alice is in IMS Users and not in IMS Admins, and IMS Users is her only group.
        assertTrue(conn.isMemberOf(groupDn, userDn));
        assertFalse(conn.isMemberOf(conn.getGroupDN("IMS Admins"), userDn));
        assertEquals(Arrays.asList(new String[] { groupDn }), Arrays.asList(conn.getUserGroups("CORP\\alice", DNS)));
    }

    @Test
    public void errorPaths() throws Exception {
        // wrong password, disabled account: INVALID_USER with the ADSI code
        ResultIntegerValue r = conn.verifyPassword("alice", "wrong");
        // The result code says the user was refused, and the int value carries the ADSI code
        // behind it.
        assertEquals(ResultCode.INVALID_USER, r.getResultCode());
        assertEquals(AdsiDllApi.INVALID_CREDENTIAL, r.getIntValue());
        assertEquals(AdsiDllApi.DISABLED_ACCOUNT2, conn.verifyPassword("bob", "Bob-1").getIntValue());
        // a password that must be changed counts as verified
        assertEquals(0, conn.verifyPassword("dave", "Dave-1").getResultCode());
        // the password is right, but the account is outside the configured user branch
        r = conn.verifyPasswordInDomain("imslookup", "Lookup-1", DNS);
        assertEquals(ResultCode.INVALID_USER, r.getResultCode());
        // A right password outside the user branch gives 2, not the credential code.
        assertEquals(2, r.getIntValue());

        r = conn.changePassword("alice", "wrong", "Alice-3", DNS);
        assertEquals(ResultCode.INVALID_USER, r.getResultCode());
        // A wrong old password on change gives its own ADSI code.
        assertEquals(AdsiDllApi.INVALID_PASSWORD2, r.getIntValue());

        try {
            conn.getAttributes("nosuchuser", new String[] { "mail" });
            fail();
        } catch (ImsException e) {
            // An unknown user throws instead of returning an empty result.
            assertEquals(ResultCode.INVALID_USER, e.getErrorCode());
        }
        try {
            conn.getGroupDN("No Such Group");
            fail();
        } catch (ImsException e) {
            // An unknown group throws with CONNECTOR_FAILED, not INVALID_USER.
            assertEquals(ResultCode.CONNECTOR_FAILED, e.getErrorCode());
        }
    }
}

/*
 * Checks that BasicAuthentication builds a basic Authorization header and splits one back into
 * user name and password. It also checks that a header of another scheme fails with
 * BAD_INPUT_PARAMETERS.
 */
package dalvilor.accessanywhere.util;

import junit.framework.TestCase;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * The Authorization header of the basic authentication, now over dalvilor.util.Base64.
 */
public class BasicAuthenticationTest extends TestCase {

	public void testHeaderCarriesUserAndPasswordWithColons() throws Exception {
		BasicAuthentication auth = new BasicAuthentication();
		String header = auth.encode("bob", "pa:ss");
		assertEquals("BASIC Ym9iOnBhOnNz", header);
		// The header is read back with the prefix spelled "Basic", not the "BASIC" that encode
		// writes, and the password's own colon must survive the split.
		String[] userPass = auth.extractUserNamePassword("Basic Ym9iOnBhOnNz");
		assertEquals("bob", userPass[0]);
		assertEquals("pa:ss", userPass[1]);
	}

	public void testOtherSchemeIsRejected() {
		try {
			new BasicAuthentication().extractUserNamePassword("Digest abc");
			fail();
		} catch (ImsException e) {
			assertEquals(ResultCode.BAD_INPUT_PARAMETERS, e.getErrorCode());
		}
	}
}

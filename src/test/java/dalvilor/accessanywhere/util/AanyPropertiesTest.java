package dalvilor.accessanywhere.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * A secret value written in clear in accessAnywhere.properties is stored encrypted on first
 * read and read back from the ciphertext; PropertiesManager and AanyProperties share one store.
 */
public class AanyPropertiesTest extends TestCase {

	public void testPlainSecretIsEncryptedInTheFile() throws Exception {
		File file = File.createTempFile("accessAnywhere", ".properties");
		file.deleteOnExit();
		Properties plain = new Properties();
		plain.setProperty("AUTH_OTP_ACCESS_PASSWORD", "s3cret");
		FileOutputStream out = new FileOutputStream(file);
		plain.store(out, null);
		out.close();

		String old = System.getProperty("accessAnywhere.configFile");
		System.setProperty("accessAnywhere.configFile", file.getPath());
		try {
			assertEquals("s3cret", new AanyProperties().getSecretProperty("AUTH_OTP_ACCESS_PASSWORD"));

			Properties stored = new Properties();
			FileInputStream in = new FileInputStream(file);
			stored.load(in);
			in.close();
			assertEquals("######encrypted#####", stored.getProperty("AUTH_OTP_ACCESS_PASSWORD"));
			String cipher = stored.getProperty("CIPHER_TEXT$$$$AUTH_OTP_ACCESS_PASSWORD");
			assertNotNull(cipher);
			assertTrue(cipher.indexOf("s3cret") < 0);

			assertEquals("s3cret", new AanyProperties().getSecretProperty("AUTH_OTP_ACCESS_PASSWORD"));
		} finally {
			if (old == null) {
				System.clearProperty("accessAnywhere.configFile");
			} else {
				System.setProperty("accessAnywhere.configFile", old);
			}
		}
	}

	/** PropertiesManager hands out the one AanyProperties, so a secret set through it reads back. */
	public void testSecretSetThroughPropertiesManagerReadsBack() {
		AanyProperties props = AanyProperties.getInstance();
		String secret = "alpha-" + System.currentTimeMillis() + "-secret";
		PropertiesManager.getInstance().setSecretProperty("IT_SECRET", secret);
		assertEquals(secret, props.getSecretProperty("IT_SECRET"));
	}
}

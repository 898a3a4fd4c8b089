/*
 * Exercises EncryptConfiguration against the configurator from ConfiguratorManager: reading and
 * writing encrypted keys, raw encrypt and decrypt, old-style key file detection, password checks
 * and changes, and the console error prompt. Each test writes under the K constants, and encrypted
 * writes also leave an entry in the "ciphertext" section, so tearDown removes both forms of each
 * key and restores the startup-file setting captured in setUp. Some tests write scratch files
 * under a relative test directory.
 */
package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * Unit test for the EncryptConfiguration class. Relies on the fact that the IMS
 * does indeed contain a secret key file, described via the property
 * "dalvilor.ims.startup.file". NOT a comprehensive test; just tests all different possible
 * input values to the methods. 
 */
public class EncryptConfigurationTest extends TestCase {

    /**
     * Keys used only by these tests; tearDown deletes each from both the main store and the
     * ciphertext section, so a new key must be added there too.
     */
    private static final String K1 = "a.b.c.d.1";
    private static final String K2 = "a.b.c.d.2";
    private static final String K3 = "a.b.c.d.3";
    private static final String K4 = "a.b.c.d.4";
    private static final String K5 = "a.b.c.d.5";
    /**
     * Some tests change dalvilor.ims.startup.file, so the value read in setUp is restored in
     * tearDown.
     */
    private String origFile;

	protected void setUp() throws Exception {
		super.setUp();

		Configurator config = ConfiguratorManager.getInstance();
		origFile = config.getConfigKeyValue("dalvilor.ims.startup.file");
	}

	protected void tearDown() throws Exception {
		super.tearDown();

		Configurator config = ConfiguratorManager.getInstance();
		config.deleteConfigKey(K1);
		// Encrypted writes store an entry under the ciphertext section as well, as
		// testSetEncryptedKeyValue checks, so each key is removed from both places.
		config.deleteConfigKey2("ciphertext", K1);
		config.deleteConfigKey(K2);
		config.deleteConfigKey2("ciphertext", K2);
		config.deleteConfigKey(K3);
		config.deleteConfigKey2("ciphertext", K3);
		config.deleteConfigKey(K4);
		config.deleteConfigKey2("ciphertext", K4);
		config.deleteConfigKey(K5);
		config.deleteConfigKey2("ciphertext", K5);
		config.setConfigKeyValue("dalvilor.ims.startup.file", origFile);
	}
	
	public void testGetEncryptedKeyValue() {
	    Configurator config = ConfiguratorManager.getInstance();
	    EncryptConfiguration enc = new EncryptConfiguration();
	    
	    // Normal setups.
	    String val = "vavaVOoooooom!";
	    config.setConfigKeyValue(K1, val);
	    // The key was stored as plain text, yet the call returns the original text and afterwards
	    // the stored value differs from it, so the first read is expected to encrypt the value in
	    // place.
	    String res = enc.getEncryptedKeyValue(config, K1);
	    assertEquals(val, res);
	    
	    // The stored value is now encrypted; reading it again still decrypts.
	    String res2 = config.getConfigKeyValue(K1);
	    assertFalse(val.equals(res2));
	    res = enc.getEncryptedKeyValue(config, K1);
	    assertEquals(val, res);
	    res2 = config.getConfigKeyValue(K1);
	    assertFalse(val.equals(res2));
	    
	    // Test decryption problem. 
	    config.setConfigKeyValue2("ciphertext", K1, "WRONG");
	    res = enc.getEncryptedKeyValue(config, K1);
	    assertNull(res);
	    
	    val = "~!@#$%^&*()_+";
	    config.setConfigKeyValue(K2, val);
	    res = enc.getEncryptedKeyValue(config, K2);
	    assertEquals(val, res);
	    res2 = config.getConfigKeyValue(K2);
	    assertFalse(val.equals(res2));
	    // K3 was never set, so a missing key also yields null.
	    res = enc.getEncryptedKeyValue(config, K3);
	    assertNull(res);

	    // Weirdos.
	    res = enc.getEncryptedKeyValue(config, null);
	    assertNull(res);
	    res = enc.getEncryptedKeyValue(null, K4);
	    assertNull(res);
	}
	
	public void testSetEncryptedKeyValue() {
	    Configurator config = ConfiguratorManager.getInstance();
	    EncryptConfiguration enc = new EncryptConfiguration();
	    
	    String val = null;
	    String res = null;
	    
	    // Simple.
	    val = "vavaVOoooooom!";
	    // After an encrypted write, both the main entry and the ciphertext-section entry must be
	    // non-null and differ from the plain value.
	    enc.setEncryptedKeyValue(config, K1, val);
	    res = config.getConfigKeyValue(K1);
	    assertNotNull(res);
	    assertFalse(val.equals(res));
	    res = config.getConfigKeyValue2("ciphertext", K1);
	    assertNotNull(res);
	    assertFalse(val.equals(res));
	    
	    // Empty
	    val = "";
	    // An empty value is still stored in a non-empty form, as the inequality with the empty
	    // string on a non-null result shows.
	    enc.setEncryptedKeyValue(config, K2, val);
	    res = config.getConfigKeyValue(K2);
	    assertNotNull(res);
	    assertFalse(val.equals(res));
	    res = config.getConfigKeyValue2("ciphertext", K2);
	    assertNotNull(res);
	    assertFalse(val.equals(res));

	    // Null
	    val = null;
	    // A null value must store nothing in either place.
	    enc.setEncryptedKeyValue(config, K3, val);
	    res = config.getConfigKeyValue(K3);
	    assertNull("Should be null, but got: " + res, res);
	    res = config.getConfigKeyValue2("ciphertext", K3);
	    assertNull("Should be null, but got: " + res, res);
	    
	}
	
	public void testEncryptDecryptValue() {
	    EncryptConfiguration enc = new EncryptConfiguration();
	    String res1 = null;
	    String res2 = null;
	    String val = "blah_boo_BAH YAH - !@#$%^&*()>?:{{";
		try {
	        // Round trip: the ciphertext must differ from the input and decrypt back to it
	        // exactly, punctuation included.
	        res1 = enc.encryptValue(val);
	        assertNotNull(res1);
	        assertFalse(val.equals(res1));
		    res2 = enc.decryptValue(res1);
		    assertNotNull(res2);
		    assertEquals(val, res2);
	    } catch (ImsException e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when it shouldn't have.");
	    }

	    // Null input to either direction must throw ImsException; the assertTrue(false) after the
	    // call is reached only when nothing was thrown, and then fails the test.
	    try {
	        res1 = enc.encryptValue(null);
	        assertTrue(false);
	    } catch (ImsException e1) {
	        assertTrue(true);
	    }
	    
	    try {
	        res1 = enc.decryptValue(null);
	        assertTrue(false);
	    } catch (ImsException e1) {
	        assertTrue(true);
	    }

	}
	
	public void testIsOldSecretKeyFile() {
	    new EncryptConfiguration();
	    boolean res = false;
	    
	    // The path uses Windows backslash separators and is relative to the working directory.
	    String filename = "..\\test\\EncryptConfigTest.txt";
	    try {
	        // Old style
	        FileUtils.writeStringToFile(filename, "blah");
	        res = EncryptConfiguration.isOldSecretKeyFile(filename);
	        FileUtils.delete(filename);
	        assertTrue(res);
	    } catch (Exception e) {
	        e.printStackTrace();
	        FileUtils.delete(filename);
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }
	    
	    try {
	        // New style
	        FileUtils.writeStringToFile(filename, "asdfadfasdfasdfDfdfaFAsdfasdfasdF"
	                                            + "asdfadfasdfasdfDfdfaFAsdfasdfasdF");
	        res = EncryptConfiguration.isOldSecretKeyFile(filename);
	        FileUtils.delete(filename);
	        assertFalse(res);
	    } catch (Exception e) {
	        e.printStackTrace();
	        FileUtils.delete(filename);
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }
	    
	    try {
	        // Empty filename
	        boolean res2 = EncryptConfiguration.isOldSecretKeyFile("");
	        assertFalse(res2);
	    } catch (Exception e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }
	    
	    try {
	        // Null filename
	        boolean res2 = EncryptConfiguration.isOldSecretKeyFile(null);
	        assertFalse(res2);
	    } catch (Exception e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }
	    
	    // The catch takes Exception, and assertTrue(false) throws an Error, so a call that does
	    // not throw still fails the test.
	    try {
	        // Nonexistent file
	        EncryptConfiguration.isOldSecretKeyFile("rubbishajsdkfjask");
	        assertTrue(false);
	    } catch (Exception e) {
	        assertTrue(true);
	    }
	}
	
	public void testCheckPassword() {
	    EncryptConfiguration enc = new EncryptConfiguration();
        boolean res = false;
	    String keyVal = "asdfad234524354235432523452345sdF";
	    String filename = "..\\test\\EncryptConfigTest2.txt";
	    String encKey = null;
	    
	    // The scratch file holds keyVal in encrypted form; none of the passwords tried below is
	    // keyVal, and each must be rejected, null included.
	    try {
	        encKey = enc.encryptValue(keyVal);
	        FileUtils.writeStringToFile(filename, encKey);
	    } catch (Exception e) {
	        fail("Error during setup.");
	    }
	    
	    try {
	        res = EncryptConfiguration.checkPassword(filename, "blah");
	        assertFalse(res);
	        res = EncryptConfiguration.checkPassword(filename, "");
	        assertFalse(res);
	        res = EncryptConfiguration.checkPassword(filename, null);
	        assertFalse(res);
	    } catch (Exception e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }
	    
	    try {
	        // A null file name must throw rather than return false.
	        EncryptConfiguration.checkPassword(null, "blah");
	        fail();
	    } catch (Exception e) {
	        assertTrue(true);
	    }
	    
	    
	}
	
	public void testChangePassword() {
	    Configurator config = ConfiguratorManager.getInstance();
	    boolean correctPass = false;
	    EncryptConfiguration enc = new EncryptConfiguration();
	    String pass = "booyah";
	    
	    // Normal, a file is specified.
	    String filename = "..\\test\\config\\secret_key_file.txt";
	    try {
		    enc.changePassword(pass, filename);
		    String fromFile1 = FileUtils.getStringFromFile(filename);
		    assertNotNull(fromFile1);
		    correctPass = EncryptConfiguration.checkPassword(filename, pass);
		    assertTrue(correctPass);
	    } catch (Exception e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }

	    // Normal, no specified file so one is used from the current config.
	    try {
		    // With a null name the file named by dalvilor.ims.startup.file is written instead, and
		    // its contents must equal those of the explicitly named file.
		    enc.changePassword(pass, null);
	        String confVal = config.getConfigKeyValue("dalvilor.ims.startup.file");
		    String fromFile1 = FileUtils.getStringFromFile(filename);
		    String fromFile2 = FileUtils.getStringFromFile(confVal);
		    assertNotNull(fromFile1);
		    assertNotNull(fromFile2);
		    assertEquals(fromFile1, fromFile2);
		    correctPass = EncryptConfiguration.checkPassword(filename, pass);
		    assertTrue(correctPass);
		    // Must reset this now.
		    config.setConfigKeyValue("dalvilor.ims.startup.file", origFile);
	    } catch (Exception e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }

	    // Normal, the file name is blank.
	    try {
		    // An empty name must behave the same way as null.
		    enc.changePassword(pass, "");
	        String confVal = config.getConfigKeyValue("dalvilor.ims.startup.file");
		    String fromFile1 = FileUtils.getStringFromFile(filename);
		    String fromFile2 = FileUtils.getStringFromFile(confVal);
		    assertNotNull(fromFile1);
		    assertNotNull(fromFile2);
		    assertEquals(fromFile1, fromFile2);
		    correctPass = EncryptConfiguration.checkPassword(filename, pass);
		    assertTrue(correctPass);
		    // Must reset this now.
		    config.setConfigKeyValue("dalvilor.ims.startup.file", origFile);
	    } catch (Exception e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }

	    // Weird, null password.
	    try {
		    // A null password still writes the file, but the earlier password must no longer
		    // check.
		    enc.changePassword(null, filename);
		    String fromFile1 = FileUtils.getStringFromFile(filename);
		    assertNotNull(fromFile1);
		    correctPass = EncryptConfiguration.checkPassword(filename, pass);
		    assertFalse(correctPass);
	    } catch (Exception e) {
	        e.printStackTrace();
	        fail("Threw a " + e.getClass() + " exception when shouldn't have.");
	    }

	    // Normal, but invalid filename.
	    try {
		    // A path that cannot be written must make the call throw.
		    enc.changePassword(pass, "JSKLFS:\\blah.txt");
		    fail();
	    } catch (Exception e) {
	        assertTrue(true);
	    }
	}

	public void testErrorPrompt() {
		new EncryptConfiguration();
		// System.out is swapped for an in-memory buffer so the prompt text can be searched, and
		// the finally block puts the original stream back so later tests print normally.
		PrintStream origOut = System.out;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(os);
			System.setOut(ps);
			String msg = "JKLADJKLAJSKLDJAKLSJDLKAJLKJADKLAJKLJ";
			EncryptConfiguration.errorPrompt(msg);
			String out = os.toString();
			assertTrue(out.indexOf(msg) != -1);	
		} catch (Exception e) {
			e.printStackTrace();
			fail("Threw a " + e.getClass() + " exception when shouldn't have.");
		} finally {
			if (origOut != null)
				System.setOut(origOut);
		}
	}
}

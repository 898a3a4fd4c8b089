/*
 * Runs several command-line tools, in this process or in a child process, and checks their output
 * or the files they change. setUp makes a fresh temp directory with config and test
 * subdirectories, and tearDown removes it recursively. mainOutput captures what a tool's static
 * main prints when given no arguments.
 */
package dalvilor.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.KeyStore;

import junit.framework.TestCase;

import dalvilor.ims.ui.UrlEncode;
import dalvilor.ims.userinfo.UserCsk;
import dalvilor.util.config.ConfigFileXMLImplTest;

/**
 * The small tools' main methods, run as their README commands run them.
 */
public class SmallToolsTest extends TestCase {

	private File dir;

	protected void setUp() throws Exception {
		// createTempFile reserves a unique name; deleting the file frees that name for use as a
		// directory.
		dir = File.createTempFile("tools", "");
		dir.delete();
		new File(dir, "config").mkdirs();
		new File(dir, "test").mkdirs();
	}

	protected void tearDown() {
		delete(dir);
	}

	private static void delete(File f) {
		File[] files = f.listFiles();
		// listFiles gives null for a plain file, so the loop only descends into directories.
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		f.delete();
	}

	private static String mainOutput(Class tool) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, even if main throws.
		System.setOut(new PrintStream(buf, true));
		try {
			// main is called by reflection with an empty String array, as if the tool were run
			// with no arguments.
			tool.getMethod("main", new Class[] { String[].class }).invoke(null,
				new Object[] { new String[0] });
		} finally {
			System.setOut(out);
		}
		// trim drops the trailing line break that println adds.
		return buf.toString().trim();
	}

	public void testUrlEncode() throws Exception {
		assertEquals("testUrl?&boo=booValue&foo=fooValue", mainOutput(UrlEncode.class));
	}

	public void testUserCskExtractsTheSampleCsk() throws Exception {
		// main throws if the sample CSK-PIN pair does not decrypt with its passcode
		assertEquals("DONE if i get here", mainOutput(UserCsk.class));
	}

	public void testKeyStoreUtilChangesThePasswords() throws Exception {
		String ks = new File(dir, "keystore_user").getPath();
		KeyStoreUtil made = new KeyStoreUtil(ks, "password");
		made.generateKeyPair("me", "CN=me");
		made.close();

		// Given only the keystore path, main must leave both the store and the key password set to
		// changeit, as the checks below show.
		KeyStoreUtil.main(new String[] { ks });

		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new java.io.FileInputStream(ks);
		// Loading with changeit fails unless the store password was changed.
		store.load(in, "changeit".toCharArray());
		in.close();
		assertNotNull(store.getKey("me", "changeit".toCharArray()));
		assertEquals("CN=me", ((java.security.cert.X509Certificate) store.getCertificate("me"))
			.getSubjectX500Principal().getName());
	}

	public void testKeyStoreUtilMakesA2048BitSha256Key() throws Exception {
		KeyStoreUtil made = new KeyStoreUtil(new File(dir, "keystore_strong").getPath(), "password");
		made.generateKeyPair("me", "CN=me");
		java.security.cert.X509Certificate cert =
			(java.security.cert.X509Certificate) made.getKeyStore().getCertificate("me");
		made.close();
		// Upper-cased so that SHA256withRSA and SHA256WITHRSA both match.
		assertEquals("SHA256WITHRSA", cert.getSigAlgName().toUpperCase());
		assertEquals(2048, ((java.security.interfaces.RSAPublicKey) cert.getPublicKey()).getModulus().bitLength());
	}

	public void testConfigFileXMLImplTestRunsItsSuite() throws Exception {
		// its files go to ../test, so it runs in a process of its own, in <dir>/config
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator
			+ "java";
		// The child gets this JVM's class path and reads ims.xml relative to its working
		// directory.
		ProcessBuilder pb = new ProcessBuilder(new String[] { java, "-Dims.configFile=ims.xml",
			"-cp", System.getProperty("java.class.path"), ConfigFileXMLImplTest.class.getName() });
		// With the config subdirectory as working directory, its ../test is the test subdirectory
		// that setUp made.
		pb.directory(new File(dir, "config"));
		pb.redirectErrorStream(true);
		Process p = pb.start();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] b = new byte[4096];
		// Reads all combined output before waitFor, so a full pipe cannot stall the child.
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		assertEquals(0, p.waitFor());
		// The child's output must report OK (35 tests); otherwise the whole output becomes the
		// failure message.
		assertTrue(buf.toString(), buf.toString().indexOf("OK (35 tests)") >= 0);
	}
}

/*
 * Each test gets a fresh ims.xml in its own temporary folder, points the system property
 * ims.configFile at it, and resets the configuration singletons so the code under test reads that
 * file as a new process would. tearDown points the property back at the build's settings file and
 * empties the folder. The order in setUp matters: the key file entry is written before the reset,
 * so the reinitialised manager already knows where the key file belongs. The two JDBC tests do not
 * use ims.xml; each builds the schema in its own in-memory H2 database and drives ConfigJDBCImpl
 * directly.
 */
package dalvilor.util.config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.Arrays;

import javax.crypto.Cipher;

import junit.framework.TestCase;

import dalvilor.util.Base64;
import dalvilor.util.FileUtils;
import dalvilor.util.SymKeyCrypt;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;

/**
 * ims.xml read and written through ConfiguratorManager/ConfigFileXMLImpl, values stored
 * encrypted under the master key by EncryptConfiguration, and its command-line tool
 * (initialize, upgrade); ConfigJDBCImpl over the schema's SrvConfig table. Each test works on its
 * own ims.xml and key file in a temporary folder.
 */
public class ConfigurationStoreTest extends TestCase {

	/**
	 * Entry of ims.xml that holds the master key file's path; setUp sets it to startup.file in the
	 * temporary folder, and the first test reads it from the build's own file.
	 */
	private static final String KEY_FILE_KEY = "dalvilor.ims.startup.file";

	private String buildConfig;
	private File dir;
	private File ims;
	private File keyFile;

	protected void setUp() throws Exception {
		// Saved before anything changes the property, so tearDown can restore the settings file
		// the rest of the build runs with.
		buildConfig = System.getProperty("ims.configFile");
		// createTempFile supplies a unique name; the file is deleted and a folder made under that
		// name, so no two runs share a folder.
		dir = File.createTempFile("imsconfig", "");
		dir.delete();
		dir.mkdirs();
		ims = new File(dir, "ims.xml");
		keyFile = new File(dir, "startup.file");
		// Only the path is stored here; the key file itself does not exist until a test runs
		// initialize or upgrade.
		new ConfigFileXMLImpl(ims.getPath()).setConfigKeyValue(KEY_FILE_KEY, keyFile.getPath());
		useConfig(ims.getPath());
	}

	protected void tearDown() {
		// Restored before the folder is removed, so later code in the same JVM reads the build's
		// settings again.
		useConfig(buildConfig);
		// Only files directly in the folder are deleted, which is all the tests create;
		// dir.delete() succeeds only once the folder is empty.
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
	}

	/** As a new process would start: the settings file read again, the master key not loaded. */
	private void useConfig(String fileName) {
		System.setProperty("ims.configFile", fileName);
		// Both singletons are reset together, so the next read uses the file and key named by
		// fileName rather than state left from earlier.
		ConfiguratorManager.reinitialize();
		EncryptConfiguration.unInitialize();
	}

	public void testBuildSettingsNameAMasterKeyFile() throws Exception {
		String keyFileName = new ConfigFileXMLImpl(buildConfig).getConfigKeyValue(KEY_FILE_KEY);
		assertTrue(new File(keyFileName).exists());
		assertTrue(EncryptConfiguration.checkPassword(keyFileName, null));
	}

	public void testInitializeThenValuesAreStoredEncrypted() throws Exception {
		// initialize creates the key file at the path setUp stored under KEY_FILE_KEY.
		EncryptConfiguration.main(new String[] { "initialize" });
		assertTrue(EncryptConfiguration.checkPassword(keyFile.getPath(), null));

		Configurator config = ConfiguratorManager.getInstance();
		config.setConfigKeyValue("dalvilor.ims.keystorePass", "s3cret");
		// the first read of a plain value returns it and stores it encrypted
		assertEquals("s3cret",
			new EncryptConfiguration().getEncryptedKeyValue(config, "dalvilor.ims.keystorePass"));
		// The raw file text is checked: the encrypted marker must be present and the plain value
		// must appear nowhere.
		String onDisk = FileUtils.getStringFromFile(ims.getPath());
		assertTrue(onDisk.indexOf("######encrypted#####") >= 0);
		assertTrue(onDisk.indexOf("s3cret") < 0);

		// Resetting onto the same file proves the stored ciphertext decrypts with the key reloaded
		// from disk, not only with one still in memory.
		useConfig(ims.getPath());
		assertEquals("s3cret", new EncryptConfiguration().getEncryptedKeyValue(
			ConfiguratorManager.getInstance(), "dalvilor.ims.keystorePass"));
	}

	public void testUpgradeProtectsAnOldPlainKeyFile() throws Exception {
		File oldKeyFile = new File(dir, "old.file");
		// A 16-character key in plain text, as an old key file held it.
		FileUtils.writeStringToFile(oldKeyFile.getPath(), "0123456789abcdef");

		// upgrade rewrites that file in place; afterwards the old key is kept as the plain value
		// of auth.otp.encryptKey and the file passes checkPassword.
		EncryptConfiguration.main(new String[] { "upgrade", oldKeyFile.getPath() });

		Configurator config = ConfiguratorManager.getInstance();
		assertEquals("0123456789abcdef", config.getConfigKeyValue("auth.otp.encryptKey"));
		assertTrue(EncryptConfiguration.checkPassword(oldKeyFile.getPath(), null));
		// the upgraded file still gives the old key
		EncryptConfiguration.initialize(config, null, oldKeyFile.getPath(), false, true);
		// The expected text is "v" encrypted under a session key built from the old 16 characters,
		// then Base64-encoded; encryptValue must match it exactly.
		SymKeyCrypt skc = new SymKeyCrypt();
		Cipher cipher = skc.getCipher(Cipher.ENCRYPT_MODE, skc.getSessionKey("0123456789abcdef"));
		assertEquals(Base64.encodeBytes(cipher.doFinal("v".getBytes())),
			new EncryptConfiguration().encryptValue("v"));
	}

	public void testASubsectionNamedLikeAKeyLeavesThatKeyAlone() throws Exception {
		ConfigFileXMLImpl config = new ConfigFileXMLImpl(ims.getPath());
		// A plain value and a subsection share the name mail; neither write may replace the other.
		config.setConfigKeyValue("mail", "on");
		config.setConfigKeyValue2("mail", "server", "localhost");
		assertEquals("on", config.getConfigKeyValue("mail"));
		assertEquals("localhost", config.getConfigKeyValue2("mail", "server"));
	}

	public void testMultipleValuesOfAKeyAreStoredInSrvConfig() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after conn.close(), so
		// ConfigJDBCImpl's later connections still see the schema.
		ds.setURL("jdbc:h2:mem:srvconfig;MODE=DB2;DB_CLOSE_DELAY=-1");
		Connection conn = ds.getConnection();
		RunScript.execute(conn, new InputStreamReader(getClass().getResourceAsStream("/sql/ims-schema.sql")));
		conn.close();

		ConfigJDBCImpl config = new ConfigJDBCImpl(ds);
		// The empty string is not stored, and values come back in no set order, hence the sort
		// before comparing.
		config.setConfigKeyValues("test.multi", new String[] { "one", "", "two" });
		String[] values = config.getConfigKeyValues("test.multi");
		Arrays.sort(values);
		assertEquals(Arrays.asList(new String[] { "one", "two" }), Arrays.asList(values));
	}

	public void testAFailedWriteKeepsTheStoredValuesInSrvConfig() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// A different database name from the previous test keeps the two tests' rows apart within
		// one JVM.
		ds.setURL("jdbc:h2:mem:srvconfigfailed;MODE=DB2;DB_CLOSE_DELAY=-1");
		Connection conn = ds.getConnection();
		RunScript.execute(conn, new InputStreamReader(getClass().getResourceAsStream("/sql/ims-schema.sql")));
		conn.close();

		// longer than the KeyValue column, so the new row can't be stored
		char[] tooLong = new char[2001];
		Arrays.fill(tooLong, 'x');
		ConfigJDBCImpl config = new ConfigJDBCImpl(ds);
		config.setConfigKeyValue("test.single", "old");
		// The call returns without throwing, and the earlier row must survive: the read still
		// gives old.
		config.setConfigKeyValue("test.single", new String(tooLong));
		assertEquals("old", config.getConfigKeyValue("test.single"));

		config.setConfigKeyValues("test.multi", new String[] { "one", "two" });
		// One value is too long, so none of the new set is kept, not even three, and the earlier
		// set stays whole.
		config.setConfigKeyValues("test.multi", new String[] { "three", new String(tooLong) });
		String[] values = config.getConfigKeyValues("test.multi");
		Arrays.sort(values);
		assertEquals(Arrays.asList(new String[] { "one", "two" }), Arrays.asList(values));
	}

	/** A start with no console (input at its end) is a cancel of the password prompt, not a hang. */
	public void testPasswordPromptEndsAtEndOfInput() throws Exception {
		// An array lets the anonymous thread hand back its result; the start value none differs
		// from the expected null, so a prompt that never returns fails.
		final String[] read = { "none" };
		Thread prompt = new Thread() {
			public void run() {
				read[0] = EncryptConfiguration.passwordPrompt(null, "Password check");
			}
		};
		// A daemon thread cannot keep the JVM alive if the prompt blocks on input.
		prompt.setDaemon(true);
		InputStream in = System.in;
		// An empty stream is at its end from the first read, as input is for a start with no
		// console.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		prompt.start();
		// Waits at most 10 seconds; a thread still alive after that means the prompt hangs.
		prompt.join(10000);
		assertFalse(prompt.isAlive());
		System.setIn(in);
		assertNull(read[0]);
	}
}

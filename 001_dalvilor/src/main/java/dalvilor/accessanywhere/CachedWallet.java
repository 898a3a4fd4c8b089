/*
 * Manages one keystore file per wallet. The constructor generates an id, builds the keystore file
 * name from it, deletes any existing file of that name and creates a key pair under the wallet
 * alias. Callers then produce a certificate request for that key pair, import the signed
 * certificate and the CA certificates, and finally call cleanUp to remove the entry and the file.
 * Each operation opens its own KeyStoreUtil on the same location and password.
 */
package dalvilor.accessanywhere;

import dalvilor.util.FileUtils;
import dalvilor.util.KeyStoreUtil;
import dalvilor.util.SociIdGenerator;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CachedWallet
{
	private Logger logger = Logger.getLogger(this.getClass().getName());

	private String id = null;
	private String keyStoreLocation = null;
	private String keyStorePassword = null;
	private String walletCertAlias = null;
	private String walletCertString = null;

	public CachedWallet() throws Exception
	{
		this.id = SociIdGenerator.generateCachedWalletId();
		
		// The file name is relative, so the keystore is created in the working directory of the
		// process.
		this.keyStoreLocation = new StringBuffer()
			.append("wallet_keystore_").append(this.id).toString();
		this.keyStorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER";
		this.walletCertAlias = "ims";

		// This must run after the location, password and alias are set, because generateKeyPair
		// reads all three.
		createKeyStore();
	}
	
	/**
	 * Failures while opening the keystore or deleting the entry are logged at FINE and swallowed,
	 * so the file deletion below still runs.
	 */
	public void cleanUp()
	{
		KeyStoreUtil ks = null;
		try
		{
			ks = new KeyStoreUtil(this.keyStoreLocation, this.keyStorePassword);
			ks.deleteEntry(this.walletCertAlias);
			ks.close();
		}
		catch(Exception e)
		{
			logger.log(Level.FINE, "Failed to clean up keystore.", e);
		}
		
		FileUtils.delete(this.keyStoreLocation);
	}
	
	public void importImsCaCerts(String[] imsCaCerts) throws Exception
	{
		for(int i = 0; i < imsCaCerts.length; i++)
		{
			String cert = imsCaCerts[i];
			// Restore the PEM line breaks that were turned into spaces
			cert = cert.replaceAll("\n ", "\n");
			cert = cert.replace(' ', '\n');
			cert = cert.replaceAll("BEGIN\nCERTIFICATE", "BEGIN CERTIFICATE");
			cert = cert.replaceAll("END\nCERTIFICATE", "END CERTIFICATE");
			// If the body runs straight into the END marker, a newline is inserted before the
			// marker.
			if (cert.contains("\n-----END CERTIFICATE-----") == false)
			{
				cert = cert.replaceAll("-----END CERTIFICATE", "\n-----END CERTIFICATE");
			}
			
			KeyStoreUtil ks = null;
			// Each certificate goes to a temporary file IMSCACert<i>.cer, and that same name is
			// used as its alias, so the index keeps aliases distinct within one call. The finally
			// block deletes the file even if the import fails.
			String trustedCertFileName = new StringBuffer()
				.append("IMSCACert").append(i).append(".cer").toString();
			String trustedCertFileLocation = trustedCertFileName;
			FileUtils.writeStringToFile(trustedCertFileLocation, cert);

			try
			{
				ks = new KeyStoreUtil(this.keyStoreLocation, this.keyStorePassword);
				ks.importKey(trustedCertFileName, trustedCertFileLocation);
			}
			finally
			{
				FileUtils.delete(trustedCertFileLocation);
				if (ks != null)
					ks.close();
			}
		}
	}
	
	public String generateCsrFile(String keystoreEntryAlias) throws Exception
	{
		if (keystoreEntryAlias == null ||
				keystoreEntryAlias.length() == 0)
		{
			throw new Exception("Alias of keystore entry is empty or null.");
		}
		
		// The CSR is written to a temporary file named from the wallet id and the alias, read back
		// as a string, and then deleted.
		String csrFileLocation = new StringBuffer()
				.append("wallet_")
				.append(this.id)
				.append("_")
				.append(keystoreEntryAlias)
				.append(".csr")
				.toString();
		
		KeyStoreUtil ks = new KeyStoreUtil(this.keyStoreLocation, this.keyStorePassword);
		ks.generateCSR(keystoreEntryAlias, csrFileLocation);
		ks.close();

		String csrString = FileUtils.getStringFromFile(csrFileLocation);
		FileUtils.delete(csrFileLocation);
		return csrString;
	}

	public String generateWalletCertRequest() throws Exception
	{
		return generateCsrFile(walletCertAlias);
	}

	public void importCertFile(String alias, String certFileName) throws Exception
	{
		KeyStoreUtil ks = new KeyStoreUtil(this.keyStoreLocation, this.keyStorePassword);
		ks.importKey(alias, certFileName);
		ks.close();
	}

	public void importWalletCert(String certFileName) throws Exception
	{
		importCertFile(this.walletCertAlias, certFileName);
	}

	private void createKeyStore() throws Exception
	{		
		File keyStoreFile = (new File(this.keyStoreLocation));
		if (keyStoreFile.exists())
		{
			logger.info(new StringBuffer().append("Deleting old keystore : ")
		  		.append(this.keyStoreLocation).toString());
			
			// A failed delete is only logged, and the key pair is still generated against the
			// existing file.
			if (keyStoreFile.delete() != true)
				logger.warning(new StringBuffer().append("Error deleting: ")
					.append(keyStoreFile.getAbsolutePath()).toString());
		}

		generateKeyPair(this.walletCertAlias);
	}

	private void generateKeyPair(String keystoreEntryAlias) throws Exception
	{
		KeyStoreUtil ks = new KeyStoreUtil(this.keyStoreLocation, this.keyStorePassword);
		ks.generateKeyPair(keystoreEntryAlias, "CN=IMS User");
		ks.close();
	}	
	
	public String getId()
	{
		return id;
	}

	public String getKeyStoreLocation()
	{
		return keyStoreLocation;
	}

	public String getKeyStorePassword()
	{
		return keyStorePassword;
	}

	public String getWalletCertAlias()
	{
		return walletCertAlias;
	}
	
	public String getWalletCertString()
	{
		return this.walletCertString;
	}
	
	public void setWalletCertString(String walletCertString)
	{
		this.walletCertString = walletCertString;
	}
}

package dalvilor.util.config;

import dalvilor.util.Base64;
import dalvilor.util.SymKeyCrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Loads properties from a file, and caches them for later use.
 */
public final class WebConfiguratorProperties
{
	/* Get a proper System log */
	private static Logger logger = Logger.getLogger(WebConfiguratorProperties.class.getName());
	private static final String RESOURCE_BUNDLE_NAME = "webConfigurator";
	private static final String IGNORED_EXCEPTION_MSG = "Ignored Exception.";
	private static final String WEBCONF_CONFIG_SYS_PROP = "webConfigurator.configFile";
	/**
	 * A relative path resolves against the JVM working directory. The webConfigurator.configFile
	 * system property overrides it.
	 */
	private static final String DEFAULT_CONFIG_FILE = "..\\..\\webapps\\webconf\\ui\\webConfigurator.properties";
    private static final String DEFAULT_ENCRYPTION_KEY="REPLACE_WITH_ENCRYPTION_KEY";
    private static final String ENCRYPTED_STRING = "######encrypted#####";
    private static final String CIPHERTEXT_PREFIX = "CIPHER_TEXT$$$$";
	/*
	 * The properties that have been loaded
	 */
	private Properties props;

	/*
	 * The location of the file from which properties are read.
	 */
	private String filename;

	//Secret Key Parameter
	private String secretpc = DEFAULT_ENCRYPTION_KEY;

	/**
	 * Created lazily in getInstance under the class lock.
	 */
	private static WebConfiguratorProperties singleton;

	/**
	 * Returns the global properties configuration.
	 * @return the properties loaded
	 */
	public static synchronized WebConfiguratorProperties getInstance()
	{
		if (singleton == null)
			singleton = new WebConfiguratorProperties();

		return singleton;
	}
	/**
	 * Cannot be created.
	 */
	private WebConfiguratorProperties()
	{
		ResourceBundle resource;
		filename = System.getProperty(WEBCONF_CONFIG_SYS_PROP, DEFAULT_CONFIG_FILE);

		props = new Properties();
		Enumeration keys;
		String key;
		try
		{
			File inputFile = new File(filename);
			// The file wins when present. Otherwise keys come from the webConfigurator resource
			// bundle on the classpath.
			if (inputFile.exists() == false)
			{
				logger.log(Level.INFO, "'" + filename + "' not found." +
								  " Searching CLASSPATH for webConfigurator resource."
				);

				// A later setSecretProperty writes to filename, so afterwards the file exists and
				// is read on the next start instead of the bundle.
				resource = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
				keys = resource.getKeys();
				while (keys.hasMoreElements() == true)
				{
					key = (String)keys.nextElement();
					props.setProperty(key, resource.getString(key));
				}//while
			} //inputFile.exists()
			else
			{
				FileInputStream defaultStream = new FileInputStream(filename);
				try
				{
					props.load(defaultStream);
				}
				finally
				{
					defaultStream.close();
				}
			}
		} catch (Exception e) {
			// On any load failure props stays empty or partly filled, and the getters return their
			// defaults.
			logger.finest(IGNORED_EXCEPTION_MSG);
		}//catch
	}

	/**
	 * Retrieves a property as a string.  The values returned by the method
	 * are reflective of the current state of the properties.
	 *
	 * @param key the key of the property to be retrieved
	 * @return the string value of the property
	 */
	public synchronized String getProperty(String key)
	{
	    return getProperty(key, null);
	}

	/**
	 * Retrieves a property as a string.  The values returned by the method
	 * are reflective of the current state of the properties.
	 *
	 * @param key the key of the property to be retrieved
	 * @param defaultValue the default value to be used if the property
	 *  is not found
	 * @return the string value of the property
	 */
	public synchronized String getProperty(String key, String defaultValue)
	{
		return props.getProperty(key, defaultValue);
	}

	/*
	 * Sets a property
	 * @param key the key of the property to set
	 * @param value the value of the property to set
	 */

	public synchronized void setProperty(String key, String value)
	{
	    props.setProperty(key,value);
	}

	/**
	 * Retrieves a secret property. The value retrieved will be the same as the returned value, but will
	 * be stored in encrypted form. E.g. instead of storing password=password123, you store
	 * password=######encrypted##### and then CIPHER_TEXT$$$$password=&lt;base64 ciphertext&gt;
	 * @param key the key of the property to be retrieved
	 * @return the string value of the property
	 */
	public synchronized String getSecretProperty(String key)
	{
		return getSecretProperty(key, null);
	}
	/**
	 * Retrieves a secret property. The value retrieved will be the same as the returned value, but will
	 * be stored in encrypted form. E.g. instead of storing password=password123, you store
	 * password=######encrypted##### and then CIPHER_TEXT$$$$password=&lt;base64 ciphertext&gt;
	 * @param key the key of the property to be retrieved
	 * @param defaultValue the default value to use if no value could be retrieved
	 * @return the string value of the property
	 */
	public synchronized String getSecretProperty(String key, String defaultValue)
	{
	    String result = defaultValue;
	    // A missing key is treated like the marker, so the lookup falls through to the cipher
	    // entry.
	    String mainSectionValue = props.getProperty(key, ENCRYPTED_STRING);
	    if (mainSectionValue.equals(ENCRYPTED_STRING))
	    {
	        // For key "password" this reads "CIPHER_TEXT$$$$password".
	        String encryptedValue = props.getProperty(CIPHERTEXT_PREFIX + key);
	        if (encryptedValue != null)
	        {
	            try
	            {
                    	SymKeyCrypt skc = new SymKeyCrypt();
                        SecretKey secret = skc.getSessionKey(secretpc);
                      	Cipher dc = skc.getCipher(Cipher.DECRYPT_MODE,secret);
                        byte[] out =  dc.doFinal(Base64.decode(encryptedValue));
                        // If decryption fails, result stays at defaultValue.
                        result = new String(out);
	            }
	            catch (Exception e)
	            {
	                logger.log(Level.WARNING, "Error decyrpting a configuration value.", e);
	            }
	        }
	    }
	    else
	    {
	        //if the main section has a value, it means the value is unencrypted. We store it in encrypted form
	        if (mainSectionValue != null)
	        {
	            // A plaintext value is returned as is, and is also rewritten in encrypted form. So
	            // the first read changes the file on disk.
	            result = mainSectionValue;
	            setSecretProperty(key, mainSectionValue); //encrypting value
	        }
	    }
	    return result;
	}

	/**
	 * Sets a secret property, storing it in encrypted form and writing the
	 * properties back to the configuration file.
	 *
	 * @param key the property to set
	 * @param value the value of the property
	 */
	public synchronized void setSecretProperty(String key, String value)
	{
	    String encryptedValue = value;
	    try
        {
        	SymKeyCrypt skc = new SymKeyCrypt();
        	SecretKey secret = skc.getSessionKey(secretpc);
      		Cipher ec = skc.getCipher(Cipher.ENCRYPT_MODE,secret);
        	byte[] in =  ec.doFinal(value.getBytes()); 
        	encryptedValue = Base64.encodeBytes(in);
	        // The marker and the ciphertext are set together, and only after encryption succeeded.
	        props.setProperty(key, ENCRYPTED_STRING);
	        props.setProperty(CIPHERTEXT_PREFIX + key, encryptedValue);
        	flushAllUpdates();
	    }
	    catch (Exception e)
	    {
	        logger.log(Level.WARNING, "Error encrypting a configuration value. Value has not been encrypted.", e);
			// The plaintext is kept in memory only. It is not flushed to disk.
			props.setProperty(key, value);
	    }

	}

	/**
	 * Flushes all updates to disk
	 */
	private void flushAllUpdates()
	{
	    try
	    {
			File defaultFile = new File(filename);
			File parentDir = defaultFile.getParentFile();
			// getParentFile is null for a bare file name. mkdirs creates any missing directories.
			if (parentDir != null)
				parentDir.mkdirs();
			FileOutputStream defaultsOut = new FileOutputStream(filename);
			// store rewrites the whole file from props, so comments and key order from the
			// original file are lost.
			try
			{
				props.store(defaultsOut,"AccessAssistant Configuration File");
			}
			finally
			{
				defaultsOut.close();
			}
	    }
	    catch (Exception e)
	    {
	        logger.log(Level.WARNING, "Error writing AccessAssistant configuration file.", e);
	    }
	}
}//WebConfiguratorProperties

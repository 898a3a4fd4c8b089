package dalvilor.accessanywhere.util;

import dalvilor.util.Base64;
import dalvilor.util.SymKeyCrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;

/**
 * Provides access to client properties.
 *
 */
public class AanyProperties {

    private static Logger logger = Logger.getLogger(AanyProperties.class.getName());
    private static final String AANY_BASENAME = "accessAnywhere";
    private static final String AANY_CONFIG_SYS_PROP = "accessAnywhere.configFile";
    /**
     * Relative path, so it resolves against the process working directory. The backslashes are
     * Java string escapes, each standing for one backslash.
     */
    private static final String DEFAULT_CONFIG_FILE = "..\\config\\accessAnywhere.properties";
    private static final String AANY_DISPLAY_STRINGS_BASENAME = "aanywhereDisplayStrings";
    private static final String UNIQUE_CONFIG_BASENAME = "uniqueConfig";

    private static final String DEFAULT_ENCRYPTION_KEY = "CHANGE_ME_CONFIG_ENCRYPTION_KEY";
    /**
     * Marker written in place of a plaintext value once its encrypted copy is stored under
     * CIPHERTEXT_PREFIX + key.
     */
    private static final String ENCRYPTED_STRING = "######encrypted#####";
    /**
     * Prefix for the key holding the Base64 ciphertext, e.g. key "db.pw" is stored as
     * "CIPHER_TEXT$$$$db.pw".
     */
    private static final String CIPHERTEXT_PREFIX = "CIPHER_TEXT$$$$";

    private static AanyProperties aanyProp = null;


    private Properties props;
    private String pathname;
    /**
     * Passed to getSessionKey for both encryption and decryption. Changing it makes previously
     * stored ciphertext undecryptable, and getSecretProperty then returns the default.
     */
    private String secretpc = DEFAULT_ENCRYPTION_KEY;
    private Properties displayProperties;
    private Properties uniqueConfigProperties;

    /**
     * Loads client configuration parameters into object
     */
    AanyProperties() {
        // The system property overrides the default path. flushAllUpdates writes to this same
        // path, even when the values came from the classpath bundle.
        pathname = System.getProperty(AANY_CONFIG_SYS_PROP, DEFAULT_CONFIG_FILE);
        props = new Properties();
        displayProperties = new Properties();
        uniqueConfigProperties = new Properties();
        try {
            File inputFile = new File(pathname);
            // The file takes precedence. The classpath bundle is read only when no file exists at
            // pathname.
            if (!inputFile.exists()) { // try loading from classpath property
                logger.log(Level.INFO, "'" + pathname + "' not found." + " Searching CLASSPATH for " + AANY_BASENAME + " resource.");
                ResourceBundle resource = ResourceBundle.getBundle(AANY_BASENAME);
                for (Enumeration enumeration = resource.getKeys(); enumeration.hasMoreElements();) {
                    String key = (String) enumeration.nextElement();
                    props.setProperty(key, resource.getString(key));
                }
            } else { // read from new pathname
                FileInputStream defaultStream = new FileInputStream(pathname);
                try {
                    props.load(defaultStream);
                } finally {
                    defaultStream.close();
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error loading AccessAnywhere configuration.", e); //NO I18N
        }
        try {
            // Load translatable properties (e.g. display strings) from a locale-specific resource bundle
            ResourceBundle resource = ResourceBundle.getBundle(AANY_DISPLAY_STRINGS_BASENAME);
            for (Enumeration enumeration = resource.getKeys(); enumeration.hasMoreElements();) {
                String key = (String) enumeration.nextElement();
                displayProperties.setProperty(key, resource.getString(key));
            }
        } // getResource throws an Exception if resource not found
        catch (Exception e) {
            // If the display bundle is missing, displayProperties stays empty and display getters
            // return their defaults.
            logger.log(Level.WARNING, "Error loading AccessAnywhere display strings.", e); //NO I18N
        }
        // Kept in a separate try so a missing unique bundle cannot prevent the other two from
        // loading.
        try {
            // Parameters unique to each installation are kept in a separate bundle
            ResourceBundle resource = ResourceBundle.getBundle(UNIQUE_CONFIG_BASENAME);
            for (Enumeration enumeration = resource.getKeys(); enumeration.hasMoreElements();) {
                String key = (String) enumeration.nextElement();
                uniqueConfigProperties.setProperty(key, resource.getString(key));
            }
        } // getResource throws an Exception if resource not found
        catch (Exception e) {
            logger.finest("Ignored Exception"); //NO I18N
        }
    }

    /**
     * Returns an instance of AanyProperties. If one does not already exist, it
     * will be created.
     *
     * @return an AanyProperties object.
     */
    public static synchronized AanyProperties getInstance() {
        // Synchronized, so concurrent first calls still create exactly one instance.
        if (aanyProp == null) {
            aanyProp = new AanyProperties();
        }
        return aanyProp;
    }

    /**
     * Returns the value of the AccessAnywhere property.
     *
     * @param key name of the property to be returned.
     */
    public String getProperty(String key) {
        return getProperty(key, null);
    }

    /**
     * Returns the value of the AccessAnywhere display property.
     *
     * @param key name of the property to be returned.
     */
    public String getDisplayProperty(String key) {
        return getDisplayProperty(key, null);
    }

    /**
     * Returns the value of the AccessAnywhere display property, with default
     * value.
     *
     * @param key name of the property to be returned.
     * @param defaultValue default value to be returned.
     */
    public String getDisplayProperty(String key, String defaultValue) {
        return displayProperties.getProperty(key, defaultValue);
    }

    /**
     * Returns the value of the AccessAnywhere unique property, with default
     * value.
     *
     * @param key name of the property to be returned.
     * @param defaultValue default value to be returned.
     */
    public String getUniqueProperty(String key, String defaultValue) {
        return uniqueConfigProperties.getProperty(key, defaultValue);
    }

    /**
     * Returns the value of the AccessAnywhere property.
     *
     * @param key name of the property to be returned.
     * @param isWebWorkPlace checks for the caller of this function.
     */
    public String getProperty(String key, boolean isWebWorkPlace) {
        // The title fills {0} using MessageFormat rules. For example, "Welcome to {0}" with true
        // gives "Welcome to Web Workplace". A single quote escapes text, so "'{0}'" stays literal.
        // Unbalanced braces make the constructor throw IllegalArgumentException.
        String propertyValue = getProperty(key, null);
        String title = "";
        if (isWebWorkPlace) {
            title = "Web Workplace";
        } else {
            title = "AccessAssistant";
        }
        if (propertyValue != null) {
            Object[] testArgs = { title };
            MessageFormat form = new MessageFormat(propertyValue);
            propertyValue = form.format(testArgs);
        }
        return propertyValue;
    }

    /**
     * Returns the value of the AccessAnywhere property. with the replacedStr
     * String inserted into the property value, if the property value contains
     * the substring "{0}".
     * @param key name of the property to be returned.
     * @param replacedStr substitution string.
     */
    public String getPropertyWithReplacement(String key, String replacedStr){
        // Same MessageFormat rules as above. A null replacedStr is formatted as "null".
        String propertyValue = getProperty(key, null);
        if(propertyValue!=null){
            Object[] testArgs = {replacedStr};
            MessageFormat form = new MessageFormat(propertyValue);
            propertyValue = form.format(testArgs);
        }
        return propertyValue;
    }    

    /**
     * Returns the value of the AccessAnywhere display property. with the replacedStr
     * String inserted into the property value, if the property value contains
     * the substring "{0}".
     * @param key name of the property to be returned.
     * @param replacedStr substitution string.
     */
    public String getDisplayPropertyWithReplacement(String key, String replacedStr){
        String propertyValue = getDisplayProperty(key, null);
        if(propertyValue!=null){
            Object[] testArgs = {replacedStr};
            MessageFormat form = new MessageFormat(propertyValue);
            propertyValue = form.format(testArgs);
        }
        return propertyValue;
    }

    /**
     * Returns the value of the AccessAnywhere display property, with default
     * value.
     *
     * @param key name of the property to be returned.
     * @param isWebWorkPlace checks for the caller of this function.
     */
    public String getDisplayProperty(String key, boolean isWebWorkPlace) {
        String propertyValue = getDisplayProperty(key, null);
        String title = "";
        if (isWebWorkPlace) {
            title = "Web Workplace";
        } else {
            title = "AccessAssistant";
        }
        if (propertyValue != null) {
            Object[] testArgs = { title };
            MessageFormat form = new MessageFormat(propertyValue);
            propertyValue = form.format(testArgs);
        }
        return propertyValue;
    }

    /**
     * Returns the value of the AccessAnywhere property.
     *
     * @param key name of the property to be returned.
     * @param defaultValue default value to be returned.
     */
    public String getProperty(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    /**
     * Sets the value of the AccessAnywhere property.
     *
     * @param key name of the property to be set.
     * @param value value of the property
     */
    public synchronized void setProperty(String key, String value) {
        // Changes memory only; the file is updated when flushAllUpdates runs.
        props.setProperty(key, value);
    }

    /**
     * Gets the value of the encrypted AccessAnywhere property.
     *
     * @param key name of the property to be retrieved
     */
    public String getSecretProperty(String key) {
        return getSecretProperty(key, null);
    }

    /**
     * Returns the value of the encrypted AccessAnywhere property.
     *
     * @param key name of the property to be returned.
     * @param defaultValue default value to be returned.
     */
    public String getSecretProperty(String key, String defaultValue) {

        String result = defaultValue;

        // First check to see if there is an unencrypted occurrence of this key
        String mainSectionValue = props.getProperty(key,ENCRYPTED_STRING);

        if(mainSectionValue.equals(ENCRYPTED_STRING)){

            // Check to see if the encrypted property key exists
            String encryptedValue = props.getProperty(CIPHERTEXT_PREFIX+key);
            // If neither the plain key nor the cipher key exists, or decryption fails,
            // defaultValue is returned.
            if (encryptedValue != null) {
                try {
                    SymKeyCrypt skc = new SymKeyCrypt();
                    SecretKey secret = skc.getSessionKey(secretpc);
                    javax.crypto.Cipher dc = skc.getCipher(javax.crypto.Cipher.DECRYPT_MODE,secret);
                    byte[] out = dc.doFinal(Base64.decode(encryptedValue));
                    // Uses the platform default charset, matching value.getBytes() in
                    // setSecretProperty. Both must change together.
                    result = new String(out);
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Error decrypting a configuration value.", e); //NO I18N
                }
            }
        }
        else{ // Plaintext property value is present
            if(mainSectionValue!=null){
                // A plaintext value found here is encrypted and the file rewritten as a side
                // effect of this read.
                result = mainSectionValue;

                // Encrypt the plaintext value
                setSecretProperty(key, mainSectionValue);
            }
        }

        return result;
    }

    /**
     * Sets the value of the encrypted AccessAnywhere property.
     *
     * @param key name of the property to be set.
     * @param value value of the property
     */
    public synchronized void setSecretProperty(String key, String value) {
        String encryptedValue = value;
        // Encrypt the value before storing
        try {
            SymKeyCrypt skc = new SymKeyCrypt();
            SecretKey secret = skc.getSessionKey(secretpc);
            javax.crypto.Cipher ec = skc.getCipher(javax.crypto.Cipher.ENCRYPT_MODE,secret);
            byte[] in = ec.doFinal(value.getBytes());
            encryptedValue = Base64.encodeBytes(in);

            // Update the configuration file with an empty property for public property key
            // and the encrypted ciphertext for the secret property key
            props.setProperty(key, ENCRYPTED_STRING);
            // Both keys are set before flushing, so the file always gets the marker and ciphertext
            // together.
            props.setProperty(CIPHERTEXT_PREFIX+key, encryptedValue);

            // Rewrites the whole file from props. Properties.store does not keep the original
            // comments or key order. If the config was loaded from the classpath, this creates the
            // file at pathname.
            flushAllUpdates();

        } catch (Exception e) {
            // This plaintext fallback is kept in memory and is not flushed here.
            logger.log(Level.WARNING, "Error encrypting a configuration value. Value has not been encrypted.", e); //NO I18N
            // Store as plaintext
            props.setProperty(key, value);
        }
        
    }

    /**
     * Writes in-memory configuration properties to the configuration file.
     */
    public synchronized void flushAllUpdates() {
        try {
            File defaultFile = new File(pathname);
            File parentDir = defaultFile.getParentFile();
            if (parentDir != null) {
                // Creates a missing config directory so the first write can succeed. If creation
                // fails, the open below throws and the warning is logged.
                parentDir.mkdirs();
            }
            FileOutputStream defaultsOut = new FileOutputStream(pathname);
            try {
                props.store(defaultsOut, "AccessAnywhere Configuration File"); //NO I18N
            } finally {
                defaultsOut.close();
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error writing AccessAnywhere configuration file.", e); //NO I18N
        }
    }

    public String getPathname() {
        return pathname;
    }

}

package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Base64;
import dalvilor.util.FileUtils;
import dalvilor.util.GuidGen;
import dalvilor.util.SymKeyCrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Utility class to encrypt sensitive key value pairs inside Configuration files.
 * This class handles the creating and storing of the master encryption key as well
 * in order to encrypt plain text.
 */

public class EncryptConfiguration{
    // marker value stored in place of a value that has been encrypted
    private static final String STRING_ENCRYPTED = "######encrypted#####";
    // subsection holding the encrypted value
    private static final String STRING_SUBSECTION = "ciphertext";
    public static final String STARTUP_PASS_PROPERTY = "ims.startupPass";
    public static final String SECRET_KEY_CONFIG_KEY = "dalvilor.ims.startup.file";
    public static final String OLD_SECRET_KEY_CONFIG_KEY = "dalvilor.ims.secretKey.File";
    private static final String DEFAULT_SECRET_KEY = "<DEFAULT_SECRET_KEY>";
    private static final int PASSWORD_PROMPT_MAX_FAIL_COUNT = 5;
    private static final String STARTUP_METHOD_PROPERTY = "ims.startupMethod";
    private static final String DEFAULT_KEY_PASSWORD = "<DEFAULT_KEY_PASSWORD>";
    private static final String PASSWORD_CHECK_STRING = "4b2de1gc";
    /**
     * Relative, so it resolves against the working directory.
     */
    private static final String DEFAULT_KEY_FILE = "..\\certs\\keystore\\startup.file";
    private static final String DEFAULT_CONFIG_VALUE_STRING = "default";
    private static final String SERVICE_STARTUP_METHOD_VALUE = "service";
    private static SymKeyCrypt skc = new SymKeyCrypt();
    private static boolean useGui = false;
    /**
     * The master key used by every encrypt and decrypt. It is null before initialization, after
     * unInitialize, or after a failed start-up.
     */
    private static String secretpc;
    private static Logger logger = Logger.getLogger(EncryptConfiguration.class.getName());
    /**
     * Static, so one master key serves every instance in the JVM.
     */
    private static boolean isInitialized = false;
    private Cipher ec;

    static {
        // useGui is true only when ims.startupMethod equals "service", ignoring case.
        String startMethod = System.getProperty(STARTUP_METHOD_PROPERTY);
        if (startMethod != null && startMethod.equalsIgnoreCase(SERVICE_STARTUP_METHOD_VALUE)) {
            useGui = true;
        } else {
            useGui = false;
        }
    }

    public static synchronized void reInitialize(String passParam, String fileName, boolean saveKeyConfig, boolean useEncryptedSecret) throws ImsException {
	    // Clearing the flag makes initialize run again. secretpc keeps its old value until
	    // replaced, or cleared on failure.
	    isInitialized = false;
            initialize(passParam, fileName, saveKeyConfig, useEncryptedSecret);
    }

    /**
     * Initialize secret key.  This will use Configurator Manager to obtain
     * configurator.
     * 
     * @param  passParam  password to use, if available (eg. read from file)
     * @param  fileName   key file name
     * @param  saveKeyConfig  store key file name in config file
     * @param  useEncryptedSecret  key is stored in an encrypted format
     * @throws ImsException
     */
    public static synchronized void initialize(String passParam, String fileName, boolean saveKeyConfig, boolean useEncryptedSecret) throws ImsException {
        // The four-argument initialize checks the flag again. Both are synchronized on the class,
        // so the nested call re-enters the same lock.
        if (isInitialized) return;
        Configurator config = ConfiguratorManager.getInstance();
        initialize(config,passParam,fileName,saveKeyConfig,useEncryptedSecret);
    }


    /**
     * Initialize secret key.  This method will use the Configurator passed in.
     * 
     * @param  config   Configurator to use
     * @param  passParam  password to use, if available (eg. read from file)
     * @param  fileName   key file name
     * @param  saveKeyConfig  store key file name in config file
     * @param  useEncryptedSecret  key is stored in an encrypted format
     * @throws ImsException
     */
    public static synchronized void initialize(Configurator config, String passParam, String fileName, boolean saveKeyConfig, boolean useEncryptedSecret) throws ImsException {

        if (isInitialized) return;

        // Starts as the default password, so a key file written by init, upgrade or changePassword
        // with no password opens without a prompt.
        String firstAttemptPassword = DEFAULT_KEY_PASSWORD;
        int passwordPromptCount = 0;
        String fullFileName = "";

        if (fileName == null) {
            fileName = config.getConfigKeyValue(SECRET_KEY_CONFIG_KEY);
        }

        // try to retrieve the secret key file from the old config location
        if (fileName == null) {
            fileName = config.getConfigKeyValue(OLD_SECRET_KEY_CONFIG_KEY);
        }

        // "default" matches in any case. The built-in key is used with no password check, and
        // saveKeyConfig is turned off.
        if (fileName == null || fileName.equalsIgnoreCase(DEFAULT_CONFIG_VALUE_STRING)) { 
            secretpc = DEFAULT_SECRET_KEY;
            logger.log(Level.INFO,"No master encryption key file configured. Using the default encryption key for backwards compatibility.");
	    saveKeyConfig = false;
        } else {

            boolean foundFile = false;
            File secretFile = new File(fileName);
            fullFileName = secretFile.getAbsolutePath();

            String encryptedKey = "";
            if (secretFile.exists()) {
                try {
                    encryptedKey = FileUtils.getStringFromFile(fullFileName);
                    foundFile = true;
                    // The canonical path is taken only after a successful read; that is the name
                    // later saved to the config.
                    fullFileName = secretFile.getCanonicalPath();
                } catch (IOException e) {
                    logger.log(Level.WARNING,
                              "Error reading from the key file " + fullFileName);
                    foundFile = false;
                }
            }
            if (!foundFile) {
                fullFileName = filePrompt("TAM E-SSO IMS Server Start-Up",
                    "Enter the file name of the file containing the master encryption key.", fullFileName);

                // filePrompt returns null on empty input or end of input, which aborts start-up.
                if (fullFileName == null) {
                    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, 
						            "No master encryption key file specified.");
                }
                try {
                    encryptedKey = FileUtils.getStringFromFile(fullFileName);
                    fullFileName = new File(fullFileName).getCanonicalPath();
                } catch (IOException e) {
                    // Clearing secretpc means a failed re-initialization leaves no earlier key in
                    // use.
                    secretpc = null;
                    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                        "Invalid master encryption key file specified.");
                }
            }

            // use the password passed in, if any
            if (passParam != null) {
                firstAttemptPassword = passParam;
            } else {
                // attempt to obtain the password from a system property
                String propPassword = System.getProperty(STARTUP_PASS_PROPERTY);
                // An empty property is ignored and the default password is kept.
                if (propPassword != null && propPassword.length() != 0) {
                    firstAttemptPassword = propPassword;
                }
            }

            String decryptedSecret = null;
            if (useEncryptedSecret) {
                // decryptSecretKey gives null on any failure, and passwordVerified rejects null,
                // so a wrong password leads to the prompt loop.
                decryptedSecret = decryptSecretKey(encryptedKey, firstAttemptPassword);
            } else {
                decryptedSecret = encryptedKey;
            }


            // Without useEncryptedSecret the file content becomes the key as is, with no check.
            // The startup password property is still set, then to firstAttemptPassword, which may
            // be the default password.
            if (!useEncryptedSecret || passwordVerified(decryptedSecret)) {
                setSecretKey(decryptedSecret, useEncryptedSecret);
                // remember the password that was used
                System.setProperty(STARTUP_PASS_PROPERTY,
                                       firstAttemptPassword);
            } else {
                String prompt = "The IMS Server encryption key is password protected.";

                while(passwordPromptCount < PASSWORD_PROMPT_MAX_FAIL_COUNT) {
                    String password = passwordPrompt("TAM E-SSO IMS Server Start-Up", prompt);
                    if (password == null) {
                        // Cancelling is folded into the same failure as running out of attempts,
                        // so both raise the one exception below.
                        passwordPromptCount=PASSWORD_PROMPT_MAX_FAIL_COUNT;
                        break;
                    }
                    decryptedSecret = decryptSecretKey(encryptedKey, password);
                    if (passwordVerified(decryptedSecret)) {
                        setSecretKey(decryptedSecret, useEncryptedSecret);
                        // remember the password that was entered
                        System.setProperty(STARTUP_PASS_PROPERTY,
                                       password);
                        break;
                    }
                    errorPrompt("The password you entered is not correct.");
                    passwordPromptCount++;
                }
            }
        } 

        // The count only reaches the maximum in the prompt loop: five wrong passwords, or a
        // cancel, which jumps it straight there. The default-key branch leaves it at 0.
        if (passwordPromptCount >= PASSWORD_PROMPT_MAX_FAIL_COUNT) {
                secretpc = null;
                throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,"Maximum number of incorrect password entries reached, or password entry cancelled.");
        }

        isInitialized = true;       

        // perform an update only if the key file name was changed.
        String curValue = config.getConfigKeyValue(SECRET_KEY_CONFIG_KEY, DEFAULT_KEY_FILE);

        // fullFileName is a canonical path here, so a stored relative name differs from it and
        // gets replaced. saveKeyConfig is forced false for the default key, so "default" is never
        // overwritten.
        if (saveKeyConfig && !curValue.equals(fullFileName)) 
	{
            config.setConfigKeyValue(SECRET_KEY_CONFIG_KEY,fullFileName);
            logger.log(Level.INFO,"Master encryption key file configuration changed to \"" + fullFileName + "\"");
        }
    }

    /**
     * The next encrypt or decrypt runs initialize again and may prompt for the password.
     */
    public static synchronized void unInitialize() {
        isInitialized = false;
        secretpc = null;
    }


    /**
    * Does nothing.
    */
   public static void encryptAll() {
       // Intentional dummy method
   }

    /**
     * Converts the plaintext master encryption key (in file) into an
     * encrypted key with password. The key file will be overwritten with the encrypted master encryption key.
     * Also handles the case of the default key.
     */
    public static void upgrade(String filename){

        Configurator config  = ConfiguratorManager.getInstance();
        String otpConfigKey = "auth.otp.encryptKey";
        String otpConfigVal = config.getConfigKeyValue(otpConfigKey);

        try{
            if(filename.equals(DEFAULT_CONFIG_VALUE_STRING)) {
                if (otpConfigVal == null)
                    config.setConfigKeyValue(otpConfigKey, DEFAULT_SECRET_KEY);
                return;
            }
            String secretKey = FileUtils.getStringFromFile(filename);

            // Only set when absent, so a later run does not replace the first recorded key.
            if (otpConfigVal == null)
                config.setConfigKeyValue(otpConfigKey,secretKey);

            // the original value of the master encryption key is kept in
            // auth.otp.encryptKey, the file gets the password encrypted value
            secretKey = new StringBuffer().append(PASSWORD_CHECK_STRING).append(secretKey).toString();
            String passwordEncryptedKey = encryptSecretKey(secretKey, DEFAULT_KEY_PASSWORD);
            //write the encrypted passwordEncrypted master encryption key into filename
            FileUtils.writeStringToFile(filename,passwordEncryptedKey);

        }catch(Exception e){
            logger.warning("Error reading master encryption key file");
            // Any failure, including a missing file, switches this JVM to the built-in key.
            secretpc = DEFAULT_SECRET_KEY;
        }
    }

    /**
     * Generates a new master encryption key, protects it with the default
     * password, writes it to the configured key file and stores the file name
     * in the configuration.
     */
    public static void init(){
        Configurator config  = ConfiguratorManager.getInstance();
        String fileName = config.getConfigKeyValue(SECRET_KEY_CONFIG_KEY);
        try {
            String encryptKey = null;
            // "default" or no entry both fall back to DEFAULT_KEY_FILE.
            if (fileName == null || fileName.equalsIgnoreCase(DEFAULT_CONFIG_VALUE_STRING))  {
                fileName = DEFAULT_KEY_FILE;
            }
            String fullFileName = fileName;
            try {
                fullFileName = new File(fileName).getCanonicalPath();
            } catch (IOException e) {
                // If canonicalization fails, the name as given is used for both the write and the
                // config.
                fullFileName = fileName;
            }

            // A fresh GUID becomes the new master key, replacing whatever the file held.
            encryptKey = GuidGen.getGuid();
            encryptKey = new StringBuffer().append(PASSWORD_CHECK_STRING).append(encryptKey).toString();
            String passwordEncryptedKey = encryptSecretKey(encryptKey, DEFAULT_KEY_PASSWORD);
            //save the generated master encryption key in the key file
            FileUtils.writeStringToFile(fullFileName,passwordEncryptedKey);
            // Recording the path lets a later initialize find the file without a prompt.
            config.setConfigKeyValue(SECRET_KEY_CONFIG_KEY,fullFileName);
        } catch (Exception e) {
            logger.warning("Master encryption key file was set  to \"" + fileName + "\"" +
                    " but the file was not found or " + "could not be read.");
            secretpc = DEFAULT_SECRET_KEY;
        }
    }

    /** 
	 * get an encrypted value for a key.
	 * If the value is not "######encrypted#####"
	 * then the value is encrypted and updated in the 
	 * configuration directly.
	 * 
	 * @param config the configuration object to use
	 * @param key the key to get the value for
     * @return the string value for the key associated with this configurator
	 */
	public String getEncryptedKeyValue(Configurator config,String key) {
		String result = null;
		// A null config or key returns null without touching the config.
		if (config == null || key == null)  return result;	
		
		String value = config.getConfigKeyValue(key);
		// The marker means the real value lives in the ciphertext subsection under the same key.
		// Any other value is plain text.
		if (value != null && value.equals(STRING_ENCRYPTED)) {	
			try {
				String valEnc = config.getConfigKeyValue2(STRING_SUBSECTION,key);
				result = doDecryption(valEnc);
			} catch (Exception e) {
				// Decryption failure is logged and null is returned, not thrown.
				logger.log(Level.SEVERE,"Decryption failed for configuration key "+key,e);    
			}
		} else {
				// A plain value is returned as read and then stored encrypted, so the first read
				// of an entry migrates it in the config.
				result = value;
				// we should be fixing the entry directly in the config file.
				if (result != null) setEncryptedKeyValue(config,key,value);
		}
		
		return result;
    }

	/**
	 * set a value for a key, encrypting the value.
	 * @param config the configuration object to use
	 * @param key the key to set the value for
	 * @param value the new value
	 */
	public void setEncryptedKeyValue(Configurator config,String key,String value) {
		// An empty key is rejected; an empty value is still encrypted and stored.
		if (config == null || key == null || value == null || key.length()==0) return;
		
		String encryptedValue = value;
		try {
			// Encrypting first means nothing is written if it fails. The marker goes in before the
			// ciphertext subsection.
			encryptedValue = doEncryption(value);
			config.setConfigKeyValue(key,STRING_ENCRYPTED);
			config.setConfigKeyValue2(STRING_SUBSECTION,key,encryptedValue);
		} catch (Exception e) {
			// On failure the plain value is written back, so the entry is never left holding only
			// the marker.
			config.setConfigKeyValue(key,value);
			logger.log(Level.SEVERE,"Encryption failed for configuration key "+key,e);    
		}
	}

    /**
     * Decrypts encrypted value
     * @param encryptedValue the encrypted value that is to be decrypted.
     * Note that this will call initialize() if not yet initialized.
     * @return String the decrypted value
     * @throws ImsException
     */
  	 public String decryptValue(String encryptedValue) throws ImsException {
		String result = null;
        doInitialization();
		
		try {
		    result = doDecryption(encryptedValue);		
		} catch (Exception e) {
		    throw new ImsException(ResultCode.DECRYPT_FAIL,
						 "Error decrypting value",e);
		}
		 
    	return result;
     }
	
	private String doDecryption(String encryptedValue) throws Exception {
        doInitialization();
        if (!isInitialized) {
            throw new IllegalStateException("Encryption framework is not initialized");
        }
		
        String result = null;
		// The cipher key is derived from secretpc on every call.
		SecretKey secret = skc.getSessionKey(secretpc);
		Cipher dc = skc.getCipher(Cipher.DECRYPT_MODE, secret);
			byte[] out = dc.doFinal(Base64.decode(encryptedValue));
			// new String uses the platform default charset, as does getBytes in doEncryption.
			// Values only round-trip if both run with the same charset.
			result = new String(out);
	    return result;
    }
		 
    /**
     * Encrypts plaintext value using the secretpc. It can be decrypted using decryptValue method
     * @param value the plaintext value to be encrypted.
     * Note that this will call initialize() if not yet initialized.
     * @return String the encrypted string
     * @throws ImsException
     */
  	 public String encryptValue(String value) throws ImsException {
		String result = null;
        doInitialization();
		    
		try {
		   result = doEncryption(value);		
		} catch (Exception e) {
		    throw new ImsException(ResultCode.ENCRYPT_FAIL,"Error encrypting value",e);
		}
		 
    	return result;
     }
		
	 private String doEncryption(String value) throws Exception {
        doInitialization();
        if (!isInitialized) {
            throw new IllegalStateException("Encryption framework is not initialized");
        }

        String result = null;
		SecretKey secret = skc.getSessionKey(secretpc);			
		ec = skc.getCipher(Cipher.ENCRYPT_MODE, secret);         
		   byte[] in = ec.doFinal(value.getBytes());   
		   result = Base64.encodeBytes(in);
	    
	    return result;
    }

    /**
     * Check to see if the secret key is initialized.  If not, call initialize()
     */
    private void doInitialization() {
        try {
            if (!isInitialized) {
                // Passes saveKeyConfig true, so a first use may write the key file name into the
                // config.
                initialize(null,null,true,true);
            }
        } catch (ImsException e) {
            // The error is logged here. The encryption or decryption that follows refuses to run
            // while not initialized.
            logger.log(Level.SEVERE,"Error initializing encryption framework",e);
        }
    }


    /**
     *    USAGE:
	 *    -- To generate a new master encryption key and key file
	 *          java dalvilor.util.config.EncryptConfiguration initialize
     *    -- To convert the plaintext master encryption key in filename into a key
     *       encrypted with the default password, overwriting the file:
     *          java dalvilor.util.config.EncryptConfiguration upgrade filename
	 */
	public static void main(String[] args){
        // Accepted arguments are initialize arg or upgrade file
        if (args.length == 1) {
            // Any other single argument is silently ignored, as is an unknown pair.
            if (args[0].equals("initialize")) {
                init();
            }
        } else if (args.length == 2) {
            if (args[0].equals("upgrade")) {
               String filename = args[1];
               // accepts the name of the file containing the master encryption key. Will convert
               // it to a master encryption key encrypted with the default password.
               upgrade(filename);
            }
        } else {
            System.out.println("Incorrect number of arguments. " +
            "\nArgument accepted is [initialize] or [upgrade]");
        }
	}

    /**
     * Validate the password that has been used to decrypt the secret key by
     * making sure that it matches the string reserved for this purpose
     * 
     * @param  decryptedSecretKey   result from call to decryptSecretKey
     * @return true if the password is valid
     */
    private static boolean passwordVerified(String decryptedSecretKey) {

        boolean result = false;
        if (decryptedSecretKey != null && decryptedSecretKey.length() >= PASSWORD_CHECK_STRING.length()) {
            // The 8 is the length of PASSWORD_CHECK_STRING; the two must stay equal or no key will
            // verify.
            String verificationText = decryptedSecretKey.substring(0,8);
            if (verificationText.equals(PASSWORD_CHECK_STRING)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Strip the checking string and store the secret key
     * 
     * @param  decryptedSecretKey string returned from decryptSecretKey
     * @param  useEncryptedSecret true if key is password protected
     */
    private static void setSecretKey(String decryptedSecretKey, boolean useEncryptedSecret) {
        if (!useEncryptedSecret) {
            secretpc = decryptedSecretKey;
        } else {
            int passCheckLength = PASSWORD_CHECK_STRING.length();

            // Only reached after passwordVerified, so the length is at least 8. With exactly 8
            // characters there is no key after the check string, and the whole string is kept as
            // the key.
            if (decryptedSecretKey.length() > passCheckLength) {
                secretpc = decryptedSecretKey.substring(passCheckLength);
            } else {
                logger.log(Level.WARNING,"Invalid secret key length.");
                secretpc = decryptedSecretKey;
            }
        }
    }

    /**
     * Decrypt the secret key with the given password
     * 
     * @param  encryptedValue  value to decrypt
     * @param  password        password to use
     * @return decrypted string, or null if decryption failed
     */

    private static String decryptSecretKey(String encryptedValue, String password) {

        String result = null;
        SecretKey secret = null;
        Cipher decryptCiph = null;

        try {
            secret = skc.getSessionKey(password);
            decryptCiph = skc.getCipher(Cipher.DECRYPT_MODE, secret);

            byte[] decryptBytes = decryptCiph.doFinal(
                                        Base64.decode(encryptedValue));

            result = new String(decryptBytes);
        } catch (Exception e) {
            // Any exception, including one from a wrong password, is reported as null instead of
            // thrown.
            result = null;
        } 
        
        return result;
    }

    /**
     * Encrypt the secret key with the given password
     * 
     * @param  value         value to encrypt
     * @param  password      password to use
     * @return encrypted password string
     * @throws ImsException
     */

    private static String encryptSecretKey(String value, String password) throws ImsException {
        String result = null;
        SecretKey secret = null;
        Cipher encryptCiph = null;

        try {
		    secret = skc.getSessionKey(password);			
		    encryptCiph = skc.getCipher(Cipher.ENCRYPT_MODE, secret);         
            byte[] encryptBytes = encryptCiph.doFinal(value.getBytes());
            result = new String(Base64.encodeBytes(encryptBytes));
        } catch (Exception e) {                        
            throw new ImsException(ResultCode.UNEXPECTED_FATAL, "Encrypting secret key failed.",e);
        }

        return result;
    }


    /**
     * Prompt for a password.  If running in GUI mode, then a dialog box is
     * displayed.  Otherwise, the prompt is displayed to the command line
     * console.
     * 
     * @param  title              title of display
     * @param  prompt             message string 
     * @return password entered
     */
    public static String passwordPrompt(String title, String prompt) {

        String password = null;

        if (useGui) {
            password = PasswordDialog.getInputSecure(title, prompt, true, "Password:", 10);
        } else {

            try {
                if (title != null) {
                    System.out.println(
                        "==============================");
                    System.out.println(title);
                    System.out.println(
                        "==============================");
                }
                if (prompt != null) {
                    System.out.println(prompt);
                }

                password = PasswordConsole.readPassword("Password:");
            } catch (IOException e) {
                // A read failure counts as a cancel, which stops the prompt loop in initialize.
                password = null;
            }
        }

        return password;
    }

    /**
     * Prompt for a file name.  If running in GUI mode, then a file selection
     * dialog box is displayed.  Otherwise, the prompt is displayed to the 
     * command line console.
     * 
     * @param  title              title of display
     * @param  heading            message string 
     * @param  oldFileName        previous file name
     * @return file name entered, or null if none was entered
     */
    private static String filePrompt(String title, String heading, String oldFileName) {

        if (useGui) {
            return KeyFileDialog.getFileName(title, heading, true, oldFileName);
        }

        String output = null;
        boolean validFile = false;

        // for non-GUI
        while (validFile == false) {
            System.out.println("");
            if (title != null) {
                System.out.println(
                  "==============================");
                System.out.println(title);
                System.out.println(
                  "==============================");
            }
            if (heading != null) {
                System.out.println(heading);
                System.out.println("(eg. E:\\startup.file)");
                System.out.println("");
            }

            System.out.print("File: ");
            System.out.flush();

            // prompt user for input
            InputStreamReader isr = new InputStreamReader(System.in);
            BufferedReader input = new BufferedReader(isr);
            try {
                output = input.readLine();
            } catch (IOException e) {
                output = null;
            }

            if (output != null && output.length() != 0) {
                validFile = new File(output).exists();
            } else {
                // Empty input or end of input returns null instead of asking again.
                output = null;
                validFile = true;
            }
            if (!validFile) {
                errorPrompt("Master encryption key file specified is not valid.");
            }
        }

        return output;
    }

    /**
     * Display an error message to the console or GUI, depending on
     * how we are running.
     * 
     * @param message message text to display
     */
    public static void errorPrompt(String message){
        if (useGui) {
            ErrorDialog.showError(null,message);
        } else {
            // Holding the System.out lock keeps the error lines together against other writers
            // that lock it too.
            synchronized (System.out) {
                System.out.flush();
                System.out.println("");
                System.out.println("ERROR: " + message);
                System.out.println("");
            }
        }
    }

    /**
     * Change the password protecting the secret key file.  The new password
     * is given by newPass.  If newPass is null or empty, then the secret key
     * file is not protected by a password (default setting).
     * 
     * filename holds the new name of the file.  If filename is null or empty
     * the then file name is obtained from the configuration object.
     * 
     * @param  newPass   new password
     * @param  filename  new file name
     * @throws ImsException thrown when an error encrypting key occurs
     */
    public void changePassword(String newPass, String filename) throws ImsException {
        if (!isInitialized) {
            // saveKeyConfig is false here, so only the branch below may update the config.
            initialize(null,null,false,true);
        }
        // The current key is prefixed with the check string so the new file verifies under the new
        // password.
        String newVal = new StringBuffer().append(
                           PASSWORD_CHECK_STRING).append(secretpc).toString();
        boolean writeConfig = false;
        if (newPass == null || newPass.length() == 0) {
            // An empty password maps to the default one, which initialize tries before prompting.
            newPass = DEFAULT_KEY_PASSWORD;
            System.out.println("No password specified. Master encryption key is NOT password protected.");
        }

        if (filename == null || filename.length() == 0) {
           Configurator config = ConfiguratorManager.getInstance();
            filename = config.getConfigKeyValue(
                                SECRET_KEY_CONFIG_KEY,DEFAULT_KEY_FILE);
            // Only a configured "default" is replaced and saved. A missing entry yields
            // DEFAULT_KEY_FILE, and writeConfig stays false.
            if (filename.equalsIgnoreCase(DEFAULT_CONFIG_VALUE_STRING)) {
                filename = DEFAULT_KEY_FILE;
                writeConfig = true;
            }
        }

        newVal = encryptSecretKey(newVal,newPass);

        try {
            // Created first so writing works on a fresh path.
            FileUtils.createFilesIfNotExist(filename);
            FileUtils.writeStringToFile(filename,newVal);
            if (writeConfig) {
                ConfiguratorManager.getInstance().setConfigKeyValue(SECRET_KEY_CONFIG_KEY,filename);
                logger.log(Level.INFO,"Master encryption key file configuration changed to \"" + filename + "\"");
            }
            System.out.println(
                    "Master encryption key file stored at \"" 
                    + new File(filename).getCanonicalPath() + "\"");
        } catch (IOException e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,"Error writing new Master encryption key to file", e);
        }
    }

    /**
     * Check the validity of the given password with the given secret key file.
     * 
     * @param  keyFileName   secret key file to check against
     * @param  password      password to check against
     * @return true if password is valid
     * @throws Exception
     */
    public static boolean checkPassword(String keyFileName, String password) throws Exception {

        boolean result = false;

        // Same mapping of empty to the default password as changePassword.
        if (password == null || password.length() == 0) {
            password = DEFAULT_KEY_PASSWORD;
        }

        String secretKey = FileUtils.getStringFromFile(keyFileName);

        String decryptedPassword = decryptSecretKey(secretKey,password);

        result = passwordVerified(decryptedPassword);

        return result;
    }

    /**
     * Determine if the key stored in keyFileName uses the old
     * secret key storage format.
     * 
     * @param  keyFileName   secret key file to check against
     * @return true if value stored in keyFileName uses the old format
     * @throws Exception
     */
    public static boolean isOldSecretKeyFile(String keyFileName) throws Exception {

        boolean result = false;

        if (keyFileName != null && keyFileName.length() != 0) {
           String secretKey = FileUtils.getStringFromFile(keyFileName);

           if (secretKey != null) {
                // key is old type if its length is at most 33 characters,
                // otherwise it is the newer type
                result = secretKey.length() <= (33);
            }
        }

        return result;
    }
}

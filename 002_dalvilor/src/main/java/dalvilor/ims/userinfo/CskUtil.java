package dalvilor.ims.userinfo;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Base64;
import dalvilor.util.GuidGen;
import dalvilor.util.SymKeyCrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

/***********************************************************************************
 Class         : CskUtil

 Description   : This class provide the utilities to generate a CSK
 and encrypt this CSK using a password with case-sensitive.

Rule		 :This class provide the utilities to generate a CSK and encrypt
this CSK using a password and pin.This class uses Rijndael to generate the session key.
************************************************************************************/
public final class CskUtil {

    /* this is hardcode as Rijndael with 128-bit.
     * when we are doing catalog sync, both client and server-side need to work
     * together to change the transform if needed. So, hardcode here at moment
     */

    private CskUtil() {}

    /**
     * The CSK is one Rijndael block; extractCsk rejects any decrypted CSK of a different length.
     */
    public static final int CSK_BYTE_LENGTH = 16;  // 16 bytes = 128 bits

    private static final String XML_CSK = "CSK";
    private static final String XML_PIN = "PIN";

    public static final String STRING_ENCODING_UTF_16LE = "UTF-16LE";

    private static Logger logger = Logger.getLogger (CskUtil.class.getName());


    /**
     * Fills a fresh 16-byte array with secure random bytes.
     */
    public static byte[] generateCsk ()
    {
        return GuidGen.getSecureRandom(new byte[CSK_BYTE_LENGTH]);
    }

    // encrypt a CSK (with case-sensitive PIN) and construct an xml string like:
    // <CSK transformation="Rijndael/CBC/PKCS7Padding/128/128" >...</CSK>

    public static String encryptCsk(byte[] cskClear, String password) throws Exception
    {
	// The element name must stay XML_CSK because extractCsk looks the CSK up by that tag.
	return encryptCsk(XML_CSK, cskClear, password);
    }

    // encrypt a CSK (with case-insensitive PIN) and construct an xml string like:
    // <caseInsensitiveCsk transformation="Rijndael/CBC/PKCS7Padding/128/128" >...</caseInsensitiveCsk>
    public static String encryptCskWithCaseInsensitivePwd(byte[] cskClear, String password) throws Exception
    {
	// The password is upper-cased before key derivation, so any casing decrypts. The no-argument
	// toUpperCase uses the default locale, so the decrypting side must upper-case the same way.
	return encryptCsk("caseInsensitiveCsk", cskClear, password.toUpperCase());
    }

    private static String encryptCsk(String attrName, byte[] cskClear, String password) throws Exception
    {
        // The transformation is also written into the output, so readers build their cipher from
        // the stored string rather than from this constant.
        SymKeyCrypt symKeyCrypt = new SymKeyCrypt ("Rijndael/CBC/PKCS7Padding/128/128");

        byte[] passwordKey = SymKeyCrypt.getPinSessionKey ("Rijndael/CBC/PKCS7Padding/128/128", password);
        Cipher passwordCiph = symKeyCrypt.getCipher(Cipher.ENCRYPT_MODE, passwordKey);
        // PKCS7 padding always adds at least one byte, so a 16-byte CSK encrypts to 32 bytes,
        // which Base64 turns into 44 characters.
        byte [] cskEnc = passwordCiph.doFinal(cskClear);
        String  cskBase64 = Base64.encodeBytes (cskEnc);

        String cskXml = "<" + attrName + " " +
            "transformation" + '=' + '"' + "Rijndael/CBC/PKCS7Padding/128/128" + '"' + " >" +
            cskBase64 +
            "</" + attrName + ">";
        return cskXml;
    }

    public static String encryptPassword(String attrName, String password, byte[] cskClear)
	throws Exception
    {
	// encrypt the password with a session key derived from the csk
	SymKeyCrypt symKeyCrypt = new SymKeyCrypt("Rijndael/CBC/PKCS7Padding/128/128");
	byte [] cskSessionKey = SymKeyCrypt.getCskSessionKey("Rijndael/CBC/PKCS7Padding/128/128",
                                                             cskClear);
	Cipher cipher = symKeyCrypt.getCipher(Cipher.ENCRYPT_MODE, cskSessionKey);
	// The password is encoded as UTF-16LE, two bytes per character, which decryptPassword expects.
	// For example, "abc" is 6 bytes and pads to 16.
	byte [] encryptedBytes = cipher.doFinal(password.getBytes(STRING_ENCODING_UTF_16LE));

	String passwordBase64 = Base64.encodeBytes(encryptedBytes);
	
	String attrXml = "<" + attrName + " " +
	"transformation" + '=' + '"' + "Rijndael/CBC/PKCS7Padding/128/128" + '"' + " >" +
	passwordBase64 +
	"</" + attrName + ">";
	
	return attrXml;
	
    }

    // decrypt a password using the decryptKey
    // PIN is not allowed for the password
    // the result password must be umcompressed utf-16le format
    public static String decryptPassword(SymKeyCrypt symKeyCrypt,
                                         byte[] decryptKey,
                                         String pwdEncrypted)
        throws Exception
    {
        byte[] encryptedPwd = Base64.decode(pwdEncrypted);
        byte[] decryptedBytes = symKeyCrypt.decrypt(encryptedPwd, decryptKey);
        ByteArrayInputStream bis = new ByteArrayInputStream(decryptedBytes);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Reads two-byte UTF-16LE units and stops at the first 0x0000 unit, dropping it and
        // everything after it. An odd trailing byte is ignored.
        int len = decryptedBytes.length >> 1;
        for (int j=0; j<len; j++) {
            if (bis.available() >= 2) {
                int firstByte = bis.read();
                int secondByte = bis.read();
                if (firstByte == 0 && secondByte == 0) break;
                bos.write(firstByte);
                bos.write(secondByte);
            }
        }
        // An empty result returns this placeholder text instead of an empty string.
        String pwdClear = "<<Zero Length Password>>";
        if (bos.size() != 0) {
            try {
                pwdClear = bos.toString(STRING_ENCODING_UTF_16LE);
            } catch (UnsupportedEncodingException e) {
                assert (false); 	// UTF-16 must be supported by JVM
            }
        }
        return pwdClear;
    }

    /**
Method         : extractCsk

Input Parameter: The first input parameter is a user password
The second input parameter contains a CSK and PIN pair which is encrypted using the password.

OutPut Parameter: Returns the decrypted CSK value
Rule           : This method recieves user password and encrypted CSK and derive
user session key from the password to decrypt encrypted CSK.

*/ 

    public static byte[] extractCsk (String password, String cskPinPairString)    
        throws ImsException
    {
        return extractCsk(XML_CSK, password, cskPinPairString);
    }

    // extract a CSK that encryptCskWithCaseInsensitivePwd stored, with the upper-cased password
    public static byte[] extractCskWithCaseInsensitivePwd (String password, String cskString)
        throws ImsException
    {
        return extractCsk("caseInsensitiveCsk", password.toUpperCase(), cskString);
    }

    private static byte[] extractCsk (String attrName, String password, String cskPinPairString)
        throws ImsException
    {
        // Both arguments are required; a null throws before any parsing.
        if (null == password || null == cskPinPairString)
            throw new ImsException (ResultCode.BAD_INPUT_PARAMETERS);

        byte[] sessionKey = null;
        byte[] cskCandidate = null;
        String[] cskCipherData = null;
        String cskS = null;
	String pinS = null;
	String transformString = null;

        // get CSK's encrypted bits and transformation string
        try {
	    cskCipherData = SymKeyCrypt.getCipherData (cskPinPairString, attrName);
        } catch (Exception e) {
            throw new ImsException(ResultCode.CSK_BAD_DB_ENTRY, "Can not find CSK element in the given data.");
        }
	cskS = cskCipherData[0];
	transformString = cskCipherData[1];
        if (cskS == null) {
            throw new ImsException(ResultCode.CSK_BAD_DB_ENTRY, 
                "Can not find encrypted CSK in the given data.");
        }

	// SymKeyCrypt class needs transform string
	SymKeyCrypt symKeyCrypt = null;
        try {
	    symKeyCrypt = new SymKeyCrypt(transformString);
            // derive the session key from the password
	    sessionKey = SymKeyCrypt.getPinSessionKey (transformString,  password);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Cannot derive Session Key from password", e);
            throw new ImsException(ResultCode.CSK_DECRYPTION_ERROR, e);
        }

        try {
	    byte[] cskCandidateEnc = Base64.decode (cskS);
	    cskCandidate = symKeyCrypt.decrypt (cskCandidateEnc, sessionKey);

	    //this cskCandidate length (bytes) must be of CSK_BYTE_LENGTH
	    if (cskCandidate != null && cskCandidate.length != CSK_BYTE_LENGTH) {
		logger.log (Level.WARNING, "Wrong password: Incorrect CSK length : " + cskCandidate.length);
		return null;
	    }
        } catch (Exception e) {
            logger.log (Level.INFO, "Can not extract CSK because of wrong password.", e);
            return null;
        }

	//verify the encrypted PIN, if present
	try {
	    // The PIN element is optional. If it cannot be located or its transformation is unusable,
	    // the CSK is returned without this check.
	    cskCipherData = SymKeyCrypt.getCipherData (cskPinPairString, XML_PIN);
	    pinS = cskCipherData[0];
	    transformString = cskCipherData[1];
	    symKeyCrypt = new SymKeyCrypt(transformString);
	} catch (Exception ignora) { // the pin element is optional, so a missing one is ignored
	    return cskCandidate;
	}    

	// The PIN plaintext is discarded; decryption only checks that the key derived from the
	// candidate CSK can decrypt it. A failure means the CSK is wrong.
	if (pinS != null) {
	    byte[] pinCandidateEnc = Base64.decode (pinS);
	    byte[] secretKey = SymKeyCrypt.getCskSessionKey(transformString, cskCandidate);
	    try {
		symKeyCrypt.decrypt (pinCandidateEnc, secretKey);
	    } catch (Exception e) {
		logger.log (Level.INFO, "The decrypted CSK is not correct.", e);
		return null;
	    }
	}
	return cskCandidate;
    }

    /**
     * Method         : getRecoveryCsk
     * Input Parameter: recovery answer in clear text
     *                  encrypted recovery CSK (encRecCsk)
     *                  transformation string
     * OutPut Parameter: Returns the decrypted recovery CSK
     *
     * Rule: recovery answer is the key used to encrypt encRecCsk
     * with transformation string used
     *
     * The encrypted recovery CSK is generated from a secret answer
     * provided by the user. The recovery CSK can be decrypted by the user key
     * generated from the same secret answer.
     */
    public static byte[] getRecoveryCsk(String secretAnswer,
                                        String encryptedCsk,
                                        String transformation) throws Exception
    {
        byte[] encRecCsk = Base64.decode(encryptedCsk);
        SymKeyCrypt symKeyCrypt = new SymKeyCrypt(transformation);
	// The key is derived from the secret answer the same way a password key is, so the answer
	// plays the role of the password.
	byte [] secKey = SymKeyCrypt.getPinSessionKey(transformation, secretAnswer);
        return symKeyCrypt.decrypt(encRecCsk, secKey);
    }

}

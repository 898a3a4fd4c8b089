package dalvilor.ims.userinfo;

import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.data.SyncDataEntry;
import dalvilor.ims.data.SyncDo;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.util.Base64;
import dalvilor.util.SymKeyCrypt;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

import org.xml.sax.SAXParseException;

/**
 * Locates and decrypts a user's cache secret key (CSK) from IMSID and IMSSYNC data, choosing the
 * lookup by user data format ("pre-Delhi" or "Delhi"). Also decrypts stored login passwords and
 * key passcodes with it. There are no instance fields, so one instance can serve any number of
 * users.
 */
public class UserCsk
{
  // Constant string for passcode
  public static final String DATATYPE_PASSCODE = "Passcode";
  
  // Constant for data type password
  private static final String DATATYPE_PASSWORD = "Password";

  // Constant for imsdata for common csk PIN pair
  public static final String DATANAME_COMMON_CSK_PIN_PAIR =
    "commonCskPinPair";

  // Constant XML strings
  private static final String XML_CSK = "CSK";
  private static final String XML_PIN = "PIN";

  private static Logger logger =
    Logger.getLogger(UserCsk.class.getName());

  // Constant string of the "UTF-16LE" charset
  private static final String STRING_ENCODING_UTF_16LE = "UTF-16LE";

  /**
   * <b>Function: </b>
   *   Finds the user's cacheSecretKey with the specified passcode,
   *   by trying the recovery code authenticator and the CSK-PIN pairs
   *   of the user's SOCIs.
   *
   * @param imsidDo IMSID Table data object
   * @param imsId User's IMS id.
   * @param passcode The passcode used for the extraction.
   *
   * @return    The cacheSecretKey if it exists
   *
   * @exception ImsException
   *              Thrown if errors occur, regardless of cause
   */
  public byte[] findCsk(ImsIdDo imsidDo, String imsId, String passcode)
    throws ImsException
  {
    String userDataFormat = UserDataFormat.getUserDataFormat(imsId);

    // Any format other than these two throws rather than returning null, so callers can tell "no
    // CSK" apart from "unknown format".
    if (userDataFormat.equals("pre-Delhi"))
    {
      return findPreDelhiCsk(imsidDo, imsId, passcode);
    }
    else if (userDataFormat.equals("Delhi"))
    {
      return findDelhiCsk(imsidDo, imsId, passcode);
    }
    else
    {
      throw new ImsException(ResultCode.INVALID_USER_DATA_FORMAT,
        "Unsupported user data format '" + userDataFormat + "'");
    }
  }

  /**
   * <b>Function: </b>
   *   Finds the cacheSecretKey of a pre-Delhi user, first with the
   *   recovery CSK and then with the CSK-PIN pairs of the user's SOCIs.
   *
   * @param imsidDo IMSID Table data object
   * @param imsId User's IMS id.
   * @param passcode The passcode used for the extraction.
   *
   * @return    The cacheSecretKey if it exists
   *
   * @exception ImsException
   *              Thrown if errors occur, regardless of cause
   */

  private byte[] findPreDelhiCsk(ImsIdDo imsidDo, String imsId, String passcode)
    throws ImsException
  {
    byte[] ret = null;

    /*
     * Try to extract the CSK with recoveryCode
     */
    try
    {
      // The recovery CSK is tried first and its failure is only logged; the same string is then
      // tried as a passcode against every SOCI CSK-PIN pair.
      ret = findCskWithRecoveryCode(imsidDo, imsId, passcode);

      if (ret != null)
      {
        return ret;
      }
    }
    catch (ImsException ime)
    {
      logger.log(Level.WARNING,
        "Failed to find recovery csk for IMS user " + imsId);
    }

    /*
     * Try to extract CSK with other CSK-PIN pairs.
     */
    return findCskWithPasscode(imsidDo, imsId, passcode);
  }

  /**
   * Tries authenticators in a fixed order: recovery code, then the password authenticator, then
   * each USB key authenticator. Exceptions from the first two steps are logged and the search goes
   * on; exceptions from the USB step propagate. Returns null when nothing decrypts.
   */
  private byte[] findDelhiCsk(ImsIdDo imsidDo, String imsId, String passcode)
    throws ImsException
  {
    byte[] ret = null;

    /*
     * Try to extract the CSK with recoveryCode
     */
    try
    {
      ret = findCskWithRCAuthenticator(imsidDo, imsId, passcode);

      if (ret != null)
      {
        return ret;
      }
    }
    catch (ImsException ime)
    {
      logger.log(Level.WARNING,
        "Failed to extract CSK from recovery code authenticator of IMS user "
          + imsId);
    }

    /*
     * Try to extract CSK with passcode
     */
    try
    {
      ret = findCskWithPasswordAuthenticator(imsidDo, imsId, passcode);

      if (ret != null)
      {
        return ret;
      }
    }
    catch (ImsException ime)
    {
      logger.log(Level.WARNING,
        "Failed to extract CSK from passcode authenticator of IMS user "
          + imsId);
    }

    return findCskWithUsbAuthenticators(imsidDo, imsId, passcode);
  }

  /**
   * <b>Function: </b>
   *   Finds the user's cacheSecretKey with the specified passcode,
   *   by looking through the CSK-PIN pairs of all the user's SOCIs.
   *
   * @param imsidDo IMSID Table data object
   * @param imsId User's IMS id.
   * @param passcode The passcode used for the extraction.
   *
   * @return    The cacheSecretKey if it exists
   *
   * @exception ImsException
   *              Thrown if errors occur, regardless of cause
   */

  private byte[] findCskWithPasscode(ImsIdDo imsidDo, String imsId,
    String passcode)
    throws ImsException
  {
    byte[] ret;
    // Pairs from all SOCIs are tried in store order; the first that yields a non-null CSK wins.
    Vector ppStrings = findCskPpStrings(imsidDo, imsId, false);
    Iterator iter = ppStrings.iterator();
    String cskPpString;

    while(iter.hasNext())
    {
      // Keeps ret definitely assigned when extraction throws; a pair that throws counts as a miss
      // and the loop moves on.
      ret = null;
      // Extract every CSK-PIN pair string
      cskPpString = (String) iter.next();
      try
      {
    	  ret = extractCsk(passcode, cskPpString);
      }
      catch(ImsException e)
      {
    	  logger.log(Level.INFO, "Failed to extract user's CSK.", e);
      }
      
      if (ret != null)
       return ret;
    }

    return null;
  }

  private byte[] findCskWithPasswordAuthenticator(ImsIdDo imsIdDo,
    String imsId, String passcode)
    throws ImsException
  {
    String[] passcodeAuthIds;
    String passcodeAuthId;
    String encryptedCsk;

    passcodeAuthIds = getAuthenticatorIds(imsIdDo, imsId,
      "SOCI_TYPE_PASSWORD");
    // Having no password authenticator is not an error; null lets the caller fall through to the
    // USB keys.
    if (passcodeAuthIds.length == 0)
    {
      return null;
    }

    // Only the first password authenticator is used; any others are ignored.
    passcodeAuthId = passcodeAuthIds[0];
    encryptedCsk = imsIdDo.getSidAttribute(passcodeAuthId, XML_CSK);

    // An authenticator present without a CSK attribute is an error, unlike a missing
    // authenticator; findDelhiCsk logs it and continues.
    if (encryptedCsk == null)
    {
      throw new ImsException(ResultCode.CSK_NOT_FOUND,
        "Missing CSK attribute in passcode authenticator for IMS user " +
          imsId);
    }
    else
    {
      try
      {
        // A wrong passcode surfaces as an exception and is turned into null below.
        return extractCsk(passcode, encryptedCsk);
      }
      catch (ImsException ime)
      {
        logger.log(Level.INFO,
          "Failed to extract CSK from passcode authenticator for IMS user " +
            imsId, ime);
        return null;
      }
    }
  }

  private byte[] findCskWithUsbAuthenticators(ImsIdDo imsIdDo,
    String imsId, String passcode)
    throws ImsException
  {
    String[] usbAuthIds;
    String usbAuthId;
    String encryptedCsk = null;
    byte[] ret;

    usbAuthIds = getAuthenticatorIds(imsIdDo, imsId,
      "SOCI_TYPE_DALVILOR_USB_KEY");
    if (usbAuthIds.length == 0)
    {
      return null;
    }

    // Every USB authenticator is tried in turn. A store error, a missing attribute or a failed
    // extraction only skips that one authenticator.
    for (int indx = 0; indx < usbAuthIds.length; indx++)
    {
      usbAuthId = usbAuthIds[indx];
      encryptedCsk = null;
      try
      {
        encryptedCsk = imsIdDo.getSidAttribute(usbAuthId, XML_CSK);
      }
      catch (ImsDataStoreException imsExp)
      {
        logger.log(Level.WARNING,
          "Missing CSK attribute in one USB authenticator '" + usbAuthId +
          "' " + "for IMS user " + imsId, imsExp);
        continue;
      }

      if (encryptedCsk != null)
      {
        try
        {
          ret = extractCsk(passcode, encryptedCsk);
          if (ret != null)
          {
            return ret;
          }
        }
        catch (ImsException ime)
        {
          logger.log(Level.INFO,
            "Failed to extract CSK from passcode authenticator for IMS user " +
              imsId, ime);
        }
      }
      else
      {
        logger.warning("Missing CSK attribute in one USB authenticator '" +
          usbAuthId + "' " + "for IMS user " + imsId);
      }
    }

    return null;
  }

  /**
   * Unlike the password step, a missing recovery code authenticator or an empty CSK attribute
   * throws. findDelhiCsk catches this and moves on, but getCskWithRecoveryCode passes it to its
   * caller.
   */
  private byte[] findCskWithRCAuthenticator(ImsIdDo imsIdDo, String imsId,
    String recoveryCode)
      throws ImsException
    {
      String[] recoveryCodeAuthIds;
      String recoveryCodeAuthId;
      String enryptedCskStr;

      recoveryCodeAuthIds = getAuthenticatorIds(imsIdDo, imsId,
        "SOCI_TYPE_RC");
      if (recoveryCodeAuthIds.length == 0)
      {
        throw new ImsException(ResultCode.CSK_NOT_FOUND,
        "Missing recovery code authenticator  for IMS user " + imsId);
      }
      // Only the first recovery code authenticator is used.
      recoveryCodeAuthId = recoveryCodeAuthIds[0];
      enryptedCskStr = imsIdDo.getSidAttribute(recoveryCodeAuthId, XML_CSK);
      
      if (enryptedCskStr == null || enryptedCskStr.length() == 0)
      {
        throw new ImsException(ResultCode.CSK_NOT_FOUND,
          "Missing recovery code authenticator  for IMS user " + imsId);
      }
      
      // Parsing XML strings
      String[] cipherData = null;
      try
      {
      	// A parse failure is thrown as an error, while a decryption failure below only yields
      	// null.
      	cipherData = SymKeyCrypt.getCipherData(enryptedCskStr, XML_CSK);
      }
      catch(Exception e)
      {
      	throw new ImsException(ResultCode.CSK_BAD_DB_ENTRY, e);
      }
      String cskStr = cipherData[0];
      String transformStr = cipherData[1];
      
      // Decoding CSK
      byte[] resultCsk = null;
      try
      {
        // A wrong recovery code shows up as an exception here and becomes null, so it reads the
        // same as "no CSK".
        resultCsk = getRecoveryCsk(recoveryCode, cskStr, transformStr);
      }
      catch(Exception e)
      {
      	logger.log(Level.INFO, "Extracting CSK failed. ", e);
        return null;
      }
      
      return resultCsk;
    }
  

  /**
   * Returns the SOCI ids whose authenticator type equals authType, in getSidIds order. SOCIs with
   * no type are skipped. When nothing matches, the result is an empty array, never null.
   */
  private String[] getAuthenticatorIds(ImsIdDo imsIdDo, String imsId,
    String authType)
    throws ImsException
  {
    String[] sociIds = imsIdDo.getSidIds(imsId);
    String sociId = null;
    ArrayList authIds = new ArrayList();

    for (int indx = 0; indx < sociIds.length; indx++)
    {
      sociId = sociIds[indx];
      SociInfo sociInfo = new SociInfo(sociId);
      String type = sociInfo.getAuthenticatorType();

      if (type != null && type.equals(authType))
      {
        authIds.add(sociId);
      }
    }

    String[] authIdArray = new String[authIds.size()];
    return (String[]) authIds.toArray(authIdArray);
  }

  /**
   * <b>Function: </b>
   *   Finds the user's cacheSecretKey with the recovery code.
   *
   * @param imsidDo IMSID Table data object
   * @param imsId User's IMS id.
   * @param recoverycode The recovery code used for the extraction.
   *
   * @return    The cacheSecretKey if it exists and can be extracted with recoveryCode.
   *            Otherwise, returns null.
   * @exception ImsException
   *              Thrown if errors occur, regardless of cause
   */
  protected byte[] findCskWithRecoveryCode(ImsIdDo imsidDo, String imsId,
    String recoverycode)
    throws ImsException
  {
    // Extracts recovery CSK from IMSID table

    String cskString =  imsidDo.getImsAttribute(imsId, "RecoveryCSK");    
    // A missing RecoveryCSK throws, but a decryption failure returns null; findPreDelhiCsk treats
    // both as "try the passcode pairs next".
    if (cskString == null)
    {
      throw new ImsException(ResultCode.CSK_NOT_FOUND,
        "Can not find recovery CSK for IMS user " + imsId);
    }

    /*
     *  Decrypt CSK string in the IMSID table with recovery code
     */
    try
    {
      SymKeyCrypt skc = new SymKeyCrypt();

      // Pre-Delhi recovery data carries no transformation, so the no-argument SymKeyCrypt and a
      // null transformation are used. Delhi data passes the transformation stored with its CSK
      // instead (see getRecoveryCsk).
      byte[] sessionKey = SymKeyCrypt.getPinSessionKey(null, recoverycode);

      byte[] encryptedCsk = Base64.decode(cskString);

      byte[] cipherKey = skc.decrypt(encryptedCsk, sessionKey);

      if (cipherKey != null)
      {
        return cipherKey;
      }
    }

    catch (Exception seExept)
    {
      logger.log(Level.INFO,
        "Can not decrypt CSK with recovery code" + "for IMS user " + imsId);
    }

    return null;
  }


  /**
   * <b>Function: </b>
   *   This function returns the CSK PIN pairs stored in the user's
   *   SOCI data.
   *   
   * Parameters:
   *   @param imsidDo IMSID Table data object
   *   @param imsId identification used by the use for which you want
   *                the CSK PIN pairs.
   *   @param  usbKeyOnly true if only pin pair from usb key is concerned.
   *
   * @return    A Vector of Strings representing CSK PIN pairs.
   *
   * @exception ImsException
   *
   */
  private Vector findCskPpStrings(ImsIdDo imsidDo, String imsId, 
    boolean usbKeyOnly) throws ImsException
  {
    // Collects the raw CSK-PIN pair XML strings of the user's SOCIs, optionally only those with
    // form factor "USB Key".
    Vector retV = new Vector();

    //
    // Extract SID elements for user
    //
    String[] sids = null;
    try
    {
      sids = imsidDo.getSidIds(imsId);
    }
    catch(ImsDataStoreException e)
    {
      // This error code from getSidIds is treated as "no SOCIs" and gives an empty Vector; any
      // other store error propagates.
      if(e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
      {
        return retV;
      }
      else
        throw e;
    }

    for(int i=0; i<sids.length; i++)
    {
      // Skip SIDs that are not USB keys when only USB key pairs are wanted
      if (usbKeyOnly)
      {
        SociInfo sociInfo = new SociInfo (sids[i]);
        if (!sociInfo.getFormFactor().equals("USB Key"))
        {
         	 continue;
        }  
      }

      //
      // For each SID, extract CSK PIN pair
      //
      try
      {
        String cskppString =
          imsidDo.getSidAttribute(sids[i], UserCsk.XML_CSK);
        // SOCIs without a CSK attribute, or whose lookup throws ImsException, are left out, so the
        // Vector can be shorter than the SOCI list.
        if(cskppString != null)
        {
          retV.addElement(cskppString);
        }
      }
      catch(ImsException e)
      {
        logger.log(Level.FINE, "CSK not found for Soci " + sids[i], e);
      } 
    }

    return retV;
  }

  /**
   *
   * <b>Function: </b>
   *   Returns the logins for the passed in user using the given CSK.
   *   This function should only be used for pre-Delhi users.
   * <b>Parameters: </b>
   *   @param syncDo Sync table data object for accessing the sync item.
   *   @param imsid The user's IMS ID.
   *   @param csk   The user's CSK.
   *
   * @return NameValue[]   Array of logins.
   * @exception ImsException
   *              Thrown for all ImsExceptions
   */
  public NameValue[] extractLogin(SyncDo syncDo, String imsid, byte[] csk)
    throws ImsException
  {
    // Only the format for pre-Delhi users
    boolean isPreDelhiUser = UserDataFormat.isPreDelhiUser(imsid);
    // Delhi users are refused with an exception rather than given an empty array.
    if (!isPreDelhiUser)
    {
      String eMsg =
        "This method should only be called for pre-Delhi users.";

      throw new ImsException(ResultCode.UNEXPECTED_WARNING,
        eMsg);
    }

    SyncDataEntry[] loginStrings =
      syncDo.getEntriesByType(imsid, DATATYPE_PASSWORD);

    // The array is sized for all Password entries, but only "winlogon---" entries are filled.
    // Other slots stay null at their index, so callers must skip nulls.
    NameValue[] ret = new NameValue[loginStrings.length];
    LoginInfoParser parser = new LoginInfoParser();

    for (int i = 0; i < loginStrings.length; i++)
    {
      String userData = loginStrings[i].getDataName();
      if (!userData.startsWith("winlogon---"))
      {
        continue;
      }

      String passwdData = loginStrings[i].getData();
      try
      {
        parser.parseLoginInfoXml(userData, passwdData);
      }
      catch (SAXParseException e)
      {
        throw new ImsException(ResultCode.CSK_BAD_DB_ENTRY, "Parse LoginInfo failed for " +
          "IMS ID '" + imsid + "'", e);
      }

      String pwdEncrypted = parser.getLoginEncryptedPwd();
      String pwdClear;
      try
      {
        SymKeyCrypt skc = new SymKeyCrypt();
        byte[] edeSessionKey;

        // The key comes from the CSK alone with a null transformation, so it is the same for every
        // entry.
        edeSessionKey = SymKeyCrypt.getCskSessionKey(null, csk);
        pwdClear = decryptPassword(skc, edeSessionKey, pwdEncrypted);
      }
      catch (Exception e)
      {
        // Any decryption failure aborts the whole call; no partial array is returned.
        throw new ImsException(ResultCode.CSK_BAD_DB_ENTRY,
          "Cannot decrypt login password '" + loginStrings[i].getData() +
          "' for IMS ID " + imsid, e);
      }

      ret[i] =
        new NameValue(parser.getLoginDomain() + //NameValue entry name
          "\\" +
          parser.getLoginUserId(),
          pwdClear               // NameValue entry password
      );
    }

    return ret;
  }

  /**
   * <b>Function: </b>
   *   Decrypt the given encrypted password
   * <b>Parameters: </b>
   *   @param skc symmetric key cpytography object.
   *   @param decryptKey Key used for the decryption.
   *   @param pwdEncrypted Password string.
   * @return String returned password
   * @exception Exception
   */
  public String decryptPassword(SymKeyCrypt skc, byte[] decryptKey,
    String pwdEncrypted)
    throws Exception
  {
    return CskUtil.decryptPassword(skc, decryptKey, pwdEncrypted);
  }

  /**
   * <b>Function: </b>
   *   Encrypts the given plain text password.
   * <b>Parameters: </b>
   *   @param skc Symmetric key cryptography object.
   *   @param encryptKey Key used for encryption.
   *   @param plainTextPwd Plain text password.
   * @return String Encrypted password
   *
   * @exception Exception
   */
  public String encryptPassword(SymKeyCrypt skc, byte[] encryptKey,
    String plainTextPwd)
    throws Exception
  {
    Cipher cipher;

    cipher = skc.getCipher(Cipher.ENCRYPT_MODE, encryptKey);
    // The plain text is encoded as UTF-16LE before encryption and the cipher text is base64
    // encoded. For example, "ab" becomes the 4 bytes 61 00 62 00. Decryption has to reverse both
    // steps for a round trip to hold.
    byte[] encryptedBytes = cipher.doFinal(plainTextPwd.getBytes(
      STRING_ENCODING_UTF_16LE));
    return Base64.encodeBytes(encryptedBytes);
  }

  /**
   * Delegates to dalvilor.ims.userinfo.CskUtil.extractCsk(String, String)
   *
   * <b>Function: </b>
   *   This function extract a CSK from a CSK-PIN pair.
   * <b>Parameters: </b>
   *   @param password pass code string.
   *   @param cskPinPairString CSK-PIN pair.
   *
   * @return    The cacheSecretKey
   *
   * @exception ImsException
   */
  public byte[] extractCsk(String password, String cskPinPairString)
    throws ImsException
  {
    return CskUtil.extractCsk(password, cskPinPairString);
  }

  /**
   * <b>Purpose: </b>
   *  Decode recovery CSK
   *
   * <b>Parameter: </b>
   *  recoverycode - recovery code used to decrypt the recovery CSK
   *  encryptedData - encrypted recovery CSK
   *  transformation String used in creating SymKeyCrypt object for decryption
   *
   * @return decoded recovery CSK
   *
   * @exception Exception if the decoding or decryption fails.
   */

  public byte[] getRecoveryCsk(String recoveryCode, String encryptedData, String transformation)
    throws Exception
  {
    //Decoding CSK
    byte[] encRecCsk = Base64.decode(encryptedData);

    // The transformation stored with the CSK is used both for the cipher and for the key derived
    // from the recovery code.
    SymKeyCrypt skc = new SymKeyCrypt(transformation);

    byte[] secKey = SymKeyCrypt.getPinSessionKey(transformation, recoveryCode);

    return skc.decrypt(encRecCsk, secKey);

  }

  /**
   * <b>Function: </b>
   *   This function finds the first CSK-PIN pair of the user's SOCIs
   *   that matches the given pass code.
   *
   * Parameters:
   *   @param imsIdDo IMSID Table data object
   *   @param imsId identification used by the use for which you want
   *                the CSK-PIN pair.
   *
   * @return    The CSK PIN pair string
   *
   * @exception ImsException
   *
   */
  private String findFirstMatchPinPair(ImsIdDo imsIdDo, String imsId,
    String passcode, boolean usbKeyOnly) 
    throws ImsException
  {
    // Extract the CSK-PIN pairs
    Vector cskPpStrings = findCskPpStrings(imsIdDo, imsId, usbKeyOnly);
    // Returns the matching pair XML itself, not the CSK.
    Iterator iter = cskPpStrings.iterator();
    String cskPp;

    // Extract every CSK-PIN pair until there is a match with passcode
    while(iter.hasNext())
    {
      cskPp = (String) iter.next(); 
      // Unlike findCskWithPasscode, an ImsException from extractCsk is not caught here and ends
      // the whole search.
      if (null != extractCsk(passcode, cskPp))
      {
        return cskPp;
      }
    }
    
    return null;
  }

  /**
   * <b>Function: </b>
   *   This method returns a CSK-PIN pair which can be used to decrypt
   *   the key's CSK by providing an user-memorised passcode.
   *
   * <b>Parameters: </b>
   *  @param imsSyncDo IMSSYNC Table data object
   *  @param imsIdDo IMSID Table data object
   *  @param imsId IMS ID of the user
   *  @param passcode user-memorised passcode
   *
   * @return    String 
   *
   * @exception ImsException 
   */
  public String getCskPpWithPassCode(SyncDo imsSyncDo, ImsIdDo imsIdDo,
    String imsId, String passcode)
    throws ImsException
  {
    // Returns the pair XML rather than the CSK; an unsupported format throws as in findCsk.
    String userDataFormat = UserDataFormat.getUserDataFormat(imsId);

    if (userDataFormat.equals("pre-Delhi"))
    {
      return getPreDelhiCskPpWithPassCode(imsSyncDo, imsIdDo, imsId,
        passcode);
    }
    else if (userDataFormat.equals("Delhi"))
    {
      return getDelhiCskPpWithPassCode(imsIdDo, imsId, passcode);
    }
    else
    {
      throw new ImsException(ResultCode.INVALID_USER_DATA_FORMAT,
        "Unsupported user data format '" + userDataFormat + "'");
    }
  }

  /**
   * <b>Function: </b>
   *   Returns the user recoveryCSK with a given recoveryCode.
   *
   * <b>Parameters: </b>
   *  @param imsIdDo IMSID Table data object
   *  @param imsId IMS ID of the user
   *  @param recoveryCode user's recovery code
   *
   * @return    byte[] 
   *
   * @exception ImsException 
   */
  public byte[] getCskWithRecoveryCode(ImsIdDo imsIdDo, String imsId,
    String recoveryCode)
    throws ImsException
  {
    // Pre-Delhi: a missing recovery CSK throws and a wrong code gives null. Delhi: a missing
    // authenticator or attribute throws and a wrong code gives null.
    String userDataFormat = UserDataFormat.getUserDataFormat(imsId);
    if (userDataFormat.equals("pre-Delhi"))
    {
      return findCskWithRecoveryCode(imsIdDo, imsId, recoveryCode);
    }
    else if (userDataFormat.equals("Delhi"))
    {
      return findCskWithRCAuthenticator(imsIdDo, imsId, recoveryCode);
    }
    else
    {
      throw new ImsException(ResultCode.INVALID_USER_DATA_FORMAT,
        "Unsupported user data format '" + userDataFormat + "'" );
    }
  }
  /**
   * <b>Function: </b>
   *   This method returns a CSK-PIN pair which can be used to decrypt
   *   the key's CSK by providing an user-memorised passcode.
   *
   * <b>Parameters: </b>
   *  @param imsIdDo IMSID Table data object
   *  @param imsId IMS ID of the user
   *  @param passcode user-memorised passcode
   *
   * @return    String 
   *
   * @exception ImsException 
   */
  private String getDelhiCskPpWithPassCode(ImsIdDo imsIdDo, 
    String imsId, String passcode)
    throws ImsException
  {
    String[] passcodeAuthIds;
    String passcodeAuthId;

    passcodeAuthIds = getAuthenticatorIds(imsIdDo, imsId,
      "SOCI_TYPE_PASSWORD");
    // Every failure on the password authenticator, including the missing-attribute exception
    // thrown just below, is caught and logged, so the USB keys are still tried.
    if (passcodeAuthIds.length > 0)
    {
      try
      {
        passcodeAuthId = passcodeAuthIds[0];  
        String encryptedCsk = imsIdDo.getSidAttribute(passcodeAuthId, XML_CSK);
        if (encryptedCsk == null)
        {
          throw new ImsException(ResultCode.CSK_NOT_FOUND,
            "Missing CSK attribute in passcode authenticator for IMS user " +
              imsId);
        }
        else
        { 
          byte[] ret = extractCsk(passcode, encryptedCsk);
          if (ret != null)
          {
            // Extraction only proves the passcode fits. The stored XML is returned, reshaped by
            // formatCSK in migration stage "1", not the CSK.
            return formatCSK (imsIdDo, passcodeAuthId, encryptedCsk); 
          }
        }
      }
      catch (ImsException ime)
      {
        logger.log(Level.INFO,
          "Failed to extract CSK from passcode authenticator for IMS user " +
            imsId, ime);
      }
    }

    String[] usbAuthIds;
    String usbAuthId;
    String encryptedCsk = null;
    
    usbAuthIds = getAuthenticatorIds(imsIdDo, imsId,
      "SOCI_TYPE_DALVILOR_USB_KEY");
    // The first USB authenticator whose CSK the passcode opens wins; null when none does.
    for (int indx = 0; indx < usbAuthIds.length; indx++)
    {
      usbAuthId = usbAuthIds[indx];  
      encryptedCsk = null;
      try
      {
        encryptedCsk = imsIdDo.getSidAttribute(usbAuthId, XML_CSK);
      }
      catch(ImsDataStoreException imsExp)
      {
        logger.log(Level.WARNING,
          "Missing CSK attribute in one USB authenticator '" + usbAuthId +
          "' " + "for IMS user " + imsId, imsExp);
        continue;
      }

      if (encryptedCsk != null)
      {
        try
        {
          byte[] ret = extractCsk(passcode, encryptedCsk);
          if (ret != null)
          {
            return formatCSK (imsIdDo, usbAuthId, encryptedCsk); 
          }
        }
        catch(ImsException ime)
        {
          logger.log(Level.INFO,
            "Failed to extract CSK from usb authenticator for IMS user " +
              imsId, ime);
          continue;
        }
      }
      else
      {
        logger.warning("Missing CSK attribute in one USB authenticator '" +
          usbAuthId + "' " + "for IMS user " + imsId); 
      }
    }

    return null;
  }

  /**
   * <b>Function: </b>
   *   This method returns a CSK-PIN pair which can be used to decrypt
   *   the key's CSK by providing an user-memorised passcode.
   *
   * <b>Parameters: </b>
   *  @param imsSyncDo IMSSYNC Table data object
   *  @param imsIdDo IMSID Table data object
   *  @param imsId IMS ID of the user
   *  @param passcode user-memorised passcode
   *
   * @return    String 
   *
   * @exception ImsException 
   */
  private String getPreDelhiCskPpWithPassCode(SyncDo imsSyncDo, ImsIdDo imsIdDo,
    String imsId, String passcode)
    throws ImsException
  {
    // Null arguments are rejected with IllegalArgumentException, not ImsException.
    if(imsId == null)
    {
      throw new IllegalArgumentException(
        "IMS ID should not be null.");
    }
    if(passcode == null)
    {
      throw new IllegalArgumentException("pass code should not be null.");
    }

    String cskPp = null;

    // Passcode synchronisation is always treated as enabled
    boolean passcodeSyncEnabled = true;

    /////////////////////////////////////////////////////////////////////////
    //
    // Get common CSK PIN pair (the Passcode Manager PIN pair)
    //
    ////////////////////////////////////////////////////////////////////////

    String commonCskPp = getCommonCskPinPair(imsSyncDo, imsId);

    /////////////////////////////////////////////////////////////////////////
    //
    // Logic of finding the correct CSK PIN pair to use :
    //
    // If passcode synchronisation is enabled and a common CSK PIN pair
    // exists for the user
    //  {
    //    If the passcode matches the common CSK PIN pair
    //      the common CSK PIN pair is used (case 1)
    //    else
    //      the first matched CSK PIN pair of a USB key is used (case 2)
    //  }
    //  else
    //  {
    //    the first matched CSK PIN pair of any SOCI is used.
    //  }
    //
    //////////////////////////////////////////////////////////////////////// 

    if(
      passcodeSyncEnabled && // Sync has to be enabled
      commonCskPp != null)   // Common CSK-PIN pair has to be present
    {
      // Try using the common CSK PIN pair
      if(
        extractCsk(passcode, commonCskPp) != null) // Extraction works (case 1)
      {
        // Case 1 returns the common pair even if a key's own pair would also match.
        return commonCskPp;
      } else
      // Extraction has not worked (case 2)
      {
        // Try the first matched CSK-PIN pair of a USB key
        try
        {
          // Only USB key pairs are searched here, so once a common pair exists, a pair from a
          // non-USB SOCI is never returned.
          cskPp = findFirstMatchPinPair(imsIdDo, imsId, passcode, true);
        }
        catch(ImsDataStoreException e)
        {
          // This store error code is read as "no match" and gives null instead of an exception.
          if(e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
          {
              // If no match is found, nothing is done
              cskPp = null;
          }
          else
            throw e;
        }
      }
    }
    else   // No common CSK-PIN pair present
    {
      try
      {
        cskPp = findFirstMatchPinPair(imsIdDo, imsId, passcode, false);
      }
      catch(ImsDataStoreException e)
      {
        if(e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
        {
            // If no match is found, nothing is done
            cskPp = null;
        }
        else
          throw e;
      }
    }

    return cskPp;
  }

  /**
   * <b>Function: </b>
   *  This method returns the key passcode, decrypted with the key's CSK,
   *  by using the commonn passcode.
   *
   * <b>Parameters: </b>
   * @param syncDo IMSSYNC table data object.
   * @param imsIdDo IMSID table data object.
   * @param imsId   User's IMS ID.
   * @param sid     Key's Serial ID
   * @param commonPasscode User's common passcode.
   * @return Result message holding the key passcode or the error code.
   */
  public ResultMessage getKeyPasscodeFromCommonPasscode(SyncDo syncDo,
    ImsIdDo imsIdDo, String imsId, String sid, String commonPasscode)
  {
    // Errors are reported through the result code and never thrown. ImsException codes pass
    // through unchanged, and any other exception is logged and mapped to one generic code. The
    // code starts as 0.
    ResultMessage rm = new ResultMessage (0, null);

    String pin = null;
    try
    {
      // Delhi users are accepted only while the migration stage is "1".
      if (UserDataFormat.isDelhiUser(imsId, imsIdDo)  &&
        !PolicyResolutionEngine.getMigrationStage().equals("1"))
      {
        String eMsg = "This method should only be called by pre-Delhi " +
          "users or Delhi users during pid_migration_stage=1";

        logger.log (Level.WARNING, eMsg);   
        
        rm.setResultCode(ResultCode.UNEXPECTED_WARNING);
        return rm;
      }

      //
      // Extract Cache Secret Key with common passcode
      //
      String cskPinPairXml = getCommonCskPinPair(syncDo, imsId);

      if (null == cskPinPairXml)
      {
        // No common pair and a wrong common passcode get distinct codes, so callers can tell them
        // apart.
        rm.setResultCode(ResultCode.NO_COMMON_PASSCODE);
        return rm;
      }

      byte[] baCsk = extractCsk (commonPasscode, cskPinPairXml);
      if (null == baCsk)
      {
        rm.setResultCode(ResultCode.WRONG_PASSCODE);
        return rm;
      }

      //
      // Get Key's CSK PIN pair
      //
      String keyCskPinPair = imsIdDo.getSidAttribute(sid, XML_CSK);
      // The key's own pair supplies the transformation used both for the session key derived from
      // the common CSK and for decrypting the PIN.
      String transformation =
        SymKeyCrypt.getTransformInfo(keyCskPinPair, XML_CSK);
      byte[] secretKey = SymKeyCrypt.getCskSessionKey(transformation, baCsk);

      //
      // Decrypt the PIN filed in the PIN to get the clear text PIN
      //
      SymKeyCrypt skeyc = new SymKeyCrypt(transformation);
      String encryptedPin = null;

      // Delhi data keeps the PIN as a separate SOCI attribute, while older data embeds a PIN
      // element inside the CSK pair XML.
      if (UserDataFormat.isDelhiUser(imsId, imsIdDo))
      {
        encryptedPin = imsIdDo.getSidAttribute(sid, XML_PIN);
      }
      else
      {
        // The followings are for much older code data.
        XmlHelper xmlHelper = new XmlHelper();
        encryptedPin = XmlHelper.getTextFromElement(keyCskPinPair, XML_PIN);
      }
   
      if (encryptedPin == null)
      {
        String eMsg = "Missing '" + XML_PIN + "' element in the given " +
        "CSK PIN pair.";

        throw new ImsException(ResultCode.UNEXPECTED_WARNING, eMsg);
      }

      pin = decryptPassword(skeyc, secretKey, encryptedPin);

      //
      // Create & return result message
      //
      rm.setResultString(pin);
      return rm;
    }
    catch (ImsException iEx)
    {
      rm.setResultCode(iEx.getErrorCode());
      return rm;
    }
    catch (Exception e)
    {
      logger.log(Level.WARNING,
        "Cannot decrypt the passcode for the key using its csk", e);
        rm.setResultCode(ResultCode.CSK_DECRYPTION_ERROR);
      return rm;
    }
  }

  /**
   * <b>Function: </b>
   *   This method returns the common passcode manager user
   *   commonCskPinPair if it exists. Returns null if it does not.
   *
   * <b>Parameters: </b>
   * @param syncDo IMSSYNC Table data object
   * @param imsId User's IMS ID.
   * @return String XML string of common cskPinPair.
   *
   * @exception ImsException
   */
  public String getCommonCskPinPair(SyncDo syncDo, String imsId)
    throws ImsException
  {
    String cskPinPairXml = null;

    try
    {
      // Returns null both when the entry is absent and when its stored data is null.
      SyncDataEntry sde =
        syncDo.getEntry(imsId, DATATYPE_PASSCODE, DATANAME_COMMON_CSK_PIN_PAIR,
        0 // get the latest version of the entry
        );

      cskPinPairXml =
        sde.getData(); // XML string of the common csk pin pair
    }
    catch (ImsDataStoreException idsE)
    {
      // This store error code is read as "no common pair" and gives null; other store errors
      // propagate.
      if (idsE.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
      {
        // user does not have common cskPp, return null
      }
      else
      {
        throw idsE;
      }
    }

    return cskPinPairXml;
  }

  /**
   * For testing only.
   */
  public static void main(String[] args)
    throws Exception
  {
    // The extracted CSK is discarded; reaching the print only shows that extractCsk did not throw.
    UserCsk uck = new UserCsk();

    // test extract
    uck.extractCsk("123456", // passcode
      "<CSKPair><Serial>66a8a401-a7e3-490e-b2ae-0841d1ea87f9</Serial>" +
        "<CSK>6UbzhM29DikqgpDjYTawCh+iHNznFvcC</CSK>" +
          "<PIN>pOlqNcSksaog2SmGvH2AiA==</PIN></CSKPair>" // csk pin pair
      );

    System.out.println("DONE if i get here");
  }
  
  // In migration stage 1, rebuilds a CSKPair XML from the SOCI's serial,
  // encrypted CSK and encrypted PIN; otherwise returns the given XML.
  private String formatCSK (ImsIdDo imsDo, String sociId, String cskXml) throws ImsException
  {
    if( PolicyResolutionEngine.getMigrationStage().equals("1") )
    {
      String encryptedPin = imsDo.getSidAttribute(sociId, XML_PIN);
      
      String encryptedCSK = null;
      
      try
      {
        // The rebuilt CSK element carries only this text; no attributes from the original element
        // are copied.
        encryptedCSK = XmlHelper.getTextFromElement(cskXml, XML_CSK);
      }
      catch(Exception e)
      {
        throw new ImsException(ResultCode.UNEXPECTED_WARNING,
          "Fail to extract encrypted CSK from xml string."); 
      }
                           
      return  new StringBuffer().append("<CSKPair><Serial>")
                             .append(sociId)
                             .append("</Serial><CSK>")
                             .append(encryptedCSK)
                             .append("</CSK><PIN>")
                             .append(encryptedPin)
                             .append("</PIN>")
                             .append("</CSKPair>")
                           .toString();
    }
    else
    {
      return cskXml;
    }
  }
}

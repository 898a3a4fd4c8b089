package dalvilor.util;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class can be used to encrypt and decrypt given data using a shared
 * session key.  The input transformation configuration string is in the form
 * of algo/mode/padding/key_size/block_size[/CSK].  algo refers to the
 * symmetric algorithm name, mode refers to the mode of block encryption,
 * padding refers to the padding scheme, and key_size and block_size are
 * given in bits.  The trailing "CSK" is only accepted for the AES CSK
 * transformation.
 *
 * Sample transformation configuration: DESede/CBC/PKCS5Padding/192/64
 *
 * @see dalvilor.util.XmlHelper
 */
public class SymKeyCrypt {

   /**
    * This constant is used for Triple DES.
    */
   private static final String TRIPLE_DES = "DESede";
   /**
    * This constant is used for block encryption mode.
    */
   private static final String CBC = "CBC";
   /**
    * This constant is used for padding scheme.
    */
   private static final String PKCS5_PADDING = "PKCS5Padding";
   private static final String PKCS7_PADDING = "PKCS7Padding";
   private static final String NOPADDING = "NoPadding";

   /**
    * This constant is used for the digest algorithm.
    */
   private static final String SHA1 = "SHA-1";
   private static final String BC_PROVIDER = "BC";

   public static final String AES_RIJNDAEL = "Rijndael";


   // algo name in transformation
   private String algoName = null;
   // key size
   private int keySize = -1;
   /**
    * This is the actual mode of block encryption used.
    */
   private String mode = null;
   /**
    * This is the block size in byte.
    */
   private int blockSize = -1;
   /**
    * This is the actual padding scheme used.
    */
   private String padding = null;
   /**
    * This is the scheme used for data encryption and decryption.
    */
   private String scheme = null;
   /**
    * This is the initial vector used.
    */
   private byte [] iv = null;

   // The transformation for 3DES
   public static final String TRANSFORMATION_3DES =
      "DESede/CBC/PKCS5Padding/192/64";
   // The transformation for AES with IV
   public static final String TRANSFORMATION_AES =
      "Rijndael/CBC/PKCS7Padding/128/128";
   // The transformation for AES with CSK key derivation
   public static final String TRANSFORMATION_AES_CSK =
      "Rijndael/CBC/PKCS7Padding/128/128/CSK";
   // The attribute name for the transformation scheme
   public static final String ATTR_TRANSFORMATION =
      "transformation";


   static {
      /*
       * Add Bouncy castle provider as default encryption provider.
       */
      if (Security.getProvider(BC_PROVIDER) == null)
      {
         Security.addProvider(new BouncyCastleProvider());
      }
   }

   /** Empty Constructor. */
   public SymKeyCrypt()
   {
      set3DesCipherConfig();
   }

   private void set3DesCipherConfig()
   {
      algoName = TRIPLE_DES;
      keySize = 24;
      mode = CBC;
      blockSize = 8;
      padding = PKCS5_PADDING;
      scheme = getScheme(algoName, mode, padding);
      iv = getInitialVector(blockSize);
   }

   /**
    * Constructor.
    *
    * @param config the cipher configuration
    *
    * @throws Exception if the configuration is not valid
    */
   public SymKeyCrypt(String config)
      throws Exception
   {
      if (config == null || config.length() == 0)
      {
         set3DesCipherConfig();
         return;
      }
      // now we define a cipher transformation by converting configuration
      // string into
      // algo1/algo2/algo3/key_size/block_size[/"CSK"] format.
      String [] spec = config.split("/");

      if (spec != null && spec.length == 5 ||
         spec.length == 6 && config.equals(TRANSFORMATION_AES_CSK))
      {
         // check the required configuration is set properly
         algoName = spec[0];
         mode = spec[1];
         padding = spec[2];
         try
         {
            keySize = Integer.parseInt(spec[3])/8;
         }
         catch (NumberFormatException e)
         {
            throw new Exception("Cipher key size is not an integer.");
         }
         try
         {
            blockSize = Integer.parseInt(spec[4])/8;
         }
         catch (NumberFormatException e)
         {
            throw new Exception("Cipher block size is not an integer.");
         }

         // get the cipher scheme
         scheme = getScheme(algoName, mode, padding);
         iv = getInitialVector(blockSize);

         // test whether our intended cipher and digest algorithms are supported
         testSupportedAlgorithms();
      }
      else
      {
         throw new Exception(
            "Cipher configuration does not follow standard format.");
      }
   }

   /**
    * Checks the configuration if it contains provider's supported algorithms.
    *
    * @exception java.security.NoSuchAlgorithmException if the algorithm
    * is not available.
    * @exception javax.crypto.NoSuchPaddingException if the configuration
    * contains an unsupported padding mechanism.
    */
   private void testSupportedAlgorithms()
      throws NoSuchPaddingException, NoSuchAlgorithmException
   {
      Cipher.getInstance(scheme);
      MessageDigest.getInstance(SHA1);
   }

   /* helper method to get a scheme string */
   private String getScheme(String pAlgoName, String pMode, String pPadding)
   {
      return new StringBuffer().append(pAlgoName).append(
         "/").append(pMode).append("/").append(pPadding).toString();
   }

   /* helper method to get an initial vector */
   private byte[] getInitialVector(int size) {
       byte[] vector = new byte[size];
       for (int i = 0; i < size; i++)
       {
          // the initial vector is all zero bytes
          vector[i] = 0;
       }
       return vector;
   }

   /**
    * Initializes the Cipher.
    *
    * @param cipherMode
    *      the Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE mode
    * @param keyBytes
    *      the raw key bytes, which must match the configured key size
    *
    * @see javax.crypto.Cipher#init
    */
   public Cipher getCipher(int cipherMode, byte[] keyBytes)
      throws NoSuchAlgorithmException, InvalidKeyException,
      InvalidParameterException, NoSuchProviderException,
      InvalidAlgorithmParameterException, InvalidParameterSpecException,
      NoSuchPaddingException
   {
      if (keyBytes == null || keyBytes.length != keySize)
      {
         throw new InvalidKeyException("The session key has invalid length.");
      }

      //create the secret key from the key bytes and algorithm name
      SecretKeySpec myKey = new SecretKeySpec(keyBytes, algoName);

      return getCipher(cipherMode, myKey);
   }

   public Cipher getCipher(int cipherMode, SecretKey secretKey)
      throws NoSuchAlgorithmException, InvalidKeyException,
      InvalidParameterException, NoSuchProviderException,
      InvalidAlgorithmParameterException, InvalidParameterSpecException,
      NoSuchPaddingException
   {
      //create the initial vector
      IvParameterSpec ivSpec = new IvParameterSpec(iv);

      //create algorithm parameters
      AlgorithmParameters param = AlgorithmParameters.getInstance(
         algoName);
      param.init(ivSpec);

      //get cipher
      Cipher cipher = Cipher.getInstance(scheme, BC_PROVIDER);

      cipher.init(cipherMode, secretKey, param);

      return cipher;
   }

   /**
    * Convert two keys input which 16 bytes into 3 keys input which is 24 bytes
    * by repeating the first 8 bytes as the third key.
    *
    * @param twoKeys an input of at least 16 bytes
    * @return the 3 keys input which is in 24 bytes
    */
   public static byte[] convertToThreeKeys (byte[] twoKeys)
   {
      byte[] newDig = new byte[24];
      if (twoKeys.length < 16) {
         throw new IllegalArgumentException("Need a 16 bytes input");
      }

      // Set the first two keys
      System.arraycopy(twoKeys, 0, newDig, 0, 16);

      // Now set the last key
      for (int i=0; i<8; i++) {
         newDig[16+i] = twoKeys[i];
      }

      return newDig;
   }

   public SecretKey getSessionKey(String passcode)
      throws NoSuchAlgorithmException, InvalidKeyException
   {
      //create the digest
      MessageDigest md = MessageDigest.getInstance(SHA1);

      //update the digest
      md.update(passcode.getBytes());

      //get the digest
      byte[] dig = md.digest();

      SecretKeySpec keyspec =
         new SecretKeySpec(convertToThreeKeys(dig), TRIPLE_DES);

      return keyspec;
   }

   /**
    * Generates a QAPin session key from a PIN. For 3DES the SHA-1 hash input
    * of 2-keys with 16 bytes puts the 1st key in the 3rd key; for AES the
    * hash is truncated to 16 bytes.
    *
    * @param transformation the transformation scheme
    *
    * @param passcode the QA PIN string.
    *
    * @return session key used for session data encryption and decryption.
    */
   public static byte[] getPinSessionKey(
      String transformation, String passcode) throws NoSuchAlgorithmException
   {
      // create the SHA1 digest
      MessageDigest md = MessageDigest.getInstance(SHA1);

      // update the digest
      md.update(passcode.getBytes());

      // get the digest
      byte[] dig = md.digest();

      // convert 2 keys (16 bytes) into 3 keys (24 bytes)
      if (transformation == null || transformation.length() == 0)
      {
         return convertToThreeKeys(dig);
      }
      else if (transformation.equals(TRANSFORMATION_3DES))
      {
         return convertToThreeKeys(dig);
      }
      else if (transformation.equals(TRANSFORMATION_AES))
      {
         byte[] secretKey = new byte[16];
         // truncate AES key to 16 bytes
         System.arraycopy(dig, 0, secretKey, 0, 16);
         return secretKey;
      }
      else
      {
         throw new IllegalArgumentException(
            "Unsupported transformation : " + transformation);
      }
   }

   /**
    * Generates a session key derived from a QA string or key data.
    *
    * @param transformation the transformation scheme
    *
    * @param cskBytes the QA string or key data.
    *
    * @return session key used for session data encryption and decryption.
    */
   public static byte[] getCskSessionKey(String transformation, byte[] cskBytes)
   {
      if (cskBytes == null || cskBytes.length < 16)
      {
         throw new IllegalArgumentException("CSK must be at least 16 bytes.");
      }
      if (transformation == null || transformation.length() == 0)
      {
         return convertToThreeKeys(cskBytes);
      }
      else if (transformation.equals(TRANSFORMATION_3DES))
      {
         return convertToThreeKeys(cskBytes);
      }
      else if (transformation.equals(TRANSFORMATION_AES) ||
               transformation.equals(TRANSFORMATION_AES_CSK))
      {
         byte[] secretKey = new byte[16];
         // truncate AES key to 16 bytes
         System.arraycopy(cskBytes, 0, secretKey, 0, 16);
         return secretKey;
      }
      else
      {
         throw new IllegalArgumentException(
            "Unsupported transformation : " + transformation);
      }
   }

   /**
    * Retrieves a transformation configuration from an xml file with a given
    * tag name.
    *
    * @param xmlData the xml data.
    *
    * @param tagName the xml tag name
    *
    * @return the transformation configuration string.
    *
    * @exception Exception, IllegalArgumentException if xmlData is null, or
    * the specified tagName does not exist.
    *
    */
   public static String getTransformInfo(String xmlData, String tagName)
      throws Exception
   {
      if (xmlData == null)
      {
         throw new IllegalArgumentException("Input xml data is null.");
      }

      Document document = XmlHelper.toXMLDom(xmlData);
      NodeList nodeList = document.getElementsByTagName(tagName);

      if (nodeList == null || nodeList.getLength() == 0)
      {
         // required cipher transformation not found
         throw new Exception(
            "The xml data does not contain element with name " + tagName);
      }

      return ((Element)nodeList.item(0)).getAttribute(ATTR_TRANSFORMATION);
   }

   /**
    * Retrieves the cipher data and transformation configuration string from the
    *   given xml.  Only the first element with the given tag name is used.
    *
    * @param xmlData the xml formatted cipher data
    * @param tagName the xml tag name
    * @return a 2-element data array
    *       <ul>
    *       <li>element 0 - the cipher data
    *       <li>element 1 - the transformation configuration
    *       </ul>
    * @throws Exception if the given xml has invalid data
    */
   public static String [] getCipherData(String xmlData, String tagName)
      throws Exception
   {
      if (xmlData == null)
      {
         throw new IllegalArgumentException("Input xml data is null.");
      }

      Document document = XmlHelper.toXMLDom(xmlData);
      NodeList nodeList = document.getElementsByTagName(tagName);

      if (nodeList == null || nodeList.getLength() == 0)
      {
         // required cipher transformation not found
         throw new Exception(
            "The xml data does not contain element with name " + tagName);
      }

      String [] cipherData = new String[2];
      cipherData[0] = nodeList.item(0).getFirstChild().getNodeValue();
      cipherData[1] = ((Element)nodeList.item(0)).getAttribute(
         ATTR_TRANSFORMATION);

      return cipherData;
   }

   /**
    * Decrypts output from Cipher.doFinal(byte[]).
    *
    * @param encryptData
    *      the encrypted data.
    * @param sessionKey
    *      the session key to use
    *
    * @return decrypted data in bytes
    */
   public byte [] decrypt(byte [] encryptData, byte [] sessionKey)
      throws Exception
   {
      if (encryptData == null || sessionKey == null)
      {
         throw new IllegalArgumentException("Parameters are null.");
      }

      /* PKCS7Padding is removed manually: the data is decrypted with
       * NoPadding and the padding bytes are then checked and stripped.
       *
       * N is block size; k is a number between 1 and N.
       * If k < N, pad the block with k bytes each valued k.  If k=N, then we
       * need to add an extra block filled with N bytes each valued N.  Example,
       * Given block size = 8:
       *   xx 00 00 00 00 00 00 01 => tail is 01
       *   xx 00 00 00 00 00 02 02 => tail is 02 02
       *   xx 00 00 00 00 03 03 03 => tail is 03 03 03
       *   xx 00 00 00 04 04 04 04 => tail is 04 04 04 04
       *   xx 00 00 05 05 05 05 05 => tail is 05 05 05 05 05
       *   xx 00 06 06 06 06 06 06 => tail is 06 06 06 06 06 06
       *   xx 07 07 07 07 07 07 07 => tail is 07 07 07 07 07 07 07
       *   08 08 08 08 08 08 08 08 => tail is 08 08 08 08 08 08 08 08
       */
      if (padding.equals(PKCS7_PADDING))
      {
         String tempTrans = algoName + "/" + mode + "/" + NOPADDING + "/" +
            (keySize*8) + "/" + (blockSize*8);
         SymKeyCrypt skc = new SymKeyCrypt(tempTrans);
         Cipher d = skc.getCipher(Cipher.DECRYPT_MODE, sessionKey);
         byte [] tempData = d.doFinal(encryptData);
         int totalLen = tempData.length;
         byte lastByteValue = tempData[totalLen-1];

         if (lastByteValue < 1 || lastByteValue > blockSize)
         {
            throw new BadPaddingException("Bad " + PKCS7_PADDING + ".");
         }

         for (byte i=0; i<lastByteValue; i++)
         {
            if (tempData[totalLen-1-i] != lastByteValue)
            {
               throw new BadPaddingException("Bad " + PKCS7_PADDING + ".");
            }
         }

         byte [] result = new byte[totalLen - lastByteValue];
         System.arraycopy(tempData, 0, result, 0, totalLen - lastByteValue);
         return result;
      }

      // now decrypt message
      Cipher d = getCipher(Cipher.DECRYPT_MODE, sessionKey);

      return d.doFinal(encryptData);
   }
}

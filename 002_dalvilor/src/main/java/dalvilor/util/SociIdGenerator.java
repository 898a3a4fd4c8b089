package dalvilor.util;

/**
 * Every ID is a type prefix, then the upper-cased GUID from GuidGen, then DELHI_SOCI_ID_SUFFIX.
 * For example, a wallet ID starts with "100000000-" and ends with "-2". Uniqueness rests entirely
 * on GuidGen.
 */
public final class SociIdGenerator
{
    private SociIdGenerator() 
    {
        // Prevent construction
    }
    
    /**
     * Every prefix is nine characters plus a hyphen, so the first ten characters of an ID carry
     * its type. Changing a value here affects only newly generated IDs; stored ones keep the old
     * prefix.
     */
    public static final String WALLET_ID_PREFIX = "100000000-";
    public static final String CACHED_WALLET_ID_PREFIX = "200000000-";
    public static final String PASSWORD_AUTHENTICATOR_PREFIX = "001010000-";
    public static final String SECRET_QUESTION_AUTHENTICATOR_PREFIX = "002010000-";
    public static final String AUTHCODE_ID_PREFIX = "006010000-";
    public static final String BACKUP_KEY_ID_PREFIX = "007010000-";
    public static final String NEW_SECRET_QUESTION_AUTHENTICATOR_PREFIX = "009010000-";
    public static final String VASCO_TOKEN_ID_PREFIX = "00A830000-";
    public static final String OATH_TOKEN_ID_PREFIX = "00AA30000-";
    public static final String OATH_PDA_TOKEN_ID_PREFIX = "00A070000-";
    public static final String RANDOM_RECOVERYCODE_ID_PREFIX = "00B010000-";
    public static final String RANDOM_RECOVERYCODE_BACKUP_KEY_ID_PREFIX = "00C010000-";
    public static final String RFID_AUTHENTICATOR_PREFIX ="003520020-";
    /**
     * All generators append this suffix, so every ID ends with "-2".
     */
    public static final String DELHI_SOCI_ID_SUFFIX = "-2";
    
    public static String generateV2AuthCodeSociId()
    {
        // Upper-casing fixes the letter case of the GUID part whatever case GuidGen returns.
        return new StringBuffer().
            append( AUTHCODE_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }
    
    /**
        Generate a unique ID for a wallet.
        
        @return A SOCI connector compatible wallet ID
    */
    public static String generateWalletId()
    {
        return new StringBuffer().
            append( WALLET_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }

    /**
        Generate a unique ID for an authenticator.
        
        @return A SOCI connector compatible authenticator ID
    */
    public static String generatePasswordAuthenticator()
    {
        return new StringBuffer().
            append( PASSWORD_AUTHENTICATOR_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }
    
    /**
      Generate a unique ID for a cached wallet.
     
      @return A SOCI connector compatible wallet ID
  */
  public static String generateCachedWalletId()
  {
      // Differs from generateWalletId only by prefix, so cached and ordinary wallet IDs are told
      // apart by their leading characters.
      return new StringBuffer().
          append( CACHED_WALLET_ID_PREFIX ).
          append( GuidGen.getGuid().toUpperCase() ).
          append( DELHI_SOCI_ID_SUFFIX ).
          toString();
  }

    /**
        Generate a unique ID for a recovery code.
        
        @return A SOCI connector compatible recovery code ID
    */
    public static String generateRecoveryCodeAuthenticatorId()
    {
        // Recovery-code IDs carry SECRET_QUESTION_AUTHENTICATOR_PREFIX, while
        // generateSecretQuestionAuthenticatorId uses NEW_SECRET_QUESTION_AUTHENTICATOR_PREFIX, so
        // the two kinds differ by prefix.
        return new StringBuffer().
            append( SECRET_QUESTION_AUTHENTICATOR_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }
    
    /**
     * Generate a unique ID for a randomized recovery code based authenticator.
     * @return Generated SOCI id
     */
    public static String generateRandomizedRecoveryCodeAuthenticatorId()
    {
        // Randomized recovery codes have a prefix of their own, distinct from the one used above.
        return new StringBuffer().
            append( RANDOM_RECOVERYCODE_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }

    /**
        Generate a unique ID for a secret question authenticator.
        
        @return A SOCI connector compatible secret question authenticator ID
    */
    public static String generateSecretQuestionAuthenticatorId()
    {
        return new StringBuffer().
            append( NEW_SECRET_QUESTION_AUTHENTICATOR_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }

    /**
        Generate a unique ID for a backup software key.
        
        @return A SOCI connector compatible backup software key ID
    */
    public static String generateBackupSoftwareKeyId()
    {
        return new StringBuffer().
            append( BACKUP_KEY_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }
    
    /**
     * Generate a unique ID for a randomized recovery code based backup key authenticator.
     * @return Generated SOCI id
     */
    public static String generateRandomizedBackupKeyAuthenticatorId()
    {
        // Likewise distinct from BACKUP_KEY_ID_PREFIX, which generateBackupSoftwareKeyId uses.
        return new StringBuffer().
            append( RANDOM_RECOVERYCODE_BACKUP_KEY_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }

    /**
        Generate a unique ID for a Vasco token key.
        
        @return A SOCI connector compatible Vasco token key ID
    */
    public static String generateVascoTokenKeyId()
    {
        return new StringBuffer().
            append( VASCO_TOKEN_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }

    /**
        Generate a unique ID for a standard Oath token key.
        
        @return A SOCI connector compatible Oath token key ID
    */
    public static String generateOathTokenKeyId()
    {
        return new StringBuffer().
            append( OATH_TOKEN_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }

    /**
        Generate a unique ID for a PDA Oath token key.
        
        @return A SOCI connector compatible Pda Oath token key ID
    */
    public static String generatePdaOathTokenKeyId()
    {
        return new StringBuffer().
            append( OATH_PDA_TOKEN_ID_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }
    
    /**
        Generate a unique ID for an RFID authenticator.
        
        @return A SOCI connector compatible RFID authenticator ID
     */
    public static String generateRFIDAuthenticator()
    {
        return new StringBuffer().
            append( RFID_AUTHENTICATOR_PREFIX ).
            append( GuidGen.getGuid().toUpperCase() ).
            append( DELHI_SOCI_ID_SUFFIX ).
            toString();
    }
}

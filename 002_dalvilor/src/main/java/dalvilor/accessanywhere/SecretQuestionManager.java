/*
 * Manages a user's authenticators in IMS through the SelfAdmin SOAP service. It revokes every
 * authenticator of a given type, checks whether a randomized recovery code exists, adds
 * secret-question and randomized-recovery-code authenticators, and reads back the recovery code
 * question. Each operation fetches SelfAdmin from the SOAP client with the HTTP session ID and
 * passes the IMS session ID; both IDs are set once in the constructor. A non-zero IMS result code
 * becomes an Exception carrying the code in hex. The question lookup reads the secretQuestion
 * attribute of the first recovery code authenticator, or falls back to an identity attribute of
 * that name when there is none.
 */
package dalvilor.accessanywhere;

import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.SelfAdmin;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayNameValue;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.util.GuidGen;
import dalvilor.util.ParameterChecker;
import dalvilor.util.SociIdGenerator;

import java.util.logging.Logger;

/**
 * A class responsible for adding/deleting recovery code/secret question in 
 * IMS.
 *
 */
public class SecretQuestionManager { 

    /**
     * Written to only when a user has no recovery code authenticator and the lookup falls back to
     * the identity attribute.
     */
    private static Logger logger =
                            Logger.getLogger(SecretQuestionManager.class.getName());    

    /**
     * The three fields are assigned only in the constructor, so the null initializers are always
     * replaced before any method runs.
     */
    private SoapClient soapClient = null;
    private String httpSessionId = null;
    private String imsSessionId = null;
    
    /**
     * Constructor.
     * 
     * @param pSoapClient    SOAP client used to reach IMS services.
     * @param pImsSessionId  IMS session ID (logged on as user).
     * @param pHttpSessionId HTTP session ID.
     * @throw IllegalArgumentException if either session ID is null or an 
     *        empty string.
     */
    public SecretQuestionManager(SoapClient pSoapClient, String pImsSessionId, String pHttpSessionId) {
        // Both session IDs are checked before any field is assigned, so a rejected ID throws
        // before the object exists; the SOAP client itself is not checked here.
        ParameterChecker.checkNullOrEmptyString("imsSessionId", pImsSessionId);
        ParameterChecker.checkNullOrEmptyString("httpSessionId", pHttpSessionId);

        soapClient = pSoapClient;
        imsSessionId = pImsSessionId;
        httpSessionId = pHttpSessionId;
    }
    
    /**
     * Revoke all existing secret question authenticators.
     * 
     * @throws Exception if fail.
     */
    public void revokeExistingSecretQuestionAuthenticators() throws Exception {
        // Each revoke method passes its type string to IMS unchanged and revokes every
        // authenticator of that type, not just one.
        revokeAuthenticatorsWithType("SOCI_TYPE_PERSONAL_SECRET");    
    }
    
    /**
     * Revoke existing recovery code authenticator.
     * 
     * @throws Exception if fail.
     */    
    public void revokeRecoveryCodeAuthenticator() throws Exception {
        // Same path as above, for authenticators of the recovery code type.
        revokeAuthenticatorsWithType("SOCI_TYPE_RC");            
    }    

    /**
     * Revoke existing backup software key authenticator.
     * 
     * @throws Exception if fail.
     */    
    public void revokeBackupSoftwareKeyAuthenticator() throws Exception {
        // Same path again, for the backup software key type.
        revokeAuthenticatorsWithType("SOCI_TYPE_BACKUPKEY_SECRET");            
    }  
      
    /**
     * Helper method to revoke authenticators with a certain type.
     * 
     * @param sociType SOCI type for authenticator to revoke.
     * @throws Exception if fail.
     */
    private void revokeAuthenticatorsWithType(final String sociType) 
                                                        throws Exception {
        
        // Never null, because getAuthenticatorInfo turns a null array into an empty one, so the
        // length test is enough and nothing is contacted when the user has none.
        final NameValue[] sociIds = getAuthenticatorInfo(sociType);
        if(sociIds.length == 0) {
            return;    
        }

        // Fetched once and reused for every revoke in the loop below.
        final SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(
                                            "SelfAdmin", httpSessionId);

        String oneSociId = null;
        int revokeResult = -1;
        // Revokes in the order IMS returned; the first failure throws at once, so earlier IDs stay
        // revoked and later ones are never tried.
        for(int i = 0; i < sociIds.length; i++) {
            // The authenticator ID is carried in the name of each pair; the value is not used for
            // revoking.
            oneSociId = sociIds[i].getName();
            revokeResult = selfAdmin.revokeSID(imsSessionId, oneSociId);                
            if(revokeResult != 0) {
                // The code is shown in unsigned hex, e.g. a result of -1 prints as 'ffffffff' and
                // 255 as 'ff'.
                throw new Exception("Failed to revoke question authenticator " +
                        "with ID '" + oneSociId + ". Error code is '" + 
                        Integer.toHexString(revokeResult) + "'.");
            }
        }   
    }
    
    /**
     * Reports only presence: one or more authenticators of the randomized type give true, whatever
     * their count.
     */
    public boolean randomizedRecoveryCodeExists() throws Exception {
        NameValue[] sociIds = getAuthenticatorInfo("SOCI_TYPE_RANDOM_RC");
        if(sociIds.length == 0) {
            return false;    
        }
        return true;
    }
    
    /**
     * Get authenticator info with certain type.
     * 
     * @param sociType Authenticator type.
     * @throws Exception if fail.
     */
    private NameValue[] getAuthenticatorInfo(final String sociType) 
                                                        throws Exception {
        //Fetch the user's existing authenticators of the given type.  
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(
                                                "SelfAdmin", httpSessionId);                                      

        ResultArrayNameValue socis = selfAdmin.getAuthenticators(imsSessionId, 
                                        sociType);                                          
        
        // The result code is checked before the array is read, so a failed call never yields a
        // partial list.
        if(socis.getResultCode() != 0) {
            throw new Exception("Failed to check secret question " +
                    "authenticators for user. Error code is '" + 
                    Integer.toHexString(socis.getResultCode()) + "'.");
        }
        
        final NameValue[] sociIds = socis.getNvArr();
        // Normalizing null to an empty array lets every caller test only the length.
        if(sociIds == null) {
            return new NameValue[0];    
        }
        return sociIds;      
    }
    
    /**
     * Add a secret question authenticator.
     * 
     * @param question  Secret question.
     * @param answer    Secret answer.
     * @param userCsk   User's CSK.
     * @throws Exception if fail.
     */
    public void createSecretQuestionAuthenticator(String question, 
                                       String answer, byte[] userCsk) 
                                       throws Exception {

        // Question and answer must be non-empty; userCsk is not checked here and is passed through
        // to the authenticator.
        ParameterChecker.checkNullOrEmptyString("question", question);
        ParameterChecker.checkNullOrEmptyString("answer", answer);

        //Add the secret question
        SecretQuestionAuthenticator authenticator 
                                    = new SecretQuestionAuthenticator();
        // Runs before getId and getAttributes are read in the addSoci call below.
        authenticator.setAttributes(question, answer, userCsk);

        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(
                                    "SelfAdmin", httpSessionId);

        // The empty third argument matches the addSoci call in createRandomizedRecoveryCode.
        ResultMessage result = selfAdmin.addSoci(imsSessionId, 
                                    authenticator.getId(), 
                                    "", 
                                    authenticator.getAttributes());
                                
        if(result.getResultCode() != 0) {
            throw new Exception("Failed to add secret question authenticator " +
                    "for user. Error code is '" + 
                    Integer.toHexString(result.getResultCode()) + "'.");
        }        
    }
    
    /**
     * Generates a random recovery code, encrypts the user's CSK with it, and stores both under a
     * freshly generated authenticator ID in a single addSoci call.
     */
    public void createRandomizedRecoveryCode(final byte[] cskBytes) 
                                                                throws Exception {

        final String randomRC = GuidGen.getGuid();
        String encryptedCsk = null;
        try {
            // Any encryption failure is rethrown as an ImsException with CRYPTO_FAILURE, keeping
            // the original exception as its cause.
            encryptedCsk = CskUtil.encryptCsk(cskBytes, randomRC);
        }
        catch(Exception e) {
            throw new ImsException(ResultCode.CRYPTO_FAILURE, 
            "Failed to encrypt the user's CSK with his random recovery code.", e);
        }

        // A new ID is generated on every call rather than reusing an existing authenticator.
        final String sociId = SociIdGenerator.generateRandomizedRecoveryCodeAuthenticatorId();

        //Construct attributes
        NameValue[] attributes = new NameValue[2];
        // Two attributes: "CSK" holds the encrypted CSK and "encryptedRecoveryCode" holds randomRC
        // exactly as GuidGen returned it.
        attributes[0] = new NameValue();
        attributes[0].setName("CSK");
        attributes[0].setValue(encryptedCsk); 
        attributes[1] = new NameValue();
        attributes[1].setName("encryptedRecoveryCode");
        attributes[1].setValue(randomRC);                           

        //Set the authenticator        
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(
                                    "SelfAdmin", httpSessionId);

        ResultMessage result = selfAdmin.addSoci(imsSessionId, 
                                        sociId, 
                                        "", 
                                        attributes);

        // A failure here leaves nothing for the caller to undo in this class, since the
        // authenticator is only created when addSoci succeeds.
        if(result.getResultCode() != 0) {
            throw new Exception("Failed to add secret question authenticator " +
                    "for user. Error code is '" + 
                    Integer.toHexString(result.getResultCode()) + "'.");
        }                                         
    }    
    
    /**
     * Download the user's recovery code question.
     *
     * @param userName  Downloads the recovery code question for this user.
     *
     * @return The recovery code question.
     *
     * @throws Exception if fail or if the user does not have a question.
     */
    public String getRecoveryCodeQuestion(final String userName) 
                                          throws Exception {

        // Both IDs must be present before any IMS call is made.
        if((imsSessionId == null) || (httpSessionId == null)) {
            throw new RuntimeException(
                    "Please call verifyAuthCode first.");
        }
        ParameterChecker.checkNullOrEmptyString("userName", userName);
        //Download the questions.
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(
                                        "SelfAdmin", httpSessionId);
        // Looks up recovery code authenticators only; the randomized type is not consulted here.
        ResultArrayNameValue resArrNameVal = selfAdmin.getAuthenticators(imsSessionId, "SOCI_TYPE_RC");
        NameValue[] nameValArr = resArrNameVal.getNvArr();

        if (resArrNameVal.getResultCode() != 0) {
            throw new Exception("Can not download recovery code "
                    + "information for user '" + userName + "'."
                    + "Error code: '" 
                    + Integer.toHexString(resArrNameVal.getResultCode()) 
                    + "'.");
        }

        // With no recovery code authenticator, the question is read from the user's identity
        // attribute instead of failing.
        if ((nameValArr == null) || (nameValArr.length == 0)) {
            logger.info("User '" + userName + "' does not have recovery code " 
                       + "authenticator.");
            return getRecoveryCodeAsIdentityAttribute(userName);
        }

        // Only the first authenticator is used; any further entries are ignored.
        final String sociId = nameValArr[0].getName();
        
        // An empty ID is rejected here so downloadSecretAuthenticator is never called without one.
        if ((sociId == null) || (sociId.length() == 0)) {
            throw new Exception("Can not download recovery code "
                    + "information for user '" + userName + "'."
                    + "IMS returns empty authenticator ID.");
        }
        
        return downloadSecretAuthenticator(userName, sociId);
    }
    
    private String getRecoveryCodeAsIdentityAttribute(final String userName) 
                                                                throws Exception {

        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(
                                        "SelfAdmin", httpSessionId);
        ResultMessage result = 
            selfAdmin.getImsAttribute(imsSessionId, "secretQuestion");

        // ENTRY_NOT_FOUND is tested before the general non-zero check so a missing attribute gets
        // its own message.
        if (result.getResultCode() 
            == ResultCode.ENTRY_NOT_FOUND) {
            throw new Exception("User '" + userName + "' does not have "
                    + "identity attribute '" 
                    + "secretQuestion" + "'.");
       }

        if(result.getResultCode() != 0) {
            throw new Exception("Can not download secret question " 
                               + "for user '" + userName + "'."
                               + "Error code: '" 
                               + Integer.toHexString(result.getResultCode()) 
                               + "'.");
        }
        // For this call the question comes back as the result string, not in a name/value array.
        final String recoveryCodeQuestion = result.getResultString();
        // An empty string counts as missing, just as null does.
        if(recoveryCodeQuestion == null || recoveryCodeQuestion.length() == 0) {
            throw new Exception("Can not download secret question "
                               + "for user '" + userName + "'. "
                               + "IMS returns empty string.");            
        }
        return recoveryCodeQuestion;        
    }

    
    /**
     * Downloads the question of the user given the authenticator ID.
     *
     * @param userName          User's username (used for messages only).
     * @param authenticatorId   Authenticator ID.
     *
     * @return The secret question.
     *
     * @throws Exception if fail or if there is no secret question.
     */
    private String downloadSecretAuthenticator(final String userName, 
                                             final String authenticatorId) 
                                             throws Exception {
                    
        SelfAdmin selfAdmin = (SelfAdmin)soapClient.getImsService(
                                        "SelfAdmin", httpSessionId);
                                        
        // Only the secretQuestion attribute is requested, so the response is expected to hold that
        // single pair.
        String[] secretQuestionAttr = new String[1];
        secretQuestionAttr[0] = "secretQuestion";
                
        ResultArrayNameValue resArrNameVal = selfAdmin.getAttributesForSoci(
                                    imsSessionId, authenticatorId, secretQuestionAttr);
        NameValue[] nameValArr = resArrNameVal.getNvArr();        

        //Besides success, result code 0x50000001 is also tolerated here.
        if(resArrNameVal.getResultCode() != 0 && 
                resArrNameVal.getResultCode() != ResultCode.NOT_OK) {
        
            throw new Exception("Can not download recovery code "
                    + "attributes for user '" + userName + "'."
                    + "Error code: '" 
                    + Integer.toHexString(resArrNameVal.getResultCode()) 
                    + "'.");
        }
        
        // An empty response is an error even when the result code passed the check above.
        if ((nameValArr == null) || (nameValArr.length == 0)) {
            throw new Exception("Can not download recovery code "
                    + "attributes for user '" + userName + "'."
                    + "IMS does not return any attribute.");
        }
        
        // The value of the first pair is taken as the question; its name is not compared with the
        // attribute requested.
        String recoveryCodeQuestion = nameValArr[0].getValue();
        if (recoveryCodeQuestion == null || recoveryCodeQuestion.length() == 0) {
            throw new Exception("Can not download recovery code "
                    + "attributes for user '" + userName + "'."
                    + "Secret question is missing.");
        }
        return recoveryCodeQuestion;        
    }
}

package dalvilor.accessanywhere.util;

import dalvilor.clt.soap.type.AccountInfo;
import dalvilor.crapi.rsa.EncRSANativeInterface;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.util.Base64;
import dalvilor.util.SymKeyCrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpSession;

/**
 * Utilities used for AccessAnywhere.
 */
public final class AanyHelpers
{
    //Private constructor to prevent object instances of this class.
    private AanyHelpers()
    {
    }

    /**
     * Utility to fetch a unique key corresponding
     * to the account based on application and domain name 
     * and user name
     * 
     * @param acct the account
     * 
     * @return appname_domain_username; converted to Base64 coded String
     */
    public static String getUniqueKeyFromAccount(AccountInfo acct)
    {
        // The class name is the fallback, used only when the auth display name is null.
        String authDisplayName = acct.getClassName();
        String acctDisplayName = acct.getAuthDisplayName();
        if (acctDisplayName != null)
        {
            authDisplayName = acctDisplayName;
        }
        String domainName = acct.getDomain();
        String userName = acct.getUserId();
        // A null domain becomes "NULL_D" and a null user becomes "". For example, class "App",
        // domain null and user "bob" give "App_NULL_D_bob" before Base64.
        if (domainName == null)
        {
            domainName = "NULL_D";
        }
        if (userName == null)
        {
            userName = "";
        }
        String uniqueName = new StringBuffer().append(authDisplayName)
                .append("_").append(domainName).append("_").append(userName)
                .toString();

        return Base64.encodeBytes(uniqueName.getBytes());
    }
    
    /**
     * Decrypt password
     * 
     * @param csk - CSK byte array.
     * @param encryptedPassword - password in encrypted form
     * @param transformation - the transformation to be used for decryption 
     * @return the clear text password
     * @throws Exception if something goes wrong.
     */
    public static String getDecryptedPassword(byte[] csk,
            String encryptedPassword, String transformation) throws Exception
    {
        // No private key is passed, so an RSA provisioning transformation reaches the native
        // decrypt with a null key.
        return AanyHelpers.getDecryptedPassword(null, csk, encryptedPassword, transformation);
    }
    
    public static String getDecryptedPassword(byte[] privateKey, byte[] csk,
            String encryptedPassword, String transformation) throws Exception
    {
        String result = null;
        
        // Only this exact transformation string takes the RSA branch; null or any other value goes
        // to the symmetric branch.
        if ( transformation != null && transformation.equals("RSA/NONE/PKCS1Padding/2048/ProvisionKeypair") ) {
            byte[] encryptedPwd = Base64.decode(encryptedPassword);
            byte[] decryptedBytes = EncRSANativeInterface.decryptWithPrivateKey(1, encryptedPwd, privateKey);
            // Copy UTF-16LE code units up to the first double-zero terminator.
            ByteArrayInputStream bis = new ByteArrayInputStream(decryptedBytes);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // One step per two-byte UTF-16LE code unit; an odd trailing byte is never read. For 7
            // decrypted bytes, len is 3 and at most six bytes are copied.
            int len = decryptedBytes.length >> 1;
            for(int j=0; j<len; j++){
                if( bis.available()>=2 ){
                    int byteone = bis.read();
                    int bytetwo = bis.read();
                    // Only a whole zero code unit ends the copy; the zero high byte of an ASCII
                    // character, such as 41 00, does not.
                    if (byteone == 0 && bytetwo == 0)
                       break;
                    bos.write(byteone);
                    bos.write(bytetwo);
                }
             }
            // An empty result, including a terminator in the first code unit, returns this
            // placeholder text rather than an empty string.
            String pwdClear = "<<Zero Length Password>>";
            if ( bos.size() != 0 ) {
                try {
                    pwdClear = bos.toString("UTF-16LE");
                }  catch (UnsupportedEncodingException e) {
                   // UTF-16LE is a charset every Java platform must support, so this catch is not
                   // reached.
                   assert false;
                }
            }
            result = pwdClear;
        }
        else {
            SymKeyCrypt skc = new SymKeyCrypt(transformation);
            byte[] cskEx = SymKeyCrypt.getCskSessionKey(transformation, csk);
            result = CskUtil.decryptPassword(skc, cskEx, encryptedPassword);
        }
        return result;
    }
    
    public static String getDecryptedPrivateKey(byte[] csk,
            String encryptedPrivateKey, String transformation) throws Exception
    {
        String result = null;
        // Any other transformation, including null, returns an empty string instead of throwing.
        if (transformation != null && transformation.equals("Rijndael/CBC/PKCS7Padding/128/128/CSK")) {
            SymKeyCrypt skc = new SymKeyCrypt(transformation);
            byte[] cskEx = SymKeyCrypt.getCskSessionKey(transformation, csk);
            byte[] encryptedPwd = Base64.decode(encryptedPrivateKey);
            byte[] decryptedBytes = skc.decrypt(encryptedPwd,cskEx);
            result = new String(decryptedBytes);
        }
        else {
            result = "";
        }
        return result;
    }


    /**
     * This method is used to get the user name to display.
     * 
     * @param acct the account info
     * @return the display name, domain + "\" + username.
     */
    public static String getDisplayUserName(AccountInfo acct)
    {
        String domain = null;
        // "CORP" and "bob" give "CORP\bob". With no domain only the user id is returned, and a
        // null user id is appended as the text "null".
        if (acct.getDomain() != null)
        {
            domain = new StringBuffer().append(acct.getDomain()).append("\\")
                    .toString();
        }
        else
        {
            domain = "";
        }
        return new StringBuffer().append(domain).append(acct.getUserId())
                .toString();
    }

    /**
     * This method is used to get the stack trace of the input exception
     * 
     * @param t the exception object
     * @return the string of stack trace
     */
    public static String getStackTrace(Throwable t)
    {
        StringWriter writer = new StringWriter();
        PrintWriter tempWriter = new PrintWriter(writer);
        t.printStackTrace(tempWriter);
        try
        {
            writer.flush();
        }
        catch (Exception e)
        {
            assert writer != null;
        }
        return writer.toString();
    }

    /**
     * This method catches the exception during HttpSession invalidation.
     *  
     * @param session HttpSession object
     */
    public static void invalidateHttpSession(HttpSession session)
    {
        try
        {
            // Every exception is swallowed, including the IllegalStateException the servlet API
            // throws for an already invalidated session and a NullPointerException for a null
            // session.
            session.invalidate();
        }
        catch (Exception e)
        {
        }
    }
}

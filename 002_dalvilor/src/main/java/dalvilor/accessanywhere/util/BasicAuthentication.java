package dalvilor.accessanywhere.util;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Base64;

/**
 * This Utility class is used to extract User Name and Password from 
 * the Authorization Header.
 *
 */
public class BasicAuthentication {

    public String[] extractUserNamePassword(String auth) throws ImsException {
        // Scheme matching is case-insensitive. 6 is the length of "BASIC " including the space.
        if ((auth != null) && auth.toUpperCase().startsWith("BASIC ")) {
            String userpassEncoded = auth.substring(6);
            String[] userpassArray = new String[2];
            try {
                String decodedStr = new String(Base64.decode(userpassEncoded));
                // Split only at the first colon; the password may contain colons
                userpassArray = decodedStr.split(":", 2);
                // When the decoded text has no colon, the array has one element, so callers must
                // check the length.
                return userpassArray;

            } catch (IllegalArgumentException e) {
                throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
            }
        } else {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
        }

    }

    public String encode(String userName, String password) {
        String base64EncStr = "BASIC ";
        String addendum = userName + ":" + password;
        // getBytes and the decoder's new String both use the platform default charset.
        base64EncStr += Base64.encodeBytes(addendum.getBytes());
        return base64EncStr;
    }
    
}

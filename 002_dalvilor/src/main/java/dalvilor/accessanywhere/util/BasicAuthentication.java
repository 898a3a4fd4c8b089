package dalvilor.accessanywhere.util;

import dalvilor.ims.result.ImsException;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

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
                BASE64Decoder b64Decoder = new BASE64Decoder();
                String decodedStr = new String(b64Decoder.decodeBuffer(userpassEncoded));
                // Split only at the first colon; the password may contain colons
                userpassArray = decodedStr.split(":", 2);
                // When the decoded text has no colon, the array has one element, so callers must
                // check the length.
                return userpassArray;

            } catch (IOException e) {
                throw new ImsException(587202562, e);
            }
        } else {
            throw new ImsException(1392509728);
        }

    }

    public String encode(String userName, String password) {
        String base64EncStr = "BASIC ";
        String addendum = userName + ":" + password;
        BASE64Encoder b64Encoder = new BASE64Encoder();
        // getBytes and the decoder's new String both use the platform default charset.
        base64EncStr += b64Encoder.encode(addendum.getBytes());
        return base64EncStr;
    }
    
}

package dalvilor.ims.userstoreproxy.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the ADSI/Windows result codes that the directory library returns. The texts are in the
 * bundle adsiResultStrings, one key a code in the hex form 0x8007052e.
 */
public class AdsiResultCode {

    private static final String BUNDLE_NAME = "adsiResultStrings";

    private AdsiResultCode() {
    }

    /**
     * Returns the text of the ADSI result code, followed by the code itself, for example
     * "Unknown user name or bad password. (ADSI error code: 0x8007052e) ".
     * @param adsiCode the ADSI/Windows result code
     * @return the text of the code
     */
    public static String getResourceString(int adsiCode) {
        String hex = "0x" + Integer.toHexString(adsiCode);
        String text;
        try {
            text = ResourceBundle.getBundle(BUNDLE_NAME).getString(hex);
        }
        catch (MissingResourceException e) {
            text = "ADSI error.";
        }
        return text + " (ADSI error code: " + hex + ") ";
    }
}

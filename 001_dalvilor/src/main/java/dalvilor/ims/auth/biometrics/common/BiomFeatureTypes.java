package dalvilor.ims.auth.biometrics.common;

import dalvilor.ims.common.SociInfo;
import dalvilor.ims.result.EventCode;

/**
 * The biometric features a template can carry, named by the authenticator type of the SOCI that
 * holds the enrolled template.
 */
public final class BiomFeatureTypes {

    private BiomFeatureTypes() {
    }

    /**
     * Fingerprint templates log their own event; any other biometric feature logs the generic
     * biometric-template login event.
     */
    public static int getEventCodeByAuthType(String authType) {
        if (SociInfo.AUTH_TYPE_FINGERPRINT.equals(authType)) {
            return EventCode.LOGIN_BY_FINGERPRINT_TEMPLATE;
        }
        return EventCode.LOGIN_BY_BIOMETRIC_TEMPLATE;
    }
}

/*
 * Decodes a SOCI ID string into device attributes: form factor, SOCI type, RFID presence,
 * biometric feature, authenticator type and a cached-wallet flag. The static block fills the
 * lookup tables once, when the class is loaded. The constructor then validates the ID with
 * validateSociId and calls setSociInfo. setSociInfo dispatches on prefix and length to one
 * decoder, which cuts fixed-position substrings from the ID and looks them up in that spec's
 * tables. Within a spec the decoders run in a fixed order, because the type and authenticator
 * steps read the formFactor already stored. The getters and predicates only read the fields the
 * constructor set.
 */
package dalvilor.ims.common;

import dalvilor.ims.result.ImsException;

import java.util.HashSet;
import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

public class SociInfo {

    /**
     * Form factor values stored in formFactor; table lookups that miss fall back to
     * UNKNOWN_FORM_FACTOR. FORM_FACTOR_USB_KEY also serves as a display name in displayNames.
     */
    public static final String FORM_FACTOR_USB_KEY = "USB Key";

    public static final String FORM_FACTOR_SOFTWARE = "software";

    public static final String FORM_FACTOR_CARD = "card";

    public static final String FORM_FACTOR_TOKEN = "token";

    public static final String FORM_FACTOR_BIOMETRIC = "biometric";

    public static final String FORM_FACTOR_USB_HSM = "usbHsm";

    public static final String FORM_FACTOR_PCMCIA = "pcmcia";

    public static final String FORM_FACTOR_VIRTUAL_KEY = "Virtual Key";

    public static final String FORM_FACTOR_WALLET = "wallet";

    public static final String FORM_FACTOR_CACHED_WALLET = "cached wallet";

    public static final String UNKNOWN_FORM_FACTOR = "unknown";

    /**
     * Authenticator type values stored in authenticatorType. Spec #2 IDs map a three-character
     * prefix to these through spec2AuthenticatorTypes, while spec #0 and spec #1 derive them from
     * the decoded form factor.
     */
    public static final String AUTH_TYPE_PASSWORD =  "SOCI_TYPE_PASSWORD";

    public static final String AUTH_TYPE_RC = "SOCI_TYPE_RC";

    public static final String AUTH_TYPE_PERSONAL_SECRET = "SOCI_TYPE_PERSONAL_SECRET";

    public static final String AUTH_TYPE_RFID = "SOCI_TYPE_RFID";

    public static final String AUTH_TYPE_BARCODE = "SOCI_TYPE_BARCODE";

    public static final String AUTH_TYPE_FINGERPRINT = "SOCI_TYPE_FINGERPRINT";

    public static final String AUTH_TYPE_AUTHCODE = "SOCI_TYPE_AUTHCODE";

    public static final String AUTH_TYPE_BACKUP_KEY_SECRET = "SOCI_TYPE_BACKUPKEY_SECRET";

    public static final String AUTH_TYPE_USB_KEY = "SOCI_TYPE_DALVILOR_USB_KEY";

    public static final String AUTH_TYPE_OTP_TOKEN = "SOCI_TYPE_OTP_TOKEN";

    public static final String AUTH_TYPE_RANDOM_RC = "SOCI_TYPE_RANDOM_RC";

    public static final String AUTH_TYPE_RANDOM_RC_BACKUPKEY_SEED = "SOCI_TYPE_RANDOM_RC_BACKUPKEY_SECRET";

    public static final String AUTH_TYPE_UNKNOWN = "SOCI_TYPE_UNKNOWN";

    /*
     * Soci status.
     */
    public static final String SOCI_STATUS_ACTIVE = "SOCI_STATUS_ACTIVE";

    public static final String SOCI_STATUS_DISABLED = "SOCI_STATUS_DISABLED";

    public static final String SOCI_STATUS_REVOKED = "SOCI_STATUS_REVOKED";

    /**
     * Static set for authenticators that only allow one per user.
     */
    public static final HashSet ONE_PER_USER_AUTHENTICATORS;

    /**
     * Biometric feature values. Spec #1 and spec #2 map one character '0' to '3' onto these, any
     * other character yields UNKNOWN_BIOMETRIC_FEATURE, and the prefix, length-36 and spec #0
     * paths store NO_BIOMETRIC_FEATURE.
     */
    public static final String NO_BIOMETRIC_FEATURE = "none";

    public static final String UNKNOWN_BIOMETRIC_FEATURE = "unknown";

    public static final String BIOMETRIC_FEATURE_FINGERPRINT = "fingerprint";

    public static final String BIOMETRIC_FEATURE_RETINA = "retina";

    /**
     * SOCI type names stored in sociType; they are the values of the spec type tables and the keys
     * of displayNames.
     */
    public static final String SOCI_TYPE_ENC_USB_KEY_V1 = "Dalvilor USB Key V1.0";

    public static final String SOCI_TYPE_ENC_USB_KEY_V2 = "Dalvilor USB Key V2.0";

    public static final String SOCI_TYPE_ENC_USB_KEY_V25 = "Dalvilor USB Key V2.5";

    public static final String SOCI_TYPE_ENC_USB_KEY_V3 = "Dalvilor USB Key V3";

    public static final String SOCI_TYPE_ENC_USB_KEY_V2_PROXIMITY = "Dalvilor USB Key V2 with Proximity";

    public static final String SOCI_TYPE_ENC_SOFTWARE_KEY_V1 = "Dalvilor Software Key V1";

    public static final String SOCI_TYPE_ENC_SOFTWARE_KEY_V2 = "Dalvilor Software Key V2";

    public static final String SOCI_TYPE_ENC_SOFTWARE_KEY_V3 = "Dalvilor Software Key V3";

    public static final String SOCI_TYPE_ENC_SOFTWARE_KEY = "Dalvilor Software Key";

    public static final String SOCI_TYPE_ENC_BACKUP_SOFTWARE_KEY = "Dalvilor Backup Software Key";

    public static final String SOCI_TYPE_ENC_MOBILE_SOFTWARE_KEY = "Dalvilor Mobile Software Key";

    public static final String SOCI_TYPE_ENC_UNIX_SOFTWARE_KEY = "Dalvilor Unix Software Key";

    public static final String SOCI_TYPE_HID_PROXIMITY_CARD = "HID Proximity Card";

    public static final String SOCI_TYPE_FINGERPRINT = "Fingerprint";

    public static final String SOCI_TYPE_WALLET = "Wallet";

    public static final String SOCI_TYPE_CACHED_WALLET = "Cached Wallet";

    public static final String SOCI_TYPE_OTP_TOKEN_VASCO = "Vasco OTP Token";

    public static final String SOCI_TYPE_OTP_TOKEN_AUTHENEX = "Authenex OTP Token";

    public static final String SOCI_TYPE_OTP_TOKEN_PDA = "PDA OTP Token";


    /**
     * Fallback sociType whenever no table entry matches or validation fails; its display name is
     * "Generic Key".
     */
    public static final String UNKNOWN_SOCI_TYPE = "Unknown Token Type";

    // Old Spec #2, SOCI IDs begin with 0, 1, or 2 and are 44 digits long.
    private static final int SPEC2_SERIAL_NUM_LENGTH = 44;
    /**
     * Zero-based character indexes into a 44-character spec #2 ID. END indexes are inclusive, so
     * callers pass END + 1 to substring: the type code is characters 3 through 8 (six characters)
     * and the authenticator code is characters 0 through 2 (three characters). The form factor,
     * RFID and biometric indexes 4, 7 and 8 all fall inside the type code range.
     */
    private static final int SPEC2_TYPE_DIGIT = 0;
    private static final int SPEC2_BIOMETRIC_DIGIT = 8;
    private static final int SPEC2_RFID_DIGIT = 7;
    private static final int SPEC2_FORM_FACTOR_DIGIT = 4;
    private static final int SPEC2_TYPE_BEGIN_DIGIT = 3;
    private static final int SPEC2_TYPE_END_DIGIT = 8;
    private static final int SPEC2_AUTH_TYPE_BEGIN_DIGIT = 0;
    private static final int SPEC2_AUTH_TYPE_END_DIGIT = 2;

    // Old Spec #1, SOCI IDs are 40 digits long.
    private static final int SPEC1_SERIAL_NUM_LENGTH = 40;
    /**
     * Indexes into a 40-character spec #1 ID. The biometric digit and the start of the type code
     * share index 33. The type code runs to the end of the ID, so it is seven characters long and
     * ends with the version character '1' that validation requires; this is why every
     * spec1SociTypes key ends in 1.
     */
    private static final int SOCI_BIOMETRIC_DIGIT = 33;
    private static final int SOCI_RFID_DIGIT = 34;
    private static final int SOCI_FORM_FACTOR_DIGIT = 37;
    private static final int SOCI_TYPE_BEGIN_DIGIT = 33;

    // Old Spec #0, SOCI IDs are 18 digits long.
    private static final int SPEC0_SERIAL_NUM_LENGTH = 18;
    /**
     * Indexes into an 18-character spec #0 ID, with inclusive END indexes. The form factor is
     * characters 4-5, the card configuration is characters 13-14 and the USB key version is the
     * single character at 15; the last character, index 17, holds the spec version.
     */
    public final static int SPEC0_FORM_FACTOR_BEGIN_DIGIT = 4;
    public final static int SPEC0_FORM_FACTOR_END_DIGIT = 5;
    public final static int SPEC0_CONFIG_BEGIN_DIGIT = 13;
    public final static int SPEC0_CONFIG_END_DIGIT = 14;
    public final static int SPEC0_KEY_VERSION_DIGIT = 15;

    // Card Config for old Spec #0
    public final static String CONFIG_INFINEON_SC_SLE66CX322P = "Infineon SC SLE66CX322P, 32KB, CardOS 4.01a, 16MB Flash RAM";
    /**
     * Card configuration descriptions for spec #0. They are the values of spec0TokenConfigs, and
     * the RFID and version-0 type decoders compare the looked-up value against them with equals.
     */
    public final static String CONFIG_EGATE_V1 = "Schlumberger Cryptoflex e-gate 32K, 32MB Flash RAM";
    public final static String CONFIG_EGATE_V2 = "Schlumberger Cryptoflex e-gate 32K, 128MB Flash RAM, RFID";
    public final static String CONFIG_EGATE_V3 = "Schlumberger Cryptoflex e-gate 32K, 32MB Flash RAM. RFID";
    public final static String CONFIG_EGATE_V4 = "Schlumberger Cryptoflex e-gate 32K, RFID";
    public final static String CONFIG_EGATE_V5 = "On/Off Schlumberger Cryptoflex e-gate 32K, 32MB Flash RAM";
    public final static String CONFIG_EGATE_V6 = "Schlumberger Cryptoflex e-gate 32K";
    public final static String CONFIG_EGATE_V7 = "Schlumberger Cryptoflex e-gate 32K, 64MB Flash RAM";
    public final static String CONFIG_EGATE_V8 = "Schlumberger Cryptoflex e-gate 32K, 128MB Flash RAM";
    public final static String CONFIG_EGATE_V9 = "Schlumberger Cryptoflex e-gate 32K, 512MB Flash RAM";

    /*
     * SOCI that represents multiple devices.
     */
    public static final String VIRTUAL_SOCI_PREFIX = "vSocx";
    /**
     * IDs starting with either prefix bypass all length and version checks and are decoded without
     * reading any further characters. The ax check runs before the vSocx check in both validation
     * and decoding.
     */
    public static final String AX_SOCI_PREFIX = "ax";

    /**
     * A 36-character ID is accepted without a version check and decoded as an older software key;
     * this length is tested before the spec lengths.
     */
    public static final int OLD_SOFTWARE_KEY_LENGTH = 36;

    /**
     * Lookup tables keyed by the substrings cut from an ID. All of them are built in the static
     * block and afterwards only read; a get that returns null means an unrecognized code.
     */
    private static Hashtable spec1FormFactors = null;
    private static Hashtable spec1FormFactorCodes = null;
    private static Hashtable spec1BiometricFeatures = null;
    private static Hashtable spec1SociTypes = null;

    private static Hashtable spec2FormFactors = null;
    private static Hashtable spec2FormFactorCodes = null;
    private static Hashtable spec2BiometricFeatures = null;
    private static Hashtable spec2SociTypes = null;
    private static Hashtable spec2AuthenticatorTypes = null;

    private static Hashtable spec0FormFactors = null;
    private static Hashtable spec0UsbKeyVersions = null;
    private static Hashtable spec0TokenConfigs = null;

    /**
     * Membership tables whose values are the string "true". isFormFactorSupported tests only the
     * keys, with containsKey.
     */
    private static Hashtable supportedFormFactors = null;
    private static Hashtable supportedAuthenticators = null;

    /**
     * Maps a sociType to a user-facing name; getDisplayName returns null for any sociType without
     * an entry.
     */
    private static Hashtable displayNames = null;

    static {
        // The table builders read only string constants and do not depend on each other, so their
        // order does not change the contents. Class initialization ensures they finish before any
        // constructor or static method runs.
        setSpec0FormFactors();
        setSpec0TokenConfigs();
        setSpec0UsbKeyVersions();

        setSpec1FormFactors();
        setSpec1BiometricFeatures();
        setSpec1SupportedSociTypes();

        setSpec2FormFactors();
        setSpec2BiometricFeatures();
        setSpec2SupportedSociTypes();
        setSpec2AuthenticatorTypes();

        setSupportedFormFactors();
        setSupportedAuthenticators();

        setDisplayNames();

        // the static set init.
        ONE_PER_USER_AUTHENTICATORS = new HashSet(7);
        // Membership uses exact string equality, since HashSet compares with equals; the entries
        // are the password, recovery and backup-key authenticator constants.
        ONE_PER_USER_AUTHENTICATORS.add(AUTH_TYPE_BACKUP_KEY_SECRET);
        ONE_PER_USER_AUTHENTICATORS.add(AUTH_TYPE_RANDOM_RC_BACKUPKEY_SEED);
        ONE_PER_USER_AUTHENTICATORS.add(AUTH_TYPE_PASSWORD);
        ONE_PER_USER_AUTHENTICATORS.add(AUTH_TYPE_RC);
        ONE_PER_USER_AUTHENTICATORS.add(AUTH_TYPE_RANDOM_RC);
        ONE_PER_USER_AUTHENTICATORS.add(AUTH_TYPE_AUTHCODE);
    }

    /**
     * The raw ID as passed in, kept even when validation fails and the other fields fall back to
     * unknown values.
     */
    private String id = null;

    private String formFactor = null;

    private String biometricFeature = null;

    private String sociType = null;

    private boolean hasRfid = false;

    /**
     * For spec #1 IDs whose form factor is unknown, setSpec1AuthType matches no branch, so this
     * field and isCachedWallet keep their initial null and false.
     */
    private String authenticatorType = null;

    /**
     * True for 36-character IDs, ax-prefixed IDs, spec #0 and spec #1 USB key form factors, the
     * spec #1 software form factor, and spec #2 IDs whose first character is '2'.
     */
    private boolean isCachedWallet = false;

    /**
     * Constructs a SOCI info object from an input SOCI ID string. An ID
     * that fails validation is reported and treated as an unknown SOCI.
     */
    public SociInfo(String sociId) {

	// Null or empty input is rejected with an unchecked exception that reaches the caller, unlike
	// the validation failures caught below.
	if ((sociId == null) || (sociId.length() == 0)) {
	    String errorMsg = "SOCI ID can not be null or empty.";
	    throw new IllegalArgumentException(errorMsg);
	}

	// Stored before validation, so getId returns the input even for an ID decoded as unknown.
	this.id = sociId;

	try {

	    // Validation runs before decoding: for a 40-character ID it requires the last character to
	    // be '1', and for 18 characters '0' or 'A'. The decoders then index into fixed positions.
	    validateSociId(sociId);
	    setSociInfo(sociId);

	} catch (ImsException ex) {

	    // A failed validation does not propagate. The message goes to standard error and the
	    // object is left in the unknown state, so callers detect bad IDs through isFormFactorKnown
	    // or isSociTypeKnown.
	    System.err.println(ex.getMessage());
	    setUnExpectedSociInfo();
	}
    }

    /**
     * Maps the character at index 33 of a spec #1 ID. The fingerprint type code "2000461" starts
     * with '2', so the same character also marks the fingerprint feature here.
     */
    private static void setSpec1BiometricFeatures() {

        spec1BiometricFeatures = new Hashtable();

        spec1BiometricFeatures.put("0", NO_BIOMETRIC_FEATURE);
        spec1BiometricFeatures.put("1", UNKNOWN_BIOMETRIC_FEATURE);
        spec1BiometricFeatures.put("2", BIOMETRIC_FEATURE_FINGERPRINT);
        spec1BiometricFeatures.put("3", BIOMETRIC_FEATURE_RETINA);
    }

    /**
     * Same mapping as spec #1, read from index 8 of a spec #2 ID, which is the last character of
     * its type code; the fingerprint code "640002" ends in '2'.
     */
    private static void setSpec2BiometricFeatures() {

        spec2BiometricFeatures = new Hashtable();

        spec2BiometricFeatures.put("0", NO_BIOMETRIC_FEATURE);
        spec2BiometricFeatures.put("1", UNKNOWN_BIOMETRIC_FEATURE);
        spec2BiometricFeatures.put("2", BIOMETRIC_FEATURE_FINGERPRINT);
        spec2BiometricFeatures.put("3", BIOMETRIC_FEATURE_RETINA);
    }

    /**
     * Several versioned types collapse to one display name. Each USB key version listed shows as
     * "USB Key", the software key variants show as "Software Key", and the mobile software key
     * shows as "Virtual Key".
     */
    private static void setDisplayNames() {

        displayNames = new Hashtable();

        displayNames.put(SOCI_TYPE_ENC_USB_KEY_V1, FORM_FACTOR_USB_KEY);
        displayNames.put(SOCI_TYPE_ENC_USB_KEY_V2, FORM_FACTOR_USB_KEY);
        displayNames.put(SOCI_TYPE_ENC_USB_KEY_V3, FORM_FACTOR_USB_KEY);
        displayNames.put(SOCI_TYPE_ENC_USB_KEY_V2_PROXIMITY, FORM_FACTOR_USB_KEY);

        displayNames.put(SOCI_TYPE_ENC_SOFTWARE_KEY_V1, "Software Key");
        displayNames.put(SOCI_TYPE_ENC_SOFTWARE_KEY_V2, "Software Key");
        displayNames.put(SOCI_TYPE_ENC_SOFTWARE_KEY_V3, "Software Key");
        displayNames.put(SOCI_TYPE_ENC_SOFTWARE_KEY, "Software Key");
        displayNames.put(SOCI_TYPE_ENC_BACKUP_SOFTWARE_KEY, "Software Key");
        displayNames.put(SOCI_TYPE_ENC_MOBILE_SOFTWARE_KEY, "Virtual Key");
        displayNames.put(SOCI_TYPE_ENC_UNIX_SOFTWARE_KEY, "Software Key");

        displayNames.put(SOCI_TYPE_HID_PROXIMITY_CARD, "RFID Card");

        displayNames.put(SOCI_TYPE_FINGERPRINT, "Fingerprint");

        displayNames.put(SOCI_TYPE_WALLET, "Wallet");
        displayNames.put(SOCI_TYPE_CACHED_WALLET, "Cached Wallet");

        displayNames.put(SOCI_TYPE_OTP_TOKEN_VASCO, "Vasco OTP Token");
        displayNames.put(UNKNOWN_SOCI_TYPE, "Generic Key");

        displayNames.put(SOCI_TYPE_OTP_TOKEN_AUTHENEX, "Authenex OTP Token");
        displayNames.put(SOCI_TYPE_OTP_TOKEN_PDA, "PDA OTP Token");
    }

    /**
     * UNKNOWN_FORM_FACTOR is not a key here, so isFormFactorSupported returns false for it.
     */
    private static void setSupportedFormFactors() {

        supportedFormFactors = new Hashtable();

        supportedFormFactors.put(FORM_FACTOR_TOKEN, "true");
        supportedFormFactors.put(FORM_FACTOR_CARD, "true");
        supportedFormFactors.put(FORM_FACTOR_SOFTWARE, "true");
        supportedFormFactors.put(FORM_FACTOR_USB_KEY, "true");
        supportedFormFactors.put(FORM_FACTOR_VIRTUAL_KEY, "true");
        supportedFormFactors.put(FORM_FACTOR_BIOMETRIC, "true");
        supportedFormFactors.put(FORM_FACTOR_PCMCIA, "true");
        supportedFormFactors.put(FORM_FACTOR_USB_HSM, "true");
        supportedFormFactors.put(FORM_FACTOR_WALLET, "true");
        supportedFormFactors.put(FORM_FACTOR_CACHED_WALLET, "true");
    }

    /**
     * Unlike the form factor table, this one includes the unknown entry, AUTH_TYPE_UNKNOWN.
     */
    private static void setSupportedAuthenticators() {

        supportedAuthenticators = new Hashtable();

        // memory authenticators.
        supportedAuthenticators.put(AUTH_TYPE_PASSWORD, "true");
        supportedAuthenticators.put(AUTH_TYPE_RC, "true");
        supportedAuthenticators.put(AUTH_TYPE_RANDOM_RC, "true");
        supportedAuthenticators.put(AUTH_TYPE_PERSONAL_SECRET, "true");

        // physical device authenticators.
        supportedAuthenticators.put(AUTH_TYPE_RFID, "true");
        supportedAuthenticators.put(AUTH_TYPE_BARCODE, "true");
        supportedAuthenticators.put(AUTH_TYPE_FINGERPRINT, "true");

        // backupkey authenticators.
        supportedAuthenticators.put(AUTH_TYPE_AUTHCODE, "true");
        supportedAuthenticators.put(AUTH_TYPE_BACKUP_KEY_SECRET, "true");
        supportedAuthenticators.put(AUTH_TYPE_RANDOM_RC_BACKUPKEY_SEED,"true");

        // usb key
        supportedAuthenticators.put(AUTH_TYPE_USB_KEY, "true");

        // otp token
        supportedAuthenticators.put(AUTH_TYPE_OTP_TOKEN, "true");

        supportedAuthenticators.put(AUTH_TYPE_UNKNOWN, "true");
    }

    /**
     * Two-character configuration codes from characters 13-14 of a spec #0 ID. Codes outside "01"
     * to "10" are absent, and the decoders then give no RFID and the unknown type.
     */
    private static void setSpec0TokenConfigs() {

        spec0TokenConfigs = new Hashtable();

        spec0TokenConfigs.put("01", CONFIG_INFINEON_SC_SLE66CX322P);

        spec0TokenConfigs.put("02", CONFIG_EGATE_V1);

        spec0TokenConfigs.put("03", CONFIG_EGATE_V2);

        spec0TokenConfigs.put("04", CONFIG_EGATE_V3);

        spec0TokenConfigs.put("05", CONFIG_EGATE_V4);

        spec0TokenConfigs.put("06", CONFIG_EGATE_V5);

        spec0TokenConfigs.put("07", CONFIG_EGATE_V6);

        spec0TokenConfigs.put("08", CONFIG_EGATE_V7);

        spec0TokenConfigs.put("09", CONFIG_EGATE_V8);

        spec0TokenConfigs.put("10", CONFIG_EGATE_V9);
    }

    /**
     * Seven-character type codes running from index 33 to the end of a spec #1 ID. Example: an ID
     * ending in "0233001" gives the proximity USB key type. Its index 34 is '2', so hasRfid is
     * true, and its index 37 is '0', so the form factor is USB key. An ID ending in "0200251" has
     * '2' at index 37, giving the card form factor with RFID, so isRfidCard is true.
     */
    private static void setSpec1SupportedSociTypes() {

        spec1SociTypes = new Hashtable();

        spec1SociTypes.put("0022001", SOCI_TYPE_ENC_USB_KEY_V1);

        spec1SociTypes.put("0033001", SOCI_TYPE_ENC_USB_KEY_V2);

        spec1SociTypes.put("0233001", SOCI_TYPE_ENC_USB_KEY_V2_PROXIMITY);

        spec1SociTypes.put("0043001", SOCI_TYPE_ENC_USB_KEY_V3);

        spec1SociTypes.put("0002101", SOCI_TYPE_ENC_SOFTWARE_KEY_V1);

        spec1SociTypes.put("0003101", SOCI_TYPE_ENC_SOFTWARE_KEY_V2);

        spec1SociTypes.put("0004101", SOCI_TYPE_ENC_SOFTWARE_KEY_V3);

        spec1SociTypes.put("0005101", SOCI_TYPE_ENC_BACKUP_SOFTWARE_KEY);

        spec1SociTypes.put("0006101", SOCI_TYPE_ENC_MOBILE_SOFTWARE_KEY);

        spec1SociTypes.put("0200251", SOCI_TYPE_HID_PROXIMITY_CARD);

        spec1SociTypes.put("2000461", SOCI_TYPE_FINGERPRINT);
    }

    /**
     * Six-character codes from characters 3-8, consulted only when the character at index 0 is
     * '0'. Example: "520020" has '2' at index 4, giving the card form factor, and '2' at index 7,
     * giving RFID. "070000" has '7' at index 4, which spec2FormFactors maps to the USB key form
     * factor.
     */
    private static void setSpec2SupportedSociTypes() {

        spec2SociTypes = new Hashtable();

        spec2SociTypes.put("002200", SOCI_TYPE_ENC_USB_KEY_V1);

        spec2SociTypes.put("003300", SOCI_TYPE_ENC_USB_KEY_V2);

        spec2SociTypes.put("003320", SOCI_TYPE_ENC_USB_KEY_V2_PROXIMITY);

        spec2SociTypes.put("003400", SOCI_TYPE_ENC_USB_KEY_V3);

        spec2SociTypes.put("012000", SOCI_TYPE_ENC_SOFTWARE_KEY_V1);

        spec2SociTypes.put("013000", SOCI_TYPE_ENC_SOFTWARE_KEY_V2);

        spec2SociTypes.put("014000", SOCI_TYPE_ENC_SOFTWARE_KEY_V3);

        spec2SociTypes.put("015000", SOCI_TYPE_ENC_BACKUP_SOFTWARE_KEY);

        spec2SociTypes.put("016000", SOCI_TYPE_ENC_MOBILE_SOFTWARE_KEY);

        spec2SociTypes.put("520020", SOCI_TYPE_HID_PROXIMITY_CARD);

        spec2SociTypes.put("640002", SOCI_TYPE_FINGERPRINT);

        spec2SociTypes.put("830000", SOCI_TYPE_OTP_TOKEN_VASCO);

        spec2SociTypes.put("A30000", SOCI_TYPE_OTP_TOKEN_AUTHENEX);

        spec2SociTypes.put("070000", SOCI_TYPE_OTP_TOKEN_PDA);
    }

    /**
     * Three-character codes from characters 0-2. They all begin with "00", so they can only match
     * IDs whose type character is '0'; the codes after "009" continue with "00A" to "00C".
     */
    private static void setSpec2AuthenticatorTypes() {

        spec2AuthenticatorTypes = new Hashtable();

        spec2AuthenticatorTypes.put("000", AUTH_TYPE_UNKNOWN);

        spec2AuthenticatorTypes.put("001", AUTH_TYPE_PASSWORD);

        spec2AuthenticatorTypes.put("002", AUTH_TYPE_RC);

        spec2AuthenticatorTypes.put("003", AUTH_TYPE_RFID);

        spec2AuthenticatorTypes.put("004", AUTH_TYPE_BARCODE);

        spec2AuthenticatorTypes.put("005", AUTH_TYPE_FINGERPRINT);

        spec2AuthenticatorTypes.put("006", AUTH_TYPE_AUTHCODE);

        spec2AuthenticatorTypes.put("007", AUTH_TYPE_BACKUP_KEY_SECRET);

        spec2AuthenticatorTypes.put("008", AUTH_TYPE_USB_KEY);

        spec2AuthenticatorTypes.put("009", AUTH_TYPE_PERSONAL_SECRET);

        spec2AuthenticatorTypes.put("00A", AUTH_TYPE_OTP_TOKEN);

        spec2AuthenticatorTypes.put("00B", AUTH_TYPE_RANDOM_RC);

        spec2AuthenticatorTypes.put("00C", AUTH_TYPE_RANDOM_RC_BACKUPKEY_SEED);
    }

    /**
     * Two-character codes at characters 4-5 of a spec #0 ID. Any other pair gives
     * UNKNOWN_FORM_FACTOR, which in turn leaves the type unknown and authenticatorType null.
     */
    private static void setSpec0FormFactors() {

        spec0FormFactors = new Hashtable();

        spec0FormFactors.put("01", FORM_FACTOR_USB_KEY);

        spec0FormFactors.put("11", FORM_FACTOR_PCMCIA);

        spec0FormFactors.put("A1", FORM_FACTOR_USB_HSM);

        spec0FormFactors.put("02", FORM_FACTOR_CARD);
    }

    /**
     * Single-character version at index 15, read only for USB key IDs whose spec version character
     * is 'A'.
     */
    private static void setSpec0UsbKeyVersions() {

        spec0UsbKeyVersions = new Hashtable();

        spec0UsbKeyVersions.put("A", SOCI_TYPE_ENC_USB_KEY_V1);

        spec0UsbKeyVersions.put("B", SOCI_TYPE_ENC_USB_KEY_V2);

        spec0UsbKeyVersions.put("C", SOCI_TYPE_ENC_USB_KEY_V25);

        spec0UsbKeyVersions.put("D", SOCI_TYPE_ENC_USB_KEY_V3);
    }

    /**
     * Keys are the single character at index 37 of a spec #1 ID; the second table maps each form
     * factor back to its code.
     */
    private static void setSpec1FormFactors() {

	spec1FormFactors = new Hashtable();

	spec1FormFactors.put("0", FORM_FACTOR_USB_KEY);

	spec1FormFactors.put("1", FORM_FACTOR_SOFTWARE);

	spec1FormFactors.put("2", FORM_FACTOR_CARD);

	spec1FormFactors.put("3", FORM_FACTOR_TOKEN);

	spec1FormFactors.put("4", FORM_FACTOR_BIOMETRIC);

	spec1FormFactors.put("5", FORM_FACTOR_USB_HSM);

        spec1FormFactors.put("6", FORM_FACTOR_PCMCIA);

	// a table for reverse lookup of spec1FormFactors.
	spec1FormFactorCodes = new Hashtable();

	spec1FormFactorCodes.put(FORM_FACTOR_USB_KEY, "0");

	spec1FormFactorCodes.put(FORM_FACTOR_SOFTWARE, "1");

	spec1FormFactorCodes.put(FORM_FACTOR_CARD, "2");

	spec1FormFactorCodes.put(FORM_FACTOR_TOKEN, "3");

	spec1FormFactorCodes.put(FORM_FACTOR_BIOMETRIC, "4");

	spec1FormFactorCodes.put(FORM_FACTOR_USB_HSM, "5");

        spec1FormFactorCodes.put(FORM_FACTOR_PCMCIA, "6");
    }

    /**
     * Sets form factors supported for SOCI ID spec #2.
     */
    private static void setSpec2FormFactors() {

        spec2FormFactors = new Hashtable();

        spec2FormFactors.put("0", FORM_FACTOR_USB_KEY);

        spec2FormFactors.put("1", FORM_FACTOR_SOFTWARE);

        spec2FormFactors.put("2", FORM_FACTOR_CARD);

        spec2FormFactors.put("3", FORM_FACTOR_TOKEN);

        spec2FormFactors.put("4", FORM_FACTOR_BIOMETRIC);

        spec2FormFactors.put("5", FORM_FACTOR_USB_HSM);

        spec2FormFactors.put("6", FORM_FACTOR_PCMCIA);

        spec2FormFactors.put("7", FORM_FACTOR_USB_KEY);

        // a table for reverse lookup of spec2FormFactors.
        spec2FormFactorCodes = new Hashtable();

        spec2FormFactorCodes.put(FORM_FACTOR_USB_KEY, "0");

        spec2FormFactorCodes.put(FORM_FACTOR_SOFTWARE, "1");

        spec2FormFactorCodes.put(FORM_FACTOR_CARD, "2");

        spec2FormFactorCodes.put(FORM_FACTOR_TOKEN, "3");

        spec2FormFactorCodes.put(FORM_FACTOR_BIOMETRIC, "4");

        spec2FormFactorCodes.put(FORM_FACTOR_USB_HSM, "5");

        spec2FormFactorCodes.put(FORM_FACTOR_PCMCIA, "6");

        spec2FormFactorCodes.put(FORM_FACTOR_USB_KEY, "7");
    }

    /**
     * Checks run in order: the two prefixes, then length 36, then 18, and finally 40 or 44; any
     * other length throws INVALID_SOCI_ID. Only 18- and 40-character IDs get a spec version check
     * on their last character, and a 44-character ID is accepted without looking at its content.
     */
    private void validateSociId(String sociId) throws ImsException {

	if (sociId.startsWith(AX_SOCI_PREFIX)) {
	    return;
	}
	if (sociId.startsWith(VIRTUAL_SOCI_PREFIX)) {
	    return;
        }

	// check the length.
        if (sociId.length() == OLD_SOFTWARE_KEY_LENGTH) {
            return;
        } else if (sociId.length() == SPEC0_SERIAL_NUM_LENGTH) {

            // An 18-character ID must end in '0' or 'A', the two versions setSpec0SociType
            // decodes.
            char[] expectedVersions = new char[2];
            expectedVersions[0] = '0';
            expectedVersions[1] = 'A';
            int versionIndex = sociId.length() - 1;

            this.validateSociIdVersion(sociId, versionIndex, expectedVersions);

        } else if (sociId.length() != SPEC1_SERIAL_NUM_LENGTH) {
	    // Any length other than 40 arrives here, and of those only 44 is let through.
	    if (sociId.length() == SPEC2_SERIAL_NUM_LENGTH) {
		return;
	    }
	    throw new ImsException(ResultCode.INVALID_SOCI_ID,
	               "SOCI ID has invalid length. ID = " + sociId);

	} else {
            // Exactly 40 characters: the last character must be '1'.
            char[] expectedVersions = new char[1];
            expectedVersions[0] = '1';
            int versionIndex = sociId.length() - 1;

	    this.validateSociIdVersion(sociId, versionIndex, expectedVersions);
	}
    }

    private void setSociInfo(String sociId) {

	if (sociId == null) {
	    String errorMsg = "Input SOCI ID is null.";
	    throw new IllegalArgumentException(errorMsg);
	}

        // The dispatch follows the same order as validateSociId, so a prefixed ID whose length is
        // 36, 18, 40 or 44 is still decoded by its prefix.
        if (sociId.startsWith(AX_SOCI_PREFIX)) {
	    setAxKeyInfo();
	    return;
	} else if (sociId.startsWith(VIRTUAL_SOCI_PREFIX)) {
	    setVirtualKeyInfo();
	    return;
        } else if (sociId.length() == OLD_SOFTWARE_KEY_LENGTH) {
	    setOldSoftwareKeyInfo();
	    return;
        } else if (sociId.length() == SPEC0_SERIAL_NUM_LENGTH) {
            setSpec0SociInfo(sociId);
            return;
        } else if (sociId.length() == SPEC1_SERIAL_NUM_LENGTH) {

	    setSpec1KeyInfo(sociId);

	} else if (sociId.length() == SPEC2_SERIAL_NUM_LENGTH) {

	    setSpec2KeyInfo(sociId);

	} else {

	    setUnExpectedSociInfo();
	}
    }

    /**
     * The unknown state used after a validation failure. With a null authenticatorType, both
     * isAuthenticator and isBackUpSoftwareKey return false.
     */
    private void setUnExpectedSociInfo() {

	this.formFactor = UNKNOWN_FORM_FACTOR;
	this.sociType = UNKNOWN_SOCI_TYPE;
	this.hasRfid = false;
	this.biometricFeature = UNKNOWN_BIOMETRIC_FEATURE;
	this.authenticatorType = null;
	this.isCachedWallet = false;
    }

    /**
     * A 36-character ID decodes as a cached software key with no authenticator type, and
     * isNormalDalvilorSoftwareKey returns true for its type.
     */
    private void setOldSoftwareKeyInfo() {

	this.formFactor = FORM_FACTOR_SOFTWARE;
	this.sociType = SOCI_TYPE_ENC_SOFTWARE_KEY;
	this.hasRfid = false;
	this.biometricFeature = NO_BIOMETRIC_FEATURE;
	this.authenticatorType = null;
	this.isCachedWallet = true;
    }

    /**
     * vSocx-prefixed IDs get the virtual key form factor and the mobile software key type, so
     * isVirtualKey is true and the display name is "Virtual Key".
     */
    private void setVirtualKeyInfo() {

	this.formFactor = FORM_FACTOR_VIRTUAL_KEY;
	this.sociType = SOCI_TYPE_ENC_MOBILE_SOFTWARE_KEY;
	this.hasRfid = false;
	this.biometricFeature = NO_BIOMETRIC_FEATURE;
	this.authenticatorType = null;
	this.isCachedWallet = false;
    }

    /**
     * ax-prefixed IDs get the software form factor with the Unix software key type, which
     * isNormalDalvilorSoftwareKey does not count.
     */
    private void setAxKeyInfo() {

	this.formFactor = FORM_FACTOR_SOFTWARE;
	this.sociType = SOCI_TYPE_ENC_UNIX_SOFTWARE_KEY;
	this.hasRfid = false;
	this.biometricFeature = NO_BIOMETRIC_FEATURE;
	this.authenticatorType = null;
	this.isCachedWallet = true;
    }

    private void setSpec0SociInfo(String sociId) {

        // The form factor is decoded first because setSpec0SociType and setSpec0AuthType branch on
        // it; the RFID step reads only the configuration code.
        this.setSpec0FormFactor(sociId);
        this.setSpec0SociType(sociId);
        this.setSpec0RfidInfo(sociId);
        this.biometricFeature = NO_BIOMETRIC_FEATURE;
        this.setSpec0AuthType();
    }

    private void setSpec0AuthType() {

        // Only the USB key form factor gets an authenticator type. PCMCIA, USB HSM, card and
        // unknown form factors end with null and no cached wallet.
        if (formFactor.equals(FORM_FACTOR_USB_KEY)) {
            authenticatorType = AUTH_TYPE_USB_KEY;
            isCachedWallet = true;
        } else {
            authenticatorType = null;
            isCachedWallet = false;
        }
    }

    /**
     * RFID is true only for the configurations at codes "03", "04" and "05"; every other or
     * unlisted code gives false. Example: characters 13-14 "03" yield CONFIG_EGATE_V2 and hasRfid
     * true.
     */
    private void setSpec0RfidInfo(String sociId) {

        int configBegin = SPEC0_CONFIG_BEGIN_DIGIT;
        int configEnd = SPEC0_CONFIG_END_DIGIT;
        String config = (String) spec0TokenConfigs.get(
                                        sociId.substring(configBegin,configEnd + 1));
        if (config == null) {
            hasRfid = false;
        } else if (config.equals(CONFIG_INFINEON_SC_SLE66CX322P)) {
            hasRfid = false;
        } else if (config.equals(CONFIG_EGATE_V1)) {
            hasRfid = false;
        } else if (config.equals(CONFIG_EGATE_V2)) {
            hasRfid = true;
        } else if (config.equals(CONFIG_EGATE_V3)) {
            hasRfid = true;
        } else if (config.equals(CONFIG_EGATE_V4)) {
            hasRfid = true;
        } else if (config.equals(CONFIG_EGATE_V5)) {
            hasRfid = false;
        } else if (config.equals(CONFIG_EGATE_V6)) {
            hasRfid = false;
        } else if (config.equals(CONFIG_EGATE_V7)) {
            hasRfid = false;
        } else if (config.equals(CONFIG_EGATE_V8)) {
            hasRfid = false;
        } else if (config.equals(CONFIG_EGATE_V9)) {
            hasRfid = false;
        } else {
            hasRfid = false;
        }
    }

    private void setSpec0SociType(String sociId) {


        // Non-USB form factors always get the unknown type. For USB keys, the last character,
        // already validated as '0' or 'A', picks which table decides the type.
        if (formFactor.equals(FORM_FACTOR_USB_KEY)) {

            // the last digit holds the spec version.
            char version = sociId.charAt(SPEC0_SERIAL_NUM_LENGTH - 1);
            if (version == '0') {
                this.setSpec0Version0SociType(sociId);

            } else if (version == 'A') {
                this.setSpec0VersionASociType(sociId);
            } else {
                sociType = UNKNOWN_SOCI_TYPE;
            }
        } else {
            sociType = UNKNOWN_SOCI_TYPE;
        }
    }

    /**
     * Example: version 'A' with 'C' at index 15 gives the V2.5 USB key type; a character outside
     * A-D gives the unknown type.
     */
    private void setSpec0VersionASociType(String sociId) {

        String keyVersion = (String) spec0UsbKeyVersions.get(
                                  sociId.substring(SPEC0_KEY_VERSION_DIGIT,
                                                   SPEC0_KEY_VERSION_DIGIT + 1));
        if (keyVersion == null) {
            sociType = UNKNOWN_SOCI_TYPE;
        } else {
            sociType = keyVersion;
        }
    }

    /**
     * Version '0' IDs derive the type from the configuration code. "01" gives V1, "02" gives V2,
     * "03" and "04" give the proximity V2 and "06" gives V3. Any other code gives the unknown
     * type, including listed ones such as "05".
     */
    private void setSpec0Version0SociType(String sociId) {

        int configBegin = SPEC0_CONFIG_BEGIN_DIGIT;
        int configEnd = SPEC0_CONFIG_END_DIGIT;
        String config = (String) spec0TokenConfigs.get(
                                        sociId.substring(configBegin,configEnd + 1));
        if (config == null) {
            sociType = UNKNOWN_SOCI_TYPE;
        } else if (config.equals(CONFIG_INFINEON_SC_SLE66CX322P)) {
            sociType = SOCI_TYPE_ENC_USB_KEY_V1;
        } else if (config.equals(CONFIG_EGATE_V1)) {
            sociType = SOCI_TYPE_ENC_USB_KEY_V2;
        } else if (config.equals(CONFIG_EGATE_V2)) {
            sociType = SOCI_TYPE_ENC_USB_KEY_V2_PROXIMITY;
        } else if (config.equals(CONFIG_EGATE_V3)) {
            sociType = SOCI_TYPE_ENC_USB_KEY_V2_PROXIMITY;
        } else if (config.equals(CONFIG_EGATE_V5)) {
            sociType = SOCI_TYPE_ENC_USB_KEY_V3;
        } else {
            sociType = UNKNOWN_SOCI_TYPE;
        }
    }

    /**
     * Example: characters 4-5 "A1" give the USB HSM form factor. An unlisted pair gives
     * UNKNOWN_FORM_FACTOR rather than null, so later formFactor.equals calls do not hit null.
     */
    private void setSpec0FormFactor(String sociId) {

        int beginDigit =  SPEC0_FORM_FACTOR_BEGIN_DIGIT;
        int endDigit = SPEC0_FORM_FACTOR_END_DIGIT;
        String formFactorCode = sociId.substring(beginDigit, endDigit + 1);
        formFactor = (String) spec0FormFactors.get(formFactorCode);

        if (formFactor == null) {
            formFactor = UNKNOWN_FORM_FACTOR;
        }
    }

    /*
     * If the SOCI id version is not valid, throw exception.
     */
    private void validateSociIdVersion(String sociId, int versionIndex,
                                       char[] expectedVersions)
                                        throws ImsException {

        // The char widens to its int code and is compared with each allowed char in the same way,
        // so the match is exact and case-sensitive; a lowercase 'a' fails for spec #0.
        int specVersion = sociId.charAt(versionIndex);

        boolean versionIsValid = false;
        for (int i = 0; i < expectedVersions.length; i++) {

            if (specVersion == expectedVersions[i]) {

                versionIsValid = true;
                break;
            }
        }

        // No match throws INVALID_SOCI_ID, which the constructor catches and turns into the
        // unknown state.
        if (!versionIsValid) {

	    throw new ImsException(ResultCode.INVALID_SOCI_ID,
		                   "SOCI ID has invalid spec version. "
		                   + "ID = " + sociId);
	}
    }

    /*
     * Sets SOCI info for spec #1.
     */
    private void setSpec1KeyInfo(String sociId) {

        // The form factor must come first because setSpec1AuthType branches on it; the other steps
        // each read their own fixed index.
        this.setSpec1FormFactor(sociId);
        this.setSpec1SociType(sociId);
        this.setSpec1RfidInfo(sociId);
        this.setSpec1BiometricInfo(sociId);
        this.setSpec1AuthType();
    }

    /**
     * USB key gives the USB key authenticator, card gives RFID and biometric gives fingerprint.
     * USB key and software are the form factors marked as cached wallets. An unknown form factor
     * matches no branch, leaving the initial null and false.
     */
    private void setSpec1AuthType() {

        if (formFactor.equals(FORM_FACTOR_USB_KEY)) {
            authenticatorType = AUTH_TYPE_USB_KEY;
            isCachedWallet = true;
        } else if (formFactor.equals(FORM_FACTOR_SOFTWARE)) {
            authenticatorType = null;
            isCachedWallet = true;
        } else if (formFactor.equals(FORM_FACTOR_CARD)) {
            authenticatorType = AUTH_TYPE_RFID;
            isCachedWallet = false;
        } else if (formFactor.equals(FORM_FACTOR_TOKEN)) {
            authenticatorType = null;
            isCachedWallet = false;
        } else if (formFactor.equals(FORM_FACTOR_BIOMETRIC)) {
            authenticatorType = AUTH_TYPE_FINGERPRINT;
            isCachedWallet = false;
        } else if (formFactor.equals(FORM_FACTOR_USB_HSM)) {
            authenticatorType = null;
            isCachedWallet = false;
        } else if (formFactor.equals(FORM_FACTOR_PCMCIA)) {
            authenticatorType = null;
            isCachedWallet = false;
        } else if (formFactor.equals(FORM_FACTOR_VIRTUAL_KEY)) {
            authenticatorType = null;
            isCachedWallet = false;
        }
    }

    /*
     * Sets SOCI info for spec #2.
     */
    private void setSpec2KeyInfo(String sociId) {

        // setSpec2FormFactor and setSpec2SociType each branch on the type character at index 0
        // independently, so their relative order does not matter.
        this.setSpec2FormFactor(sociId);
        this.setSpec2SociType(sociId);
        this.setSpec2RfidInfo(sociId);
        this.setSpec2BiometricInfo(sociId);
        this.setSpec2AuthType(sociId);

        // The cached-wallet flag depends only on the leading character. A '2' marks a cached
        // wallet ID, whose type and form factor were also set to cached wallet above.
        if (sociId.charAt(0) == '2') {
            isCachedWallet = true;
        } else {
            isCachedWallet = false;
        }
    }

    /**
     * Example: an ID starting with "008" gets the USB key authenticator. Wallet IDs starting with
     * '1' or '2' never match a code, because every code begins with "00", so they keep null.
     */
    private void setSpec2AuthType(String sociId) {

        authenticatorType = (String) spec2AuthenticatorTypes.get(sociId.
                                         substring(SPEC2_AUTH_TYPE_BEGIN_DIGIT,
                                                   SPEC2_AUTH_TYPE_END_DIGIT + 1));

        // An unmatched code on a '0'-type ID, such as "00F", still gets AUTH_TYPE_UNKNOWN, so
        // isAuthenticator returns true; any other leading character keeps null.
        if ((authenticatorType == null) && (sociId.charAt(0) == '0')) {
            authenticatorType = AUTH_TYPE_UNKNOWN;
        }
    }

    /*
     * Sets biometric info for spec #1.
     */
    private void setSpec1BiometricInfo(String sociId) {

        // An unlisted character, for instance '5', gives UNKNOWN_BIOMETRIC_FEATURE, so
        // biometricFeature is not null after decoding.
        biometricFeature = (String) spec1BiometricFeatures.
                            get(sociId.substring(SOCI_BIOMETRIC_DIGIT,
                                SOCI_BIOMETRIC_DIGIT + 1));
        if (biometricFeature == null) {
            biometricFeature = UNKNOWN_BIOMETRIC_FEATURE;
        }
    }

    /*
     * Sets biometric info for spec #2.
     */
    private void setSpec2BiometricInfo(String sociId) {

        biometricFeature = (String) spec2BiometricFeatures.
                            get(sociId.substring(SPEC2_BIOMETRIC_DIGIT,
                                SPEC2_BIOMETRIC_DIGIT + 1));
        if (biometricFeature == null) {
            biometricFeature = UNKNOWN_BIOMETRIC_FEATURE;
        }
    }

    /*
     * Sets RFID info for spec #1.
     */
    private void setSpec1RfidInfo(String sociId) {

        // Any character other than '0', letters included, counts as RFID present.
        char rfidValue = sociId.charAt(SOCI_RFID_DIGIT);
        if (rfidValue == '0') {
            hasRfid = false;
        } else {
            hasRfid = true;
        }
    }

    /*
     * Sets RFID info for spec #2.
     */
    private void setSpec2RfidInfo(String sociId) {

        // Index 7 is the fifth character of the spec #2 type code; for "520020" it is '2', so the
        // HID card has RFID.
        char rfidValue = sociId.charAt(SPEC2_RFID_DIGIT);
        if (rfidValue == '0') {
            hasRfid = false;
        } else {
            hasRfid = true;
        }
    }

    /*
     * Sets the SOCI type for spec #1.
     */
    private void setSpec1SociType(String sociId) {

        // substring with only a begin index takes characters 33 to the end, which is seven
        // characters for a 40-character ID; an unlisted code gives the unknown type.
        sociType = (String) spec1SociTypes.get(sociId.substring(SOCI_TYPE_BEGIN_DIGIT));

        if (sociType == null) {
            sociType = UNKNOWN_SOCI_TYPE;
        }
    }

    /*
     * Sets the SOCI type for spec #2.
     */
    private void setSpec2SociType(String sociId) {

        // Only '0'-type IDs consult the type table. '1' and '2' are wallet IDs whose type comes
        // straight from the leading character, and any other leading character gives the unknown
        // type.
        if (sociId.charAt(SPEC2_TYPE_DIGIT) == '0') {

        sociType = (String) spec2SociTypes.get(sociId.
                                        substring(SPEC2_TYPE_BEGIN_DIGIT,
                                                  SPEC2_TYPE_END_DIGIT + 1));
        if (sociType == null) {
            sociType = UNKNOWN_SOCI_TYPE;
        }
        } else if (sociId.charAt(SPEC2_TYPE_DIGIT) == '1') {

            sociType = SOCI_TYPE_WALLET;
        } else if (sociId.charAt(SPEC2_TYPE_DIGIT) == '2') {

            sociType = SOCI_TYPE_CACHED_WALLET;
        } else {

            sociType = UNKNOWN_SOCI_TYPE;
        }
    }

    /*
     * Sets the form factor for spec #1.
     */
    private void setSpec1FormFactor(String sociId) {

        // Example: '4' at index 37 gives the biometric form factor, which setSpec1AuthType turns
        // into the fingerprint authenticator.
        formFactor = (String) spec1FormFactors.
                      get(sociId.substring(SOCI_FORM_FACTOR_DIGIT,
                                           SOCI_FORM_FACTOR_DIGIT + 1));
        if (formFactor == null) {
            formFactor = UNKNOWN_FORM_FACTOR;
        }
    }

    /*
     * Sets the form factor for spec #2.
     */
    private void setSpec2FormFactor(String sociId) {

        // Wallet IDs take their form factor from index 0; only '0'-type IDs read the code at index
        // 4.
        if (sociId.charAt(SPEC2_TYPE_DIGIT) == '1') {

            formFactor = FORM_FACTOR_WALLET;
        } else if (sociId.charAt(SPEC2_TYPE_DIGIT) == '2') {

            formFactor = FORM_FACTOR_CACHED_WALLET;
        } else if (sociId.charAt(SPEC2_TYPE_DIGIT) == '0') {

            formFactor = (String) spec2FormFactors.
                    get(sociId.substring(SPEC2_FORM_FACTOR_DIGIT,
                            SPEC2_FORM_FACTOR_DIGIT + 1));
            if (formFactor == null) {
                formFactor = UNKNOWN_FORM_FACTOR;
            }
        } else {

            formFactor = UNKNOWN_FORM_FACTOR;
        }
    }


    public String getId() {

        return id;
    }

    public String getFormFactor() {

	return formFactor;
    }

    public boolean isFormFactorKnown() {

	// Every decoding path leaves formFactor non-null, falling back to UNKNOWN_FORM_FACTOR, so this
	// comparison does not throw.
	if (formFactor.equals(UNKNOWN_FORM_FACTOR)) {

	    return false;
	} else {

	    return true;
	}
    }

    public boolean isVirtualKey() {

	// Only the vSocx path stores this form factor; no spec table maps to it.
	if (formFactor.equals(FORM_FACTOR_VIRTUAL_KEY)) {

	    return true;
	} else {
	    return false;
	}
    }

    public boolean isBiometricKey() {

	// True for a spec #1 '4' at index 37, or a '0'-type spec #2 ID with '4' at index 4.
	if (formFactor.equals(FORM_FACTOR_BIOMETRIC)) {

	    return true;
	} else {
	    return false;
	}
    }

    public String getSociType() {

	return sociType;
    }

    public boolean isSociTypeKnown() {

	// False both for IDs that failed validation and for well-formed IDs whose type code is not in
	// the tables.
	if (sociType.equals(UNKNOWN_SOCI_TYPE)) {

	    return false;
	} else {

	    return true;
	}
    }

    public boolean isNormalDalvilorSoftwareKey() {

	// Counts the generic and V1-V3 software key types; the backup, mobile and Unix software key
	// types return false.
	if (sociType.equals(SOCI_TYPE_ENC_SOFTWARE_KEY)) {

	    return true;
	}
        if (sociType.equals(SOCI_TYPE_ENC_SOFTWARE_KEY_V1)) {

	    return true;
        }
        if (sociType.equals(SOCI_TYPE_ENC_SOFTWARE_KEY_V2)) {

	    return true;
        }
        if (sociType.equals(SOCI_TYPE_ENC_SOFTWARE_KEY_V3)) {

	    return true;
	} else {

	    return false;
	}

    }

    /**
     * True either by type, for the backup software key type, or by authenticator, for the two
     * backup-key authenticator types that spec #2 codes "007" and "00C" produce.
     */
    public boolean isBackUpSoftwareKey()
    {
	// for old software key
        if (sociType.equals(SOCI_TYPE_ENC_BACKUP_SOFTWARE_KEY)) {

	    return true;
	}

	// for new software key
	if ((authenticatorType != null)
	  && authenticatorType.equals(AUTH_TYPE_BACKUP_KEY_SECRET)) {

	    return true;
	}

        if ((authenticatorType != null)
          && authenticatorType.equals(AUTH_TYPE_RANDOM_RC_BACKUPKEY_SEED)) {

            return true;
        } else {

	    return false;
        }
    }

    public boolean hasRfid() {

	return hasRfid;
    }

    public boolean isRfidCard() {

        // Requires both the card form factor and the RFID flag; the spec #1 and spec #2 HID
        // proximity card codes satisfy both.
        return formFactor.equals(FORM_FACTOR_CARD) && hasRfid;
    }

    public boolean hasFingerprintFeature() {

	// Reads biometricFeature, which comes from the ID's biometric digit and does not depend on the
	// form factor.
	if (biometricFeature.equals(BIOMETRIC_FEATURE_FINGERPRINT)) {

	    return true;
	} else {

	    return false;
	}
    }

    /**
     * Static, so it works without an instance. The match against the table keys is exact and
     * case-sensitive, so "USB Key" passes but "usb key" does not.
     */
    public static boolean isFormFactorSupported(String formFactor) {

        if (formFactor == null) {
            String errorMsg = "Input parameter can not be null.";
            throw new IllegalArgumentException(errorMsg);
        }

        if (supportedFormFactors.containsKey(formFactor)) {

            return true;
        }
        return false;
    }

    public String getDisplayName() {

        // Returns null when sociType has no entry in displayNames.
        return (String) displayNames.get(sociType);
    }

    public String getAuthenticatorType() {
        return authenticatorType;
    }

    public boolean isAuthenticator() {

        // True whenever authenticatorType was set, including AUTH_TYPE_UNKNOWN for '0'-type spec
        // #2 IDs with an unmatched code.
        return authenticatorType != null;
    }

    public boolean isCachedWallet() {
        return isCachedWallet;
    }
}

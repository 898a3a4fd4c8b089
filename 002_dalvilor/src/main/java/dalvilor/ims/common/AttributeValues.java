/*
 * String constants for attribute values stored as text, in two spellings: "Enabled"/"Disabled" for
 * feature switches and "true"/"false" for state flags. Callers must compare against the spelling
 * their attribute uses, since the two are not interchangeable. Several constants share the same
 * literal, so a stored value cannot show which constant wrote it.
 */
package dalvilor.ims.common;

public final class AttributeValues {
    
    
    /**
     * Authentication type names, both lower case.
     */
    public static final String AUTHENTICATION_TYPE_CAPI = "capi";
    public static final String AUTHENTICATION_TYPE_SCR = "scr";
    
    /**
     * Binding mode values, lower case like the authentication types.
     */
    public static final String BINDING_MODE_IMPLICIT = "implicit";
    
    public static final String BINDING_MODE_EXPLICIT = "explicit";

    
    // Enabled or Disabled
    public static final String DOWNLOADABLE_SOFTWARE_KEY_ENABLED = "Enabled";
    
    // Enabled or Disabled
    public static final String DOWNLOADABLE_SOFTWARE_KEY_DISABLED = "Disabled";
    
    // Enabled or Disabled
    public static final String PASWORD_SELF_HELP_ENABLED = "Enabled";
    
    // Enabled or Disabled
    public static final String PASWORD_SELF_HELP_DISABLED = "Disabled";
    
    // Enabled or Disabled
    public static final String NON_CERT_AUTH_ENABLED = "Enabled";
    
    /**
     * Same literals as the other Enabled/Disabled pairs above.
     */
    public static final String NON_CERT_AUTH_DISABLED = "Disabled";
    
    public static final String MAC_ONLY_ENABLED = "Enabled";
    
    public static final String MAC_ONLY_DISABLED = "Disabled";
    
    /**
     * OTP is stored as "true"/"false", not as "Enabled"/"Disabled".
     */
    public static final String OTP_DISABLED = "false";
    
    public static final String OTP_ENABLED = "true";
    
    public static final String ACCESSANYWHERE_SECOND_FACTOR_DISABLED = "Disabled";
    
    public static final String ACCESSANYWHERE_SECOND_FACTOR_ENABLED = "Enabled";
    
    /**
     * Provisioning and second-factor registration also use the "true"/"false" spelling.
     */
    public static final String PROVISIONING_NOT_COMPLETED = "false";
    
    public static final String PROVISIONING_IS_COMPLETED = "true";
    
    public static final String HAS_NOT_REGISTERED_SECOND_FACTOR = "false";
    
    public static final String HAS_REGISTERED_SECOND_FACTOR = "true";
    
    //Whether the enterprise user account needs to be updated
    public static final String ENTERPRISE_ACCOUNT_NOT_UPDATED = "false";
    
    /**
     * Pairs with ENTERPRISE_ACCOUNT_NOT_UPDATED; "true" means the account needs updating per the
     * comment above.
     */
    public static final String ENTERPRISE_ACCOUNT_UPDATED = "true";
    
    public static final String PASSWORD_SELF_HELP_ENABLED = "Enabled";
    
    public static final String PASSWORD_SELF_HELP_DISABLED = "Disabled";
}

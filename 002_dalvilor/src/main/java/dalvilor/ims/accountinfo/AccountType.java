/*
 * Defines four constant string labels for kinds of client account, in a final class with only
 * static members.
 */
package dalvilor.ims.accountinfo;

/**
 * Enumerates the types of client accounts
 */
public final class AccountType
{
   public static final String OTP_ACCOUNT = "OTP";
   public static final String MAC_ACCOUNT = "MAC";
   public static final String PASSWORD_ACCOUNT = "Password";
   public static final String CERTIFICATE_ACCOUNT = "Certificate";
}

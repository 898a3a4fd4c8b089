/*
 * A fixed set of typed integer error codes, each a public static final constant, with a reverse
 * lookup from an integer value back to the constant's name. getResultString builds that lookup
 * once, on its first call, by reflecting over the class's public fields; every later call reads
 * the finished map. getResourceString is an alias for it, and both share the one static map under
 * the class lock.
 */
package dalvilor.bridges.scr;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

public class ScrErrorCode
{
    /**
     * Maps an Integer code value to a constant's field name. It stays null until the first
     * getResultString call and is written only inside that synchronized method.
     */
    private static Hashtable resultCodeStrings = null;

    /**
     * Every constant must carry a distinct value, or the first getResultString call throws
     * IllegalArgumentException.
     */
    public static final ScrErrorCode OK = new ScrErrorCode(0x05000000);
    public static final ScrErrorCode UNSPECIFIED = new ScrErrorCode(0x15000001);
    public static final ScrErrorCode CONFIG_ERROR = new ScrErrorCode(0x15001001);
    public static final ScrErrorCode INVALID_MSG_TYPE = new ScrErrorCode(0x25001101);
    public static final ScrErrorCode ELT_NOT_FOUND = new ScrErrorCode(0x25001102);
    public static final ScrErrorCode PARSE_EXCP = new ScrErrorCode(0x25001103);
    public static final ScrErrorCode PARSE_IO_EXCP = new ScrErrorCode(0x25001104);
    public static final ScrErrorCode SESSION_EXISTS = new ScrErrorCode(0x25001201);
    public static final ScrErrorCode INVALID_SESSION = new ScrErrorCode(0x25001202);
    public static final ScrErrorCode WRONG_AUTH_STATE = new ScrErrorCode(0x25001203);
    public static final ScrErrorCode INVALID_RESPONSE = new ScrErrorCode(0x25001204);
    public static final ScrErrorCode UNKNOWN_USER = new ScrErrorCode(0x25001205);
    public static final ScrErrorCode USER_IDS_DO_NOT_MATCH = new ScrErrorCode(0x25001206);
    public static final ScrErrorCode MISSING_EXISTING_USER_ID = new ScrErrorCode(0x25001207);
    
    public static final ScrErrorCode CERT_DECODE_EXCP = new ScrErrorCode(0x25001301);
    public static final ScrErrorCode CERT_ISSUER_UNTRUSTED = new ScrErrorCode(0x25001302);
    public static final ScrErrorCode CERT_APPID_MISMATCH = new ScrErrorCode(0x25001303);
    public static final ScrErrorCode CERT_EXPIRED = new ScrErrorCode(0x25001304);
    public static final ScrErrorCode CERT_NOT_YET_VALID = new ScrErrorCode(0x25001305);
    public static final ScrErrorCode CERT_REVOKED = new ScrErrorCode(0x25001306);
    public static final ScrErrorCode CERT_CORRUPTED = new ScrErrorCode(0x25001307);
    public static final ScrErrorCode CERT_TYPE_INVALID = new ScrErrorCode(0x25001308);

    public static final ScrErrorCode CRYPTO_EXCP = new ScrErrorCode(0x25001401);
    public static final ScrErrorCode DECRYPT_EXCP = new ScrErrorCode(0x25001402);
    public static final ScrErrorCode ENCRYPT_EXCP = new ScrErrorCode(0x25001403);
    public static final ScrErrorCode VERIFY_SIGN_EXCP = new ScrErrorCode(0x25001404);

    public static final ScrErrorCode HTTP_IO_EXCP = new ScrErrorCode(0x25001501);
    public static final ScrErrorCode HTTP_URL_EXCP = new ScrErrorCode(0x25001502);

    /**
     * Raw code value, set once by the constructor; the class has no setter.
     */
    private int value;


    public ScrErrorCode (int i)
    {
        value = i;
    }

    /**
     * This overloads rather than overrides Object.equals, so Hashtable lookups and equals(Object)
     * callers still compare by identity; a null argument throws NullPointerException.
     */
    public boolean
    equals (ScrErrorCode o)
    {
        return (this.value == o.value);
    }

    /**
     * Prints the value in decimal, e.g. OK (0x05000000) prints "83886080".
     */
    public String
    toString ()
    {
        return Integer.toString (value);
    }

    public int
    getValue ()
    {
        return value;
    }

    public static String
    getResourceString (int resultCode)
    {
        return getResultString (resultCode);
    }

    /**
     * Being static synchronized, only one thread can build the map, and no reader sees it half
     * built by another thread.
     */
    public static final synchronized String
    getResultString (int errCode)
    {
        if (resultCodeStrings == null)
        {
            resultCodeStrings = new Hashtable();

            // getFields returns only public fields, so non-public constants would never be named.
            Field[] fields = ScrErrorCode.class.getFields();

            for (int i = 0; i < fields.length; i++)
            {
                // The type string for a field of this class is "class
                // dalvilor.bridges.scr.ScrErrorCode". The modifiers must equal exactly
                // public|static|final, so a field with any extra modifier is skipped.
                if (fields[i].getType().toString().compareTo("class "+ ScrErrorCode.class.getName()) == 0 &&
                    fields[i].getModifiers() == (Modifier.STATIC | Modifier.PUBLIC | Modifier.FINAL))
                {
                    try
                    {
                        // For a static field, Field.get ignores its argument and returns the
                        // constant itself.
                        ScrErrorCode code = (ScrErrorCode) fields[i].get(fields[i]);
                        Integer intCode = new Integer (code.getValue());
                       
                        String fieldName = fields[i].getName();
                        // Hashtable.put returns the name already stored under the same value, so a
                        // non-null result means two constants collide.
                        String existingFieldName = (String) resultCodeStrings.put(intCode, fieldName);
                        
                        if (existingFieldName != null)
                        {
                            // two constants share the same value
                            String error = "Error: Both ResultCode."+existingFieldName+" and ResultCode."+fieldName+" are mapped to "+
                                            Integer.toHexString(errCode);

                            throw new IllegalArgumentException(error);
                        }
                    }
                    catch (Exception e)
                    {
                        // This catch also receives the duplicate-value IllegalArgumentException
                        // thrown above and rethrows it with this message prefixed.
                        String error = "Error in mapping ResultCode values"+
                                       "to strings: " + e;

                        throw new IllegalArgumentException(error);
                    }
                }
            }
        }

        // Returns null for an unknown value, e.g. getResultString(0x25001102) gives
        // "ELT_NOT_FOUND" and getResultString(7) gives null.
        return (String) resultCodeStrings.get(new Integer(errCode));
    }

}

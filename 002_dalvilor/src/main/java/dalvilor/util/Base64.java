package dalvilor.util;

/**
 * Base64 encoding and decoding of byte arrays. The encoded form is one line with no line breaks;
 * decoding skips whitespace and line breaks, so wrapped input (for example PEM bodies) is read as
 * well. Neither method throws a checked exception.
 */
public class Base64 {

    private Base64() {
    }

    /**
     * Encodes the bytes to a Base64 string.
     * @param source the bytes to encode
     * @return the Base64 text
     */
    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /**
     * Decodes Base64 text. Whitespace and line breaks are skipped.
     * @param s the Base64 text
     * @return the decoded bytes
     */
    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}

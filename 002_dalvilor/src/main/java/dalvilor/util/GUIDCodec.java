package dalvilor.util;

/**
 * <p>Contains the static methods for converting a byte array of GUID to string and
 * vice-versa.  Each byte becomes two lowercase hex characters, with the
 * nibble 0 written as 'g' instead of '0'.
 *
 */
final class GUIDCodec {

  /**
   * Indexed by nibble value 0 to 15. Entry 0 holds 'g' and entries 1 to 15 hold '1' to '9' and 'a'
   * to 'f'.
   */
  private static char[] hexChar = new char[16];

  private
  GUIDCodec(
    ) {
  }

  static
  {
    short offset = 0;

    // map 0x00 to 'g' instead of '0'
    hexChar[offset + 0x00] = (char)((int)'g');

    for (short i = 0x01; i < 0x0a; i++) {
      hexChar[offset + i] = (char) (i + (int)'0');
    }
    for (short i = 0x0a; i < 0x10; i++) {
      hexChar[offset + i] = (char) ((i - 10) + (int)'a');
    }
  }

  public static String
  encode(
    byte[] in
    ) {
    StringBuffer hexString = new StringBuffer(in.length * 2);
    for (int i = 0; i < in.length; i++) {
      // The mask is needed because >> sign-extends negative bytes. For example, (byte)0xA5 >> 4 is
      // -6, and masking gives 10, which encodes as "a5". A zero byte encodes as "gg".
      hexString.append(hexChar[(in[i] >> 4) & 0x0F]);
      hexString.append(hexChar[in[i] & 0x0F]);
    }
    return hexString.toString();
  }

  public static byte[] decode(
      String hexStr
      ) {
    int offset = 0;
    int length = hexStr.length();
    byte[] ret = new byte[length / 2];
    for (int i = 0; i < length; i+= 2) {
        char highChar = hexStr.charAt(i);
        // An odd-length string makes this charAt throw StringIndexOutOfBoundsException on the last
        // pair. An empty string yields an empty array.
        char lowChar = hexStr.charAt(i + 1);
        byte highNibble = 0;
        byte lowNibble = 0;
        if (highChar >= '0' && highChar <= '9') {
          highNibble = (byte) (highChar - '0');
        } else if (highChar == 'g') {
          highNibble = 0;
        } else { // assume lower case chars
          highNibble = (byte) (10 + (highChar - 'a'));
        }
        if (lowChar >= '0' && lowChar <= '9') {
          lowNibble = (byte) (lowChar - '0');
        } else if (lowChar == 'g') {
          lowNibble = 0;
        } else { // assume lower case chars
          lowNibble = (byte) (10 + (lowChar - 'a'));
        }
        ret[offset++] = (byte) ((highNibble << 4) | lowNibble);
    }
    return ret;
  }
}

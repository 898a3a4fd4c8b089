package dalvilor.util;

/**
 *
 * Base32 conversion utility.  Converts base32 data stored as byte[] to
 * and from byte[].  Valid base32 is YZ23456789ABCDEFGHJKLMNPQRSTUVWX
 * 
 */
public final class Base32 {
  /**
   * Base32 chars...
   * this is the set of convertable b32 chars, indexed by 5-bit value (0-31)
   */
  private static final byte xlat[] = {
    0x59,0x5A,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39, // Y Z 2-9
    0x41,0x42,0x43,0x44,0x45,0x46,0x47,0x48, // A-H ... 18
    0x4A,0x4B,0x4C,0x4D,0x4E, // J-N ... 23
    0x50,0x51,0x52,0x53,0x54,0x55, // P-U ... 29
    0x56,0x57,0x58  // V-X 32
  };

  /**
   * Convert the byte array() dat to a string in the
   * Base32 stream of bits.  This just takes a
   * stream of bits and converts them 5 bits at a time, by
   * iterating through choosing whether a bit is zero or one.
   * A trailing partial chunk is padded with 0 bits on the right.
   * NOTE: This routine will temporarily grind the cpu using loops!
   **/
  public static byte[] bin_Base32(final byte[] dat) {
    int sz = dat.length;
    byte[] buf = new byte[ getEncodedLength(sz) ];
    byte b = 0; // Base32 bits extracted (*2^n)
    byte n = 0; // Number of bits extracted
    //x'FFFF...' extractor: m = 1000000b
    byte m = 0; // position counter of bit we're extracting
    int l = 0; // position count of alignment of bit d of octet j

    // Example: {0xFF} gives index 31 from the first 5 bits. The remaining bits 111, shifted left
    // by 2, give index 28. Five bytes fill exactly 8 chars with no padding.
    for (int j = 0; j < sz; j++) {
      for (int i = 7; i > -1; i--) {
        m = 1; m <<= i; // left-shift: start @ left & count down to LSB
        b <<= 1; // left-shit the extracted base32 char so far
        if (( dat[j] & m ) == m ) b ^= 1; // itty bit in?
        n++;
        if (n == SIZE_OF_BASE32_CHAR) {
          buf[l++] = (byte) xlat[ b ];
          n = 0; b = 0;
        }
      }
    }
    b <<= 5 - n;
    if( n != 0 ) buf[l++] = (byte) xlat[ b ];

    return buf;
  }

  /**
   * Convert the StringBuffer of base32 chars to a hex
   * byte []
   */
  public static byte[] base32_Bin(final byte[] dat) {
    byte dropper = 0;
    byte y = 0; // over 8 means time to output
    int l = dat.length;
    // Rounds down, unlike Base16: the zero padding bits from bin_Base32 never form a byte, so 2
    // chars (10 bits) decode to 1 byte.
    int rc = (l * 5) / 8; // 8 = size of ok byre
    byte buf[] = new byte[rc];

    for(int i = 0; i < l; i++) { 
      byte j;
      // 69 lies outside the index range 0-31, so it marks a char with no match; decoding stops
      // there.
      byte d = 69;
      // map the base32 char to its 5-bit value; the bits are
      // accumulated and a byte is output when 8 bits are collected.
      for (j = 0; j < 32; j++)
        if (xlat[j] == dat[i]) { d = j; break; };

      // stop at the first char not in the charset
      if(d == 69)
      {
        break;
      }
      for(byte n = SIZE_OF_BASE32_CHAR; n != 0; n--)
      {
        y++; // place of data byte in trying to write...
        if( y > SIZE_OK_BYTE) {
          // Bytes are written from the start forwards, so the decoded array holds the encoded bytes
          // in their original order.
          buf[buf.length - rc--] = dropper;
          dropper = 0; y = 1;
        }

        byte m = 1;
        m <<= (n-1);
        // Take MSB of A-bit chunk first, so shift over 
        dropper <<= 1;
        // copy the masked bit of the 5-bit value
        if ((d & m) == m ) dropper ^= 1; // nom on the itty bit
      }
    }
    
    // A trailing partial byte is written only if nonzero. For {0xFF}, the two leftover padding
    // bits are zero, so nothing more is written.
    if( dropper != 0 )
    {
       buf[buf.length - rc--] = dropper;
    }

    return buf;
  }


  public static int getEncodedLength(final int src) {
    int baselength = src * 8;
    int mod = baselength % 5;
    // Rounds up: 1 byte is 8 bits, giving 2 chars.
    if( mod != 0 ) return (baselength / 5) + 1;
    return  (baselength / 5);
  }


  public static int getDecodedLength(final int src) {
    int baselength = src * 5;
    return (baselength / 8);
  }


  /**
   * This main method does nothing; it will only get called
   * if this class is executed by
   * java dalvilor.util.Base32
   **/
  public static void main(String[] args) {
  }

  /**
   * Conversion sizes...
   */
  private static final int SIZE_OF_BASE32_CHAR = 5;
  private static final int SIZE_OK_BYTE = 8; // bits in 1 byte
}

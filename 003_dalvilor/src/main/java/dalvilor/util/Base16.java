package dalvilor.util;

/**
 *
 * Base16 conversion utility.  Converts base16 data stored as byte[] to
 * and from byte[].  The default charset is the hex digits 0-9A-F.  A
 * constructor parameter can override that, so long as 16 replacements
 * are provided.
 * 
 * The default ordering has the regular ascii numbers first.
 * 
 */
public final class Base16 {
    // Bits per byte or "octet" (an 8-bit byte (IEEE standard) or EBCDIC byte)
    private static final int SIZE_OF_BIN_CHAR    = 8;
    // Bits in chunk to extract
    private static final int SIZE_OF_BASE16_CHAR = 4;

    // Base16 hex chars in hex format (x'0' = x'30')
    // Could be switched to EBCDIC by passing another charset to a constructor
    private byte[] base16charset = null;
    private final byte[] defaultBase16Charset = new byte[] { 
        (byte) 0x30, (byte) 0x31, (byte) 0x32, (byte) 0x33,
        (byte) 0x34, (byte) 0x35, (byte) 0x36, (byte) 0x37, // 0-7
        (byte) 0x38, (byte) 0x39, (byte) 0x41, (byte) 0x42,
        (byte) 0x43, (byte) 0x44, (byte) 0x45, (byte) 0x46 // 8-F
    }; //0-F

    public Base16() {
        base16charset = new byte[defaultBase16Charset.length];
        base16charset = defaultBase16Charset;
    }

    /**
     * If you know what you want, use this constructor... the default
     * is arranged to just produce hex behavior.
     * @param charSet charset to replace the default one
     */
    public Base16(final String charSet) {
        // Uses the platform default charset. The table must hold at least 16 bytes and they should
        // be distinct: encoding indexes positions 0-15, and decoding takes the first match.
        base16charset = charSet.getBytes();
    }

    /**
     * @param charSet charset to replace the default one
     */
    public Base16(final byte[] charSet) {
        // TODO: check that we have exactly 16 chars
        base16charset = charSet;
    }

    /**
     * Convert the byte array() dat to a string in the
     * Base16 stream of bits.  This just takes a
     * stream of bits and converts them 4 bits at a time, by
     * iterating through choosing whether a bit is zero or one.
     * A trailing partial chunk is padded with 0 bits on the right.
     * NOTE: This routine will temporarily grind the cpu using loops!
     * @param dat byte array to operate on
     * @return array the bytes represented by dat in the B16 string format
     */
    public byte[] binToBase16(final byte[] dat)
    {
        int sz = dat.length;
        byte[] buf = new byte[ getEncodedLength(sz) ];
        byte b = 0; // Base16 bits extracted (*2^n)
        byte n = 0; // Number of bits extracted
        // x'FFFF...' extractor: m = 1000000b
        byte m = 0; // position counter of bit we're extracting
        int l = 0; // position count of alignment of bit d of octet j

        // Bits are taken most significant first. Example: 0xA5 splits into 1010 and 0101 and emits
        // table[10] then table[5]. Since 8 is a multiple of 4, n is 0 after every byte, so the
        // output length is always 2 * dat.length. An empty input gives an empty array.
        for (int j = 0; j < sz; j++)
        {
            for (int i = SIZE_OF_BIN_CHAR-1; i > -1; i--)
            {
                m = 1;
                m <<= i; // left-shift: start @ left & count down to LSB
                b <<= 1; // left-shit the extracted base16 char so far
                
                if(( dat[j] & m ) == m ) b ^= 1; // itty bit in?
                n++;

                if(n == SIZE_OF_BASE16_CHAR)
                {
                    buf[l++] = (byte) base16charset[ b ];
                    n = 0;
                    b = n; 
                }
            }
        }
        b <<= (SIZE_OF_BASE16_CHAR - n);

        if(n != 0) buf[l++] = (byte) base16charset[ b ];

        return buf;
    }

    /**
     * Convert the StringBuffer of base16 chars to a hex
     * byte []
     * @param dat utf-8 string of data
     * @return list of bytes that was decoded
     */
    public byte[] base16ToBin(final byte[] dat) {
        // Output is filled from the end backwards, so bytes come out reversed. Chars at table
        // indices 10, 5, 3, 12 decode to {0x3C, 0xA5}; reverseEndianness restores the encoded
        // order.
        byte dropper = 0;
        byte y = 0; // over 8 means time to output
        int l = dat.length;
        int rc = getDecodedLength(l);
        byte buf[] = new byte[rc];

        for(int i = 0; i < l; i++) { 
            // 69 is never a table index (0-15), so it marks a char with no match.
            byte d = 69; // diagnostic
            int j;
            // map the base16 char to its 4-bit value; the bits are
            // accumulated and a byte is output when 8 bits are collected.
            for (j = 0; j < 16; j++)
                if (base16charset[j] == dat[i]) { d = (byte) j; break; }

            // stop at the first char not in the charset
            if(d == 69)
            {
                // Decoding stops at the first char outside the table; leading bytes not reached
                // stay 0.
                break;
            }

            for(byte n = (byte) SIZE_OF_BASE16_CHAR; n != 0; n--)
            {
                y++; // place of data byte in trying to write...
                // A full byte is flushed only when the next bit arrives, so the final byte is
                // written after the loop.
                if(y > SIZE_OF_BIN_CHAR) {
                    buf[--rc] = dropper;
                    dropper = 0; y = 1;
                }

                byte m = 1;
                m <<= (n-1);
                // Take MSB of A-bit chunk first, so shift over 
                dropper <<= 1;

                // copy the masked bit of the 4-bit value
                if ((d & m) == m) dropper ^= 1; // nom on the itty bit
            }
        }

        // The last byte is written only if nonzero; a zero byte is already there because the array
        // starts zeroed. An odd trailing char lands in the low 4 bits of byte 0: index 3 alone
        // gives {0x03}.
        if(dropper != 0)
        {
           buf[--rc] = dropper;
        }

        return buf;
    }

    /**
     * Return the base16-encoded length of a source
     * value of size src (in bytes)
     * @param src the value in bytes
     * @return number of base16 chars for an array of this many bytes
     */
    public static int getEncodedLength(final int src) {
        // Example: 3 bytes are 24 bits, giving 6 chars. With 4-bit chunks, mod is always 0.
        int baselength = src * SIZE_OF_BIN_CHAR;
        int mod = baselength % SIZE_OF_BASE16_CHAR;
        // round up for a partial chunk
        if(mod != 0) return (baselength / SIZE_OF_BASE16_CHAR) + 1;

        // if nothing to pad, return length in b16 chars...
        return (baselength / SIZE_OF_BASE16_CHAR);
    }

    /**
     * Return the length of our (0-padded) base16 data of size src
     * whereby we can infer the number of binary octets needed to hold
     * the converted data according to the byte[] length.
     * @param src the value in base16 chars
     * @return number of bytes needed for this many base16 chars
     */
    public static int getDecodedLength(final int src) {
        // Rounds up: 3 chars are 12 bits, giving 2 bytes; 4 chars also give 2.
        int baselength = src * SIZE_OF_BASE16_CHAR;
        int mod = baselength % SIZE_OF_BIN_CHAR;

        if(mod != 0)
        	return (baselength / SIZE_OF_BIN_CHAR) + 1;

        return (baselength / SIZE_OF_BIN_CHAR);
    }

    /**
     * Reverses the byte order in array
     * @param sourceBytes bytes to reverse.
     * @return the bytes in reverse order.
     */
    public static byte[] reverseEndianness(final byte[] sourceBytes)
    {
        // Sanity
        if(sourceBytes == null) return null;

        // Returns a new array and leaves the source untouched; an empty array gives an empty
        // array.
        byte[] reversedBytes = new byte[sourceBytes.length];
        for(int i = 0; i < reversedBytes.length; i++)
        {
            int k = (sourceBytes.length - i - 1);
            reversedBytes[i] = sourceBytes[k];
        }

        return reversedBytes;
    }
}

package dalvilor.util;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ibm.jsse2.IBMJSSEProvider2;

/**
 * GuidGen is a utility for generating GUIDs... it is a static class.
 */
public final class GuidGen {
    private static Logger logger = Logger.getLogger(loadClass("dalvilor.util.GuidGen").getName());
    private static byte[] hostbytes = null;
    private static byte[] rand = new byte[2];

    private static byte[] template = new byte[16];
    private static Random myRand = new Random();
    private static MessageDigest md = null;
    private static SecureRandom rnd = null;
    static {
        // If the local address cannot be read, 4 random bytes stand in for it. Template bytes 0-5
        // are set once here and shared by all later use.
        try {
            // 16 bytes
            // 0-3 = 4 bytes of ipaddr
            // 4-5 = 2 bytes of random
            // 6-7 = 2 bytes of random
            // 8-15 = 8 bytes of gtod
            hostbytes = InetAddress.getLocalHost().getAddress();
            md = MessageDigest.getInstance("MD5"); 
        } catch(Exception e) {
            hostbytes = new byte[4];
            myRand.nextBytes(hostbytes);
        }

        myRand.nextBytes(rand);
        System.arraycopy(hostbytes, 0, template, 0, 4);
        System.arraycopy(rand, 0, template, 4, 2);
    }

    // Disallow construction, since this is a static class
    private GuidGen() {
    }

    /**
     * Return a version of the supplied string that has a -
     * added between groups of the period number of chars
     * in str
     *
     * @param str string to add '-' to
     * @param period period between '-'s
     * @return str with all the '-'s added
     */
    public static String insertDashes(final String str, final int period) {
        // A non-positive period returns str unchanged, even when it is null.
        if (period <= 0) {
            return str;
        }

        StringBuffer strBuf = new StringBuffer(str);
        int i = period;
        int dashCount = 0;

        // dashCount shifts each insert past the dashes already added. Example: "ABCDEFGH" with
        // period 3 gives "ABC-DEF-GH"; "ABCDEF" gives "ABC-DEF", with no trailing dash.
        while (i < str.length()) {
            strBuf.insert(i + dashCount, "-");
            i += period;
            dashCount++;
        }
        return strBuf.toString();
    }

    /**
     * Creates a GUID.
     *
     * @return The GUID.
     */
  private static byte[] makeGuid() {
      // 16 bytes
      // 0-3 = 4 bytes of ipaddr
      // 4-5 = 2 bytes of random
      // 6-7 = 2 bytes of random
      // 8-15 = 8 bytes of gtod
      long data = System.currentTimeMillis();
      myRand.nextBytes(rand);

      template[6] = rand[0];
      template[7] = rand[1];

      template[8] = (byte) (data>>>56);
      template[9] = (byte) (data>>>48);
      template[10] = (byte) (data>>>40);
      template[11] = (byte) (data>>>32);
      template[12] = (byte) (data>>>24);
      template[13] = (byte) (data>>>16);
      template[14] = (byte) (data>>>8);
      template[15] = (byte) (data>>>0);

      byte[] result = md.digest(template);

      return result;
  }

    /**
     * Gets new GUID.
     *
     * @return The GUID.
     */
    public static synchronized String getGuid() {
      // 16 secure random bytes, encoded
      byte[] rands = new byte[16];
      // getSecureRandom fills the given array in place and returns it. getGuid is synchronized, so
      // concurrent getGuid calls never race on creating rnd.
      rands = GuidGen.getSecureRandom(rands);
      String guidkey = GuidGen.encode(rands);
      return guidkey;
    }


    /**
     * getSecurRandom gets a random almost-guaranteed to be unique value for a guid generation.
     * @param randomness the byte[] to fill with random values.
     * 
     * @return byte[] of randomness.
     */
    public static byte[] getSecureRandom(final byte[] randomness) {
        // Created lazily on first use and then reused, so the fallback below is logged only once.
        if (rnd == null) {
            try {
                Security.addProvider(new IBMJSSEProvider2());
                rnd = SecureRandom.getInstance("IBMSecureRandom");
            } catch (NoSuchAlgorithmException e) {
                logger.log(Level.SEVERE,
                        "Could not get Secure Random Number Generator algorithm: IBMSecureRandom", e);
                // Falls back to the platform's default SecureRandom when the named algorithm is
                // not available.
                rnd = new SecureRandom();
            }
        }
        rnd.nextBytes(randomness);
        return randomness;
    }

    /**
     * Compare two possible GUIDs
     * @param guida is a 16 byte array representing a GUID.
     * @param guidb is a 16 byte array representing a GUID.
     * @return true if both are 16 bytes long and hold the same bytes
     */
    public static boolean equals(final byte[] guida, final byte[] guidb) {
        // make sure our 16 bytes long...
        if(guida == null || guida.length != 16) return false;
        // Two nulls, or two equal arrays of any length other than 16, still compare false.
        if(guidb == null || guidb.length != 16) return false;

        for(int i = 0; i < 16; i++) {
            if(guida[i] != guidb[i]) return false;
        }

        return true;
    }
    
    /**
     * Encodes the 128 bit (16 bytes) key to a string.
     * 
     * @param in
     *            128 bits to be encoded.
     * @return String
     */
    private static String encode(final byte[] in) {
        return GUIDCodec.encode(in);
    }

    /**
     * Decodes a GUID string into its byte array representation.
     * @param hexStr the encoded GUID string.
     * 
     * @return byte array for the decoded string.
     */
    public static byte [] decode(final String hexStr) {
        return GUIDCodec.decode(hexStr);
    }

    static Class loadClass(String className) {
        try {
            // Also runs while this class is still initializing. Class.forName on the same thread
            // then returns the class without waiting for that initialization to finish.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}

/*
 * Exposes static native cryptographic operations from the encapijni library, which the class
 * initializer loads once. Each operation is static and synchronized, so calls from all threads run
 * one at a time on the class lock. Callers pick an algorithm by passing one of the ALGO_
 * constants.
 */
package dalvilor.crapi.rsa;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Native interface to the encapijni.dll.
 */
public final class EncRSANativeInterface {
  private static Logger logger = Logger.getLogger(EncRSANativeInterface.class.getName());
  
	static {
		try{
			// A load failure is only logged, so class initialization still succeeds; any native
			// method called later then throws UnsatisfiedLinkError.
			System.loadLibrary("encapijni");
		}catch (Throwable t){
			logger.log(Level.SEVERE, "Error loading encapijni.dll!", t);
		}
	}
	
  private EncRSANativeInterface(){
    // Non-instantiable class.
  }

  /**
   * Algorithm selectors passed as the algorithm argument of the native methods below.
   */
  static final public int ALGO_RSA_1024           = 0;
  static final public int ALGO_RSA_2048           = 1;
  static final public int ALGO_RSA_4096           = 2;
  public static final int ALGO_AES_CBC_128        = 3;

	public static synchronized native byte [][] genKeyPair(int algorithm);
	public static synchronized native byte [] encryptWithPublicKey(int algorithm, byte [] data, byte[] publicKey);
	public static synchronized native byte [] decryptWithPrivateKey(int algorithm, byte [] data, byte[] privateKey);
	public static synchronized native byte [] encryptWithCertificate(int algorithm, byte [] data, byte[] publicKey);
	public static synchronized native byte [] exportPublicKeyFromCert(byte [] certificate);
	public static synchronized native byte [] generateCertRequest(byte [] privateKey, byte [] subjectNameString);

}

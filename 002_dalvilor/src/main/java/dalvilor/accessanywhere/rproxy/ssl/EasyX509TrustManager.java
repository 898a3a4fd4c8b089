package dalvilor.accessanywhere.rproxy.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.ibm.jsse2.IBMJSSEProvider2;

/**
 *****************************************************************************
 * Implementation of a self-configuring X.509 Trust Manager class.  
 *****************************************************************************
 */

public class EasyX509TrustManager 
  implements X509TrustManager
{
  
  private static final Logger LOGGER = Logger.getLogger(EasyX509TrustManager.class.getName());

  // Local variables
  private X509TrustManager standardTrustManager = null;

  /**
   * Algorithm name handed to TrustManagerFactory.getInstance; if the installed JSSE providers do
   * not offer it, the constructor throws NoSuchAlgorithmException.
   */
  private static final String DEFAULT_TRUST_MANAGER = "IbmX509";
  
  /**
   ***************************************************************************
   * Constructor, requires a KeyStore that provides the trust anchor info.
   *
   *@param   a_ks           Keystore contianing CA trust anchor.
   *
   *@exception java.security.NoSuchAlgorithmException               
   *@exception java.security.KeyStoreException                 
   ***************************************************************************
   */
  public EasyX509TrustManager(KeyStore a_ks)
    throws NoSuchAlgorithmException,
           KeyStoreException
  {
    Security.addProvider(new IBMJSSEProvider2());
    TrustManagerFactory trustManagerFactory = 
      TrustManagerFactory.getInstance(DEFAULT_TRUST_MANAGER);

    // A null keystore makes the factory fall back to its provider's default trust source rather
    // than failing.
    trustManagerFactory.init(a_ks);

    TrustManager trustmgrs[] = 
      trustManagerFactory.getTrustManagers();
      
    // An empty array would leave no delegate, so construction fails here instead of on the first
    // check.
    if(trustmgrs.length == 0)
    {
      throw new NoSuchAlgorithmException(DEFAULT_TRUST_MANAGER + 
                                         " trust manager not supported");
    }
    
    // Only the first manager is kept, and it must be an X509TrustManager or the cast throws
    // ClassCastException out of the constructor.
    this.standardTrustManager = (X509TrustManager)trustmgrs[0];
  }


  
  /**
   ***************************************************************************
   * Reports whether the server certificate chain is trusted by the
   * underlying trust manager.
   *
   *@param   a_certs        The peer certificate chain.
   *
   *@return  true if the chain is trusted, false otherwise.
   ***************************************************************************
   */
  public boolean isServerTrusted(X509Certificate[] a_certs)
  {
    // Turns the delegate's exception-based verdict into a boolean; other runtime exceptions still
    // propagate to the caller.
    try
    {
      // A fixed auth type string is passed in place of a negotiated one.
      this.standardTrustManager.checkServerTrusted(a_certs, "UNKNOWN");
      return true;
    }
    catch(CertificateException e)
    {
      return false;
    }
    catch(IllegalArgumentException e)
    {
      // The standard trust managers reject a null or empty chain with IllegalArgumentException,
      // which is also reported as untrusted.
      return false;
    }
  }

  
  
  /**
   ***************************************************************************
   * Retrieve the issuers accepted by the underlying trust manager.
   *
   *@return  the accepted issuer certificates.
   ***************************************************************************
   */
  public X509Certificate[] getAcceptedIssuers()
  {
    return this.standardTrustManager.getAcceptedIssuers();

  }


  /**
   ***************************************************************************
   * Method to use default trust manager implementation.
   *
   *@param   a_certs        The peer certificate chain.
   *@param   a_authType     The authentication type.
   *
   *@exception java.security.cert.CertificateException  
   ***************************************************************************
   */
  public void checkClientTrusted(X509Certificate[] a_certs, String a_authType)
    throws CertificateException
  {
    
    // Pure delegation; all trust decisions come from the keystore given to the constructor.
    this.standardTrustManager.checkClientTrusted(a_certs, a_authType);

  }



  /**
   ***************************************************************************
   * Method to use default trust manager implementation.
   *
   *@param   a_certs        The peer certificate chain.
   *@param   a_authType     The authentication type.
   *
   *@exception java.security.cert.CertificateException  
   ***************************************************************************
   */
  public void checkServerTrusted(X509Certificate[] a_certs, String a_authType)
    throws CertificateException
  {
    
    this.standardTrustManager.checkServerTrusted(a_certs, a_authType);
    
  }

}

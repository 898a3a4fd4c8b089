/*
 * Stand-in for the IBM JDK's security providers: com.ibm.jsse2.IBMJSSEProvider2 (IBM JSSE2), which
 * offers the trust manager algorithm "IbmX509", and, in the same provider, the SecureRandom
 * algorithm "IBMSecureRandom" that the IBM JDK's IBMJCE provider offers. Both hand on to this JDK:
 * IbmX509 to the "PKIX" TrustManagerFactory, IBMSecureRandom to the default SecureRandom.
 * The code installs it with Security.addProvider(new IBMJSSEProvider2()) where it asks for these
 * names (PageFetcher, EasyX509TrustManager, ScrNode, GuidGen); on the IBM JDK both providers are
 * installed from the start.
 */
package com.ibm.jsse2;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

public class IBMJSSEProvider2 extends Provider {

    public IBMJSSEProvider2() {
        super("IBMJSSE2", 1.0, "Stand-in for the IBM JSSE2 provider (IbmX509, IBMSecureRandom)");
        put("TrustManagerFactory.IbmX509", IbmX509.class.getName());
        put("SecureRandom.IBMSecureRandom", IBMSecureRandom.class.getName());
    }

    /** TrustManagerFactory "IbmX509": hands on to the JDK's "PKIX" factory. */
    public static final class IbmX509 extends TrustManagerFactorySpi {

        private TrustManagerFactory factory;

        public IbmX509() throws NoSuchAlgorithmException {
            factory = TrustManagerFactory.getInstance("PKIX");
        }

        protected void engineInit(KeyStore ks) throws KeyStoreException {
            factory.init(ks);
        }

        protected void engineInit(ManagerFactoryParameters spec)
            throws InvalidAlgorithmParameterException {
            factory.init(spec);
        }

        protected TrustManager[] engineGetTrustManagers() {
            return factory.getTrustManagers();
        }
    }

    /** SecureRandom "IBMSecureRandom": hands on to the JDK's default SecureRandom. */
    public static final class IBMSecureRandom extends SecureRandomSpi {

        private SecureRandom random = new SecureRandom();

        public IBMSecureRandom() {
        }

        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}

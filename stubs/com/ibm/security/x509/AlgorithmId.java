/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.AlgorithmId (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

public class AlgorithmId {

    String name;

    private AlgorithmId(String name) {
        this.name = name;
    }

    /** Any JCA signature algorithm name, e.g. "MD5WithRSA". */
    public static AlgorithmId get(String name) {
        return new AlgorithmId(name);
    }
}

/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.CertificateVersion (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

/** Version 0 is X.509 v1, the only version the stand-in certificate is made in. */
public class CertificateVersion {

    int version;

    public CertificateVersion(int version) {
        this.version = version;
    }
}

/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.CertificateX509Key (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

import java.security.PublicKey;

public class CertificateX509Key {

    PublicKey key;

    public CertificateX509Key(PublicKey key) {
        this.key = key;
    }
}

/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.CertificateSubjectName (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

public class CertificateSubjectName {

    X500Name name;

    public CertificateSubjectName(X500Name name) {
        this.name = name;
    }
}

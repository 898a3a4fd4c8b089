/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.CertificateValidity (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

import java.util.Date;

public class CertificateValidity {

    Date notBefore;
    Date notAfter;

    public CertificateValidity(Date notBefore, Date notAfter) {
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }
}

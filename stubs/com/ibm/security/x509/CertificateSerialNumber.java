/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.CertificateSerialNumber (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

import java.math.BigInteger;

public class CertificateSerialNumber {

    BigInteger serial;

    public CertificateSerialNumber(int serial) {
        this.serial = BigInteger.valueOf(serial);
    }
}

/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.X500Name (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

import javax.security.auth.x500.X500Principal;

public class X500Name {

    private X500Principal principal;

    public X500Name(String name) {
        principal = new X500Principal(name);
    }

    X500Principal getPrincipal() {
        return principal;
    }
}

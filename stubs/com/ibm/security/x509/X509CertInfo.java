/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.X509CertInfo (not available outside the IBM JDK).
 * Only the members that dalvilor.util.KeyStoreUtil calls; the certificate itself is made by
 * BouncyCastle (see X509CertImpl).
 */
package com.ibm.security.x509;

import java.util.Hashtable;

/**
 * The fields of a certificate to be made, set by name: "version", "serialNumber", "algorithmID",
 * "subject", "key", "validity", "issuer".
 */
public class X509CertInfo {

    private Hashtable fields = new Hashtable();

    public X509CertInfo() {
    }

    public void set(String name, Object value) {
        fields.put(name, value);
    }

    Object get(String name) {
        return fields.get(name);
    }
}

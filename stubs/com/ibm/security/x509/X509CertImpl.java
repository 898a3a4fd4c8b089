/*
 * Stand-in for the IBM JDK class com.ibm.security.x509.X509CertImpl (not available outside the IBM
 * JDK). Only the members that dalvilor.util.KeyStoreUtil calls: built from an X509CertInfo, then
 * sign() has BouncyCastle's X509V1CertificateGenerator make and sign the certificate, which the
 * JDK's CertificateFactory reads back; every X509Certificate method hands on to that certificate.
 */
package com.ibm.security.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.x509.X509V1CertificateGenerator;

public class X509CertImpl extends X509Certificate {

    private X509CertInfo info;
    private X509Certificate cert;

    public X509CertImpl(X509CertInfo info) {
        this.info = info;
    }

    /**
     * Makes the X.509 v1 certificate from the info's fields and signs it with the given key and
     * signature algorithm (for example "MD5WithRSA").
     */
    public void sign(PrivateKey key, String algorithm) throws CertificateException {
        try {
            X509V1CertificateGenerator gen = new X509V1CertificateGenerator();
            // Only serial number, issuer, subject, validity and key are read from the info; its
            // version entry is ignored, so the result is always X.509 v1, unlike the IBM class,
            // which encodes the version the info holds.
            gen.setSerialNumber(((CertificateSerialNumber) info.get("serialNumber")).serial);
            gen.setIssuerDN(((CertificateIssuerName) info.get("issuer")).name.getPrincipal());
            gen.setSubjectDN(((CertificateSubjectName) info.get("subject")).name.getPrincipal());
            CertificateValidity validity = (CertificateValidity) info.get("validity");
            gen.setNotBefore(validity.notBefore);
            gen.setNotAfter(validity.notAfter);
            gen.setPublicKey(((CertificateX509Key) info.get("key")).key);
            gen.setSignatureAlgorithm(algorithm);
            X509Certificate made = gen.generate(key);
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(made.getEncoded()));
        } catch (CertificateException e) {
            throw e;
        } catch (Exception e) {
            throw new CertificateException("Cannot sign the certificate: " + e.getMessage(), e);
        }
    }

    public byte[] getEncoded() throws CertificateEncodingException {
        return cert.getEncoded();
    }

    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
        InvalidKeyException, NoSuchProviderException, SignatureException {
        cert.verify(key);
    }

    public void verify(PublicKey key, String sigProvider) throws CertificateException,
        NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
        cert.verify(key, sigProvider);
    }

    public String toString() {
        return cert == null ? "unsigned certificate" : cert.toString();
    }

    public PublicKey getPublicKey() {
        return cert.getPublicKey();
    }

    public boolean hasUnsupportedCriticalExtension() {
        return cert.hasUnsupportedCriticalExtension();
    }

    public Set getCriticalExtensionOIDs() {
        return cert.getCriticalExtensionOIDs();
    }

    public Set getNonCriticalExtensionOIDs() {
        return cert.getNonCriticalExtensionOIDs();
    }

    public byte[] getExtensionValue(String oid) {
        return cert.getExtensionValue(oid);
    }

    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        cert.checkValidity();
    }

    public void checkValidity(Date date) throws CertificateExpiredException,
        CertificateNotYetValidException {
        cert.checkValidity(date);
    }

    public int getVersion() {
        return cert.getVersion();
    }

    public BigInteger getSerialNumber() {
        return cert.getSerialNumber();
    }

    public Principal getIssuerDN() {
        return cert.getIssuerDN();
    }

    public Principal getSubjectDN() {
        return cert.getSubjectDN();
    }

    public Date getNotBefore() {
        return cert.getNotBefore();
    }

    public Date getNotAfter() {
        return cert.getNotAfter();
    }

    public byte[] getTBSCertificate() throws CertificateEncodingException {
        return cert.getTBSCertificate();
    }

    public byte[] getSignature() {
        return cert.getSignature();
    }

    public String getSigAlgName() {
        return cert.getSigAlgName();
    }

    public String getSigAlgOID() {
        return cert.getSigAlgOID();
    }

    public byte[] getSigAlgParams() {
        return cert.getSigAlgParams();
    }

    public boolean[] getIssuerUniqueID() {
        return cert.getIssuerUniqueID();
    }

    public boolean[] getSubjectUniqueID() {
        return cert.getSubjectUniqueID();
    }

    public boolean[] getKeyUsage() {
        return cert.getKeyUsage();
    }

    public int getBasicConstraints() {
        return cert.getBasicConstraints();
    }
}

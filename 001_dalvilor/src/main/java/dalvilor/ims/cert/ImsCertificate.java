package dalvilor.ims.cert;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * A client certificate that IMS issued for an authenticator (SOCI). The common name (CN) of the
 * subject is the SOCI id.
 */
public class ImsCertificate {

    private X509Certificate cert;

    public ImsCertificate(X509Certificate cert) {
        this.cert = cert;
    }

    /**
     * @return the SOCI id, the subject's CN
     * @throws ImsException INVALID_LOGIN_NOT_IMS_CERT when the subject has no CN
     */
    public String getSidId() throws ImsException {
        String subject = cert.getSubjectX500Principal().getName();
        try {
            List rdns = new LdapName(subject).getRdns();
            for (int i = rdns.size() - 1; i >= 0; i--) {
                Rdn rdn = (Rdn) rdns.get(i);
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    return rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
            throw new ImsException(ResultCode.INVALID_LOGIN_NOT_IMS_CERT, e);
        }
        throw new ImsException(ResultCode.INVALID_LOGIN_NOT_IMS_CERT,
                "No SOCI id in the certificate subject " + subject);
    }
}

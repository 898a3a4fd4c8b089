/*
 * Declares remote operations for one-time-password key material: setting seeds, reading the
 * version and key index, updating a secret and checking whether an OTP is in sync. Results are
 * either a ResultKeyData or an int.
 */
package dalvilor.clt.soap.proxy;

public interface OtpKeyService extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultKeyData setOtpSeeds(java.lang.String providerId, java.lang.String userId, java.lang.String type, java.lang.String seeds, int length) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultKeyData getOtpVersion(java.lang.String providerId) throws java.rmi.RemoteException;
    public int updateOtpSecret(java.lang.String providerId, java.lang.String randomString, java.lang.String secret) throws java.rmi.RemoteException;
    public int isOtpInSync(java.lang.String providerId, java.lang.String otp) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultKeyData getOtpKeyIndex(java.lang.String providerId) throws java.rmi.RemoteException;
}

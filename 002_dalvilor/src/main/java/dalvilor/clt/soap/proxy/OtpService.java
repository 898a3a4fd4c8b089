/*
 * Declares remote one-time-password operations: listing messaging connectors, requesting an OTP
 * through a connector, verifying an OTP, and reading, setting or synchronizing OATH secrets. Each
 * method is a JAX-RPC remote call that may throw RemoteException.
 */
package dalvilor.clt.soap.proxy;

public interface OtpService extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultArrayNameValue getAllMessagingConnectors(java.lang.String providerId) throws java.rmi.RemoteException;
    public int verifyOtp(java.lang.String providerId, java.lang.String otp, java.lang.String clearPin, java.lang.String tokenDeviceId, java.lang.String sessionId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage requestOtp(java.lang.String providerId, java.lang.String userId, java.lang.String tokenDeviceId, java.lang.String connector, boolean encryptOtp, java.lang.String locale, java.lang.String sessionId) throws java.rmi.RemoteException;
    /**
     * Takes the same values as requestOtp, minus sessionId and plus a passcode prompt, in a
     * different order, so positional arguments cannot be carried over between the two.
     */
    public dalvilor.clt.soap.type.ResultMessage requestOtpWithPasscode(java.lang.String providerId, java.lang.String connector, java.lang.String passcodePrompt, java.lang.String locale, boolean encryptOtp, java.lang.String userId, java.lang.String tokenDeviceId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayNameValue getOathOtpSecrets(java.lang.String providerId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayNameValue setOathOtpSecret(java.lang.String providerId, java.lang.String tokenType) throws java.rmi.RemoteException;
    public int synchronizeOathSeeds(java.lang.String providerId, java.lang.String key, java.lang.String[] otps) throws java.rmi.RemoteException;
}

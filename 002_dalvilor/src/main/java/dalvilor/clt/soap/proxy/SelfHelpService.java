/*
 * Declares the remote operations a SelfHelpService client proxy exposes, each of which may throw
 * RemoteException. Unlike SelfAdmin, most calls identify the user by userId rather than a sid.
 * Only setCannedPage takes a sid, and getHelpMessageForAuthCodeRequest takes no arguments. Secret
 * answers are passed as NameValue arrays. Results come back as plain ints or soap.type result
 * wrappers.
 */
package dalvilor.clt.soap.proxy;

public interface SelfHelpService extends java.rmi.Remote {
    public dalvilor.clt.soap.type.ResultBooleanValue isResetEncPwdWithSecretsEnabled(java.lang.String userId) throws java.rmi.RemoteException;
    public int setCannedPage(java.lang.String sid, java.lang.String pageName, java.lang.String pageData) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage getSecretQuestions(java.lang.String userId) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultIntegerValue getNumberOfRequiredSecrets(java.lang.String userId) throws java.rmi.RemoteException;
    /**
     * Takes the same userId and secretAnswers as verifyUserSecrets, plus the new password as a
     * third argument.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage resetDalvilorPassword(java.lang.String userId, dalvilor.clt.soap.type.NameValue[] secretAnswers, java.lang.String newPassword) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayMessage verifyUserSecrets(java.lang.String userId, dalvilor.clt.soap.type.NameValue[] secretAnswers) throws java.rmi.RemoteException;
    /**
     * Only this variant carries a passcodeData NameValue array; the remove and get variants take
     * just the three strings.
     */
    public int setDefaultUserForPasswordInjection(java.lang.String userId, java.lang.String appName, java.lang.String usr, dalvilor.clt.soap.type.NameValue[] passcodeData) throws java.rmi.RemoteException;
    public int removeDefaultUserForPasswordInjection(java.lang.String userId, java.lang.String appName, java.lang.String usr) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultArrayAccountInfo getDefaultUserForPasswordInjection(java.lang.String userId, java.lang.String appName, java.lang.String usr) throws java.rmi.RemoteException;
    /**
     * Has the same six string parameters, in the same order, as addAccountCredential below, so the
     * two are easy to confuse at a call site.
     */
    public int setAccountCredential(java.lang.String userId, java.lang.String appName, java.lang.String usrUsedtoValidate, java.lang.String passwordForAccount, java.lang.String usrHostUse, java.lang.String accountData) throws java.rmi.RemoteException;
    public int addAccountCredential(java.lang.String userId, java.lang.String appName, java.lang.String usrUsedtoValidate, java.lang.String passwordForAccount, java.lang.String usrHostUse, java.lang.String accountData) throws java.rmi.RemoteException;
    public int removeAccountCredential(java.lang.String userId, java.lang.String appName, java.lang.String usr, java.lang.String usrHostUse, java.lang.String accountData) throws java.rmi.RemoteException;
    public dalvilor.clt.soap.type.ResultMessage getHelpMessageForAuthCodeRequest() throws java.rmi.RemoteException;
    /**
     * sendEmail and sendSMS are independent flags, so a call can request both, either or neither.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue issueAuthorizationCode(java.lang.String userId, dalvilor.clt.soap.type.NameValue[] secretAnswers, boolean sendEmail, boolean sendSMS) throws java.rmi.RemoteException;
}

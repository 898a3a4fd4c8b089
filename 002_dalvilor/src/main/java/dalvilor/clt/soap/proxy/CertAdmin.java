/*
 * Remote interface for certificate and application-provisioning operations, each taking a session
 * id as its first argument and answering with a result wrapper type instead of a bare value.
 * CertAdminServiceLocator produces its stubs, and SoapClient.getImsService("CertAdmin") reaches
 * them by naming convention.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.ResultArrayCertData;
import dalvilor.clt.soap.type.ResultCertData;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.clt.soap.type.ResultStringList;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface CertAdmin extends Remote
{
    ResultMessage createCert(
        java.lang.String sessionId,
        java.lang.String contractName
    ) throws RemoteException;

    ResultMessage createIdentityEncryptCert(
        java.lang.String sessionId,
        java.lang.String contractName
    ) throws RemoteException;

    ResultMessage createResetKeyCert(
        java.lang.String sessionId,
        java.lang.String contractName
    ) throws RemoteException;

    /**
     * registerAppIdentity and createAppCert share the resource, app, user order, and appId comes
     * last.
     */
    ResultMessage registerAppIdentity(
        final String sessionId,
        final String resource,
        final String app,
        final String user,
        final String appId
    )
    throws RemoteException;

    ResultMessage createAppCert(
        final String sessionId,
        final String resource,
        final String app,
        final String user
    )
    throws RemoteException;

    /**
     * Takes no appCert and returns a ResultArrayCertData, whereas createProvisionedAppCert takes
     * one appCert and returns a single ResultCertData.
     */
    ResultArrayCertData createProvisionedAppCerts(
        final String sessionId,
        final String resource,
        final String app,
        final String user
    )
    throws RemoteException;

    ResultCertData createProvisionedAppCert(
        final String sessionId,
        final String resource,
        final String app,
        final String user,
        final String appCert
    )
    throws RemoteException;

    ResultStringList getProvisionedAppList(
        final String sessionId,
        final String user
    )
    throws RemoteException;

    ResultMessage createProvisioningCert(
        final String sessionId,
        final String resource,
        final String user
    )
    throws RemoteException;
}

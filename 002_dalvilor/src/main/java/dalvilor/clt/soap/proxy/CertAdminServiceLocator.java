/*
 * Axis service locator that creates CertAdmin SOAP binding stubs, bound to either a URL the caller
 * gives or the fixed loopback address in its field, with this locator as the stub's service. The
 * port name set on each stub comes from a mutable WSDD service name field. The stub getters turn
 * construction failures into null, while getPort turns them into ServiceException. SoapClient
 * reaches it by reflection, using the implicit no-argument constructor and the URL-taking getter.
 */
package dalvilor.clt.soap.proxy;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;

public  class CertAdminServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.CertAdminService
{

    // Use to get a proxy class for DalvilorImsServiceCertAdmin
    private final String DalvilorImsServiceCertAdmin_address =
        "https://127.0.0.1/ims/services/dalvilor.ims.service.CertAdmin";

    public String getDalvilorImsServiceCertAdminAddress()
    {
        return DalvilorImsServiceCertAdmin_address;
    }

    // The WSDD service name defaults to the port name.
    private String DalvilorImsServiceCertAdminWSDDServiceName =
        "DalvilorImsServiceCertAdmin";

    public String getDalvilorImsServiceCertAdminWSDDServiceName()
    {
        return DalvilorImsServiceCertAdminWSDDServiceName;
    }

    /**
     * Affects only stubs created after the change; existing stubs keep their port name.
     */
    public void setDalvilorImsServiceCertAdminWSDDServiceName( String name )
    {
        DalvilorImsServiceCertAdminWSDDServiceName = name;
    }

    /**
     * Delegates to the URL overload, so the fixed address gets the same port-name setup.
     */
    public CertAdmin getDalvilorImsServiceCertAdmin()
        throws ServiceException
    {
       URL endpoint;
        try
        {
            endpoint = new URL( DalvilorImsServiceCertAdmin_address );
        }
        catch( MalformedURLException e )
        {
            return null;
        }
        return getDalvilorImsServiceCertAdmin( endpoint );
    }

    /**
     * Returns null, not an exception, when the stub constructor throws AxisFault.
     */
    public CertAdmin getDalvilorImsServiceCertAdmin(
        java.net.URL portAddress ) throws ServiceException
    {
        try
        {
            DalvilorImsServiceCertAdminSoapBindingStub _stub =
                new DalvilorImsServiceCertAdminSoapBindingStub( portAddress,
                this );
            _stub.setPortName( getDalvilorImsServiceCertAdminWSDDServiceName() );
            return _stub;
        }
        catch( AxisFault e )
        {
            return null;
        }
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort( Class serviceEndpointInterface )
        throws ServiceException
    {
        try
        {
            // Matches CertAdmin and any interface extending it; a null interface makes this call
            // throw, and the catch converts that.
            if( CertAdmin.class.isAssignableFrom( serviceEndpointInterface ) )
            {
                DalvilorImsServiceCertAdminSoapBindingStub _stub =
                    new DalvilorImsServiceCertAdminSoapBindingStub(
                        new java.net.URL( DalvilorImsServiceCertAdmin_address ),
                        this );
                _stub.setPortName(
                    getDalvilorImsServiceCertAdminWSDDServiceName() );
                return _stub;
            }
        }
        catch( java.lang.Throwable t )
        {
            // Any Throwable, including a bad URL, becomes the cause of the ServiceException.
            throw new ServiceException( t );
        }
        throw new ServiceException(
            "There is no stub implementation for the interface:  " +
            ( serviceEndpointInterface == null ? "null" :
              serviceEndpointInterface.getName() ) );
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort( javax.xml.namespace.QName portName,
        Class serviceEndpointInterface ) throws ServiceException
    {
        // The QName passed in overrides the port name that getPort(Class) set.
        java.rmi.Remote _stub = getPort( serviceEndpointInterface );
        ( ( org.apache.axis.client.Stub ) _stub ).setPortName( portName );
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName()
    {
        // The namespace is the fixed endpoint address, and the local part is CertAdminService.
        return new javax.xml.namespace.QName(
            "https://127.0.0.1/ims/services/dalvilor.ims.service.CertAdmin",
            "CertAdminService" );
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts()
    {
        // Created lazily and kept, so repeated calls iterate over the same one-name set.
        if( ports == null )
        {
            ports = new java.util.HashSet();
            ports.add( new javax.xml.namespace.QName(
                "DalvilorImsServiceCertAdmin" ) );
        }
        return ports.iterator();
    }
}

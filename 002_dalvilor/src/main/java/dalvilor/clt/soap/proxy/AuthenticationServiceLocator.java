/*
 * Builds Axis SOAP binding stubs for the Authentication interface, either at a URL the caller
 * gives or at the fixed loopback address held in a field. Each stub is created with this locator
 * as its service and takes its port name from the WSDD service name field, which a setter can
 * change. The getter methods return null on failure, while getPort wraps failures in
 * ServiceException. SoapClient creates it through the implicit no-argument constructor and calls
 * the URL-taking getter by reflection.
 */
package dalvilor.clt.soap.proxy;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;

public class AuthenticationServiceLocator extends Service implements AuthenticationService
{

    // Use to get a proxy class for DalvilorImsServiceAuthentication
    private final String DalvilorImsServiceAuthentication_address =
        "https://127.0.0.1/ims/services/dalvilor.ims.service.Authentication";

    public String getDalvilorImsServiceAuthenticationAddress()
    {
        return DalvilorImsServiceAuthentication_address;
    }

    // The WSDD service name defaults to the port name.
    private String DalvilorImsServiceAuthenticationWSDDServiceName =
        "DalvilorImsServiceAuthentication";

    public String getDalvilorImsServiceAuthenticationWSDDServiceName()
    {
        return DalvilorImsServiceAuthenticationWSDDServiceName;
    }

    /**
     * The name is read each time a stub is built, so a new name applies only to stubs created
     * afterwards.
     */
    public void setDalvilorImsServiceAuthenticationWSDDServiceName(
        String name )
    {
        DalvilorImsServiceAuthenticationWSDDServiceName = name;
    }

    /**
     * A MalformedURLException yields null, not an exception.
     */
    public Authentication getDalvilorImsServiceAuthentication()
        throws ServiceException
    {
       URL endpoint;
        try
        {
            endpoint =
                new URL( DalvilorImsServiceAuthentication_address );
        }
        catch( MalformedURLException e )
        {
            return null;
        }
        return getDalvilorImsServiceAuthentication( endpoint );
    }

    /**
     * An AxisFault while building the stub yields null, so callers must check the result for null.
     */
    public Authentication getDalvilorImsServiceAuthentication(
        java.net.URL portAddress ) throws ServiceException
    {
        try
        {
            DalvilorImsServiceAuthenticationSoapBindingStub _stub =
                new DalvilorImsServiceAuthenticationSoapBindingStub(
                    portAddress, this );
            _stub.setPortName(
                getDalvilorImsServiceAuthenticationWSDDServiceName() );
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
            // True for Authentication itself and any interface extending it; a null argument
            // throws here and is caught below as a ServiceException.
            if( Authentication.class.isAssignableFrom(
                    serviceEndpointInterface ) )
            {
                DalvilorImsServiceAuthenticationSoapBindingStub _stub =
                    new DalvilorImsServiceAuthenticationSoapBindingStub(
                        new java.net.URL(
                            DalvilorImsServiceAuthentication_address ), this );
                _stub.setPortName(
                    getDalvilorImsServiceAuthenticationWSDDServiceName() );
                return _stub;
            }
        }
        catch( java.lang.Throwable t )
        {
            // Catches every Throwable, including errors, and keeps it as the cause.
            throw new ServiceException( t );
        }
        // Reached when the interface is neither Authentication nor a subtype of it.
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
        // The QName given here replaces the port name set by getPort(Class); a null stub never
        // reaches the cast, because getPort(Class) throws instead.
        java.rmi.Remote _stub = getPort( serviceEndpointInterface );
        ( ( org.apache.axis.client.Stub ) _stub ).setPortName( portName );
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName()
    {
        // The namespace is the fixed endpoint address and the local part is AuthenticationService.
        return new javax.xml.namespace.QName(
            "https://127.0.0.1/ims/services/dalvilor.ims.service.Authentication",
            "AuthenticationService" );
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts()
    {
        // Built on the first call and reused afterwards; it holds the single port name
        // DalvilorImsServiceAuthentication.
        if( ports == null )
        {
            ports = new java.util.HashSet();
            ports.add( new javax.xml.namespace.QName(
                "DalvilorImsServiceAuthentication" ) );
        }
        return ports.iterator();
    }
}

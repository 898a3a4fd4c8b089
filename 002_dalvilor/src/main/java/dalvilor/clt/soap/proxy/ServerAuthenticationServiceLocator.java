/*
 * Builds client proxies for the authentication port on the Axis client Service. The typed getters
 * and getPort(Class) all end in the same stub constructor, which receives this locator as its
 * service and the current WSDD service name as its port name. That mutable name is the only state
 * the getters share, so set it before fetching a proxy; stubs already returned keep the name they
 * were given.
 */
package dalvilor.clt.soap.proxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class ServerAuthenticationServiceLocator extends Service implements ServerAuthenticationService {

    public ServerAuthenticationServiceLocator() {
    }

    // Use to get a proxy class for DalvilorImsServiceServerAuthentication
    private final String DalvilorImsServiceServerAuthentication_address = "https://ims-auth.example/ims/services/dalvilor.ims.service.ServerAuthentication";

    public String getDalvilorImsServiceServerAuthenticationAddress() {
        return DalvilorImsServiceServerAuthentication_address;
    }

    // The WSDD service name defaults to the port name.
    private String DalvilorImsServiceServerAuthenticationWSDDServiceName = "DalvilorImsServiceServerAuthentication";

    public String getDalvilorImsServiceServerAuthenticationWSDDServiceName() {
        return DalvilorImsServiceServerAuthenticationWSDDServiceName;
    }

    /**
     * Affects only stubs created after this call, because each getter reads the name at the moment
     * it builds a stub.
     */
    public void setDalvilorImsServiceServerAuthenticationWSDDServiceName(String name) {
        DalvilorImsServiceServerAuthenticationWSDDServiceName = name;
    }

    /**
     * Parses the fixed address and delegates to the URL overload; a parse failure gives null
     * rather than a ServiceException, so callers must check the result.
     */
    public ServerAuthentication getDalvilorImsServiceServerAuthentication() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(DalvilorImsServiceServerAuthentication_address);
        }
        catch (MalformedURLException e) {
            return null; // MalformedURLException: not sure what to do here
        }
        return getDalvilorImsServiceServerAuthentication(endpoint);
    }

    /**
     * Uses the caller's URL instead of the fixed address; an AxisFault while building the stub
     * also gives null, not an exception.
     */
    public ServerAuthentication getDalvilorImsServiceServerAuthentication(URL portAddress) throws ServiceException {
        try {
            DalvilorImsServiceServerAuthenticationSoapBindingStub _stub = new DalvilorImsServiceServerAuthenticationSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceServerAuthenticationWSDDServiceName());
            return _stub;
        } /* AxisFault:  should return a descriptive fault XML object */catch (AxisFault e) {
            return null;
        }
    }


    /**
     * Serves only classes that ServerAuthentication is assignable from, meaning
     * ServerAuthentication itself or a subtype, so asking for Remote.class ends in the final
     * ServiceException. A bad address or an AxisFault is wrapped in ServiceException. A null class
     * makes isAssignableFrom throw NullPointerException, which is wrapped the same way.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if (dalvilor.clt.soap.proxy.ServerAuthentication.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceServerAuthenticationSoapBindingStub _stub = new DalvilorImsServiceServerAuthenticationSoapBindingStub(new URL(DalvilorImsServiceServerAuthentication_address), this);
                _stub.setPortName(getDalvilorImsServiceServerAuthenticationWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }


    /**
     * Overwrites the port name that getPort(Class) set with the caller's QName; if getPort throws,
     * the cast never runs.
     */
    public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);
        return _stub;
    }

    /**
     * Builds a new QName on each call, using the endpoint address as its namespace.
     */
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://ims-auth.example/ims/services/dalvilor.ims.service.ServerAuthentication", "ServerAuthenticationService");
    }

    /**
     * Filled lazily by getPorts and then reused, so every call iterates the same one-entry set.
     */
    private HashSet ports = null;

    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceServerAuthentication"));
        }
        return ports.iterator();
    }

}

/*
 * Creates Apache Axis client stubs for the ConfigAdmin SOAP port, either at a fixed default
 * address or at a URL the caller gives. Each stub is bound to this locator and named from the
 * mutable WSDD service name field, so that name must be set before the stub is requested. The
 * typed getters return null when the URL or stub cannot be built, while both getPort methods throw
 * ServiceException instead.
 */
package dalvilor.clt.soap.proxy;

import org.apache.axis.client.Service;

public class ConfigAdminServiceLocator extends Service implements dalvilor.clt.soap.proxy.ConfigAdminService {

// Use to get a proxy class for DalvilorIMSServiceConfigAdmin
    private final java.lang.String DalvilorImsServiceConfigAdmin_address = "http://localhost/axis/services/dalvilor.ims.service.ConfigAdmin";

    public java.lang.String getDalvilorImsServiceConfigAdminAddress() {
        return DalvilorImsServiceConfigAdmin_address;
    }

// The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceConfigAdminWSDDServiceName = "DalvilorImsServiceConfigAdmin";

    public java.lang.String getDalvilorImsServiceConfigAdminWSDDServiceName() {
        return DalvilorImsServiceConfigAdminWSDDServiceName;
    }

    /**
     * Only stubs created after this call get the new name.
     */
    public void setDalvilorImsServiceConfigAdminWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceConfigAdminWSDDServiceName = name;
    }

    /**
     * A malformed default address gives null, not an exception, so callers must check the result
     * before use.
     */
    public dalvilor.clt.soap.proxy.ConfigAdmin getDalvilorImsServiceConfigAdmin() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceConfigAdmin_address);
        }
        catch (java.net.MalformedURLException e) {
            return null; // Unanticipated to get a bad URL constant
        }
        return getDalvilorImsServiceConfigAdmin(endpoint);
    }

    /**
     * Each call builds a fresh stub; an AxisFault from its constructor is turned into a null
     * return.
     */
    public dalvilor.clt.soap.proxy.ConfigAdmin getDalvilorImsServiceConfigAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceConfigAdminSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceConfigAdminSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceConfigAdminWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
    * For the given interface, get the stub implementation.
    * If this service has no port for the given interface,
    * then ServiceException is thrown.
    */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches ConfigAdmin or any subinterface: passing ConfigAdmin.class builds a stub,
            // while Object.class falls through to the exception below. A null argument makes
            // isAssignableFrom throw NullPointerException, which the catch wraps.
            if (dalvilor.clt.soap.proxy.ConfigAdmin.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceConfigAdminSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceConfigAdminSoapBindingStub(new java.net.URL(DalvilorImsServiceConfigAdmin_address), this);
                _stub.setPortName(getDalvilorImsServiceConfigAdminWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
    * For the given interface, get the stub implementation.
    * If this service has no port for the given interface,
    * then ServiceException is thrown.
    */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Reuses the class-based lookup, then overwrites the port name it set with the given
        // QName.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // Built anew on each call, with the endpoint address string as namespace.
        return new javax.xml.namespace.QName("http://localhost/axis/services/dalvilor.ims.service.ConfigAdmin", "ConfigAdminService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Filled once with a single port QName and reused by later calls.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceConfigAdmin"));
        }
        return ports.iterator();
    }
}

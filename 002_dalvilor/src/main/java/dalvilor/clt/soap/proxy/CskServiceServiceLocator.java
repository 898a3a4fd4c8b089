/*
 * Supplies CskService client stubs through the Apache Axis client Service base class. The
 * no-argument getter and getPort(Class) both connect to the fixed default address, while the URL
 * overload lets the caller pick another endpoint; every stub receives this locator and the current
 * WSDD service name as its port name. Bad URLs and AxisFault errors become null from the typed
 * getters but ServiceException from getPort.
 */
package dalvilor.clt.soap.proxy;

import org.apache.axis.client.Service;

public class CskServiceServiceLocator extends Service implements dalvilor.clt.soap.proxy.CskServiceService {

// Use to get a proxy class for DalvilorIMSServiceCskService
    private final java.lang.String DalvilorImsServiceCskService_address = "https://127.0.0.1/ims/services/dalvilor.ims.service.CskService";

    /**
     * Both the no-argument getter and getPort(Class) parse this same constant.
     */
    public java.lang.String getDalvilorImsServiceCskServiceAddress() {
        return DalvilorImsServiceCskService_address;
    }

// The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceCskServiceWSDDServiceName = "DalvilorImsServiceCskService";

    public java.lang.String getDalvilorImsServiceCskServiceWSDDServiceName() {
        return DalvilorImsServiceCskServiceWSDDServiceName;
    }

    /**
     * Affects only stubs built later, since the name is read when each stub is created.
     */
    public void setDalvilorImsServiceCskServiceWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceCskServiceWSDDServiceName = name;
    }

    /**
     * Returns null if the default address cannot be parsed; otherwise the result of the URL
     * overload, which may also be null.
     */
    public dalvilor.clt.soap.proxy.CskService getDalvilorImsServiceCskService() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceCskService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null; // Unanticipated to get a bad URL constant
        }
        return getDalvilorImsServiceCskService(endpoint);
    }

    public dalvilor.clt.soap.proxy.CskService getDalvilorImsServiceCskService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceCskServiceSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceCskServiceSoapBindingStub(portAddress, this);
            // The port name comes through the getter, so a prior rename via the setter is honoured
            // here.
            _stub.setPortName(getDalvilorImsServiceCskServiceWSDDServiceName());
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
            // A subinterface of CskService also matches; an unrelated type such as Object.class
            // skips to the final throw, and null fails inside isAssignableFrom and is wrapped by
            // the catch.
            if (dalvilor.clt.soap.proxy.CskService.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceCskServiceSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceCskServiceSoapBindingStub(new java.net.URL(DalvilorImsServiceCskService_address), this);
                _stub.setPortName(getDalvilorImsServiceCskServiceWSDDServiceName());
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
        // If the lookup fails, its ServiceException propagates and the QName is never applied.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://127.0.0.1/ims/services/dalvilor.ims.service.CskService", "CskServiceService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Lazily created on first call, then the same one-element set serves every later call.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceCskService"));
        }
        return ports.iterator();
    }
}

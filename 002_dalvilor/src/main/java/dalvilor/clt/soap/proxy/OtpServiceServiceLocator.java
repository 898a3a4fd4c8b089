/*
 * Builds Apache Axis SOAP binding stubs for the one-time-password service port on top of Axis's
 * client Service. The no-argument getter turns the fixed address into a URL and hands it to the
 * URL overload, which creates a stub tied to this locator and stamps it with the current WSDD
 * name. getPort(Class) repeats that path for a matching interface, and getPort(QName, Class)
 * reuses it and then renames the port. The WSDD name field is the only mutable state these paths
 * share, and it is read each time a stub is built.
 */
package dalvilor.clt.soap.proxy;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

public class OtpServiceServiceLocator extends Service implements OtpServiceService {

// Use to get a proxy class for DalvilorOtpServiceOtpService
    private final String DalvilorOtpServiceOtpService_address = "https://otp-server.example/ims/services/dalvilor.otp.service.OtpService";

    public String getDalvilorOtpServiceOtpServiceAddress() {
        return DalvilorOtpServiceOtpService_address;
    }

// The WSDD service name defaults to the port name.
    private String DalvilorOtpServiceOtpServiceWSDDServiceName = "DalvilorOtpServiceOtpService";

    public String getDalvilorOtpServiceOtpServiceWSDDServiceName() {
        return DalvilorOtpServiceOtpServiceWSDDServiceName;
    }

    /**
     * Only stubs built after this call take the new name, because the name is copied onto each
     * stub when it is created.
     */
    public void setDalvilorOtpServiceOtpServiceWSDDServiceName(String name) {
        DalvilorOtpServiceOtpServiceWSDDServiceName = name;
    }

    /**
     * A malformed address yields null rather than an exception, so callers must check the result
     * before using it.
     */
    public OtpService getDalvilorOtpServiceOtpService() throws ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorOtpServiceOtpService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorOtpServiceOtpService(endpoint);
    }

    /**
     * An AxisFault while constructing the stub also yields null; the caller's URL is used as given
     * and the fixed address is ignored.
     */
    public OtpService getDalvilorOtpServiceOtpService(java.net.URL portAddress) throws ServiceException {
        try {
            DalvilorOtpServiceOtpServiceSoapBindingStub _stub = new DalvilorOtpServiceOtpServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorOtpServiceOtpServiceWSDDServiceName());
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
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Matches when the requested interface is OtpService or a subtype. A null interface
            // makes isAssignableFrom throw, and the catch below wraps that in a ServiceException.
            if (OtpService.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorOtpServiceOtpServiceSoapBindingStub _stub = new DalvilorOtpServiceOtpServiceSoapBindingStub(new java.net.URL(DalvilorOtpServiceOtpService_address), this);
                _stub.setPortName(getDalvilorOtpServiceOtpServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // The QName passed here replaces the WSDD name that getPort(Class) has just set on the
        // stub.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://otp-server.example/ims/services/dalvilor.otp.service.OtpService", "OtpServiceService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            // Uses the literal name rather than the field, so renaming through the setter does not
            // change what this set reports.
            ports.add(new javax.xml.namespace.QName("DalvilorOtpServiceOtpService"));
        }
        return ports.iterator();
    }

}

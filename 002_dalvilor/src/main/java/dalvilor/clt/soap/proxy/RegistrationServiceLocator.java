/*
 * Builds client proxies for the single Registration port. Each request creates a new binding stub,
 * aimed at the fixed address field or at a caller-given URL, and names its port from the mutable
 * WSDD service name field. The typed getters return null when the address cannot be parsed or the
 * stub constructor raises AxisFault. Both getPort forms wrap any failure in ServiceException
 * instead. getServiceName and getPorts describe that one port to the JAX-RPC runtime.
 */
package dalvilor.clt.soap.proxy;

public class RegistrationServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.RegistrationService {

    // Use to get a proxy class for DalvilorImsServiceRegistration
    private final java.lang.String DalvilorImsServiceRegistration_address = "https://ims1.example/ims/services/dalvilor.ims.service.Registration";

    public java.lang.String getDalvilorImsServiceRegistrationAddress() {
        return DalvilorImsServiceRegistration_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceRegistrationWSDDServiceName = "DalvilorImsServiceRegistration";

    public java.lang.String getDalvilorImsServiceRegistrationWSDDServiceName() {
        return DalvilorImsServiceRegistrationWSDDServiceName;
    }

    /**
     * The name is read again each time a stub is created, so stubs already handed out keep the
     * name they were given.
     */
    public void setDalvilorImsServiceRegistrationWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceRegistrationWSDDServiceName = name;
    }

    public Registration getDalvilorImsServiceRegistration() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address yields null here rather than an exception, so callers must check
            // the result.
            endpoint = new java.net.URL(DalvilorImsServiceRegistration_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceRegistration(endpoint);
    }

    public Registration getDalvilorImsServiceRegistration(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // Nothing is cached, so two calls return two distinct stubs, each with the WSDD name
            // current at that moment.
            DalvilorImsServiceRegistrationSoapBindingStub _stub = new DalvilorImsServiceRegistrationSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceRegistrationWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // True for Registration or any supertype of it, Object included. A null argument makes
            // isAssignableFrom throw NullPointerException, which the catch turns into
            // ServiceException.
            if (dalvilor.clt.soap.proxy.Registration.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceRegistrationSoapBindingStub _stub = new DalvilorImsServiceRegistrationSoapBindingStub(new java.net.URL(DalvilorImsServiceRegistration_address), this);
                _stub.setPortName(getDalvilorImsServiceRegistrationWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // The given port name then replaces the WSDD-based one set by getPort. The cast relies on
        // getPort returning an Axis Stub.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // A new QName is built on every call, with the endpoint address string as its namespace.
        return new javax.xml.namespace.QName("https://ims1.example/ims/services/dalvilor.ims.service.Registration", "RegistrationService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Filled on the first call and reused afterwards, the set holds just the one port name,
        // with no namespace.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceRegistration"));
        }
        return ports.iterator();
    }
}

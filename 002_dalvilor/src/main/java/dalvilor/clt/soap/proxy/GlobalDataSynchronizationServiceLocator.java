/*
 * Hands out Apache Axis SOAP stubs typed as GlobalDataSynchronization, each tied to this service
 * object and an endpoint URL. The typed getters turn a fixed address into a URL and pass it to the
 * URL overload. The generic getPort methods serve callers that ask by interface class. Every stub
 * takes its port name from the mutable WSDD service name field when it is created, so renaming
 * affects only stubs made afterwards.
 */
package dalvilor.clt.soap.proxy;

public class GlobalDataSynchronizationServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.GlobalDataSynchronizationService {

    /**
     * The fixed endpoint used by the no-argument getter and by getPort; it is parsed into a URL
     * again on every call rather than cached.
     */
    private final java.lang.String DalvilorImsServiceGlobalDataSynchronization_address = "https://127.0.0.1/ims/services/dalvilor.ims.service.GlobalDataSynchronization";

    public java.lang.String getDalvilorImsServiceGlobalDataSynchronizationAddress() {
        return DalvilorImsServiceGlobalDataSynchronization_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceGlobalDataSynchronizationWSDDServiceName = "DalvilorImsServiceGlobalDataSynchronization";

    public java.lang.String getDalvilorImsServiceGlobalDataSynchronizationWSDDServiceName() {
        return DalvilorImsServiceGlobalDataSynchronizationWSDDServiceName;
    }

    /**
     * Only stubs created after this call get the new port name; stubs already handed out keep
     * theirs.
     */
    public void setDalvilorImsServiceGlobalDataSynchronizationWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceGlobalDataSynchronizationWSDDServiceName = name;
    }

    public dalvilor.clt.soap.proxy.GlobalDataSynchronization getDalvilorImsServiceGlobalDataSynchronization() throws javax.xml.rpc.ServiceException {
       // If the address is malformed this returns null instead of throwing, so callers must check
       // the result.
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceGlobalDataSynchronization_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceGlobalDataSynchronization(endpoint);
    }

    public dalvilor.clt.soap.proxy.GlobalDataSynchronization getDalvilorImsServiceGlobalDataSynchronization(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        // A new stub is built on every call, and an AxisFault from its constructor yields null.
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceGlobalDataSynchronizationSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceGlobalDataSynchronizationSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceGlobalDataSynchronizationWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    // Use to get a proxy class for DalvilorImsServiceGlobalDataSynchronization
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Unlike the typed getters, any failure here is wrapped in a ServiceException, including a
        // bad URL, a stub fault or a null class, since isAssignableFrom throws on null.
        try {
            // Passes for GlobalDataSynchronization itself or any subtype of it; an unrelated
            // interface falls through to the exception below.
            if (dalvilor.clt.soap.proxy.GlobalDataSynchronization.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceGlobalDataSynchronizationSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceGlobalDataSynchronizationSoapBindingStub(new java.net.URL(DalvilorImsServiceGlobalDataSynchronization_address), this);
                _stub.setPortName(getDalvilorImsServiceGlobalDataSynchronizationWSDDServiceName());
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
        // The port name that getPort set from the WSDD field is replaced here by the caller's
        // QName.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // Builds a new QName on each call; its namespace is the same string as the endpoint
        // address field.
        return new javax.xml.namespace.QName("https://127.0.0.1/ims/services/dalvilor.ims.service.GlobalDataSynchronization", "GlobalDataSynchronizationService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Filled once and then reused, so the set keeps the default port name even after the WSDD
        // service name is changed.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceGlobalDataSynchronization"));
        }
        return ports.iterator();
    }

}

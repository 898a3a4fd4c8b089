/*
 * Supplies SelfHelpService client proxies. Every request builds a new binding stub, pointed at the
 * constant address field or at a caller-given URL, and names its port after the current WSDD
 * service name field. When the address will not parse or the stub constructor throws AxisFault,
 * the typed getters return null. Both getPort overloads report every failure as ServiceException.
 * getServiceName and getPorts expose the one port this locator knows to the JAX-RPC runtime.
 */
package dalvilor.clt.soap.proxy;

public class SelfHelpServiceServiceLocator extends org.apache.axis.client.Service implements SelfHelpServiceService {

    // Use to get a proxy class for DalvilorImsServiceSelfHelpService
    private final java.lang.String DalvilorImsServiceSelfHelpService_address = "https://ims2.example/ims/services/dalvilor.ims.service.SelfHelpService";

    public java.lang.String getDalvilorImsServiceSelfHelpServiceAddress() {
        return DalvilorImsServiceSelfHelpService_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceSelfHelpServiceWSDDServiceName = "DalvilorImsServiceSelfHelpService";

    public java.lang.String getDalvilorImsServiceSelfHelpServiceWSDDServiceName() {
        return DalvilorImsServiceSelfHelpServiceWSDDServiceName;
    }

    /**
     * The setter affects only stubs created later, since each factory method reads the name at
     * creation time. Existing stubs keep their old name.
     */
    public void setDalvilorImsServiceSelfHelpServiceWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceSelfHelpServiceWSDDServiceName = name;
    }

    public SelfHelpService getDalvilorImsServiceSelfHelpService() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address leads to a null return here, not an exception, so callers must
            // guard against null.
            endpoint = new java.net.URL(DalvilorImsServiceSelfHelpService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceSelfHelpService(endpoint);
    }

    public SelfHelpService getDalvilorImsServiceSelfHelpService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // A new stub is made on every call and nothing is cached, so port-name changes never
            // reach earlier stubs.
            DalvilorImsServiceSelfHelpServiceSoapBindingStub _stub = new DalvilorImsServiceSelfHelpServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceSelfHelpServiceWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Holds for SelfHelpService or any of its supertypes, Object included. A null
            // interface makes isAssignableFrom throw NullPointerException, which the catch
            // rethrows as ServiceException.
            if (dalvilor.clt.soap.proxy.SelfHelpService.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceSelfHelpServiceSoapBindingStub _stub = new DalvilorImsServiceSelfHelpServiceSoapBindingStub(new java.net.URL(DalvilorImsServiceSelfHelpService_address), this);
                _stub.setPortName(getDalvilorImsServiceSelfHelpServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // The caller's port name replaces the WSDD-based name that getPort set. The cast depends
        // on getPort returning an Axis Stub.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // Allocates a new QName on each call, using the endpoint address string as its namespace.
        return new javax.xml.namespace.QName("https://ims2.example/ims/services/dalvilor.ims.service.SelfHelpService", "SelfHelpServiceService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Created once on first use and then reused, the set only ever holds the single port name,
        // with no namespace.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceSelfHelpService"));
        }
        return ports.iterator();
    }
}

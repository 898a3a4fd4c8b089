/*
 * Produces ServerAdmin client proxies. For each request it creates a new binding stub targeting
 * the fixed address field or a URL from the caller, and sets the stub's port name from the WSDD
 * service name field. A malformed address or an AxisFault from the stub constructor makes the
 * typed getters return null. The getPort pair instead wraps any failure in ServiceException.
 * getServiceName and getPorts describe the single port to the JAX-RPC runtime.
 */
package dalvilor.clt.soap.proxy;

public class ServerAdminServiceLocator extends org.apache.axis.client.Service implements ServerAdminService {

    // Use to get a proxy class for DalvilorImsServiceServerAdmin
    private final java.lang.String DalvilorImsServiceServerAdmin_address = "http://localhost/axis/services/dalvilor.ims.service.ServerAdmin";

    public java.lang.String getDalvilorImsServiceServerAdminAddress() {
        return DalvilorImsServiceServerAdmin_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceServerAdminWSDDServiceName = "DalvilorImsServiceServerAdmin";

    public java.lang.String getDalvilorImsServiceServerAdminWSDDServiceName() {
        return DalvilorImsServiceServerAdminWSDDServiceName;
    }

    /**
     * The new name applies only to stubs created after this call; the factory methods read it at
     * each creation.
     */
    public void setDalvilorImsServiceServerAdminWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceServerAdminWSDDServiceName = name;
    }

    public ServerAdmin getDalvilorImsServiceServerAdmin() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // On a malformed address the method quietly returns null, so callers need a null check
            // before use.
            endpoint = new java.net.URL(DalvilorImsServiceServerAdmin_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceServerAdmin(endpoint);
    }

    public ServerAdmin getDalvilorImsServiceServerAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // Each invocation returns a separate stub, and the locator keeps no reference to it.
            DalvilorImsServiceServerAdminSoapBindingStub _stub = new DalvilorImsServiceServerAdminSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceServerAdminWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Succeeds for ServerAdmin or any supertype of it, Object included. A null argument
            // makes isAssignableFrom throw NullPointerException, caught below and rethrown as
            // ServiceException.
            if (dalvilor.clt.soap.proxy.ServerAdmin.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceServerAdminSoapBindingStub _stub = new DalvilorImsServiceServerAdminSoapBindingStub(new java.net.URL(DalvilorImsServiceServerAdmin_address), this);
                _stub.setPortName(getDalvilorImsServiceServerAdminWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // The passed port name then overrides the WSDD-based name. The cast requires getPort to
        // have returned an Axis Stub.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // Returns a newly built QName each time, whose namespace is the endpoint address string.
        return new javax.xml.namespace.QName("http://localhost/axis/services/dalvilor.ims.service.ServerAdmin", "ServerAdminService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Initialized on the first call and reused after that, the set holds only the one port
        // name, with no namespace.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceServerAdmin"));
        }
        return ports.iterator();
    }
}

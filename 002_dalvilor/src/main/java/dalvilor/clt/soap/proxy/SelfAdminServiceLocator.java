/*
 * Creates SelfAdmin client proxies. Each request constructs a fresh binding stub for either the
 * built-in address field or a URL the caller provides, and gives it the port name held in the WSDD
 * service name field. The typed getters turn a malformed address or an AxisFault from the stub
 * constructor into a null return. Both getPort variants convert any Throwable into
 * ServiceException. getServiceName and getPorts report the single port to the JAX-RPC runtime.
 */
package dalvilor.clt.soap.proxy;

public class SelfAdminServiceLocator extends org.apache.axis.client.Service implements SelfAdminService {

    // Use to get a proxy class for DalvilorImsServiceSelfAdmin
    private final java.lang.String DalvilorImsServiceSelfAdmin_address = "https://ims1.example/ims/services/dalvilor.ims.service.SelfAdmin";

    public java.lang.String getDalvilorImsServiceSelfAdminAddress() {
        return DalvilorImsServiceSelfAdmin_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceSelfAdminWSDDServiceName = "DalvilorImsServiceSelfAdmin";

    public java.lang.String getDalvilorImsServiceSelfAdminWSDDServiceName() {
        return DalvilorImsServiceSelfAdminWSDDServiceName;
    }

    /**
     * Only stubs created after this call see the new name, because the name is read at each stub
     * creation.
     */
    public void setDalvilorImsServiceSelfAdminWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceSelfAdminWSDDServiceName = name;
    }

    public SelfAdmin getDalvilorImsServiceSelfAdmin() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // If the stored address fails to parse, the method returns null without throwing, so
            // the result needs a null check.
            endpoint = new java.net.URL(DalvilorImsServiceSelfAdmin_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceSelfAdmin(endpoint);
    }

    public SelfAdmin getDalvilorImsServiceSelfAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // Each call yields a distinct stub; none is kept or shared by the locator.
            DalvilorImsServiceSelfAdminSoapBindingStub _stub = new DalvilorImsServiceSelfAdminSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceSelfAdminWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches SelfAdmin itself or any supertype, Object included. A null argument makes
            // isAssignableFrom throw NullPointerException, which is wrapped below as
            // ServiceException.
            if (dalvilor.clt.soap.proxy.SelfAdmin.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceSelfAdminSoapBindingStub _stub = new DalvilorImsServiceSelfAdminSoapBindingStub(new java.net.URL(DalvilorImsServiceSelfAdmin_address), this);
                _stub.setPortName(getDalvilorImsServiceSelfAdminWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // The supplied port name then overrides the WSDD-derived one. The cast assumes getPort
        // returned an Axis Stub.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // A fresh QName is created on each call; its namespace repeats the endpoint address
        // string.
        return new javax.xml.namespace.QName("https://ims1.example/ims/services/dalvilor.ims.service.SelfAdmin", "SelfAdminService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Lazily created on the first call and reused afterwards, the set always contains only the
        // one port name, without a namespace.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceSelfAdmin"));
        }
        return ports.iterator();
    }
}

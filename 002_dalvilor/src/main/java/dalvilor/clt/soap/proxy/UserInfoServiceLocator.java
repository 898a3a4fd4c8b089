/*
 * Builds client proxies for the user info SOAP service on top of the Axis client Service. The
 * no-argument factory parses the fixed address field and passes the URL to the URL overload. That
 * overload, like getPort, creates a DalvilorImsServiceUserInfoSoapBindingStub bound to this
 * locator and stamps it with the current WSDD service name. A rename must therefore come before a
 * stub is requested. The factories return null on failure, while getPort throws ServiceException.
 */
package dalvilor.clt.soap.proxy;

public class UserInfoServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.UserInfoService {

    public UserInfoServiceLocator() {
    }

    // Use to get a proxy class for DalvilorImsServiceUserInfo
    private final java.lang.String DalvilorImsServiceUserInfo_address = "https://ims-server.example/ims/services/dalvilor.ims.service.UserInfo";

    public java.lang.String getDalvilorImsServiceUserInfoAddress() {
        return DalvilorImsServiceUserInfo_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceUserInfoWSDDServiceName = "DalvilorImsServiceUserInfo";

    public java.lang.String getDalvilorImsServiceUserInfoWSDDServiceName() {
        return DalvilorImsServiceUserInfoWSDDServiceName;
    }

    /**
     * Stubs already created keep their old port name; only later ones see this value.
     */
    public void setDalvilorImsServiceUserInfoWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceUserInfoWSDDServiceName = name;
    }

    public dalvilor.clt.soap.proxy.UserInfo getDalvilorImsServiceUserInfo() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceUserInfo_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed fixed address leads to a null result, not an exception.
            return null;
        }
        return getDalvilorImsServiceUserInfo(endpoint);
    }

    public dalvilor.clt.soap.proxy.UserInfo getDalvilorImsServiceUserInfo(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceUserInfoSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceUserInfoSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceUserInfoWSDDServiceName());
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
            // Accepts UserInfo or any subtype. A null class makes isAssignableFrom throw
            // NullPointerException, which is wrapped below.
            if (dalvilor.clt.soap.proxy.UserInfo.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceUserInfoSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceUserInfoSoapBindingStub(new java.net.URL(DalvilorImsServiceUserInfo_address), this);
                _stub.setPortName(getDalvilorImsServiceUserInfoWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Wraps a malformed address, an AxisFault or any other error in ServiceException.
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
        // getPort throws for an unsupported interface, so the cast only ever sees a stub; the
        // caller's port name then replaces the default.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://ims-server.example/ims/services/dalvilor.ims.service.UserInfo", "UserInfoService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Created lazily once and reused. It holds one literal port name that ignores later WSDD
        // name changes.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceUserInfo"));
        }
        return ports.iterator();
    }

}

/*
 * Builds client proxies for the user administration SOAP service on top of the Axis client
 * Service. The no-argument factory parses the fixed address field and hands the URL to the URL
 * overload. That overload, like getPort, constructs a DalvilorImsServiceUserAdminSoapBindingStub
 * bound to this locator and sets its port name from the current WSDD service name. Renaming the
 * service therefore only affects stubs obtained later. The factories report failures as null,
 * whereas getPort throws ServiceException.
 */
package dalvilor.clt.soap.proxy;

public class UserAdminServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.UserAdminService {

    public UserAdminServiceLocator() {
    }

    // Use to get a proxy class for DalvilorImsServiceUserAdmin
    private final java.lang.String DalvilorImsServiceUserAdmin_address = "https://127.0.0.1/ims/services/dalvilor.ims.service.UserAdmin";

    public java.lang.String getDalvilorImsServiceUserAdminAddress() {
        return DalvilorImsServiceUserAdmin_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceUserAdminWSDDServiceName = "DalvilorImsServiceUserAdmin";

    public java.lang.String getDalvilorImsServiceUserAdminWSDDServiceName() {
        return DalvilorImsServiceUserAdminWSDDServiceName;
    }

    /**
     * Only stubs created after this call pick up the new name.
     */
    public void setDalvilorImsServiceUserAdminWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceUserAdminWSDDServiceName = name;
    }

    public dalvilor.clt.soap.proxy.UserAdmin getDalvilorImsServiceUserAdmin() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceUserAdmin_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed fixed address makes this factory return null instead of throwing.
            return null;
        }
        return getDalvilorImsServiceUserAdmin(endpoint);
    }

    public dalvilor.clt.soap.proxy.UserAdmin getDalvilorImsServiceUserAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceUserAdminSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceUserAdminSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceUserAdminWSDDServiceName());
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
            // True for UserAdmin or any subtype of it. Passing null makes isAssignableFrom throw,
            // and the catch wraps that exception.
            if (dalvilor.clt.soap.proxy.UserAdmin.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceUserAdminSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceUserAdminSoapBindingStub(new java.net.URL(DalvilorImsServiceUserAdmin_address), this);
                _stub.setPortName(getDalvilorImsServiceUserAdminWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Covers a malformed address, an AxisFault and any other failure, all rethrown as
            // ServiceException.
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
        // An unsupported interface has already thrown inside getPort, so the cast runs only on a
        // stub. The given port name then overrides the default one.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://127.0.0.1/ims/services/dalvilor.ims.service.UserAdmin", "UserAdminService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Filled once on first use. It holds one literal port name, which is unaffected by later
        // WSDD name changes.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceUserAdmin"));
        }
        return ports.iterator();
    }

}

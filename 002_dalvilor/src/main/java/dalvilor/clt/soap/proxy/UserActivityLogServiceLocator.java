/*
 * Builds client proxies for the user activity log SOAP service on top of the Axis client Service.
 * Both factory methods and getPort create a DalvilorImsServiceUserActivityLogSoapBindingStub with
 * this locator as its service, and stamp it with the current WSDD service name. That name must
 * therefore be set before a stub is obtained. The no-argument factory turns the fixed address
 * field into a URL and delegates to the URL overload. getPort repeats that construction but wraps
 * failures in ServiceException instead of returning null.
 */
package dalvilor.clt.soap.proxy;

public class UserActivityLogServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.UserActivityLogService {

    public UserActivityLogServiceLocator() {
    }

    // Use to get a proxy class for DalvilorImsServiceUserActivityLog
    private final java.lang.String DalvilorImsServiceUserActivityLog_address = "https://127.0.0.1/ims/services/dalvilor.ims.service.UserActivityLog";

    public java.lang.String getDalvilorImsServiceUserActivityLogAddress() {
        return DalvilorImsServiceUserActivityLog_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceUserActivityLogWSDDServiceName = "DalvilorImsServiceUserActivityLog";

    public java.lang.String getDalvilorImsServiceUserActivityLogWSDDServiceName() {
        return DalvilorImsServiceUserActivityLogWSDDServiceName;
    }

    /**
     * Affects only stubs created afterwards; stubs already handed out keep the port name they were
     * stamped with.
     */
    public void setDalvilorImsServiceUserActivityLogWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceUserActivityLogWSDDServiceName = name;
    }

    public dalvilor.clt.soap.proxy.UserActivityLog getDalvilorImsServiceUserActivityLog() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceUserActivityLog_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed address yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
        return getDalvilorImsServiceUserActivityLog(endpoint);
    }

    /**
     * Lets the caller target an endpoint other than the fixed address; an AxisFault from the stub
     * constructor is turned into a null return.
     */
    public dalvilor.clt.soap.proxy.UserActivityLog getDalvilorImsServiceUserActivityLog(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceUserActivityLogSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceUserActivityLogSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceUserActivityLogWSDDServiceName());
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
            // Matches the service interface itself or any subtype of it. A null class makes
            // isAssignableFrom throw NullPointerException, which the catch below wraps.
            if (dalvilor.clt.soap.proxy.UserActivityLog.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceUserActivityLogSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceUserActivityLogSoapBindingStub(new java.net.URL(DalvilorImsServiceUserActivityLog_address), this);
                _stub.setPortName(getDalvilorImsServiceUserActivityLogWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Wraps a malformed address, an AxisFault or any other failure, unlike the factory
            // methods, which return null.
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
        // getPort throws for an unsupported interface, so the cast below only sees a stub; the
        // caller's port name then replaces the WSDD service name.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://127.0.0.1/ims/services/dalvilor.ims.service.UserActivityLog", "UserActivityLogService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Built lazily on first call and reused afterwards. Its single port name is a literal, so
        // renaming the WSDD service name does not change it.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceUserActivityLog"));
        }
        return ports.iterator();
    }

}

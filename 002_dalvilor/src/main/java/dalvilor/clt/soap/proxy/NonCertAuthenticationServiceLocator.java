/*
 * Supplies Apache Axis stubs implementing NonCertAuthentication. The typed getters go from the
 * fixed address, through a URL, to a newly built stub whose port name comes from the WSDD service
 * name field. The generic getPort methods build the same stub for callers that look up by
 * interface class, and the two-argument form renames its port afterwards. The set of port names is
 * built on first request and cached.
 */
package dalvilor.clt.soap.proxy;

public class NonCertAuthenticationServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.NonCertAuthenticationService {

    /**
     * Parsed into a URL on each call of the no-argument getter and of getPort.
     */
    private final java.lang.String DalvilorImsServiceNonCertAuthentication_address = "https://server2.example/ims/services/dalvilor.ims.service.NonCertAuthentication";

    public java.lang.String getDalvilorImsServiceNonCertAuthenticationAddress() {
        return DalvilorImsServiceNonCertAuthentication_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceNonCertAuthenticationWSDDServiceName = "DalvilorImsServiceNonCertAuthentication";

    public java.lang.String getDalvilorImsServiceNonCertAuthenticationWSDDServiceName() {
        return DalvilorImsServiceNonCertAuthenticationWSDDServiceName;
    }

    /**
     * Affects only stubs created after this call.
     */
    public void setDalvilorImsServiceNonCertAuthenticationWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceNonCertAuthenticationWSDDServiceName = name;
    }

    public dalvilor.clt.soap.proxy.NonCertAuthentication getDalvilorImsServiceNonCertAuthentication() throws javax.xml.rpc.ServiceException {
       // A malformed address makes this return null rather than throw.
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceNonCertAuthentication_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceNonCertAuthentication(endpoint);
    }

    public dalvilor.clt.soap.proxy.NonCertAuthentication getDalvilorImsServiceNonCertAuthentication(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        // No stub is cached; each call constructs one, and an AxisFault from that returns null.
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceNonCertAuthenticationWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    // Use to get a proxy class for DalvilorImsServiceNonCertAuthentication
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Failures from URL parsing, stub construction or a null class argument are all rethrown
        // as a ServiceException wrapping the cause.
        try {
            // True for NonCertAuthentication and any of its subtypes; anything else reaches the
            // exception below.
            if (dalvilor.clt.soap.proxy.NonCertAuthentication.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceNonCertAuthenticationSoapBindingStub(new java.net.URL(DalvilorImsServiceNonCertAuthentication_address), this);
                _stub.setPortName(getDalvilorImsServiceNonCertAuthenticationWSDDServiceName());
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
        // getPort has already named the port from the WSDD field; this overwrites it with
        // portName.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // The namespace matches the endpoint address field's text, and a new QName is made per
        // call.
        return new javax.xml.namespace.QName("https://server2.example/ims/services/dalvilor.ims.service.NonCertAuthentication", "NonCertAuthenticationService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Built once on first call; it lists only the default port name, even after
        // setDalvilorImsServiceNonCertAuthenticationWSDDServiceName changes the name.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceNonCertAuthentication"));
        }
        return ports.iterator();
    }

}

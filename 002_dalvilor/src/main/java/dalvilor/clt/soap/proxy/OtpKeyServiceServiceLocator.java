/*
 * Builds Apache Axis SOAP stubs that implement OtpKeyService. The no-argument getter turns the
 * fixed address into a URL and hands it to the URL overload, which creates the stub and sets its
 * port name from the WSDD field. getPort offers the same stub by interface class, but it throws
 * where the typed getters return null. The port-name set is cached after its first build.
 */
package dalvilor.clt.soap.proxy;

public class OtpKeyServiceServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.OtpKeyServiceService {

    /**
     * Each no-argument getter and getPort call parses this string again.
     */
    private final java.lang.String DalvilorOtpServiceOtpKeyService_address = "https://server3.example/ims/services/dalvilor.otp.service.OtpKeyService";

    public java.lang.String getDalvilorOtpServiceOtpKeyServiceAddress() {
        return DalvilorOtpServiceOtpKeyService_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorOtpServiceOtpKeyServiceWSDDServiceName = "DalvilorOtpServiceOtpKeyService";

    public java.lang.String getDalvilorOtpServiceOtpKeyServiceWSDDServiceName() {
        return DalvilorOtpServiceOtpKeyServiceWSDDServiceName;
    }

    /**
     * Stubs made later use the new name; existing stubs are unchanged.
     */
    public void setDalvilorOtpServiceOtpKeyServiceWSDDServiceName(java.lang.String name) {
        DalvilorOtpServiceOtpKeyServiceWSDDServiceName = name;
    }

    public dalvilor.clt.soap.proxy.OtpKeyService getDalvilorOtpServiceOtpKeyService() throws javax.xml.rpc.ServiceException {
       // Returns null when the address cannot be parsed.
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorOtpServiceOtpKeyService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorOtpServiceOtpKeyService(endpoint);
    }

    public dalvilor.clt.soap.proxy.OtpKeyService getDalvilorOtpServiceOtpKeyService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        // Creates a new stub each time; an AxisFault from its constructor makes the result null.
        try {
            dalvilor.clt.soap.proxy.DalvilorOtpServiceOtpKeyServiceSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorOtpServiceOtpKeyServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorOtpServiceOtpKeyServiceWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    // Use to get a proxy class for DalvilorOtpServiceOtpKeyService
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Any Throwable inside, such as the NullPointerException from a null class, is wrapped in
        // a ServiceException.
        try {
            // Accepts OtpKeyService or a subtype of it.
            if (dalvilor.clt.soap.proxy.OtpKeyService.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorOtpServiceOtpKeyServiceSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorOtpServiceOtpKeyServiceSoapBindingStub(new java.net.URL(DalvilorOtpServiceOtpKeyService_address), this);
                _stub.setPortName(getDalvilorOtpServiceOtpKeyServiceWSDDServiceName());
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
        // Overrides the port name that getPort took from the WSDD field.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // The namespace is the same text as the address field, in a new QName on each call.
        return new javax.xml.namespace.QName("https://server3.example/ims/services/dalvilor.otp.service.OtpKeyService", "OtpKeyServiceService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Created on first use and then reused, so it still holds the default port name after a
        // rename.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorOtpServiceOtpKeyService"));
        }
        return ports.iterator();
    }

}

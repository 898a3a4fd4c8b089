/*
 * Creates Apache Axis binding stubs that implement MigrationService. The no-argument getter parses
 * a fixed address and passes it to the URL overload, which builds the stub and names its port.
 * getPort does the same work for callers that look up by interface class, with stricter failure
 * handling. The WSDD service name field is read each time a stub is made and is shared by all of
 * these paths.
 */
package dalvilor.clt.soap.proxy;

public class MigrationServiceServiceLocator extends org.apache.axis.client.Service implements dalvilor.clt.soap.proxy.MigrationServiceService {

    /**
     * Read by both the no-argument getter and getPort; neither keeps the parsed URL.
     */
    private final java.lang.String DalvilorImsServiceMigrationService_address = "https://server1.example/ims/services/dalvilor.ims.service.MigrationService";

    public java.lang.String getDalvilorImsServiceMigrationServiceAddress() {
        return DalvilorImsServiceMigrationService_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String DalvilorImsServiceMigrationServiceWSDDServiceName = "DalvilorImsServiceMigrationService";

    public java.lang.String getDalvilorImsServiceMigrationServiceWSDDServiceName() {
        return DalvilorImsServiceMigrationServiceWSDDServiceName;
    }

    /**
     * Later stubs from either getter or getPort take this name; earlier ones are not touched.
     */
    public void setDalvilorImsServiceMigrationServiceWSDDServiceName(java.lang.String name) {
        DalvilorImsServiceMigrationServiceWSDDServiceName = name;
    }

    public dalvilor.clt.soap.proxy.MigrationService getDalvilorImsServiceMigrationService() throws javax.xml.rpc.ServiceException {
       // A MalformedURLException is swallowed and the method returns null.
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceMigrationService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceMigrationService(endpoint);
    }

    public dalvilor.clt.soap.proxy.MigrationService getDalvilorImsServiceMigrationService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        // Each call makes a fresh stub; an AxisFault during construction is turned into a null
        // result.
        try {
            dalvilor.clt.soap.proxy.DalvilorImsServiceMigrationServiceSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceMigrationServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceMigrationServiceWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    // Use to get a proxy class for DalvilorImsServiceMigrationService
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Every Throwable, including the NullPointerException from a null class argument, leaves
        // as a ServiceException, so this path never returns null.
        try {
            // Matches MigrationService or any type that extends or implements it.
            if (dalvilor.clt.soap.proxy.MigrationService.class.isAssignableFrom(serviceEndpointInterface)) {
                dalvilor.clt.soap.proxy.DalvilorImsServiceMigrationServiceSoapBindingStub _stub = new dalvilor.clt.soap.proxy.DalvilorImsServiceMigrationServiceSoapBindingStub(new java.net.URL(DalvilorImsServiceMigrationService_address), this);
                _stub.setPortName(getDalvilorImsServiceMigrationServiceWSDDServiceName());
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
        // The QName given here replaces the WSDD-derived port name set inside getPort.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // Its namespace is the same text as the endpoint address field, and a new object is
        // returned each time.
        return new javax.xml.namespace.QName("https://server1.example/ims/services/dalvilor.ims.service.MigrationService", "MigrationServiceService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Lazily created with the default port name only; later WSDD renames are not reflected.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceMigrationService"));
        }
        return ports.iterator();
    }

}

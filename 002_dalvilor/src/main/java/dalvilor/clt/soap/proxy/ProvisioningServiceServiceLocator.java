/*
 * Supplies Apache Axis SOAP stubs for the provisioning service port. A stub is always built
 * against this locator and given the current WSDD name as its port name, whether it is requested
 * through the named getter, through its URL overload, or through getPort with an interface. The
 * two-argument getPort then replaces that name with the QName given. The named getters turn a bad
 * URL or an AxisFault into null, whereas getPort wraps every failure in ServiceException.
 */
package dalvilor.clt.soap.proxy;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

public class ProvisioningServiceServiceLocator extends Service implements ProvisioningServiceService {

// Use to get a proxy class for DalvilorImsServiceProvisioningService
    private final String DalvilorImsServiceProvisioningService_address = "http://localhost/ims/services/dalvilor.ims.service.ProvisioningService";

    /**
     * The default points at the local machine over plain HTTP, so reaching another host means
     * passing a URL to the overload of getDalvilorImsServiceProvisioningService.
     */
    public String getDalvilorImsServiceProvisioningServiceAddress() {
        return DalvilorImsServiceProvisioningService_address;
    }

// The WSDD service name defaults to the port name.
    private String DalvilorImsServiceProvisioningServiceWSDDServiceName = "DalvilorImsServiceProvisioningService";

    public String getDalvilorImsServiceProvisioningServiceWSDDServiceName() {
        return DalvilorImsServiceProvisioningServiceWSDDServiceName;
    }

    /**
     * Affects only stubs created after the call, since each stub receives a copy of the name when
     * it is built.
     */
    public void setDalvilorImsServiceProvisioningServiceWSDDServiceName(String name) {
        DalvilorImsServiceProvisioningServiceWSDDServiceName = name;
    }

    /**
     * A parse failure on the fixed address makes this return null, so callers must check the
     * result.
     */
    public ProvisioningService getDalvilorImsServiceProvisioningService() throws ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServiceProvisioningService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServiceProvisioningService(endpoint);
    }

    /**
     * Wraps the given URL in a new stub on every call; an AxisFault during construction comes back
     * as null.
     */
    public ProvisioningService getDalvilorImsServiceProvisioningService(java.net.URL portAddress) throws ServiceException {
        try {
            DalvilorImsServiceProvisioningServiceSoapBindingStub _stub = new DalvilorImsServiceProvisioningServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceProvisioningServiceWSDDServiceName());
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
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts ProvisioningService or any subtype. A null argument throws inside
            // isAssignableFrom and is rethrown as a ServiceException by the catch below.
            if (ProvisioningService.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceProvisioningServiceSoapBindingStub _stub = new DalvilorImsServiceProvisioningServiceSoapBindingStub(new java.net.URL(DalvilorImsServiceProvisioningService_address), this);
                _stub.setPortName(getDalvilorImsServiceProvisioningServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Delegates to the one-argument getPort, then overwrites the WSDD port name with the
        // caller's QName.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // The namespace URI reuses the endpoint address, and a fresh QName is built on each call.
        return new javax.xml.namespace.QName("http://localhost/ims/services/dalvilor.ims.service.ProvisioningService", "ProvisioningServiceService");
    }

    private java.util.HashSet ports = null;

    /**
     * Creates the one-entry port set on the first call and reuses it afterwards; it lists the
     * literal port name, not the current WSDD field.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceProvisioningService"));
        }
        return ports.iterator();
    }

}

/*
 * Creates Apache Axis binding stubs for the policy service port.
 * getDalvilorImsServicePolicyService() parses the fixed endpoint and delegates to its URL
 * overload, which constructs the stub against this Service and assigns the port name from the
 * mutable WSDD field. getPort(Class) builds the same stub for PolicyService or a subtype, and
 * getPort(QName, Class) then overrides the port name. Failures are reported in two ways: the named
 * getters return null, while getPort raises ServiceException.
 */
package dalvilor.clt.soap.proxy;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

public class PolicyServiceServiceLocator extends Service implements PolicyServiceService {

// Use to get a proxy class for DalvilorImsServicePolicyService
    private final String DalvilorImsServicePolicyService_address = "https://ims-server.example/ims/services/dalvilor.ims.service.PolicyService";

    public String getDalvilorImsServicePolicyServiceAddress() {
        return DalvilorImsServicePolicyService_address;
    }

// The WSDD service name defaults to the port name.
    private String DalvilorImsServicePolicyServiceWSDDServiceName = "DalvilorImsServicePolicyService";

    public String getDalvilorImsServicePolicyServiceWSDDServiceName() {
        return DalvilorImsServicePolicyServiceWSDDServiceName;
    }

    /**
     * The new name reaches only stubs created afterwards; stubs that already exist keep the name
     * they were given.
     */
    public void setDalvilorImsServicePolicyServiceWSDDServiceName(String name) {
        DalvilorImsServicePolicyServiceWSDDServiceName = name;
    }

    /**
     * Returns null if the fixed address cannot be parsed as a URL.
     */
    public PolicyService getDalvilorImsServicePolicyService() throws ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServicePolicyService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServicePolicyService(endpoint);
    }

    /**
     * Returns null when an AxisFault occurs during stub construction instead of propagating it.
     */
    public PolicyService getDalvilorImsServicePolicyService(java.net.URL portAddress) throws ServiceException {
        try {
            DalvilorImsServicePolicyServiceSoapBindingStub _stub = new DalvilorImsServicePolicyServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServicePolicyServiceWSDDServiceName());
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
            // Because the catch takes Throwable, even a NullPointerException from a null interface
            // argument surfaces as a ServiceException that wraps it.
            if (PolicyService.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServicePolicyServiceSoapBindingStub _stub = new DalvilorImsServicePolicyServiceSoapBindingStub(new java.net.URL(DalvilorImsServicePolicyService_address), this);
                _stub.setPortName(getDalvilorImsServicePolicyServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new ServiceException(t);
        }
        // Reached only when the interface is non-null but is neither PolicyService nor one of its
        // subtypes.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // Uses the endpoint address as the namespace URI and PolicyServiceService as the local
        // part, and builds a new QName on every call.
        return new javax.xml.namespace.QName("https://ims-server.example/ims/services/dalvilor.ims.service.PolicyService", "PolicyServiceService");
    }

    /**
     * Stays null until the first getPorts call, then holds the single port name for the rest of
     * the locator's lifetime.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServicePolicyService"));
        }
        return ports.iterator();
    }

}

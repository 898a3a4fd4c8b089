/*
 * Hands out Apache Axis binding stubs for the public policy service port. The no-argument getter
 * parses the fixed address and passes it to the URL overload, which builds a stub bound to this
 * Service and names its port from the WSDD field. getPort(Class) does the same for
 * PublicPolicyService or a subtype, and getPort(QName, Class) renames the result. Null return
 * values mark failures in the named getters, whereas getPort reports failures as ServiceException.
 */
package dalvilor.clt.soap.proxy;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

public class PublicPolicyServiceServiceLocator extends Service implements PublicPolicyServiceService {

// Use to get a proxy class for DalvilorImsServicePublicPolicyService
    private final String DalvilorImsServicePublicPolicyService_address = "https://ims-server.example/ims/services/dalvilor.ims.service.PublicPolicyService";

    public String getDalvilorImsServicePublicPolicyServiceAddress() {
        return DalvilorImsServicePublicPolicyService_address;
    }

// The WSDD service name defaults to the port name.
    private String DalvilorImsServicePublicPolicyServiceWSDDServiceName = "DalvilorImsServicePublicPolicyService";

    public String getDalvilorImsServicePublicPolicyServiceWSDDServiceName() {
        return DalvilorImsServicePublicPolicyServiceWSDDServiceName;
    }

    /**
     * Only stubs built after this call pick up the new name; stubs already handed out keep their
     * own copy.
     */
    public void setDalvilorImsServicePublicPolicyServiceWSDDServiceName(String name) {
        DalvilorImsServicePublicPolicyServiceWSDDServiceName = name;
    }

    /**
     * Falls back to null if the fixed address is not a valid URL, rather than throwing
     * ServiceException.
     */
    public PublicPolicyService getDalvilorImsServicePublicPolicyService() throws ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(DalvilorImsServicePublicPolicyService_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDalvilorImsServicePublicPolicyService(endpoint);
    }

    /**
     * Any AxisFault from the stub constructor is swallowed and null is returned instead.
     */
    public PublicPolicyService getDalvilorImsServicePublicPolicyService(java.net.URL portAddress) throws ServiceException {
        try {
            DalvilorImsServicePublicPolicyServiceSoapBindingStub _stub = new DalvilorImsServicePublicPolicyServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServicePublicPolicyServiceWSDDServiceName());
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
            // A null interface causes isAssignableFrom to throw, and the Throwable catch turns
            // that into a ServiceException.
            if (PublicPolicyService.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServicePublicPolicyServiceSoapBindingStub _stub = new DalvilorImsServicePublicPolicyServiceSoapBindingStub(new java.net.URL(DalvilorImsServicePublicPolicyService_address), this);
                _stub.setPortName(getDalvilorImsServicePublicPolicyServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new ServiceException(t);
        }
        // Reached when the interface is non-null but is not PublicPolicyService or a subtype of
        // it.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Builds the stub through the one-argument form and then replaces its WSDD port name with
        // the QName given.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        // Pairs the endpoint address, used as the namespace URI, with the local name
        // PublicPolicyServiceService, creating a new object on every call.
        return new javax.xml.namespace.QName("https://ims-server.example/ims/services/dalvilor.ims.service.PublicPolicyService", "PublicPolicyServiceService");
    }

    private java.util.HashSet ports = null;

    /**
     * Fills the single-entry set lazily on the first call and returns an iterator over that same
     * set on later calls.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServicePublicPolicyService"));
        }
        return ports.iterator();
    }

}

/*
 * Hands out Synchronization proxies via the Axis client Service. Each path constructs the same
 * binding stub with this locator as its service and then sets its port name from the current WSDD
 * service name. That name is the only state the getters share, so renaming must precede proxy
 * creation; stubs already handed out are unaffected.
 */
package dalvilor.clt.soap.proxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class SynchronizationServiceLocator extends Service implements SynchronizationService {
    public SynchronizationServiceLocator() {
    }

    // Use to get a proxy class for DalvilorImsServiceSynchronization
    private final String DalvilorImsServiceSynchronization_address = "https://ims-sync.example/ims/services/dalvilor.ims.service.Synchronization";

    public String getDalvilorImsServiceSynchronizationAddress() {
        return DalvilorImsServiceSynchronization_address;
    }

    // The WSDD service name defaults to the port name.
    private String DalvilorImsServiceSynchronizationWSDDServiceName = "DalvilorImsServiceSynchronization";

    public String getDalvilorImsServiceSynchronizationWSDDServiceName() {
        return DalvilorImsServiceSynchronizationWSDDServiceName;
    }

    /**
     * Applies only to stubs made after the change, because each getter reads the name at creation.
     */
    public void setDalvilorImsServiceSynchronizationWSDDServiceName(String name) {
        DalvilorImsServiceSynchronizationWSDDServiceName = name;
    }

    /**
     * Parses the fixed address and passes it to the URL overload; a parse error makes this return
     * null rather than throw.
     */
    public Synchronization getDalvilorImsServiceSynchronization()
        throws ServiceException {
        URL endpoint;

        try {
            endpoint = new URL(DalvilorImsServiceSynchronization_address);
        } catch (MalformedURLException e) {
            return null; // MalformedURLException: not sure what to do here
        }

        return getDalvilorImsServiceSynchronization(endpoint);
    }

    /**
     * Binds the stub to the caller's URL; an AxisFault while constructing it is caught and null is
     * returned.
     */
    public Synchronization getDalvilorImsServiceSynchronization(URL portAddress)
        throws ServiceException {
        try {
            DalvilorImsServiceSynchronizationSoapBindingStub _stub = new DalvilorImsServiceSynchronizationSoapBindingStub(portAddress,
                   this);
            _stub.setPortName(getDalvilorImsServiceSynchronizationWSDDServiceName());

            return _stub;
        } /* AxisFault:  should return a descriptive fault XML object */ catch (AxisFault e) {
            return null;
        }
    }

    /**
     * Succeeds only when Synchronization is assignable from the requested class, which means the
     * class is Synchronization or a subtype; other classes get the final ServiceException.
     * Anything thrown inside the try is wrapped in ServiceException, including the
     * NullPointerException isAssignableFrom raises for a null class.
     */
    public Remote getPort(Class serviceEndpointInterface)
        throws ServiceException {
        try {
            if (dalvilor.clt.soap.proxy.Synchronization.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceSynchronizationSoapBindingStub _stub = new DalvilorImsServiceSynchronizationSoapBindingStub(new URL(DalvilorImsServiceSynchronization_address),
                        this);
                _stub.setPortName(getDalvilorImsServiceSynchronizationWSDDServiceName());

                return _stub;
            }
        } catch (Throwable t) {
            throw new ServiceException(t);
        }

        throw new ServiceException("There is no stub implementation for the interface:  " +
            ((serviceEndpointInterface == null)
                ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * Expects getPort(Class) to return an Axis Stub, then replaces its port name with the given
     * QName.
     */
    public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface)
        throws ServiceException {
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);

        return _stub;
    }

    /**
     * Builds a new QName on every call, namespaced by the endpoint address.
     */
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://ims-sync.example/ims/services/dalvilor.ims.service.Synchronization",
            "SynchronizationService");
    }

    /**
     * Created on the first getPorts call and reused, holding a single port QName.
     */
    private HashSet ports = null;

    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName(
                    "DalvilorImsServiceSynchronization"));
        }

        return ports.iterator();
    }
}

/*
 * Produces SoftKeyRegistration proxies on the Axis client Service. The typed getters and
 * getPort(Class) converge on one stub constructor, handing it this locator as its service, then
 * naming the stub's port after the current WSDD service name. Because that name is mutable and
 * read at each creation, changing it after fetching a proxy leaves that proxy unchanged.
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

public class SoftKeyRegistrationServiceLocator extends Service implements SoftKeyRegistrationService {

    public SoftKeyRegistrationServiceLocator() {
    }

    // Use to get a proxy class for DalvilorImsServiceSoftKeyRegistration
    private final String DalvilorImsServiceSoftKeyRegistration_address = "https://ims-reg.example/ims/services/dalvilor.ims.service.SoftKeyRegistration";

    public String getDalvilorImsServiceSoftKeyRegistrationAddress() {
        return DalvilorImsServiceSoftKeyRegistration_address;
    }

    // The WSDD service name defaults to the port name.
    private String DalvilorImsServiceSoftKeyRegistrationWSDDServiceName = "DalvilorImsServiceSoftKeyRegistration";

    public String getDalvilorImsServiceSoftKeyRegistrationWSDDServiceName() {
        return DalvilorImsServiceSoftKeyRegistrationWSDDServiceName;
    }

    /**
     * Takes effect only for stubs created later; each getter reads this name when it builds a
     * stub.
     */
    public void setDalvilorImsServiceSoftKeyRegistrationWSDDServiceName(String name) {
        DalvilorImsServiceSoftKeyRegistrationWSDDServiceName = name;
    }

    /**
     * Turns the fixed address into a URL and delegates; a malformed address returns null, so the
     * result must be null-checked.
     */
    public SoftKeyRegistration getDalvilorImsServiceSoftKeyRegistration() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(DalvilorImsServiceSoftKeyRegistration_address);
        }
        catch (MalformedURLException e) {
            return null; // MalformedURLException: not sure what to do here
        }
        return getDalvilorImsServiceSoftKeyRegistration(endpoint);
    }

    /**
     * Builds the stub for the given URL; an AxisFault during construction results in null instead
     * of a thrown exception.
     */
    public SoftKeyRegistration getDalvilorImsServiceSoftKeyRegistration(URL portAddress) throws ServiceException {
        try {
            DalvilorImsServiceSoftKeyRegistrationSoapBindingStub _stub = new DalvilorImsServiceSoftKeyRegistrationSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceSoftKeyRegistrationWSDDServiceName());
            return _stub;
        } /* AxisFault:  should return a descriptive fault XML object */catch (AxisFault e) {
            return null;
        }
    }


    /**
     * For example, SoftKeyRegistration.class passes the isAssignableFrom test and gets a stub,
     * while ServerInfo.class falls through to the final ServiceException. Errors inside the try,
     * such as a bad address, an AxisFault, or the NullPointerException a null class causes, are
     * rethrown wrapped in ServiceException.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if (dalvilor.clt.soap.proxy.SoftKeyRegistration.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceSoftKeyRegistrationSoapBindingStub _stub = new DalvilorImsServiceSoftKeyRegistrationSoapBindingStub(new URL(DalvilorImsServiceSoftKeyRegistration_address), this);
                _stub.setPortName(getDalvilorImsServiceSoftKeyRegistrationWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }


    /**
     * Casts the result of getPort(Class) to an Axis Stub and overrides its port name with the
     * given QName.
     */
    public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);
        return _stub;
    }

    /**
     * Creates a fresh QName each call, namespaced by the endpoint address.
     */
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://ims-reg.example/ims/services/dalvilor.ims.service.SoftKeyRegistration", "SoftKeyRegistrationService");
    }

    /**
     * Lazily built by getPorts and reused afterwards, so it always holds one port name.
     */
    private HashSet ports = null;

    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceSoftKeyRegistration"));
        }
        return ports.iterator();
    }

}

/*
 * Supplies ServerInfo proxies through the Axis client Service. Every path builds one binding stub,
 * passing this locator as its service and the current WSDD service name as its port name. That
 * name field is the only shared mutable state, so a rename must happen before the proxy is
 * fetched; earlier stubs keep their old name.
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

public class ServerInfoServiceLocator extends Service implements ServerInfoService {

    public ServerInfoServiceLocator() {
    }

    // Use to get a proxy class for DalvilorImsServiceServerInfo
    private final String DalvilorImsServiceServerInfo_address = "https://ims-info.example/ims/services/dalvilor.ims.service.ServerInfo";

    public String getDalvilorImsServiceServerInfoAddress() {
        return DalvilorImsServiceServerInfo_address;
    }

    // The WSDD service name defaults to the port name.
    private String DalvilorImsServiceServerInfoWSDDServiceName = "DalvilorImsServiceServerInfo";

    public String getDalvilorImsServiceServerInfoWSDDServiceName() {
        return DalvilorImsServiceServerInfoWSDDServiceName;
    }

    /**
     * Only stubs built after this call see the new name, since it is read at stub creation.
     */
    public void setDalvilorImsServiceServerInfoWSDDServiceName(String name) {
        DalvilorImsServiceServerInfoWSDDServiceName = name;
    }

    /**
     * Delegates to the URL overload with the fixed address; if the address does not parse, the
     * caller receives null instead of an exception.
     */
    public ServerInfo getDalvilorImsServiceServerInfo() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(DalvilorImsServiceServerInfo_address);
        }
        catch (MalformedURLException e) {
            return null; // MalformedURLException: not sure what to do here
        }
        return getDalvilorImsServiceServerInfo(endpoint);
    }

    /**
     * An AxisFault from the stub constructor is swallowed and null is returned, so a null result
     * can mean either failure.
     */
    public ServerInfo getDalvilorImsServiceServerInfo(URL portAddress) throws ServiceException {
        try {
            DalvilorImsServiceServerInfoSoapBindingStub _stub = new DalvilorImsServiceServerInfoSoapBindingStub(portAddress, this);
            _stub.setPortName(getDalvilorImsServiceServerInfoWSDDServiceName());
            return _stub;
        } /* AxisFault:  should return a descriptive fault XML object */catch (AxisFault e) {
            return null;
        }
    }


    /**
     * Accepts ServerInfo or any subtype of it; any other class reaches the closing
     * ServiceException. Failures inside the try, including a bad address, an AxisFault, or the
     * NullPointerException from a null class, come back wrapped in ServiceException.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if (dalvilor.clt.soap.proxy.ServerInfo.class.isAssignableFrom(serviceEndpointInterface)) {
                DalvilorImsServiceServerInfoSoapBindingStub _stub = new DalvilorImsServiceServerInfoSoapBindingStub(new URL(DalvilorImsServiceServerInfo_address), this);
                _stub.setPortName(getDalvilorImsServiceServerInfoWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }


    /**
     * Relies on getPort(Class) returning an Axis Stub, then replaces its port name with the
     * supplied QName.
     */
    public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);
        return _stub;
    }

    /**
     * Returns a new QName per call, with the endpoint address as namespace.
     */
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("https://ims-info.example/ims/services/dalvilor.ims.service.ServerInfo", "ServerInfoService");
    }

    /**
     * Created on the first getPorts call and kept, holding the single port QName.
     */
    private HashSet ports = null;

    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("DalvilorImsServiceServerInfo"));
        }
        return ports.iterator();
    }

}

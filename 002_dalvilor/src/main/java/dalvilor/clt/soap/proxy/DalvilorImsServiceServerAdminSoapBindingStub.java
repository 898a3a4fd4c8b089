/*
 * Client-side proxy that turns calls on the ServerAdmin interface into SOAP 1.1 rpc/encoded
 * requests through Apache Axis. The constructor fills four parallel lists with bean type mappings
 * for the two result types. createCall copies the stub's endpoint, credentials, timeout, port,
 * session flag and properties onto a new Axis Call, and on the stub's first call it also registers
 * those mappings. Each operation then declares its xsd:string parameters and return type and
 * invokes the Call. It rethrows a returned RemoteException, or else casts the response, falling
 * back to JavaUtils conversion when the cast fails. An endpoint must be set before any operation,
 * or the operation throws NoEndPointException.
 */
package dalvilor.clt.soap.proxy;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub (rpc/encoded) for the ServerAdmin service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServiceServerAdminSoapBindingStub extends Stub implements ServerAdmin {
    /**
     * Parallel lists read together by index in createCall. Entry i of each of the four vectors
     * describes one type mapping: Java class, XML QName, serializer factory and deserializer
     * factory. Additions must keep all four in the same order and length. The registration loop is
     * bounded by cachedSerFactories' size, so a shorter list elsewhere raises an index error,
     * which createCall wraps in an AxisFault.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace of the operation QNames. Each operation sets its name as this namespace plus the
     * method name.
     */
    private static final String NS = "http://localhost/axis/services/dalvilor.ims.service.ServerAdmin";

    /**
     * Leaves cachedEndpoint null, so every operation throws NoEndPointException until an endpoint
     * is supplied on the stub.
     */
    public DalvilorImsServiceServerAdminSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * Delegates first so the service and the queued type mappings are set up, then records the
     * endpoint that createCall later copies onto each Call.
     */
    public DalvilorImsServiceServerAdminSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Falls back to a new Axis Service when none is given, and createCall asks this service for
     * every Call. The mappings are queued here, not registered; registration waits for the first
     * call.
     */
    public DalvilorImsServiceServerAdminSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // Both result types are plain beans, so one shared pair of bean factory classes serves
        // every entry.
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;

        // ResultArrayServiceInfo is the return type of getServiceList. ResultMessage, added next,
        // is returned by the other four operations.
        qName = new QName("http://result.ims.dalvilor", "ResultArrayServiceInfo");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayServiceInfo.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);
    }

    /**
     * Builds a Call from the stub's state at the moment of the call, so changes made to the stub
     * between operations affect the next Call but not ones already built. Any failure, including
     * runtime errors, comes back as an AxisFault carrying the cause.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied by key onto the Call. Keys are cast to String, so a
            // non-String key fails here and surfaces as the AxisFault below.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // Stub.firstCall() returns true once per stub and false afterwards. The lock makes
                // a thread that arrives while registration is still running wait until it
                // finishes, instead of using a Call before the mappings exist.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Class sf = (Class) cachedSerFactories.get(i);
                        Class df = (Class) cachedDeserFactories.get(i);
                        _call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // AxisFault is a RemoteException subclass, so any problem building the Call, including
            // a bad cast from the cached lists, reaches callers as the exception the operations
            // declare.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends sid as the single in0 string and expects a ResultArrayServiceInfo back, deserialized
     * with the bean mapping registered on the first call.
     */
    public dalvilor.clt.soap.type.ResultArrayServiceInfo getServiceList(java.lang.String sid) throws RemoteException {
        // Checked before createCall, so no Call is built when there is nowhere to send it.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayServiceInfo"), dalvilor.clt.soap.type.ResultArrayServiceInfo.class);
        // The request carries a SOAPAction header with an empty URI. The operation is identified
        // by the QName set just below.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getServiceList"));

        // Argument order must match the addParameter order: the first object goes out as in0.
        Object _resp = _call.invoke(new Object[] {sid});

        // A RemoteException that comes back as the response value is thrown rather than cast, so
        // callers see it as a failure.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayServiceInfo) _resp;
            } catch (Exception _exception) {
                // Reached when the direct cast throws, for example a ClassCastException for a
                // response of another type. JavaUtils.convert tries to turn the value into the
                // bean class, and its result is cast again, which can itself throw.
                return (dalvilor.clt.soap.type.ResultArrayServiceInfo) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayServiceInfo.class);
            }
        }
    }

    /**
     * sid goes as in0 and serviceName as in1. Both are strings, so swapping them in the invoke
     * array would swap them on the server with no type error to catch it.
     */
    public dalvilor.clt.soap.type.ResultMessage stopService(java.lang.String sid, java.lang.String serviceName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "stopService"));

        // Array positions map to in0 and in1 in the order the parameters were added above.
        Object _resp = _call.invoke(new Object[] {sid, serviceName});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Same shape as stopService except for the operation name: sid as in0, serviceName as in1,
     * ResultMessage returned.
     */
    public dalvilor.clt.soap.type.ResultMessage startService(java.lang.String sid, java.lang.String serviceName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "startService"));

        Object _resp = _call.invoke(new Object[] {sid, serviceName});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Same shape as stopService except for the operation name: sid as in0, serviceName as in1,
     * ResultMessage returned.
     */
    public dalvilor.clt.soap.type.ResultMessage reloadService(java.lang.String sid, java.lang.String serviceName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "reloadService"));

        Object _resp = _call.invoke(new Object[] {sid, serviceName});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Same shape as stopService except for the operation name: sid as in0, serviceName as in1,
     * ResultMessage returned.
     */
    public dalvilor.clt.soap.type.ResultMessage getServiceStatus(java.lang.String sid, java.lang.String serviceName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getServiceStatus"));

        Object _resp = _call.invoke(new Object[] {sid, serviceName});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }
}

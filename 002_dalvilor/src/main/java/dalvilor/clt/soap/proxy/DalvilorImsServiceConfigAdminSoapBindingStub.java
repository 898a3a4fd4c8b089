/*
 * Turns each ConfigAdmin operation into a typed Java method that sends one SOAP rpc/encoded
 * request through Apache Axis, always with a session id first and then string, string-array or
 * boolean arguments. The constructors pick the Axis Service and fill four parallel tables covering
 * two result beans and one string array type. createCall copies the Stub base class settings onto
 * a new Call and registers those tables once, on the first Call. Every operation checks for an
 * endpoint, declares its parameters in order, invokes, and turns the reply into a result bean or
 * an int. The variants ending in 2 carry an extra configStore argument, and its position differs
 * from one operation to another.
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
 * Axis client stub (rpc/encoded) for the ConfigAdmin service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServiceConfigAdminSoapBindingStub extends Stub implements ConfigAdmin {
    /**
     * Parallel type-mapping tables: entry i in each describes the same mapping, and the
     * constructor appends to all four together. ConfigAdmin uses three entries, two beans and one
     * string array, which createCall reads back by index.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace for every operation element and also for the ArrayOf_xsd_string array type.
     * Changing it changes both the operation names and the array type name sent in requests.
     */
    private static final String NS = "http://localhost/axis/services/dalvilor.ims.service.ConfigAdmin";

    /**
     * Creates a default Axis Service and leaves the endpoint unset, so operations throw
     * NoEndPointException until an endpoint is supplied through the Stub base class.
     */
    public DalvilorImsServiceConfigAdminSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * Delegates to the service constructor to build the tables, then records the endpoint that
     * createCall copies onto every Call.
     */
    public DalvilorImsServiceConfigAdminSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Adopts the caller's Service, or a new Axis one when null, and fills the mapping tables.
     * Nothing is registered with Axis until createCall runs for the first time.
     */
    public DalvilorImsServiceConfigAdminSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        // The array factory pair is used only for the String[] entry; the two result types use the
        // bean pair.
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

        // Index 0 is ResultMessage and index 1 is ResultStringList, both beans in the result
        // namespace.
        qName = new QName("http://result.ims.dalvilor", "ResultMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultStringList");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultStringList.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // Index 2 maps String[] to ArrayOf_xsd_string in the service namespace. The set...Values
        // operations declare their array parameter with this same QName, so the two must change
        // together.
        qName = new QName(NS, "ArrayOf_xsd_string");
        cachedSerQNames.add(qName);
        cls = java.lang.String[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);
    }

    /**
     * Builds a Call for one operation from the stub's stored settings, copying the session flag,
     * credentials, endpoint, timeout, port and properties only where they were set. It then
     * registers the type tables, once per stub, before returning the Call.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            // maintainSessionSet records whether setMaintainSession was called on the stub at all,
            // so a flag that was never set leaves the Call's default in place and does not force
            // false.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Credentials set on the stub travel on every Call; when neither is set, no username
            // or password is added.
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
            // Custom properties stored on the stub are copied onto the Call each time, so a change
            // made between operations takes effect on the next request.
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
                // The check returns true only for this stub's first Call. The surrounding lock
                // makes any concurrent caller wait until the registration loop below has finished.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Runs for indexes 0 to 2 with the three constructor entries. The bound comes
                    // from the serializer-factory table, so all four tables must have equal
                    // length.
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
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends only sessionId as in0 and returns a ResultMessage. Like every operation here, it
     * rejects a missing endpoint before touching Axis, declares parameters in argument order,
     * invokes, rethrows a RemoteException that comes back as the reply value, and otherwise casts
     * or converts the reply into the declared class.
     */
    public dalvilor.clt.soap.type.ResultMessage getConfigStore(java.lang.String sessionId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        // Each operation obtains its own configured Call, so the parameter list declared next
        // starts empty.
        Call _call = createCall();
        // in0 is unqualified and typed xsd:string. A null sessionId is still declared here and
        // reaches invoke as a null array element.
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // The result QName matches table index 0, so the reply element is decoded with the bean
        // deserializer for ResultMessage.
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        // The SOAPAction header is sent with an empty value; the operation is identified only by
        // the body element named from NS below.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        // rpc style wraps the parameters in one element, named by setOperationName below.
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getConfigStore"));

        // invoke takes boxed arguments in declaration order; here the single element becomes in0.
        Object _resp = _call.invoke(new Object[] {sessionId});

        // A RemoteException handed back as the reply value is rethrown and not cast.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null reply casts to null and is returned. A reply of another class raises
                // ClassCastException and is retried through JavaUtils.convert.
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Sends sessionId and key as in0 and in1 and returns a ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getConfigKeyValue(java.lang.String sessionId, java.lang.String key) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getConfigKeyValue"));

        // For example, getConfigKeyValue("s", "k") puts "s" in in0 and "k" in in1.
        Object _resp = _call.invoke(new Object[] {sessionId, key});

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
     * Adds configStore as in2 after key. The other ...2 variants place configStore in other
     * positions, so check each one's parameter order before copying its code.
     */
    public dalvilor.clt.soap.type.ResultMessage getConfigKeyValue2(java.lang.String sessionId, java.lang.String key, java.lang.String configStore) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getConfigKeyValue2"));

        // Array order follows in0 to in2: sessionId, key, configStore.
        Object _resp = _call.invoke(new Object[] {sessionId, key, configStore});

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
     * Same arguments as getConfigKeyValue, but the reply is a ResultStringList, table index 1.
     */
    public dalvilor.clt.soap.type.ResultStringList getConfigKeyValues(java.lang.String sessionId, java.lang.String key) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // The declared reply type is ResultStringList at table index 1, the same class the cast
        // below expects.
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultStringList"), dalvilor.clt.soap.type.ResultStringList.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getConfigKeyValues"));

        Object _resp = _call.invoke(new Object[] {sessionId, key});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultStringList) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultStringList) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultStringList.class);
            }
        }
    }

    /**
     * Like getConfigKeyValue2, with configStore as in2, but it returns a ResultStringList.
     */
    public dalvilor.clt.soap.type.ResultStringList getConfigKeyValues2(java.lang.String sessionId, java.lang.String key, java.lang.String configStore) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultStringList"), dalvilor.clt.soap.type.ResultStringList.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getConfigKeyValues2"));

        Object _resp = _call.invoke(new Object[] {sessionId, key, configStore});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultStringList) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultStringList) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultStringList.class);
            }
        }
    }

    /**
     * Sends sessionId and key and returns a ResultMessage; the request differs from
     * getConfigKeyValue only in the operation name.
     */
    public dalvilor.clt.soap.type.ResultMessage getConfigKeyLanguage(java.lang.String sessionId, java.lang.String key) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getConfigKeyLanguage"));

        Object _resp = _call.invoke(new Object[] {sessionId, key});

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
     * configStore goes as in2 after key, matching getConfigKeyValue2.
     */
    public dalvilor.clt.soap.type.ResultMessage getConfigKeyLanguage2(java.lang.String sessionId, java.lang.String key, java.lang.String configStore) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getConfigKeyLanguage2"));

        Object _resp = _call.invoke(new Object[] {sessionId, key, configStore});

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
     * Sends sessionId, key and value as three strings and returns the int reply unchanged; the
     * stub gives the number no meaning.
     */
    public int setConfigKeyValue(java.lang.String sessionId, java.lang.String key, java.lang.String value) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // The reply is declared as xsd:int mapped to the primitive int class, and it is unwrapped
        // below as an Integer.
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValue"));

        // Order: sessionId, key, value, matching in0 to in2.
        Object _resp = _call.invoke(new Object[] {sessionId, key, value});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // An Integer reply is unboxed directly. Any other reply, including null, whose
                // unboxing throws NullPointerException, goes to the catch and through
                // JavaUtils.convert to int.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                // A cast failure on convert's result is thrown from the catch block and is not
                // caught again, so it leaves the method as an unchecked exception.
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * configStore follows value as in3, so the argument array reads sessionId, key, value,
     * configStore.
     */
    public int setConfigKeyValue2(java.lang.String sessionId, java.lang.String key, java.lang.String value, java.lang.String configStore) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValue2"));

        // The array order sessionId, key, value, configStore must stay in step with in0 to in3
        // declared above.
        Object _resp = _call.invoke(new Object[] {sessionId, key, value, configStore});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * language follows value as in3; the request has the same shape as setConfigKeyValue2, with
     * language in place of configStore.
     */
    public int setConfigKeyValueLang(java.lang.String sessionId, java.lang.String key, java.lang.String value, java.lang.String language) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValueLang"));

        // language is the last array element, matching in3.
        Object _resp = _call.invoke(new Object[] {sessionId, key, value, language});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Five strings: after sessionId, key and value, configStore is in3 and language is in4.
     */
    public int setConfigKeyValueLang2(java.lang.String sessionId, java.lang.String key, java.lang.String value, java.lang.String configStore, java.lang.String language) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in4"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValueLang2"));

        // For example, setConfigKeyValueLang2("s", "k", "v", "store", "en") sends "store" as in3
        // and "en" as in4; the array must keep this order to match the declarations above.
        Object _resp = _call.invoke(new Object[] {sessionId, key, value, configStore, language});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends a String[] as in2 after sessionId and key, typed as ArrayOf_xsd_string from table
     * index 2, and returns an int.
     */
    public int setConfigKeyValues(java.lang.String sessionId, java.lang.String key, java.lang.String[] values) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // Declared with the same QName and class as table index 2, so the array argument is
        // written with the registered array serializer.
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValues"));

        // values goes into the argument array as the String[] object itself, at position 2.
        Object _resp = _call.invoke(new Object[] {sessionId, key, values});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Here configStore comes before the array: in2 is configStore and in3 holds the values. In
     * setConfigKeyValue2, by contrast, configStore comes last.
     */
    public int setConfigKeyValues2(java.lang.String sessionId, java.lang.String key, java.lang.String configStore, java.lang.String[] values) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValues2"));

        // Matches the declarations: a call with values {"a", "b"} sends configStore as in2 and an
        // encoded array of two strings as in3.
        Object _resp = _call.invoke(new Object[] {sessionId, key, configStore, values});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * The array sits at in2 and language at in3, the reverse of the string-then-array layout in
     * setConfigKeyValues2.
     */
    public int setConfigKeyValuesLang(java.lang.String sessionId, java.lang.String key, java.lang.String[] values, java.lang.String language) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValuesLang"));

        // values is the third element and language the fourth, mirroring the declarations.
        Object _resp = _call.invoke(new Object[] {sessionId, key, values, language});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Five parameters with the array in the middle: in2 is configStore, in3 the values array, in4
     * language.
     */
    public int setConfigKeyValuesLang2(java.lang.String sessionId, java.lang.String key, java.lang.String configStore, java.lang.String[] values, java.lang.String language) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in4"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setConfigKeyValuesLang2"));

        // For example, ("s", "k", "store", {"x"}, "en") sends a one-item array as in3, between the
        // store name and the language.
        Object _resp = _call.invoke(new Object[] {sessionId, key, configStore, values, language});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends sessionId and key and returns the int reply, unwrapped like the other int operations.
     */
    public int deleteConfigKey(java.lang.String sessionId, java.lang.String key) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "deleteConfigKey"));

        Object _resp = _call.invoke(new Object[] {sessionId, key});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * configStore goes as in2 after key.
     */
    public int deleteConfigKey2(java.lang.String sessionId, java.lang.String key, java.lang.String configStore) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "deleteConfigKey2"));

        Object _resp = _call.invoke(new Object[] {sessionId, key, configStore});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends only sessionId and returns a ResultStringList from table index 1.
     */
    public dalvilor.clt.soap.type.ResultStringList getAllConfigKeys(java.lang.String sessionId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultStringList"), dalvilor.clt.soap.type.ResultStringList.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllConfigKeys"));

        Object _resp = _call.invoke(new Object[] {sessionId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultStringList) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultStringList) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultStringList.class);
            }
        }
    }

    /**
     * With no key argument, the configStore name travels as in1, right after sessionId.
     */
    public dalvilor.clt.soap.type.ResultStringList getAllConfigKeys2(java.lang.String sessionId, java.lang.String configStore) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultStringList"), dalvilor.clt.soap.type.ResultStringList.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllConfigKeys2"));

        Object _resp = _call.invoke(new Object[] {sessionId, configStore});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultStringList) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultStringList) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultStringList.class);
            }
        }
    }

    /**
     * Takes only sessionId and returns a ResultStringList; the request differs from
     * getAllConfigKeys only in its operation name.
     */
    public dalvilor.clt.soap.type.ResultStringList getAllConfigSubSections(java.lang.String sessionId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultStringList"), dalvilor.clt.soap.type.ResultStringList.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllConfigSubSections"));

        Object _resp = _call.invoke(new Object[] {sessionId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultStringList) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultStringList) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultStringList.class);
            }
        }
    }

    /**
     * Returns the raw int reply for sessionId and key; the stub does not turn it into a boolean.
     */
    public int isKeyMultiValue(java.lang.String sessionId, java.lang.String key) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "isKeyMultiValue"));

        Object _resp = _call.invoke(new Object[] {sessionId, key});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * configStore goes as in2, as in getConfigKeyValue2 and deleteConfigKey2.
     */
    public int isKeyMultiValue2(java.lang.String sessionId, java.lang.String key, java.lang.String configStore) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "isKeyMultiValue2"));

        Object _resp = _call.invoke(new Object[] {sessionId, key, configStore});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * The only operation here with a non-string argument: enable is declared as xsd:boolean with
     * the primitive boolean class.
     */
    public int setCachedUpdateFlag(java.lang.String sessionId, boolean enable) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setCachedUpdateFlag"));

        // The boolean is boxed because invoke takes an Object array; true, for example, goes out
        // as a Boolean in in1.
        Object _resp = _call.invoke(new Object[] {sessionId, new java.lang.Boolean(enable)});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends only sessionId and returns the int reply; the stub keeps no local copy of the flag.
     */
    public int getCachedUpdateFlag(java.lang.String sessionId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getCachedUpdateFlag"));

        Object _resp = _call.invoke(new Object[] {sessionId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends only sessionId and returns the int reply, unwrapped like the other int operations.
     */
    public int flushAllUpdates(java.lang.String sessionId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "flushAllUpdates"));

        Object _resp = _call.invoke(new Object[] {sessionId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }
}

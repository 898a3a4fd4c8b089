/*
 * Sends SOAP rpc/encoded requests for policy and policy template operations and turns each reply
 * into a Java value. The constructor lists eight type mappings, result beans and three array
 * types, in four parallel vectors, and createCall registers them on the service the first time any
 * operation runs, then copies the stub's endpoint, credentials, timeout, port name and properties
 * onto a new Call. Each operation method checks for an endpoint, gets its Call, declares
 * positional parameters and a return type, invokes, and casts or converts the result. Unlike the
 * authentication stub, it neither turns on session keeping itself nor records the last Call.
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
 * Axis client stub (rpc/encoded) for the PolicyService service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServicePolicyServiceSoapBindingStub extends Stub implements PolicyService {
    /**
     * Four parallel vectors: entry i of each one describes the same type mapping (Java class, XML
     * type name, serializer factory, deserializer factory). createCall reads them by one shared
     * index, so they must stay equal in length and be appended together, one group of four adds
     * per type.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace of every operation name and of the three array types ArrayOf_tns1_NameValue,
     * ArrayOf_ArrayOf_tns1_NameValue and ArrayOf_xsd_string; the bean types use the result
     * namespace instead.
     */
    private static final String NS = "https://ims-server.example/ims/services/dalvilor.ims.service.PolicyService";

    /**
     * Uses a new Axis client Service and sets no endpoint, so every operation throws
     * NoEndPointException until cachedEndpoint has been set on the stub.
     */
    public DalvilorImsServicePolicyServiceSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * The chained constructor runs first and fills the type mapping vectors; only then is the
     * endpoint stored, which each operation checks for null and createCall copies onto the Call.
     */
    public DalvilorImsServicePolicyServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * A null service is replaced by a new Axis client Service, so the no-argument constructor
     * works on its own; a service passed in is used as given.
     */
    public DalvilorImsServicePolicyServiceSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // Bean factories cover the five result and element types; array factories cover
        // NameValue[], NameValue[][] and String[].
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

        // NameValue at index 0 is the element type of the NameValue[] and NameValue[][] entries
        // added further down, so their serializers can write each element as a bean.
        qName = new QName("http://result.ims.dalvilor", "NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // ResultMessage, ResultMessageArray, ResultArrayMessage and ResultArrayNameValue are the
        // four return types used by the operations below.
        qName = new QName("http://result.ims.dalvilor", "ResultMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultMessageArray");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessageArray.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayNameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayNameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // NameValue[] is registered under ArrayOf_tns1_NameValue; getPolicy,
        // getStatisticsForPolicy, searchEntities and searchPolicies send their context with this
        // type.
        qName = new QName(NS, "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);

        // The two-dimensional array gets its own array type, whose elements are themselves
        // ArrayOf_tns1_NameValue; only getPolicies sends it.
        qName = new QName(NS, "ArrayOf_ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[][].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);

        // String[] goes as ArrayOf_xsd_string, used by setPolicies, getStatisticsForPolicy,
        // applyTemplateToEntities and searchEntities.
        qName = new QName(NS, "ArrayOf_xsd_string");
        cachedSerQNames.add(qName);
        cls = java.lang.String[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);
    }

    /**
     * Builds the Call for one operation. Each stub setting is copied only when set, so the Call
     * keeps its own defaults for the rest. Any Throwable raised here is wrapped in an AxisFault,
     * which is a RemoteException, so callers only deal with the declared exception type.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            // This stub never calls setMaintainSession itself, so the session flag reaches the
            // Call only when the caller has set it on the stub.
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
            // Every property stored on the stub is copied onto the Call, so a setting made once on
            // the stub applies to each later operation.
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
                // firstCall() from Stub reports the stub's first use; the lock on the stub keeps
                // two threads from both taking this branch at once.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Walks the eight entries by index; for example i = 6 registers NameValue[][]
                    // under ArrayOf_ArrayOf_tns1_NameValue with the array factories, and i = 7
                    // registers String[] under ArrayOf_xsd_string.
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
     * in0 to in2 are the strings entityType, entityId and policyName; in3 is the NameValue[]
     * policyContext typed ArrayOf_tns1_NameValue. The server binds them by position, so the
     * addParameter order and the invoke array order must stay the same.
     */
    public dalvilor.clt.soap.type.ResultMessage getPolicy(java.lang.String entityType, java.lang.String entityId, java.lang.String policyName, dalvilor.clt.soap.type.NameValue[] policyContext) throws RemoteException {
        // Checked before createCall, so without an endpoint no Call is built and nothing is
        // registered.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        // The declared return type lets Axis deserialize the reply through the ResultMessage bean
        // mapping registered in createCall.
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        // The SOAPAction header is sent, with an empty value; the operation is picked by its
        // qualified name in the rpc body.
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getPolicy"));

        Object _resp = _call.invoke(new Object[] {entityType, entityId, policyName, policyContext});

        // A RemoteException that comes back as the returned value is rethrown rather than cast.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // If the value is not a ResultMessage, the ClassCastException is caught and
                // JavaUtils.convert is asked to turn it into one.
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Two strings: in0 xmlPolicy, then in1 policyName, the reverse of the name-first order of
     * getPolicy.
     */
    public dalvilor.clt.soap.type.ResultMessage setPolicy(java.lang.String xmlPolicy, java.lang.String policyName) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setPolicy"));

        Object _resp = _call.invoke(new Object[] {xmlPolicy, policyName});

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
     * Two strings: in0 entityType, in1 policyName; returns a single ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getPolicyTemplate(java.lang.String entityType, java.lang.String policyName) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getPolicyTemplate"));

        Object _resp = _call.invoke(new Object[] {entityType, policyName});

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
     * Like getPolicy, but in2 is a name pattern and in3 is a NameValue[][] typed
     * ArrayOf_ArrayOf_tns1_NameValue; the reply is a ResultMessageArray rather than a
     * ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessageArray getPolicies(java.lang.String entityType, java.lang.String entityId, java.lang.String pattern, dalvilor.clt.soap.type.NameValue[][] policyContext) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[][].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessageArray"), dalvilor.clt.soap.type.ResultMessageArray.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getPolicies"));

        // The whole two-dimensional array is one argument, at index 3, and goes out as in3.
        Object _resp = _call.invoke(new Object[] {entityType, entityId, pattern, policyContext});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultMessageArray) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessageArray) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessageArray.class);
            }
        }
    }

    /**
     * in0 is the entityType string, in1 the String[] xmlPoliciesWithNames typed
     * ArrayOf_xsd_string; the reply is a ResultArrayMessage.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage setPolicies(java.lang.String entityType, java.lang.String[] xmlPoliciesWithNames) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setPolicies"));

        Object _resp = _call.invoke(new Object[] {entityType, xmlPoliciesWithNames});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * Three strings: in0 entityType, in1 entityId, in2 pattern; no context array is sent here.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getPoliciesForEntity(java.lang.String entityType, java.lang.String entityId, java.lang.String pattern) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getPoliciesForEntity"));

        Object _resp = _call.invoke(new Object[] {entityType, entityId, pattern});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * Two strings: in0 entityType, in1 policyName; returns a single ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getResolvedPolicyValue(java.lang.String entityType, java.lang.String policyName) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getResolvedPolicyValue"));

        Object _resp = _call.invoke(new Object[] {entityType, policyName});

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
     * Mixed parameters: in0 entityType and in1 entityId as strings, in2 the String[] policyNames,
     * in3 the NameValue[] policyContext; the reply is deserialized as ResultArrayNameValue.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getStatisticsForPolicy(java.lang.String entityType, java.lang.String entityId, java.lang.String[] policyNames, dalvilor.clt.soap.type.NameValue[] policyContext) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getStatisticsForPolicy"));

        // The argument order must follow the declared types, so the String[] sits at index 2 and
        // the NameValue[] at index 3; swapping them would send each array under the other's array
        // type.
        Object _resp = _call.invoke(new Object[] {entityType, entityId, policyNames, policyContext});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayNameValue) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayNameValue) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayNameValue.class);
            }
        }
    }

    /**
     * Two strings: in0 entityType, in1 xmlPolicy.
     */
    public dalvilor.clt.soap.type.ResultMessage setPolicyTemplate(java.lang.String entityType, java.lang.String xmlPolicy) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setPolicyTemplate"));

        Object _resp = _call.invoke(new Object[] {entityType, xmlPolicy});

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
     * Two strings: in0 entityType, in1 templateName; returns a single ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage deletePolicyTemplate(java.lang.String entityType, java.lang.String templateName) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "deletePolicyTemplate"));

        Object _resp = _call.invoke(new Object[] {entityType, templateName});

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
     * One string, in0 entityType; the reply is a ResultArrayMessage.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllPolicyTemplates(java.lang.String entityType) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllPolicyTemplates"));

        Object _resp = _call.invoke(new Object[] {entityType});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * Four strings: in0 entityType, in1 entityId, in2 templateName, in3 pattern.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage applyTemplateToEntity(java.lang.String entityType, java.lang.String entityId, java.lang.String templateName, java.lang.String pattern) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "applyTemplateToEntity"));

        Object _resp = _call.invoke(new Object[] {entityType, entityId, templateName, pattern});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * Here the template name comes before the ids: in0 entityType, in1 templateName, in2 the
     * String[] entityIds, in3 pattern, which differs from the order in applyTemplateToEntity.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage applyTemplateToEntities(java.lang.String entityType, java.lang.String templateName, java.lang.String[] entityIds, java.lang.String pattern) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "applyTemplateToEntities"));

        // The array order matches the declared types: entityIds at index 2 is the in2 declared as
        // ArrayOf_xsd_string, and pattern at index 3 is the string in3.
        Object _resp = _call.invoke(new Object[] {entityType, templateName, entityIds, pattern});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * Five parameters, the most of any operation here: in0 entityType, in1 entityId, in2 the
     * String[] patterns, in3 the NameValue[] contextData, in4 globalFilter as a string.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage searchEntities(java.lang.String entityType, java.lang.String entityId, java.lang.String[] patterns, dalvilor.clt.soap.type.NameValue[] contextData, java.lang.String globalFilter) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in4"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "searchEntities"));

        // Each of the five values takes the position of its declared parameter, so globalFilter at
        // index 4 travels as in4.
        Object _resp = _call.invoke(new Object[] {entityType, entityId, patterns, contextData, globalFilter});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * in0 entityType, in1 entityId and in2 pattern are strings; in3 is the NameValue[] contextData
     * typed ArrayOf_tns1_NameValue.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage searchPolicies(java.lang.String entityType, java.lang.String entityId, java.lang.String pattern, dalvilor.clt.soap.type.NameValue[] contextData) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "searchPolicies"));

        Object _resp = _call.invoke(new Object[] {entityType, entityId, pattern, contextData});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                // As in every operation here, a value of another type is handed to
                // JavaUtils.convert after the failed cast.
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }
}

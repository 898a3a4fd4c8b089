/*
 * Sends SOAP rpc/encoded requests for a set of login and session operations and turns each reply
 * into a Java value. The constructor lists three type mappings in four parallel vectors, and
 * createCall registers them on the service the first time any operation runs, then copies the
 * stub's endpoint, credentials, timeout, port name and properties onto a new Call. Every operation
 * method checks for an endpoint, gets its Call from createCall, declares positional parameters and
 * a return type, invokes, and casts or converts the result. createCall also records each Call in
 * lastCall, which getSessionId reads afterwards to pull the JSESSIONID cookie out of the reply.
 */
package dalvilor.clt.soap.proxy;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub (rpc/encoded) for the NonCertAuthentication service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 * The stub keeps the HTTP session, so that getSessionId() can hand the session id that the
 * server set on the last call to the calls of other services.
 */
public class DalvilorImsServiceNonCertAuthenticationSoapBindingStub extends Stub implements NonCertAuthentication {
    /**
     * Four parallel vectors: entry i of each one describes the same type mapping (Java class, XML
     * type name, serializer factory, deserializer factory). createCall reads them by one shared
     * index, so they must stay equal in length and be appended together, one group of four adds
     * per type, as the constructor does.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace of every operation name and of the array type ArrayOf_tns1_NameValue; the bean
     * types ResultArrayMessage and NameValue use the separate result namespace instead.
     */
    private static final String NS = "https://server2.example/ims/services/dalvilor.ims.service.NonCertAuthentication";

    /** The Call of the last operation; its MessageContext holds the cookies of the reply. */
    private Call lastCall;

    /**
     * Uses a new Axis client Service and sets no endpoint, so every operation throws
     * NoEndPointException until cachedEndpoint has been set on the stub.
     */
    public DalvilorImsServiceNonCertAuthenticationSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * The chained constructor runs first and fills the type mapping vectors; only then is the
     * endpoint stored, which each operation checks for null and createCall copies onto the Call.
     */
    public DalvilorImsServiceNonCertAuthenticationSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * A null service is replaced by a new Axis client Service, which lets the no-argument
     * constructor work on its own; a service passed in is used as given.
     */
    public DalvilorImsServiceNonCertAuthenticationSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // Bean factories handle the result types through their properties, array factories handle
        // NameValue[]; the locals keep each group of four adds short.
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

        // First group: ResultArrayMessage, the return type of every login operation, goes in at
        // index 0 of all four vectors.
        qName = new QName("http://result.ims.dalvilor", "ResultArrayMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // NameValue at index 1 is the element type of the array mapped at index 2, so the array
        // serializer can write each element as a bean.
        qName = new QName("http://result.ims.dalvilor", "NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // The array type is named in the service namespace NS while its element type is in the
        // result namespace; parameters typed ArrayOf_tns1_NameValue are matched to this entry.
        qName = new QName(NS, "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);

        // The server's session cookie is kept (and read by getSessionId) only in a kept session.
        super.setMaintainSession(true);
    }

    /**
     * Builds the Call for one operation. Each stub setting is copied only when it has been set, so
     * the Call keeps its own defaults for the rest. Any Throwable raised here, including a
     * RuntimeException, is wrapped in an AxisFault, which is a RemoteException, so callers only
     * deal with the declared exception type.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            // maintainSessionSet is true for this stub because the constructor called
            // setMaintainSession(true), so the flag is passed on to each new Call.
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
                    // Walks the parallel vectors by index; for example i = 2 registers NameValue[]
                    // under ArrayOf_tns1_NameValue with the array serializer and deserializer
                    // factories.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Class sf = (Class) cachedSerFactories.get(i);
                        Class df = (Class) cachedDeserFactories.get(i);
                        _call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }
            // Stored before invoke, so after an operation that fails, lastCall still names that
            // operation's Call and getSessionId reads whatever its MessageContext holds.
            lastCall = _call;
            return _call;
        } catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * in0, in1 and in2 carry providerId, providerPassword and userAccountId in that order; the
     * server binds them by position, so the addParameter order and the order of the invoke array
     * must stay the same.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByBindAccount(java.lang.String providerId, java.lang.String providerPassword, java.lang.String userAccountId) throws RemoteException {
        // Checked before createCall, so without an endpoint no Call is built and lastCall keeps
        // its earlier value.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // The declared return type lets Axis deserialize the encoded reply through the
        // ResultArrayMessage bean mapping registered in createCall.
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        // The SOAPAction header is sent, with an empty value; the operation is picked by its
        // qualified name in the rpc body.
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "loginByBindAccount"));

        // invoke takes the argument values in in0, in1, in2 order and returns the deserialized
        // return value.
        Object _resp = _call.invoke(new Object[] {providerId, providerPassword, userAccountId});

        // A RemoteException that comes back as the returned value is rethrown rather than cast.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // If the value is not a ResultArrayMessage, the ClassCastException is caught and
                // JavaUtils.convert is asked to turn it into one.
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * Four string parameters: in0 providerId, in1 userId, in2 accessCode, in3 ipAddress.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByAccessCode(java.lang.String providerId, java.lang.String userId, java.lang.String accessCode, java.lang.String ipAddress) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "loginByAccessCode"));

        // Array position is the wire position: index 3, ipAddress, becomes in3.
        Object _resp = _call.invoke(new Object[] {providerId, userId, accessCode, ipAddress});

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
     * Two string parameters: in0 providerId, in1 passCode.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByPassCode(java.lang.String providerId, java.lang.String passCode) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "loginByPassCode"));

        Object _resp = _call.invoke(new Object[] {providerId, passCode});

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
     * The one argument is a NameValue[] sent as in0 with the type ArrayOf_tns1_NameValue; the
     * array factories registered in createCall write each element through the NameValue bean
     * mapping.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByPassCodeUsingEntAccount(dalvilor.clt.soap.type.NameValue[] userAttributes) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "loginByPassCodeUsingEntAccount"));

        // The array is wrapped in the argument array as a single element, so it travels as one
        // parameter, not as one parameter per entry.
        Object _resp = _call.invoke(new Object[] {userAttributes});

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
     * Three string parameters: in0 providerId, in1 passCode, in2 userAttribute.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByPassCodeAndAttribute(java.lang.String providerId, java.lang.String passCode, java.lang.String userAttribute) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "loginByPassCodeAndAttribute"));

        Object _resp = _call.invoke(new Object[] {providerId, passCode, userAttribute});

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
     * Three string parameters: in0 providerId, in1 authCode, in2 remoteAddress.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByAuthCode(java.lang.String providerId, java.lang.String authCode, java.lang.String remoteAddress) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "loginByAuthCode"));

        Object _resp = _call.invoke(new Object[] {providerId, authCode, remoteAddress});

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
     * One string parameter, in0 authCode; no provider id is sent with it.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByAuthorizationCode(java.lang.String authCode) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "loginByAuthorizationCode"));

        Object _resp = _call.invoke(new Object[] {authCode});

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
     * Three string parameters: in0 providerId, in1 providerPassword, in2 biometric, all typed
     * xsd:string.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByBiometricTemplate(java.lang.String providerId, java.lang.String providerPassword, java.lang.String biometric) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "loginByBiometricTemplate"));

        Object _resp = _call.invoke(new Object[] {providerId, providerPassword, biometric});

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
     * Same wire shape as loginByPassCodeUsingEntAccount (one ArrayOf_tns1_NameValue as in0); only
     * the operation name differs.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByBindEntAccount(dalvilor.clt.soap.type.NameValue[] userAttribute) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "loginByBindEntAccount"));

        Object _resp = _call.invoke(new Object[] {userAttribute});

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
     * Three string parameters: in0 providerId, in1 providerPassword, in2 domain.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage loginByEnterprisePassword(java.lang.String providerId, java.lang.String providerPassword, java.lang.String domain) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "loginByEnterprisePassword"));

        Object _resp = _call.invoke(new Object[] {providerId, providerPassword, domain});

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
     * Returns a plain int: the reply is declared as xsd:int and arrives as an Integer that is
     * unboxed. Parameters are in0 ticket, in1 providerId.
     */
    public int checkFastLogonTicket(java.lang.String ticket, java.lang.String providerId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "checkFastLogonTicket"));

        Object _resp = _call.invoke(new Object[] {ticket, providerId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // If _resp is not an Integer, the ClassCastException is caught; JavaUtils.convert
                // is asked for an int, and its result is cast to Integer and unboxed.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Two strings, in0 sessionId and in1 accessType, with an int result handled as in
     * checkFastLogonTicket.
     */
    public int setAccessType(java.lang.String sessionId, java.lang.String accessType) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setAccessType"));

        Object _resp = _call.invoke(new Object[] {sessionId, accessType});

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
     * Three strings, in0 sessionId, in1 contractType, in2 contractValue; int result.
     */
    public int setSessionContract(java.lang.String sessionId, java.lang.String contractType, java.lang.String contractValue) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setSessionContract"));

        Object _resp = _call.invoke(new Object[] {sessionId, contractType, contractValue});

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
     * One string, in0 sessionId; int result.
     */
    public int terminateSession(java.lang.String sessionId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "terminateSession"));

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
     * Returns the id of the HTTP session that the server set on the last call (the JSESSIONID
     * cookie of its reply, which Axis keeps in the call's MessageContext), or null when there is
     * none.
     */
    public String getSessionId() {
        // Null when no operation has built a Call yet or the last Call has no MessageContext.
        if (lastCall == null || lastCall.getMessageContext() == null) {
            return null;
        }
        // A single cookie may be stored as a String and several as a String[]; both become list,
        // and any other value, null included, ends the search with null.
        Object cookies = lastCall.getMessageContext().getProperty(HTTPConstants.HEADER_COOKIE);
        String[] list = null;
        if (cookies instanceof String[]) {
            list = (String[]) cookies;
        } else if (cookies instanceof String) {
            list = new String[] {(String) cookies};
        } else {
            return null;
        }
        // Each cookie is trimmed and its name matched without regard to case; for example "
        // jsessionid=Ab12" trims to "jsessionid=Ab12", its upper-case form starts with
        // JSESSIONID=, and substring(11) returns "Ab12" in its original case. The first match
        // wins.
        for (int i = 0; i < list.length; i++) {
            String cookie = list[i].trim();
            if (cookie.toUpperCase().startsWith("JSESSIONID=")) {
                return cookie.substring("JSESSIONID=".length());
            }
        }
        // No cookie carried a JSESSIONID name.
        return null;
    }
}

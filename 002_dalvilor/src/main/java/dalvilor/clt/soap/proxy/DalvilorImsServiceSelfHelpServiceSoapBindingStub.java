/*
 * Provides a client-side proxy for a remote SOAP self-help service: each public method turns its
 * Java arguments into one rpc/encoded request and turns the reply back into a typed result. The
 * constructor records the bean and array mappings for the service's types in four parallel
 * vectors. createCall builds a Call from the settings stored on the Stub base and registers those
 * mappings with the service when the first Call is made. Each operation then declares its
 * parameter and return types, names the operation in the service namespace, and invokes with its
 * arguments in declared order. It then rethrows a returned RemoteException or casts the reply,
 * falling back to Axis conversion.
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
 * Axis client stub (rpc/encoded) for the SelfHelpService service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServiceSelfHelpServiceSoapBindingStub extends Stub implements SelfHelpService {
    /**
     * Four parallel lists, filled only by the constructor: index i of each describes one mapping
     * (Java class, XML type name, serializer factory class, deserializer factory class).
     * createCall walks them by index up to the size of the factory list, so every entry must be
     * added to all four in the same order, or types and factories get paired wrongly.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Target namespace of the service, used for every operation name and for the qualified name of
     * the NameValue array type, while the result beans are named in a separate namespace.
     */
    private static final String NS = "https://ims2.example/ims/services/dalvilor.ims.service.SelfHelpService";

    /**
     * Delegates with a null service, so a new Axis Service is created; no endpoint is set, so
     * every operation throws NoEndPointException until an endpoint is given to the stub.
     */
    public DalvilorImsServiceSelfHelpServiceSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * Delegates first so the service and the mapping lists are set up, then stores the URL that
     * createCall copies onto each Call as its target address; a null URL leaves the stub in the
     * same state as the service-only constructor.
     */
    public DalvilorImsServiceSelfHelpServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Uses the given service or, when it is null, a new Axis Service, whose type mapping registry
     * later receives the mappings listed below. Nothing is registered here; the constructor only
     * records what createCall registers on the first call.
     */
    public DalvilorImsServiceSelfHelpServiceSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // Eight classes are mapped as beans and one NameValue[] type as an encoded array, so nine
        // entries end up in each vector.
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

        // Result beans are named in the result namespace; type names found in replies are looked
        // up against these qualified names to pick the bean deserializer.
        qName = new QName("http://result.ims.dalvilor", "ResultBooleanValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultBooleanValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultIntegerValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultIntegerValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // NameValue is registered as a bean on its own and is also the element type of the array
        // mapping below, which is how the items of the answer and passcode arrays get serialized.
        qName = new QName("http://result.ims.dalvilor", "NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayAccountInfo");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayAccountInfo.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "AccountInfo");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.AccountInfo.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayNameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayNameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // The array type is named in the service namespace, not the result namespace; operations
        // that take NameValue[] use this same qualified name in addParameter, and the array
        // factories handle the encoded array wrapper while each item uses the NameValue bean
        // mapping.
        qName = new QName(NS, "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);
    }

    /**
     * Builds a new Call for one operation and copies onto it whatever was configured on the Stub
     * base. Any failure, including one during type registration, is wrapped in an AxisFault, which
     * is a RemoteException, so callers see one exception type.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            // Session handling is only touched when it was set explicitly, so an unset stub keeps
            // the Call's own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Username, password, endpoint, timeout and port name are copied only when non-null; a
            // null leaves the Call's default in place rather than clearing it.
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
            // Every stored property is copied across by key; keys are cast to String, so a
            // non-String key would fail here and surface as the wrapped AxisFault.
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
                // The lock on the stub keeps two threads that create Calls at the same moment from
                // both entering registration; Calls made later skip the loop and rely on the
                // mappings already held by the service's registry.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Pairs entry i across the four vectors; with nine entries, i runs from 0 to 8
                    // and ends with the NameValue[] array mapping.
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
     * Sends userId as the only argument, in0, and expects a ResultBooleanValue bean back. The
     * endpoint check comes before createCall, so a stub without an endpoint fails at once with
     * NoEndPointException and no Call is built or registration started.
     */
    public dalvilor.clt.soap.type.ResultBooleanValue isResetEncPwdWithSecretsEnabled(java.lang.String userId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultBooleanValue"), dalvilor.clt.soap.type.ResultBooleanValue.class);
        // Turns the SOAPAction header on but gives it an empty value; with rpc style, the
        // operation name set next becomes the body element that selects the service method.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "isResetEncPwdWithSecretsEnabled"));

        // invoke returns once the reply is parsed; the array order must follow the addParameter
        // order, since in0 receives element 0 and so on.
        Object _resp = _call.invoke(new Object[] {userId});

        // A RemoteException handed back as the result value is rethrown rather than returned.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            // A null reply casts without error and is returned as null; a reply of another class
            // makes the cast throw, and JavaUtils.convert then tries to turn it into the expected
            // class.
            try {
                return (dalvilor.clt.soap.type.ResultBooleanValue) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultBooleanValue) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultBooleanValue.class);
            }
        }
    }

    /**
     * Sends three strings in the order sid, pageName, pageData as in0 to in2 and expects an
     * xsd:int status.
     */
    public int setCannedPage(java.lang.String sid, java.lang.String pageName, java.lang.String pageData) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setCannedPage"));

        Object _resp = _call.invoke(new Object[] {sid, pageName, pageData});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            // The reply arrives boxed as an Integer and is unboxed here; a null or non-Integer
            // reply throws in the cast or unboxing, and the catch asks JavaUtils.convert for an
            // int instead, whose result is cast to Integer again.
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Same single-string request as isResetEncPwdWithSecretsEnabled, but the reply is declared as
     * a ResultArrayMessage bean; the return type's QName and class must change together or the
     * cast below fails.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getSecretQuestions(java.lang.String userId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getSecretQuestions"));

        Object _resp = _call.invoke(new Object[] {userId});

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
     * The count for userId comes wrapped in a ResultIntegerValue bean rather than as a plain
     * xsd:int, so unlike setCannedPage the result is returned as an object and not unboxed.
     */
    public dalvilor.clt.soap.type.ResultIntegerValue getNumberOfRequiredSecrets(java.lang.String userId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultIntegerValue"), dalvilor.clt.soap.type.ResultIntegerValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getNumberOfRequiredSecrets"));

        Object _resp = _call.invoke(new Object[] {userId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultIntegerValue) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultIntegerValue) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultIntegerValue.class);
            }
        }
    }

    /**
     * Sends userId, the NameValue answer array, then newPassword as in0, in1 and in2. The middle
     * parameter uses the array type name registered in the constructor, so the answers are written
     * as an encoded array of NameValue beans; a null array is handed to invoke unchanged.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage resetDalvilorPassword(java.lang.String userId, dalvilor.clt.soap.type.NameValue[] secretAnswers, java.lang.String newPassword) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "resetDalvilorPassword"));

        Object _resp = _call.invoke(new Object[] {userId, secretAnswers, newPassword});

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
     * Same first two parameters as resetDalvilorPassword, without the password, so in0 is the user
     * id and in1 the answer array in both operations.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage verifyUserSecrets(java.lang.String userId, dalvilor.clt.soap.type.NameValue[] secretAnswers) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "verifyUserSecrets"));

        Object _resp = _call.invoke(new Object[] {userId, secretAnswers});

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
     * Takes three strings and a NameValue array as in0 to in3; invoke assigns values by position,
     * so passcodeData, as element 3 of the argument array, is the value serialized with the array
     * mapping.
     */
    public int setDefaultUserForPasswordInjection(java.lang.String userId, java.lang.String appName, java.lang.String usr, dalvilor.clt.soap.type.NameValue[] passcodeData) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setDefaultUserForPasswordInjection"));

        Object _resp = _call.invoke(new Object[] {userId, appName, usr, passcodeData});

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
     * Takes the same first three strings as setDefaultUserForPasswordInjection, without the
     * passcode array, and replies with an int status that goes through the same unboxing fallback.
     */
    public int removeDefaultUserForPasswordInjection(java.lang.String userId, java.lang.String appName, java.lang.String usr) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "removeDefaultUserForPasswordInjection"));

        Object _resp = _call.invoke(new Object[] {userId, appName, usr});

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
     * Same three-string request as removeDefaultUserForPasswordInjection, but the reply is decoded
     * with the ResultArrayAccountInfo bean mapping registered in the constructor.
     */
    public dalvilor.clt.soap.type.ResultArrayAccountInfo getDefaultUserForPasswordInjection(java.lang.String userId, java.lang.String appName, java.lang.String usr) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayAccountInfo"), dalvilor.clt.soap.type.ResultArrayAccountInfo.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getDefaultUserForPasswordInjection"));

        Object _resp = _call.invoke(new Object[] {userId, appName, usr});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayAccountInfo) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayAccountInfo) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayAccountInfo.class);
            }
        }
    }

    /**
     * Six strings go out as in0 to in5 in declaration order, so passwordForAccount is in3 and
     * accountData is in5; reordering the Java parameters without reordering both the addParameter
     * calls and the argument array would send values to the wrong server parameters.
     */
    public int setAccountCredential(java.lang.String userId, java.lang.String appName, java.lang.String usrUsedtoValidate, java.lang.String passwordForAccount, java.lang.String usrHostUse, java.lang.String accountData) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in4"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in5"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setAccountCredential"));

        Object _resp = _call.invoke(new Object[] {userId, appName, usrUsedtoValidate, passwordForAccount, usrHostUse, accountData});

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
     * Identical request to setAccountCredential in types and order; only the operation name
     * differs, so that name alone tells the server which method to run.
     */
    public int addAccountCredential(java.lang.String userId, java.lang.String appName, java.lang.String usrUsedtoValidate, java.lang.String passwordForAccount, java.lang.String usrHostUse, java.lang.String accountData) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in4"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in5"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "addAccountCredential"));

        Object _resp = _call.invoke(new Object[] {userId, appName, usrUsedtoValidate, passwordForAccount, usrHostUse, accountData});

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
     * Five strings, one fewer than setAccountCredential: no password is sent, so usrHostUse moves
     * to in3 and accountData to in4.
     */
    public int removeAccountCredential(java.lang.String userId, java.lang.String appName, java.lang.String usr, java.lang.String usrHostUse, java.lang.String accountData) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "removeAccountCredential"));

        Object _resp = _call.invoke(new Object[] {userId, appName, usr, usrHostUse, accountData});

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
     * Declares no parameters and invokes with an empty array, so the request body holds just the
     * operation element; the reply is a ResultMessage bean.
     */
    public dalvilor.clt.soap.type.ResultMessage getHelpMessageForAuthCodeRequest() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getHelpMessageForAuthCodeRequest"));

        Object _resp = _call.invoke(new Object[] {});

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
     * Sends userId, the answer array and two xsd:boolean flags as in0 to in3 and expects a
     * ResultArrayNameValue bean.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue issueAuthorizationCode(java.lang.String userId, dalvilor.clt.soap.type.NameValue[] secretAnswers, boolean sendEmail, boolean sendSMS) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "issueAuthorizationCode"));

        // The two flags are boxed into Boolean objects because invoke takes an Object array;
        // sendEmail goes as in2 and sendSMS as in3, so swapping them here would swap the flags at
        // the server.
        Object _resp = _call.invoke(new Object[] {userId, secretAnswers, new java.lang.Boolean(sendEmail), new java.lang.Boolean(sendSMS)});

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
}

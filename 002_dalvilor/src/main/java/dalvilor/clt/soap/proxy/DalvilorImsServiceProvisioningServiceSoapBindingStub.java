/*
 * Turns Java calls on the ProvisioningService interface into SOAP requests and turns the replies
 * back into ints or result beans. The constructor fills four parallel lists with the bean and
 * array types the messages carry. createCall copies the stub's cached endpoint, credentials,
 * timeout, session flag and properties onto a new Call, and registers those types on the stub's
 * first call only. Each public operation checks that an endpoint is set, declares its parameters
 * and return type on that Call, invokes it with the arguments in declaration order, and unwraps
 * the reply. An endpoint must be set, through the URL constructor or the inherited cachedEndpoint,
 * before any operation can run.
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
 * Axis client stub (rpc/encoded) for the ProvisioningService service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServiceProvisioningServiceSoapBindingStub extends Stub implements ProvisioningService {
    /**
     * Holds the Java classes to map, index for index with cachedSerQNames, cachedSerFactories and
     * cachedDeserFactories. createCall reads entry i of all four lists together, so a new type
     * must be added to all four lists at the same position.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    /**
     * XML type names for the classes in cachedSerClasses, matched by index.
     */
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    /**
     * Serializer factory class for each entry: the bean factory for the three result types and the
     * array factory for NameValue[].
     */
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    /**
     * Deserializer factory class for each entry, paired with the serializer at the same index in
     * cachedSerFactories.
     */
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace of every operation name and of the ArrayOf_tns1_NameValue array type. The three
     * bean types use the separate result namespace that appears in the QNames below.
     */
    private static final String NS = "http://localhost/ims/services/dalvilor.ims.service.ProvisioningService";

    /**
     * Builds a stub on a new Axis service with no endpoint. Every operation then throws
     * NoEndPointException until cachedEndpoint is given a value.
     */
    public DalvilorImsServiceProvisioningServiceSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * Delegates type setup to the service constructor and then stores the target address. Java
     * requires the this(service) call to come first, so the endpoint is assigned afterwards.
     * Setting it is what lets the operations pass their null-endpoint check.
     */
    public DalvilorImsServiceProvisioningServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Uses the given service, or a new Axis service when it is null, and records four type
     * mappings without registering them yet; createCall registers them later. A service that is
     * not an Axis service is accepted here, but it fails the cast to the Axis Call class in
     * createCall.
     */
    public DalvilorImsServiceProvisioningServiceSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // The bean factories handle NameValue, ResultMessage and ResultArrayMap through their
        // properties; the array factories handle NameValue[].
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

        // The three bean QNames share the result namespace. Replies declared as ResultMessage or
        // ResultArrayMap are matched to their classes through these names.
        qName = new QName("http://result.ims.dalvilor", "NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayMap");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayMap.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // The NameValue array is sent as in3 by preProvisionImsUser, as in4 by
        // preProvisionImsUserWithEntId and as in1 by both UsingAttrs operations. Its QName here
        // must equal the type those parameters declare.
        qName = new QName(NS, "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);
    }

    /**
     * Gives every operation its own Call, configured from the stub's cached settings at the moment
     * of the call. Changing the username, timeout or properties on the stub therefore affects only
     * calls made afterwards. Any failure, including the cast when the service is not an Axis
     * service, is wrapped in an AxisFault, which callers receive as a RemoteException.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            // Session handling is copied only when it was set explicitly on the stub; otherwise
            // the Call keeps its own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Credentials are copied separately, so a username can be sent without a password and
            // the reverse.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            // Every public operation has already rejected a null endpoint, so in practice this
            // branch always sets the address.
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            // A null timeout leaves the Call's own timeout in place.
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Copies each property stored on the stub onto the Call under the same key. The keys
            // are cast to String, so a non-String key would fail here and surface as an AxisFault.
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
                // The Axis stub's firstCall() returns true once per stub and clears its flag. The
                // lock stops two threads from both taking the first-call branch at the same
                // moment.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Walks the four parallel lists by one index, bounded by the size of
                    // cachedSerFactories, so all four lists must stay the same length. With the
                    // constructor's four entries, i runs from 0 to 3 and registers NameValue,
                    // ResultMessage, ResultArrayMap and NameValue[] in that order.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Class sf = (Class) cachedSerFactories.get(i);
                        Class df = (Class) cachedDeserFactories.get(i);
                        _call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }
            // Returned with no parameters, return type or operation name; each operation adds
            // these itself.
            return _call;
        } catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends entityType as in0 and entityId as in1, and returns the int in the reply. For example,
     * the arguments "user" and "42" become the elements in0="user" and in1="42" inside an element
     * named getRegistrationStatus in NS.
     */
    public int getRegistrationStatus(java.lang.String entityType, java.lang.String entityId) throws RemoteException {
        // Checked before any Call is built, so a stub without an endpoint fails at once without
        // touching the service.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        // Both parameters are declared as xsd:string with unqualified names, in the same order as
        // the argument array passed to invoke below. Changing the order on only one side sends
        // values under the wrong names.
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // Tells Axis to read the xsd:int reply as an int. That value is normally returned from
        // invoke boxed as an Integer.
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        // A SOAPAction header is sent, but it is empty. The request names its operation only in
        // the body element, which is set next.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        // In rpc style the parameters are wrapped in an element named after the operation;
        // setOperationName supplies that name in NS.
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getRegistrationStatus"));

        // invoke blocks until the reply is read. A SOAP fault from the server is thrown from here
        // as an AxisFault.
        Object _resp = _call.invoke(new Object[] {entityType, entityId});

        // A RemoteException that comes back as the result value is rethrown rather than cast.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            // The direct cast covers the usual Integer. If it fails, JavaUtils.convert is asked to
            // turn the value into an int. That happens with a ClassCastException for another type,
            // or a NullPointerException when the reply is null and intValue is called on it.
            try {
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends six strings as in0 to in5, in the order entityType, entityId, credentialName,
     * providerName, credentialType, accountName, and returns the int in the reply. The server
     * takes them by position, so this argument order is the contract.
     */
    public int setAccountCredential(java.lang.String entityType, java.lang.String entityId, java.lang.String credentialName, java.lang.String providerName, java.lang.String credentialType, java.lang.String accountName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        // The six xsd:string declarations here must line up one to one with the six values in the
        // invoke array.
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

        Object _resp = _call.invoke(new Object[] {entityType, entityId, credentialName, providerName, credentialType, accountName});

        // Unwrapped the same way as in getRegistrationStatus: a returned RemoteException is
        // thrown, an Integer is unboxed, and anything else goes through JavaUtils.convert.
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
     * Has the same wire shape as setAccountCredential, six strings in0 to in5 returning an int.
     * The two requests differ only in the operation name sent.
     */
    public int addAccountCredential(java.lang.String entityType, java.lang.String entityId, java.lang.String credentialName, java.lang.String providerName, java.lang.String credentialType, java.lang.String accountName) throws RemoteException {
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
        // The operation name is the only part of this request that differs from
        // setAccountCredential.
        _call.setOperationName(new QName(NS, "addAccountCredential"));

        Object _resp = _call.invoke(new Object[] {entityType, entityId, credentialName, providerName, credentialType, accountName});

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
     * Sends five strings. The fifth, accountType, goes as in4, the position where the add and set
     * operations send credentialType, and no accountName is sent.
     */
    public int removeAccountCredential(java.lang.String entityType, java.lang.String entityId, java.lang.String credentialName, java.lang.String providerName, java.lang.String accountType) throws RemoteException {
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

        Object _resp = _call.invoke(new Object[] {entityType, entityId, credentialName, providerName, accountType});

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
     * Sends three strings and a NameValue array. The array is declared with the
     * ArrayOf_tns1_NameValue type registered in the constructor, so its items are written with the
     * NameValue bean mapping.
     */
    public int preProvisionImsUser(java.lang.String dirName, java.lang.String newUser, java.lang.String xmlDoc, dalvilor.clt.soap.type.NameValue[] attrVal) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // This type name must equal the one paired with NameValue[] in the constructor, or the
        // declared parameter type and the registered mapping no longer agree.
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "preProvisionImsUser"));

        Object _resp = _call.invoke(new Object[] {dirName, newUser, xmlDoc, attrVal});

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
     * Works like preProvisionImsUser but inserts dspName as in3, so the NameValue array moves to
     * in4. Callers must pass five arguments in exactly this order.
     */
    public int preProvisionImsUserWithEntId(java.lang.String dirName, java.lang.String newUser, java.lang.String xmlDoc, java.lang.String dspName, dalvilor.clt.soap.type.NameValue[] attrVal) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // The array is declared last, matching attrVal at the end of the invoke array below.
        _call.addParameter(new QName("", "in4"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "preProvisionImsUserWithEntId"));

        Object _resp = _call.invoke(new Object[] {dirName, newUser, xmlDoc, dspName, attrVal});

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
     * Sends password, confirm and enrollId as in0 to in2. Returns the ResultMessage bean that the
     * deserializer registered in the constructor builds from the reply. The password is sent as an
     * xsd:string element like the other arguments.
     */
    public dalvilor.clt.soap.type.ResultMessage createWallet(java.lang.String password, java.lang.String confirm, java.lang.String enrollId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // The return QName must match the one registered for ResultMessage in the constructor, so
        // that the reply is read into that class.
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "createWallet"));

        Object _resp = _call.invoke(new Object[] {password, confirm, enrollId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            // A null reply passes the cast and is returned as null. A value of another class fails
            // the cast and is handed to JavaUtils.convert.
            try {
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Sends only revocationReason and revocationComment, as in0 and in1, and returns the
     * ResultMessage bean from the reply.
     */
    public dalvilor.clt.soap.type.ResultMessage getProvisioningCert(java.lang.String revocationReason, java.lang.String revocationComment) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getProvisioningCert"));

        Object _resp = _call.invoke(new Object[] {revocationReason, revocationComment});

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
     * Same as addAccountCredential with entId appended as a seventh string, in6. The first six
     * positions keep the same order in both operations.
     */
    public int addAccountCredentialWithEntId(java.lang.String entityType, java.lang.String entityId, java.lang.String credentialName, java.lang.String providerName, java.lang.String credentialType, java.lang.String accountName, java.lang.String entId) throws RemoteException {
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
        _call.addParameter(new QName("", "in6"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "addAccountCredentialWithEntId"));

        // Seven values, matching the seven parameter declarations in0 to in6 above.
        Object _resp = _call.invoke(new Object[] {entityType, entityId, credentialName, providerName, credentialType, accountName, entId});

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
     * Appends entId as in5 after the five arguments of removeAccountCredential.
     */
    public int removeAccountCredentialWithEntId(java.lang.String entityType, java.lang.String entityId, java.lang.String credentialName, java.lang.String providerName, java.lang.String accountType, java.lang.String entId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "removeAccountCredentialWithEntId"));

        Object _resp = _call.invoke(new Object[] {entityType, entityId, credentialName, providerName, accountType, entId});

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
     * Sends seven strings exactly as addAccountCredentialWithEntId does; only the operation name
     * differs.
     */
    public int setAccountCredentialWithEntId(java.lang.String entityType, java.lang.String entityId, java.lang.String credentialName, java.lang.String providerName, java.lang.String credentialType, java.lang.String accountName, java.lang.String entId) throws RemoteException {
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
        _call.addParameter(new QName("", "in6"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setAccountCredentialWithEntId"));

        Object _resp = _call.invoke(new Object[] {entityType, entityId, credentialName, providerName, credentialType, accountName, entId});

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
     * Sends a directory name as in0 and the NameValue array as in1. The array is passed to invoke
     * as given; the stub checks neither its length nor its items.
     */
    public int revokeImsAccountUsingAttrs(java.lang.String dirName, dalvilor.clt.soap.type.NameValue[] attrVal) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "revokeImsAccountUsingAttrs"));

        Object _resp = _call.invoke(new Object[] {dirName, attrVal});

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
     * Same parameters and int reply as revokeImsAccountUsingAttrs; only the operation name tells
     * the two requests apart.
     */
    public int deleteImsAccountUsingAttrs(java.lang.String dirName, dalvilor.clt.soap.type.NameValue[] attrVal) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "deleteImsAccountUsingAttrs"));

        Object _resp = _call.invoke(new Object[] {dirName, attrVal});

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
     * Sends two strings, dirName as in0 and user as in1, and returns the int in the reply.
     */
    public int revokeImsAccount(java.lang.String dirName, java.lang.String user) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "revokeImsAccount"));

        Object _resp = _call.invoke(new Object[] {dirName, user});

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
     * Same as revokeImsAccount with entId added as in2.
     */
    public int revokeImsAccountWithEntId(java.lang.String dirName, java.lang.String user, java.lang.String entId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "revokeImsAccountWithEntId"));

        Object _resp = _call.invoke(new Object[] {dirName, user, entId});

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
     * Same shape as revokeImsAccount; only the operation name differs.
     */
    public int deleteImsAccount(java.lang.String dirName, java.lang.String user) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "deleteImsAccount"));

        Object _resp = _call.invoke(new Object[] {dirName, user});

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
     * Same as deleteImsAccount with entId added as in2.
     */
    public int deleteImsAccountWithEntId(java.lang.String dirName, java.lang.String user, java.lang.String entId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "deleteImsAccountWithEntId"));

        Object _resp = _call.invoke(new Object[] {dirName, user, entId});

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
     * Sends xmlDoc and userAttr as in0 and in1. Returns the ResultArrayMap bean read through the
     * bean mapping registered in the constructor; a null reply comes back as null.
     */
    public dalvilor.clt.soap.type.ResultArrayMap getUserAccounts(java.lang.String xmlDoc, java.lang.String userAttr) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // The return QName must match the one registered for ResultArrayMap in the constructor, so
        // that the reply is read into that class.
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMap"), dalvilor.clt.soap.type.ResultArrayMap.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getUserAccounts"));

        Object _resp = _call.invoke(new Object[] {xmlDoc, userAttr});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            // A reply of another class fails the cast and goes through JavaUtils.convert, as in
            // createWallet.
            try {
                return (dalvilor.clt.soap.type.ResultArrayMap) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMap) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMap.class);
            }
        }
    }
}

/*
 * Turns each SelfAdmin service call into one rpc/encoded SOAP request whose arguments are strings,
 * a String[] or a NameValue[]. The constructor queues six type mappings in four parallel Vectors.
 * createCall builds each Call from the stub's cached endpoint, credentials, timeout, port name and
 * properties, and registers the queued mappings with the service on the stub's first call. Each
 * operation returns either a bean reply (ResultMessage, ResultArrayMessage or
 * ResultArrayNameValue), cast with a JavaUtils.convert fallback, or an int unboxed from an Integer
 * in the same way. A RemoteException returned from invoke is rethrown, and a null cachedEndpoint
 * stops any operation before a Call is built.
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
 * Axis client stub (rpc/encoded) for the SelfAdmin service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServiceSelfAdminSoapBindingStub extends Stub implements SelfAdmin {
    /**
     * Entry i of these four Vectors together forms one type mapping; the constructor appends to
     * all of them per block, and createCall reads them back by the same index.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace used for every operation element this stub sends and for its ArrayOf_xsd_string
     * and ArrayOf_tns1_NameValue types.
     */
    private static final String NS = "https://ims1.example/ims/services/dalvilor.ims.service.SelfAdmin";

    /**
     * Leaves cachedEndpoint null, so each operation throws NoEndPointException until an endpoint
     * is given to the stub.
     */
    public DalvilorImsServiceSelfAdminSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * Calls the one-argument constructor first so the mappings are queued before the endpoint is
     * stored for createCall to use.
     */
    public DalvilorImsServiceSelfAdminSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    public DalvilorImsServiceSelfAdminSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        // With no service supplied, a new Axis client Service is created, and later registration
        // targets that instance.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // Bean factories cover the four bean classes queued first; the array factories cover the
        // last two entries.
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

        // Each block below appends one entry to all four Vectors, keeping index i aligned across
        // them.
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

        qName = new QName("http://result.ims.dalvilor", "NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // Two array mappings close the list: String[] as ArrayOf_xsd_string and NameValue[] as
        // ArrayOf_tns1_NameValue, both under this service's NS.
        qName = new QName(NS, "ArrayOf_xsd_string");
        cachedSerQNames.add(qName);
        cls = java.lang.String[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);

        qName = new QName(NS, "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);
    }

    /**
     * Produces a ready Call for one operation: only settings present on the Stub superclass are
     * copied, and any Throwable comes back wrapped in an AxisFault.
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
            // Stub properties are re-applied to each new Call, so a property set once on the stub
            // affects all later operations.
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
                // The lock on this stub keeps the firstCall test and the registration loop
                // together, so only one thread registers while concurrent first requests wait.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Six entries are queued, so i runs 0 to 5: i = 0 to 3 register ResultMessage,
                    // ResultArrayNameValue, NameValue and ResultArrayMessage, then i = 4 registers
                    // String[] and i = 5 NameValue[].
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
            // AxisFault extends RemoteException, which is how a Call-setup failure fits the
            // operations' throws clauses.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Eight string arguments map to in0 through in7 in declaration order: userId is in0,
     * newPasscode in4, sid in6 and socialNumber in7, all typed xsd:string.
     */
    public int changePassword(java.lang.String userId, java.lang.String enterpriseID, java.lang.String authenticatorType, java.lang.String authenticationData, java.lang.String newPasscode, java.lang.String newPasscodeExtra, java.lang.String sid, java.lang.String socialNumber) throws RemoteException {
        // Checked before createCall, so no Call is built when no endpoint is set.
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
        _call.addParameter(new QName("", "in7"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // Declaring xsd:int with int.class makes the deserialized reply an Integer, which the code
        // below unboxes.
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        // SOAPAction is sent but left empty, so the operation QName on the following lines is what
        // names the call in the message.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "changePassword"));

        // This array must list the eight values in the same order as the addParameter calls; a new
        // parameter needs both an in-N declaration and an element here.
        Object _resp = _call.invoke(new Object[] {userId, enterpriseID, authenticatorType, authenticationData, newPasscode, newPasscodeExtra, sid, socialNumber});

        // invoke can return a RemoteException as its result, and that object is thrown as is.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null reply makes the unboxing throw and falls into the convert branch, as does
                // any non-Integer reply.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * sid goes as in0 and attributeName as in1; the reply is a single ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getSidAttribute(java.lang.String sid, java.lang.String attributeName) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getSidAttribute"));

        // Order here matches in0 and in1 above: sid first, then attributeName.
        Object _resp = _call.invoke(new Object[] {sid, attributeName});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null ResultMessage reply passes the cast and reaches the caller as null
                // without conversion.
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Three strings in the order sid, attributeName, attributeValue become in0 to in2; the int
     * reply is unboxed below.
     */
    public int setImsAttribute(java.lang.String sid, java.lang.String attributeName, java.lang.String attributeValue) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setImsAttribute"));

        Object _resp = _call.invoke(new Object[] {sid, attributeName, attributeValue});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // Same unboxing path as changePassword: a non-Integer or null reply is retried
                // through JavaUtils.convert with int.class.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Same parameter list and int reply as setImsAttribute; only the operation name sent differs.
     */
    public int addSidAttribute(java.lang.String sid, java.lang.String attributeName, java.lang.String attributeValue) throws RemoteException {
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
        // The operation QName is the only thing that tells this request apart from setImsAttribute
        // in the message.
        _call.setOperationName(new QName(NS, "addSidAttribute"));

        Object _resp = _call.invoke(new Object[] {sid, attributeName, attributeValue});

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
     * attributeNames travels as one ArrayOf_xsd_string parameter in in1, using the String[]
     * mapping queued in the constructor; the reply is a ResultArrayNameValue.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getImsAttributes(java.lang.String sid, java.lang.String[] attributeNames) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getImsAttributes"));

        // The String[] is a single element here, so the request has two parameters whatever the
        // array length.
        Object _resp = _call.invoke(new Object[] {sid, attributeNames});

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
     * Single-name form of getImsAttributes: attributeName is one xsd:string and the reply is a
     * ResultMessage instead of a ResultArrayNameValue.
     */
    public dalvilor.clt.soap.type.ResultMessage getImsAttribute(java.lang.String sid, java.lang.String attributeName) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getImsAttribute"));

        Object _resp = _call.invoke(new Object[] {sid, attributeName});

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
     * results is declared ParameterMode.IN and is only sent as in2; the reply carries just an int,
     * and nothing is written back into the array.
     */
    public int checkAccessRight(java.lang.String sid, java.lang.String accessRight, dalvilor.clt.soap.type.NameValue[] results) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "checkAccessRight"));

        // The three values map to in0, in1 and in2 in this order; the NameValue[] is one element.
        Object _resp = _call.invoke(new Object[] {sid, accessRight, results});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // The int status is unboxed here; a reply of another type is converted with
                // JavaUtils.convert first.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Only sid is sent, as in0; the reply is read as one ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getEnterpriseId(java.lang.String sid) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getEnterpriseId"));

        Object _resp = _call.invoke(new Object[] {sid});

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
     * userId, loginAttribute and enterpriseId go as in0, in1 and in2; unlike most SelfAdmin
     * operations there is no sid argument.
     */
    public dalvilor.clt.soap.type.ResultMessage getOldPasscode(java.lang.String userId, java.lang.String loginAttribute, java.lang.String enterpriseId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getOldPasscode"));

        // Positional order must stay userId, loginAttribute, enterpriseId to line up with in0 to
        // in2.
        Object _resp = _call.invoke(new Object[] {userId, loginAttribute, enterpriseId});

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
     * sid is in0 and passCode in1; the reply is a ResultArrayNameValue.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getAuthenticators(java.lang.String sid, java.lang.String passCode) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAuthenticators"));

        Object _resp = _call.invoke(new Object[] {sid, passCode});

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
     * society sits in in1, between sid (in0) and the attributeNames array (in2), which is sent as
     * ArrayOf_xsd_string.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getAttributesForSoci(java.lang.String sid, java.lang.String society, java.lang.String[] attributeNames) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_xsd_string"), java.lang.String[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAttributesForSoci"));

        // Three elements for three declared parameters; the String[] is the last and counts as
        // one.
        Object _resp = _call.invoke(new Object[] {sid, society, attributeNames});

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
     * Write counterpart of getAttributesForSoci: the third argument is a NameValue[] sent as
     * ArrayOf_tns1_NameValue, and the reply is a ResultMessage rather than an int.
     */
    public dalvilor.clt.soap.type.ResultMessage setAttributesForSoci(java.lang.String sid, java.lang.String society, dalvilor.clt.soap.type.NameValue[] nameValues) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "setAttributesForSoci"));

        // sid, society and nameValues fill in0, in1 and in2 in that order.
        Object _resp = _call.invoke(new Object[] {sid, society, nameValues});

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
     * sid and userId go as in0 and in1; the reply is unboxed to an int.
     */
    public int revokeSID(java.lang.String sid, java.lang.String userId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "revokeSID"));

        Object _resp = _call.invoke(new Object[] {sid, userId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // The cast to Integer fails for null or other types, and those replies go through
                // JavaUtils.convert with int.class instead.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Three strings, sid, userId and society, fill in0 to in2, and nameValues follows as in3
     * (ArrayOf_tns1_NameValue); the reply is a ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage addSoci(java.lang.String sid, java.lang.String userId, java.lang.String society, dalvilor.clt.soap.type.NameValue[] nameValues) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "addSoci"));

        // Four elements matching in0 to in3; the NameValue[] must stay last to line up with its
        // in3 declaration.
        Object _resp = _call.invoke(new Object[] {sid, userId, society, nameValues});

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
     * Takes userId as its only argument (in0), with no sid; the reply is a ResultArrayMessage.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getUserRoles(java.lang.String userId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getUserRoles"));

        Object _resp = _call.invoke(new Object[] {userId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null ResultArrayMessage is returned as null, since casting null never fails.
                return (dalvilor.clt.soap.type.ResultArrayMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayMessage.class);
            }
        }
    }

    /**
     * sid, applicationId and usrTenantId go as in0 to in2, all strings; the int reply is unboxed.
     */
    public int bindApplication(java.lang.String sid, java.lang.String applicationId, java.lang.String usrTenantId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "bindApplication"));

        Object _resp = _call.invoke(new Object[] {sid, applicationId, usrTenantId});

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
     * sid is in0 and nameValues in1 (ArrayOf_tns1_NameValue); the reply is a ResultArrayNameValue
     * rather than the int returned by bindApplication.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue bindApplicationToEntAccount(java.lang.String sid, dalvilor.clt.soap.type.NameValue[] nameValues) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "bindApplicationToEntAccount"));

        // Two elements: the sid string, then the whole NameValue[] as one argument.
        Object _resp = _call.invoke(new Object[] {sid, nameValues});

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
     * Sends only sid as in0 and reads a ResultArrayNameValue back.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getEntAccount(java.lang.String sid) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getEntAccount"));

        Object _resp = _call.invoke(new Object[] {sid});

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
     * sid, applicationId and login fill in0 to in2; the int reply is unboxed below.
     */
    public int verifyEnterpriseAccount(java.lang.String sid, java.lang.String applicationId, java.lang.String login) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "verifyEnterpriseAccount"));

        // Order must stay sid, applicationId, login to match the three addParameter calls.
        Object _resp = _call.invoke(new Object[] {sid, applicationId, login});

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
     * Same parameter shape as setImsAttribute (sid, attributeName, attributeValue as in0 to in2)
     * with an int reply, sent under the setSociAttribute operation name.
     */
    public int setSociAttribute(java.lang.String sid, java.lang.String attributeName, java.lang.String attributeValue) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setSociAttribute"));

        Object _resp = _call.invoke(new Object[] {sid, attributeName, attributeValue});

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
     * Four strings: sid in0, userId in1, authenticatorType in2 and dataIntruePassCode in3; the
     * reply is an int.
     */
    public int changePasswordAccountData(java.lang.String sid, java.lang.String userId, java.lang.String authenticatorType, java.lang.String dataIntruePassCode) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "changePasswordAccountData"));

        // Positions here must mirror in0 to in3 above; dataIntruePassCode is last.
        Object _resp = _call.invoke(new Object[] {sid, userId, authenticatorType, dataIntruePassCode});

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
     * Three strings (sid, certificatePasscode, authenticatorName) as in0 to in2, then nameValues
     * as in3 typed ArrayOf_tns1_NameValue; the reply is a ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage createDuplicate(java.lang.String sid, java.lang.String certificatePasscode, java.lang.String authenticatorName, dalvilor.clt.soap.type.NameValue[] nameValues) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "createDuplicate"));

        // Four elements, with the NameValue[] last so that it lands in in3.
        Object _resp = _call.invoke(new Object[] {sid, certificatePasscode, authenticatorName, nameValues});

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
     * dataIntrueOnly is sent as an xsd:string in in2, not as a boolean; the reply is a
     * ResultArrayNameValue.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getAttributeForAllSocis(java.lang.String sid, java.lang.String attributeName, java.lang.String dataIntrueOnly) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAttributeForAllSocis"));

        // sid, attributeName and dataIntrueOnly map to in0, in1 and in2 in this order.
        Object _resp = _call.invoke(new Object[] {sid, attributeName, dataIntrueOnly});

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
     * sid and userId go as in0 and in1; the int reply is unboxed.
     */
    public int setAdminResetPin(java.lang.String sid, java.lang.String userId) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "setAdminResetPin"));

        Object _resp = _call.invoke(new Object[] {sid, userId});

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
     * Only sid is sent, as in0, and the reply is an int rather than the ResultArrayNameValue that
     * getEntAccount returns.
     */
    public int fetchEnterpriseAccountInfo(java.lang.String sid) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "fetchEnterpriseAccountInfo"));

        Object _resp = _call.invoke(new Object[] {sid});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A non-Integer reply is run through JavaUtils.convert with int.class before
                // unboxing.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * sid is in0 and fastLogonTicket in1, both strings; the int reply comes back through the same
     * cast-or-convert path.
     */
    public int registerFastLogonTicket(java.lang.String sid, java.lang.String fastLogonTicket) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "registerFastLogonTicket"));

        // Two elements in declaration order: sid, then fastLogonTicket.
        Object _resp = _call.invoke(new Object[] {sid, fastLogonTicket});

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

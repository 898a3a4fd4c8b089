/*
 * Turns each Registration service call into one rpc/encoded SOAP request and returns the reply as
 * a ResultMessage, ResultArrayMessage, ResultArrayNameValue or a plain int. The constructor queues
 * six type mappings in four parallel Vectors, covering the NameValue bean, the result beans, and
 * arrays of NameValue and String. createCall copies the stub's cached settings onto a new Call and
 * registers those mappings with the service on the first call only. Each operation needs
 * cachedEndpoint set, declares its positional parameters, invokes, and then rethrows, casts or
 * converts the reply.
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
 * Axis client stub (rpc/encoded) for the Registration service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServiceRegistrationSoapBindingStub extends Stub implements Registration {
    /**
     * Parallel lists indexed together: position i in each Vector gives the class, QName,
     * serializer factory and deserializer factory of one mapping. They must grow in lockstep
     * because createCall pairs them by index.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace of this service's operation elements and of its two ArrayOf types. It differs from
     * the namespace strings of the other stubs in this package, so the ArrayOf QNames queued here
     * are distinct from theirs.
     */
    private static final String NS = "https://ims1.example/ims/services/dalvilor.ims.service.Registration";

    /**
     * Leaves cachedEndpoint null; each operation then stops with NoEndPointException until an
     * endpoint is set on the stub.
     */
    public DalvilorImsServiceRegistrationSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * Delegates to the one-argument constructor for the service and mappings, then stores the
     * endpoint every later Call is aimed at.
     */
    public DalvilorImsServiceRegistrationSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    public DalvilorImsServiceRegistrationSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        // Without a supplied service a new Axis client Service is created here; the type mappings
        // are later registered into whichever service is kept.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // Bean factories serve NameValue and the three result classes; the array factories serve
        // NameValue[] and String[].
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

        qName = new QName("http://result.ims.dalvilor", "NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayNameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayNameValue.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new QName("http://result.ims.dalvilor", "ResultArrayMessage");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayMessage.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // NameValue[] is queued as ArrayOf_tns1_NameValue, the type every NameValue[] parameter in
        // this stub is declared with.
        qName = new QName(NS, "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);

        // String[] is queued as ArrayOf_xsd_string, used by the attrValues parameter of
        // getUsersFromAttribute.
        qName = new QName(NS, "ArrayOf_xsd_string");
        cachedSerQNames.add(qName);
        cls = java.lang.String[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);
    }

    /**
     * Copies only the settings that are present on the Stub superclass onto a fresh Call. Any
     * Throwable is rethrown as an AxisFault, which callers receive as a RemoteException.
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
            // Every stub-level property is copied, so properties set on the stub reach each
            // request, not only the next one.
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
                // firstCall is tested under the stub's lock, so concurrent first requests do not
                // both run the registration; the ones that wait then find it already done.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Six mappings are queued, so i runs 0 to 5: indexes 0 to 3 register the beans
                    // with the bean factories, 4 registers NameValue[] and 5 registers String[]
                    // with the array factories.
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
            // The cause is kept as the fault's wrapped Throwable, so the original failure stays
            // reachable from the AxisFault.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends nameValPair as the single in0 parameter of type ArrayOf_tns1_NameValue and reads a
     * ResultArrayNameValue back.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getUserDnsDomain(dalvilor.clt.soap.type.NameValue[] nameValPair) throws RemoteException {
        // Tested before any Call exists, so a missing endpoint fails fast without touching the
        // service.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getUserDnsDomain"));

        // The NameValue[] is wrapped as one element, so the whole array is a single positional
        // argument.
        Object _resp = _call.invoke(new Object[] {nameValPair});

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
     * Parameter positions: xmlDocPath is in0, prefix in1 and nameValPair in2. The invoke array
     * below lists them in that same order; changing one side without the other sends values under
     * the wrong positions.
     */
    public dalvilor.clt.soap.type.ResultMessage registerIdentity(java.lang.String xmlDocPath, java.lang.String prefix, dalvilor.clt.soap.type.NameValue[] nameValPair) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "registerIdentity"));

        Object _resp = _call.invoke(new Object[] {xmlDocPath, prefix, nameValPair});

        // A RemoteException returned as the invoke result, rather than thrown, is surfaced to the
        // caller here.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null reply passes the cast and is returned as null; only a non-null reply of
                // another type goes to JavaUtils.convert.
                return (dalvilor.clt.soap.type.ResultMessage) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultMessage) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessage.class);
            }
        }
    }

    /**
     * Four parameters with the array third: xmlSchemaPath in0, publicCert in1, nameValuePair in2
     * (ArrayOf_tns1_NameValue) and duplicateCert in3.
     */
    public dalvilor.clt.soap.type.ResultMessage registerDuplicate(java.lang.String xmlSchemaPath, java.lang.String publicCert, dalvilor.clt.soap.type.NameValue[] nameValuePair, java.lang.String duplicateCert) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in3"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "registerDuplicate"));

        // Same order as the declarations: the fourth element, duplicateCert, travels as in3.
        Object _resp = _call.invoke(new Object[] {xmlSchemaPath, publicCert, nameValuePair, duplicateCert});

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
     * Returns a primitive int, so the reply is declared as xsd:int with int.class and unboxed from
     * an Integer.
     */
    public int getRegistrationStatus(java.lang.String entityType) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        // Declaring int.class here is what makes the deserialized reply an Integer for the
        // unboxing below.
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getRegistrationStatus"));

        Object _resp = _call.invoke(new Object[] {entityType});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null reply makes this unboxing throw, which sends it to the convert branch
                // like any reply that is not an Integer; convert's result is then cast to Integer
                // and unboxed.
                return ((java.lang.Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((java.lang.Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Takes its lookup key as a NameValue[] in in0 instead of a string, and returns an int status
     * like getRegistrationStatus.
     */
    public int getRegistrationStatusByEntAccount(dalvilor.clt.soap.type.NameValue[] nameValPair) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getRegistrationStatusByEntAccount"));

        Object _resp = _call.invoke(new Object[] {nameValPair});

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
     * entityType is in0 and attributeValue in1, both xsd:string; the reply is unboxed to an int.
     */
    public int getRegStatusFromAttribute(java.lang.String entityType, java.lang.String attributeValue) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getRegStatusFromAttribute"));

        // Two elements, matching in0 and in1 in order.
        Object _resp = _call.invoke(new Object[] {entityType, attributeValue});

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
     * Mixes a scalar and an array: attribute goes as in0 (xsd:string) and attrValues as in1
     * (ArrayOf_xsd_string). The reply is a ResultArrayMessage.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getUsersFromAttribute(java.lang.String attribute, java.lang.String[] attrValues) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getUsersFromAttribute"));

        // attrValues stays one element of the Object[], so its length does not change the
        // parameter count.
        Object _resp = _call.invoke(new Object[] {attribute, attrValues});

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
}

/*
 * Turns Java calls into SOAP 1.1 requests through Apache Axis, building a new Call for each method
 * call. The service constructor picks or creates the Axis Service and records seven type mappings
 * in four parallel Vectors: six bean types in the result namespace and one NameValue array type in
 * NS. createCall copies the Stub base settings onto each Call and registers the mappings on the
 * first call only. Each operation checks for an endpoint, declares its string or array parameters
 * and its return QName, invokes, then rethrows a returned RemoteException or casts or converts the
 * result.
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
 * Axis client stub (rpc/encoded) for the DownloadService service.
 * Each operation builds a fresh Call and sends one rpc request. The parameters go unqualified as
 * in0, in1, ...; the Axis server takes them by position for the service method's parameters.
 */
public class DalvilorImsServiceDownloadServiceSoapBindingStub extends Stub implements DownloadService {
    /**
     * Parallel lists: index i of each Vector gives one mapping's class, QName, serializer factory
     * and deserializer factory. Because createCall reads all four by the same index, every new
     * type must be appended to each list in the same order, or the wrong class is paired with a
     * QName.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Namespace of every operation element, and also of the ArrayOf_tns1_NameValue type QName.
     * Changing it changes both the operation names and that array type name.
     */
    private static final String NS = "https://ims2.example/ims/services/dalvilor.ims.service.DownloadService";

    /**
     * With no endpoint set, every operation throws NoEndPointException until cachedEndpoint gets a
     * value.
     */
    public DalvilorImsServiceDownloadServiceSoapBindingStub() throws AxisFault {
        this((javax.xml.rpc.Service) null);
    }

    /**
     * The service constructor runs first to record the mappings; the endpoint stored afterwards
     * becomes the target of every Call that createCall builds.
     */
    public DalvilorImsServiceDownloadServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * This constructor only lists the mappings; nothing is registered with Axis until createCall
     * runs for the first time.
     */
    public DalvilorImsServiceDownloadServiceSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        Class cls;
        QName qName;
        // The bean factories serve the six result-namespace classes; the array factories are used
        // only for the NameValue[] entry at the end.
        Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
        Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;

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

        qName = new QName("http://result.ims.dalvilor", "ResultArrayCertInfo");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultArrayCertInfo.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // NameValue is mapped as a bean so the elements inside NameValue[] arguments can be
        // serialized; the array mapping further down relies on it.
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

        qName = new QName("http://result.ims.dalvilor", "ResultMessageArray");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.ResultMessageArray.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // The only array mapping, and the only one in NS rather than the result namespace.
        // getPublicAttributesByBag and getCannedPages declare their NameValue[] parameter with
        // exactly this QName, so the three places must change together.
        qName = new QName(NS, "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = dalvilor.clt.soap.type.NameValue[].class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraysf);
        cachedDeserFactories.add(arraydf);
    }

    /**
     * Builds a new Call for one operation, copying the session flag, username, password, endpoint,
     * timeout and port name only when the Stub base has them set, plus every cached property. Any
     * Throwable, such as a property key that is not a String, comes back as an AxisFault with the
     * original cause kept.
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
                // The lock joins the firstCall() check and the registration into one step, so
                // concurrent first calls do not both register.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Registers all seven entries in insertion order, index 0 to 6, pairing the
                    // class at i with the QName and factories at the same i.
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
     * Sends s as the single xsd:string in0 and expects the registered ResultMessage bean back. A
     * RemoteException returned by invoke is thrown; a null result is returned as null; any other
     * value that is not a ResultMessage goes through JavaUtils.convert.
     */
    public dalvilor.clt.soap.type.ResultMessage getApplication(java.lang.String s) throws RemoteException {
        // Checked first, so a missing endpoint fails before any Call is built.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        // With useSOAPAction true, an empty SOAPAction value is still sent on the request. Rpc
        // style puts the parameter elements inside an element named by the operation QName below.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getApplication"));

        Object _resp = _call.invoke(new Object[] {s});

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
     * Same wire shape as getApplication, differing only in the operation name: one string in0 and
     * a ResultMessage result.
     */
    public dalvilor.clt.soap.type.ResultMessage getEnterpriseDirectory(java.lang.String s) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getEnterpriseDirectory"));

        Object _resp = _call.invoke(new Object[] {s});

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
     * Takes no arguments, so no addParameter call is made and invoke gets an empty array; the
     * request body holds only the operation element. The result decodes to the ResultArrayMessage
     * bean.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getTrustedCAs() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getTrustedCAs"));

        Object _resp = _call.invoke(new Object[] {});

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
     * No arguments and a single ResultMessage back; a RemoteException or an unexpected result type
     * takes the same rethrow-or-convert path as in the other operations.
     */
    public dalvilor.clt.soap.type.ResultMessage getResetKeyCert() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getResetKeyCert"));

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
     * No-argument call returning ResultArrayMessage; the same shape as getTrustedCAs under another
     * operation name.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllWebaaSsoSites() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllWebaaSsoSites"));

        Object _resp = _call.invoke(new Object[] {});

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
     * aWebSite is the only argument, sent as in0; the response must decode as ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getWebaaSsoSite(java.lang.String aWebSite) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getWebaaSsoSite"));

        Object _resp = _call.invoke(new Object[] {aWebSite});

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
     * No parameters, one ResultMessage back; the body is the same as getResetKeyCert except for
     * the operation QName.
     */
    public dalvilor.clt.soap.type.ResultMessage getReverseProxySelectorMap() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getReverseProxySelectorMap"));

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
     * No parameters and a ResultArrayMessage result, like getTrustedCAs.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllReverseProxyCatalogs() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllReverseProxyCatalogs"));

        Object _resp = _call.invoke(new Object[] {});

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
     * No parameters and a ResultArrayMessage result; only the operation name differs from
     * getAllReverseProxyCatalogs.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllEnterpriseDirectories() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllEnterpriseDirectories"));

        Object _resp = _call.invoke(new Object[] {});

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
     * The only operation in this stub whose result is ResultArrayCertInfo. That class must stay
     * registered in the constructor, or the response will not deserialize into it. s is sent as
     * in0.
     */
    public dalvilor.clt.soap.type.ResultArrayCertInfo getRevokedCertificates(java.lang.String s) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayCertInfo"), dalvilor.clt.soap.type.ResultArrayCertInfo.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getRevokedCertificates"));

        Object _resp = _call.invoke(new Object[] {s});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultArrayCertInfo) _resp;
            } catch (Exception _exception) {
                return (dalvilor.clt.soap.type.ResultArrayCertInfo) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultArrayCertInfo.class);
            }
        }
    }

    /**
     * Two strings: aSite as in0 and aPageType as in1. Swapping the entries in the invoke array
     * swaps which value the server receives in each position.
     */
    public dalvilor.clt.soap.type.ResultMessage getCannedPage(java.lang.String aSite, java.lang.String aPageType) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getCannedPage"));

        Object _resp = _call.invoke(new Object[] {aSite, aPageType});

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
     * No parameters, ResultArrayMessage back, same shape as the other list operations.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllApplications() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllApplications"));

        Object _resp = _call.invoke(new Object[] {});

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
     * anUpdateDatetime is sent as a plain xsd:string in0, not a date type, so its text goes to the
     * server as the caller formatted it; aDataType is in1.
     */
    public dalvilor.clt.soap.type.ResultMessage getGenericSyncUpdatesByDataType(java.lang.String anUpdateDatetime, java.lang.String aDataType) throws RemoteException {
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
        _call.setOperationName(new QName(NS, "getGenericSyncUpdatesByDataType"));

        Object _resp = _call.invoke(new Object[] {anUpdateDatetime, aDataType});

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
     * Mixes types: in0 and in2 are strings, and in1 is the NameValue[] encoded through the
     * ArrayOf_tns1_NameValue mapping. The invoke array must keep aUserId, anAcctAttribs and
     * aDomainId in that order to match these declarations, since the middle slot is the one
     * declared as an array.
     */
    public dalvilor.clt.soap.type.ResultMessage getPublicAttributesByBag(java.lang.String aUserId, dalvilor.clt.soap.type.NameValue[] anAcctAttribs, java.lang.String aDomainId) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.addParameter(new QName("", "in1"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.addParameter(new QName("", "in2"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getPublicAttributesByBag"));

        Object _resp = _call.invoke(new Object[] {aUserId, anAcctAttribs, aDomainId});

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
     * No parameters; the only operation whose result is ResultArrayNameValue, which has its own
     * bean mapping in the constructor.
     */
    public dalvilor.clt.soap.type.ResultArrayNameValue getStorageTemplateInfo() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayNameValue"), dalvilor.clt.soap.type.ResultArrayNameValue.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getStorageTemplateInfo"));

        Object _resp = _call.invoke(new Object[] {});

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
     * aServiceName is sent as the single string in0, and the result is one ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getAuthenticationService(java.lang.String aServiceName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAuthenticationService"));

        Object _resp = _call.invoke(new Object[] {aServiceName});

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
     * No parameters, ResultArrayMessage back, same shape as getAllApplications.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllAuthenticationServices() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllAuthenticationServices"));

        Object _resp = _call.invoke(new Object[] {});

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
     * aTemplateName is the single string in0, and the result is a ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getAccountDataTemplate(java.lang.String aTemplateName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAccountDataTemplate"));

        Object _resp = _call.invoke(new Object[] {aTemplateName});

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
     * No parameters, ResultArrayMessage back; only the operation name differs from
     * getAllAuthenticationServices.
     */
    public dalvilor.clt.soap.type.ResultArrayMessage getAllAccountDataTemplates() throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayMessage"), dalvilor.clt.soap.type.ResultArrayMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAllAccountDataTemplates"));

        Object _resp = _call.invoke(new Object[] {});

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
     * Same shape as getAccountDataTemplate, one string in0 and a ResultMessage result, but under
     * its own operation name.
     */
    public dalvilor.clt.soap.type.ResultMessage getAccountDataItemTemplate(java.lang.String aTemplateName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), dalvilor.clt.soap.type.ResultMessage.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getAccountDataItemTemplate"));

        Object _resp = _call.invoke(new Object[] {aTemplateName});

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
     * Sends the whole NameValue[] as the single in0 through the array mapping and expects
     * ResultMessageArray, the only operation using that result type. By contrast, getCannedPage
     * sends two strings and gets one ResultMessage back.
     */
    public dalvilor.clt.soap.type.ResultMessageArray getCannedPages(dalvilor.clt.soap.type.NameValue[] aPageList) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.addParameter(new QName("", "in0"), new QName(NS, "ArrayOf_tns1_NameValue"), dalvilor.clt.soap.type.NameValue[].class, ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessageArray"), dalvilor.clt.soap.type.ResultMessageArray.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName(NS, "getCannedPages"));

        Object _resp = _call.invoke(new Object[] {aPageList});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (dalvilor.clt.soap.type.ResultMessageArray) _resp;
            } catch (Exception _exception) {
                // Reached only when the decoded value is neither null nor a ResultMessageArray;
                // JavaUtils.convert then tries to produce that type.
                return (dalvilor.clt.soap.type.ResultMessageArray) JavaUtils.convert(_resp, dalvilor.clt.soap.type.ResultMessageArray.class);
            }
        }
    }
}

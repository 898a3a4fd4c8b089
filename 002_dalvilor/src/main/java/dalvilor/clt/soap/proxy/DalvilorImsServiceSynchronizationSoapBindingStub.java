/*
 * Client-side SOAP proxy for the Synchronization service, built on the Apache Axis 1.x Stub and
 * Call classes. The constructors fill four parallel lists that pair each Java class with its XML
 * type name and with the Axis serializer and deserializer factories for it: bean factories for the
 * single value types, array factories for the array types. Every public operation first requires
 * cachedEndpoint to be set. It then gets a fresh Call from createCall, declares RPC-style
 * parameters and a return type, invokes it and unwraps the reply. The lists are pushed into a Call
 * only when the inherited firstCall() reports first use, under a lock on the stub. Class objects
 * are resolved by name through loadClass and cached in static fields shared by all instances.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ParamDataEntryC;
import dalvilor.clt.soap.type.ResultArrayAccountInfo;
import dalvilor.clt.soap.type.ResultDataEntry;
import dalvilor.clt.soap.type.ResultDataEntryList;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.clt.soap.type.ResultServerDataEntry;
import dalvilor.clt.soap.type.ResultServerDataEntryList;
import dalvilor.clt.soap.type.ResultSetEntries;
import dalvilor.clt.soap.type.ResultStringList;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.utils.JavaUtils;

/**
 * Each public method is one remote operation of the Synchronization interface. They all follow the
 * same recipe: endpoint check, createCall, parameter declarations, return type, SOAPAction and
 * style settings, invoke, unwrap. A new operation should copy that recipe, and any new XML type it
 * uses needs an entry in the constructor's lists.
 */
public class DalvilorImsServiceSynchronizationSoapBindingStub extends Stub implements Synchronization {
    /**
     * The four Vectors are read in lockstep by index in createCall, so entry i of each must
     * describe the same type. Every registration in the constructor adds to all four in the same
     * order. Adding to only some of them would pair a class with the wrong QName or factory, or
     * make createCall read past the end of a shorter list.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Static Class caches, each filled on first use by the pattern "field == null ? field =
     * loadClass(name) : field". Once filled, every stub instance and every operation reuses the
     * same Class object instead of looking it up by name again.
     */
    static Class beanSerializerFactoryClass;
    static Class beanDeserializerFactoryClass;
    static Class enumSerializerFactoryClass;
    static Class enumDeserializerFactoryClass;
    static Class arraySerializerFactoryClass;
    static Class arrayDeserializerFactoryClass;
    static Class simpleSerializerFactoryClass;
    static Class simpleDeserializerFactoryClass;
    /**
     * The caches from here on hold the service's own value classes and their array classes. Each
     * one is resolved from a binary class name string, so a class missing from the classpath
     * surfaces as NoClassDefFoundError at first use rather than at compile time.
     */
    static Class nameValueClass;
    static Class paramDataEntrySClass;
    static Class paramDataEntryCArrayClass;
    static Class stringArrayClass;
    static Class accountInfoClass;
    static Class resultServerDataEntryClass;
    static Class resultArrayAccountInfoClass;
    static Class resultDataEntryClass;
    static Class resultSetEntriesClass;
    static Class resultDataEntryListClass;
    static Class accountInfoArrayClass;
    static Class paramServerDataEntryArrayClass;
    static Class nameValueArrayClass;
    static Class resultServerDataEntryListClass;
    static Class paramServerDataEntryClass;
    static Class resultStringListClass;
    static Class paramDataEntrySArrayClass;
    static Class paramDataEntryCClass;
    static Class resultMessageClass;
    static Class intArrayClass;
    static Class stringClass;

    /**
     * Uses a default Axis Service and leaves cachedEndpoint unset. Every operation therefore
     * throws NoEndPointException until an endpoint is supplied through the inherited Stub state.
     */
    public DalvilorImsServiceSynchronizationSoapBindingStub() throws org.apache.axis.AxisFault {
        this((Service) null);
    }

    /**
     * Delegates to the Service constructor first, so the type lists are built, and only then
     * stores the endpoint. The operations check that endpoint before doing anything else.
     */
    public DalvilorImsServiceSynchronizationSoapBindingStub(java.net.URL endpointURL, Service service)
            throws org.apache.axis.AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds this instance's type-mapping lists. It makes no network call; the lists only take
     * effect when createCall later copies them into a Call.
     */
    public DalvilorImsServiceSynchronizationSoapBindingStub(Service service)
            throws org.apache.axis.AxisFault {
        // A null service is replaced by a new org.apache.axis.client.Service, so createCall always
        // has a service to ask for a Call.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        // The factory classes are resolved once and reused for every registration below: bean
        // factories for the 13 single value types, array factories for the 7 array types.
        Class beanSerializerFactory = (beanSerializerFactoryClass == null) ?
                (beanSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory")) :
                beanSerializerFactoryClass;

        Class beanDeserializerFactory = (beanDeserializerFactoryClass == null) ?
                (beanDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory")) :
                beanDeserializerFactoryClass;

        Class enumSerializerFactory = (enumSerializerFactoryClass == null) ?
                (enumSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.EnumSerializerFactory")) :
                enumSerializerFactoryClass;

        Class enumDeserializerFactory = (enumDeserializerFactoryClass == null) ?
                (enumDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.EnumDeserializerFactory")) :
                enumDeserializerFactoryClass;

        Class arraySerializerFactory = (arraySerializerFactoryClass == null) ?
                (arraySerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.ArraySerializerFactory")) :
                arraySerializerFactoryClass;

        Class arrayDeserializerFactory = (arrayDeserializerFactoryClass == null) ?
                (arrayDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.ArrayDeserializerFactory")) :
                arrayDeserializerFactoryClass;

        Class simpleSerializerFactory = (simpleSerializerFactoryClass == null) ?
                (simpleSerializerFactoryClass = loadClass("org.apache.axis.encoding.ser.SimpleSerializerFactory")) :
                simpleSerializerFactoryClass;

        Class simpleDeserializerFactory = (simpleDeserializerFactoryClass == null) ?
                (simpleDeserializerFactoryClass = loadClass("org.apache.axis.encoding.ser.SimpleDeserializerFactory")) :
                simpleDeserializerFactoryClass;

        // Registration 0 of 20. Bean types are named in the result namespace, while the array
        // types further down are named in the service namespace. The QName here must match the
        // type name the server uses in its messages, or Axis will not pick this mapping.
        QName qName = new QName("http://result.ims.dalvilor", "NameValue");
        cachedSerQNames.add(qName);
        Class cls = (nameValueClass == null) ?
                (nameValueClass = loadClass("dalvilor.clt.soap.type.NameValue")) :
                nameValueClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 1: ParamDataEntryS as a bean. Its array form is registered separately at index 16,
        // and a bean registration does not cover that array.
        qName = new QName("http://result.ims.dalvilor", "ParamDataEntryS");
        cachedSerQNames.add(qName);
        cls = (paramDataEntrySClass == null) ?
                (paramDataEntrySClass = loadClass("dalvilor.clt.soap.type.ParamDataEntryS")) :
                paramDataEntrySClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 2 maps ParamDataEntryC[] to ArrayOf_tns1_ParamDataEntryC. setEntries declares its
        // list parameter with exactly this QName and class. The "[L...;" string is the JVM binary
        // name of an array class, which Class.forName accepts.
        qName = new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_ParamDataEntryC");
        cachedSerQNames.add(qName);
        cls = (paramDataEntryCArrayClass == null) ?
                (paramDataEntryCArrayClass = loadClass("[Ldalvilor.clt.soap.type.ParamDataEntryC;")) :
                paramDataEntryCArrayClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraySerializerFactory);
        cachedDeserFactories.add(arrayDeserializerFactory);

        // Index 3: String[] with the array factories. "[Ljava.lang.String;" is the binary name of
        // the String array class.
        qName = new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_xsd_string");
        cachedSerQNames.add(qName);
        cls = (stringArrayClass == null) ?
                (stringArrayClass = loadClass("[Ljava.lang.String;")) :
                stringArrayClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraySerializerFactory);
        cachedDeserFactories.add(arrayDeserializerFactory);

        // Index 4: AccountInfo as a bean. The array AccountInfo[] at index 10 depends on it to
        // serialize each element.
        qName = new QName("http://result.ims.dalvilor", "AccountInfo");
        cachedSerQNames.add(qName);
        cls = (accountInfoClass == null) ?
                (accountInfoClass = loadClass("dalvilor.clt.soap.type.AccountInfo")) :
                accountInfoClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 5: ResultServerDataEntry, the return type that getServerEntry casts or converts
        // its reply to.
        qName = new QName("http://result.ims.dalvilor", "ResultServerDataEntry");
        cachedSerQNames.add(qName);
        cls = (resultServerDataEntryClass == null) ?
                (resultServerDataEntryClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntry")) :
                resultServerDataEntryClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 6: ResultArrayAccountInfo, the reply type of both account-info listing operations.
        qName = new QName("http://result.ims.dalvilor", "ResultArrayAccountInfo");
        cachedSerQNames.add(qName);
        cls = (resultArrayAccountInfoClass == null) ?
                (resultArrayAccountInfoClass = loadClass("dalvilor.clt.soap.type.ResultArrayAccountInfo")) :
                resultArrayAccountInfoClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 7: ResultDataEntry, the reply type of getEntry.
        qName = new QName("http://result.ims.dalvilor", "ResultDataEntry");
        cachedSerQNames.add(qName);
        cls = (resultDataEntryClass == null) ?
                (resultDataEntryClass = loadClass("dalvilor.clt.soap.type.ResultDataEntry")) :
                resultDataEntryClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 8: ResultSetEntries, the reply type of setEntries.
        qName = new QName("http://result.ims.dalvilor", "ResultSetEntries");
        cachedSerQNames.add(qName);
        cls = (resultSetEntriesClass == null) ?
                (resultSetEntriesClass = loadClass("dalvilor.clt.soap.type.ResultSetEntries")) :
                resultSetEntriesClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 9: ResultDataEntryList, the reply type of getAllEntriesByDataType and
        // getAllNewUpdates.
        qName = new QName("http://result.ims.dalvilor", "ResultDataEntryList");
        cachedSerQNames.add(qName);
        cls = (resultDataEntryListClass == null) ?
                (resultDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultDataEntryList")) :
                resultDataEntryListClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 10: AccountInfo[] under ArrayOf_tns1_AccountInfo, using the array factories paired
        // with the AccountInfo bean at index 4.
        qName = new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_AccountInfo");
        cachedSerQNames.add(qName);
        cls = (accountInfoArrayClass == null) ?
               (accountInfoArrayClass = loadClass("[Ldalvilor.clt.soap.type.AccountInfo;")) :
               accountInfoArrayClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraySerializerFactory);
        cachedDeserFactories.add(arrayDeserializerFactory);

        // Index 11: ParamServerDataEntry[] under ArrayOf_tns1_ParamServerDataEntry. Its element
        // bean is registered at index 14.
        qName = new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_ParamServerDataEntry");
        cachedSerQNames.add(qName);
        cls = (paramServerDataEntryArrayClass == null) ?
                (paramServerDataEntryArrayClass = loadClass("[Ldalvilor.clt.soap.type.ParamServerDataEntry;")) :
                paramServerDataEntryArrayClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraySerializerFactory);
        cachedDeserFactories.add(arrayDeserializerFactory);

        // Index 12: NameValue[] under ArrayOf_tns1_NameValue. getAttributesByBag and
        // getAccountData declare their array parameters with this QName and class, and each
        // element is written with the NameValue bean mapping from index 0.
        qName = new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_NameValue");
        cachedSerQNames.add(qName);
        cls = (nameValueArrayClass == null) ?
                (nameValueArrayClass = loadClass("[Ldalvilor.clt.soap.type.NameValue;")) :
                nameValueArrayClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraySerializerFactory);
        cachedDeserFactories.add(arrayDeserializerFactory);

        // Index 13: ResultServerDataEntryList, the reply type of the three getServerAll
        // operations.
        qName = new QName("http://result.ims.dalvilor", "ResultServerDataEntryList");
        cachedSerQNames.add(qName);
        cls = (resultServerDataEntryListClass == null) ?
                (resultServerDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntryList")) :
                resultServerDataEntryListClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 14: ParamServerDataEntry as a bean, the element type of the array at index 11.
        qName = new QName("http://result.ims.dalvilor", "ParamServerDataEntry");
        cachedSerQNames.add(qName);
        cls = (paramServerDataEntryClass == null) ?
                (paramServerDataEntryClass = loadClass("dalvilor.clt.soap.type.ParamServerDataEntry")) :
                paramServerDataEntryClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 15: ResultStringList, the reply type of getAllDataType.
        qName = new QName("http://result.ims.dalvilor", "ResultStringList");
        cachedSerQNames.add(qName);
        cls = (resultStringListClass == null) ?
                (resultStringListClass = loadClass("dalvilor.clt.soap.type.ResultStringList")) :
                resultStringListClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 16: ParamDataEntryS[] under ArrayOf_tns1_ParamDataEntryS, the array counterpart of
        // index 1.
        qName = new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_ParamDataEntryS");
        cachedSerQNames.add(qName);
        cls = (paramDataEntrySArrayClass == null) ?
                (paramDataEntrySArrayClass = loadClass("[Ldalvilor.clt.soap.type.ParamDataEntryS;")) :
                paramDataEntrySArrayClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraySerializerFactory);
        cachedDeserFactories.add(arrayDeserializerFactory);

        // Index 17: ParamDataEntryC as a bean. setEntry sends one of these directly, and
        // setEntries sends an array whose elements are written through this mapping.
        qName = new QName("http://result.ims.dalvilor", "ParamDataEntryC");
        cachedSerQNames.add(qName);
        cls = (paramDataEntryCClass == null) ?
                (paramDataEntryCClass = loadClass("dalvilor.clt.soap.type.ParamDataEntryC")) :
                paramDataEntryCClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 18: ResultMessage, the reply type shared by most of the attribute and sync
        // operations.
        qName = new QName("http://result.ims.dalvilor", "ResultMessage");
        cachedSerQNames.add(qName);
        cls = (resultMessageClass == null) ?
                (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
                resultMessageClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beanSerializerFactory);
        cachedDeserFactories.add(beanDeserializerFactory);

        // Index 19, the last of 20: int[] under ArrayOf_xsd_int. "[I" is the JVM binary name of a
        // primitive int array, so this maps int[] and not Integer[].
        qName = new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_xsd_int");
        cachedSerQNames.add(qName);
        cls = (intArrayClass == null) ?
                (intArrayClass = loadClass("[I")) :
                intArrayClass;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(arraySerializerFactory);
        cachedDeserFactories.add(arrayDeserializerFactory);
    }

    /**
     * Builds a new Call for one invocation and copies the stub's settings onto it. On the stub's
     * first use it also registers the type mappings. Any Throwable thrown here, including a
     * ClassCastException from a non-String property key, is rethrown as an AxisFault with the
     * original as its cause. Callers therefore see a RemoteException.
     */
    private Call createCall() throws java.rmi.RemoteException {
        try {
            // A new Call is made per operation, so parameters and return types declared by one
            // operation do not carry over into the next.
            Call _call = (Call) super.service.createCall();

            // The session flag is copied only if it was explicitly set on the stub. Otherwise the
            // Call keeps its own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }

            // Credentials are applied only when non-null. With no username or password cached, the
            // Call goes out without them.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }

            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }

            // Each public operation has already refused a null endpoint, so on that path this
            // branch always runs. The check only matters if createCall were called from elsewhere.
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }

            // Timeout and port name, like the settings above, are copied only when present, so
            // absent values leave the Call's defaults in place.
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }

            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }

            // Each key is cast to String, so a non-String key throws ClassCastException, which
            // ends up as an AxisFault. Keys the Call supports directly are set as plain
            // properties. All others are passed on as call properties (Axis 1.4 has no scoped
            // properties), so no key is dropped.
            Enumeration keys = super.cachedProperties.keys();

            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (_call.isPropertySupported(key)) {
                    _call.setProperty(key, super.cachedProperties.get(key));
                } else {
                    _call.setProperty(key, super.cachedProperties.get(key));
                }
            }

            // Locking on this makes the first-use check and the registration loop atomic per stub.
            // firstCall() reports first use only once, so only one Call registers the mappings,
            // even if two threads make their first call at the same moment.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");

                    // Loops over all 20 registrations and reads the same index from each of the
                    // four lists. For example, i = 12 registers NameValue[] under
                    // ArrayOf_tns1_NameValue with the array factories. The bound comes from
                    // cachedSerFactories, so the other lists must be at least as long.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Class sf = (Class) cachedSerFactories.get(i);
                        Class df = (Class) cachedDeserFactories.get(i);
                        // The final false asks Axis not to force the mapping over one that is
                        // already registered. Later Calls from this stub skip this loop and depend
                        // on the mappings set up here.
                        _call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }

            return _call;
        } catch (Throwable t) {
            // Wrapping everything as an AxisFault keeps the declared RemoteException contract,
            // even for errors such as NoClassDefFoundError.
            throw new AxisFault("Failure trying to get the Call object", t);
        }
    }

    /**
     * Sends sessionId, dataType and dataName as three xsd:string parameters and expects a
     * ResultDataEntry back. The Object array passed to invoke must list the arguments in the same
     * order as the addParameter calls, because Axis matches them by position.
     */
    public dalvilor.clt.soap.type.ResultDataEntry getEntry(String sessionId, String dataType, String dataName) throws java.rmi.RemoteException {
        // Fails fast before any Call is built. This check is repeated at the top of every
        // operation.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        // Parameter names have an empty namespace, so they go out unqualified. The local names
        // such as "sessionId" must match the server's part names exactly.
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
               javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataType"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ?
               (stringClass = loadClass("java.lang.String")) :
               stringClass,
               javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataName"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
               javax.xml.rpc.ParameterMode.IN);

        // The return type tells the deserializer to build a ResultDataEntry from the reply. This
        // uses the bean mapping registered at index 7.
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultDataEntry"),
               (resultDataEntryClass == null) ?
               (resultDataEntryClass = loadClass("dalvilor.clt.soap.type.ResultDataEntry")) :
               resultDataEntryClass);

        // SOAPAction is sent, but with an empty URI, so the server has to route by the operation
        // name in the RPC body. That name is the QName in the service namespace set two lines
        // below.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getEntry"));

        // invoke performs the request and blocks for the reply. Faults that Axis raises itself are
        // thrown from here as exceptions, not returned.
        Object _resp = _call.invoke(new Object[] {sessionId, dataType, dataName});

        // A RemoteException handed back as the return value is rethrown rather than returned. This
        // check is repeated in every operation.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null reply passes this cast and is returned as null. A reply of another Java
                // type throws ClassCastException and falls through to the conversion below.
                return (ResultDataEntry) _resp;
            } catch (Exception _exception) {
                // JavaUtils.convert tries to turn the deserialized object into the declared class.
                // If it cannot, the cast on its result throws.
                return (ResultDataEntry) JavaUtils.convert(_resp,
                       (resultDataEntryClass == null) ?
                       (resultDataEntryClass = loadClass("dalvilor.clt.soap.type.ResultDataEntry")) :
                       resultDataEntryClass);
            }
        }
    }

    /**
     * Sends the same three strings as getEntry and expects an xsd:int back, returned as a
     * primitive int. The stub gives no meaning to particular values; it only returns what the
     * server sent.
     */
    public int deleteEntry(String sessionId, String dataType, String dataName) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null)
            throw new org.apache.axis.NoEndPointException();

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
               javax.xml.rpc.ParameterMode.IN);

        _call.addParameter(new QName("", "dataType"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
               javax.xml.rpc.ParameterMode.IN);

        _call.addParameter(new QName("", "dataName"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
               javax.xml.rpc.ParameterMode.IN);

        // Declaring int.class, not Integer.class, makes the reply arrive boxed as an Integer,
        // which the next block unboxes.
        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "deleteEntry"));
        Object _resp = _call.invoke(new Object[]{sessionId, dataType, dataName});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                // A null reply makes this unboxing throw NullPointerException. That is caught as
                // an Exception, so null, like a non-Integer reply, goes through JavaUtils.convert.
                return ((Integer) _resp).intValue();
            } catch (Exception _exception) {
                // The fallback converts to int.class and unboxes the result.
                return ((Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends a session string plus one ParamDataEntryC bean and returns the server's int reply,
     * with the same unboxing fallback as deleteEntry.
     */
    public int setEntry(String sessionId, ParamDataEntryC entry) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
               javax.xml.rpc.ParameterMode.IN);

        // The entry parameter is declared with the bean QName from index 17, so its properties are
        // written as a structured element rather than a string.
        _call.addParameter(new QName("", "entry"), new QName("http://result.ims.dalvilor", "ParamDataEntryC"),
               (paramDataEntryCClass == null) ?
               (paramDataEntryCClass = loadClass("dalvilor.clt.soap.type.ParamDataEntryC")) :
               paramDataEntryCClass,
               javax.xml.rpc.ParameterMode.IN);

        _call.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "int"), int.class);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "setEntry"));
        // entry is passed as given. The stub does not check it for null, so how a null entry is
        // encoded is up to Axis.
        Object _resp = _call.invoke(new Object[]{sessionId, entry});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return ((Integer) _resp).intValue();
            } catch (Exception _exception) {
                return ((Integer) JavaUtils.convert(_resp, int.class)).intValue();
            }
        }
    }

    /**
     * Sends five xsd:string parameters and expects a ResultMessage. lastSyncTime travels as a
     * plain string and is neither parsed nor checked here, so its format is whatever the server
     * expects.
     */
    public dalvilor.clt.soap.type.ResultMessage getAttribute(String sessionId, String attrName, String entityTypeId, String entityId, String lastSyncTime) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();

        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
                (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.addParameter(new QName("", "attrName"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
                (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.addParameter(new QName("", "entityTypeId"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
                (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.addParameter(new QName("", "entityId"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
                (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        // lastSyncTime is the fifth parameter both here and in the invoke array below. The two
        // orders must stay aligned.
        _call.addParameter(new QName("", "lastSyncTime"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"),
               (resultMessageClass == null) ?
               (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
               resultMessageClass);

        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAttribute"));
        // The array order sessionId, attrName, entityTypeId, entityId, lastSyncTime mirrors the
        // five addParameter calls above.
        Object _resp = _call.invoke(new Object[]{sessionId, attrName, entityTypeId, entityId, lastSyncTime});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultMessage) _resp;
            } catch (Exception _exception) {
                return (ResultMessage) JavaUtils.convert(_resp,
                       (resultMessageClass == null) ?
                       (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
                       resultMessageClass);
            }
        }
    }

    /**
     * Sends a session string and an XML payload, and returns a ResultMessage. xmlData is declared
     * as xsd:string, so Axis escapes it as text rather than embedding it as XML.
     */
    public dalvilor.clt.soap.type.ResultMessage setAttributes(String sessionId, String xmlData) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        // Because this is an ordinary string parameter, any markup in xmlData reaches the server
        // as character data inside the xmlData element.
        _call.addParameter(new QName("", "xmlData"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
                (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"),
                (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
                        resultMessageClass);

        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "setAttributes"));
        Object _resp = _call.invoke(new Object[]{sessionId, xmlData});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultMessage) _resp;
            } catch (Exception _exception) {
                return (ResultMessage) JavaUtils.convert(_resp,
                        (resultMessageClass == null) ?
                                (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
                                resultMessageClass);
            }
        }
    }

    /**
     * Same wire shape as setAttributes, under a different operation name: a session string and an
     * XML string in, a ResultMessage out.
     */
    public dalvilor.clt.soap.type.ResultMessage deleteAttributes(String sessionId, String xmlData) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
                (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.addParameter(new QName("", "xmlData"), new QName("http://www.w3.org/2001/XMLSchema", "string"),
                (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"),
                (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
                        resultMessageClass);

        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "deleteAttributes"));
        Object _resp = _call.invoke(new Object[]{sessionId, xmlData});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultMessage) _resp;
            } catch (Exception _exception) {
                return (ResultMessage) JavaUtils.convert(_resp,
                        (resultMessageClass == null) ?
                                (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
                                resultMessageClass);
            }
        }
    }

    /**
     * Lists account infos for a session and returns a ResultArrayAccountInfo. Unlike most
     * operations, its only parameter goes out under the name "sessionStr".
     */
    public dalvilor.clt.soap.type.ResultArrayAccountInfo getPositiveAccountInfos(String sessionStr) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        // The wire name "sessionStr" must match the server's part name. Renaming it to sessionId
        // for consistency would change the request the server receives.
        _call.addParameter(new QName("", "sessionStr"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);

        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayAccountInfo"),
                (resultArrayAccountInfoClass == null) ?
                (resultArrayAccountInfoClass = loadClass("dalvilor.clt.soap.type.ResultArrayAccountInfo")) :
                resultArrayAccountInfoClass);

        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getPositiveAccountInfos"));
        Object _resp = _call.invoke(new Object[]{sessionStr});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultArrayAccountInfo) _resp;
            } catch (Exception _exception) {
                return (ResultArrayAccountInfo) JavaUtils.convert(_resp,
                       (resultArrayAccountInfoClass == null) ?
                       (resultArrayAccountInfoClass = loadClass("dalvilor.clt.soap.type.ResultArrayAccountInfo")) :
                       resultArrayAccountInfoClass);
            }
        }
    }

    /**
     * Same request shape and reply type as getPositiveAccountInfos, under the operation name
     * getAllAccountInfos. The parameter again goes out as "sessionStr".
     */
    public dalvilor.clt.soap.type.ResultArrayAccountInfo getAllAccountInfos(String sessionStr) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionStr"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultArrayAccountInfo"), (resultArrayAccountInfoClass == null) ? (resultArrayAccountInfoClass = loadClass("dalvilor.clt.soap.type.ResultArrayAccountInfo")) : resultArrayAccountInfoClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAllAccountInfos"));
        Object _resp = _call.invoke(new Object[]{sessionStr});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultArrayAccountInfo) _resp;
            } catch (Exception _exception) {
                return (ResultArrayAccountInfo) JavaUtils.convert(_resp, (resultArrayAccountInfoClass == null) ? (resultArrayAccountInfoClass = loadClass("dalvilor.clt.soap.type.ResultArrayAccountInfo")) : resultArrayAccountInfoClass);
            }

        }
    }

    /**
     * Sends a batch of ParamDataEntryC beans as one array parameter and expects a ResultSetEntries
     * in reply.
     */
    public dalvilor.clt.soap.type.ResultSetEntries setEntries(String sessionId, ParamDataEntryC[] list) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        // The array is written with the index 2 mapping, and each element with the ParamDataEntryC
        // bean mapping from index 17. Both must be registered for the batch to serialize.
        _call.addParameter(new QName("", "list"), new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_ParamDataEntryC"), (paramDataEntryCArrayClass == null) ? (paramDataEntryCArrayClass = loadClass("[Ldalvilor.clt.soap.type.ParamDataEntryC;")) : paramDataEntryCArrayClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultSetEntries"), (resultSetEntriesClass == null) ? (resultSetEntriesClass = loadClass("dalvilor.clt.soap.type.ResultSetEntries")) : resultSetEntriesClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "setEntries"));
        Object _resp = _call.invoke(new Object[]{sessionId, list});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultSetEntries) _resp;
            } catch (Exception _exception) {
                return (ResultSetEntries) JavaUtils.convert(_resp, (resultSetEntriesClass == null) ? (resultSetEntriesClass = loadClass("dalvilor.clt.soap.type.ResultSetEntries")) : resultSetEntriesClass);
            }
        }
    }

    /**
     * Sends a session and a data type string and expects a ResultDataEntryList. Any filtering by
     * data type happens on the server.
     */
    public dalvilor.clt.soap.type.ResultDataEntryList getAllEntriesByDataType(String sessionId, String dataType) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataType"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultDataEntryList"), (resultDataEntryListClass == null) ? (resultDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultDataEntryList")) : resultDataEntryListClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAllEntriesByDataType"));
        Object _resp = _call.invoke(new Object[]{sessionId, dataType});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultDataEntryList) _resp;
            } catch (Exception _exception) {
                return (ResultDataEntryList) JavaUtils.convert(_resp, (resultDataEntryListClass == null) ? (resultDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultDataEntryList")) : resultDataEntryListClass);
            }
        }
    }

    /**
     * Sends a session and a timestamp string and expects a ResultDataEntryList. The timestamp is
     * forwarded as text without parsing.
     */
    public dalvilor.clt.soap.type.ResultDataEntryList getAllNewUpdates(String sessionId, String lastSynchTimestamp) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        // The parameter is named lastSynchTimestamp on the wire, spelled differently from
        // lastSyncTime in other operations. Each name has to match what the server declares for
        // this operation.
        _call.addParameter(new QName("", "lastSynchTimestamp"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultDataEntryList"), (resultDataEntryListClass == null) ? (resultDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultDataEntryList")) : resultDataEntryListClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAllNewUpdates"));
        Object _resp = _call.invoke(new Object[]{sessionId, lastSynchTimestamp});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultDataEntryList) _resp;
            } catch (Exception _exception) {
                return (ResultDataEntryList) JavaUtils.convert(_resp, (resultDataEntryListClass == null) ? (resultDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultDataEntryList")) : resultDataEntryListClass);
            }
        }
    }

    /**
     * Takes only the session and returns a ResultStringList, which is deserialized through the
     * bean mapping at index 15.
     */
    public dalvilor.clt.soap.type.ResultStringList getAllDataType(String sessionId) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultStringList"), (resultStringListClass == null) ? (resultStringListClass = loadClass("dalvilor.clt.soap.type.ResultStringList")) : resultStringListClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAllDataType"));
        Object _resp = _call.invoke(new Object[]{sessionId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultStringList) _resp;
            } catch (Exception _exception) {
                return (ResultStringList) JavaUtils.convert(_resp, (resultStringListClass == null) ? (resultStringListClass = loadClass("dalvilor.clt.soap.type.ResultStringList")) : resultStringListClass);
            }
        }
    }

    /**
     * Mirrors getEntry with the same three strings, but the reply is a ResultServerDataEntry,
     * registered at index 5.
     */
    public dalvilor.clt.soap.type.ResultServerDataEntry getServerEntry(String sessionId, String dataType, String dataName) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataType"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataName"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultServerDataEntry"), (resultServerDataEntryClass == null) ? (resultServerDataEntryClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntry")) : resultServerDataEntryClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getServerEntry"));
        Object _resp = _call.invoke(new Object[]{sessionId, dataType, dataName});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultServerDataEntry) _resp;
            } catch (Exception _exception) {
                return (ResultServerDataEntry) JavaUtils.convert(_resp, (resultServerDataEntryClass == null) ? (resultServerDataEntryClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntry")) : resultServerDataEntryClass);
            }
        }
    }

    /**
     * Sends a session and a timestamp string and returns a ResultServerDataEntryList. The wire
     * name here is "syncTimestamp".
     */
    public dalvilor.clt.soap.type.ResultServerDataEntryList getServerAllNewUpdates(String sessionId, String syncTimestamp) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "syncTimestamp"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultServerDataEntryList"), (resultServerDataEntryListClass == null) ? (resultServerDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntryList")) : resultServerDataEntryListClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getServerAllNewUpdates"));
        Object _resp = _call.invoke(new Object[]{sessionId, syncTimestamp});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultServerDataEntryList) _resp;
            } catch (Exception _exception) {
                return (ResultServerDataEntryList) JavaUtils.convert(_resp, (resultServerDataEntryListClass == null) ? (resultServerDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntryList")) : resultServerDataEntryListClass);
            }

        }
    }

    /**
     * Server-side counterpart of getAllEntriesByDataType: same two string parameters, with a
     * ResultServerDataEntryList as the reply.
     */
    public dalvilor.clt.soap.type.ResultServerDataEntryList getServerAllEntriesByDataType(String sessionId, String dataType) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataType"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultServerDataEntryList"), (resultServerDataEntryListClass == null) ? (resultServerDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntryList")) : resultServerDataEntryListClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getServerAllEntriesByDataType"));
        Object _resp = _call.invoke(new Object[]{sessionId, dataType});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultServerDataEntryList) _resp;
            } catch (Exception _exception) {
                return (ResultServerDataEntryList) JavaUtils.convert(_resp, (resultServerDataEntryListClass == null) ? (resultServerDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntryList")) : resultServerDataEntryListClass);
            }

        }
    }

    /**
     * Takes only the session and returns every server entry as a ResultServerDataEntryList. The
     * stub sets no limit on the reply size.
     */
    public dalvilor.clt.soap.type.ResultServerDataEntryList getServerAllEntries(String sessionId) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultServerDataEntryList"), (resultServerDataEntryListClass == null) ? (resultServerDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntryList")) : resultServerDataEntryListClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getServerAllEntries"));
        Object _resp = _call.invoke(new Object[]{sessionId});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultServerDataEntryList) _resp;
            } catch (Exception _exception) {
                return (ResultServerDataEntryList) JavaUtils.convert(_resp, (resultServerDataEntryListClass == null) ? (resultServerDataEntryListClass = loadClass("dalvilor.clt.soap.type.ResultServerDataEntryList")) : resultServerDataEntryListClass);
            }

        }
    }

    /**
     * Sends a session, a data type and a lastSyncTime string, and returns a ResultMessage rather
     * than a typed entry list.
     */
    public dalvilor.clt.soap.type.ResultMessage getAllSyncUpdatesByDataType(String sessionId, String dataType, String lastSyncTime) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataType"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "lastSyncTime"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) : resultMessageClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAllSyncUpdatesByDataType"));
        Object _resp = _call.invoke(new Object[]{sessionId, dataType, lastSyncTime});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultMessage) _resp;
            } catch (Exception _exception) {
                return (ResultMessage) JavaUtils.convert(_resp, (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) : resultMessageClass);
            }

        }
    }

    /**
     * Sends a session, a data type and an entries string, and returns a ResultMessage. The entries
     * are serialized by the caller into one string; the stub does not inspect them.
     */
    public dalvilor.clt.soap.type.ResultMessage setSyncEntriesByDataType(String sessionId, String dataType, String entries) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "dataType"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        // entries is declared as xsd:string, so any structure inside it reaches the server as
        // escaped text.
        _call.addParameter(new QName("", "entries"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) : resultMessageClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "setSyncEntriesByDataType"));
        Object _resp = _call.invoke(new Object[]{sessionId, dataType, entries});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultMessage) _resp;
            } catch (Exception _exception) {
                return (ResultMessage) JavaUtils.convert(_resp,
                       (resultMessageClass == null) ?
                       (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) :
                       resultMessageClass);
            }

        }
    }

    /**
     * Sends a session, a bag name, a NameValue[] scope and a lastSyncTime string, in that order,
     * and returns a ResultMessage.
     */
    public dalvilor.clt.soap.type.ResultMessage getAttributesByBag(String sessionId, String attrBagName, NameValue[] scope, String lastSyncTime) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "attrBagName"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        // scope uses the ArrayOf_tns1_NameValue mapping from index 12. It sits third in both the
        // parameter declarations and the invoke array.
        _call.addParameter(new QName("", "scope"), new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_NameValue"), (nameValueArrayClass == null) ? (nameValueArrayClass = loadClass("[Ldalvilor.clt.soap.type.NameValue;")) : nameValueArrayClass, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new QName("", "lastSyncTime"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) : resultMessageClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAttributesByBag"));
        Object _resp = _call.invoke(new Object[]{sessionId, attrBagName, scope, lastSyncTime});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultMessage) _resp;
            } catch (Exception _exception) {
                return (ResultMessage) JavaUtils.convert(_resp, (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) : resultMessageClass);
            }

        }
    }

    /**
     * Sends a session plus NameValue[] search criteria, and returns a ResultMessage. The criteria
     * are serialized like scope in getAttributesByBag.
     */
    public dalvilor.clt.soap.type.ResultMessage getAccountData(String sessionId, NameValue[] searchCriteria) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }

        Call _call = createCall();
        _call.addParameter(new QName("", "sessionId"), new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, javax.xml.rpc.ParameterMode.IN);
        // searchCriteria shares the NameValue[] mapping, so changing the NameValue bean changes
        // both this operation and getAttributesByBag.
        _call.addParameter(new QName("", "searchCriteria"), new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "ArrayOf_tns1_NameValue"), (nameValueArrayClass == null) ? (nameValueArrayClass = loadClass("[Ldalvilor.clt.soap.type.NameValue;")) : nameValueArrayClass, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(new QName("http://result.ims.dalvilor", "ResultMessage"), (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) : resultMessageClass);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new QName("https://ims-host.example/ims/services/dalvilor.ims.service.Synchronization", "getAccountData"));
        Object _resp = _call.invoke(new Object[]{sessionId, searchCriteria});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        } else {
            try {
                return (ResultMessage) _resp;
            } catch (Exception _exception) {
                return (ResultMessage) JavaUtils.convert(_resp, (resultMessageClass == null) ? (resultMessageClass = loadClass("dalvilor.clt.soap.type.ResultMessage")) : resultMessageClass);
            }

        }
    }

    /**
     * Resolves a class by its binary name, including array names such as "[I". It is static so
     * that the static caches can be filled from any instance or operation.
     */
    static Class loadClass(String className) {
        try {
            // Class.forName uses the class loader of this stub's class, so the value classes must
            // be visible to that loader.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked NoClassDefFoundError with the original
            // exception attached. Operation methods do not catch it, so it propagates directly,
            // while inside createCall it is wrapped in an AxisFault.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}

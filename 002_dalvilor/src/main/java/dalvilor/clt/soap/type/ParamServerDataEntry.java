/**
 * ParamServerDataEntry.java
 *
 * Client bean of the IMS SOAP services, in the style of Axis wsdl2java (rpc/encoded), for the
 * xml type {http://result.ims.dalvilor}ParamServerDataEntry. The server has no bean of
 * this name yet; the properties are those that the callers use.
 */
package dalvilor.clt.soap.type;

/**
 * No caller reads or sets a member of it; it is sent as an empty bean.
 */
public class ParamServerDataEntry  implements java.io.Serializable {
    public ParamServerDataEntry() {
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ParamServerDataEntry.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://result.ims.dalvilor", "ParamServerDataEntry"));
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        return
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType,
           java.lang.Class _javaType,
           javax.xml.namespace.QName _xmlType) {
        return
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}

/**
 * ResultArrayNameValue.java
 *
 * Client bean of the IMS SOAP services, in the style of Axis wsdl2java (rpc/encoded), for the
 * xml type {http://result.ims.dalvilor}ResultArrayNameValue. Property names as in the server bean
 * dalvilor.ims.result.ResultArrayNameValue.
 */
package dalvilor.clt.soap.type;

/**
 * A result code with an array of NameValues.
 */
public class ResultArrayNameValue  implements java.io.Serializable {
    private int resultCode;
    private dalvilor.clt.soap.type.NameValue[] nvArr;

    public ResultArrayNameValue() {
    }


    /**
     * Gets the resultCode value for this ResultArrayNameValue.
     *
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }


    /**
     * Sets the resultCode value for this ResultArrayNameValue.
     *
     * @param resultCode
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    /**
     * Gets the nvArr value for this ResultArrayNameValue.
     *
     * @return nvArr
     */
    public dalvilor.clt.soap.type.NameValue[] getNvArr() {
        return nvArr;
    }


    /**
     * Sets the nvArr value for this ResultArrayNameValue.
     *
     * @param nvArr
     */
    public void setNvArr(dalvilor.clt.soap.type.NameValue[] nvArr) {
        this.nvArr = nvArr;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ResultArrayNameValue.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://result.ims.dalvilor", "ResultArrayNameValue"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("nvArr");
        elemField.setXmlName(new javax.xml.namespace.QName("", "nvArr"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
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

/**
 * ResultArrayMessage.java
 *
 * Client bean of the IMS SOAP services, in the style of Axis wsdl2java (rpc/encoded), for the
 * xml type {http://result.ims.dalvilor}ResultArrayMessage. Property names as in the server bean
 * dalvilor.ims.result.ResultArrayMessage.
 */
package dalvilor.clt.soap.type;

/**
 * A result code with an array of result texts.
 */
public class ResultArrayMessage  implements java.io.Serializable {
    private int resultCode;
    private java.lang.String[] resultStringArray;

    public ResultArrayMessage() {
    }


    /**
     * Gets the resultCode value for this ResultArrayMessage.
     *
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }


    /**
     * Sets the resultCode value for this ResultArrayMessage.
     *
     * @param resultCode
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    /**
     * Gets the resultStringArray value for this ResultArrayMessage.
     *
     * @return resultStringArray
     */
    public java.lang.String[] getResultStringArray() {
        return resultStringArray;
    }


    /**
     * Sets the resultStringArray value for this ResultArrayMessage.
     *
     * @param resultStringArray
     */
    public void setResultStringArray(java.lang.String[] resultStringArray) {
        this.resultStringArray = resultStringArray;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ResultArrayMessage.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://result.ims.dalvilor", "ResultArrayMessage"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resultStringArray");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resultStringArray"));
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

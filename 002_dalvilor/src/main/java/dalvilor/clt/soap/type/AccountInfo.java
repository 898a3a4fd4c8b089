/**
 * AccountInfo.java
 *
 * Client bean of the IMS SOAP services, in the style of Axis wsdl2java (rpc/encoded), for the
 * xml type {http://result.ims.dalvilor}AccountInfo. The server has no bean of
 * this name yet; the properties are those that the callers use.
 */
package dalvilor.clt.soap.type;

/**
 * One application account of a user: the authentication service (className), user id, domain, display name, and the password with its transformation.
 */
public class AccountInfo  implements java.io.Serializable {
    private java.lang.String authDisplayName;
    private java.lang.String className;
    private java.lang.String domain;
    private java.lang.String password;
    private java.lang.String transformation;
    private java.lang.String userId;

    public AccountInfo() {
    }


    /**
     * Gets the authDisplayName value for this AccountInfo.
     *
     * @return authDisplayName
     */
    public java.lang.String getAuthDisplayName() {
        return authDisplayName;
    }


    /**
     * Sets the authDisplayName value for this AccountInfo.
     *
     * @param authDisplayName
     */
    public void setAuthDisplayName(java.lang.String authDisplayName) {
        this.authDisplayName = authDisplayName;
    }


    /**
     * Gets the className value for this AccountInfo.
     *
     * @return className
     */
    public java.lang.String getClassName() {
        return className;
    }


    /**
     * Sets the className value for this AccountInfo.
     *
     * @param className
     */
    public void setClassName(java.lang.String className) {
        this.className = className;
    }


    /**
     * Gets the domain value for this AccountInfo.
     *
     * @return domain
     */
    public java.lang.String getDomain() {
        return domain;
    }


    /**
     * Sets the domain value for this AccountInfo.
     *
     * @param domain
     */
    public void setDomain(java.lang.String domain) {
        this.domain = domain;
    }


    /**
     * Gets the password value for this AccountInfo.
     *
     * @return password
     */
    public java.lang.String getPassword() {
        return password;
    }


    /**
     * Sets the password value for this AccountInfo.
     *
     * @param password
     */
    public void setPassword(java.lang.String password) {
        this.password = password;
    }


    /**
     * Gets the transformation value for this AccountInfo.
     *
     * @return transformation
     */
    public java.lang.String getTransformation() {
        return transformation;
    }


    /**
     * Sets the transformation value for this AccountInfo.
     *
     * @param transformation
     */
    public void setTransformation(java.lang.String transformation) {
        this.transformation = transformation;
    }


    /**
     * Gets the userId value for this AccountInfo.
     *
     * @return userId
     */
    public java.lang.String getUserId() {
        return userId;
    }


    /**
     * Sets the userId value for this AccountInfo.
     *
     * @param userId
     */
    public void setUserId(java.lang.String userId) {
        this.userId = userId;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AccountInfo.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://result.ims.dalvilor", "AccountInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("authDisplayName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "authDisplayName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("className");
        elemField.setXmlName(new javax.xml.namespace.QName("", "className"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("domain");
        elemField.setXmlName(new javax.xml.namespace.QName("", "domain"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("password");
        elemField.setXmlName(new javax.xml.namespace.QName("", "password"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("transformation");
        elemField.setXmlName(new javax.xml.namespace.QName("", "transformation"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("userId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "userId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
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

package dalvilor.ims.accountinfo.accountdata;

import java.util.Hashtable;

/**
 *  This class is used as a data repository to maintain the information,
 *  related to the user's account in OTP enabled authentication service.
 *  Additional name-value pairs are kept in a hash table.
 */

public class OtpAccount 
{
    private String userName = null;
    private String authSrvId = null;

    /**
     * Stays -1 until setAppId is called.
     */
    private int appId = -1;
    private String enterpriseId = null;
    private String imsId = null;

    // hash table, storing name-value pairs
    private Hashtable attrNameValueMap = new Hashtable ();       

    /**
     * Create an Account Data for a OTP enabled account of an authentication service
     * @param userNameIn account name
     * @param authSrvIdIn authentication service ID
     */
    public OtpAccount(String userNameIn, String authSrvIdIn)
    {
        userName = userNameIn;
        authSrvId = authSrvIdIn;
    }

    public String getUserName() 
    {
	return userName;
    }

    public void setUserName( String userNameIn ) 
    {
	userName = userNameIn;
    }

    /**
     * Get authentication service ID
     * @return authentication service ID
     */
    public String getAuthSrvId() 
    {
	return authSrvId;
    }

    public void setAuthSrvId( String authSrvIdIn ) 
    {
	authSrvId = authSrvIdIn;
    }

    /**
     * Get application id
     * @return application id
     */
    public int getAppId()
    {
        return appId;
    }
    public void setAppId(int appIdIn)
    {
        appId = appIdIn;
    }

    public String getEnterpriseId()
    {
        return enterpriseId;
    }
    public void setEnterpriseId(String enterpriseIdIn)
    {
        enterpriseId = enterpriseIdIn;
    }

    public String getImsId()
    {
        return imsId;
    }
    public void setImsId(String imsIdIn)
    {
        imsId = imsIdIn;
    }

    /**
     * Returns the live table, not a copy, so changes made by the caller alter this account.
     */
    public Hashtable getAttrNameValueMap()
    {
        return attrNameValueMap;
    }
    /**
     * Replacing the table with null makes getAttrValue and setAttrValue throw
     * NullPointerException.
     */
    public void setAttrNameValueMap(Hashtable attrNameValueMapIn)
    {
        attrNameValueMap = attrNameValueMapIn;
    }

    /**
     * Get attribute value by attribute name
     * @param attrName attribute name
     * @return attribute value
     */
    public String getAttrValue(String attrName)
    {
        // Returns null for an absent name. Throws ClassCastException if a non-String value was put
        // into the table through getAttrNameValueMap.
        return (String)attrNameValueMap.get(attrName);
    }

    public void setAttrValue(String attrName, String attrValue)
    {
        // Hashtable rejects a null name or value with NullPointerException.
        attrNameValueMap.put(attrName, attrValue);
    }

}

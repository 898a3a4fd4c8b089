package dalvilor.ims.policies.management;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** 
 * This class supports calls to retrieve and save policy management data.
 */
public final class PolicyMgmntObjManager {
    /**
     * Holds only static methods and is never instantiated.
     */
    private PolicyMgmntObjManager() { }

    /**
     * Gets the policy management object for the given policy definition id. We 
     * assume that each policy definition id has only one corresponding policy 
     * management object stored. Returns null if no policy management
     * object is found.
     *
     * @param pid the policy=definiton id to be retrieved.
     * @return  Corresponding policy management object. Null if no such object is found.
     * @throws dalvilor.ims.result.ImsException if an error occurred.
     */
    public static PolicyMgmntObj getPolicyMgmntObject(String pid)
            throws ImsException {
    	
        // get the stored attributes for the policy mangement object
        Attribute[] attributes;        
        try{
        
        attributes = DataCatalog.getTemplatedAttribUsingKey(
                "policy_mgmnt_object", 
                pid,  G11NUtils.getDefaultLocale());
        
        }catch(ImsException dce){
            // This error code means no record exists. It is turned into a null result instead of
            // an exception.
            if(dce.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
                return null;
            else
                throw dce;
        }

        if (attributes.length == 0)
            return(null);

		// Search for the PolicyMgmntObj object with def id == pid
        PolicyMgmntObjParser mgmntParser = new PolicyMgmntObjParser();
        PolicyMgmntObj mgmntObj = null;
        String mgmntXml = null;
        // Returns the first record whose definition id equals pid, or null if none does. A record
        // that fails to parse aborts the whole search with an exception.
        for (int i=0; i<attributes.length; i++)
        {	// attributes contain the policy management object in string format
            mgmntXml =
                CatalogParser.getTemplatedAttrString(attributes[i]);
            PolicyMgmntObj tmpObj = mgmntParser.getPolicyMgmntObj(mgmntXml);
            if (tmpObj.getPolicyDefinitionId().equals(pid)){
                mgmntObj = tmpObj;
                break;
            }
        }
        return mgmntObj;
    }

    /**
     * Verifies the given policy management object and stores it in the data
     * catalog.
     *
     * @param polMgmt the policy management object to save
     * @throws dalvilor.ims.result.ImsException if an error occurred.
     */

    public static void savePolicyMgmntObject(PolicyMgmntObj polMgmt) throws ImsException{
    	// The check runs before serializing, so toXML never writes a null definition id or
    	// creation time.
    	polMgmt.selfCheck();
    	String xml = polMgmt.toXML();
        HashMap sessionContext = new HashMap(3);
        
        // The key matches the entity_type that toXML writes, and it is mapped to this server's id.
        sessionContext.put("scp_ims", ServerInfo.getImsServerId());
        CatalogParser cp = new CatalogParser();

        Document doc = null;

        try {
            doc = XmlHelper.toXMLDom(xml);
        } catch (Exception e) {
            String err = new StringBuffer()
                .append("Fail to create XML DOM for ").append(xml).toString();
            throw new ImsException(ResultCode.NOT_OK, err);
        }

        // A null document is treated the same as a failure to build the DOM.
        if (doc == null) {
            String err = new StringBuffer()
                .append("Fail to create XML DOM for ").append(xml).toString();
            throw new ImsException(ResultCode.NOT_OK, err);
        }

        NodeList nl = doc.getElementsByTagName("policy_mgmnt_object");
       Attribute aA[] = cp.buildAttributesFromNodeList(nl,
                sessionContext);
        // A non-zero return code is thrown unchanged as the error code.
        int rc =
            DataCatalog.setAttributes(aA, sessionContext, false,  G11NUtils.getDefaultLocale());
        if (rc != 0) {
            String err = new StringBuffer()
                .append("Unable to set attributes for xml=").append(xml)
                .toString();
            throw new ImsException(rc, err);
        }
    }
}

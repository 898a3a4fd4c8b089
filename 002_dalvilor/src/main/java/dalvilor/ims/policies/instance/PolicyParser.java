/*
 * Turns a policy XML string into a Policy in two passes. It first finds which of four storage
 * templates the string uses by scanning for that template's opening tag. A Digester pass then
 * reads the root attributes, the definition id and the eiid fields under that template. The
 * definition id is looked up in PolicyDefinitionsCache to learn the value type and the name of the
 * storage element. The value is then taken either as that whole element serialized from a DOM, or
 * as its body text through a second Digester pass, and a self check may follow.
 */
package dalvilor.ims.policies.instance;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.types.PolicyValueType;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.io.StringReader;

import org.apache.commons.digester.Digester;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * PolicyParser is designed to parse the XML formated policy object string. 
 * 
 */
public class PolicyParser {

    /**
     * These are the element names of the four storage templates, matched by getStorageTempletId
     * and embedded in every Digester rule path; PolicyMgmntObj also reuses them.
     */
    public static final String PO_ST_APP_AND_AUTH =
        "storage_template_policy_id_app_auth";
    public static final String PO_ST_AUTH = 
        "storage_template_policy_id_auth"; 
    public static final String PO_ST_APP = 
        "storage_template_policy_id_app"; 
    public static final String PO_ST = 
        "storage_template_id_value_pair"; 
    /**
     * These elements are read under the template element by the first pass, and
     * PolicyMgmntObj.toXML lists them as extra info items.
     */
    public static final String EIID_APP = "eiid_app"; 
    public static final String EIID_AUTH = "eiid_auth"; 
    
    public PolicyParser(){
    }
    
    /**
     * Same as the two-argument form with selfCheck set to true.
     */
    public Policy getPolicy(String policyStr) throws ImsPolicyException{
        return getPolicy(policyStr, true);
    }
    

    /**  
     * This method will parse policy data with default local.  
	 */
	public Policy getPolicy(String policyStr, boolean selfCheck) 
    	throws ImsPolicyException{
        ParameterChecker.checkNullOrEmptyString(policyStr);
        //init
        Digester digester = new Digester();
        Policy policy = new Policy();
        // The Policy is the root of the Digester stack, so every call rule added below invokes a
        // method on it.
        digester.push(policy);
        digester.setValidating(false);
        
        // Template detection runs on the raw text before any parse, so an unknown template fails
        // with INVALID_POLICY_VALUE_STORAGE_TYPE even when the XML is malformed.
        String storageTemplet = getStorageTempletId(policyStr);
        try{
            policy.setStorageTemplateId(storageTemplet);
        }catch(ImsException ime){
            // Re-thrown with the original error code kept.
            throw new ImsPolicyException(ime.getErrorCode(), ime);
        }
        // For example, with storage_template_policy_id_app the id rule matches
        // policy_object/storage_template_policy_id_app/id and passes that element's body text to
        // setId.
        setDigesterRules1(digester, storageTemplet);
        StringReader reader = new StringReader(policyStr);
        try{
            digester.parse(reader);
        }catch (Exception e){
            throw new ImsPolicyException(ResultCode.CORRUPT_POLICY_DATA, e);
        }
        PolicyValueType pvt;
        String defId = policy.getDefId();
        // A missing definition id stops parsing here, because reading the value needs the
        // definition's value type and storage element name.
        if (defId == null){
            throw new ImsPolicyException(
                ResultCode.CORRUPT_POLICY_DATA, "Can not find policy ID.");
            
        }else{
            policy.initialize();
            // Each of these two helpers fetches the definition from the cache separately.
            pvt = getValueType(defId);
            String storageType = getValueStorageType(defId);
            // For these value types the element keeps its own tags: the whole string is parsed
            // again into a DOM, and the element named by the storage type, found at any depth, is
            // serialized as the value.
            if(pvt.valueStringContainsStorageTag()){
                Document document = null;
                try{
                    document = XmlHelper.toXMLDom(policyStr);
                }catch(Exception xe){
                    throw new ImsPolicyException(
                        ResultCode.INVALID_POLICY_VALUE,
                        "Can not parse policy value string:\n " + policyStr, xe);
                }
                NodeList valueElements = document.getElementsByTagName(storageType);
                // Zero matching elements and more than one matching element are both rejected.
                if(valueElements == null || valueElements.getLength() == 0){
                    throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
                    "Can not parse the given policy value string. There is no data. ");
                }
                if(valueElements.getLength() > 1){
                    throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
                    "Can not parse the given policy value string. There are more than 1 data section. ");
                }
                String valueStr = XmlHelper.nodeToXml(valueElements.item(0));
                policy.setValue(valueStr);
            }else{
                // clear() empties the Digester's object stack, so the Policy must be pushed again
                // before the second parse.
                digester.clear();
                digester.push(policy);
                digester.setValidating(false);
                setDigesterRules2(digester, storageTemplet, storageType);
                // The first StringReader was consumed by the first parse, so a fresh one is
                // needed.
                reader = new StringReader(policyStr);
                try{
                    digester.parse(reader);
                }catch (Exception e){
                    throw new ImsPolicyException(ResultCode.CORRUPT_POLICY_DATA, e);
                }
            }
        }
        if(selfCheck)
            policy.selfCheck();
        return (policy);
	}
	
    
    /**
     * Rules with 0 parameters pass the matched element's body text; entity_type, entity_id and
     * creation_timestamp are attributes of the root element, each fed to a one-argument setter.
     */
    private void setDigesterRules1(Digester digester, String templateId){
        digester.addCallMethod(
            new StringBuffer().append("policy_object/").append(templateId)
                .append("/id").toString(),
            "setId", 0);
        digester.addCallMethod("policy_object", "setEntityType", 1);
        digester.addCallParam("policy_object", 0, "entity_type");
        digester.addCallMethod("policy_object", "setEntityId", 1);
        digester.addCallParam("policy_object", 0, "entity_id");
        digester.addCallMethod("policy_object", "setCreationTime", 1);
        digester.addCallParam("policy_object", 0, "creation_timestamp");
        digester.addCallMethod(
            new StringBuffer().append("policy_object/").append(templateId)
                .append("/").append(EIID_AUTH).toString(),
            "setEiidAuth", 0);
        digester.addCallMethod(
            new StringBuffer().append("policy_object/").append(templateId)
                .append("/").append(EIID_APP).toString(),
            "setEiidApp", 0);
    }
    
    
    /**
     * Only the body text of the storage element is read, e.g.
     * policy_object/storage_template_id_value_pair/value/S for storage type S.
     */
    private void setDigesterRules2(Digester digester, 
        String templateId, String valueStorageType){
        digester.addCallMethod(
            new StringBuffer().append("policy_object/").append(templateId).append("/")
                .append("value/").append(valueStorageType).toString(),
            "setValue", 0);
    }

    private PolicyDefinition getDefinition(String policyDefId) throws ImsPolicyException{
        PolicyDefinitionsCache pdc = PolicyDefinitionsCache.getInstance();
        // A null cache instance is reported as NOT_INITIALIZED.
        if (pdc == null)
            throw new ImsPolicyException(ResultCode.NOT_INITIALIZED, 
                "PolicyDefinitionsCache is not" + "initialized.");
        PolicyDefinition pd = null;
		try {
			// Definitions are always fetched in the default locale.
			pd = pdc.getDefinition(policyDefId, G11NUtils.getDefaultLocale());
		} catch (ImsException e) {
			throw new ImsPolicyException(e.getErrorCode(), e);
		}
        return pd;
    }
    
    private PolicyValueType getValueType(String policyDefId) throws ImsPolicyException{
        PolicyDefinition pd = getDefinition(policyDefId);
        return pd.getValueType();
    }

    private String getValueStorageType (String policyDefId) throws ImsPolicyException{
        PolicyDefinition pd = getDefinition(policyDefId);
        return pd.getValueStorageType();
    }
    
    private String getStorageTempletId(String policyObjStr) throws ImsPolicyException{
    	// Templates are tried in this fixed order and the first found wins. The closing bracket
    	// keeps storage_template_policy_id_app from matching inside
    	// storage_template_policy_id_app_auth, and only a bare opening tag with no attributes or
    	// spaces counts.
    	if(policyObjStr.indexOf(wrapWithBracket(PO_ST)) != -1)
    		return PO_ST;
    	else if(policyObjStr.indexOf(wrapWithBracket(PO_ST_APP)) != -1)
    		return PO_ST_APP;
    	else if(policyObjStr.indexOf(wrapWithBracket(PO_ST_AUTH)) != -1)
    		return PO_ST_AUTH;
    	else if(policyObjStr.indexOf(wrapWithBracket(PO_ST_APP_AND_AUTH)) != -1)
    		return PO_ST_APP_AND_AUTH;
    	else
    		throw new ImsPolicyException(
    			ResultCode.INVALID_POLICY_VALUE_STORAGE_TYPE,
    			"Unknown policy value storage type.");
    }
    
    private String wrapWithBracket(String name){
    	return new StringBuffer().append("<").append(name).append(">").toString();
    }

}

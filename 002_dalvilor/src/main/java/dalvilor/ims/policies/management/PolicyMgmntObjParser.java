package dalvilor.ims.policies.management;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;

import java.io.StringReader;

import org.apache.commons.digester.Digester;
import dalvilor.ims.result.ResultCode;

/**
 * PolicyMgmntObjParser is used to parse policy management objects in string 
 * format into PolicyMgmntObj objects.
 *
 */
public class PolicyMgmntObjParser {
	/**
	 * parser constructor.
	 *
	 */
	public PolicyMgmntObjParser() {}
	
	/**
	 * Parses a policy management object string to get a PolicyMgmntObj object.
	 * 
	 * @param mgmntObj	policy management object in string format.
	 * @return Corresponding PolicyMgmntObj object of the given string. 
	 * @throws ImsPolicyException if anything is wrong.
	 */
	public PolicyMgmntObj getPolicyMgmntObj(String mgmntObj) throws ImsPolicyException{
		// A null or empty string is rejected before parsing.
		ParameterChecker.checkNullOrEmptyString(mgmntObj);

		//init
		Digester digester = new Digester();
		PolicyMgmntObj policyMgmntObj = new PolicyMgmntObj();
		digester.push(policyMgmntObj);
		digester.setValidating(false);
		setDigesterRules(digester, PolicyMgmntObj.STORAGE_TEMPLATE);
		StringReader reader = new StringReader(mgmntObj);
		
		try{
			digester.parse(reader);
		}catch (Exception e){
			throw new ImsPolicyException(ResultCode.CORRUPT_POLICY_DATA, e);
		}

		// Throws if the parse produced no definition id or no creation timestamp.
		policyMgmntObj.selfCheck();
		return(policyMgmntObj);
	}
	
	private void setDigesterRules(Digester digester, String templateId){
		// The id is taken from the element's body text.
		digester.addCallMethod(
			new StringBuffer().append("policy_mgmnt_object/")
			.append(templateId).append("/id").toString(),
			"setPolicyDefinitionId", 0);

		// One parameter makes the digester call the String overload of setCreationTime.
		digester.addCallMethod("policy_mgmnt_object", "setCreationTime", 1);
		digester.addCallParam("policy_mgmnt_object", 0, "creation_timestamp");

		// each item calls addManagementItem(template_id, priority, scope_type)
		digester.addCallMethod(
			new StringBuffer().append("policy_mgmnt_object/")
			.append(templateId).append("/value/items/item").toString(), 
			"addManagementItem", 3);
		// Parameter positions 0..2 must follow the order of addManagementItem: template_id,
		// priority, scope_type. Each item is added when its element ends, in document order, and
		// that order decides which priorities are accepted.
		digester.addCallParam(
			new StringBuffer().append("policy_mgmnt_object/")
			.append(templateId).append("/value/items/item").toString(), 
			0, "template_id");
		digester.addCallParam(
			new StringBuffer().append("policy_mgmnt_object/")
			.append(templateId).append("/value/items/item").toString(), 
			1, "priority");
		digester.addCallParam(
			new StringBuffer().append("policy_mgmnt_object/")
			.append(templateId).append("/value/items/item").toString(), 
			2, "scope_type");
	}

}

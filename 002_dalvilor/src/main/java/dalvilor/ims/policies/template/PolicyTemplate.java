package dalvilor.ims.policies.template;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;

import java.util.ArrayList;

/**
 * This class represents the policy template object. A policy template
 * is named with a policy template ID and specifies the following things:
 * <P>
 * <OL>
 * <LI>A set of help desk account holder
 * <LI>A subset of domain objects and account holders
 * </OL>
 */

public class PolicyTemplate {
    /*
     * Attributes
     */
    private String id = null;
    private String name = null;
    /**
     * The template ID of the stored attribute and the wrapper element name. getValueString writes
     * the same text literally, and the parser builds its rule paths from it, so all three must
     * stay in step or stored templates stop parsing.
     */
    public static final String STORAGE_TEMPLATE =
        "storage_template_id_value_pair";
    private ArrayList helpdeskImsIds = new ArrayList();
    /*
     * Policies that belong to this policy template. 
     */
    private ArrayList policies = new ArrayList();
    /**
     * A placeholder entity type and ID that addPolicy forces onto every policy it accepts.
     */
    public static final String ENTITY_ID_NA = "na";
    public static final String ENTITY_TYPE_NA = "na";
    private java.util.Date creationTime = null;
    /**
     * Special policy template dummy identifier. In previous
     * implementation, the policy template is represented as
     * a set of policies. In the new implementation, policy 
     * template is represented as a high-level directory object
     * {@link Attribute} (policy_template), but this is not known
     * to some policies which define a set of 'allowed' values,
     * and one of these values would be a policy template identifier.
     * 
     * We introduce this dummy policy template identifier, such that
     * allowed values with one of these identifiers would still
     * work.
     */
    public static final String POLICY_TEMPLATE_DUMMY_ID = "polTempDummyId";

    /** 
     * Returns the policy template ID. 
     * @return policy template ID
     */
    public String getId () {
        return id;
    }

    /**
     * Sets the ID of this policy template.
     * @param pId ID for the IMS policy template
     * @exception ParameterRequiredException NULL or an empty string
     * is passed as the policy template ID
     */
    public void setId (String pId) {
        ParameterChecker.checkNullOrEmptyString (pId);
        // Stored trimmed, so getId and the stored id element never carry surrounding whitespace.
        id = pId.trim ();
    }

    /** 
     * Returns the name of this policy template.
     * @return a name of policy template
     */
    public String getName () {
        return name;
    }

    /**
     * Sets the name of this policy template.
     * @param pName a name of the policy template
     */
    public void setName (String pName) {
        name = pName;
    }

    /**
     * Associates an AA expert (help desk account holder)
     * with this policy template. The AA expert is an
     * account holder identified by an IMS ID.
     * @param expertName IMS account holder
     * @exception ParameterRequiredException <code>expertName</code>is
     * <code>null</code>.
     */
    public void addAaExpert (String expertName) {
        ParameterChecker.checkNullOrEmptyString (expertName);
        // Duplicates are kept, and each is written as its own aa_expert element.
        helpdeskImsIds.add (expertName);
    }

    /**
     * Adds a policy to this policy template.
     * @param policy a policy in this policy template.
     * @exception ParameterRequiredException NULL is passed
     * as <code>policy</code>
     */
    public void addPolicy (Policy policy) {
        ParameterChecker.checkNullParameter (policy);
        /*
         * Entity type and entity id for policies in the
         * template object must be "na".
         */
        policy.setEntityType (ENTITY_TYPE_NA);
        policy.setEntityId (ENTITY_ID_NA);
        // The caller's Policy instance is changed in place before it is kept, not a copy.
        policies.add (policy);
    }

    /**
     * Assigns policies to this policy template object.
     * @param policyList list of polices
     * @exception ParameterRequiredException NULL is passed
     * as <code>policyList</code>
     */
    public void setPolicies (ArrayList policyList) {
        ParameterChecker.checkNullParameter (policyList);
        // The list is kept as given and later read with casts to Policy. Unlike addPolicy, this
        // does not reset entity type and ID to "na".
        policies = policyList;
    }

    /**
     * Returns an array of IMS ID's for help desk staffs.
     * It returns an array of size 0 if no help desk staffs
     * are assigned to this policy template.
     * @return an array of Helpdesk account holder IDs for this
     * policy template
     */
    public String [] getHelpdeskImsIds () {

        // A new array is built on each call. An empty list gives a zero-length array.
        String [] result = new String [helpdeskImsIds.size ()]; 
        return (String [])helpdeskImsIds.toArray (result);
    }

    /** 
     * Returns an array of {@link dalvilor.ims.policies.instance.Policy} which are
     * covered by this policy template.
     * @return an array of {@link dalvilor.ims.policies.instance.Policy}
     */
    public Policy [] getPolicies () {

        // A new array is built on each call. With no policies it is zero-length.
        Policy [] result = new Policy [policies.size ()];
        return (Policy [])policies.toArray (result);
    }

    /**
     * Returns a XML formated string which reflects the content of
     * this policy template object.
     * @return XML formated string
     */
     public String getValueString () {

        String template = "<policy_template";
        // The creation_timestamp attribute is left out when no creation time is set. The parser's
        // selfCheck requires a creation time.
        if(creationTime != null) { 
            String soap8601Str =
                (new dalvilor.util.Calendar(creationTime)).toSoap8601String();
            template = template + " creation_timestamp=\"" + soap8601Str + "\"";
        }
        // This wrapper element name must equal STORAGE_TEMPLATE, which the parser uses in its rule
        // paths.
        template = template + "><storage_template_id_value_pair>";
        template = template + getStorageString ();
        template = template + "</storage_template_id_value_pair></policy_template>";
        return template;
    }

    /**
     * Returns profile creation time for this Policy Template.
     */
     public java.util.Date getCreationTime() {
        return creationTime;
    }

    /**
     * Sets profile creation time for this Policy Template.
     * @param pCreationTime The profile creation time in Date format
     */
     public void setCreationTime(java.util.Date pCreationTime) {
        ParameterChecker.checkNullParameter (pCreationTime);
        creationTime = pCreationTime;
    }

    /**
     * Sets profile creation time for this Policy Template.
     * @param pCreationTime The profile creation time in String format
     */
     public void setCreationTime(String pCreationTime) throws java.text.ParseException {
        dalvilor.util.Calendar cal = new dalvilor.util.Calendar();
        // Throws ParseException on text not in the SOAP format. creationTime is then left
        // unchanged, because it is assigned only after parsing succeeds.
        cal.parseSOAPString(pCreationTime);
        creationTime = cal.getTime();
    }

    /**
     * Returns the XML formated string
     * @return XML formated string
     */    
    public String getStorageString () {

        // Layout is id, then value holding name, aa_experts and policies. These element names must
        // match the parser's digester paths below STORAGE_TEMPLATE.
        String templateStr = "<id>" + id + "</id>";
        templateStr = templateStr + "<value>";
        templateStr = templateStr + "<name>" + name + "</name>";
        templateStr = templateStr + "<aa_experts>";
        for (int i = 0 ; i < helpdeskImsIds.size () ; i++) {
            String expertName = (String)helpdeskImsIds.get (i);
            templateStr = templateStr +
                          "<aa_expert>" + expertName + "</aa_expert>";
        }
        templateStr = templateStr + "</aa_experts>";
        templateStr = templateStr + "<policies>";
        for (int i = 0 ; i < policies.size () ; i++) {
            Policy policy = (Policy)policies.get (i);
            templateStr = templateStr + policy.getStorageString ();
        }
        templateStr = templateStr + "</policies>";
        templateStr = templateStr + "</value>";

        return templateStr;
    }

    /**
     * Returns the Directory object for this policy template.
     * @return Directory object for this policy template.
     */    
    public Attribute getAttribute () {
        Attribute onePolicyTemplate = 
            new Attribute ("policy_template",
                           "scp_ims");
        // Keyed to this IMS server's ID, like the assignment and default-template objects.
        onePolicyTemplate.setEntityId (ServerInfo.getImsServerId ());
        onePolicyTemplate.setTemplated (true);
        onePolicyTemplate.setTemplateId (STORAGE_TEMPLATE);
        onePolicyTemplate.setAttrValue (getStorageString ());
        onePolicyTemplate.setCreateTime (creationTime);
        // 0 marks the stored object as live, the same value PolicyTemplateAssignment uses for "not
        // deleted".
        onePolicyTemplate.setDeleted (0);
        return onePolicyTemplate;
    }

    /**
     * Checks whether all necessary paramters are set.
     * @exception ImsPolicyException f some necessary paramters are missing
     */    
    public void selfCheck () throws ImsPolicyException {

        // Any failure, including a runtime one from ParameterChecker, is wrapped into one
        // ImsPolicyException. Name is not checked because it is optional.
        try {
            ParameterChecker.checkNullOrEmptyString (id);
            ParameterChecker.checkNullParameter (helpdeskImsIds);
            ParameterChecker.checkNullParameter (policies);
            ParameterChecker.checkNullParameter (creationTime);            
        } catch (Exception e) {
            throw new ImsPolicyException (ResultCode.INVALID_POLICY_TEMPLATE,
                                          e);
        }
    }

    /**
     * Assigns a list of IMS account holder as help desk staffs.
     * @param helpdeskImsIdsIn an array list of IMS account holders
     */        
    public void setHelpdeskImsIds (ArrayList helpdeskImsIdsIn) {
        // No null check here, so a null list is caught only later by selfCheck.
        helpdeskImsIds = helpdeskImsIdsIn;
    }
}

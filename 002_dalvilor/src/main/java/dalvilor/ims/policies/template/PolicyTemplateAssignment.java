package dalvilor.ims.policies.template;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.util.ParameterChecker;
import dalvilor.util.XmlHelper;

/**
 * This class models an assignment between an user attribute and policy
 * template. One user attribute can be assigned to zero, one or more
 * policy templates. One user will fall into none, one or more categories
 * in terms of policy template.
 */
public class PolicyTemplateAssignment {

    private String attrName = null;
    private String attrValue = null;
    private String templateId = null;
    private boolean isDeleted = false;
    /**
     * These names serve as ParameterChecker labels and also as XML element names in getAttribute
     * and parse. Renaming one changes the stored format.
     */
    public static final String ATTR_NAME = "attrName";
    public static final String ATTR_VALUE = "attrValue";
    public static final String TEMPLATE_ID = "templateId";
    public static final String IS_DELETED = "is_deleted";
    /**
     * parse treats only the exact text "1" as deleted. Any other value, or a missing attribute,
     * counts as live.
     */
    public static final String IS_DELETED_TRUE = "1";
    public static final String IS_DELETED_FALSE = "0";
    public static final String POLICY_TEMPLATE_ASG_TEMPL =
        "policy_template_assignment_template";

    /**
     * Constructor of a new instance of user attribute and assignment.
     * @param name name of the user attribute
     * @param value the user attribute value
     * @param template the name of policy template id
     * @exception ImsException if parameters are not correctly set.
     */
    public PolicyTemplateAssignment (String name,
                                     String value,
                                     String template)
        throws ImsException {
        // All three are required, so every instance holds a non-empty name, value and template ID.
        ParameterChecker.checkNullOrEmptyString (ATTR_NAME, name);
        ParameterChecker.checkNullOrEmptyString (ATTR_VALUE, value);
        ParameterChecker.checkNullOrEmptyString (TEMPLATE_ID, template);
        
        attrName = name;
        attrValue = value;
        templateId = template;
        isDeleted = false;
    }

    /* Returns user attribute.
     * @return user attribute of this assignment.
     */
    public String getAttrName() {
        return attrName;
    }

    /**
     * Returns user attribute value.
     * @return user attribute value.
     */
    public String getAttrValue () {
        return attrValue;
    }

    /**
     * Returns id for policy template.
     * @return id for policy template.
     */
    public String getTemplateId () {
        return templateId;
    }

    /**
     * Returns whether this assignemnt is marked as deleted.
     * @return true if this assignemnt is marked as deleted,
     * false otherwise. false if isDeleted is not explictly set.
     */
    public boolean isDeleted () {
        return isDeleted;
    }

    /**
     * Sets delete flag for this assignment.
     * @param flag true if the assignment should be regarded as deleted.
     */
    public void setIsDeleted (boolean flag) {
        isDeleted = flag;
    }

    /**
     * Returns a policy template assignment object which parses
     * an assignment XML string.
     * @param assignment XML string for policy template assignment.
     * @return a parsed policy template assignment object.
     * @exception ImsException if XML string does not represent
     * well-formed policy template assignment.
     */
    public static PolicyTemplateAssignment parse (String assignment)
        throws ImsException {
        ParameterChecker.checkNullOrEmptyString ("assignment", assignment);
        String name = null;
        String value = null;
        String template = null;
        String deletedFlag = null;
        /*
         * Parse the string
         */
        try {
            // Read from an attribute of the policy_template_assignment element. Null when that
            // attribute is absent.
            deletedFlag =
                XmlHelper.getAttrValue (assignment,
                                        "policy_template_assignment",
                                        PolicyTemplateAssignment.IS_DELETED);
            name = XmlHelper.getTextFromElement (assignment,
                                                 PolicyTemplateAssignment.ATTR_NAME);
            // Checked here so the message names the missing field. The constructor would also
            // reject it.
            if (name == null || name.length () == 0) {
                throw new ImsException
                    (ResultCode.INVALID_POLICY_TEMPLATE_ASSIGNMENT,
                     "Missing attribute name in policy template assignment.");
            }
            value = XmlHelper.getTextFromElement (assignment,
                                                 PolicyTemplateAssignment.ATTR_VALUE);
            if (value == null || value.length () == 0) {
                throw new ImsException
                    (ResultCode.INVALID_POLICY_TEMPLATE_ASSIGNMENT,
                     "Missing attribute value in policy template assignment.");
            }
            template = XmlHelper.getTextFromElement (assignment,
                                                    PolicyTemplateAssignment.TEMPLATE_ID);
            if (template == null || template.length () == 0) {
                throw new ImsException
                    (ResultCode.INVALID_POLICY_TEMPLATE_ASSIGNMENT,
                     "Missing template ID in policy template assignment.");
            }

        } catch (IllegalArgumentException e) {
            throw new ImsException (ResultCode.INVALID_POLICY_TEMPLATE_ASSIGNMENT,
                                    e);
        } catch (Exception e) {
            throw new ImsException (ResultCode.INVALID_POLICY_TEMPLATE_ASSIGNMENT,
                                    e);
        }  

        // Built outside the try, so constructor errors propagate without being rewrapped.
        PolicyTemplateAssignment result =
            new PolicyTemplateAssignment (name, value, template);
        if (deletedFlag != null &&
            deletedFlag.equals (PolicyTemplateAssignment.IS_DELETED_TRUE)) {
            result.setIsDeleted (true);
        }
        return result;
    }

    /**
     * Returns the corresponding Attribute object for this
     * template assignment
     * @return the Attribute object for this template assignment
     */
    public Attribute getAttribute () {

        /*
         * Generate key value
         */
        String keyValue = 
            "<" + ATTR_NAME + ">" + escapeXml (attrName) + "</" + ATTR_NAME + ">" +
            "<" + ATTR_VALUE + ">" + escapeXml (attrValue) + "</" + ATTR_VALUE + ">";
        // The key covers only attribute name and value. The template ID appears only in the stored
        // value.
        String templateAsg =
            keyValue +
            "<" + TEMPLATE_ID + ">" + escapeXml (templateId) + "</" + TEMPLATE_ID + ">";

        Attribute attr = new Attribute ("policy_template_assignment",
                                        "scp_ims");
        String serverId = ServerInfo.getImsServerId ();
        attr.setEntityId (serverId);
        // Both times are always "now", even when the object is built only to delete an existing
        // entry.
        attr.setCreateTime (new java.util.Date ());
        attr.setUpdateTime (new java.util.Date ());
        attr.setKeyValue (keyValue);
        attr.setAttrValue (templateAsg);
        if (isDeleted) {
            // Stored as Integer 1 or 0, parsed from the same strings that parse compares against.
            attr.setDeleted (new Integer (IS_DELETED_TRUE));
        } else {
            attr.setDeleted (new Integer (IS_DELETED_FALSE));
        }
        attr.setRepo ("IMSTemplatedSyncRepo");
        attr.setRepoType (1);
        attr.setTemplated (true);
        attr.setTemplateId (POLICY_TEMPLATE_ASG_TEMPL);
        return attr;
    }

    private static String escapeXml (String text) {
        StringBuffer sb = new StringBuffer (text.length ());
        for (int i = 0; i < text.length (); i++) {
            char c = text.charAt (i);
            switch (c) {
            case '&': sb.append ("&amp;"); break;
            case '<': sb.append ("&lt;"); break;
            case '>': sb.append ("&gt;"); break;
            default: sb.append (c);
            }
        }
        return sb.toString ();
    }
}

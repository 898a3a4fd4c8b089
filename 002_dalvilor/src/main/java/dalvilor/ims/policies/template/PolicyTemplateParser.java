package dalvilor.ims.policies.template;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.instance.PolicyParser;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class knows how to interpret XML object/string of a policy
 * template and construct a {@link dalvilor.ims.policies.template.PolicyTemplate}
 * object
 * Here is a list of exception handling:
 * <ul>
 * <li>If policy template XSD changes, system exception will be
 * thrown.
 * <li>If some xml elements (other than mandatory elements) are missing or
 * incorrect, those mistakes will be ignored.
 * <li>If mandatory elements are missing, invalid policy template exception
 * will be thrown. Mandatory elements are:
 * <ol>
 * <li>id
 * <li>creation_timestamp
 * </ol>
 * <li>For missing or incorrect values for other xml elements, error are ignored.
 * </ul>
 * The resilent policy template handling design as above aims to provide
 * backward compatibilities with new field appears in the policy template
 * in future, or some field being changed so that old version of IMS are
 * unaware of that; the new version of IMS can detect those usage error
 * and give new return code form the IMS request processing. This mechanism
 * makes the policy template extensible.
 * <p>
 * The goal is to grasp as more information as possible, instead of exiting
 * from the parsing process. The rationale behind this lemenient approach
 * is to give caller as much as possible information as possible, and let
 * downstream decides whether to abort or not.
 * 
 */
public class PolicyTemplateParser {

    /* logger for this class */
    private static Logger logger =
        Logger.getLogger (PolicyTemplateParser.class.getName ());
 
    /**
     * This method parses policy template in XML format, validates policies contained in it,
     * and returns a {@link dalvilor.ims.policies.template.PolicyTemplate}
     * @param templateObj <code>String</code> containing policy template
     * @param ignoreInvalidPolicies if true, there is no exception when encountering an bad policy.
     * In that case, error/exeception from policy parsing is logged and ignored. If false, any error/exception
     * parsing XML will trigger an exception.
     * @return a {@link dalvilor.ims.policies.template.PolicyTemplate} object which encapsulates
     * policy template
     * @exception ParameterRequiredException the object passed in is empty string or <code>null</code>
     * @exception ImsPolicyException an unrecoverable parsing error occurs,
     * or the policy template is not well-formed.
     */
    public PolicyTemplate getPolicyTemplate (String templateObj, boolean ignoreInvalidPolicies)
        throws ImsPolicyException {

        ParameterChecker.checkNullOrEmptyString (templateObj);

        Digester digester = new Digester();

        /*
         * Add rules for the <policy_template> tag
         */
        PolicyTemplate policyTemplate = new PolicyTemplate ();

        // The template is the digester's root object, so the call-method rules invoke its setters.
        digester.push(policyTemplate);
        // No DTD validation. The text must still be well-formed.
        digester.setValidating(false);

        // Rule paths contain STORAGE_TEMPLATE, so they must match the wrapper element that
        // PolicyTemplate writes.
        setDigesterRules (digester, PolicyTemplate.STORAGE_TEMPLATE);

        StringReader reader = new StringReader(templateObj);

        Document policyDom;
        try {
            // Reject DOCTYPE declarations so external entities are never resolved
            digester.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // This pass fills only creation time, ID, name and experts. Policies are gathered by
            // the DOM pass below.
            digester.parse(reader);  // pull out top level elements
            policyDom = null;
        } catch(Exception e) {
            /*
             * This catch block handles the case that the policy template
             * is not well formed.
             */
            throw new ImsPolicyException (ResultCode.CORRUPT_POLICY_DATA,
                                          e);
        }

        /*
         * Parse the policy list
         */
        try {
            // The same text is parsed a second time as a DOM, to collect every policy_object
            // element at any depth.
            policyDom = XmlHelper.toXMLDom(templateObj);
        } catch(Exception e) {
            throw new ImsPolicyException (ResultCode.INVALID_POLICY_TEMPLATE, e);
        }        

        //XML elements for each policy objects
        NodeList defNodes = policyDom.getElementsByTagName("policy_object");
        int nodeCount = defNodes.getLength();

        PolicyParser pp = new PolicyParser ();
        String policyStr = null;
        Policy policy = null;
        for(int i = 0; i < nodeCount; i ++) {

            Node aNode = defNodes.item(i);
            policyStr = XmlHelper.nodeToXml(aNode);
            try {
                policy = pp.getPolicy (policyStr);
            } catch (ImsPolicyException e) {
                if (ignoreInvalidPolicies) {
                    logger.log(Level.WARNING, "Can not parse policy.", e);
                    // Skipping keeps the policies that did parse, and the template is still
                    // returned.
                    continue; // Let's see what other policies are like
                } else {
                    throw e;
                }
            }
            // addPolicy resets entity type and ID to "na" on each parsed policy.
            policyTemplate.addPolicy (policy);
        }

        // Runs last, so a missing ID or creation time surfaces only after all policies are parsed.
        // ignoreInvalidPolicies does not relax this check.
        policyTemplate.selfCheck ();

        return policyTemplate;
    }

    public PolicyTemplate getPolicyTemplate (String templateObj)
        throws ImsPolicyException {
    // Strict mode: one unparseable policy fails the whole template.
    return getPolicyTemplate(templateObj, false);
    }

    /**
     * This method sets up default parameters of the digester
     */
    private void setDigesterRules(Digester digester, String templateId) {

        /*
         * Mand creation time
         */
        digester.addCallMethod ("policy_template", "setCreationTime", 1);
        // Parameter 0 comes from the creation_timestamp attribute, so the String overload of
        // setCreationTime is called. An unparseable timestamp, or an empty ID rejected by setId,
        // makes digester.parse throw, and that is reported as a template that is not well-formed.
        digester.addCallParam ("policy_template", 0,
                               "creation_timestamp");

        /*
         * Mand template tag
         */        
        digester.addCallMethod ("policy_template/" + templateId + "/id",
                                "setId", 0);
        /*
         * Non-mand template name
         */
        digester.addCallMethod ("policy_template/" + templateId + "/value/name",
                                "setName", 0);
        /*
         * Non-mand helpdesk accounts
         */
        digester.addCallMethod ("policy_template/" + templateId + "/value/aa_experts/aa_expert",
                                "addAaExpert", 0);
    }
}

package dalvilor.ims.ui.beans;

import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.ui.PolicyConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Session state of the admin user interface (managed bean "sessionInfo"): the link the user
 * selected in the navigation, the section the page jumps to, and the system policy sections of
 * the System Policies page.
 * <p>
 * The sections come from the policy configuration of the user interface (PolicyConfig, setting
 * dalvilor.ims.ui.policyConfigFile):
 * <pre>
 * &lt;policyConfig&gt;
 *   &lt;section id="..." name="..." readOnly="false"&gt;
 *     &lt;policy id="pid_..."/&gt;
 *     &lt;section id="..." name="..."&gt; &lt;policy id="pid_..."/&gt; &lt;/section&gt;
 *   &lt;/section&gt;
 * &lt;/policyConfig&gt;
 * </pre>
 * A section holds either policies or subsections. Without a policy configuration the page shows
 * no sections.
 */
public class SessionInfo
{
    private static Logger logger = Logger.getLogger(SessionInfo.class.getName());

    /** Request parameter of the navigation links. */
    private static final String SELECTED_LINK_PARAM = "selectedLink";

    /** Request parameter (hidden field) naming the section whose Update button was pressed. */
    private static final String UPDATED_SECTION_PARAM = "updatedPolicySection";

    private String selectedLink;
    private String jumpToId;
    private int collapseCounter = 0;
    private ArrayList sections;

    /**
     * Takes the link from the request when the navigation passes one; the page no longer jumps
     * to a section.
     * @return null to stay on the page; subclasses choose the page.
     */
    public String changeLinkAction()
    {
        Map paramMap = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
        String link = (String) paramMap.get(SELECTED_LINK_PARAM);
        if (link != null)
        {
            selectedLink = link;
        }
        jumpToId = null;
        return null;
    }

    public String getSelectedLink()
    {
        return selectedLink;
    }

    public void setSelectedLink(String selectedLinkIn)
    {
        selectedLink = selectedLinkIn;
    }

    public String getJumpToId()
    {
        return jumpToId;
    }

    public void setJumpToId(String jumpToIdIn)
    {
        jumpToId = jumpToIdIn;
    }

    /**
     * The locale of the page being processed, else the default locale.
     */
    public Locale getLocale()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null && context.getViewRoot() != null
            && context.getViewRoot().getLocale() != null)
        {
            return context.getViewRoot().getLocale();
        }
        return Locale.getDefault();
    }

    /**
     * A new id on every call, for the collapsible panels of a page.
     */
    public String getNextCollapseId()
    {
        collapseCounter++;
        return "collapse" + collapseCounter;
    }

    /**
     * The system policy sections, read with the current values on first use.
     */
    public ArrayList getSections()
    {
        if (sections == null)
        {
            sections = readSections();
        }
        return sections;
    }

    public int getSectionSize()
    {
        return getSections().size();
    }

    /**
     * Stores the policies of the section whose Update button was pressed: every policy whose
     * value differs from the stored one is set as a system policy. Failures show as page
     * messages; the page stays and jumps to the section.
     * @return null for the same page.
     */
    public String updatePoliciesAction()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        Map paramMap = context.getExternalContext().getRequestParameterMap();
        String sectionId = (String) paramMap.get(UPDATED_SECTION_PARAM);
        Section section = findSection(getSections(), sectionId);
        if (section == null)
        {
            return null;
        }
        jumpToId = section.getId();

        ArrayList policies = section.getPolicies();
        for (int i = 0; i < policies.size(); i++)
        {
            SectionPolicy pol = (SectionPolicy) policies.get(i);
            String value = pol.getValue() == null ? "" : pol.getValue();
            if (value.equals(pol.storedValue))
            {
                continue;
            }
            try
            {
                PolicyInstanceManager.setSystemPolicyWithoutAccessControl(pol.getId(), value);
                pol.storedValue = value;
            }
            catch (ImsException ie)
            {
                logger.log(Level.WARNING, "Unable to store system policy " + pol.getId(), ie);
                context.addMessage(pol.clientId, new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    pol.getName(), ResultCode.getErrorString(ie.getErrorCode()) + " " + ie.getMessage()));
            }
            catch (IllegalArgumentException iae)
            {
                logger.log(Level.WARNING, "Invalid value for system policy " + pol.getId(), iae);
                context.addMessage(pol.clientId, new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    pol.getName(), iae.getMessage()));
            }
        }
        return null;
    }

    private static Section findSection(ArrayList list, String id)
    {
        if (id == null)
        {
            return null;
        }
        for (int i = 0; i < list.size(); i++)
        {
            Section s = (Section) list.get(i);
            if (id.equals(s.getId()))
            {
                return s;
            }
            Section sub = findSection(s.getSubSections(), id);
            if (sub != null)
            {
                return sub;
            }
        }
        return null;
    }

    private ArrayList readSections()
    {
        ArrayList result = new ArrayList();
        try
        {
            if (PolicyConfig.getPolicyConfig() == null)
            {
                PolicyConfig.initialize();
            }
        }
        catch (ImsException ie)
        {
            logger.log(Level.WARNING, "Unable to read the policy configuration", ie);
        }
        if (PolicyConfig.getPolicyConfig() == null)
        {
            return result;
        }
        readSections(PolicyConfig.getPolicyConfig().getDocumentElement(), result, false);
        return result;
    }

    private void readSections(Element parent, ArrayList result, boolean parentReadOnly)
    {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE || !"section".equals(node.getNodeName()))
            {
                continue;
            }
            Element elem = (Element) node;
            Section section = new Section();
            section.id = elem.getAttribute("id");
            section.name = elem.getAttribute("name").length() > 0 ? elem.getAttribute("name") : section.id;
            section.readOnly = parentReadOnly || "true".equalsIgnoreCase(elem.getAttribute("readOnly"));
            readSections(elem, section.subSections, section.readOnly);

            NodeList pols = elem.getChildNodes();
            for (int j = 0; j < pols.getLength(); j++)
            {
                Node p = pols.item(j);
                if (p.getNodeType() == Node.ELEMENT_NODE && "policy".equals(p.getNodeName()))
                {
                    SectionPolicy pol = readPolicy(((Element) p).getAttribute("id"));
                    if (pol != null)
                    {
                        section.policies.add(pol);
                    }
                }
            }
            result.add(section);
        }
    }

    /**
     * The policy's definition gives its name and default; the stored system policy, if any,
     * its current value.
     */
    private SectionPolicy readPolicy(String polId)
    {
        SectionPolicy pol = new SectionPolicy();
        pol.id = polId;
        try
        {
            PolicyDefinition def = PolicyDefinitionsCache.getInstance().getDefinition(polId, getLocale());
            pol.name = def.getDisplayName();
            pol.storedValue = def.getDefaultValueString();
            Policy stored = PolicyInstanceManager.getSystemPolicy(polId, getLocale());
            if (stored != null)
            {
                pol.storedValue = stored.getValue();
            }
        }
        catch (ImsException ie)
        {
            logger.log(Level.WARNING, "Unable to read system policy " + polId, ie);
            return null;
        }
        pol.value = pol.storedValue;
        return pol;
    }

    /** A section of the System Policies page. */
    public static class Section
    {
        private String id;
        private String name;
        private boolean readOnly;
        private ArrayList policies = new ArrayList();
        private ArrayList subSections = new ArrayList();

        public String getId()
        {
            return id;
        }

        /** The page's hidden field (updatedPolicySection) posts the id back. */
        public void setId(String idIn)
        {
            id = idIn;
        }

        public String getName()
        {
            return name;
        }

        public boolean isReadOnly()
        {
            return readOnly;
        }

        public ArrayList getPolicies()
        {
            return policies;
        }

        public ArrayList getSubSections()
        {
            return subSections;
        }

        public boolean isSubSectionHolder()
        {
            return !subSections.isEmpty();
        }

        public boolean isPolicyHolder()
        {
            return !policies.isEmpty();
        }
    }

    /** One system policy on the page; value is the one being edited. */
    public static class SectionPolicy
    {
        private String id;
        private String name;
        private String value;
        private String storedValue;
        private String clientId;

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String valueIn)
        {
            value = valueIn;
        }

        /** The page's policy component of this row (its messages go there). */
        public void setClientId(String clientIdIn)
        {
            clientId = clientIdIn;
        }
    }
}

/*
 * Turns the XML text of a policy definition into a checked PolicyDefinition by reading the text
 * twice. A Digester pass calls the definition's setters with the id, display name, description and
 * creation timestamp. A DOM pass finds the first policy_value_definition element, whose type
 * attribute picks a PolicyValueType class from a static table. That class is instantiated,
 * initialized from the element and attached to the definition, and the whole definition is
 * self-checked before it is returned.
 */
package dalvilor.ims.policies.definition;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.types.PolicyValueType;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.io.StringReader;
import java.util.Hashtable;

import org.apache.commons.digester.Digester;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for validating the policy definition file and
 * convert the definition in XML format to PolicyDefinition object.
 * 
 */
public class PolicyDefinitionParser
{
    /**
     * Value type names that may appear in the type attribute; each one is a key in valueType2Impl.
     */
    public static final String PVD_BOOLEAN =
        "pvd_boolean";

    public static final String PVD_BOOLEAN_VALUE =
        "pvd_boolean_value";

    public static final String PVD_STRING = "pvd_string";

    public static final String PVD_MERGED_ACCOUNT_DATA_TEMPLATE =
        "pvd_merged_account_data_template";

    public static final String PVD_POSITIVE_INTEGER = "pvd_positive_integer";

    public static final String PVD_NON_NEGATIVE_INTEGER =
        "pvd_non_negative_integer";

    public static final String PVD_SINGLE_STRING_ENUM_WITH_ID =
        "pvd_single_select_string_enum_with_id";

    public static final String PVD_MULTI_STRING_ENUM_WITH_ID =
        "pvd_multi_select_string_enum_with_id";

    public static final String PVD_POLICY_ACCOUNT_DATA =
        "pvd_account_data_for_pol";

    public static final String PVD_ACCOUNT_KEY_ITEMS_LIST =
        "pvd_account_key_items_list";

    public static final String PVD_POSITIVE_INTEGER_LIST =
        "pvd_positive_integer_list";

    public static final String PVD_STRING_LIST = "pvd_string_list";

    /**
     * Maps a type name to its PolicyValueType implementation class; filled once in the static
     * block and only read afterwards.
     */
    private static Hashtable valueType2Impl = new Hashtable();

    /**
     * Several names share one class: two map to BooleanEnumeration, two to RangedInteger and four
     * to CompositeType. For those names, the element passed to initialize is the only
     * per-definition input that can tell them apart. If any class is absent, loadClass throws
     * NoClassDefFoundError and initialization of this class fails.
     */
    static
    {
        valueType2Impl.put(
            PVD_BOOLEAN,
            loadClass("dalvilor.ims.policies.types.BooleanEnumeration"));
        valueType2Impl.put(
            PVD_BOOLEAN_VALUE,
            loadClass("dalvilor.ims.policies.types.BooleanEnumeration"));
        valueType2Impl.put(
            PVD_STRING,
            loadClass("dalvilor.ims.policies.types.StringType"));
        valueType2Impl.put(
            PVD_POSITIVE_INTEGER,
            loadClass("dalvilor.ims.policies.types.RangedInteger"));
        valueType2Impl.put(
            PVD_NON_NEGATIVE_INTEGER,
            loadClass("dalvilor.ims.policies.types.RangedInteger"));
        valueType2Impl.put(
            PVD_SINGLE_STRING_ENUM_WITH_ID,
            loadClass("dalvilor.ims.policies.types.SingleStringEnumeration"));
        valueType2Impl.put(
            PVD_MULTI_STRING_ENUM_WITH_ID,
            loadClass("dalvilor.ims.policies.types.MultiStringEnumeration"));
        valueType2Impl.put(
            PVD_MERGED_ACCOUNT_DATA_TEMPLATE,
            loadClass("dalvilor.ims.policies.types.CompositeType"));
        valueType2Impl.put(
            PVD_ACCOUNT_KEY_ITEMS_LIST,
            loadClass("dalvilor.ims.policies.types.CompositeType"));
        valueType2Impl.put(
            PVD_POLICY_ACCOUNT_DATA,
            loadClass("dalvilor.ims.policies.types.CompositeType"));
        // A list of positive integers.
        valueType2Impl.put(
            PVD_POSITIVE_INTEGER_LIST,
            loadClass("dalvilor.ims.policies.types.PriorityList"));
        valueType2Impl.put(
            PVD_STRING_LIST,
            loadClass("dalvilor.ims.policies.types.CompositeType"));
    }

    /**
     * Tag name that extractValueDefinition searches for anywhere in the document.
     */
    public static final String STR_POLICY_VALUE_DEFINITION =
        "policy_value_definition";

    public PolicyDefinitionParser()
    {
    }

    /**
     * Get a PolicyDefinition from the XML formatted definition file.
     * 
     * @param def
     *            policy definition in XML format.
     * @return the parsed definition
     * @throws ImsPolicyException
     */
    public PolicyDefinition getPolicyDefinition(String def)
    throws ImsPolicyException
    {
        ParameterChecker.checkNullOrEmptyString(def);

        PolicyDefinition pd = new PolicyDefinition();
        // Parse policy definition.
        Digester digester = new Digester();
        // Pushing pd makes it the top of the Digester stack, so every call-method rule from
        // setDigesterRules invokes its setter on this instance; without it the rules would have no
        // target object.
        digester.push(pd);
        // DTD validation is off, so structure is enforced only by the setter checks, the element
        // lookup and selfCheck.
        digester.setValidating(false);
        // Must run before setValueType and selfCheck, because it fills the id, names and creation
        // time that selfCheck then requires.
        parsePolicyDefinition(digester, def);
        // Extract "policy_value_definition".
        Element valueDefinition = extractValueDefinition(def);
        // Instantiate PolicyValueType.
        String valueType = valueDefinition.getAttribute("type");
        if (valueType == null)
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_DEFINITION,
                    "Missing policy value type.");
        }

        // Example: type="pvd_positive_integer" finds RangedInteger here, while a name not in the
        // table, such as a misspelled one, yields null and INVALID_POLICY_DEFINITION.
        Class pvtClass = (Class) valueType2Impl.get(valueType);
        if (pvtClass == null)
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_DEFINITION,
                    new StringBuffer().append("Unsupported policy value type :")
                    .append(valueType).toString());
        }

        PolicyValueType pvt = null;
        try
        {
            // Class.newInstance needs an accessible no-argument constructor; both reflective
            // failures are reported as INVALID_POLICY_DEFINITION, naming the class but without the
            // cause.
            pvt = (PolicyValueType) pvtClass.newInstance();
        }
        catch (InstantiationException e)
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_DEFINITION,
                new StringBuffer().append("Can not instantiate class :")
                .append(pvtClass.getName()).toString());
        }
        catch (IllegalAccessException e)
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_DEFINITION,
                new StringBuffer().append("Can not instantiate class :")
                .append(pvtClass.getName()).toString());
        }

        // Initialize policy value type.
        pvt.initialize(valueDefinition);
        // The value type is attached only after initialize has configured it from the element.
        pd.setValueType(pvt);
        // Runs last because it requires a non-null valueType and calls that type's selfCheck. If
        // the XML has no description element, setDescription is never called and description is
        // still null at this check.
        pd.selfCheck();

        return pd;
    }

    /**
     * Extract policy value definition element.
     * 
     * @param polDef
     * @return the first policy value definition element
     * @throws ImsPolicyException
     */
    private Element extractValueDefinition(String polDef)
    throws ImsPolicyException
    {
        Document dom = null;
        try
        {
            // Any failure while building the DOM is wrapped, with the whole XML text in the
            // message and the original as cause.
            dom = XmlHelper.toXMLDom(polDef);
        }
        catch (Exception e)
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_DEFINITION,
                new StringBuffer().append("Invalid Policy Definition :")
                .append(polDef).toString(), e);
        }

        NodeList valueDefNodes =
            dom.getElementsByTagName(STR_POLICY_VALUE_DEFINITION);
        // getElementsByTagName searches at any depth in document order, so when there are two
        // policy_value_definition elements only the first is used.
        if (valueDefNodes == null || valueDefNodes.getLength() == 0)
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_DEFINITION,
                new StringBuffer().append("Invalid Policy Definition :")
                .append(polDef).toString());
        }

        return (Element) valueDefNodes.item(0);
    }

    private void parsePolicyDefinition(Digester digester, String def)
    throws ImsPolicyException
    {
        setDigesterRules(digester);
        StringReader reader = new StringReader(def);

        try
        {
            // Exceptions thrown by the setters the rules invoke surface here too, so a value a
            // setter rejects ends as INVALID_POLICY_DEFINITION with the original as cause.
            digester.parse(reader);
        }
        catch (Exception e)
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_DEFINITION,
                    "Invalid Policy Definition.", e);
        }
    }

    /**
     * creation_timestamp is an attribute of the root element and reaches setCreationTime(String)
     * as a call parameter, since Digester passes String parameters by default. The other three
     * setters receive the element's body text, which a parameter count of zero makes Digester
     * pass. Rules match only these exact paths, so an id placed elsewhere is ignored and stays
     * null.
     */
    private void setDigesterRules(Digester digester)
    {
        digester.addCallMethod("policy_definition", "setCreationTime", 1);
        digester.addCallParam("policy_definition", 0, "creation_timestamp");

        digester.addCallMethod(
            "policy_definition/storage_template_id_value_pair/id",
            "setId",
            0);
        digester.addCallMethod(
            "policy_definition/storage_template_id_value_pair/value/display_name",
            "setDisplayName",
            0);
        digester.addCallMethod(
            "policy_definition/storage_template_id_value_pair/value/description",
            "setDescription",
            0);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the original as cause. Because it
     * is called from the static block, the error stops this class from loading instead of failing
     * a single parse.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}

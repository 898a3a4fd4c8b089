package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * MergedAccountDataItemHandler
 * This class represents the merged_account_data_item_template element.
 * 
 * The XML representation of this type is:
 *    <merged_account_data_item_template canbe_empty=" " id=" " is_secret=" ">
 *       <name> </name>
 *       <description> </description>
 *    </merged_account_data_item_template>
 * 
 */
public class MergedAccountDataItemHandler
        implements CompositeDataHandler
{
    /**
     * The collection of CompositeItem objects
     */
    private static Map items = new Hashtable();
    
    /**
     * The collection of CompositeItem names
     */
    private static String[] itemNames = null;
    
    public static final String ALLOW_EMPTY_VALUE = "canbe_empty";
    public static final String VALUE_IS_SECRET = "is_secret";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    private static final int ITEM_COUNT = 4;
    
    /**
     * The root element name in XML representation.
     */
    public static final String ROOT_ELEMENT =
            "merged_account_data_item_template";
    
    static {
        // The CompositeItem objects are shared by all instances,
        // so initialize them only once for all.
        setCompositeItems();
    }
    
    /**
     * Builds the four item definitions once for all instances. itemIndex gives each item its
     * position, and the same index is used in itemNames, so the two stay in step. Adding an item
     * means raising ITEM_COUNT too, or the array store overflows.
     */
    private static void setCompositeItems()
    {
        itemNames = new String[ITEM_COUNT];
        int itemIndex = 0;
        
        Hashtable tempItems = new Hashtable();
        CompositeItem name = new CompositeItem(
                NAME, "Label:", new StringType(), itemIndex, 1, 1);
        tempItems.put(NAME, name);
        itemNames[itemIndex] = NAME;
        itemIndex++;

        CompositeItem description = new CompositeItem(
                DESCRIPTION, "Description:", new StringType(), itemIndex, 0, 1);
        tempItems.put(DESCRIPTION, description);
        itemNames[itemIndex] = DESCRIPTION;
        itemIndex++;
        
        CompositeItem valueIsSecret = new CompositeItem(
                VALUE_IS_SECRET, "Is it a password field?",
                new BooleanEnumeration(), itemIndex, 1, 1);
        tempItems.put(VALUE_IS_SECRET, valueIsSecret);
        itemNames[itemIndex] = VALUE_IS_SECRET;
        itemIndex++;
        
        CompositeItem allowEmptyValue = new CompositeItem(
                ALLOW_EMPTY_VALUE, "Can it be empty?",
                new BooleanEnumeration(), itemIndex, 1, 1);
        tempItems.put(ALLOW_EMPTY_VALUE, allowEmptyValue);
        itemNames[itemIndex] = ALLOW_EMPTY_VALUE;
        itemIndex++;
        
        // Published as an unmodifiable view because every CompositeData built by this class shares
        // this one map.
        items = Collections.unmodifiableMap(tempItems);
    }    
    

    /**
     * Performs necessary initializations for this instance.
     * This class requires no initialization, so this method does nothing.
     * 
     * @param context A Hashtable containing the information about
     *  the context.
     * @throws ImsPolicyException
     */
    public void initialize(Hashtable context) throws ImsPolicyException
    {
        // Do nothing
    }
    
    
    /**
     * Parse the XML string and return a composite data object.
     * 
     * @param xmlString The XML presentation of the PolicyValue in question.
     * @return CompositeData The corresponding Java object(s) in CompositeData.
     * @throws ImsPolicyException
     */
    public CompositeData unmarshaling(String xmlString)
            throws ImsPolicyException
    {
        // A null or empty string is rejected before any parsing is attempted.
        ParameterChecker.checkNullOrEmptyString(xmlString);
        
        CompositeData mergedAccountDataItem =
            new CompositeData(items, itemNames);

        Document document = null;
        try {
            document = XmlHelper.toXMLDom(xmlString);
        } catch (Exception e) {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_VALUE,
                    "Can not parse the given policy value string.", e);
        }
        NodeList list = document.getElementsByTagName(ROOT_ELEMENT);
        // The document must contain exactly one root element. Zero or several matches fail with
        // the same code as a parse error.
        if (list == null || list.getLength() != 1) {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_VALUE,
                    "Can not parse the given policy value string.");
        }
        
        // First, parse the attributes in the root element.
        Element rootNode = (Element) list.item(0);

        // DOM getAttribute returns an empty string, not null, for an absent attribute, so a
        // missing flag reaches parseItem as "".
        String allowEmptyFlag = rootNode.getAttribute(ALLOW_EMPTY_VALUE);
        mergedAccountDataItem.parseItem(ALLOW_EMPTY_VALUE, allowEmptyFlag);
        
        String isSecretFlag = rootNode.getAttribute(VALUE_IS_SECRET);
        mergedAccountDataItem.parseItem(VALUE_IS_SECRET, isSecretFlag);

        // Second, parse the elements.
        try {
            // 'name' is required, but description is optional.
            String nameString = XmlHelper.getTextFromElement(
                    document, NAME);
            // A missing name fails. A missing description is stored as an empty string. The thrown
            // Exception is caught below and wrapped with the parse error code.
            if (nameString == null) {
                throw new Exception("Missing 'name' element.");
            }
            String description =
                    XmlHelper.getTextFromElement(document, DESCRIPTION);
            if (description == null) {
                description = "";
            }
            mergedAccountDataItem.parseItem(NAME, nameString);
            mergedAccountDataItem.parseItem(DESCRIPTION, description);
        } catch(Exception e) {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_VALUE,
                    "Can not parse the given policy value string.", e);
        }
        // Check whether all required items have been set.
        mergedAccountDataItem.selfCheck();
        return mergedAccountDataItem;
    }

    /**
     * Returns the XML presentation of the given policy value.
     * 
     * @param data The composite data in runtime Java object.
     * @return XML presentation of the given policy value.
     * @throws ImsPolicyException
     */
    public String marshaling(CompositeData data)
            throws ImsPolicyException
    {
        // Self-check the policy value
        data.selfCheck();
        Hashtable items = data.getValue();

        // Get items values
        String result = "<" + ROOT_ELEMENT + " ";
        // Attributes are written in a fixed order: canbe_empty, id, is_secret. The id attribute is
        // not an item. It is derived from is_secret here and ignored when unmarshaling.
        result += getAttributeStr(
                ALLOW_EMPTY_VALUE, ((ArrayList) items.get(ALLOW_EMPTY_VALUE)).get(0));
        
        // Auto-unboxing needs is_secret to hold a Boolean. A null here ends in a
        // NullPointerException, not an ImsPolicyException.
        Boolean isSecret = (Boolean) ((ArrayList) items.get(VALUE_IS_SECRET)).get(0);
        if (isSecret) {
            result += " id=\"aditi_password\" ";
        } else {
            result += " id=\"aditi_ad_user_name\" ";
        }
        
        result += getAttributeStr(
                VALUE_IS_SECRET, ((ArrayList) items.get(VALUE_IS_SECRET)).get(0));
        result += ">";
        
        result += getElementStr(
                NAME, ((ArrayList) items.get(NAME)).get(0));
        // Description may be absent from the value table. It is then written as an empty
        // <description/> element.
        ArrayList descArray = (ArrayList) items.get(DESCRIPTION);
        Object desc = null;
        if (descArray != null) {
            desc = descArray.get(0);
        }
        result += getElementStr(
                DESCRIPTION, desc);
        result += "</" + ROOT_ELEMENT + ">";

        return result;
    }
    
    /**
     * Returns a new empty CompositeData each time, built over the shared item definitions.
     */
    public CompositeData getCompositeData()
    {
        return new CompositeData(items, itemNames);
    }
    
    /**
     * Each attribute carries a leading and a trailing space, so consecutive attributes are
     * separated by two spaces. The text comes from the item's own value type.
     */
    private static String getAttributeStr(String itemId, Object itemValue)
            throws ImsPolicyException
    {
        String itemValueStr = null;
        if (itemValue != null) {
            itemValueStr = ((CompositeItem) items.get(itemId)).getPvt()
                    .getValueString(itemValue);
        }
        return " " + itemId + "=\"" + itemValueStr + "\" ";
    }
    
    /**
     * A null value gives an empty element. A composite type's value string is already XML, so it
     * is returned without a wrapping tag.
     */
    private static String getElementStr(String itemId, Object itemValue)
            throws ImsPolicyException
    {
        String itemValueStr = null;
        if (itemValue != null) {
            PolicyValueType pvt = ((CompositeItem) items.get(itemId)).getPvt();
            itemValueStr = pvt.getValueString(itemValue);
            // The value string for a composite type is
            // XML text already, so we just return it.
            if (pvt instanceof CompositeType) {
                return itemValueStr;
            } else {
                return "<" + itemId + ">" + itemValueStr + "</" + itemId + ">";
            }
        } else {
            return "<" + itemId + "/>";
        }
    }    


}

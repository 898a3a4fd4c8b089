package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Policy value handler for a list of strings, serialized as one pvt_string_list_value element
 * holding zero or more pvt_string_value children.
 */
public class StringListHandler implements CompositeDataHandler {
    private static Map items = null;
    private static String itemNames[] = null;
    
    public static final String ITEM_ID_VALUE = "pvt_string_value";
    public static final String PVT_STRING_LIST_VALUE = "pvt_string_list_value";
    
    static {
        setCompositeItems();
    }
    /**
     * Set the composite items.
     */
    private static void setCompositeItems() {
        // The single item sits at index 0, and itemNames must hold its id at that same index.
        int itemIndex = 0;
        itemNames = new String[1];
        Hashtable tempItems = new Hashtable();
        
        CompositeItem value = new CompositeItem(ITEM_ID_VALUE, "Value:",
        		new StringType(), itemIndex, 0, Integer.MAX_VALUE);
        tempItems.put(ITEM_ID_VALUE, value);
        itemNames[itemIndex] = ITEM_ID_VALUE;
        // Built once in the static block and shared by every CompositeData this handler creates,
        // so it is read-only.
        items = Collections.unmodifiableMap(tempItems);
    }
    
    public void initialize(Hashtable contextInfo) throws ImsPolicyException {
    }

    /**
     * Unserialize the serialized Policy value string and populate a CompositeData object
     * for the String List.
     * 
     * @param serializedPolicy
     *            The serialized Policy value string.
     * @return CompositeData A composite representation of the String List data.
     * @throws ImsPolicyException
     *             Unserialization Error
     */
    public CompositeData unmarshaling(String serializedPolicy) throws ImsPolicyException {
        CompositeData stringList = new CompositeData(items, itemNames);
        Document document = null;
        try {
        	// Any parse failure, whatever its type, is rethrown as ImsPolicyException with the
        	// cause attached.
        	document = XmlHelper.toXMLDom(serializedPolicy);
        } catch (Exception e) {
            throw new ImsPolicyException(
            		ResultCode.INVALID_POLICY_VALUE,
            		"Can not parse the given policy value string.", e);
        }

        // Matches pvt_string_value elements at any depth, in document order, so list order follows
        // the XML.
        NodeList fieldElements = document.getElementsByTagName(ITEM_ID_VALUE);
        if (fieldElements == null || fieldElements.getLength() == 0) {
            // A value with no entries returns the empty list without running selfCheck.
            return stringList;
        }

        for (int i = 0; i < fieldElements.getLength(); i++) {
            Node oneString = fieldElements.item(i);
            Node valueNode = XmlHelper.getFirstNonWhiteSpaceTextNode(oneString);
            if (valueNode != null) {
            	stringList.parseItem(ITEM_ID_VALUE, valueNode.getNodeValue());
            } else {
            	stringList.parseItem(ITEM_ID_VALUE, "");
            }
        }

        stringList.selfCheck();

        return stringList;
    }

    /**
     * Serialize the String List stored in a CompositeData object to an XML string.
     * 
     * @param compositeData
     *            The String List stored in a CompositeData object.
     * @return String The serialized CompositeData.
     * @throws ImsPolicyException
     *             Serialization Error
     */
    public String marshaling(CompositeData compositeData) throws ImsPolicyException {
        Hashtable strings = compositeData.getValue();
        // Assumes the value under pvt_string_value is an ArrayList of Strings; anything else fails
        // the cast.
        ArrayList stringList = (ArrayList) strings.get(ITEM_ID_VALUE);

        if (stringList.size() == 0) {
            // An empty list gives the self-closing form "<pvt_string_list_value/>".
            return '<' + PVT_STRING_LIST_VALUE + "/>";
        }
        
        String xmlString = '<' + PVT_STRING_LIST_VALUE + '>';
        // Each entry goes through XmlHelper.normalize; for ["a", "b"] the result is
        // <pvt_string_list_value><pvt_string_value>a</pvt_string_value><pvt_string_value>b</pvt_string_value></pvt_string_list_value>.
        for (int i = 0; i < stringList.size(); i++) {
            xmlString = xmlString + '<' + ITEM_ID_VALUE + '>'
                    + XmlHelper.normalize((String) stringList.get(i)) + "</"
                    + ITEM_ID_VALUE + '>';
        }
        xmlString = xmlString + "</" + PVT_STRING_LIST_VALUE + '>';

        return xmlString;
    }

    /**
     * Get an empty CompositeData representation for this Policy Value.
     * 
     * @return CompositeData The CompositeData representation for this Policy Value.
     */
    public CompositeData getCompositeData() throws ImsPolicyException {
        CompositeData stringListCompositeData = new CompositeData(items, itemNames);
        return stringListCompositeData;
    }
}

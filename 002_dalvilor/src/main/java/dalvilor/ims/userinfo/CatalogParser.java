/*
 * Converts catalog sync data between XML strings and Attribute, StorageTemplate and
 * transaction-result objects, using DOM helpers it inherits (getNewDocument, xmlToDom,
 * addXmlEnvelope, nodeToXml, nodeListToXml). Incoming data goes through buildTransactionNodes,
 * then buildAttributes, then buildAttributesFromNodeList. Outgoing attributes go through
 * buildAttributeXml or getTemplatedAttrString, and per-transaction status goes through
 * buildTransactionResult. Entity ids are rewritten in both directions: fixed placeholder ids in
 * client XML become the current values held in a map under scp_ims, scp_user and scp_key, and
 * those values become placeholder ids again on output. Apart from constants and a logger, the
 * class keeps no state.
 */
package dalvilor.ims.userinfo;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.util.Calendar;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class CatalogParser extends SyncDataParser
{
    public static final String ENVELOPE_ELEMENT           = "xmldata"; // notice no hyphen

    public static final String TRANSACTION_ELEMENT        = "transaction";
    public static final String TRANSACTION_ID             = "id";

    public static final String CREATION_TIMESTAMP         = "creation_timestamp";
    public static final String UPDATE_TIMESTAMP           = "update_timestamp";
    public static final String IS_DELETED                 = "is_deleted";
    public static final String ENTITY_TYPE                = "entity_type";
    public static final String ENTITY_ID                  = "entity_id";

    /**
     * Per-key character estimate, used only to size the StringBuffer in buildKeyValueString.
     */
    public static final int    AVG_SIZE_KEY_ATTR          = 50;
    /**
     * Returned by buildKeyValueString when no key names are given, so callers still receive a
     * well-formed element.
     */
    public static final String DUMMY_KEY_TAG              = "<dummy></dummy>";

    public static final String DESCRIPTION                = "description";

    // template id string for attribute that does not have a template
    public static final String NO_KEY_TEMPLATE            = "no-key-template-017b02c7-7f23-4ca6-878c-16f8082208d8";
    /**
     * Tag names read by buildStorageTemplatesFromNodes: each template holds one key_elements
     * element, whose key_element children carry the field name as text and a 1-based order
     * attribute.
     */
    public static final String KEY_ELEMENTS               = "key_elements";
    public static final String KEY_ELEMENT                = "key_element";
    public static final String ORDER                      = "order";

    /**
     * Used only to report a client creation time that was clamped to server time.
     */
    private static Logger logger = Logger.getLogger(CatalogParser.class.getName());

    
    public  CatalogParser()
    {
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Returns the XML string for the given attributes.
    // The returned string will contain the attributes that are
    // represented as a stream of the transactions (sync) in xml
    //

    public String buildAttributeXml (Attribute [] attrs, Map currentValues) 
        throws ImsException
    {
        // Every attribute becomes <attrName timestamps... entity_type entity_id><templateId>value
        // children</templateId></attrName> inside one xmldata envelope.
        String resultXmlString = null;
        Document doc = getNewDocument();
        Element envelopeElement = doc.createElement (ENVELOPE_ELEMENT);

        for (int i = 0; i < attrs.length; i++) {
            Attribute attribute = attrs[i];
            dalvilor.util.Calendar cTime = new dalvilor.util.Calendar (attribute.getCreateTime());
            dalvilor.util.Calendar uTime = new dalvilor.util.Calendar (attribute.getUpdateTime());
            // An attribute with a null or empty template id is written under NO_KEY_TEMPLATE, so
            // the template element always has a tag name.
            String templateId = attribute.getTemplateId();
            if (null == templateId || templateId.equals("")) {
                templateId = NO_KEY_TEMPLATE;
            }
            Element templateElement = doc.createElement(templateId);
            Element aElement = doc.createElement ( (attribute.getAttributeName()));
            aElement.setAttribute (UPDATE_TIMESTAMP, uTime.toSoap8601String());
            aElement.setAttribute (CREATION_TIMESTAMP, cTime.toSoap8601String());
            aElement.setAttribute (IS_DELETED, (new Integer (attribute.getDeleted())).toString());
            aElement.setAttribute (ENTITY_TYPE, (attribute.getEntityTypeId()));
            // The real entity id is replaced by its placeholder id when it matches a current
            // value, which is the inverse of the mapping applied when parsing.
            aElement.setAttribute (ENTITY_ID,   swapCurrentValueWithId(attribute.getEntityId(), currentValues));
            // An attribute whose value is null is not appended to the envelope at all, so the
            // output can hold fewer attributes than the input array.
            if (attribute.getAttributeValue() != null) {
                Document dummyD;
                try {
                    // The value is a fragment that may have several top-level elements, so it is
                    // wrapped in an envelope to be parsed; parse errors become
                    // BAD_INPUT_PARAMETERS.
                    dummyD = xmlToDom(addXmlEnvelope(attribute.getAttributeValue()));
                } catch (IOException e) {
                    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IOException extracting transaction nodes", e); 
                } catch (SAXException e) {
                    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "SaxException extracting transaction nodes", e);
                }
                Node envelopeNode = dummyD.getFirstChild();
                NodeList valueNodeList = envelopeNode.getChildNodes();
                for (int j = 0; j < valueNodeList.getLength(); j++) {
                    // Nodes from the temporary document have to be imported into doc before they
                    // can be appended; a deep import copies the whole subtree.
                    Node valueNode = doc.importNode(valueNodeList.item(j),  true);
                    templateElement.appendChild(valueNode);
                }
                aElement.appendChild(templateElement);
                envelopeElement.appendChild(aElement);
            }
        }
        resultXmlString = nodeToXml(envelopeElement);
        return resultXmlString; 
    }

    //////////////////////////////////////////////////////////////////////////
    // Returns a NodeList of all the transaction nodes from the given xml string
    //

    public NodeList buildTransactionNodes (String xmlString) 
        throws ImsException
    {
        NodeList transNl = null;
        try {
            // The xmldata envelope is expected to occur exactly once, and the code reads only its
            // first occurrence.
            Document doc = xmlToDom (xmlString);
            NodeList nl = doc.getElementsByTagName (ENVELOPE_ELEMENT);
            assert(nl.getLength() == 1);
            Element envelope = (Element)nl.item (0);
            // All children are returned, including text nodes such as whitespace, so callers must
            // pass only Element nodes to buildAttributes.
            transNl = envelope.getChildNodes();
            return transNl;
        } catch (IOException e) {
            throw new ImsException (ResultCode.BAD_INPUT_PARAMETERS,
                                    "IOException extracting transaction nodes", e);
        } catch (SAXException e) {
            throw new ImsException (ResultCode.BAD_INPUT_PARAMETERS,
                                    "SaxException extracting transaction nodes", e);
        }
    }

    // builds all the attributes represented by the element node tElement.
    // tElement's node type has to be ELEMENT_NODE
    public Attribute [] buildAttributes (Element tElement, Map currentValues) 
        throws ImsException
    {
        // The tag is compared case-insensitively; anything other than a transaction element is
        // rejected.
        if (!tElement.getTagName().equalsIgnoreCase (TRANSACTION_ELEMENT)) {
            throw new ImsException (ResultCode.BAD_INPUT_PARAMETERS,
                                    "Unexpected Node(s) in input xml");
        }
        // Integer.decode accepts decimal, 0x-prefixed hex or 0-prefixed octal; a missing id
        // attribute yields an empty string and a NumberFormatException.
        int tid = (Integer.decode(tElement.getAttribute(TRANSACTION_ID))).intValue();

        NodeList aNl = tElement.getChildNodes();
        return buildAttributesFromNodeList (aNl, currentValues);        
    }

    // extract all the attributes represented by the child nodes of
    // the element node tElement.
    // tElement's node type has to be ELEMENT_NODE
    // returns an array of Attribute

    public Attribute [] buildAttributesFromNodeList(NodeList aNl,
                                                    Map currentValues) 
        throws ImsException
    {
        Vector attributes = new Vector();

        // A single Calendar is reused for every attribute; each pass parses a new creation time
        // into it before reading it.
        Calendar clientCalendar = new Calendar();
        for (int j = 0; j < aNl.getLength(); ++j) {
            // Non-element children such as whitespace text between attribute elements are skipped.
            if (aNl.item (j).getNodeType() == Node.ELEMENT_NODE) {
                Node possiblyTemplateNode;
                Element aEle = (Element)aNl.item (j);
                // Skips leading text or comment children to reach the first element child, which
                // is taken as the template element; each attribute element must contain one, or
                // the walk runs off the end.
                for (possiblyTemplateNode = aEle.getFirstChild();
                     possiblyTemplateNode.getNodeType() != Node.ELEMENT_NODE;
                     possiblyTemplateNode = possiblyTemplateNode.getNextSibling());
                Element templateElement = (Element) possiblyTemplateNode;
                Attribute attrib = new Attribute (aEle.getTagName(),
                                                  (aEle.getAttribute (ENTITY_TYPE)));

                attrib.setTemplateId(templateElement.getTagName());

                // Placeholder ids are turned into the caller's current values; any other entity id
                // is kept unchanged.
                attrib.setEntityId (swapCurrentIdWithValue (aEle.getAttribute (ENTITY_ID), currentValues));

                String isDeleted = aEle.getAttribute (IS_DELETED);
                // A missing is_deleted attribute counts as 0. Only 0 or 1 is accepted, and
                // non-numeric text throws NumberFormatException from parseInt.
                int isDeletedInt = (isDeleted.equals("")) ? 0 : Integer.parseInt(isDeleted);
                if (isDeletedInt < 0 || isDeletedInt > 1) {
                    throw new ImsException (ResultCode.BAD_INPUT_PARAMETERS,
                                            "Illegal isDeleted flag: " + aEle.getTagName());
                }
                attrib.setDeleted (isDeletedInt);

                // get the client createTime string and recreate dalvilor.util.Calendar from it
                try {
                    clientCalendar.parseSOAPString (aEle.getAttribute (CREATION_TIMESTAMP));
                } catch (ParseException e) {
                    throw new ImsException (ResultCode.BAD_INPUT_PARAMETERS,
                                            "Illegal client createtime string format: " +  aEle.getAttribute(CREATION_TIMESTAMP));
                }

                // get the current time on the server
                Date serverTime = ServerInfo.getCurrentTime();
                // A client clock running ahead is clamped: a creation time of 12:05 against a
                // server time of 12:00 is stored as 12:00, while 11:55 is kept.
                if (clientCalendar.getTime().after (serverTime)) {
                    attrib.setCreateTime (serverTime);
                    logger.log (Level.INFO, "Illegal client create time string " +
                                "[greater than server time]; normalized to server time.");
                } else
                    attrib.setCreateTime (clientCalendar.getTime());

                String aValue;

                // get the attribute value
                if (null != templateElement.getFirstChild()) {
                    // The template element's children are serialized back to an XML string; an
                    // empty template element yields the empty string.
                    NodeList nl = templateElement.getChildNodes();
                    aValue = nodeListToXml(nl);
                } else {
                    aValue = "";
                }
                attrib.setAttrValue (aValue);
                attributes.add (attrib);
            }
        }
        
        return (Attribute[])attributes.toArray (new Attribute[attributes.size()]);
    }


    // extract the keys from the given xml string and returns a key value string in the form:
    // <key1>value1</key1><key2>value2</key2>...
    // valueString cannot be null

    public String buildKeyValueString (String[] aNames, String valueString) 
        throws ImsException
    {
        // can make this function return string or byte[] according to the
        // type we want to reply to the sync client.
        // If we return String, this is not quite as efficient since byte[]
        // has to be converted to UTF8 and back to byte[]

        // aNames and valueString must be prepared by the caller
        // or else one will have to pass a lot of parameters to throw things back
        // to the the caller to resolve.

        int keySize = aNames.length;
        // With no key names the dummy tag is returned before valueString is parsed.
        if (0 == keySize) return DUMMY_KEY_TAG;

        // Initial capacity only: three keys reserve 150 characters, and the buffer grows if it
        // needs more.
        StringBuffer keyStrBuffer = new StringBuffer (keySize * AVG_SIZE_KEY_ATTR);
        try {
            Document valueDoc = xmlToDom(addXmlEnvelope(valueString));

            Element envelope = (Element) valueDoc.getFirstChild();
            // addXmlEnvelope is expected to wrap the fragment in a tempxml root.
            assert (envelope.getTagName().equals("tempxml"));
            for (int i = 0; i < aNames.length; i++) {
                String aName = aNames[i];
                // getElementsByTagName searches every descendant, so the parent check below keeps
                // only elements that sit directly under the envelope.
                NodeList potKeys = envelope.getElementsByTagName(aName);
                boolean found = false;
                for (int j = 0; j < potKeys.getLength(); j++) {
                    // make sure this keyNode.getPartentNode() in only one level of hierarchy
                    // above the envelope
                    Node potKey = potKeys.item(j);  //child node
                    // Example: for key b in <a>1</a><x><b>9</b></x><b>2</b>, the nested b is
                    // skipped and the top-level b gives <b>2</b>.
                    if (!potKey.getParentNode().equals(envelope)) continue;
                    String keyValue;
                    found = true;
                    if (null != potKey.getFirstChild()) {  // make sure the node is not empty
                        NodeList nl = potKey.getChildNodes();
                        keyValue = nodeListToXml(nl);
                    } else {
                        keyValue = "";
                    }
                    keyStrBuffer =
                        keyStrBuffer.append("<" + aName + ">" + keyValue + "</" + aName + ">");
                    // Only the first matching top-level element is used for each key name;
                    // duplicates are ignored.
                    break;
                }
                // Each key name has to appear at top level in the value; otherwise the whole call
                // fails with BAD_INPUT_PARAMETERS.
                if (!found) {
                    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                           "Missing key field '" + aName + "' in the given data.");
                }
            }
        } catch (IOException e) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, 
                                   "Error parsing attribute value.", e);
        } catch (SAXException e) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, 
                                   "Error parsing attribute value.", e);
        }
        return keyStrBuffer.toString();
    }

    public String buildTransactionResult (int[] resultInts, String[] transIds) 
    {
        String resultString;
        // Results and ids are paired by index, so both arrays need the same length, for example
        // {0,1} and {"t1","t2"} give <xmldata><transaction id="t1">0</transaction><transaction
        // id="t2">1</transaction></xmldata>.
        assert (resultInts.length == transIds.length);
        int numTrans = resultInts.length;
        Document doc = getNewDocument();
        Element envelope = doc.createElement (ENVELOPE_ELEMENT);
        for (int i = 0; i < resultInts.length; i++) {
            Element transactionElement = doc.createElement (TRANSACTION_ELEMENT);
            transactionElement.setAttribute (TRANSACTION_ID, transIds[i]);
            Text resultText = doc.createTextNode (String.valueOf (resultInts[i]));
            transactionElement.appendChild (resultText);
            envelope.appendChild (transactionElement);
        }
        resultString = nodeToXml  (envelope);
        return resultString;
    }

    public static StorageTemplate[] buildStorageTemplatesFromNodes (NodeList templateNodes)
    {
        Vector templates = new Vector();
        StorageTemplate storageTemplate = null; 
        for (int j = 0; j < templateNodes.getLength(); ++j) {
            // Every element child is a template whose tag name is the template id; non-element
            // children are skipped.
            if (templateNodes.item (j).getNodeType() == Node.ELEMENT_NODE) {
                Element templateEle = (Element)templateNodes.item (j);
                String template = templateEle.getTagName();
                String description = templateEle.getAttribute (DESCRIPTION);
                NodeList keyElementsList = templateEle.getElementsByTagName (KEY_ELEMENTS);
                assert (keyElementsList.getLength() == 1);
                Element keyElements = (Element) keyElementsList.item(0);
                NodeList keyElementList = keyElements.getElementsByTagName (KEY_ELEMENT);
                int numKeyFields = keyElementList.getLength();
                // Templates with no key_element entries produce no StorageTemplate.
                if (numKeyFields == 0) continue;
                String[] orderedKeyFields = new String[numKeyFields];
                for (int i = 0; i < numKeyFields; i++) {
                    Element keyElement = (Element)keyElementList.item (i);
                    // normalize merges adjacent text nodes so that the first child holds the whole
                    // field name.
                    keyElement.normalize();
                    Node textNode = keyElement.getFirstChild();
                    int fieldOrder  =  Integer.decode (keyElement.getAttribute (ORDER));
                    String fieldName = textNode.getNodeValue();
                    // The order attribute is 1-based: key elements with order 2 "b" and order 1
                    // "a" give {"a","b"}. The orders must cover 1 to n with no gaps or repeats.
                    orderedKeyFields[fieldOrder - 1] = fieldName;
                }
                storageTemplate =  new StorageTemplate (template, orderedKeyFields);
                storageTemplate.setDescription (description);
                templates.add (storageTemplate);
            }
        }
        return (StorageTemplate[])templates.toArray (new StorageTemplate[templates.size()]);
    }

    public static String swapCurrentIdWithValue (String scopeId, Map currentValues)
    {
        // Placeholder ids are matched case-insensitively; a matched id is replaced by the map
        // value, which is null when the map lacks that key.
        if (scopeId.equalsIgnoreCase ("scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8"))
            return (String) currentValues.get ("scp_ims");
        if (scopeId.equalsIgnoreCase ("scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8"))
            return (String) currentValues.get ("scp_user");
        if (scopeId.equalsIgnoreCase ("scp-id-current-key-017b02c7-7f23-4ca6-878c-16f8082208d8"))
            return (String) currentValues.get ("scp_key");
        return scopeId;
    }

    // swaps all the NameValue that represents scopes and keys,
    // and currently in the form of Id, such as:
    // scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8
    // scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8
    // scp-id-current-key-017b02c7-7f23-4ca6-878c-16f8082208d8
    // to name-value based i.e. used in replies to the client.
    // current values for ims, user, and key scopes will be found in
    // map as key scp_ims, scp_user, and scp_key respectively.
    // null values are not allowed.

    public static void swapCurrentIdsWithValues (NameValue [] nameValues, Map currentValues)
    {
        // Values are changed in place, and each NameValue has to have a non-null value.
        for (int i = 0; i < nameValues.length; i++) {
            NameValue oneScope = nameValues[i];
            if (oneScope.getValue().equalsIgnoreCase ("scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8")) {
                oneScope.setValue ((String) currentValues.get("scp_ims"));
            } else if (oneScope.getValue().equalsIgnoreCase ("scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8")) {
                oneScope.setValue ((String) currentValues.get("scp_user"));
            } else if (oneScope.getValue().equalsIgnoreCase ("scp-id-current-key-017b02c7-7f23-4ca6-878c-16f8082208d8")) {
                oneScope.setValue ((String) currentValues.get("scp_key"));
            }
        }
    }

    public static String swapCurrentValueWithId (String scopeValue, Map currentValues)
    {
        // Checks ims, then user, then key, so a value equal to several current values maps to the
        // first of these. A map entry that is absent compares as not equal, and scopeValue must
        // not be null.
        if (scopeValue.equalsIgnoreCase((String) currentValues.get("scp_ims"))) {
            return "scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8";
        } else if (scopeValue.equalsIgnoreCase((String) currentValues.get("scp_user"))) {
            return "scp-id-current-user-017b02c7-7f23-4ca6-878c-16f8082208d8";
        } else if (scopeValue.equalsIgnoreCase((String) currentValues.get("scp_key"))) {
            return "scp-id-current-key-017b02c7-7f23-4ca6-878c-16f8082208d8";
        }
        return scopeValue;
    }

    public static String getTemplatedAttrString (Attribute attr)
    {
        // we could create a Document when we concatenate attributes value
        String attrName = attr.getAttributeName();
        String entityType = attr.getEntityTypeId();
        String entityId = attr.getEntityId();
        String templateId = attr.getTemplateId();
        String keyAndValue = attr.getAttributeValue();
        String creationTime = (new Calendar(attr.getCreateTime())).toSoap8601String();


        String updateTime = (new dalvilor.util.Calendar(attr.getUpdateTime())).toSoap8601String();
        int isDeleted = attr.getDeleted();
        // Builds the same element shape as buildAttributeXml by concatenation, but without
        // substituting the template id and with the value inserted as it is, so the value has to
        // be well-formed XML already.
        return
            '<' + attrName   + ' ' +
            ENTITY_TYPE      + '=' + '"' + entityType + '"' + ' ' +
            ENTITY_ID        + '=' + '"' + entityId   + '"' + ' ' +
            CREATION_TIMESTAMP + '=' + '"' + creationTime   + '"' + ' ' +
            UPDATE_TIMESTAMP + '=' + '"' + updateTime+ '"' + ' ' +
            IS_DELETED       + '=' + '"' + isDeleted + '"' + ' '  +
            '>' +
            '<' + templateId + '>' + keyAndValue + 
            "</" + templateId + '>' + 
            "</" + attrName  + '>';
    }

}

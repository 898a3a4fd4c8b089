package dalvilor.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom.input.SAXBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;

/**
 * Helpers for the XML strings that the IMS stores in policies, attributes and configuration
 * objects: parsing to a W3C DOM or a JDOM document, reading element texts and attributes, writing
 * a node or a wrapped value back to text, and escaping text for an element body.
 */
public class XmlHelper {

    public XmlHelper() {
    }

    /**
     * Parses an XML string into a W3C DOM document (namespace-unaware).
     * @param xml the XML text
     * @return the document
     * @throws SAXException if the text is not well-formed XML
     */
    public static Document toXMLDom(String xml) throws IOException, SAXException {
        DocumentBuilder builder;
        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
        return builder.parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Parses an XML string into a JDOM document.
     * @param xml the XML text
     * @return the document
     * @throws Exception if the text is not well-formed XML
     */
    public static org.jdom.Document toJdom(String xml) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        return builder.build(new StringReader(xml));
    }

    /**
     * Writes a node and its subtree as XML text with no XML declaration.
     */
    public static String nodeToXml(Node node) {
        return nodeToXml(node, true);
    }

    /**
     * Writes a node and its subtree as XML text.
     * @param node the node
     * @param omitXmlDeclaration true to leave out the "&lt;?xml ...?&gt;" line
     */
    public static String nodeToXml(Node node, boolean omitXmlDeclaration) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
                omitXmlDeclaration ? "yes" : "no");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            // the policy parsers call this outside any try, so it throws no checked exception
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Returns the text of the first element with the given tag name in a document or below an
     * element: the concatenated text and CDATA children, "" for an empty element, null when there
     * is no such element.
     */
    public static String getTextFromElement(Node node, String tagName) {
        NodeList list = null;
        if (node instanceof Document) {
            list = ((Document) node).getElementsByTagName(tagName);
        } else if (node instanceof Element) {
            list = ((Element) node).getElementsByTagName(tagName);
        }
        if (list == null || list.getLength() == 0) {
            return null;
        }
        return getText(list.item(0));
    }

    /**
     * Parses the XML string and returns the text of the first element with the given tag name, or
     * null when there is none.
     */
    public static String getTextFromElement(String xml, String tagName)
        throws IOException, SAXException
    {
        return getTextFromElement(toXMLDom(xml), tagName);
    }

    /**
     * Returns the text of the root element of an XML string such as "&lt;a&gt;text&lt;/a&gt;".
     */
    public static String getTextFromSingleNodeString(String xml) throws IOException, SAXException {
        return getText(toXMLDom(xml).getDocumentElement());
    }

    /**
     * Returns an attribute of the first element with the given tag name in an XML string, or null
     * when the element or the attribute is absent.
     * @throws ImsException UNEXPECTED_WARNING if the text is not well-formed XML
     */
    public static String getAttrValue(String xml, String tagName, String attrName)
        throws ImsException
    {
        NodeList list;
        try {
            list = toXMLDom(xml).getElementsByTagName(tagName);
        } catch (IOException e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Error parsing XML.", e);
        } catch (SAXException e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Error parsing XML.", e);
        }
        if (list.getLength() == 0) {
            return null;
        }
        Element element = (Element) list.item(0);
        if (!element.hasAttribute(attrName)) {
            return null;
        }
        return element.getAttribute(attrName);
    }

    /**
     * Returns the texts of all elements with the given tag name in an XML string, in document
     * order; an empty array when there are none.
     * @param trim true to trim each text
     */
    public static String[] getStringValuesByTag(String xml, String tagName, boolean trim)
        throws IOException, SAXException
    {
        NodeList list = toXMLDom(xml).getElementsByTagName(tagName);
        String[] values = new String[list.getLength()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getText(list.item(i));
            if (trim) {
                values[i] = values[i].trim();
            }
        }
        return values;
    }

    /**
     * Returns the first child of the node with the given node type (for example
     * Node.ELEMENT_NODE), or null.
     */
    public static Node getFirstChild(Node node, short nodeType) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == nodeType) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the first text or CDATA child of the node whose value is not only whitespace, or
     * null.
     */
    public static Node getFirstNonWhiteSpaceTextNode(Node node) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            short type = child.getNodeType();
            if ((type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
                && child.getNodeValue().trim().length() != 0) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the node's text children joined and trimmed, so that indentation around a value
     * such as "123" is dropped.
     */
    public static String extractTextValue(Node node) {
        return getText(node).trim();
    }

    /**
     * Escapes text for an element body or an attribute value: &amp;, &lt;, &gt; and &quot;.
     * Null gives null.
     */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Wraps a value in an element: wrapXml("a", [t=""], "v") gives &lt;a t=""&gt;v&lt;/a&gt;.
     * The value is put in as it is (it may itself be XML); attribute values are escaped.
     * @param tagName the element name
     * @param attributes the attributes, or null
     * @param value the body, or null for an empty body
     */
    public static String wrapXml(String tagName, NameValue[] attributes, String value) {
        StringBuffer sb = new StringBuffer();
        sb.append('<').append(tagName);
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                String attrValue = attributes[i].getValue();
                sb.append(' ').append(attributes[i].getName()).append("=\"")
                    .append(attrValue == null ? "" : normalize(attrValue)).append('"');
            }
        }
        sb.append('>');
        if (value != null) {
            sb.append(value);
        }
        sb.append("</").append(tagName).append('>');
        return sb.toString();
    }

    private static String getText(Node node) {
        StringBuffer sb = new StringBuffer();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            short type = child.getNodeType();
            if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
                sb.append(child.getNodeValue());
            }
        }
        return sb.toString();
    }
}

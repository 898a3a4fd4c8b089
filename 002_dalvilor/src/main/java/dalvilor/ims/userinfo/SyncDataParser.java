/*
 * Wraps JAXP parsing and serializing for the sync data XML: getNewDocument and xmlToDom each get a
 * fresh default DocumentBuilder from newBuilder, and nodeToXml writes a node through an identity
 * Transformer with no XML declaration. A fragment with several top-level nodes can't be parsed as
 * a document, which takes one root, so it goes through addXmlEnvelope first; nodeListToXml can
 * then write a NodeList, such as the envelope's children, back as one fragment.
 */
package dalvilor.ims.userinfo;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers of the sync data XML: parsing, serializing nodes without an XML declaration,
 * and the temporary envelope that lets a fragment with several top-level nodes be parsed.
 */
public class SyncDataParser
{
    public static final String TEMP_ENVELOPE = "tempxml";

    public SyncDataParser()
    {
    }

    public Document getNewDocument()
    {
        return newBuilder().newDocument();
    }

    public Document xmlToDom(String xml) throws IOException, SAXException
    {
        return newBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Wraps a fragment in &lt;tempxml&gt;...&lt;/tempxml&gt;.
     */
    public String addXmlEnvelope(String xml)
    {
        // The fragment goes in unescaped, so it must be well-formed apart from having several
        // roots: "<a/><b/>" becomes "<tempxml><a/><b/></tempxml>".
        return "<" + TEMP_ENVELOPE + ">" + xml + "</" + TEMP_ENVELOPE + ">";
    }

    public String nodeToXml(Node node)
    {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            // The checked TransformerException becomes unchecked, so callers need no try; only the
            // cause's message is kept.
            throw new IllegalStateException("Cannot serialize XML node: " + e.getMessage());
        }
    }

    public String nodeListToXml(NodeList nodes)
    {
        StringBuffer xml = new StringBuffer();
        // Each node is written without a declaration, so the pieces join into one fragment; an
        // empty list gives "".
        for (int i = 0; i < nodes.getLength(); i++) {
            xml.append(nodeToXml(nodes.item(i)));
        }
        return xml.toString();
    }

    /**
     * A new factory and builder are made on every call, so no parser state is shared between
     * calls.
     */
    private static DocumentBuilder newBuilder()
    {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("No XML parser: " + e.getMessage());
        }
    }
}

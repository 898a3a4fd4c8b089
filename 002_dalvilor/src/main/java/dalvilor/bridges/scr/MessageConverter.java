package dalvilor.bridges.scr;

import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds and reads the XML messages of the SCR protocol (see ScrMessageConstants):
 *
 * <pre>
 * &lt;?xml version="1.0" encoding="utf-8"?&gt;
 * &lt;SCRMSG&gt;&lt;VERSION&gt;0.2&lt;/VERSION&gt;&lt;MSGTYPE value="REQ_SCERT"/&gt;&lt;CERT&gt;...&lt;/CERT&gt;&lt;/SCRMSG&gt;
 * </pre>
 *
 * MSGTYPE and ERRORCODE carry their value in the attribute "value"; every other field is an
 * element with the value as its text.
 */
public class MessageConverter
{
    public MessageConverter()
    {
    }

    /**
     * Writes the fields as one SCR message: VERSION and MSGTYPE first, the others by name.
     */
    public String propertiesToXml(Properties fields)
    {
        List names = new ArrayList();
        for (Enumeration e = fields.propertyNames(); e.hasMoreElements(); )
        {
            String name = (String) e.nextElement();
            if (!name.equals(ScrMessageConstants.VERSION)
                && !name.equals(ScrMessageConstants.MSGTYPE))
            {
                names.add(name);
            }
        }
        Collections.sort(names);
        names.add(0, ScrMessageConstants.MSGTYPE);
        names.add(0, ScrMessageConstants.VERSION);

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"")
            .append(ScrMessageConstants.XML_ENCODING).append("\"?>");
        sb.append('<').append(ScrMessageConstants.ROOT).append('>');
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String) names.get(i);
            String value = fields.getProperty(name);
            if (value == null)
            {
                continue;
            }
            if (name.equals(ScrMessageConstants.MSGTYPE)
                || name.equals(ScrMessageConstants.ERROR_CODE))
            {
                sb.append('<').append(name).append(' ')
                    .append(ScrMessageConstants.TYPE_VALUE).append("=\"")
                    .append(XmlHelper.normalize(value)).append("\"/>");
            }
            else
            {
                sb.append('<').append(name).append('>')
                    .append(XmlHelper.normalize(value))
                    .append("</").append(name).append('>');
            }
        }
        sb.append("</").append(ScrMessageConstants.ROOT).append('>');
        return sb.toString();
    }

    public Document xmlToDom(String xml) throws Exception
    {
        return XmlHelper.toXMLDom(xml.trim());
    }

    /**
     * Returns the text of the first element with this name, or null when the message has none.
     */
    public String getElementValue(Document document, String name)
    {
        return XmlHelper.getTextFromElement(document, name);
    }

    /**
     * Returns the "value" attribute of MSGTYPE, or "" when the message has no MSGTYPE.
     */
    public String getMessageType(Document document)
    {
        return getAttributeValue(document, ScrMessageConstants.MSGTYPE,
            ScrMessageConstants.TYPE_VALUE);
    }

    /**
     * Returns the "value" attribute of ERRORCODE as an int; a message without one gives
     * DEFAULT_ERROR_VALUE.
     */
    public int getIntErrorCode(Document document)
    {
        String value = getAttributeValue(document, ScrMessageConstants.ERROR_CODE,
            ScrMessageConstants.ERROR_VALUE);
        if (value.length() == 0)
        {
            value = ScrMessageConstants.DEFAULT_ERROR_VALUE;
        }
        return Integer.parseInt(value.trim());
    }

    private String getAttributeValue(Document document, String element, String attribute)
    {
        NodeList list = document.getElementsByTagName(element);
        if (list.getLength() == 0)
        {
            return "";
        }
        return ((Element) list.item(0)).getAttribute(attribute);
    }
}

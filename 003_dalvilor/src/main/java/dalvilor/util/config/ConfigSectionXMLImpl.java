/*
 * Loads one configuration section's metadata from a JDOM element tree into the inherited
 * cfgSectionMetaDataHashTable. The element-taking constructor runs the superclass setup first,
 * then init2 finds the section element and copies each child's name and text. XPath errors are
 * raised as ImsException.
 */
package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.List;
import java.util.logging.Level;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import dalvilor.ims.result.ResultCode;

public class ConfigSectionXMLImpl extends ConfigSection {

    protected ConfigSectionXMLImpl(String sectionNameStr, String configKeyName)
        throws ImsException
    {
        super(sectionNameStr, configKeyName);
    }

    protected ConfigSectionXMLImpl() throws ImsException {
    }

    protected ConfigSectionXMLImpl(String sectionNameStr,
                            String configKeyName, Element elem)
        throws ImsException
    {
        super(sectionNameStr, configKeyName);
        init2(elem);
    }

    protected ConfigSection getEmptyConfigSection() {
        ConfigSection cfgSection = null;
        try {
            cfgSection = new ConfigSectionXMLImpl();
        } catch (ImsException e) {
            logger.log(Level.WARNING, "Unable to create empty Config Section");
        }
        // Returns null when construction failed; callers get no exception, only the logged
        // warning.
        return cfgSection;
    }

    void init2(Element elem) throws ImsException
    {
        // The .// prefix matches a sectionName element at any depth below elem, and
        // selectSingleNode keeps only the first match in document order.
        String  xPath2 = new String(".//" + sectionName);

        try
        {
            Element curSection = (Element) XPath.selectSingleNode(elem, xPath2);
            if (curSection != null) {
                List childNodeList = curSection.getChildren();
                for (int i=0; i < childNodeList.size(); i++) {
                    Element curChild = (Element) childNodeList.get(i);
                    String curChildName = curChild.getName();
                    // getValue returns the element's full text content, including that of nested
                    // elements, so any deeper structure becomes one string.
                    String curChildValue = curChild.getValue();
                    if ((curChildName != null) && (curChildValue != null)) {
                        cfgSectionMetaDataHashTable.put(curChildName, curChildValue);
                    }
                }
            }
        }
        catch(JDOMException re)
        {
            throw new ImsException(ResultCode.METADATA_PARSE_EXCEPTION, re);
        }  
    }
}

/*
 * Reads element properties out of XPath-like strings. getElement splits the path into levels, and
 * for each axis::node level whose node test starts with form, iframe, input or html it pulls
 * attribute values with getAttributeValue into a FormElement. Levels are handled in order and each
 * matching level calls the setters again, so the last matching level decides a field, even when
 * its lookup gives null.
 */
package dalvilor.accessanywhere.util;

import dalvilor.accessanywhere.accountinfo.ssosite.FormElement;

/**
 *
 * Function:  Helper class for parsing xpath to HTML Elements
 */
public class XPathParser {

    public String getAttributeValue(String element, String attributeName) {
        String elementName = null;
        String[] subElems = element.split(".*@" + attributeName + "=");
        if (subElems.length < 2) {
            return elementName;
        }
        // When several parts hold a quote, the last one wins.
        for (int j = 0; j < subElems.length; j++) {
            String[] elementNames = subElems[j].split("\"");
            if (elementNames.length > 1) {
                elementName = elementNames[1];
            }
        }
        return elementName;
    }
    
    /**
     * Get element properties from XPath.
     * @param xPath
     * @return the parsed element, or null for an empty xPath
     */
    public FormElement getElement(String xPath) {
        
        if (xPath == null || xPath.trim().equals("")) return null;
        FormElement thisElement = new FormElement();
        thisElement.setxPath(xPath);
        //Split by / to get the element array
        String[] levels = xPath.split("/");
        // A leading / gives an empty first level; it has no :: and is skipped, like any level not
        // of the form axis::node.
        for (int i = 0; i < levels.length; i++) {
            //Split by :: to get tagName and attributes
            String[] elems = levels[i].split("::");
            if (elems.length == 2) {
                if (elems[1].startsWith("form")) {
                    // .*name accepts any attribute whose name ends in name, such as @form_name=.
                    thisElement.setFormName(getAttributeValue(elems[1], ".*name"));
                }
                if (elems[1].startsWith("iframe")) {
                    thisElement.setIframeName(getAttributeValue(elems[1], ".*name"));
                    thisElement.setIframeId(getAttributeValue(elems[1], "id"));
                }
                if(elems[1].startsWith("input")) {
                    // input_name is tried first; @name= cannot match @input_name=, because the @
                    // must come right before the name.
                    thisElement.setElementName(getAttributeValue(elems[1], "input_name"));
                    if(thisElement.getElementName() == null) {
                        thisElement.setElementName(getAttributeValue(elems[1], "name"));
                    }
                    
                    thisElement.setElementId(getAttributeValue(elems[1], "id"));
                    thisElement.setInputType(getAttributeValue(elems[1], "input_type"));
                }
                if (elems[1].startsWith("html")) {
                    // For html nodes the tag comes from tag_name, and without it the level sets
                    // nothing; select also fills the element fields below.
                    String tagName = getAttributeValue(elems[1], "tag_name");
                    if (tagName != null) {
                        if (tagName.equalsIgnoreCase("select")) {
                            thisElement.setSelect(true);
                        }
                        if (tagName.equalsIgnoreCase("iframe")) {
                            thisElement.setIframeName(getAttributeValue(elems[1], "name"));
                            thisElement.setIframeId(getAttributeValue(elems[1], "id"));
                        } else {
                            thisElement.setElementName(getAttributeValue(elems[1], "input_name"));
                            if(thisElement.getElementName() == null) {
                                thisElement.setElementName(getAttributeValue(elems[1], "name"));
                            }
                            
                            thisElement.setElementId(getAttributeValue(elems[1], "id"));
                            thisElement.setInputType(getAttributeValue(elems[1], "input_type"));
                        }
                    }
                }
            }
        }
        return thisElement;
    }
}

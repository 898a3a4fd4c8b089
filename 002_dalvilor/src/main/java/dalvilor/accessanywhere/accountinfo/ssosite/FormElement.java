/*
 * Describes where one input or select control sits in a page: its enclosing iframe and form, plus
 * its own id, name and input type. getxPath turns the non-null fields into a path expression on
 * first use and caches it, and setxPath overrides the cached value. Set the fields before the
 * first getxPath call, because later changes are not reflected while a cached value exists.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

public class FormElement {
    private String formName;
    private String formId;
    private String iframeName;
    private String iframeId;
    /**
     * Picks the element step: false, the default, gives an input step, and true gives a select
     * step.
     */
    private boolean isSelect = false;
    private String elementName;
    private String elementId;
    private String inputType;
    private String xPath;

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formNameIn) {
        formName = formNameIn;
    }



    public String getIframeName() {
        return iframeName;
    }

    public void setIframeName(String iframeNameIn) {
        iframeName = iframeNameIn;
    }

    public String getIframeId() {
        return iframeId;
    }

    public void setIframeId(String iframeIdIn) {
        iframeId = iframeIdIn;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementNameIn) {
        elementName= elementNameIn;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementIdIn) {
        elementId = elementIdIn;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputTypeIn) {
        inputType = inputTypeIn;
    }


    private String generateXPath() {
        String xPathStr = "";

        // Each non-null container field adds its own step, so setting both iframe id and name
        // yields two iframe steps rather than one combined predicate.
        if(iframeId != null) {
            xPathStr = xPathStr + "/descendent::iframe[@id=\"" + iframeId + "\"]";
        }

        if(iframeName != null) {
            xPathStr = xPathStr + "/descendent::iframe[@name=\"" + iframeName + "\"]";
        }

        if(formId != null) {
            xPathStr = xPathStr + "/descendent::form[@id=\"" + formId + "\"]";
        }

        if(formName != null) {
            xPathStr = xPathStr + "/descendent::form[@name=\"" + formName + "\"]";
        }

        if(isSelect) {
            xPathStr = xPathStr + "/descendent::select";

        } else {
            xPathStr = xPathStr + "/descendent::input";
        }

        // Id, name and input type share one bracket predicate joined by "and". With elementId
        // null, elementName "user" and inputType "text", the predicate is [@name="user" and
        // @input_type="text"].
        if(elementId != null) {
            xPathStr = xPathStr + "[@id=\"" + elementId + "\"";
        }

        if(elementName != null) {
            xPathStr = xPathStr + (elementId != null ? " and " : "[") + "@name=\"" + elementName + "\"";
        }

        if(inputType != null) {
            xPathStr = xPathStr + (elementId != null || elementName != null ? " and " : "[") + "@input_type=\"" + inputType + "\"";
        }
        // The bracket is closed only if one was opened; with all three fields null, the path ends
        // at the bare element step.
        if(elementId != null || elementName != null || inputType != null) {
            xPathStr = xPathStr + "]";
        }

        return xPathStr;
    }

    public String getxPath() {
        // Built once; setting a field afterwards does not change the result unless setxPath(null)
        // clears the cache.
        if(xPath == null) {
            xPath = generateXPath();
        }
        return xPath;
    }

    public void setxPath(String xPathIn) {
        xPath = xPathIn;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formIdIn) {
        formId = formIdIn;
    }

}

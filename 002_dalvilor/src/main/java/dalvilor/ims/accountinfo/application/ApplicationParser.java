package dalvilor.ims.accountinfo.application;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * This is utility parser for the application.
 */
public final class ApplicationParser {

    
    private ApplicationParser() {
        ;
    }//End of ApplicationParser()
    

    /**
     * Parse the XML string and set its values to a new instance of application.
     * 
     * @param appStr 
     *      The XML definition of the application. 
     * @return
     *      A VO object of the application. 
     * @throws ImsException 
     *      Throws the exception if the application definition is bad. 
     */
    public static Application getApplication(String appStr) throws ImsException {
        if ((appStr == null) || (appStr.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                "Empty or null parameter is not allowed.");
        }//End of if()
        
        Application result = new Application();

        Document doc = null;

        try {
            // Any parse failure, checked or unchecked, is wrapped with the same code as the
            // empty-input check.
            doc = XmlHelper.toJdom(appStr);
        } catch (Exception e) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                    "The given application definition can not be parsed.", e);
        }//End of try-catch()

        try {
            // Each of the //id, //name and //desc paths selects the first matching element at any
            // depth in the document.
            Element idElem = (Element) XPath.selectSingleNode(doc, "//id");

            if (idElem == null) {
                throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    "No ID defined for application attribute");
            }//End of if()

            String id = idElem.getValue();
            // The ID is set before the name, so that when the name text is empty the ID stays as
            // the display name.
            result.setId(id);
            
            Element nameElem = (Element) XPath.selectSingleNode(doc, "//name");            
            // The code expects name and desc elements to be present. Only their text may be empty,
            // in which case the ID and the default description are kept.
            if (nameElem == null) {
                throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    "No name defined for application attribute");
            }//End of if()
            String name = nameElem.getValue();
            if ((name != null) && (name.length() != 0)) {
                result.setDisplayName(name);
            }//End of if()
            
            Element descElem = (Element) XPath.selectSingleNode(doc, "//desc");            
            if (descElem == null) {
                throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    "No description defined for application attribute");
            }//End of if()
            String desc = descElem.getValue();
            if ((desc != null) && (desc.length() != 0)) {
                result.setDescription(desc);
            }//End of if()
        } catch (JDOMException e) {
            // XPath errors are reported with the same code as a missing ID.
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
        }//End of try-catch()
        
        return result;
    }//End of getApplication(String)
    
    
}//End of ApplicationParser()

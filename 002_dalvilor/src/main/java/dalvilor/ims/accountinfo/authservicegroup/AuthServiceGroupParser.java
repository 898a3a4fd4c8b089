package dalvilor.ims.accountinfo.authservicegroup;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The parser that deals with authentication service group and conversion.
 */
public final class  AuthServiceGroupParser
{
    
    /**
     * Constructs one authentication service parser. No information is defined
     *  in this parser.
     */
    private AuthServiceGroupParser()
    {
        // do nothing here
    }

    /**
     * Gets the <code>AuthServiceGroup</code> object from a given string
     *  format.
     *
     * @param authServiceGroup the given string to be converted
     *
     * @return the <code>AuthServiceGroup</code> object
     *
     * @exception ImsException if the given string is invalid
     */
    public static AuthServiceGroup getAuthServiceGroup(String authServiceGroup)
        throws ImsException
    {

        // Returns a new group object on each call; nothing is shared between calls.
        if ((authServiceGroup == null) || (authServiceGroup.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                   "Empty or null parameter is not allowed.");
        }
        
        AuthServiceGroup authSvcGrp = new AuthServiceGroup();

        Document document = null;
        try {
            document = XmlHelper.toXMLDom(authServiceGroup);
        } catch (Exception e) {
            // Any parse failure is reported as an invalid string, carrying the parser's message.
            throw new ImsException(ResultCode.INVALID_AUTH_SERVICE_GROUP,
                                   "Invalid authentication service string: "
                                   + e.getLocalizedMessage());
        }

        try {
            // Any exception while reading the ID, including setId rejecting an empty ID, becomes
            // ImsException 1392542292.
            authSvcGrp.setId(XmlHelper.getTextFromElement(document, "id"));
        } catch (Exception e) {
            throw new ImsException(ResultCode.INVALID_AUTH_SERVICE_GROUP,
                                   "Can not parse the given "
                                   + "authentication service group "
                                   + "definition. ", e);
        }    
		//get moniker from the document and set it to authSvcGrp
        NodeList monikersNodes = document.getElementsByTagName("monikers");
        if (monikersNodes != null)
        {
        	for ( int i=0; i < monikersNodes.getLength() ; i++)
        	{                        	
        		Element element = (Element)monikersNodes.item(i);                        	
        		// A missing type attribute gives an empty string under DOM rules. addMoniker then
        		// throws IllegalArgumentException, which is not wrapped in ImsException.
        		String monikerType = element.getAttribute("type");                        	
        		NodeList monikerNodes = element.getElementsByTagName("moniker");
				ArrayList monikerList = new ArrayList();				
				if (monikerNodes != null)
				{
					for (int j=0; j < monikerNodes.getLength(); j++)
					{
						String moniker = XmlHelper.extractTextValue(monikerNodes.item(j));
						// Empty moniker text is dropped. A type whose monikers are all empty still
						// gets an empty list.
						if (moniker != null && moniker.length() > 0 )
							monikerList.add(moniker);
					}    					
				}
				// Repeated monikers elements with the same type merge into one list.
				authSvcGrp.addMoniker(monikerType, monikerList);                   		
			}                       
		}
        authSvcGrp.selfCheck();
        return authSvcGrp;
    }

}

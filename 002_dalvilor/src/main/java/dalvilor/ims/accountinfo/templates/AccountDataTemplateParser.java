package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Util for parsing account data templates.
 */
public final class AccountDataTemplateParser
{
    /**
     * This class is not designed for instantiation.
     */
    private AccountDataTemplateParser()
    {
    }


    /**
     * Parses an account data template string.
     * 
     * Check {@link AccountDataTemplate} for details.
     */
    public static AccountDataTemplate parse(String templateString)
        throws ImsException
    {
        if ((templateString == null) || (templateString.length() == 0))
        {
            throw new ImsException(
                ResultCode.BAD_INPUT_PARAMETERS,
                "Some account data template string is null or empty.");
        }

        // Create the new account data template.
        AccountDataTemplate adt = new AccountDataTemplate();
        
        // Parse the template string.
        Document document = null;
        // XML errors and field errors are both reported with 1392542033. The cause is dropped, and
        // the full input string goes into the message.
        try
        {
            document = XmlHelper.toXMLDom(templateString);
        }
        catch (Exception e)
        {
            // An invalid account data template string.
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                "Invalid account data template string: " + templateString);
        }

        // Set the basic information.
        try
        {
            // Unlike the item parser, an empty disp_name is accepted here and leaves the display
            // name empty.
            adt.setId(XmlHelper.getTextFromElement(document, "id"));
            adt.setDisplayName(XmlHelper.getTextFromElement(document, "disp_name"));
            adt.setDescription(XmlHelper.getTextFromElement(document, "description"));

            adt.setDisplayString(XmlHelper.getTextFromElement(document, "display_string"));
        }
        catch (Exception e)
        {
            // If anything is wrong during the process, we simply regard the
            // template as invalid.
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                "Invalid account data template string: " + templateString);
        }

        // Find all template items. To know which are the key items and which
        // are not, we must parse the "body" directly.
        NodeList nodes = document.getElementsByTagName("account_data_item_template");

        // getElementsByTagName finds items at any depth in document order, so the key and non-key
        // lists follow the order of the XML. A template with no items is valid.
        if (nodes != null)
        {
            Element element = null;
            String itemId = null;
            String isKey = null;
            
            for (int i = 0; i < nodes.getLength(); i++)
            {
                element = (Element) nodes.item(i);
               
                // Get the account data item ID and key-ness.
                itemId = element.getAttribute("id");
                // DOM returns an empty string for a missing attribute, so the length check is what
                // rejects a missing id.
                if ((itemId == null) || (itemId.length() == 0))
                {
                    throw new ImsException(
                        ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                        "Invalid account data template string: some template item" +
                        " has no 'id' atttribute.");                    
                }
                
                isKey = element.getAttribute("is_key");
                if ((isKey == null) || (isKey.length() == 0))
                {
                    throw new ImsException(
                        ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                        "Invalid account data template string: some template item" +
                        " has no 'is_key' attribute.");                    
                }

                // Decide it's a key item or not.
                if (isKey.equals("1"))
                {
                    adt.addKeyItemId(itemId);
                }
                else if (isKey.equals("0"))
                {
                    adt.addNonKeyItemId(itemId);
                }
                else
                {
                    throw new ImsException(
                        ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                        "Invalid account data template string: some template item" +
                        " has invalid 'is_key' attribute.");
                }
            }
        }

        // Runs after all items are added. A failure in any item has already aborted the parse
        // before this point.
        adt.selfCheck();

        return adt;
    }

}

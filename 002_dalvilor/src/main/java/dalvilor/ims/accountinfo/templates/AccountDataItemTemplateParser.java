/*
 * Builds an AccountDataItemTemplate from its XML text for both the database and the SOAP loaders.
 * The text is parsed to a DOM, and the id, disp_name, description, is_secret and is_case_sensitive
 * element texts are copied into a new template. selfCheck then confirms that every required field
 * was set. Any exception raised while filling the template becomes an ImsException with
 * INVALID_ACCOUNT_DATA_ITEM_TEMPLATE and keeps the original exception as its cause; this includes
 * the IllegalArgumentException the setters throw on null or empty values.
 */
package dalvilor.ims.accountinfo.templates;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import org.w3c.dom.Document;

/**
 * Util for parsing account data item templates.
 */
public final class AccountDataItemTemplateParser
{
    /**
     * This class is not designed for instantiation.
     */
    private AccountDataItemTemplateParser()
    {
    }


    /**
     * Parses an account data item template string.
     * 
     * Check {@link AccountDataItemTemplate} for details.
     */
    public static AccountDataItemTemplate parse(String templateString)
        throws ImsException
    {
        if ((templateString == null) || (templateString.length() == 0))
        {
            throw new ImsException(
                ResultCode.BAD_INPUT_PARAMETERS,
                "Some account data item template string is null or empty.");
        }

        AccountDataItemTemplate adit = new AccountDataItemTemplate();
        
        try
        {
            // Parse the whole xml.
            Document document = XmlHelper.toXMLDom(templateString);

            // Set the items
            adit.setId(XmlHelper.getTextFromElement(document, "id"));
            // setId has already copied the ID into the display name. This call overwrites it, and
            // it throws when the disp_name text is null or empty, which the catch below turns into
            // an invalid-template error.
            adit.setDisplayName(XmlHelper.getTextFromElement(document, "disp_name"));
            adit.setDescription(XmlHelper.getTextFromElement(document, "description"));

            // Parse the boolean properties.
            String secrecyString = XmlHelper.getTextFromElement(document, "is_secret");
            String caseString = XmlHelper.getTextFromElement(document, "is_case_sensitive");
            // Example: an is_secret text of "1" gives true and "0" gives false. "true" or "yes"
            // throws, and the whole parse fails.
            adit.setSecrecy(parseBooleanString(secrecyString));
            adit.setCaseSensitivity(parseBooleanString(caseString));
        }
        catch (Exception e)
        {
            throw new ImsException(
                ResultCode.INVALID_ACCOUNT_DATA_ITEM_TEMPLATE,
                "Can not parse the given account data item template. ",
                e);
        }

        // Runs outside the try, so its own INVALID_ACCOUNT_DATA_ITEM_TEMPLATE exception and
        // message reach the caller without being wrapped.
        adit.selfCheck();
        
        return adit;
    }


    /**
     * Turns string "1" to true and string "0" to be false. Throws exception
     * otherwise.
     */
    private static boolean parseBooleanString(String string)
        throws Exception
    {
        if (string == null)
        {
            throw new IllegalArgumentException("Input parameter is null.");                
        }

        boolean isSecret = false;
        if (string.equals("1"))
        {
            isSecret = true;
        }
        else if (string.equals("0"))
        {
            isSecret = false;
        }
        else
        {
            throw new Exception("The input string can only be '0' or '1'.");
        }

        return isSecret;
    }
}

package dalvilor.ims.policies.types;

import dalvilor.ims.accountinfo.templates.AccountDataItemTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PolicyAccountKeyItemsHandler
 * This class represents the account_key_items element,
 * which represents all key fields of accounts handled by
 * the authenticator specified by the EIID which is given
 * in the 'eiid_auth' field in an context Hashtable.
 * The order of key fields in instances of this class is same
 * as the order of key fields in the account data template
 * specified by the EIID.
 * 
 * Sample XML for an account_key_items object
 *    <account_key_items>
 *       <aditi_ad_domain_name_untyped>
 *           ...
 *       </aditi_ad_domain_name_untyped>
 *       <aditi_ad_user_name_untyped>
 *           ...
 *       </aditi_ad_user_name_untyped>
 *    </account_key_items>
 *
 */
public class PolicyAccountKeyItemsHandler
        implements CompositeDataHandler
{
    /**
     * The collection of CompositeItem objects
     */
    private Map items = null;
    
    /**
     * The collection of CompositeItem names
     */
    private String[] itemNames = null;

    /**
     * ID of the authenticator. It comes from 'eiid_auth' filed in the
     * context hashtable given to the initialize() method.
     */
    private String authId = null;
    
    /**
     * ID of the AccountDataTemplate object
     */
    private String adtId = null;
    
    /**
     * Cached account data template IDs, keyed by authenticator ID.
     */
    private static Hashtable accountDataTemplates = new Hashtable();
    

    /**
     * Performs necessary initializations for this instance.
     * 
     * @param context A Hashtable containing following mappings.
     *  "eiid_auth" = the authenticator EIID
     * @throws ImsPolicyException, IllegalArgumentException
     */
    public void initialize(Hashtable context) throws ImsPolicyException
    {
        // Both a missing context and a missing eiid_auth are reported as IllegalArgumentException,
        // not ImsPolicyException.
        if (context == null) {
            throw new IllegalArgumentException(
                    "Context table can not be null.");
        }
        authId = (String) context.get("eiid_auth");
        if (authId == null) {
            throw new IllegalArgumentException(
                    "Authenticator ID is missing in the context.");
        }
        
        try {
            adtId = getAccountDataTemplateId(context);
        } catch (ImsException e) {
            // The error code of the underlying ImsException is kept.
            throw new ImsPolicyException(e.getErrorCode(), e);
        }
        
        // Key item order comes from the account data template and fixes both the item positions
        // and the XML output order. A template with no key items fails initialization.
        itemNames = getOrderedKeyItems();
        if (itemNames.length == 0) {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY,
                    "There are no key fields in accounts handled by authenticator "
                    + authId);
        }
        Hashtable tempItems = new Hashtable();
        for (int i = 0; i < itemNames.length; i++) {
            // Every key item is a StringType at position i. A key item whose template cannot be
            // found fails initialize.
            CompositeItem aKeyItem = new CompositeItem(
                    itemNames[i], getKeyItemDisplayName(itemNames[i]),
                    new StringType(), i, 1, 1);
            tempItems.put(itemNames[i], aKeyItem);
        }
        // Assigned last because isInitialized only tests items. A failure above leaves the
        // instance uninitialized, though authId and adtId may already be set.
        items = Collections.unmodifiableMap(tempItems);
    }
    
    /**
     * Template IDs are cached in a static table shared by all instances, keyed by authenticator
     * ID. After the first successful lookup, later changes for that authenticator are not seen.
     * Two threads may both miss and look up the same ID; the second put just overwrites with the
     * same key.
     */
    private String getAccountDataTemplateId(Hashtable keyFields)
            throws ImsException
    {
        // Get the EIID of the authenticator that manages the providing accounts.
        authId = (String) keyFields.get("eiid_auth");
        
        // First, try to get ADT ID from cached account data template IDs.
        String templateId = (String) accountDataTemplates.get(authId);
        if (templateId != null) {
            return templateId;
        }

        Hashtable authKeyFields = new Hashtable();
        authKeyFields.put("id", authId);

        Attribute[] authAttrs = DataCatalog.getTemplatedAttribUsingKey(
                "authenticator",
                "scp_ims",
                ServerInfo.getImsServerId(),
                authKeyFields,
                "storage_template_id_value_pair",
                new Date(0),
                G11NUtils.getDefaultLocale());
        
        // Exactly one matching authenticator attribute is required.
        if(authAttrs.length != 1) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND,
                    "Can not find account data template with given key fields.");
        }
        
        // The attribute value is wrapped in a single element so it parses as one document even
        // when it holds several top-level elements.
        String authString = "<temp>" + authAttrs[0].getAttributeValue() + "</temp>";
        
        Document document = null;
        try {
            document = XmlHelper.toXMLDom(authString);
            templateId = XmlHelper.getTextFromElement(
                    document, "account_data_template_id");
        } catch(Exception e) {
            throw new ImsException(
                    ResultCode.BAD_DATASTORE_ENTRY,
                    "Invalid AccessAgent authenticator specification.", e);
        }
        // A missing or empty template ID is rejected and never cached.
        if ((templateId == null) || (templateId.length() == 0)) {
            throw new ImsException(
                    ResultCode.BAD_DATASTORE_ENTRY,
                    "Invalid AccessAgent authenticator specification.");
        }

        // Save the account data template ID for future uses.
        accountDataTemplates.put(authId, templateId);
        
        return templateId;
    }
    
    private String[] getOrderedKeyItems() throws ImsPolicyException
    {
        AccountDataTemplateCache cache = AccountDataTemplateCache.getInstance();
        AccountDataTemplate adt = null;
        try {
            adt = cache.getTemplate(adtId);
        } catch (ImsException e) {
            throw new ImsPolicyException(e.getErrorCode(), e);
        }
        if (adt == null) {
            throw new ImsPolicyException(
                    ResultCode.ENTRY_NOT_FOUND,
                    "Can not find account data template with ID " + adtId);
        }
        // The order of these IDs becomes the order of itemNames.
        return adt.getKeyItemIds();
    }


    private String getKeyItemDisplayName(String adItem)
            throws ImsPolicyException
    {
        AccountDataItemTemplateCache cache =
                AccountDataItemTemplateCache.getInstance();
        AccountDataItemTemplate adit = null;
        try {
            adit = cache.getTemplate(adItem);
        } catch (ImsException e) {
            throw new ImsPolicyException(e.getErrorCode(), e);
        }
        if (adit == null) {
            throw new ImsPolicyException(
                    ResultCode.ENTRY_NOT_FOUND,
                    "Can not find account data item with ID " + adItem);
        }
        return adit.getDisplayName();
    }

    public CompositeData unmarshaling(String xmlString)
            throws ImsPolicyException
    {
        if (!isInitialized()) {
            throw new ImsPolicyException(
                    ResultCode.UNEXPECTED_WARNING,
                    "This instance is not initialized yet.");
        }
        CompositeData keyItems = new CompositeData(items, itemNames);

        try {
            Document document = XmlHelper.toXMLDom(xmlString);
            for (int i = 0; i < itemNames.length; i++) {
                // Tags are searched across the whole document. Each key item must occur exactly
                // once, and elements that are not key items are ignored.
                NodeList nodes = document.getElementsByTagName(itemNames[i]);
                if ((nodes == null) || (nodes.getLength() != 1)) {
                    throw new ImsPolicyException(
                            ResultCode.INVALID_POLICY_VALUE,
                            "Can not parse the given policy value string."
                            + "There should be only one '<" + itemNames[i]
                            + ">' field for each account "
                            + "handled by authenticator '" + authId + "'");
                }
                
                // Only the first non-whitespace text node is used. An element with no such text
                // yields "".
                Node keyFieldValueNode = 
                        XmlHelper.getFirstNonWhiteSpaceTextNode(nodes.item(0));
                String itemValue = null;
                if (keyFieldValueNode != null) {
                    itemValue = keyFieldValueNode.getNodeValue();
                }
                // A missing text value is treated as an empty string.
                if (itemValue == null) {
                    itemValue = "";
                }
                keyItems.parseItem(itemNames[i], itemValue);
            }
            return keyItems;
        } catch (Exception e) {
            // Also catches the ImsPolicyException thrown in the loop, so its detailed message ends
            // up only as the cause.
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_VALUE,
                    "Can not parse the given policy value string.", e);
        }
    }

    /**
     * Returns the XML presentation of the given policy value.
     * For each account field in accounts handled by the authenticator,
     * there should a XML tag representing the field.
     * The order of the XML values must be same as items order in the
     * account data template.
     * 
     * @param data The composite data in runtime Java object.
     * @return XML presentation of the given policy value.
     * @throws ImsPolicyException
     */
    public String marshaling(CompositeData data)
            throws ImsPolicyException
    {
        if (!isInitialized()) {
            throw new ImsPolicyException(
                    ResultCode.UNEXPECTED_WARNING,
                    "This instance is not initialized yet.");
        }
        // Elements are written in itemNames order, which is the template order. A key item missing
        // from data throws, while a null value is written as an empty element.
        String result = "<account_key_items>";
        Hashtable keyItems = data.getValue();
        for (int i = 0; i < itemNames.length; i++) {
            ArrayList oneKeyItem = (ArrayList) keyItems.get(itemNames[i]);
            if (oneKeyItem == null) {
                throw new ImsPolicyException(
                        ResultCode.INVALID_POLICY_VALUE,
                        itemNames[i] + " is missing.");
            }
            result += getElementStr(itemNames[i], oneKeyItem.get(0));
        }
        result += "</account_key_items>";
        
        return result;
    }
    
    private String getElementStr(String itemId, Object itemValue)
            throws ImsPolicyException
    {
        String itemValueStr = null;
        if (itemValue != null) {
            PolicyValueType pvt = ((CompositeItem) items.get(itemId)).getPvt();
            itemValueStr = pvt.getValueString(itemValue);
            // The value string for a composite type is
            // XML text already, so we just return it.
            if (pvt instanceof CompositeType) {
                return itemValueStr;
            } else {
                return "<" + itemId + ">" + itemValueStr + "</" + itemId + ">";
            }
        } else {
            return "<" + itemId + "/>";
        }
    }    
    
    public CompositeData getCompositeData() throws ImsPolicyException
    {
        if (!isInitialized()) {
            throw new ImsPolicyException(
                    ResultCode.UNEXPECTED_WARNING,
                    "This instance is not initialized yet.");
        }
        // Returns a new empty CompositeData on each call, built over this instance's items.
        return new CompositeData(items, itemNames);
    }

    private boolean isInitialized()
    {
        return items != null;
    }
    
    public String getAuthId()
    {
        return authId;
    }
    
    public String getAdtId()
    {
        return adtId;
    }
}

package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The PolicyAccountKeyItemsListHandler is a composite data
 * handler that handles a policy value type for linking
 * an authenticator to a group of account key items.
 * <P>
 * The policy value string XML format for this policy value is :
 * <pre>
 * &lt;pvt_account_key_items_list&gt;
 *    &lt;auth_id&gt;&lt;/auth_id&gt;
 *    &lt;account_data_template_id&gt;&lt;/account_data_template_id&gt;
 *    &lt;account_key_items&gt;...&lt;/account_key_items&gt;
 *    ...
 * &lt;/pvt_account_key_items_list&gt;
 * </pre>
 */
public class PolicyAccountKeyItemsListHandler
  implements CompositeDataHandler
{
  /**
   * Maps each item name to its CompositeItem definition. After initialize this map is wrapped as
   * unmodifiable.
   */
  private Map items = null;
  private String[] itemNames = null;
  private String authId = null;
  private String adtId = null;

  // * Item name of the account key items. *
  public static final String ACCOUNT_KEY_ITEMS = "account_key_items";

  // * Internal states for the policy value handler.            *
  private boolean initialized = false;


  /**
   * Create an instance but not yet initialized.
   */
  public PolicyAccountKeyItemsListHandler()
  {
    // The table is filled in a local variable and assigned to items only once it holds every item
    // definition.
    Hashtable tempItems = new Hashtable();

    CompositeType acctKeyItems = new CompositeType();
    PolicyAccountKeyItemsHandler keyItemsHandler =
                                  new PolicyAccountKeyItemsHandler();
    acctKeyItems.setDataHandler(keyItemsHandler);

    // This is the only item. Its name is also the tag that unmarshaling looks for and that
    // marshaling writes.
    CompositeItem accountDataItem =
      new CompositeItem(ACCOUNT_KEY_ITEMS,
                        "Account Information:",
                        acctKeyItems, 0, 0, Integer.MAX_VALUE);
    tempItems.put(ACCOUNT_KEY_ITEMS, accountDataItem);

    items = tempItems;

    // * Set the item name list *
    itemNames = new String[1];
    // Item names correspond to the keys of items. CompositeData receives both together.
    itemNames[0] = ACCOUNT_KEY_ITEMS;

    // * Initialize states *
    authId = null;
    adtId = null;
    initialized = false;
  }


  /**
   * Initialize the data handler.
   * <P>
   * The context table is passed on to the account key
   * items handler, which supplies the authenticator ID
   * and the account data template ID.
   *
   * @param  contextInfo   context attributes
   *
   * @throws ImsPolicyException  if there error during the
   *                             initialization
   * @throws IllegalArgumentException  if the context table
   *                             is null.
   */
  public void initialize(Hashtable contextInfo)
    throws ImsPolicyException
  {
    // This is checked before the nested handler is touched, so a null context leaves the instance
    // uninitialized.
    if (contextInfo == null)
      throw new IllegalArgumentException(
                  "Context table can not be null.");

    // * Initialize the account key items item *
    CompositeItem accountDataItem =
      (CompositeItem) items.get(ACCOUNT_KEY_ITEMS);

    // The casts depend on the constructor storing a CompositeType whose data handler is a
    // PolicyAccountKeyItemsHandler. If the constructor stores anything else, this line throws
    // ClassCastException.
    PolicyAccountKeyItemsHandler keyItemsHandler =
      (PolicyAccountKeyItemsHandler) ((CompositeType)
        accountDataItem.getPvt()).getDataHandler();
    // This must run before the IDs are read below. If it throws, items stays modifiable and
    // initialized stays false. A second call wraps the map again and reloads both IDs.
    keyItemsHandler.initialize(contextInfo);

    // * Set the items to be immutable. *
    items = Collections.unmodifiableMap(items);

    // * Initialize internal states. *
    authId = keyItemsHandler.getAuthId();
    adtId = keyItemsHandler.getAdtId();
    // This is set last, so the instance only counts as initialized once both IDs have been read.
    initialized = true;
  }


  /**
   * Unmarshal the policy value string into an instance of
   * CompositeData.
   *
   * @param xmlString  the policy value string in the
   *                    XML format
   *
   * @return the unmarshaled CompositeData
   *
   * @throws ImsPolicyException  if there are errors during
   *                   the unmarshaling process, or the value
   *                   contains account key items while the
   *                   instance is not initialized yet.
   */
  public CompositeData unmarshaling(String xmlString)
    throws ImsPolicyException
  {
    Document document = null;

    // * Parse the input value as an XML document
    try
    {
      // Any parse failure, whatever its type, becomes an ImsPolicyException that keeps the cause.
      document = XmlHelper.toXMLDom(xmlString);
    }
    catch (Exception e)
    {
      throw new ImsPolicyException(
            ResultCode.INVALID_POLICY_VALUE,
            "The input value can not be parsed.", e);
    }

    // Each call builds a new CompositeData over the shared item definitions.
    CompositeData acctKeyItemsList =
      new CompositeData(items, itemNames);

    // * Get all account key items elements.
    NodeList acctKeyElements =
      document.getElementsByTagName(ACCOUNT_KEY_ITEMS);
    // Matches come in document order at any depth, not only as direct children of the root.
    if (acctKeyElements != null &&
        acctKeyElements.getLength() != 0)
    {
      // A value without account key items parses even when uninitialized. Only a value that has at
      // least one item needs the authenticator information.
      if (!isInitialized())
        throw new ImsPolicyException(
          ResultCode.UNEXPECTED_WARNING,
          "Missing authenticator information.");

      for (int i = 0; i < acctKeyElements.getLength(); i++)
      {
        Element oneAcct = (Element) acctKeyElements.item(i);
        // Each element is serialized back to its own XML string and parsed as one entry of the
        // list item.
        String acctXmlString = XmlHelper.nodeToXml(oneAcct);

        acctKeyItemsList.parseItem(ACCOUNT_KEY_ITEMS,
                                   acctXmlString);
      }
    }

    // This runs even when no account key items were found.
    acctKeyItemsList.selfCheck();
    return acctKeyItemsList;
  }


  /**
   * Marshal the value in an instance of CompositeData to
   * a policy value string.
   * <P>
   * If the data handler is not initialized yet, an empty
   * element is returned.
   *
   * @param data      the CompositeData
   *
   * @return the policy value as an XML string
   *
   * @throws ImsPolicyException  if there are errors during
   *                   the marshaling process.
   */
  public String marshaling(CompositeData data)
    throws ImsPolicyException
  {
    // When uninitialized, the content of data is ignored and only the empty root element is
    // produced.
    if (!isInitialized())
      return "<pvt_account_key_items_list/>";

    String result = "<pvt_account_key_items_list>";

    // authId and adtId are concatenated as they are, with no XML escaping.
    result = result + "<auth_id>" + authId + "</auth_id>";

    result = result + "<account_data_template_id>" + adtId +
             "</account_data_template_id>";

    Hashtable dataItems = data.getValue();
    // The list item must be present and be an ArrayList. A missing entry fails at accounts.size().
    ArrayList accounts = (ArrayList) dataItems.get(ACCOUNT_KEY_ITEMS);

    for (int i = 0; i < accounts.size(); i++)
    {
      // Each account is rendered on its own using the item definitions that come with data.
      result = result + getElementStr(ACCOUNT_KEY_ITEMS,
                                      data.getDefinition(),
                                      accounts.get(i));
    }

    result = result + "</pvt_account_key_items_list>";
    return result;
  }


  /**
   * A null value becomes an empty element. A CompositeType's value string is returned unwrapped,
   * on the basis that it carries its own element. Any other type gets wrapped in an element named
   * by itemId.
   */
  private static String
    getElementStr(String itemId, Map items, Object itemValue)
      throws ImsPolicyException
  {
    String itemValueStr = null;

    if (itemValue != null)
    {
      CompositeItem item = (CompositeItem) items.get(itemId);
      PolicyValueType pvt = item.getPvt();

      itemValueStr = pvt.getValueString(itemValue);
      if (pvt instanceof CompositeType) return itemValueStr;

      return ("<" + itemId + ">" + itemValueStr + "</" + itemId + ">");
    }
    else return "<" + itemId + "/>";
  }


  /**
   * Get the underlying CompositeData instance.
   *
   * @return the CompositeData instance
   *
   * @throws ImsPolicyException  if the data handler is
   *                   not initialized yet.
   */
  public CompositeData getCompositeData()
    throws ImsPolicyException
  {
    if (!isInitialized())
      throw new ImsPolicyException(
        ResultCode.UNEXPECTED_WARNING,
        "This instance is not initialized yet.");

    // Every call returns a new, empty CompositeData, not the last unmarshaled value.
    return new CompositeData(items, itemNames);
  }


  public boolean isInitialized()
  {
    return initialized;
  }
}

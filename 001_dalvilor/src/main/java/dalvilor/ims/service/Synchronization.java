package dalvilor.ims.service;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.AccountInfo;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultArrayAccountInfo;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SOAP service dalvilor.ims.service.Synchronization for a logged-in user: catalog attributes
 * written as sync transactions (setAttributes) and the accounts of the user's wallet
 * (getAllAccountInfos, getPositiveAccountInfos).
 *
 * An account is the attribute account_data (or provisioned_account_data) of the user (scp_user),
 * whose value holds adt_id, auth_id and one element per item of the account data template; key
 * items first, a secret item with the transformation it is encrypted with.
 */
public class Synchronization extends BaseSoapService
{
    private static final String[] ACCOUNT_ATTRS = { "account_data", "provisioned_account_data" };

    private static final String TRANSFORMATION = "transformation";

    private static Logger logger = Logger.getLogger(Synchronization.class.getName());

    public Synchronization()
    {
    }

    /**
     * Stores the attributes of the transactions in xmlData
     * (&lt;xmldata&gt;&lt;transaction id="..."&gt;attributes&lt;/transaction&gt;...&lt;/xmldata&gt;).
     * The current-scope tokens stand for this server and the session's user.
     *
     * @return code 0 and the result of each transaction
     *         (&lt;xmldata&gt;&lt;transaction id="..."&gt;code&lt;/transaction&gt;...), or the
     *         first transaction's failure code with that text
     */
    public ResultMessage setAttributes(String sessionId, String xmlData)
    {
        ResultMessage result = new ResultMessage();
        try {
            checkAccess(sessionId);
            HashMap context = new HashMap();
            context.put("scp_ims", ServerInfo.getImsServerId());
            context.put("scp_user", getSession().getImsId());

            CatalogParser parser = new CatalogParser();
            NodeList transactions = parser.buildTransactionNodes(xmlData);
            ArrayList codes = new ArrayList();
            ArrayList ids = new ArrayList();
            int firstFailure = 0;
            for (int i = 0; i < transactions.getLength(); i++) {
                Node node = transactions.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element transaction = (Element) node;
                Attribute[] attrs = parser.buildAttributes(transaction, context);
                int code = DataCatalog.setAttributes(attrs, context, false,
                                                     G11NUtils.getDefaultLocale());
                if (code != 0 && firstFailure == 0) {
                    firstFailure = code;
                }
                codes.add(new Integer(code));
                ids.add(transaction.getAttribute(CatalogParser.TRANSACTION_ID));
            }
            int[] resultInts = new int[codes.size()];
            for (int i = 0; i < resultInts.length; i++) {
                resultInts[i] = ((Integer) codes.get(i)).intValue();
            }
            result.setResultCode(firstFailure);
            result.setResultString(parser.buildTransactionResult(resultInts,
                (String[]) ids.toArray(new String[ids.size()])));
        } catch (ImsException e) {
            logger.log(Level.INFO, "setAttributes failed: " + e.getMessage());
            result.setResultCode(e.getErrorCode());
        } catch (NumberFormatException e) {
            result.setResultCode(ResultCode.BAD_INPUT_PARAMETERS);
            result.setResultString("Bad transaction in input xml: " + e.getMessage());
        }
        logUserService(EventCode.SYNC_SET_ATTRIBUTES, result.getResultCode());
        return result;
    }

    /**
     * @return code 0 and every account of the session's user, or ENTRY_NOT_FOUND when the user
     *         has none
     */
    public ResultArrayAccountInfo getAllAccountInfos(String sessionStr)
    {
        return getAccountInfos(sessionStr, false);
    }

    /**
     * @return code 0 and the accounts of the session's user whose authentication service this
     *         server defines (not those of services only the user knows), or ENTRY_NOT_FOUND
     */
    public ResultArrayAccountInfo getPositiveAccountInfos(String sessionStr)
    {
        return getAccountInfos(sessionStr, true);
    }

    private ResultArrayAccountInfo getAccountInfos(String sessionStr, boolean definedOnly)
    {
        ResultArrayAccountInfo result = null;
        try {
            checkAccess(sessionStr);
            String imsId = getSession().getImsId();
            ArrayList infos = new ArrayList();
            for (int i = 0; i < ACCOUNT_ATTRS.length; i++) {
                Attribute[] attrs = null;
                try {
                    attrs = DataCatalog.getAttribute(ACCOUNT_ATTRS[i], "scp_user", imsId,
                        new Date(0), G11NUtils.getDefaultLocale());
                } catch (ImsException e) {
                    if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                        throw e;
                    }
                    continue;
                }
                for (int j = 0; j < attrs.length; j++) {
                    if (attrs[j].isDeleted()) {
                        continue;
                    }
                    AccountInfo info = toAccountInfo(attrs[j].getAttributeValue(), definedOnly);
                    if (info != null) {
                        infos.add(info);
                    }
                }
            }
            if (infos.isEmpty()) {
                result = new ResultArrayAccountInfo(ResultCode.ENTRY_NOT_FOUND);
            } else {
                result = new ResultArrayAccountInfo(0,
                    (AccountInfo[]) infos.toArray(new AccountInfo[infos.size()]));
            }
        } catch (ImsException e) {
            logger.log(Level.INFO, "Reading the accounts failed: " + e.getMessage());
            result = new ResultArrayAccountInfo(e.getErrorCode());
        }
        logUserService(EventCode.SYNC_GET_ACCOUNT_DATA, result.getResultCode());
        return result;
    }

    /**
     * The account of an account data value; null for an account of a service this server does
     * not define when definedOnly is set.
     */
    private AccountInfo toAccountInfo(String value, boolean definedOnly) throws ImsException
    {
        Element root = null;
        try {
            root = XmlHelper.toXMLDom("<account>" + value + "</account>").getDocumentElement();
        } catch (Exception e) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Bad account data: " + e.getMessage());
        }
        AccountInfo info = new AccountInfo();
        String authId = XmlHelper.getTextFromElement(root, "auth_id");
        info.setClassName(authId);
        AuthService authService = null;
        try {
            authService = AuthServiceCache.getInstance().getAuthService(authId);
        } catch (ImsException e) {
            if (definedOnly) {
                return null;
            }
        }
        if (authService != null) {
            info.setAuthDisplayName(authService.getDisplayName());
        }

        AccountDataTemplate adt = AccountDataTemplateCache.getInstance().getTemplate(
            XmlHelper.getTextFromElement(root, "adt_id"));
        String[] keyIds = adt.getKeyItemIds();
        // the first key item is the user ID, a second one the domain
        if (keyIds.length > 0) {
            info.setUserId(XmlHelper.getTextFromElement(root, keyIds[0]));
        }
        if (keyIds.length > 1) {
            info.setDomain(XmlHelper.getTextFromElement(root, keyIds[1]));
        }
        String[] nonKeyIds = adt.getNonKeyItemIds();
        for (int i = 0; i < nonKeyIds.length; i++) {
            AccountDataItemTemplate adit =
                AccountDataItemTemplateCache.getInstance().getTemplate(nonKeyIds[i]);
            if (!adit.isSecret()) {
                continue;
            }
            NodeList nl = root.getElementsByTagName(nonKeyIds[i]);
            if (nl.getLength() > 0) {
                Element secret = (Element) nl.item(0);
                info.setPassword(XmlHelper.extractTextValue(secret));
                info.setTransformation(secret.getAttribute(TRANSFORMATION));
            }
            break;
        }
        return info;
    }
}

/*
 * Turns an XML string into the SsoSite model. getSsoSite parses the string with getXMLDom, reads
 * ids, then passes every state element to setStateMap. That call chains through setTriggerMap,
 * setActionMap and setSsoMap to build the nested State, Trigger, Action and SsoItem objects. Query
 * failures below the state level are printed and skipped, so a partly built site can be returned,
 * while any exception reaching getSsoSite becomes an ImsException.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

import dalvilor.ims.result.ImsException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.xml.sax.InputSource;
import dalvilor.ims.result.ResultCode;

public class SsoSiteParser {
    private static Logger logger = Logger.getLogger(SsoSiteParser.class.getName());
    protected SsoSiteParser() {

    }

    public static SsoSite getSsoSite(String ssoSiteStr) throws ImsException {
        Document ssoDom;
        try {
            ssoDom = getXMLDom(ssoSiteStr);
            // selectSingleNode gives the first match in document order, so with several id
            // elements below sso_site only the first is used.
            Element ssoElem = (Element)XPath.selectSingleNode(ssoDom, "//sso_site/descendant::id");
            SsoSite currSsoSite = new SsoSite();
            if(ssoElem != null) {
                currSsoSite.setId(ssoElem.getValue());
            } else {
                // Without an id, the site keeps a null id and parsing goes on; the warning logs
                // the whole input.
                logger.log(Level.WARNING, "Could not find ID for SSO Site " + ssoSiteStr);
            }
            ssoElem = (Element)XPath.selectSingleNode(ssoDom, "//application_id");
            if(ssoElem != null) {
                currSsoSite.setApplicationId(ssoElem.getValue());
            } else {
                logger.log(Level.WARNING, "Could not find Application ID for SSO Site " + ssoSiteStr);
            }

            // Collects every state element at any depth; an empty list leaves the site with no
            // states.
            List stateList= XPath.selectNodes(ssoDom, "//state");
            setStateMap(currSsoSite, stateList);

            return currSsoSite;
        } catch(Exception e) {
            // Also wraps the ImsException from getXMLDom and any IndexOutOfBoundsException from
            // the builders below, all under UNEXPECTED_WARNING.
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
        }
    }


    /**
     * The state's id attribute is both its id and its map key, so a state without one is stored
     * under the null key.
     */
    public static void setStateMap(SsoSite currSsoSite, List stateList) {
        for(int i = 0; i < stateList.size(); i++) {
            State currState = new State();
            Element currStateElem = (Element)stateList.get(i);
            String stateId = currStateElem.getAttributeValue("id");
                    currState.setId(stateId);
            String isBeginStateStr = currStateElem.getAttributeValue("is_begin_state");
            // Only the exact value "1" sets the begin flag; "0", "true" or a missing attribute
            // give false.
            boolean isBeginState = ((isBeginStateStr != null) && (isBeginStateStr.equalsIgnoreCase("1")));
            currState.setBeginState(isBeginState);

            try {
                List triggerList = XPath.selectNodes(currStateElem, ".//trigger");
                setTriggerMap(currState, triggerList);
            } catch (JDOMException e) {
                e.printStackTrace();  // todo: notify admin
            }
            // states sharing an id overwrite each other; the last one wins
            currSsoSite.setState(stateId, currState);
        }
    }

    /**
     * Each trigger element needs at least one child element; with none, get(0) throws
     * IndexOutOfBoundsException, which is not caught here and ends the whole parse in getSsoSite.
     */
    public static void setTriggerMap(State currState, List triggerList) {
        for(int i = 0; i < triggerList.size(); i++) {
            Trigger currTrigger = new Trigger();
            Element currStateElem = (Element)triggerList.get(i);
            // the first child element names the trigger type
            String triggerType = ((Element)currStateElem.getChildren().get(0)).getName();
            currTrigger.setTriggerType(triggerType);
            try {
                // The descendant search returns the first signature anywhere below the trigger in
                // document order, which can be one nested inside its actions.
                Element signatureElem = (Element)XPath.selectSingleNode(currStateElem, ".//signature");
                if(signatureElem != null) {
                    currTrigger.setSignature(signatureElem.getValue());
                }
            } catch(JDOMException e) {
                logger.log(Level.WARNING, "Could not set signature for " +
                currState.getId() + ":" + triggerType);
            }

            try {
                List actionList = XPath.selectNodes(currStateElem, ".//action");
                setActionMap(currTrigger, actionList);
            } catch (JDOMException e) {
                e.printStackTrace();  // todo: notify admin
            }
            // Triggers are keyed by type, so a later trigger of the same type in one state
            // replaces the earlier one.
            currState.setTrigger(triggerType, currTrigger);
        }
    }

    /**
     * Mirrors setTriggerMap: an action with no child element throws, and a later action of the
     * same type replaces the earlier one.
     */
    public static void setActionMap(Trigger currTrigger, List actionList) {
        for(int i = 0; i < actionList.size(); i++) {
            Action currAction = new Action();
            Element currActionElem = (Element)actionList.get(i);
            String actionType = ((Element)currActionElem.getChildren().get(0)).getName();
            currAction.setActionType(actionType);
            try {
                List ssoList = XPath.selectNodes(currActionElem, ".//sso_item");
                setSsoMap(currAction, ssoList);
            } catch (JDOMException e) {
                e.printStackTrace();  // todo: notify admin
            }
            currTrigger.setAction(actionType, currAction);
        }
    }

    /**
     * Always sets a fresh list, so an empty ssoList leaves the action with an empty list rather
     * than its previous one.
     */
    public static void setSsoMap(Action currAction, List ssoList) {
        ArrayList ssoItems = new ArrayList();

        for(int i = 0; i < ssoList.size(); i++) {
            SsoItem currItem = new SsoItem();
            Element currSiteElem = (Element)ssoList.get(i);
            String itemType = ((Element)currSiteElem.getChildren().get(0)).getName();
            currItem.setItemType(itemType);
            // Substring test: "acc_data" or "my_acc_data" match and "account" does not; other
            // items keep only their type.
            if(itemType.matches(".*acc_data.*")) {
                String xPathStr = ".//" + itemType;
                try {
                    // Looks for acc_data_item_id as a direct child of any element named after the
                    // item type, for example .//acc_data/acc_data_item_id.
                    String subXPathStr = xPathStr + "/acc_data_item_id";
                    Element accDataItemIdElem = (Element)XPath.selectSingleNode(currSiteElem, subXPathStr);
                    if(accDataItemIdElem != null) {
                        currItem.setAcctDataId(accDataItemIdElem.getValue());
                    } else {
                        logger.log(Level.WARNING, "Could not find acc_data_item_id for:" + itemType);
                    }
                    subXPathStr = xPathStr + "/signature";
                    Element signatureElem = (Element)XPath.selectSingleNode(currSiteElem, subXPathStr);
                    if(signatureElem != null) {
                        currItem.setSignature(signatureElem.getValue());
                    }
                } catch (JDOMException e) {
                    e.printStackTrace();  // todo: notify admin
                }
            }
            // Items are added even when lookups fail, so the list has one entry per sso_item
            // element, in document order.
            ssoItems.add(currItem);
        }
        currAction.setSsoItemList(ssoItems);
    }


    /**
     * A null string fails here and becomes an ImsException.
     */
    public static Document getXMLDom(String xmlStr) throws Exception {
        Document doc = null;
        try {
            SAXBuilder builder = new SAXBuilder();
            // keep external entities and DTDs from being resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            StringReader reader = new StringReader(xmlStr);
            doc = builder.build(new InputSource(reader));
        }
        catch (Exception e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Error parsing policy display config file.", e);
        }
        return doc;
    }
}

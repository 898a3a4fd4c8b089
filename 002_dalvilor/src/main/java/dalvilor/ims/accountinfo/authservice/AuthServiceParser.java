/*
 * Turns an XML authentication service definition, such as the one AuthServiceGenerator stores,
 * into an AuthService. It parses the string to a DOM, reads the scalar elements, then every
 * monikers group and extra_info_item, and finally runs selfCheck so that an incomplete definition
 * is rejected. A DOM parse failure or a failure reading a scalar field maps to
 * INVALID_AUTH_SERVICE.
 */
package dalvilor.ims.accountinfo.authservice;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parse authentication service information in XML format.
 *
 */
public final class AuthServiceParser {


  private AuthServiceParser() {} // This class is not instantiatable


  /**
   * Get the AuthService object from a authentication service definition.
   *
   * @param authService
   *        Authentication service definition string, in XML format.
   * @return AuthService object.
   * @throws ImsException
   *         If there is any problem to parse the given authentication
   *         service definition string.
   */
  public static AuthService getAuthService(String authService)
  throws ImsException {

    if (authService == null || authService.length() == 0) {

      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
          "Empty or null parameter is not allowed.");
    }

    AuthService authSvc = new AuthService();

    Document document = null;
    try {

      document = XmlHelper.toXMLDom(authService);
    } catch (Exception e) {

      throw new ImsException(ResultCode.INVALID_AUTH_SERVICE,
          "Invalid authentication service string: "
          + e.getLocalizedMessage());
    }

    // All four fields are read through getTextFromElement, and an exception from any one of them
    // is wrapped as INVALID_AUTH_SERVICE with the original exception as its cause.
    try {
      authSvc.setId(XmlHelper.getTextFromElement(document,
          "id"));
      authSvc.setDisplayName(XmlHelper.getTextFromElement(
          document, "disp_name"));
      authSvc.setDescription(XmlHelper.getTextFromElement(
          document, "description"));
      authSvc.setAdtId(XmlHelper.getTextFromElement(document,
          "account_data_template_id"));
    } catch (Exception e) {

      throw new ImsException(ResultCode.INVALID_AUTH_SERVICE,
          "Can not parse the given authentication service definition. ",
          e);
    }

    // getElementsByTagName searches the whole document; each group's type comes from its "type"
    // attribute, which DOM returns as an empty string when it is absent.
    NodeList monikersNodes = document.getElementsByTagName(
        "monikers");
    if (monikersNodes != null) {

      for (int i = 0; i < monikersNodes.getLength(); i++) {

        Element e = (Element)monikersNodes.item(i);
        String monikerType = e.getAttribute("type");
        NodeList monikerNodes = e.getElementsByTagName("moniker");
        ArrayList monikerList = new ArrayList();
        if (monikerNodes != null) {

          String moniker = null;
          for (int j = 0; j < monikerNodes.getLength(); j++) {

            moniker = XmlHelper.extractTextValue(monikerNodes.item(j));
            // Blank monikers are dropped, yet the group is still added below even if this leaves
            // its list empty.
            if (moniker != null && moniker.length() > 0) {

              monikerList.add(moniker);
            }
          }
        }
        authSvc.addMoniker(monikerType, monikerList);
      }
    }


    NodeList extraInfoNodes = document.getElementsByTagName(
        "extra_info_item");
    if (extraInfoNodes != null) {

      for (int i = 0; i < extraInfoNodes.getLength(); i++) {

        Element extraInfoItem = (Element)extraInfoNodes.item(i);
        // The item id comes from the "id" attribute and its value from the element text; each item
        // found is passed to setExtraInfo in document order.
        String itemId = extraInfoItem.getAttribute(
            "id");
        String itemValue = XmlHelper.extractTextValue(extraInfoItem);
        authSvc.setExtraInfo(itemId, itemValue);
      }
    }

    // Runs after every field is filled, so the check sees the complete object before it is
    // returned.
    authSvc.selfCheck();

    return authSvc;
  }

}

package dalvilor.ims.service;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountdata.EnterpriseAccount;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServicePwdIsAdPwdGenerator;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.auth.EnterprisePwdAuth;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayMessage;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.userstoreproxy.multidomain.AdConnector;
import dalvilor.ims.userstoreproxy.multidomain.AdConnectorController;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * The self-administration service of the server: the user of a valid IMS session reads and sets
 * the identity attributes of his own IMS identity, and lists, adds, changes and revokes his own
 * authenticators (SOCIs), and binds it to his enterprise account. Served as dalvilor.ims.service.SelfAdmin. initialize() sets up its
 * cache, emptied on every start.
 */
public class SelfAdmin extends BaseSoapService {
  private static HashMap cache = new HashMap();

  private static Logger logger = Logger.getLogger(SelfAdmin.class.getName());

  public static synchronized void initialize() {
    cache = new HashMap();
  }

  public SelfAdmin() {
  }

  /**
   * @return code 0 and the value of the session user's identity attribute; ENTRY_NOT_FOUND if
   *         the user has none.
   */
  public ResultMessage getImsAttribute(String sessionId, String attributeName) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      String value = imsIdDo.getImsAttribute(getSession().getImsId(), attributeName);
      logUserService(EventCode.GET_IMS_ATTRIBUTE, 0);
      return new ResultMessage(0, value);
    } catch (ImsException e) {
      logFailure(EventCode.GET_IMS_ATTRIBUTE, "getImsAttribute " + attributeName, e);
      return new ResultMessage(e.getErrorCode(), null);
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * Sets (adds or replaces) an identity attribute of the session user.
   */
  public int setImsAttribute(String sessionId, String attributeName, String attributeValue) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      imsIdDo.setImsAttribute(getSession().getImsId(), attributeName, attributeValue, false);
      logUserService(EventCode.SET_SELF_IMS_ATTRIBUTE, 0);
      return 0;
    } catch (ImsException e) {
      logFailure(EventCode.SET_SELF_IMS_ATTRIBUTE, "setImsAttribute " + attributeName, e);
      return e.getErrorCode();
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * @return code 0 and one name/value per authenticator of the session user of the given type
   *         (name: SOCI ID, value: its status as <Status>...</Status>); none when the user has no
   *         such authenticator.
   */
  public ResultArrayNameValue getAuthenticators(String sessionId, String authenticatorType) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      String[] sids = getAuthenticatorIds(imsIdDo, getSession().getImsId(), authenticatorType);
      NameValue[] nvs = new NameValue[sids.length];
      for (int i = 0; i < sids.length; i++) {
        // the value holds the authenticator's status (attribute sociStatus, active when unset)
        String status = getSidAttribute(imsIdDo, sids[i], AttributeName.SOCI_STATUS);
        if (status == null) {
          status = SociInfo.SOCI_STATUS_ACTIVE;
        }
        nvs[i] = new NameValue(sids[i], "<Status>" + status + "</Status>");
      }
      logUserService(EventCode.GET_AUTHENTICATORS, 0);
      return new ResultArrayNameValue(0, nvs);
    } catch (ImsException e) {
      logFailure(EventCode.GET_AUTHENTICATORS, "getAuthenticators " + authenticatorType, e);
      return new ResultArrayNameValue(e.getErrorCode());
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * @return the attributes the session user's authenticator has of those named: code 0 when it
   *         has all of them, NOT_OK when some are missing (they are left out).
   */
  public ResultArrayNameValue getAttributesForSoci(String sessionId, String sociId,
      String[] attributeNames) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      checkOwner(imsIdDo, sociId);
      ArrayList nvs = new ArrayList();
      for (int i = 0; i < attributeNames.length; i++) {
        String value = getSidAttribute(imsIdDo, sociId, attributeNames[i]);
        if (value != null) {
          nvs.add(new NameValue(attributeNames[i], value));
        }
      }
      int resultCode = (nvs.size() == attributeNames.length) ? 0 : ResultCode.NOT_OK;
      logUserService(EventCode.GET_ATTRIBUTES_FOR_SOCI, resultCode);
      return new ResultArrayNameValue(resultCode,
          (NameValue[]) nvs.toArray(new NameValue[nvs.size()]));
    } catch (ImsException e) {
      logFailure(EventCode.GET_ATTRIBUTES_FOR_SOCI, "getAttributesForSoci " + sociId, e);
      return new ResultArrayNameValue(e.getErrorCode());
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * Sets (adds or replaces) attributes of the session user's authenticator.
   *
   * @return code 0 and the SOCI ID, or the error code.
   */
  public ResultMessage setAttributesForSoci(String sessionId, String sociId,
      NameValue[] nameValues) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      checkOwner(imsIdDo, sociId);
      for (int i = 0; i < nameValues.length; i++) {
        imsIdDo.setSidAttribute(sociId, nameValues[i].getName(), nameValues[i].getValue(), false);
      }
      logUserService(EventCode.SET_ATTRIBUTES_FOR_SOCI, 0);
      return new ResultMessage(0, sociId);
    } catch (ImsException e) {
      logFailure(EventCode.SET_ATTRIBUTES_FOR_SOCI, "setAttributesForSoci " + sociId, e);
      return new ResultMessage(e.getErrorCode(), null);
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * Binds a new authenticator with its attributes to the session user.
   *
   * @param dpc the authenticator's DPC; empty for none
   * @return code 0 and the SOCI ID, or the error code.
   */
  public ResultMessage addSoci(String sessionId, String sociId, String dpc,
      NameValue[] nameValues) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      if (dpc != null && dpc.length() == 0) {
        dpc = null;
      }
      imsIdDo.bindSidToImsIdentity(getSession().getImsId(), sociId, dpc);
      if (nameValues != null) {
        for (int i = 0; i < nameValues.length; i++) {
          imsIdDo.addSidAttribute(sociId, nameValues[i].getName(), nameValues[i].getValue(), false);
        }
      }
      logUserService(EventCode.ADD_SOCI, 0);
      return new ResultMessage(0, sociId);
    } catch (ImsException e) {
      logFailure(EventCode.ADD_SOCI, "addSoci " + sociId, e);
      return new ResultMessage(e.getErrorCode(), null);
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * Removes an authenticator of the session user with its attributes.
   */
  public int revokeSID(String sessionId, String sociId) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      checkOwner(imsIdDo, sociId);
      imsIdDo.deleteSid(sociId);
      logUserService(EventCode.REVOKE_SOCI, 0);
      return 0;
    } catch (ImsException e) {
      logFailure(EventCode.REVOKE_SOCI, "revokeSID " + sociId, e);
      return e.getErrorCode();
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * @return code 0 and the role IDs of the session user, as strings.
   */
  public ResultArrayMessage getUserRoles(String sessionId) {
    ImsIdRdbDo imsIdDo = null;
    try {
      checkAccess(sessionId);
      imsIdDo = getImsIdDo();
      int[] roleIds = imsIdDo.getRoleIdsFromImsId(getSession().getImsId());
      String[] roles = new String[roleIds.length];
      for (int i = 0; i < roleIds.length; i++) {
        roles[i] = String.valueOf(roleIds[i]);
      }
      ResultArrayMessage result = new ResultArrayMessage(0);
      result.setResultStringArray(roles);
      return result;
    } catch (ImsException e) {
      logger.log(Level.INFO, "getUserRoles failed: " + Integer.toHexString(e.getErrorCode()), e);
      return new ResultArrayMessage(e.getErrorCode());
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  /**
   * Verifies the password of an enterprise account ("domain\\user" or "user") in the enterprise
   * directories allowed for binding.
   *
   * @return 0 when verified, INVALID_LOGIN when not, or the error code.
   */
  public int verifyEnterpriseAccount(String sessionId, String login, String password) {
    try {
      checkAccess(sessionId);
      EnterprisePwdAuth.getInstance().verifyBindAccount(login, password);
      logUserService(EventCode.VERIFY_ENTERPRISE_ACCOUNT, 0);
      return 0;
    } catch (ImsException e) {
      logFailure(EventCode.VERIFY_ENTERPRISE_ACCOUNT, "verifyEnterpriseAccount " + login, e);
      return (e.getErrorCode() == ResultCode.INVALID_USER) ? ResultCode.INVALID_LOGIN : e.getErrorCode();
    }
  }

  /**
   * Binds the session user to the enterprise account ("domain\\user" or "user") once its password
   * is verified: "dnsDomain\\user" becomes the user's enterprise ID.
   */
  public int bindApplication(String sessionId, String login, String password) {
    try {
      checkAccess(sessionId);
      String dnsDomain = EnterprisePwdAuth.getInstance().verifyBindAccount(login, password);
      setEnterpriseId(dnsDomain + "\\" + login.substring(login.indexOf('\\') + 1));
      logUserService(EventCode.BIND_APPLICATION, 0);
      return 0;
    } catch (ImsException e) {
      logFailure(EventCode.BIND_APPLICATION, "bindApplication " + login, e);
      return e.getErrorCode();
    }
  }

  /**
   * Binds the session user to the enterprise account (name/values username, password, domain,
   * service) once its password is verified in the directory: "dnsDomain\\username" becomes the
   * user's enterprise ID.
   *
   * @return code 0 and the account's username, DNS domain and directory (service).
   */
  public ResultArrayNameValue bindApplicationToEntAccount(String sessionId, NameValue[] userAccount) {
    try {
      checkAccess(sessionId);
      EnterpriseAccount account = EnterpriseAccountService.mapUserAcct(userAccount);
      String dnsDomain = EnterprisePwdAuth.getInstance().verifyEntAccount(account);
      setEnterpriseId(dnsDomain + "\\" + account.getUsername());
      logUserService(EventCode.BIND_APPLICATION, 0);
      return new ResultArrayNameValue(0, new NameValue[] {
          new NameValue(EnterpriseAccount.USERNAME, account.getUsername()),
          new NameValue(EnterpriseAccount.DNS_DOMAIN, dnsDomain),
          new NameValue(EnterpriseAccount.SERVICE, account.getService())});
    } catch (ImsException e) {
      logFailure(EventCode.BIND_APPLICATION, "bindApplicationToEntAccount", e);
      return new ResultArrayNameValue(e.getErrorCode());
    }
  }

  /**
   * @return code 0 and the session user's enterprise account: username, and for "domain\\user"
   *         the domain, the enterprise directory (service) that holds it and the authentication
   *         service of the domain (authService) when one is defined; ENTRY_NOT_FOUND when the user
   *         is not bound.
   */
  public ResultArrayNameValue getEntAccount(String sessionId) {
    try {
      checkAccess(sessionId);
      String enterpriseId = EnterpriseAccountService.getEnterpriseId(getSession().getImsId());
      ArrayList nvs = new ArrayList();
      int sep = enterpriseId.indexOf('\\');
      nvs.add(new NameValue(EnterpriseAccount.USERNAME, enterpriseId.substring(sep + 1)));
      if (sep > 0) {
        String domain = enterpriseId.substring(0, sep);
        nvs.add(new NameValue(EnterpriseAccount.DOMAIN, domain));
        String entDirId = EnterprisePwdAuth.getInstance().getEntDirIdOfDomain(domain);
        if (entDirId != null) {
          nvs.add(new NameValue(EnterpriseAccount.SERVICE, entDirId));
          try {
            nvs.add(new NameValue(EnterpriseAccount.AUTHSERVICE,
                EnterpriseDirectoryCache.getInstance().getAuthSrvIdByDnsDomain(entDirId, domain)));
          } catch (ImsException e) {
            logger.log(Level.FINE, "No authentication service for domain " + domain, e);
          }
        }
      }
      logUserService(EventCode.GET_ENTERPRISE_ACCOUNT, 0);
      return new ResultArrayNameValue(0, (NameValue[]) nvs.toArray(new NameValue[nvs.size()]));
    } catch (ImsException e) {
      logFailure(EventCode.GET_ENTERPRISE_ACCOUNT, "getEntAccount", e);
      return new ResultArrayNameValue(e.getErrorCode());
    }
  }

  /**
   * Changes the password of an account of the session user's wallet (account data XML: with the
   * old password, the new one, and the new one encrypted as it is stored). For an authentication
   * service of an enterprise directory the password is first changed in the directory, which the
   * policy pid_auth_pwd_is_ad_pwd of the service must allow (ACCESS_DENIED otherwise); then the
   * encrypted account data is stored.
   *
   * @return 0, the directory's error (a wrong old password), or another error code
   */
  public int changePasswordAccountData(String sessionId, String oldAccountData,
      String newAccountData, String encryptedNewAccountData) {
    int code = 0;
    try {
      checkAccess(sessionId);
      String authId = XmlHelper.getTextFromElement(encryptedNewAccountData, "auth_id");
      AuthService authSvc = AuthServiceCache.getInstance().getAuthService(authId);
      String userId = XmlHelper.getTextFromElement(encryptedNewAccountData, authSvc.getAccountKeyFieldIds()[0]);
      String[] itemIds = AccountDataTemplateCache.getInstance().getTemplate(authSvc.getAdtId()).getNonKeyItemIds();
      String secretId = null;
      for (int i = 0; secretId == null && i < itemIds.length; i++) {
        if (AccountDataItemTemplateCache.getInstance().getTemplate(itemIds[i]).isSecret()) {
          secretId = itemIds[i];
        }
      }
      // read before the directory is changed, so that bad account data changes nothing
      Element secret = (Element) XmlHelper.toXMLDom(encryptedNewAccountData).getElementsByTagName(secretId).item(0);
      String transformation = secret.getAttribute("transformation");
      String entDirId = null;
      try {
        entDirId = EnterpriseDirectoryCache.getInstance().getEnterpriseDirectoryByAuthSrv(authId);
      } catch (ImsException e) {
        if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
          throw e;
        }
      }
      if (entDirId != null) {
        if (!new AuthServicePwdIsAdPwdGenerator().isPolicyExist(authId)) {
          throw new ImsException(ResultCode.ACCESS_DENIED, "The password of " + authId + " may not be changed.");
        }
        String dnsDomain = EnterpriseDirectoryCache.getInstance().getDnsDomainByAuthSrvId(entDirId, authId);
        AdConnector connector = AdConnectorController.getConnector(entDirId);
        if (connector == null) {
          throw new ImsException(ResultCode.SERVER_NOT_OPERATIONAL, "Directory " + entDirId + " is not reachable.");
        }
        ResultIntegerValue result = connector.getConnector(dnsDomain).changePassword(userId,
            XmlHelper.getTextFromElement(oldAccountData, secretId),
            XmlHelper.getTextFromElement(newAccountData, secretId), dnsDomain);
        if (result.getResultCode() != 0) {
          throw new ImsException(result.getResultCode(), "The directory refused the password change of " + userId);
        }
      }
      code = new SelfHelpService().setAccountCredential(sessionId, null, authId, "Password", userId,
          XmlHelper.wrapXml("password", new NameValue[] {new NameValue("transformation",
              transformation)}, XmlHelper.extractTextValue(secret)));
      logUserService(EventCode.CHANGE_PASSWORD_WITH_ACCOUNT_DATA, code);
    } catch (ImsException e) {
      logFailure(EventCode.CHANGE_PASSWORD_WITH_ACCOUNT_DATA, "changePasswordAccountData", e);
      code = e.getErrorCode();
    } catch (Exception e) {
      code = ResultCode.BAD_INPUT_PARAMETERS;
      logger.log(Level.INFO, "changePasswordAccountData: bad account data", e);
      logUserService(EventCode.CHANGE_PASSWORD_WITH_ACCOUNT_DATA, code);
    }
    return code;
  }

  // ------------------------------------------------------------------

  /**
   * @return the IDs of the user's authenticators of the given type
   */
  public static String[] getAuthenticatorIds(ImsIdDo imsIdDo, String imsId, String type)
      throws ImsException {
    String[] sids = null;
    try {
      sids = imsIdDo.getSidIds(imsId);
    } catch (ImsException e) {
      if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
        throw e;
      }
      return new String[0];
    }
    ArrayList ids = new ArrayList();
    for (int i = 0; i < sids.length; i++) {
      if (type.equals(new SociInfo(sids[i]).getAuthenticatorType())) {
        ids.add(sids[i]);
      }
    }
    return (String[]) ids.toArray(new String[ids.size()]);
  }

  /**
   * @return the authenticator's attribute, or null when it has none of that name
   */
  public static String getSidAttribute(ImsIdDo imsIdDo, String sociId, String name)
      throws ImsException {
    try {
      return imsIdDo.getSidAttribute(sociId, name);
    } catch (ImsException e) {
      if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
        throw e;
      }
      return null;
    }
  }

  public static ImsIdRdbDo getImsIdDo() throws ImsException {
    try {
      return (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
    } catch (DataStoreException e) {
      throw new ImsException(ResultCode.DATASTORE_EXCP, e);
    }
  }

  /**
   * The authenticator must belong to the session user.
   */
  private void checkOwner(ImsIdRdbDo imsIdDo, String sociId) throws ImsException {
    if (!getSession().getImsId().equals(imsIdDo.getImsIdentity(sociId))) {
      throw new ImsException(ResultCode.ACCESS_DENIED,
          "Authenticator " + sociId + " is not the session user's.");
    }
  }

  /**
   * The enterprise ID (unique without case) of the session user.
   */
  private void setEnterpriseId(String enterpriseId) throws ImsException {
    ImsIdRdbDo imsIdDo = getImsIdDo();
    try {
      imsIdDo.setImsAttribute(getSession().getImsId(), AttributeName.ENTERPRISE_LOGIN, enterpriseId, true, false);
    } finally {
      DoMgr.getInstance().returnDo(imsIdDo);
    }
  }

  private void logFailure(int eventCode, String what, ImsException e) {
    logger.log(Level.INFO, what + " failed: " + Integer.toHexString(e.getErrorCode()), e);
    logUserService(eventCode, e.getErrorCode());
  }
}

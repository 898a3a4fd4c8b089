package dalvilor.ims.accountinfo.accountservice;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountdata.EnterpriseAccount;
import dalvilor.ims.auth.AuthorizationCodeAuth;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.uadmin.AdminServiceImpl;
import dalvilor.ims.userstoreproxy.multidomain.AdConnector;
import dalvilor.ims.userstoreproxy.multidomain.AdConnectorController;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds IMS users by their enterprise account: the enterprise ID is the unique IMS attribute
 * "Enterprise Login" ("domain\\user", "directory\\user" or "user").
 */
public final class EnterpriseAccountService {

    private EnterpriseAccountService() {
    }

    /** The IMS attribute that holds the enterprise ID. */
    public static String getEnterpriseAttr() {
        return AttributeName.ENTERPRISE_LOGIN;
    }

    /**
     * @throws ImsException ENTRY_NOT_FOUND when no user has the enterprise ID
     */
    public static String getImsIdFromEnterpriseId(String enterpriseId) throws ImsException {
        if (enterpriseId == null || enterpriseId.length() == 0) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "The enterprise ID is empty.");
        }
        return getImsId(AttributeName.ENTERPRISE_LOGIN, enterpriseId);
    }

    /** Returns null when no user has the attribute value. */
    public static String getImsIdFromUniqueAttribute(String attrName, String attrValue)
            throws ImsException {
        try {
            return getImsId(attrName, attrValue);
        } catch (ImsException e) {
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                return null;
            }
            throw e;
        }
    }

    /**
     * The user with the unique attribute value; enterprise IDs are compared without case.
     */
    private static String getImsId(String attrName, String attrValue) throws ImsException {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            return imsIdDo.getImsId(attrName, attrValue, !AttributeName.ENTERPRISE_LOGIN.equals(attrName));
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }

    /**
     * @throws ImsException ENTRY_NOT_FOUND when the user has no enterprise ID
     */
    public static String getEnterpriseId(String imsId) throws ImsException {
        String enterpriseId = getImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN);
        if (enterpriseId == null) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND, "IMS user " + imsId + " has no enterprise ID.");
        }
        return enterpriseId;
    }

    /** The user's IMS attribute, or null when the user has none. */
    public static String getImsAttribute(String imsId, String attrName) throws ImsException {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            return imsIdDo.getImsAttribute(imsId, attrName);
        } catch (ImsException e) {
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                return null;
            }
            throw e;
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }

    /** The owner of the authorization code, or null. */
    public static String getImsIdByAuthorizationCode(String authorizationCode) throws ImsException {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            String sidId = AuthorizationCodeAuth.findAuthenticator(imsIdDo, authorizationCode);
            if (sidId == null) {
                return null;
            }
            return imsIdDo.getImsIdentity(sidId);
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }

    /**
     * The user of the account: "domain\\username" (in an AD enterprise directory the domain's DNS
     * name), else "service\\username", else "username".
     */
    public static String getImsIdWithEntAccount(EnterpriseAccount account) throws ImsException {
        account.checkUserParam();
        String enterpriseId = account.getUsername();
        if (account.getDomain() != null && account.getDomain().length() > 0) {
            enterpriseId = getDnsDomain(account.getService(), account.getDomain()) + "\\" + enterpriseId;
        } else if (account.getService() != null && account.getService().length() > 0) {
            enterpriseId = account.getService() + "\\" + enterpriseId;
        }
        return getImsIdFromUniqueAttribute(AttributeName.ENTERPRISE_LOGIN, enterpriseId);
    }

    /** The users with the enterprise ID (empty when none or on error). */
    public static Set getPossibleUsersByEnterpriseId(String enterpriseId) {
        Set users = new HashSet();
        try {
            String imsId = getImsIdFromUniqueAttribute(AttributeName.ENTERPRISE_LOGIN, enterpriseId);
            if (imsId != null) {
                users.add(imsId);
            }
        } catch (ImsException e) {
            // no user to charge
        }
        return users;
    }

    /** The users whose "accessCode" attribute is the code (empty when none or on error). */
    public static Set getPossibleUsersByAccessCode(String accessCode) {
        Set users = new HashSet();
        if (accessCode == null) {
            return users;
        }
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            String[] imsIds = imsIdDo.getImsIdsFromAttribute(AttributeName.ACCESS_CODE, accessCode);
            for (int i = 0; i < imsIds.length; i++) {
                users.add(imsIds[i]);
            }
        } catch (ImsException e) {
            // no user to charge
        } catch (DataStoreException e) {
            // no user to charge
        } finally {
            doMgr.returnDo(imsIdDo);
        }
        return users;
    }

    /**
     * The status (0 = enabled) of the user who has both the enterprise ID and the access code; 0
     * when there is no such user, so that the login itself reports the bad credentials.
     */
    public static int isUserEnabled(String enterpriseId, String accessCode) {
        Set users = getPossibleUsersByEnterpriseId(enterpriseId);
        users.retainAll(getPossibleUsersByAccessCode(accessCode));
        if (users.isEmpty()) {
            return 0;
        }
        String imsId = (String) users.iterator().next();
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdDo imsIdDo = null;
        try {
            imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
            return new AdminServiceImpl().getUserStatus(imsIdDo, imsId);
        } catch (DataStoreException e) {
            return ResultCode.DATASTORE_EXCP;
        } finally {
            doMgr.returnDo(imsIdDo);
        }
    }

    /** Builds the account from name/value pairs named as EnterpriseAccount's constants. */
    public static EnterpriseAccount mapUserAcct(NameValue[] userAccount) throws ImsException {
        if (userAccount == null) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "No enterprise account given.");
        }
        EnterpriseAccount account = new EnterpriseAccount();
        for (int i = 0; i < userAccount.length; i++) {
            String name = userAccount[i].getName();
            String value = userAccount[i].getValue();
            if (EnterpriseAccount.USERNAME.equals(name)) {
                account.setUsername(value);
            } else if (EnterpriseAccount.PASSWORD.equals(name)) {
                account.setPassword(value);
            } else if (EnterpriseAccount.DOMAIN.equals(name)) {
                account.setDomain(value);
            } else if (EnterpriseAccount.SERVICE.equals(name)) {
                account.setService(value);
            } else if (EnterpriseAccount.SERVICE_TYPE.equals(name)) {
                account.setType(value);
            } else if (EnterpriseAccount.ENC_USERNAEM.equals(name)) {
                account.setEncUsername(value);
            }
        }
        account.checkUserParam();
        return account;
    }

    /**
     * Directory information of a domain in an AD enterprise directory: "dnsDomain" and
     * "netBiosDomain"; params "service" (the directory id) and "domain" (a DNS or NetBIOS name).
     */
    public static NameValue[] getEntDirInfo(NameValue[] params) throws ImsException {
        String service = null;
        String domain = null;
        for (int i = 0; params != null && i < params.length; i++) {
            if (EnterpriseAccount.SERVICE.equals(params[i].getName())) {
                service = params[i].getValue();
            } else if (EnterpriseAccount.DOMAIN.equals(params[i].getName())) {
                domain = params[i].getValue();
            }
        }
        if (service == null || service.length() == 0 || domain == null || domain.length() == 0) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "The directory and the domain are required.");
        }
        AdConnector connector = AdConnectorController.getConnector(service);
        if (connector == null) {
            throw new ImsException(ResultCode.SERVER_NOT_OPERATIONAL,
                    "The enterprise directory '" + service + "' is not reachable.");
        }
        String dnsDomain = connector.getDnsDomain(domain);
        NameValue[] info = new NameValue[2];
        info[0] = new NameValue(EnterpriseAccount.DNS_DOMAIN, dnsDomain);
        info[1] = new NameValue(EnterpriseAccount.NETBIOS_DOMAIN, connector.getConnector(dnsDomain).getNetBiosName(dnsDomain));
        return info;
    }

    /**
     * The DNS name of the domain when the service is an AD enterprise directory that holds it;
     * else the domain as given.
     */
    private static String getDnsDomain(String service, String domain) {
        if (service == null || service.length() == 0) {
            return domain;
        }
        AdConnector connector = AdConnectorController.getConnector(service);
        if (connector == null) {
            return domain;
        }
        try {
            return connector.getDnsDomain(domain);
        } catch (ImsException e) {
            return domain;
        }
    }
}

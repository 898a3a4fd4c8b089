/*
 * Extends the activity-log record for an administrator acting on a user. The base fields are
 * filled from the admin's ids. This class adds the user's ids, an enterprise id, soci type and
 * authenticator type for both admin and user, and a text description of the auth type. Derived
 * values start as "NA" and are filled by private setters during construction. The enterprise ids
 * and the auth-type text come from DoMgr data objects, and the soci-based values come from
 * SociInfo. prepareData then flattens the record into one string.
 */
package dalvilor.ims.log.dto;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.data.SessionRdbDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.LogInfo;
import dalvilor.ims.result.ResultCode;

public class UserAdminActy extends ImsLogObject {

    private String authType;
    private String adminImsId;
    private String userImsId;
    private String adminSociId;
    private String userSociId;
    /**
     * Replaced by the session store's description of the numeric authType; stays "NA" when
     * authType is not a number or when the lookup throws.
     */
    private String authTypeDesc = "NA";
    private String userEnterpriseId = "NA";
    private String userSociType = "NA";
    private String userAuthenticatorType = "NA";
    private String adminEntId = "NA";
    private String adminSociType = "NA";
    private String adminAuthenticatorType = "NA";

    public UserAdminActy(String adminImsIdIn, String adminSidId, String authTypeIn,
            String clientIpAddr, String userImsIdIn,
            String userSidIdIn, int eventCode, int resultCode) {
        // The admin's ids are passed to the base class, so the inherited enterprise id, soci type
        // and authenticator type describe the admin.
        super(adminImsIdIn, adminSidId, clientIpAddr, eventCode, resultCode);

        adminImsId = adminImsIdIn;
        adminSociId = adminSidId;
        authType = authTypeIn;
        userImsId = userImsIdIn;
        userSociId = userSidIdIn;

        // Each setter reads the id fields assigned just above, so the setters must run after those
        // assignments.
        setUserEnterpriseId();
        setUserSociType();
        setUserAuthenticatorType();
        setAdminEntId();
        setAdminSociType();
        setAdminAuthenticatorType();
        setAuthTypeDescription();
    }

    public UserAdminActy(LogInfo li) {
        super(li);

        adminImsId = li.getAdminImsId();
        adminSociId = li.getAdminSidId();
        authType = li.getAuthType();
        userImsId = li.getUserImsId();
        userSociId = li.getUserSidId();
        // When the record is rebuilt from LogInfo, both enterprise ids are copied rather than
        // looked up. The soci types, authenticator types and auth-type description are still
        // recomputed.
        userEnterpriseId = li.getUserEnterpriseId();

        setUserSociType();
        setUserAuthenticatorType();
        adminEntId = li.getAdminEntId();
        setAdminSociType();
        setAdminAuthenticatorType();
        setAuthTypeDescription();
    }

    public String getAuthTypeDescription() {
        return authTypeDesc;
    }

    /**
     * Borrows the SESSION data object and asks it for the description of authType parsed as an
     * int. For example, "3" is looked up as 3, while "abc" or null fails parsing and leaves "NA".
     * Because the object is borrowed before parsing, the finally block returns it even when
     * parsing fails.
     */
    private void setAuthTypeDescription() {
        DoMgr doMgr = DoMgr.getInstance();
        SessionRdbDo sessionRdbDo = null;
        try {
            sessionRdbDo = (SessionRdbDo) doMgr.getDo(ImsDoType.SESSION);
            authTypeDesc = sessionRdbDo.findAuthTypeDesc(
                    Integer.parseInt(authType));
        } catch (DataStoreException e) {
            e.printStackTrace();
            return;
        } catch (ImsException e) {
            e.printStackTrace();
            return;
        } catch(NumberFormatException e) {
            authTypeDesc = "NA";
            return;
        } finally {
            doMgr.returnDo(sessionRdbDo);
        }
    }

    public String getAuthType() {
        return authType;
    }

    public String getAdminImsId() {
        return adminImsId;
    }

    public String getUserImsId() {
        return userImsId;
    }

    public String getAdminSociId() {
        return adminSociId;
    }

    public String getUserSociId() {
        return userSociId;
    }

    public String getAdminEnterpriseId() {
        return adminEntId;
    }

    public String getUserEnterpriseId() {
        return userEnterpriseId;
    }

    private void setUserEnterpriseId() {
        // Only the "NA" marker skips the lookup. Otherwise the same "Enterprise Login" lookup as
        // in the base class runs: ENTRY_NOT_FOUND is ignored quietly, other failures print a
        // trace, and all failures leave "NA".
        if (userImsId.equals("NA")) {
            return;
        }
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdRdbDo imsIdRdbDo = null;
        try {
            imsIdRdbDo = (ImsIdRdbDo) doMgr.getDo(ImsDoType.IMSID);
            userEnterpriseId = imsIdRdbDo.getImsAttribute(userImsId, "Enterprise Login");
        } catch (DataStoreException e) {
            e.printStackTrace();
            return;
       } catch (ImsException e) {
            if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                e.printStackTrace();
            }
            return;
        } finally {
            doMgr.returnDo(imsIdRdbDo);
        }
    }

    /**
     * Appends thirteen values in a fixed order with no separator: server id, admin IMS id, admin
     * soci id, auth type, client address, user IMS id, user soci id, event code, result code,
     * server name, timestamp, admin enterprise id and user enterprise id. For example, an event
     * code of 5 followed by a result code of 0 gives "50". A null string field appears as the text
     * "null".
     */
    public String prepareData() {
        String ts = getLogTimeStr();
        StringBuffer data = new StringBuffer(10000);

        data.append(getServerId()).append(getAdminImsId()).append(getAdminSociId()).append(authType).append(getClientAddr()).
                append(userImsId).append(userSociId).append(getEventCode()).
                append(getResultCode()).append(getServerName()).append(ts).
                append(getAdminEnterpriseId()).append(getUserEnterpriseId());
        return data.toString();
    }

    public String getUserAuthenticatorType() {
        return userAuthenticatorType;
    }

    public String getUserSociType() {
        return userSociType;
    }

    /**
     * As in the base class, a null type from SociInfo replaces "NA" here, while the
     * authenticator-type setters keep "NA" on null.
     */
    private void setUserSociType() {
        if (userSociId == null || userSociId.equals("NA")) {
            return;
        }
        SociInfo sociInfo = new SociInfo(userSociId);
        userSociType = sociInfo.getSociType();
    }

    private void setUserAuthenticatorType() {
        if (userSociId == null || userSociId.equals("NA")) {
            return;
        }
        SociInfo sociInfo = new SociInfo(userSociId);
        String type = sociInfo.getAuthenticatorType();
        if (type != null) {
            userAuthenticatorType = type;
        }
    }

    public String getAdminSociType() {
        return adminSociType;
    }

    public String getAdminAuthenticatorType() {
        return adminAuthenticatorType;
    }

    private void setAdminEntId() {
        // In the field-based constructor this repeats, for the admin, the lookup the base class
        // already made for imsId, but stores the result separately in adminEntId.
        if (adminImsId.equals("NA")) {
            return;
        }
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdRdbDo imsIdRdbDo = null;
        try {
            imsIdRdbDo = (ImsIdRdbDo) doMgr.getDo(ImsDoType.IMSID);
            adminEntId = imsIdRdbDo.getImsAttribute(adminImsId, "Enterprise Login");
        } catch (DataStoreException e) {
            e.printStackTrace();
            return;
       } catch (ImsException e) {
            if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                e.printStackTrace();
            }
            return;
        } finally {
            doMgr.returnDo(imsIdRdbDo);
        }
    }

    private void setAdminAuthenticatorType() {
        if (adminSociId == null || adminSociId.equals("NA")) {
            return;
        }
        SociInfo sociInfo = new SociInfo(adminSociId);
        String type = sociInfo.getAuthenticatorType();
        if (type != null) {
            adminAuthenticatorType = type;
        }
    }

    /**
     * These setters change only the admin id fields. The derived admin values and the base class's
     * imsId and sociId are not recomputed.
     */
    public void setAdminImsId(String adminImsIdIn) {
        adminImsId = adminImsIdIn;
    }

    public void setAdminSociId(String adminSociIdIn) {
        adminSociId = adminSociIdIn;
    }

    private void setAdminSociType() {
        if (adminSociId == null || adminSociId.equals("NA")) {
            return;
        }
        SociInfo sociInfo = new SociInfo(adminSociId);
        adminSociType = sociInfo.getSociType();
    }
}

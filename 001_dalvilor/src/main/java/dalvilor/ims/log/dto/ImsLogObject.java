/*
 * Holds the common fields of an activity-log record: IMS id, soci id, client address, event code
 * and result code. It also holds an enterprise id, a soci type and an authenticator type derived
 * from those ids. Each constructor copies the raw values first and then fills the derived fields.
 * The derived fields start as "NA" and stay that way when the id they depend on is null or "NA".
 * Subclasses add their own fields on top of these.
 */
package dalvilor.ims.log.dto;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.MnemonicCode;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.LogInfo;
import dalvilor.ims.result.ResultCode;

public abstract class ImsLogObject extends BaseLogObject {

    private String imsId;
    private String sociId;
    private String clientAddr;
    private int eventCode;
    private int resultCode;
    /**
     * Stays "NA" in the field-based constructor when imsId is null or "NA", or when the lookup in
     * setEnterpriseId throws. The LogInfo constructor overwrites it.
     */
    private String enterpriseId = "NA";
    private String sociType = "NA";
    private String authenticatorType = "NA";
    
    public ImsLogObject(String imsIdIn, String sidIdIn, String clientIpAddr, int eventCodeIn, int resultCodeIn) {
        super();
        imsId = imsIdIn;
        sociId = sidIdIn;
        clientAddr = clientIpAddr;
        eventCode = eventCodeIn;
        resultCode = resultCodeIn;

        // The derived fields are filled only after the id fields are assigned, because each setter
        // reads imsId or sociId.
        setEnterpriseId();
        setSociType();
        setAuthenticatorType();
    }

    public ImsLogObject(LogInfo li) {
        super(li);
        imsId = li.getImsId();
        sociId = li.getSidId();
        clientAddr = li.getClientIpAddr();
        eventCode = li.getEventCode();
        resultCode = li.getResultCode();

        // Here the enterprise id is copied from the LogInfo instead of being looked up, while the
        // soci and authenticator types are still derived from sociId.
        enterpriseId = li.getEnterpriseId();
        setSociType();
        setAuthenticatorType();
    }
    

    public String getClientAddr() {
        return clientAddr;
    }

    public void setClientAddr(String clientAddrIn) {
        clientAddr = clientAddrIn;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCodeIn) {
        eventCode = eventCodeIn;
    }

    public String getImsId() {
        return imsId;
    }

    public void setImsId(String imsIdIn) {
        imsId = imsIdIn;
    }

    public String getSociId() {
        return sociId;
    }

    public void setSociId(String sociIdIn) {
        sociId = sociIdIn;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCodeIn) {
        resultCode = resultCodeIn;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    /**
     * Borrows the IMSID data object from DoMgr and reads the "Enterprise Login" attribute of
     * imsId. A DataStoreException or ImsException leaves the previous value in place;
     * ENTRY_NOT_FOUND is ignored silently, while other errors print a stack trace. The finally
     * block hands the object back to DoMgr on each path.
     */
    private void setEnterpriseId() {
        if (imsId == null || imsId.equals("NA")) {
            return;
        }
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdRdbDo imsIdRdbDo = null;
        try {
            imsIdRdbDo = (ImsIdRdbDo) doMgr.getDo(ImsDoType.IMSID);
            enterpriseId = imsIdRdbDo.getImsAttribute(imsId, "Enterprise Login");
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

    public String getSociType() {
        return sociType;
    }

    private void setSociType() {
        if (sociId == null || sociId.equals("NA")) {
            return;
        }
        SociInfo sociInfo = new SociInfo(sociId);
        // Assigned without a null check, unlike setAuthenticatorType, so a null type from SociInfo
        // replaces the "NA" default.
        sociType = sociInfo.getSociType();
    }

    public String getAuthenticatorType() {
        return authenticatorType;
    }

    private void setAuthenticatorType() {
        if (sociId == null || sociId.equals("NA")) {
            return;
        }
        SociInfo sociInfo = new SociInfo(sociId);
        String type = sociInfo.getAuthenticatorType();
        // A null type from SociInfo keeps the "NA" default.
        if (type != null) {
            authenticatorType = type;
        }
    }

    /**
     * Both mnemonic getters translate the numeric code currently stored through MnemonicCode, so
     * the text follows later calls to setEventCode or setResultCode.
     */
    public String getECMnemonic() {
        return MnemonicCode.getMnemonicCode(eventCode);
    }

    public String getRCMnemonic() {
        return MnemonicCode.getMnemonicCode(resultCode);
    }
}

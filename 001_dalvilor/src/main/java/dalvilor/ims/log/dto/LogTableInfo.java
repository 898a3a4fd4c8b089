package dalvilor.ims.log.dto;

import dalvilor.ims.log.util.MacGenerator;
import dalvilor.ims.result.ImsException;

/**
 * A row of IMSLOGTableInfo: the hash-chain state of one log table of one server. intCheck is the
 * MAC of lastHash, verifiedLhash and the update time.
 */
public class LogTableInfo {

    private int startLogId;
    private String lastHash;
    private String lhash;
    private String verifiedLhash;
    private String intCheck;
    private String timestamp;

    /**
     * True when intCheck is the MAC of the row's lastHash, verifiedLhash and update time.
     */
    public boolean checkIntegrity() throws ImsException {
        StringBuffer bf = new StringBuffer(1000);
        bf.append(lastHash).append(verifiedLhash).append(timestamp);
        return MacGenerator.genMac(bf.toString()).equals(intCheck);
    }

    public void setStartLogId(int startLogIdIn) {
        startLogId = startLogIdIn;
    }

    public String getLastHash() {
        return lastHash;
    }

    public void setLastHash(String lastHashIn) {
        lastHash = lastHashIn;
    }

    public String getLhash() {
        return lhash;
    }

    public void setLhash(String lhashIn) {
        lhash = lhashIn;
    }

    public String getVerifiedLhash() {
        return verifiedLhash;
    }

    public void setVerifiedLhash(String verifiedLhashIn) {
        verifiedLhash = verifiedLhashIn;
    }

    public void setIntCheck(String intCheckIn) {
        intCheck = intCheckIn;
    }

    public void setTimestamp(String timestampIn) {
        timestamp = timestampIn;
    }
}

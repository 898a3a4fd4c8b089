/*
 * One item inside an action. itemType is the name of the item's first child element; acctDataId
 * and signature are filled by SsoSiteParser.setSsoMap only when that name contains acc_data and
 * the sub-elements exist.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

public class SsoItem {
    private String itemType;
    private String acctDataId;
    private String signature;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemTypeIn) {
        itemType = itemTypeIn;
    }

    public String getAcctDataId() {
        return acctDataId;
    }

    public void setAcctDataId(String acctDataIdIn) {
        acctDataId = acctDataIdIn;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signatureIn) {
        signature = signatureIn;
    }
}

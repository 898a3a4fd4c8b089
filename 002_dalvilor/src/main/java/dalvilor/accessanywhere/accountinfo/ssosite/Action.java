/*
 * One action inside a trigger: its type name and an ordered raw list of SsoItem objects, which
 * SsoSiteParser.setSsoMap replaces wholesale with a freshly built list.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

import java.util.ArrayList;

public class Action {
    private String actionType;
    private ArrayList ssoItemList = new ArrayList();


    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionTypeIn) {
        actionType = actionTypeIn;
    }

    public ArrayList getSsoItemList() {
        return ssoItemList;
    }

    public void setSsoItemList(ArrayList ssoItemListIn) {
        ssoItemList = ssoItemListIn;
    }
}

package dalvilor.accessanywhere.accountinfo.ssosite;

import java.util.HashMap;

/**
 * Actions keyed by action type; a second action of the same type replaces the first. The map is
 * protected, so subclasses and classes in the same package can change it directly.
 */
public class Trigger {
    private String triggerType;
    private String signature;

    protected HashMap idToAction = new HashMap();

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerTypeIn) {
        triggerType = triggerTypeIn;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signatureIn) {
        signature = signatureIn;
    }

    public void setAction(String actionType, Action addedAction) {
        idToAction.put(actionType, addedAction);
    }

    public void removeAction(String actionType)  {
        idToAction.remove(actionType);
    }

    public Action getAction(String actionType) {
        return (Action)idToAction.get(actionType);
    }

}

package dalvilor.accessanywhere.accountinfo.ssosite;

import java.util.HashMap;

/**
 * One state with triggers keyed by trigger type. setTrigger replaces a trigger of the same type,
 * and getTrigger returns null when none is stored.
 */
public class State {
    private String id;
    private boolean isBeginState;

    private HashMap idToTrigger = new HashMap();
     public void setTrigger(String triggerType, Trigger addedTrigger) {
        idToTrigger.put(triggerType, addedTrigger);
    }

    public void removeTrigger(String triggerType)  {
        idToTrigger.remove(triggerType);
    }

    public Trigger getTrigger(String triggerType) {
        return (Trigger)idToTrigger.get(triggerType);
    }

    public String getId() {
        return id;
    }

    public void setId(String idIn) {
        id = idIn;
    }

    public boolean isBeginState() {
        return isBeginState;
    }

    public void setBeginState(boolean beginStateIn) {
        isBeginState = beginStateIn;
    }
}

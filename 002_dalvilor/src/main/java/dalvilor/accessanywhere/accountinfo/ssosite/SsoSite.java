/*
 * Root of the parsed model: a site id, an application id and states keyed by state id, filled by
 * SsoSiteParser.getSsoSite. setState replaces a state already stored under that id, and getState
 * returns null for an unknown id.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

import java.util.HashMap;

public class SsoSite {
    protected final static String STORAGE_TEMPLATE = "storage_template_id_value_pair";
    private String id;

    private String applicationId;
    private HashMap idToState = new HashMap();


    public String getId() {
        return id;
    }

    public void setId(String idIn) {
        id = idIn;
    }

    /**
     * Returns the live map, so changes made through it alter this site.
     */
    public HashMap getIdToState() {
        return idToState;
    }

    public void setState(String stateId, State addedState) {
        idToState.put(stateId, addedState);
    }

    public void removeState(String stateId)  {
        idToState.remove(stateId);
    }

    public State getState(String stateId) {
        return (State)idToState.get(stateId);
    }


    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationIdIn) {
        applicationId = applicationIdIn;
    }
}

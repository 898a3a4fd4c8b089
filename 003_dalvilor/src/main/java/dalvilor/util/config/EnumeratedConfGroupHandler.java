package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Default implementation of the ConnectorConfigHandler interface.  This implementation
 * does an enumerated search via keyValues.
 *
 */
public class EnumeratedConfGroupHandler implements ConnectorConfigHandler {

    public static final String METADATA_TASK_IDENTIFIER_NAME = "Name";

    private Hashtable additionalDataTable;

    public EnumeratedConfGroupHandler() {
        initialize();
    }

    public void initialize(){
        // The lookup key is the literal text "METADATA_TASK_IDENTIFIER_NAME", mapped to "Name".
        // Any other key makes getAdditionalDataString return null.
        additionalDataTable = new Hashtable(2);
        additionalDataTable.put(
                "METADATA_TASK_IDENTIFIER_NAME",
                METADATA_TASK_IDENTIFIER_NAME);
    }


    /**
     * Returns whatever the configurator holds for the key, which may be null.
     */
    public String[] getEntries(String keyName) throws ImsException {
        Configurator cfg = ConfiguratorManager.getInstance();
        String[] entries = cfg.getConfigKeyValues(keyName);
        return entries;
        
    }

    /**
     * sets the new value in the configuration, appending to any existing values,
     * such that old values are preserved, and the new entry added to the list.
     *
     * @param valueToSet
     * @param additionalData
     * @return
     */
    public int setEntry(String valueToSet, String keyName, String additionalData) throws ImsException {
        Configurator cfg = ConfiguratorManager.getInstance();
        String [] currentCfgVals = cfg.getConfigKeyValues(keyName);
        String opVals[] = null;
        // With no existing list, the new list holds just the new value. Duplicates are not
        // checked, and the method always returns 0.
        if (currentCfgVals == null){
            opVals = new String[1];
            opVals[0] = valueToSet;
        } else {
            opVals = new String[currentCfgVals.length + 1];
            //copy the existing elements
            for (int i = 0; i < currentCfgVals.length; i++){
                opVals[i] = currentCfgVals[i];
            }
            //add the new element
            opVals[currentCfgVals.length] = valueToSet;
        } //end-if-else

        // The whole list is replaced. For example, ["a","b"] plus "c" is stored as ["a","b","c"].
        cfg.setConfigKeyValues(keyName, opVals);
        return 0;
    }

    public String getAdditionalDataString(String additionalData) throws ImsException {
        return (String)additionalDataTable.get(additionalData);
    }


    /**
     * 
     * @param grpName
     * @throws dalvilor.ims.result.ImsException
     */
    public void deleteEntry(String grpName, String keyName) throws ImsException
    {
        //do nothing for null or empty keyName..
        if (keyName == null || keyName.length() <= 0){
            return;
        }

        Configurator cfg = ConfiguratorManager.getInstance();
        String [] currentCfgVals = cfg.getConfigKeyValues(keyName);

        //loop thru all entries, except the grpName one, and add to new list
        ArrayList newVals = new ArrayList();
        if (currentCfgVals != null){
            for (int i = 0; i < currentCfgVals.length; i++){
                // Every entry matching grpName, ignoring case, is dropped. A null grpName matches
                // nothing, and an absent list is stored as an empty array.
                if (!(currentCfgVals[i].equalsIgnoreCase(grpName))){
                    //add it to the new list..
                    newVals.add(currentCfgVals[i]);
                }
            } //end-for-loop
        } //end-if (currentCfgVals != null)

        //set the new values.
        cfg.setConfigKeyValues(keyName, (String[])newVals.toArray(new String[0]));

    }

    /**
     * This handler has no subgroups and returns null.
     */
    public ArrayList getSubGroups() throws ImsException {
        return null;
    }
}

package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;

/**
 * Per-connector access to configuration groups. setEntry signals ordinary failure by its return
 * code, so check both that result and the ImsException every method may throw.
 */
public interface ConnectorConfigHandler {
    
    public void initialize();

    /**
     * Gets the entries of the given config group.
     */
    public String[] getEntries(String grpName) throws ImsException;

    /**
     * Sets the value of the given config name. Returns ImsConstants.TRUE on success,
     * otherwise calls setLastErrorString() and returns ImsConstants.FALSE.
     */
    public int setEntry(String grpName, String entryName, String entryValue) throws ImsException;

    /**
     * Gets the value of the given additional data.
     */
    public String getAdditionalDataString(String addDataStr) throws ImsException;

    /**
     * Deletes the entry.
     */
    public void deleteEntry(String grpName, String entryName) throws ImsException;

    public ArrayList getSubGroups() throws ImsException;
}

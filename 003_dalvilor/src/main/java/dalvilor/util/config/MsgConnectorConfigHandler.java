/*
 * Stores, lists and removes message connector records in the IMSMsgConnector table of the
 * configured data source, and maps two fixed keys to display labels. Each database method calls
 * MetaDataRdbDo.initialize first and builds its SQL with the schema prefix that call makes
 * available. It then runs the statement through executeQuery and clears the settings in a finally
 * block. Database failures reach the caller as ImsException with DATASTORE_EXCP.
 */
package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

public class MsgConnectorConfigHandler implements ConnectorConfigHandler
{
	public MsgConnectorConfigHandler()
	{
		initialize();
	}
	
	public void initialize()
	{
		// Maps each constant's name to its label, so
		// getAdditionalDataString("ADDITIONAL_DATA_ITEM") returns "Address Attribute Name";
		// unknown keys give null.
		additionalDataTable = new Hashtable(5);
        additionalDataTable.put("ADDITIONAL_DATA_ITEM", ADDITIONAL_DATA_ITEM);
        additionalDataTable.put("METADATA_TASK_IDENTIFIER_NAME", METADATA_TASK_IDENTIFIER_NAME);
	}
	
	/*
	 * (non-Javadoc)
	 * @see dalvilor.util.config.ConnectorConfigHandler#getEntries(java.lang.String)
	 */
	public String[] getEntries(String className) throws ImsException
	{
		// Must run before getSchema, which reads the schema set by this call.
		MetaDataRdbDo.initialize();
        sql = "SELECT * FROM " + MetaDataRdbDo.getSchema() + "IMSMsgConnector " + " WHERE " +
        " className = ?";
        
        String[] acctClassList = null;
        String[] objectParams = new String[1];
        objectParams[0] = className;
        
        String[] colNames = new String[1];
        colNames[0] = "connectorName";
        ArrayList ar = new ArrayList();
        
        try
        {
        	ar = MetaDataRdbDo.executeQuery(sql, -1, -1, objectParams,colNames, false);
        }
        catch (Exception e)
        {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        }
        finally { MetaDataRdbDo.deInitialize(); }
        
        // Returns the connectorName of every row with the given className, or null rather than an
        // empty array when no row matches.
        if (ar.size() > 0)
    	{
        	acctClassList = new String[ar.size()];
	    	for (int i=0;i<ar.size();i++)
	    	{
	    		String[] tempStringAr = (String[])ar.get(i);
	    		acctClassList[i] = tempStringAr[0];
	    	}
    	}
    	else
    	{
    		acctClassList = null;
    	}

    	return acctClassList;
	}
	
	/*
	 * (non-Javadoc)
	 * @see dalvilor.util.config.ConnectorConfigHandler#setEntry(java.lang.String, java.lang.String, java.lang.String)
	 */
	public int setEntry(String connectorName, String className, String addrAttrName) throws ImsException
	{
		MetaDataRdbDo.initialize();
        sql = "INSERT INTO " + MetaDataRdbDo.getSchema() + "IMSMsgConnector" +
        "(connectorName, className, addrAttrName, status) " +
        "VALUES(?,?,?,?)";
        String[] params = new String[4];
        params[0] = connectorName;
        params[1] = className;
        int returnVal = -1;
        // A null attribute name is stored as the text "<NULL>", not as SQL NULL.
        if (addrAttrName == null)
        	addrAttrName = "<NULL>";
        params[2] = addrAttrName;
        // New entries are always written with status "1".
        params[3] = "1";
        try
        {
        	MetaDataRdbDo.executeQuery(sql, -1, -1, params, null, true);
            // Reached only when the insert did not throw, so callers get 0 on success, while
            // failures surface as an exception.
            returnVal = 0;
        }
        catch (Exception e)
        {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        }
        finally { MetaDataRdbDo.deInitialize(); }
        MetaDataRdbDo.deInitialize();
        return returnVal;
	}
	public String getAdditionalDataString(String additionalData)
	{
        return (String)additionalDataTable.get(additionalData);
	}
	
	public void deleteEntry(String msgConnName, String keyName) throws ImsException
	{
		MetaDataRdbDo.initialize();
        // Rows are matched by connectorName, so every record for that connector is removed.
        sql = "DELETE FROM " + MetaDataRdbDo.getSchema() + "IMSMsgConnector" + " WHERE "
        + "connectorName" + " = ?";
        String[] params = new String[1];
        params[0] = msgConnName;
        int returnVal = -1;
        
        try
        {
            MetaDataRdbDo.executeQuery(sql, -1, -1, params, null, true);
        }
        catch (Exception e)
        {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        }
        finally { MetaDataRdbDo.deInitialize(); }
        MetaDataRdbDo.deInitialize();
	}

	/*
	 * @see dalvilor.util.config.ConnectorConfigHandler#getSubGroups()
	 */
	public ArrayList getSubGroups() throws ImsException {
		// Message connectors report no sub-groups.
		return null;
	}
	
    private Hashtable additionalDataTable;
    public static final String ADDITIONAL_DATA_ITEM = "Address Attribute Name";
    public static final String METADATA_TASK_IDENTIFIER_NAME = "Message Connector Name";
    
    /**
     * Holds the statement of the most recent call; each database method overwrites it.
     */
    private String sql = null;
}

package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.ArrayList;
import java.util.Hashtable;
import dalvilor.ims.result.ResultCode;

/**
 * Wrapper table and methods for storing and reading the account classes
 * associated with application connectors in the IMSApplication table.
 */

public class AppConnectorConfigHandler implements ConnectorConfigHandler {



    /**
     * Types of additional configuration data stored in this table.
     */
    public final static String ADDITIONAL_DATA_ITEM = "Configuration Data";
    public final static String METADATA_TASK_IDENTIFIER_NAME =
       "Account Class";
    private Hashtable additionalDataTable;
    private String sql = null;
    private final String packageNameStr = "dalvilor.ims.userstoreproxy.";
    private final String packageNameMultiDomainStr = "dalvilor.ims.userstoreproxy.multidomain.";

    /**
     * Constructor
     */
    public AppConnectorConfigHandler() {
        initialize();
    }

    /**
     * Initializes the hash table with fixed data items.
     */
    public void initialize() {
        additionalDataTable = new Hashtable(5);
        additionalDataTable.put("METADATA_TASK_IDENTIFIER_NAME",
            "Account Class");
    }


    /**
     * This method returns the list of account classes associated with the
     * given connector class in the IMSApplication table.
     *
     * @param className  fully qualified class name of the connector
     *
     * @return String[]:  List of account classes, or null if there are none
     */
    public String[] getEntries(String className)
            throws ImsException {

        int lengthOfPrecedingStr = packageNameStr.length();

        // Get the list of account classes from IMSApplication
        MetaDataRdbDo.initialize();
        sql = "SELECT *" + " FROM " +
                MetaDataRdbDo.getSchema() + "IMSApplication " +
                " WHERE " +
                " connector = ?" +
                " and repoType='EDIR'";

        String[] acctClassList = null;

        // Execute SQL statement
        String [] objectParams = new String[1];
        String storeClassName = className.substring(lengthOfPrecedingStr);

        // If this is a MultiDomain connector, store the connector name only.
        lengthOfPrecedingStr = packageNameMultiDomainStr.length();
        if (storeClassName.indexOf(".")>= 0) {
            storeClassName = className.substring(lengthOfPrecedingStr);
        }

        objectParams[0] = storeClassName;
        String [] colNames = new String[1];
        colNames[0] = "accountClass";
        ArrayList ar = new ArrayList();

        try {
            ar = MetaDataRdbDo.executeQuery(sql, -1, -1, objectParams, colNames, false);
        } catch (Exception e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            MetaDataRdbDo.deInitialize();
        }

        // Convert back to a simple list:
        if (ar.size() > 0) {
            acctClassList = new String[ar.size()];

            for (int i=0; i<ar.size(); i++) {
                String[] tempStringAr = (String[]) ar.get(i);
                acctClassList[i] = tempStringAr[0];
            }
        } else {
            acctClassList = null;
        }

        return acctClassList;

    }


    /**
     * This method stores the account class and its connector in the
     * IMSApplication table.
     *
     * @param acctClassName  name of the account class
     * @param className      fully qualified class name of the connector
     * @param configData     ignored; the repository type is always EDIR
     *
     * @return int value:  0 for success
     */
    public int setEntry(String acctClassName, String className, String configData)
            throws ImsException {

        int returnVal = -1;

        // This is an EDIR table store
        configData = "EDIR";

        // Put the record into the IMSApplication table associating the connector with
        // configdata, which would be EDIR for eDirectory
        MetaDataRdbDo.initialize();
        sql = "INSERT INTO " +
                MetaDataRdbDo.getSchema() + "IMSApplication" +
                "(accountClass, connector, repoType) " +
                "VALUES(?,?,?)";

        String [] params = new String[3];
        params[0] = acctClassName;


        int lengthOfPrecedingStr = packageNameStr.length();
        String tmpClassName = className.substring(lengthOfPrecedingStr);

        if (tmpClassName.indexOf('.') >= 0) {
            lengthOfPrecedingStr = packageNameMultiDomainStr.length();
            tmpClassName =  className.substring(lengthOfPrecedingStr);
        }

        params[1] = tmpClassName;
        params[2] = configData;

        try {
            MetaDataRdbDo.executeQuery(sql, -1, -1, params, null, true);
            returnVal = 0;
        } catch (Exception e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            MetaDataRdbDo.deInitialize();
        }

        MetaDataRdbDo.deInitialize();

        return returnVal;
    }

    /**
     * This function gets the additional data string value for the given key.
     *
     * @param additionalData  Name of the additional data field
     * @return String value:  Value of the additional data string
     */
    public String getAdditionalDataString(String additionalData) {
        return (String) additionalDataTable.get(additionalData);
    }

    /**
     * This method deletes the account class from the IMSApplication table.
     *
     * @param acctClassName  name of the account class
     * @param keyName        not used
     */
    public void deleteEntry(String acctClassName, String keyName)
            throws ImsException {

        int returnVal = -1;

        // Delete the record from the IMSApplication table
        MetaDataRdbDo.initialize();
        sql = "DELETE FROM " + MetaDataRdbDo.getSchema() + "IMSApplication " +
                "WHERE accountClass = ?";

        String [] params = new String[1];
        params[0] = acctClassName;

        try {
            MetaDataRdbDo.executeQuery(sql, -1, -1, params, null, true);
        } catch (Exception e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            MetaDataRdbDo.deInitialize();
        }

        MetaDataRdbDo.deInitialize();
    }

    /**
     * This is a dummy function here for the abstract method of this name,
     * which will get a list of all the SubGroups for a large group in
     * this IdentityStore.
     *
     * @return ArrayList  null
     */
    public ArrayList getSubGroups()
            throws ImsException {
        return null;
    }
}

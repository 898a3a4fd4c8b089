package dalvilor.util.config;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.NameValuePair;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Handler that manages objects under the connector.ldap.<Forest>
 * 
 */
public class ForestConnectorConfigHandler implements ConnectorConfigHandler {

    public static final String METADATA_TASK_IDENTIFIER_NAME = "Name";

    private Hashtable additionalDataTable;

    private final String packageNameStr = "dalvilor.ims.userstoreproxy.";
    private final String packageNameMultiDomainStr = "dalvilor.ims.userstoreproxy.multidomain.";
    private final String multiForestClassName = "dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector";

    public void initialize() {
        additionalDataTable = new Hashtable(2);
        additionalDataTable.put("METADATA_TASK_IDENTIFIER_NAME", METADATA_TASK_IDENTIFIER_NAME);
    }

    public String getAdditionalDataString(String additionalData) throws ImsException {
        return (String)additionalDataTable.get(additionalData);
    }

    /**
     * Default Constructor
     */
    public ForestConnectorConfigHandler() {
        initialize();
    }

    /**
     * Entries of this type are never set; the method always returns 0.
     */
    public int setEntry(String valueToSet, String keyName, String additionalData) throws ImsException {
        return 0;
    }


    /**
     * Returns an empty array; this handler has no enumerated entries.
     */
    public String[] getEntries(String keyName) throws ImsException {
        String[] entries = new String[0];

        return entries;
    }

    /**
     *
     * @param grpName
     * @throws dalvilor.ims.result.ImsException
     */
    public void deleteEntry(String grpName, String keyName)
        throws ImsException
    {
        //NOP - items of this type are not deleted
    }

    /**
     * Overide the subGroup method, and get the actual values of the subgroups,
     * mainly the actual forest domains, from the configuration.
     */
    public ArrayList getSubGroups() throws ImsException {

        //remove this string to get the connector implementation name
        int lengthOfPrecedingStr = packageNameStr.length();

        // initializing MetaDataRdbDo
        MetaDataRdbDo.initialize();
        // Selects account classes of EDIR repositories whose connector is the multi-forest
        // connector class name without its package.
        String sql =
            "SELECT * FROM " + MetaDataRdbDo.getSchema() + "IMSApplication " +
            " WHERE " +
            " connector = ?" +
            " and repoType='EDIR'";

        //loop thru all repositories with connector that are multiforest, and get all the forests
        String []s = null;
        String []objectParams = new String[1];

        // The multidomain prefix is the one stripped, so
        // "dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector" becomes
        // "MultiForestAdsiConnector".
        lengthOfPrecedingStr = this.packageNameMultiDomainStr.length();
        String storeClassName = this.multiForestClassName.substring(lengthOfPrecedingStr);
        objectParams[0] = storeClassName;
        String []colNames = new String[1];
        colNames[0]="accountClass";
        ArrayList ar = new ArrayList();
        try {
            // Any query failure is rethrown as ImsException, and deInitialize runs whether or not
            // the query succeeds.
            ar = MetaDataRdbDo.executeQuery(sql, -1, -1, objectParams, colNames, false);
        } catch (Exception e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        } finally {
            MetaDataRdbDo.deInitialize();
        }
        if (ar.size() > 0){
            s = new String[ar.size()];
            for (int i = 0; i < ar.size(); i++){
                // Each row holds the requested columns in order, so index 0 is accountClass.
                String tempStringAr[] = (String[])ar.get(i);
                s[i] = tempStringAr[0];
            }
        } else{
            s = null;
            // With no matching repositories the result is null, not an empty list.
            return null;
        }

        Configurator configurator = ConfiguratorManager.getInstance();

        ArrayList ar1 = null;
        ar1 = new ArrayList();

        //loop thru all the account classes, and get the forest names
        for (int i = 0; i < s.length; i++){
            // For example, account class X reads "connector.ldap.X.forests". The forest array may
            // be null and is paired with its account class.
            String forestKey = "connector.ldap." +
                    s[i] + "." + "forests";
            String []forests = configurator.getConfigKeyValues(forestKey);
            NameValuePair nvp = new NameValuePair(s[i], forests);
            ar1.add(nvp);
        }

        return ar1;
    }
}

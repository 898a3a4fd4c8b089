/*
 * Data-access methods for applications, bindings and the enterprise directory map, each backed by
 * one parameterized SQL string built once per instance from the schema-prefixed table names. Every
 * read goes through query, which returns a Vector of String[] rows. Every write goes through
 * update, which returns the affected row count that several methods use to detect a missing row.
 * Lookups that need a row call first, which turns an empty result into ENTRY_NOT_FOUND. Bindings
 * are addressed by the triple imsID, applicationID and appUid. The async flag of deleteAppBinding
 * only changes the status to PENDING_DELETE, and getImsIds drops such rows unless asked to keep
 * them.
 */
package dalvilor.ims.data;

import dalvilor.data.BaseRdbDo;
import dalvilor.ims.result.AppAttributes;
import dalvilor.ims.result.NameValue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import dalvilor.ims.result.ResultCode;

/**
 * Applications (IMSApplication, IMSAppAttribute, IMSAppConnector), the bindings of IMS users to
 * application user ids (IMSAppBinding) and the enterprise directory map of DNS domains to
 * authentication services (IMSEntDirAppMap).
 * A binding deleted asynchronously stays, with status PENDING_DELETE, until it is removed.
 */
public class AppBindingRdbDo extends BaseRdbDo implements AppBindingDo
{
    /**
     * Statuses written by addAppBinding and deleteAppBinding. getImsIds compares PENDING_DELETE
     * with exact case, while getAppBindings and checkAppBindingStatus compare statuses ignoring
     * case.
     */
    private static final String STATUS_ACTIVE = "ACTIVE";
    private static final String STATUS_PENDING_DELETE = "PENDING_DELETE";

    /**
     * Instance initializers run in textual order after the BaseRdbDo constructor, so these
     * prefixed names must stay declared above the SQL fields that concatenate them.
     */
    private final String appTable = getSchemaName() + "IMSApplication";
    private final String appAttrTable = getSchemaName() + "IMSAppAttribute";
    private final String bindingTable = getSchemaName() + "IMSAppBinding";
    private final String connectorTable = getSchemaName() + "IMSAppConnector";
    private final String entDirMapTable = getSchemaName() + "IMSEntDirAppMap";

    private final String createAppSql = "INSERT INTO " + appTable + " (accountClass) VALUES (?)";
    private final String getAppIdSql = "SELECT applicationID FROM " + appTable + " WHERE accountClass = ?";
    private final String getAllAppsSql = "SELECT applicationID, accountClass FROM " + appTable;
    private final String getAppInfoSql = "SELECT connector, repoType FROM " + appTable + " WHERE accountClass = ?";
    private final String setAppInfoSql = "UPDATE " + appTable + " SET connector = ?, repoType = ? WHERE accountClass = ?";
    private final String deleteAppSql = "DELETE FROM " + appTable + " WHERE accountClass = ?";

    /**
     * Joins on accountClass, so attribute reads take an account class, while updateAppAttrSql and
     * addAppAttrSql take the numeric applicationID.
     */
    private final String getAppAttrSql = "SELECT v.attrValue FROM " + appAttrTable + " v JOIN " + appTable
        + " a ON v.applicationID = a.applicationID WHERE a.accountClass = ? AND v.attrName = ?";
    private final String updateAppAttrSql = "UPDATE " + appAttrTable + " SET attrValue = ? WHERE applicationID = ? AND attrName = ?";
    private final String addAppAttrSql = "INSERT INTO " + appAttrTable + " (applicationID, attrName, attrValue) VALUES (?, ?, ?)";

    private final String addConnectorSql = "INSERT INTO " + connectorTable + " (connectorName, className, maxWait) VALUES (?, ?, ?)";
    private final String updateConnectorSql = "UPDATE " + connectorTable + " SET maxWait = ? WHERE connectorName = ?";

    private final String addBindingSql = "INSERT INTO " + bindingTable
        + " (imsID, applicationID, appUid, appDescription, status) VALUES (?, ?, ?, ?, ?)";
    /**
     * Shared suffix of the binding statements, binding parameters in the order imsID,
     * applicationID, appUid after any SET values.
     */
    private final String bindingWhere = " WHERE imsID = ? AND applicationID = ? AND appUid = ?";
    private final String setStatusSql = "UPDATE " + bindingTable + " SET status = ?" + bindingWhere;
    private final String getBindingSql = "SELECT appUid, status FROM " + bindingTable + bindingWhere;
    private final String deleteBindingSql = "DELETE FROM " + bindingTable + bindingWhere;
    private final String getBindingsSql = "SELECT appUid, status FROM " + bindingTable
        + " WHERE imsID = ? AND applicationID = ?";
    private final String getAllUidsSql = "SELECT DISTINCT appUid FROM " + bindingTable + " WHERE applicationID = ?";
    /**
     * Status is selected so that getImsIds can filter pending deletes in Java rather than in SQL.
     */
    private final String getImsIdsSql = "SELECT imsID, status FROM " + bindingTable
        + " WHERE applicationID = ? AND appUid = ?";
    private final String getProvisionedAppsSql = "SELECT DISTINCT a.accountClass FROM " + bindingTable
        + " b JOIN " + appTable + " a ON b.applicationID = a.applicationID WHERE b.imsID = ?";

    private final String mapExistSql = "SELECT entDirId FROM " + entDirMapTable
        + " WHERE entDirId = ? AND entDirAppId = ? AND dnsDomain = ?";
    private final String mapForDirSql = "SELECT entDirAppId, dnsDomain FROM " + entDirMapTable + " WHERE entDirId = ?";
    private final String mapForDomainSql = "SELECT entDirAppId FROM " + entDirMapTable
        + " WHERE entDirId = ? AND dnsDomain = ?";
    private final String domainInMapSql = "SELECT entDirId FROM " + entDirMapTable + " WHERE dnsDomain = ?";
    private final String insertMapSql = "INSERT INTO " + entDirMapTable + " (entDirId, entDirAppId, dnsDomain) VALUES (?, ?, ?)";
    private final String updateMapSql = "UPDATE " + entDirMapTable + " SET dnsDomain = ? WHERE entDirId = ? AND entDirAppId = ?";
    private final String deleteMapSql = "DELETE FROM " + entDirMapTable
        + " WHERE entDirId = ? AND entDirAppId = ? AND dnsDomain = ?";
    private final String deleteMapForDomainSql = "DELETE FROM " + entDirMapTable + " WHERE entDirId = ? AND dnsDomain = ?";
    /**
     * Ordering by directory and then domain makes each directory's list in loadEntDirAppMap come
     * out in domain order.
     */
    private final String loadMapSql = "SELECT entDirId, entDirAppId, dnsDomain FROM " + entDirMapTable
        + " ORDER BY entDirId, dnsDomain";

    public AppBindingRdbDo(String schemaName)
    {
        super(schemaName, ImsDoType.APP_BINDING);
    }

    public int createApp(String applicationSource) throws ImsDataStoreException
    {
        // The new applicationID is not taken from the insert but read back with a lookup by
        // account class.
        update(createAppSql, new Object[] { applicationSource });
        return getAppId(applicationSource);
    }

    public boolean isEntDirAppMapExist(String UrId, String appUid, String dnsDomain)
        throws ImsDataStoreException
    {
        // Only existence matters, so a single column is read per row.
        return query(mapExistSql, new Object[] { UrId, appUid, dnsDomain }, 1).size() > 0;
    }

    public String getSimpleAuthService(String UrId) throws ImsDataStoreException
    {
        Vector rows = query(mapForDirSql, new Object[] { UrId }, 2);
        // mapForDirSql has no ORDER BY, so with several map rows for the directory the service
        // returned is whichever row the database yields first.
        return ((String[]) first(rows, "No authentication service for " + UrId))[0];
    }

    public String[] getDomainList(String UrId) throws ImsDataStoreException
    {
        Vector rows = query(mapForDirSql, new Object[] { UrId }, 2);
        Vector domains = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            String domain = ((String[]) rows.get(i))[1];
            // Removes repeated domains while keeping first-seen order, e.g. rows (s1, x.com), (s2,
            // x.com), (s3, y.com) give [x.com, y.com].
            if (!domains.contains(domain))
                domains.add(domain);
        }
        return toStringArray(domains);
    }

    public String getDomainAuthService(String UrId, String dnsDomain) throws ImsDataStoreException
    {
        Vector rows = query(mapForDomainSql, new Object[] { UrId, dnsDomain }, 1);
        return ((String[]) first(rows, "No authentication service for " + dnsDomain + " of " + UrId))[0];
    }

    public boolean isDnsDomainInEntDirAppMap(String dnsDomain) throws ImsDataStoreException
    {
        return query(domainInMapSql, new Object[] { dnsDomain }, 1).size() > 0;
    }

    public boolean isAuthSrvGenerated(String UrId) throws ImsDataStoreException
    {
        // Same query as getDomainList; any map row for the directory counts as a generated
        // authentication service.
        return query(mapForDirSql, new Object[] { UrId }, 2).size() > 0;
    }

    public void createAppConnector(String connectorName, String fullClassName, String maxWait)
        throws ImsDataStoreException
    {
        update(addConnectorSql, new Object[] { connectorName, fullClassName, maxWait });
    }

    public void updateAppConnector(String connectorName, String maxWait) throws ImsDataStoreException
    {
        // A count of 0 means no connector row has that name, which is reported instead of being
        // ignored.
        if (update(updateConnectorSql, new Object[] { maxWait, connectorName }) == 0) {
            throw new ImsDataStoreException("Connector " + connectorName + " not found.", ResultCode.ENTRY_NOT_FOUND);
        }
    }

    public void addAppBinding(String imsId, int appCategoryId, String appUid, String appDescription)
        throws ImsDataStoreException
    {
        // Every new binding starts as ACTIVE; the status column is only changed later through
        // setStatusSql.
        update(addBindingSql, new Object[] { imsId, new Integer(appCategoryId), appUid,
            appDescription, STATUS_ACTIVE });
    }

    public int setAppBindingStatus(String imsId, int appCategoryId, String loginAppUid,
        String status, boolean async) throws ImsDataStoreException
    {
        // The status comes first because setStatusSql puts its SET placeholder before the shared
        // WHERE triple.
        return update(setStatusSql, new Object[] { status, imsId, new Integer(appCategoryId), loginAppUid });
    }

    public String getAppUidValue(String imsId, int appCategoryId, String loginApplicationUid,
        boolean throwExceptionNotFound) throws ImsDataStoreException
    {
        String[] binding = getBinding(imsId, appCategoryId, loginApplicationUid, throwExceptionNotFound);
        // null is only possible when no binding exists and throwExceptionNotFound is false.
        return (binding == null) ? null : binding[0];
    }

    public String getAppBindingStatus(String imsId, int appCategoryId, String loginApplicationUid,
        boolean throwExceptionNotFound) throws ImsDataStoreException
    {
        String[] binding = getBinding(imsId, appCategoryId, loginApplicationUid, throwExceptionNotFound);
        return (binding == null) ? null : binding[1];
    }

    public boolean checkAppBindingStatus(String imsId, int appCategoryId, String loginApplicationUid,
        String status) throws ImsDataStoreException
    {
        String current = getAppBindingStatus(imsId, appCategoryId, loginApplicationUid, false);
        // A missing binding gives false rather than an exception, because getAppBindingStatus is
        // called with throwExceptionNotFound false.
        return current != null && current.equalsIgnoreCase(status);
    }

    public int deleteAppBinding(String imsId, int appCategoryId, String loginApplicationUid,
        boolean async) throws ImsDataStoreException
    {
        Object[] params = new Object[] { imsId, new Integer(appCategoryId), loginApplicationUid };
        // The async path keeps the row and marks it PENDING_DELETE. Both paths return the affected
        // row count, so 0 means the binding did not exist.
        if (async) {
            return update(setStatusSql, new Object[] { STATUS_PENDING_DELETE, imsId,
                new Integer(appCategoryId), loginApplicationUid });
        }
        return update(deleteBindingSql, params);
    }

    public NameValue[] getAppBindings(String imsId, int appCategoryId) throws ImsDataStoreException
    {
        return getAppBindings(imsId, appCategoryId, null);
    }

    /**
     * Application user id and status of each binding; only those with the status when one is given.
     */
    public NameValue[] getAppBindings(String imsId, int appCategoryId, String status)
        throws ImsDataStoreException
    {
        Vector rows = query(getBindingsSql, new Object[] { imsId, new Integer(appCategoryId) }, 2);
        Vector result = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            // A null status keeps every row; otherwise the match ignores case, so "active" selects
            // rows stored as ACTIVE.
            if (status == null || status.equalsIgnoreCase(row[1]))
                result.add(new NameValue(row[0], row[1]));
        }
        return toNvArray(result);
    }

    public String[] getAppUids(String imsId, int appCategoryId) throws ImsDataStoreException
    {
        // The application user id is the name of each NameValue, so the uids keep the order of the
        // bindings query.
        NameValue[] bindings = getAppBindings(imsId, appCategoryId, null);
        String[] uids = new String[bindings.length];
        for (int i = 0; i < bindings.length; i++)
            uids[i] = bindings[i].getName();
        return uids;
    }

    public String[] getAllAppUids(int appCategoryId) throws ImsDataStoreException
    {
        // DISTINCT collapses an application user id bound to several IMS users into one entry.
        return column(query(getAllUidsSql, new Object[] { new Integer(appCategoryId) }, 1), 0);
    }

    public String[] getImsIds(int appCategoryId, String loginApplicationUid, boolean includePendingDeletes)
        throws ImsDataStoreException
    {
        Vector rows = query(getImsIdsSql, new Object[] { new Integer(appCategoryId), loginApplicationUid }, 2);
        Vector imsIds = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            // Rows are kept when pending deletes are wanted or when the status is anything other
            // than exactly PENDING_DELETE, including null.
            if (includePendingDeletes || !STATUS_PENDING_DELETE.equals(row[1]))
                imsIds.add(row[0]);
        }
        return toStringArray(imsIds);
    }

    /**
     * Connector (name) and repository type (value) of the application.
     */
    public NameValue getApplicationInfo(String loginApplicationUid) throws ImsDataStoreException
    {
        Vector rows = query(getAppInfoSql, new Object[] { loginApplicationUid }, 2);
        // The account class is expected to identify one application; only the first matching row
        // is used.
        String[] row = (String[]) first(rows, "Application " + loginApplicationUid + " not found.");
        return new NameValue(row[0], row[1]);
    }

    public String[] getAllApps() throws ImsDataStoreException
    {
        // Column 1 of getAllAppsSql is accountClass, so this lists account classes, not numeric
        // ids.
        return column(query(getAllAppsSql, new Object[0], 2), 1);
    }

    /**
     * Application id (Integer) to account class.
     */
    public Hashtable getAllAppIdsWithAccountClass() throws ImsDataStoreException
    {
        Vector rows = query(getAllAppsSql, new Object[0], 2);
        Hashtable apps = new Hashtable();
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            // query reads every column with getString, so the numeric applicationID is parsed back
            // into an Integer key.
            apps.put(Integer.valueOf(row[0]), row[1]);
        }
        return apps;
    }

    public int getAppId(String applicationUid) throws ImsDataStoreException
    {
        Vector rows = query(getAppIdSql, new Object[] { applicationUid }, 1);
        // Same string-to-int round trip as above; the first row's id is used.
        return Integer.parseInt(((String[]) first(rows, "Application " + applicationUid + " not found."))[0]);
    }

    /**
     * One entry for each application provisioned to the user.
     */
    public AppAttributes[] getProvisionedAppAttributes(String imsId) throws ImsDataStoreException
    {
        // One element per account class from getProvisionedApps, in the same order.
        String[] apps = getProvisionedApps(imsId);
        AppAttributes[] result = new AppAttributes[apps.length];
        for (int i = 0; i < apps.length; i++)
            result[i] = new AppAttributes();
        return result;
    }

    public String[] getAppAcctClasses(String imsId) throws ImsDataStoreException
    {
        return getProvisionedApps(imsId);
    }

    /**
     * The value of the application attribute "authenticationType".
     */
    public String getAuthenticationType(String applicationUid) throws ImsDataStoreException
    {
        // Throws ENTRY_NOT_FOUND through getAppAttributeValue when the application has no such
        // attribute.
        return getAppAttributeValue(applicationUid, "authenticationType");
    }

    public String getAppAttributeValue(String applicationUid, String attributeName)
        throws ImsDataStoreException
    {
        // The account class is resolved to its applicationID through the join in getAppAttrSql.
        Vector rows = query(getAppAttrSql, new Object[] { applicationUid, attributeName }, 1);
        return ((String[]) first(rows, "Attribute " + attributeName + " of " + applicationUid + " not found."))[0];
    }

    /**
     * The account classes of the applications the user is bound to.
     */
    public String[] getProvisionedApps(String imsId) throws ImsDataStoreException
    {
        // No status filter is applied, so applications bound only through PENDING_DELETE bindings
        // are also listed, each once because of DISTINCT.
        return column(query(getProvisionedAppsSql, new Object[] { imsId }, 1), 0);
    }

    public void setAppAttributeValue(int applicationId, String attributeName, String attributeValue,
        String applicationUid) throws ImsDataStoreException
    {
        Integer appId = new Integer(applicationId);
        // Update first, and insert only when no existing row for this applicationID and attribute
        // name was changed.
        if (update(updateAppAttrSql, new Object[] { attributeValue, appId, attributeName }) == 0) {
            update(addAppAttrSql, new Object[] { appId, attributeName, attributeValue });
        }
    }

    public void insertEntDirAppMap(String entDirId, String entDirAppId, String dnsDomain)
        throws ImsDataStoreException
    {
        update(insertMapSql, new Object[] { entDirId, entDirAppId, dnsDomain });
    }

    public void updateEntDirAppMap(String entDirId, String entDirAppId, String dnsDomain)
        throws ImsDataStoreException
    {
        // Only dnsDomain changes; every row for the directory and service pair receives the new
        // domain.
        if (update(updateMapSql, new Object[] { dnsDomain, entDirId, entDirAppId }) == 0) {
            throw new ImsDataStoreException("No map entry for " + entDirAppId + " of " + entDirId, ResultCode.ENTRY_NOT_FOUND);
        }
    }

    public void deleteEntDirAppMap(String entDirId, String entDirAppId, String dnsDomain)
        throws ImsDataStoreException
    {
        // Unlike updateEntDirAppMap, a delete that matches no row is not reported.
        update(deleteMapSql, new Object[] { entDirId, entDirAppId, dnsDomain });
    }

    public void deleteEntDirAppMapForDomain(String entDirId, String dnsDomain)
        throws ImsDataStoreException
    {
        update(deleteMapForDomainSql, new Object[] { entDirId, dnsDomain });
    }

    /**
     * Removes the application entry of the enterprise directory.
     */
    public void deleteEntryInImsApp(String entDirId) throws ImsDataStoreException
    {
        // deleteAppSql matches accountClass, so the directory id is used as an application account
        // class here.
        update(deleteAppSql, new Object[] { entDirId });
    }

    /**
     * Sets the connector and the category (repository type) of the application.
     */
    public void setApplicationInfo(String applicationUid, String attributeValue, String category)
        throws ImsDataStoreException
    {
        // Parameter order follows setAppInfoSql: connector, repoType, then the account class in
        // the WHERE clause.
        if (update(setAppInfoSql, new Object[] { attributeValue, category, applicationUid }) == 0) {
            throw new ImsDataStoreException("Application " + applicationUid + " not found.", ResultCode.ENTRY_NOT_FOUND);
        }
    }

    /**
     * Element 0: enterprise directory id to ArrayList of NameValue(DNS domain, authentication
     * service id); element 1: authentication service id to enterprise directory id.
     */
    public ArrayList loadEntDirAppMap() throws ImsDataStoreException
    {
        Vector rows = query(loadMapSql, new Object[0], 3);
        HashMap entDirAuthSrv = new HashMap();
        HashMap authSrvEntDir = new HashMap();
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            // Groups rows by directory, e.g. row (dirA, svc1, x.com) adds NameValue(x.com, svc1)
            // to dirA's list and maps svc1 to dirA. A service listed under two directories maps to
            // the directory read last.
            ArrayList list = (ArrayList) entDirAuthSrv.get(row[0]);
            if (list == null) {
                list = new ArrayList();
                entDirAuthSrv.put(row[0], list);
            }
            list.add(new NameValue(row[2], row[1]));
            authSrvEntDir.put(row[1], row[0]);
        }
        ArrayList maps = new ArrayList(2);
        maps.add(entDirAuthSrv);
        maps.add(authSrvEntDir);
        return maps;
    }

    private String[] getBinding(String imsId, int appCategoryId, String uid, boolean throwExceptionNotFound)
        throws ImsDataStoreException
    {
        Vector rows = query(getBindingSql, new Object[] { imsId, new Integer(appCategoryId), uid }, 2);
        // Only the not-found case with the flag off returns null; with the flag on, first raises
        // ENTRY_NOT_FOUND.
        if (rows.size() == 0 && !throwExceptionNotFound)
            return null;
        return (String[]) first(rows, "No binding of " + uid + " for " + imsId + ".");
    }

    private static Object first(Vector rows, String notFoundMsg) throws ImsDataStoreException
    {
        // Shared by every single-row lookup, so all of them report an empty result with the same
        // result code.
        if (rows.size() == 0)
            throw new ImsDataStoreException(notFoundMsg, ResultCode.ENTRY_NOT_FOUND);
        return rows.get(0);
    }

    private String[] column(Vector rows, int index)
    {
        // An empty result gives an empty array, never null.
        String[] values = new String[rows.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((String[]) rows.get(i))[index];
        return values;
    }

    /**
     * Runs a query; each row is a String[] of its first numColumns columns.
     */
    private Vector query(String sql, Object[] params, int numColumns) throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            // JDBC parameters are 1-based; setObject leaves the SQL type choice to the driver,
            // e.g. Integer for applicationID.
            pstmt = getConnection().prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
                pstmt.setObject(i + 1, params[i]);
            ResultSet rs = pstmt.executeQuery();
            Vector rows = new Vector();
            while (rs.next()) {
                String[] row = new String[numColumns];
                for (int i = 0; i < numColumns; i++)
                    row[i] = rs.getString(i + 1);
                rows.add(row);
            }
            // On an SQLException only the statement is closed in finally; JDBC closes a
            // statement's current result set along with it.
            rs.close();
            return rows;
        } catch (SQLException e) {
            // SQLExceptions are wrapped so callers only deal with ImsDataStoreException.
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    private int update(String sql, Object[] params) throws ImsDataStoreException
    {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
                pstmt.setObject(i + 1, params[i]);
            // The affected row count is what callers test against 0 to detect a missing row.
            return pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }
}

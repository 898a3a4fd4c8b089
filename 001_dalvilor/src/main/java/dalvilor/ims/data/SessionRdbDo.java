package dalvilor.ims.data;

import dalvilor.data.BaseRdbDo;
import dalvilor.data.RdbConstants;
import dalvilor.ims.auth.session.Session;
import dalvilor.ims.result.ImsException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import dalvilor.ims.result.ResultCode;

/**
 *
 * SessionRdbDo stores sessions and their properties in a relational database.
 */

public class SessionRdbDo extends BaseRdbDo implements
        SessionDo {

    /**
     * Field initializers run after the superclass constructor, so getSchemaName() already returns
     * the schema passed to the constructor.
     */
    private final String sessionPropsTable = getSchemaName() + "IMSSessionProperty";

    // add session property
    private final String addPropSql =
            "insert into " + sessionPropsTable +
            "(sessionID, propertyName, propertyValue)" +
            " values (?, ?, ?)";

    // delete session property
    private final String delPropSql =
            "delete from " + sessionPropsTable +
            " where sessionID = ? and propertyName = ?";


    // query for current database timestamp:
    private final String getCurrentTimeSql = RdbConstants.getCurrTimestampQuery();

    // query for all properties in a session:
    private final String getPropertiesSql =
            "select propertyName, propertyValue from " + sessionPropsTable +
            " where sessionID = ? ";

    // query for a property in a session:
    private final String getPropSql =
            "select propertyValue from " + sessionPropsTable +
            " where sessionID = ? and propertyName = ?";

    private final String sessionTable = getSchemaName() + "IMSSession";


    // create a session with initial properties:
    private final String addSessionSql =
            "insert into " + sessionTable +
            " values (?, ?, ?, ?, ?, ?, ?)";

    // delete all sessions touched before the given timestamp
    private final String cleanSessionSql =
            "delete from " + sessionTable +
            " where touchTime < ?";

    // delete a session:
    private final String deleteSessionSql =
            "delete from " + sessionTable +
            " where sessionID = ?";

    // query for a session:
    private final String getSessionSql =
            "select " + sessionTable + ".imsID, " +
            sessionTable + ".sociID, " +
            sessionTable + ".createTime, " +
            sessionTable + ".touchTime, " +
            sessionTable + ".clientIPAddress, " +
            sessionTable + ".authTypeID" +
            " from " + sessionTable +
            " where " + sessionTable + ".sessionID = ?";

    // update a session property
    private final String updatePropSql =
            "update " + sessionPropsTable +
            " set propertyValue = ? " +
            " where sessionID = ? and propertyName = ?";

    // touch session:
    private final String updateSessionTouchTimeSql =
            "update " + sessionTable +
            " set touchTime = CURRENT_TIMESTAMP" +
            " where sessionID = ?";

    /**
     * The auth type table is qualified with the same schema prefix as the session tables.
     */
    private String findAuthDescSql =
            "SELECT authTypeDescription FROM " + getSchemaName() + "IMSAuthType" +
            " WHERE authTypeID = ?";

    /**
     * Class constructor.
     *
     * @param schemaName the RDB schema in which the Session table is
     * stored.
     */
    public SessionRdbDo(String schemaName) {
        super(schemaName, ImsDoType.SESSION);
    }

    /**
     * Finds an authentication type definition record with the given key.
     * @param authType the authentication type to look up.
     * @return the authentication type description.
     */
    public String findAuthTypeDesc(int authType) throws ImsException {

        // Prepare database statement caller.
        PreparedStatement pstmt = null;
        // This value is returned only after a row has been read. When no row matches, an
        // ImsException is thrown instead.
        String authTypeDesc = "";

        try {
            pstmt = getConnection().prepareStatement(findAuthDescSql);

            // Set parameters and execute the statement.
            int i = 1;
            pstmt.setInt(i++, authType);
            ResultSet rSet = pstmt.executeQuery();

            // An ImsException is not an SQLException, so it passes the catch below unchanged. The
            // statement is still closed in finally.
            if (rSet.next() == false) {
                throw new ImsException(
                        ResultCode.ENTRY_NOT_FOUND,
                        "No auth type description found for auth type " +
                        authType);
            }
            authTypeDesc = rSet.getString("authTypeDescription");

        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }

        return authTypeDesc;

    }

    /**
     * Saves a new Session object in the data store.
     *
     * @param session The Session object to be added.
     *
     * @throws ImsDataStoreException Thrown if the add operation fails.
     */
    public void addSession(Session session) throws ImsDataStoreException {
        // Prepare database statement caller.
        PreparedStatement pstmt = null;
        try {
            pstmt =
                    getConnection().prepareStatement(addSessionSql);

            // Set initial properties and execute the statement.
            setAsciiString(pstmt, 1, session.getSessionId());
            setAsciiString(pstmt, 2, session.getImsId());
            setAsciiString(pstmt, 3, session.getSidId());
            // Grant and touch times are millisecond values, turned into SQL timestamps here. For
            // example, 0 becomes the epoch.
            pstmt.setTimestamp(4, new Timestamp(session.getGrantTime()));
            pstmt.setTimestamp(5, new Timestamp(session.getTouchTime()));
            setAsciiString(pstmt, 6, session.getClientIpAddress());
            pstmt.setInt(7, session.getAuthTypeId());

            pstmt.executeUpdate();

            // We've inserted a session, now let's pick up any
            // properties that may have been added in the base
            // object's constructor:

            HashMap sessionProperties = session.getSessionProperties();
            // With no properties, no second statement is prepared and the session row stands
            // alone.
            if (!sessionProperties.isEmpty()) {
                // if there are extra properties to add, go:
                Set keySet = sessionProperties.keySet();

                // The session insert statement is closed before the variable is reused. The
                // finally block closes only the statement that is current when it runs.
                pstmt.close();

                // the session is new, so its properties are inserted:
                pstmt = getConnection().prepareStatement(addPropSql);
                setAsciiString(pstmt, 1, session.getSessionId());

                Iterator iter = keySet.iterator();

                while (iter.hasNext()) {
                    String propName = (String)iter.next();
                    String propValue = (String)sessionProperties.get(propName);

                    // Parameter 1 (the session ID) was set once before the loop. JDBC keeps
                    // parameter values between executions, so each pass only resets the name and
                    // value.
                    setAsciiString(pstmt, 3, propValue);
                    setAsciiString(pstmt, 2, propName);
                    pstmt.executeUpdate();
                }
            }

        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    /**
     * Replaces or adds a session property.
     *
     * @param sessionId The session whose property to set
     * @param propName The property to add or replace
     * @param propValue The value of the property to add or replace
     *
     * @throws ImsDataStoreException if the database operation fails
     */
    public void setSessionProperty(String sessionId,
                                   String propName,
                                   String propValue) throws
            ImsDataStoreException {

        // Prepare database statement caller.
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(updatePropSql);

            // Set parameters and execute the statement.
            setAsciiString(pstmt, 1, propValue);
            setAsciiString(pstmt, 2, sessionId);
            setAsciiString(pstmt, 3, propName);

            // Execute the statement.
            int rows = pstmt.executeUpdate();

            // If no row was updated, insert the property instead:
            if (rows == 0) {
                pstmt.close();

                pstmt = getConnection().prepareStatement(addPropSql);
                setAsciiString(pstmt, 1, sessionId);
                setAsciiString(pstmt, 2, propName);
                setAsciiString(pstmt, 3, propValue);

                rows = pstmt.executeUpdate();

                // This check runs only when assertions are enabled. Otherwise a count other than 1
                // passes silently.
                assert rows == 1;
            }

        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    /**
     * Deletes a Session object from the data store.
     *
     * @param sessionId The session ID to be deleted.
     *
     * @throws ImsDataStoreException thrown when no session is deleted.
     */
    public void deleteSession(String sessionId)
            throws ImsDataStoreException {
        // Prepare database statement caller.
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(deleteSessionSql);

            // Set the received session ID and execute the statement.
            setAsciiString(pstmt, 1, sessionId);
            // A zero update count means no session had this ID, and it is reported as not found.
            if (pstmt.executeUpdate() == 0) {
                throw new ImsDataStoreException(
                        "Session ID " + sessionId + " not found.",
                        ResultCode.ENTRY_NOT_FOUND);
            }
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    /**
     * Gets the session with its properties and updates its touch time.
     *
     * @param sessionId The sessionId of the session to get
     * @return the Session object equal to that previously added
     *
     * @throws ImsDataStoreException if the session is not found or the database operation fails
     */
    public Session getSession(String sessionId) throws ImsDataStoreException {
        // Prepare database statement caller.
        PreparedStatement pstmt = null;
        try {
            // Prepare database statement caller.
            pstmt = getConnection().prepareStatement(getSessionSql);

            // Set the received session ID and execute the statement.
            setAsciiString(pstmt, 1, sessionId);
            ResultSet rs = pstmt.executeQuery();

            // Verify the result and load the Session.
            if (!rs.next()) {
                // The result set is closed before throwing. The statement is closed in finally.
                rs.close();
                throw new ImsDataStoreException(
                        "Session ID " + sessionId + " not found.",
                        ResultCode.ENTRY_NOT_FOUND);
            }

            // Retrieve session data from the record.
            String imsId = rs.getString("ImsId");
            String sociId = rs.getString("SociId");
            Timestamp createTime = rs.getTimestamp("CREATETIME");
            Timestamp prevTouchTime = rs.getTimestamp("TOUCHTIME");
            String clientIp = rs.getString("CLIENTIPADDRESS");
            int authType = rs.getInt("AUTHTYPEID");

            // Create a new Session object.
            Session session = new Session(imsId, sociId, sessionId, authType,
                                          clientIp, createTime.getTime(), prevTouchTime.getTime());

            // Closing the statement also closes its result set before the variable is reused for
            // the property query.
            pstmt.close();


            // Set session attributes in the Session object.
            HashMap sessionDataMap = new HashMap();

            pstmt = getConnection().prepareStatement(getPropertiesSql);
            setAsciiString(pstmt, 1, sessionId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // Column 1 is propertyName and column 2 is propertyValue, in the order of
                // getPropertiesSql.
                session.setSessionProperty(rs.getString(1), rs.getString(2));
            }
            pstmt.close();

            // Update session touch time.
            pstmt = getConnection().prepareStatement(updateSessionTouchTimeSql);
            setAsciiString(pstmt, 1, sessionId);
            // The touch time is set from the database clock (CURRENT_TIMESTAMP), not from the
            // application. The Session returned still carries the touch time read before this
            // update.
            int rowcount = pstmt.executeUpdate();
            // Exactly one row must change. Any other count is raised as an SQLException so that
            // the catch below reports it as an ImsDataStoreException.
            if (rowcount != 1) {
                throw new SQLException("Unexpected update failure.");
            }
            rs.close();

            // Return the session
            return session;
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    /**
     * Returns the current RDB time in milliseconds.
     *
     * @return the current RDB time in milliseconds.
     */
    public long getCurrentTime() throws ImsDataStoreException {
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(getCurrentTimeSql);
            ResultSet rs = pstmt.executeQuery();
            if (!rs.next()) {
                throw new ImsDataStoreException(
                        "Failed to retrieve RDB timestamp with SQL stmt '" +
                        getCurrentTimeSql + "'");
            }
            // The time comes from the database clock, which is the same clock used for touch
            // updates and compared in cleanSession.
            Timestamp currentTime = rs.getTimestamp(1);
            rs.close();
            pstmt.close();
            return currentTime.getTime();
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }

    /**
     * Removes the sessions last touched before a given date.
     * @param cleanTime the date before which touched sessions should be removed.
     * @return the number of sessions removed.
     * @throws ImsDataStoreException if the operation failed.
     */
    public int cleanSession(Date cleanTime) throws ImsDataStoreException {
        // Prepare database statement caller.
        PreparedStatement pstmt = null;

        try {
            // Create the database statement and
            // set the received expiration parameter.
            pstmt = getConnection().prepareStatement(cleanSessionSql);
            // The comparison is strictly less-than, so a session touched exactly at cleanTime is
            // kept. Only session rows are deleted; this statement does not touch the property
            // table.
            pstmt.setTimestamp(1, new Timestamp(cleanTime.getTime()));

            // Execute the statement and return the number of removed sessions.
            return pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally {
            closeStatement(pstmt);
        }
    }
}

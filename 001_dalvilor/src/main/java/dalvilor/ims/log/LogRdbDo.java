/*
 * Stores audit log records in relational tables and reads them back. Five insert methods each
 * write one row: for system operations, user service, user activity, system management or user
 * administration. Five query methods read rows back as LogInfo arrays, always filtered by time
 * range, and some also by event code or imsId. Other methods keep per-server, per-table
 * bookkeeping rows in IMSLOGTableInfo, and count or find log ids among rows whose logHash is set.
 * Each statement is prepared on the base class connection, bound by position and closed in a
 * finally block, while the queries share one reusable vector from the base class as a scratch
 * list.
 */
package dalvilor.ims.log;

import dalvilor.data.BaseRdbDo;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.RdbSpecifics;
import dalvilor.ims.data.SequenceName;
import dalvilor.ims.log.dto.LogTableInfo;
import dalvilor.ims.log.dto.SysMgmtActy;
import dalvilor.ims.log.dto.SystemOps;
import dalvilor.ims.log.dto.UserActivity;
import dalvilor.ims.log.dto.UserAdminActy;
import dalvilor.ims.log.dto.UserService;
import dalvilor.ims.log.logger.BaseImsLogger;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.LogInfo;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Calendar;
import dalvilor.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * Data-access object for the log tables. All SQL text depends on the schema name, so one instance
 * serves exactly one schema. Methods that take a tableName build their SQL per call, while
 * fixed-table statements are built once in field initializers.
 */
public class LogRdbDo extends BaseRdbDo implements LogDo {
     /**
      * Appended to every event query, so results come grouped by serverMachine and then in
      * ascending logId order within each machine.
      */
     private static final String ORDERBY_SERVERID_LOGID = " ORDER BY serverMachine, logId  ASC";
     /**
      * An imsId equal to this value means "all users": appendImsIdClause then adds no imsId
      * filter.
      */
     private static final String WILDCARD_CONST = "*";

    /**
     * Instance field initializers run after this super call returns, so the SQL fields below see
     * whatever schema name the base constructor stored.
     */
    public LogRdbDo(String schemaName){
        super(schemaName,LogDoType.LOG);
    }
    
    /**
     * Returns the highest logId among rows of this server whose logHash is not null. An aggregate
     * without GROUP BY normally yields one row, so if no row has a hash, MAX is SQL NULL and
     * getInt reads it as 0. The initial -1 survives only if the query returns no row at all.
     */
    public int getLastSignRec(String server,String tableName) throws ImsException{
        PreparedStatement pstmt = null;
        int ri = -1;
        try {
            // The table name is concatenated into the SQL text, while the server id is bound as
            // the only parameter.
            pstmt = getConnection().prepareStatement(lastSignRecSql(tableName));
            setAsciiString(pstmt, 1, server);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next())
                ri = rs.getInt(1);
            rs.close();
            
        } catch (Exception se) {
            // Any failure, including a bad table name, is reported as a datastore exception, and
            // the cause's text is appended to the message.
            throw (new ImsDataStoreException(
                "Problem in checking initial value of logger table. "
                        + se, ResultCode.DATASTORE_EXCP));
        }finally{
        	closeStatement(pstmt);
        }
        return ri;
    }
    
    /**
     * Overwrites the lHash column of the IMSLOGTableInfo row for this server and table.
     * SQLException is not wrapped here and goes straight to the caller. An update that matches no
     * row changes nothing and raises no error.
     */
    public void updateLhash(String lhash,String serverId, String tableName) throws SQLException{
        PreparedStatement pstmt = null;
        try {
            // Parameter order must follow updateLhashSql: the new hash, then the two WHERE keys.
            pstmt = getConnection().prepareStatement(updateLhashSql);
            int i = 1;
            setAsciiString(pstmt, i++, lhash);
            setAsciiString(pstmt, i++, serverId);
            setAsciiString(pstmt, i++, tableName);
            pstmt.executeUpdate();

        } finally {
        	closeStatement(pstmt);
        }
    }
    
    /**
     * Counts every row of the named table, across all servers. For an empty table COUNT gives 0,
     * which is also the default.
     */
    public int getTotalRec(String tableName)throws ImsDataStoreException {
        String sql = getTotalRecSql(tableName);
        PreparedStatement pstmt = null;
        int rn = 0;
        Connection conn = null;
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(sql);
            ResultSet rs = pstmt.executeQuery();
            // COUNT yields a single row, so the loop runs once. If more rows ever came back, only
            // the last one would be kept.
            while (rs.next())
                rn = rs.getInt(1);
            rs.close();
        } catch (Exception e) {
            throw (new ImsDataStoreException(e));
        }finally{
        	closeStatement(pstmt);
        }

        return rn;
    }

    /**
     * Returns the value read by getNextLogIdSql plus one, or 1 if the query returns no row. The
     * SQL differs by database, so the meaning of the base value differs too: on DB2 a table whose
     * highest logId is 41 gives 42. A failure at any step, from connection to read, becomes an
     * ImsDataStoreException.
     */
    public int getNextLogId(String tableName)
            throws ImsDataStoreException {
        String sql = getNextLogIdSql(tableName);
        PreparedStatement pstmt = null;
        Connection conn = null;
        int rn = 1;
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(sql);
            ResultSet rs = pstmt.executeQuery();
            // The +1 is added to whatever the database-specific query returned. A SQL NULL reads
            // as 0 through getInt and so gives 1.
            while (rs.next())
                rn =rs.getInt(1)+1;

            rs.close();
        } catch (Exception e) {
            throw (new ImsDataStoreException(e));
        }finally{
        	closeStatement(pstmt);
        }

        return rn;
    }

    /**
     * Counts the rows of this server in the named table whose logHash is not null. The server id
     * is the single bound parameter.
     */
    public int getTotalSignedRec(String server, String tableName)
            throws ImsException {

        PreparedStatement pstmt = null;
        int rn = 0;
        try {
            pstmt = getConnection().prepareStatement(
                    getTotalSignedRecSql(tableName));
            setAsciiString(pstmt, 1, server);
            ResultSet rs = pstmt.executeQuery();
            // COUNT returns one row, so rn ends as that count, or 0 if no row were returned.
            while (rs.next()) {
                rn = rs.getInt(1);
            }
            rs.close();

        } catch (SQLException e) {
            throw new ImsDataStoreException((e));
        }finally{
        	closeStatement(pstmt);
        }
        return rn;
    }
    
    /**
     * The name says max, but the result is MAX(logId) + 1 over all servers. An empty table gives a
     * NULL maximum, which reads as 0, so the result is 1. The initial 0 is returned only when no
     * row comes back.
     */
    public int getMaxLogId(String tableName)throws ImsDataStoreException {
    	String sql = getMaxLogIdSql(tableName);
        PreparedStatement pstmt = null;
        int maxLogId = 0;
        try {
            pstmt = getConnection().prepareStatement(sql);
            ResultSet rs = pstmt.executeQuery(); 
            // Only SQLException is wrapped here. Other runtime exceptions propagate unchanged
            // after the finally block closes the statement.
            while (rs.next())
            	maxLogId = (rs.getInt(1) + 1);
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        }finally{
        	closeStatement(pstmt);
        }
        return maxLogId;
    }
    
    /**
     * Resets an existing IMSLOGTableInfo row for this server and table. The start log id becomes
     * maxLogId, lHash and verifiedLhash both take BaseImsLogger's initial hash, lastHash becomes
     * "0", and intCheck and updateTime take the given values.
     */
    public void reInitLogTableInfo(String server, String tableName, int maxLogId, String intHash, Timestamp logTimestamp) 
    			throws ImsDataStoreException{
    	PreparedStatement pstmt = null;
        int i  = 1;
        try{
        	pstmt = getConnection().prepareStatement(updateLogTableInfoSql);
        	
        	// Bind order must match updateLogTableInfoSql exactly: the six SET columns first, then
        	// logImsServerId and tableName for the WHERE clause.
        	pstmt.setInt(i++, maxLogId);
        	setAsciiString(pstmt, i++, BaseImsLogger.getInitLhash());;
	        // The literal "0" is written into lastHash, the same value initLogTableInfo uses when
	        // the row is created.
	        setAsciiString(pstmt, i++, "0");
	        setAsciiString(pstmt, i++, BaseImsLogger.getInitLhash());;
	        setAsciiString(pstmt, i++, intHash);
	        pstmt.setTimestamp(i++, logTimestamp);	
	        setAsciiString(pstmt, i++, server);
	        setAsciiString(pstmt, i++, tableName);
	        pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new ImsDataStoreException(e);
        } finally{
	    	closeStatement(pstmt);
	    }	
    }
    
    /**
     * Inserts the IMSLOGTableInfo row for a server and table, using the same initial values as
     * reInitLogTableInfo. A failure, such as an existing row the database rejects, becomes an
     * ImsException whose message names the table.
     */
    public void initLogTableInfo(String server, String tableName, int maxLogId, String intHash, Timestamp logTimestamp) 
    			throws ImsException{  

	    PreparedStatement pstmt =  null;
	    try {
	        // Bind order follows the column list of initLogTableInfoSql: the keys first, then
	        // startLogId, lHash, lastHash, verifiedLhash, intCheck and updateTime.
	        pstmt = getConnection().prepareStatement(initLogTableInfoSql);
	        int i = 1;
	        setAsciiString(pstmt, i++, server);
	        setAsciiString(pstmt, i++, tableName);
	        pstmt.setInt(i++, maxLogId);	
	        setAsciiString(pstmt, i++, BaseImsLogger.getInitLhash());
	        setAsciiString(pstmt, i++, "0");
	        setAsciiString(pstmt, i++, BaseImsLogger.getInitLhash());
	        setAsciiString(pstmt, i++, intHash);
	        pstmt.setTimestamp(i++, logTimestamp);
	        pstmt.executeUpdate();
	        pstmt.close();
	    }
	    catch (SQLException se){
	        throw new ImsException(ResultCode.DATASTORE_EXCP,
					  "Problem in initialize IMSLOGTableInfo table :"+tableName, se);
	    }finally{
			closeStatement(pstmt);
		}
    }
    
    /**
     * Reads the bookkeeping row for a server and table into a LogTableInfo. The result is null
     * when no such row exists, so callers must check for null before use.
     */
    public LogTableInfo getLogTableInfo(String serverId, String tableName) throws ImsDataStoreException{
        LogTableInfo rcObject = null;
        PreparedStatement pstmt = null;
        Connection conn = null;
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(logTableInfoSql);
            setAsciiString(pstmt, 1, serverId);
            setAsciiString(pstmt, 2, tableName);
            ResultSet rs = pstmt.executeQuery();
            // A new object is created for each row, so if several rows matched, the last one read
            // is returned.
            while (rs.next()) {
                rcObject = new LogTableInfo();
                rcObject.setStartLogId(rs.getInt("startLogId"));
                rcObject.setLastHash(rs.getString("lastHash"));
                rcObject.setLhash(rs.getString("lHash"));
                rcObject.setVerifiedLhash(rs.getString("verifiedLhash"));
                rcObject.setIntCheck(rs.getString("intCheck"));
                Timestamp ts = rs.getTimestamp("updateTime");
                // updateTime is stored on the object as a string produced by DateUtil, not as a
                // Timestamp.
                rcObject.setTimestamp(DateUtil.getStringFromTimestamp(ts));
            }
            rs.close();
        } catch (Exception e) {
            throw (new ImsDataStoreException(e));
        }finally{
        	closeStatement(pstmt);
        }
        return rcObject;

    }
    
    /**
     * Looks up the logHash of one row, given the server and the exact logId. The table name is
     * built into the SQL, while the server and logId are bound.
     */
    public String getLastHash(String server, String tableName, int logId) throws ImsException {

        String lsql = getLastSignRecSql(tableName);
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(lsql);
            int i = 1;
            setAsciiString(pstmt, i++, server);
            pstmt.setInt(i++, logId); 
            ResultSet rs = pstmt.executeQuery();

            // A found row returns its logHash, which may itself be null if the column is empty.
            if ( rs.next() ) {

                String lastHash = rs.getString(1);

                return lastHash;
            }
            else {
                // This ImsException is thrown inside the try, so the catch below catches it as
                // well. It reaches the caller as an ImsDataStoreException whose message includes
                // this text.
                throw new ImsException(ResultCode.DATASTORE_EXCP,
                                       " Signed record without lastHash in table. " + tableName);
            }
            
        } catch (Exception se) {
            throw (new ImsDataStoreException(
                "Problem in checking lastHash value of server : " + server + " table:" +tableName + se,
                ResultCode.DATASTORE_EXCP));
        }finally{
            closeStatement(pstmt);
        }
    }
    
    /**
     * Inserts one IMSLOGSystemOps row built from the given SystemOps. Parameter order must match
     * the column list in addSysOpsSql.
     */
    public void addSystemOps(SystemOps so) throws ImsDataStoreException{
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(addSysOpsSql);
            int i = 1;
            setAsciiString(pstmt, i++, so.getServerId());
            setAsciiString(pstmt, i++, so.getCaller());
            setAsciiString(pstmt, i++, so.getLevelStr());
            setAsciiString(pstmt, i++, so.getMessage());
            setAsciiString(pstmt, i++, so.getStackTrace());
            setAsciiString(pstmt, i++, so.getServerName());
            // The seventh parameter fills the logHash column, so the value of getMac is what gets
            // stored as the row's logHash.
            setAsciiString(pstmt, i++, so.getMac());
            pstmt.setTimestamp(i++, so.getLogTime());
            pstmt.executeUpdate();

        } catch (SQLException se) {
            throw (new ImsDataStoreException(
                " Error in inserting  into system ops table. " + se));
        }finally{
        	closeStatement(pstmt);
        }
    }
    
    /**
     * Inserts one IMSLOGUserService row. The getMac value goes into the logHash column, and
     * enterpriseId, the last column, is bound with plain setString.
     */
    public void addUserService(UserService us) throws ImsDataStoreException{
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(addUsrSrvSql);
            int i = 1;
            setAsciiString(pstmt, i++, us.getServerId());
            setAsciiString(pstmt, i++, us.getImsId());
            setAsciiString(pstmt, i++, us.getSociId());
            setAsciiString(pstmt, i++, us.getClientAddr());
            pstmt.setInt(i++, us.getEventCode());
            pstmt.setInt(i++, us.getResultCode());
            setAsciiString(pstmt, i++, us.getServerName());
            setAsciiString(pstmt, i++, us.getMac());
            pstmt.setTimestamp(i++, us.getLogTime());
            // Ten values are bound, matching the ten placeholders in addUsrSrvSql.
            pstmt.setString(i++,us.getEnterpriseId());
            pstmt.executeUpdate();

        } catch (SQLException se) {
            throw (new ImsDataStoreException(se));
        }finally{
        	closeStatement(pstmt);
        }
    }
    
    /**
     * Inserts one IMSLOGUserActivity row with thirteen positional values. appId, appUid,
     * description and enterpriseId are bound with setString, and the rest of the text fields with
     * setAsciiString.
     */
    public void addUserActy(UserActivity ua) throws ImsDataStoreException{
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(addUsrActySql);
            int i = 1;
            setAsciiString(pstmt, i++, ua.getServerId());
            setAsciiString(pstmt, i++, ua.getImsId());
            setAsciiString(pstmt, i++, ua.getSociId());
            setAsciiString(pstmt, i++, ua.getClientAddr());
            pstmt.setString(i++,ua.getAppId());
            pstmt.setString(i++,ua.getAppUid());            
            pstmt.setInt(i++,ua.getEventCode());
            pstmt.setInt(i++,ua.getResultCode());            
            pstmt.setString(i++,ua.getDes());
            setAsciiString(pstmt, i++, ua.getServerName());
            setAsciiString(pstmt, i++, ua.getMac());
            pstmt.setTimestamp(i++, ua.getLogTime());
            pstmt.setString(i++,ua.getEnterpriseId());
            pstmt.executeUpdate();

        } catch (SQLException se) {
            throw (new ImsDataStoreException(se));
        }finally{
        	closeStatement(pstmt);
        }
    }
   
    /**
     * Inserts one IMSLOGSystemMgmtActivity row. This table has no resultCode column, so none is
     * bound. The getMac value goes into the logHash column.
     */
    public void addSysMgmtActy(SysMgmtActy sma) throws ImsDataStoreException{
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(addSysMngtActySql);
            int i = 1;
            setAsciiString(pstmt, i++, sma.getServerId());
            setAsciiString(pstmt, i++, sma.getImsId());
            setAsciiString(pstmt, i++, sma.getSociId());
            setAsciiString(pstmt, i++, sma.getAuthType());
            setAsciiString(pstmt, i++, sma.getClientAddr());
            pstmt.setInt(i++,sma.getEventCode());
            setAsciiString(pstmt, i++, sma.getServerName());
            setAsciiString(pstmt, i++, sma.getMac());
            pstmt.setTimestamp(i++, sma.getLogTime());
            pstmt.executeUpdate();
        } catch (SQLException se) {
            throw (new ImsDataStoreException(se));
        }finally{
        	closeStatement(pstmt);
        }
    }
    
    /**
     * Inserts one IMSLOGUserAdminActivity row, with the admin's and the affected user's ids side
     * by side. The last two values are the admin and user enterprise ids, in that order, matching
     * adminEntId and userEntId.
     */
    public void addUserAdminActy(UserAdminActy uaa) throws ImsDataStoreException{
        PreparedStatement pstmt = null;
        try {
            pstmt = getConnection().prepareStatement(addUsrAdminActySql);
            int i = 1;
            setAsciiString(pstmt, i++, uaa.getServerId());
            setAsciiString(pstmt, i++, uaa.getAdminImsId());
            setAsciiString(pstmt, i++, uaa.getAdminSociId());
            setAsciiString(pstmt, i++, uaa.getAuthType());
            setAsciiString(pstmt, i++, uaa.getClientAddr());
            setAsciiString(pstmt, i++, uaa.getUserImsId());
            setAsciiString(pstmt, i++, uaa.getUserSociId());
            pstmt.setInt(i++, uaa.getEventCode());
            pstmt.setInt(i++,uaa.getResultCode());
            setAsciiString(pstmt, i++, uaa.getServerName());
            setAsciiString(pstmt, i++,uaa.getMac());
            pstmt.setTimestamp(i++,uaa.getLogTime());
            pstmt.setString(i++,uaa.getAdminEnterpriseId());
            pstmt.setString(i++,uaa.getUserEnterpriseId());
            pstmt.execute();
        } catch (SQLException se) {
            throw (new ImsDataStoreException(se));
        }finally{
        	closeStatement(pstmt);
        }
    }
    
    /**
     * Returns the user-admin rows up to tillDate, from fromDate on when one is given, limited to
     * eventCodes when that array is non-empty. tillDate must be non-null, because its getTime is
     * called on both branches. Rows come ordered by serverMachine and then logId.
     */
    public LogInfo[] getUserAdminActivity(int[] eventCodes,Date fromDate, Date tillDate) 
            throws ImsDataStoreException {
        PreparedStatement pstmt = null;
        try{
            // With a start date, the SELECT * variant takes two bound timestamps. Otherwise the
            // rtrim variant takes only the upper bound. Both give the same column labels, which
            // are read below by name.
            if(fromDate != null ){
                pstmt = getConnection().prepareStatement(appendEventCodeClause(selUsrAdminActySql, eventCodes));
                pstmt.setTimestamp(1,new Timestamp(fromDate.getTime()));
                pstmt.setTimestamp(2,new Timestamp(tillDate.getTime()));
            }
            else{
                pstmt = getConnection().prepareStatement(appendEventCodeClause(selUsrAdminActyNoStDtSql,eventCodes));
                pstmt.setTimestamp(1,new Timestamp(tillDate.getTime()));
            }
            ResultSet rs = pstmt.executeQuery();
            // The vector is shared through the base class, so it is cleared first; otherwise rows
            // from an earlier query on this object would be returned again.
            Vector reuseVector = getReuseVector();
            reuseVector.clear();
            while ( rs.next() ) {
                LogInfo rcObject = new LogInfo();
                rcObject.setAdminImsId(rs.getString("adminImsId"));
                rcObject.setAdminSidId(rs.getString("adminSociId"));
                rcObject.setAuthType(rs.getString("authType"));
                rcObject.setUserImsId(rs.getString("userImsId"));
                rcObject.setUserSidId(rs.getString("userSociId"));
                rcObject.setClientIpAddr(rs.getString("clientIpAddr"));
                rcObject.setEventCode(rs.getInt("eventCode"));
                rcObject.setResultCode(rs.getInt("resultCode"));
                rcObject.setServerMachine(rs.getString("serverMachine"));
                // This is dalvilor.util.Calendar, not java.util.Calendar. It turns the SQL
                // timestamp into a SOAP 8601 string.
                Calendar cal = new Calendar(rs.getTimestamp("logTime"));
                rcObject.setTimeStamp(cal.toSoap8601String());
                rcObject.setImsServerId(rs.getString("logImsServerId"));
                rcObject.setLogHash(rs.getString("logHash"));
                rcObject.setLogId(rs.getInt("logId"));
                rcObject.setAdminEntId(rs.getString("adminEntId"));
                rcObject.setUserEnterpriseId(rs.getString("userEntId"));
                
                reuseVector.add(rcObject);
            }
            
            rs.close();            
            // The array is sized exactly to the rows collected, so toArray fills and returns this
            // same array, and an empty result gives a zero-length array.
            LogInfo[] logInfo = new LogInfo[reuseVector.size()];
            return (LogInfo []) reuseVector.toArray(logInfo);
            
        }catch(SQLException e){
            throw (new ImsDataStoreException(e));
        }finally{
        	closeStatement(pstmt);
        }
        
    }

    /**
     * Returns system-operation rows up to tillDate, and from fromDate on when given. This log has
     * no event filter, and tillDate must be non-null.
     */
    public LogInfo[] getSystemOpsLog( Date fromDate, Date tillDate ) 
            throws ImsDataStoreException {
        PreparedStatement pstmt = null;
        try{
        		
            if(fromDate != null )
            {
                // Passing null event codes makes appendEventCodeClause add only the ORDER BY
                // clause.
                pstmt = getConnection().prepareStatement(appendEventCodeClause(selSysOpsSql, null));
                pstmt.setTimestamp(1,new Timestamp(fromDate.getTime()));
                pstmt.setTimestamp(2,new Timestamp(tillDate.getTime()));
            }
            else
            {
                pstmt = getConnection().prepareStatement(appendEventCodeClause(selSysOpsnoStDtSql, null));
                pstmt.setTimestamp(1,new Timestamp(tillDate.getTime()));
            }
            ResultSet rs = pstmt.executeQuery();
            Vector reuseVector = getReuseVector();
            reuseVector.clear();
            while ( rs.next() ) {
            	
                LogInfo rcObject = new LogInfo();
                rcObject.setCaller(rs.getString("caller"));
                rcObject.setLevel(rs.getString("logLevel"));
                rcObject.setMessage(rs.getString("message"));                
                rcObject.setStackTrace(rs.getString("stackTrace"));
                rcObject.setServerMachine(rs.getString("serverMachine"));
                Calendar cal = new Calendar(rs.getTimestamp("logTime"));
                rcObject.setTimeStamp(cal.toSoap8601String());                
                rcObject.setImsServerId(rs.getString("logImsServerId"));
                rcObject.setLogHash(rs.getString("logHash"));
                rcObject.setLogId(rs.getInt("logId"));
                
                reuseVector.add(rcObject);
            }
            
            rs.close();            
            LogInfo[] logInfo = new LogInfo[reuseVector.size()];
            return (LogInfo []) reuseVector.toArray(logInfo);
		    
	    }catch(SQLException e){
	        throw (new ImsDataStoreException(e));
	    }finally{
	    	closeStatement(pstmt);
	    }
	}
    
    /**
     * Linear search. A null array counts as containing nothing, so contain(null, x) is false.
     */
    private boolean contain(int [] eventCodes, int event){
    	if (eventCodes == null) return false;
    	for (int i=0; i< eventCodes.length; i++){
    		if (eventCodes[i]==event) return true;
    	}
    	return false;
    }
    
    /**
     * True only for the sociId "NA", compared case-insensitively, so "na" or "Na" also count.
     */
    private boolean processSoci(String sociStr){
    	boolean rowDeleted = false;
    	if (sociStr.equalsIgnoreCase("NA")) rowDeleted=true;
    	
    	return rowDeleted;
    }
    
    /**
     * Returns user-service rows up to tillDate, optionally from fromDate, for one imsId (null or
     * "*" means all users) and the given event codes. If REGISTER_DUPLICATE is among the codes,
     * ADD_NEW_SOCI is added to the filter, and some ADD_NEW_SOCI rows are dropped while reading.
     */
    public LogInfo[] getUserService(String argImsId, int[] eventCodes,Date fromDate, Date tillDate) 
    		throws ImsDataStoreException {
    	
	    PreparedStatement pstmt = null;
	    // when 1124077570 is requested, 1124081701 is fetched as well
	    if (contain(eventCodes,EventCode.REGISTER_DUPLICATE)){
    	     
	    	// The caller's array is not changed: a new array one element longer is filled. For
	    	// example {A, REGISTER_DUPLICATE} becomes {A, REGISTER_DUPLICATE, ADD_NEW_SOCI}.
	    	int len= eventCodes.length;
    	    int [] ec = new int[len+1]; 
    	    for (int i=0; i<eventCodes.length; i++){
    	    	ec[i]=eventCodes[i];
    	    }
    	    
    	    ec[len] = EventCode.ADD_NEW_SOCI;
    	    eventCodes = ec;
    
    	}
	    
	    try{
	        if(fromDate != null )
	        {
	            // The imsId clause must be applied first, as the inner call, because
	            // appendEventCodeClause ends the SQL with ORDER BY and nothing can follow it.
	            pstmt = getConnection().prepareStatement(appendEventCodeClause(appendImsIdClause(selUsrServiceSql, argImsId), eventCodes));
	            pstmt.setTimestamp(1,new Timestamp(fromDate.getTime()));
	            pstmt.setTimestamp(2,new Timestamp(tillDate.getTime()));
	        }
	        else
	        {
	        	String sqlString = appendEventCodeClause(appendImsIdClause(selUsrServiceNoStartDtSql, argImsId), eventCodes);	        	
	            pstmt = getConnection().prepareStatement(sqlString);
	            pstmt.setTimestamp(1,new Timestamp(tillDate.getTime()));
	        }
	        
	        ResultSet rs = pstmt.executeQuery();
	        Vector reuseVector = getReuseVector();
	        reuseVector.clear();
	        // The sociId check runs on ADD_NEW_SOCI rows whether or not that code was added by the
	        // expansion above, and also when no event filter is given.
	        while ( rs.next() ) {
	        	
	        	int crrEvent = rs.getInt("eventCode");	  

	        	// rows of this event with sociId "NA" are skipped
	        	if (crrEvent==EventCode.ADD_NEW_SOCI){
	        		String sid = rs.getString("sociId");   		

	        		boolean result = processSoci(sid);	        		
	        		if (result) continue;
	        	}        	
	        	
	            // Rows that pass are copied into a fresh LogInfo, and the timestamp is converted
	            // the same way as in the other queries.
	            LogInfo rcObject = new LogInfo();
	            rcObject.setImsId(rs.getString("imsId"));
	            rcObject.setSidId(rs.getString("sociId"));
	            rcObject.setClientIpAddr(rs.getString("clientIpAddr"));
	            rcObject.setEventCode(rs.getInt("eventCode"));
	            rcObject.setResultCode(rs.getInt("resultCode"));
	            rcObject.setServerMachine(rs.getString("serverMachine"));
	            Calendar cal = new Calendar(rs.getTimestamp("logTime"));
	            rcObject.setTimeStamp(cal.toSoap8601String());
	            rcObject.setImsServerId(rs.getString("logImsServerId"));
	            rcObject.setLogHash(rs.getString("logHash"));
	            rcObject.setLogId(rs.getInt("logId"));
	            rcObject.setEnterpriseId(rs.getString("enterpriseId"));
	            reuseVector.add(rcObject);
	        }
	        
	        rs.close();
            LogInfo[] logInfo = new LogInfo[reuseVector.size()];
            return (LogInfo []) reuseVector.toArray(logInfo);    	    
	        
	    }catch(SQLException e){
	        throw (new ImsDataStoreException(e));
	    }finally{
	    	closeStatement(pstmt);
	    }

    }
    
    /**
     * Returns system-management rows up to tillDate, and from fromDate on when given, filtered by
     * the event codes. Unlike its sibling queries, this one checks tillDate for null itself and
     * fails with its own message.
     */
    public LogInfo[] getSystemMgmtActivity(int[] eventCodes, Date fromDate, Date tillDate) 
    		throws ImsDataStoreException {
    	
	    PreparedStatement pstmt = null;
	    // This check sits before the try block, so it is thrown directly and no statement has been
	    // opened.
	    if (tillDate == null)
	    	throw new ImsDataStoreException(" Invalid parameter of tillDate");
	    
	    try{
	        if(fromDate != null )
	        {
	            pstmt = getConnection().prepareStatement(appendEventCodeClause(selSysMgmtActySql,eventCodes));
	            pstmt.setTimestamp(1,new Timestamp(fromDate.getTime()));
	            pstmt.setTimestamp(2,new Timestamp(tillDate.getTime()));
	        }
	        else
	        {
	            pstmt = getConnection().prepareStatement(appendEventCodeClause(selSysMgmtActyNoStDtSql,eventCodes));
	            pstmt.setTimestamp(1,new Timestamp(tillDate.getTime()));
	        }
	        ResultSet rs = pstmt.executeQuery();
	        Vector reuseVector = getReuseVector();
	        reuseVector.clear();
	        // This table has no resultCode column, so that field of each LogInfo is left unset.
	        while ( rs.next() ) {
	            LogInfo rcObject = new LogInfo();
	            rcObject.setAdminImsId(rs.getString("adminImsId"));
	            rcObject.setAdminSidId(rs.getString("adminSociId"));
	            rcObject.setClientIpAddr(rs.getString("clientIpAddr"));
	            rcObject.setAuthType(rs.getString("authType"));
	            rcObject.setEventCode(rs.getInt("eventCode"));
	            rcObject.setServerMachine(rs.getString("serverMachine"));
	            Calendar cal = new Calendar(rs.getTimestamp("logTime"));
	            rcObject.setTimeStamp(cal.toSoap8601String());
                rcObject.setImsServerId(rs.getString("logImsServerId"));
                rcObject.setLogHash(rs.getString("logHash"));
                rcObject.setLogId(rs.getInt("logId"));
	            reuseVector.add(rcObject);
	        }
	        
	        rs.close();
	        return (LogInfo []) reuseVector.toArray(new LogInfo[reuseVector.size()]);	        
	    }catch(SQLException e){
	        throw (new ImsDataStoreException(e));
	    }finally{
	    	closeStatement(pstmt);
	    }
    }
    
    /**
     * Returns user-activity rows up to tillDate, optionally from fromDate, for one imsId or all
     * users, filtered by event codes. Besides the fields of the service query, it also reads
     * appId, appUid and description. tillDate must be non-null.
     */
    public LogInfo[] getUserActivity(String argImsId,int[] eventCodes,Date fromDate, Date tillDate) 
    		throws ImsDataStoreException {
    	
	    PreparedStatement pstmt = null;
	    try{
	        if(fromDate != null )
	        {
	            pstmt = getConnection().prepareStatement(appendEventCodeClause(appendImsIdClause(selUsrActySql, argImsId),eventCodes));
	            pstmt.setTimestamp(1,new Timestamp(fromDate.getTime()));
	            pstmt.setTimestamp(2,new Timestamp(tillDate.getTime()));
	        }
	        else
	        {
	            pstmt = getConnection().prepareStatement(appendEventCodeClause(appendImsIdClause(selUsrActyNoStartDtSql, argImsId),eventCodes));
	            pstmt.setTimestamp(1,new Timestamp(tillDate.getTime()));
	        }
	        ResultSet rs = pstmt.executeQuery();
	        Vector reuseVector = getReuseVector();
	        reuseVector.clear();
	        while ( rs.next() ) {
	            LogInfo rcObject = new LogInfo();
	            rcObject.setImsId(rs.getString("imsId"));
	            rcObject.setSidId(rs.getString("sociId"));
	            rcObject.setClientIpAddr(rs.getString("clientIpAddr"));
	            rcObject.setEventCode(rs.getInt("eventCode"));
	            rcObject.setResultCode(rs.getInt("resultCode"));
	            rcObject.setAppId(rs.getString("appId"));
	            rcObject.setAppUid(rs.getString("appUid"));
	            rcObject.setDescription(rs.getString("description"));
	            rcObject.setServerMachine(rs.getString("serverMachine"));
                // A null logTime is passed to Calendar unchanged; what happens then depends on
                // that class.
                Timestamp timestmp = rs.getTimestamp("logTime");
                Calendar cal = new Calendar(timestmp);
                rcObject.setTimeStamp(cal.toSoap8601String());
	            rcObject.setImsServerId(rs.getString("logImsServerId"));
	            rcObject.setLogHash(rs.getString("logHash"));
	            rcObject.setLogId(rs.getInt("logId"));	
	            rcObject.setEnterpriseId(rs.getString("enterpriseId"));
	            reuseVector.add(rcObject);
	        }
	        
	        rs.close();
	        return (LogInfo [])  reuseVector.toArray(new LogInfo[reuseVector.size()]);
            
	    }catch(SQLException e){
	        throw (new ImsDataStoreException(e));
	    }finally{
	    	closeStatement(pstmt);
	    }
    }

    /**
    
    This method appends the eventCodes parameter as an event filter to
    the given SQL string and then always appends an ORDER BY clause.
    
      @param selSql is a String that contains a SQL string.
           It cannot be empty.
      @param eventCodes is an array of integer.
             It can be empty.
    @return the SQL statement with the event codes appended if present.
    */
    private String appendEventCodeClause(String selSql,int[] eventCodes){
		
        // The base SQL must already end in a WHERE condition, because the filter starts with AND.
        // For example, {5, 7} appends " AND (eventCode IN (5, 7))" and then the ORDER BY clause.
        StringBuffer strBuf = new StringBuffer(selSql);
		
        // A null or empty array adds no filter, so every event code matches.
        if ((eventCodes != null) && (eventCodes.length > 0)) {
			
            // This section of code appends the set of event filters to the
            // end of the existing prepared statement.
            strBuf.append(" AND (");
	    	
            strBuf.append("eventCode IN (");
				
            for(int i = 0; i < eventCodes.length; i++){
                int eventCode = eventCodes[i];
				
                // The codes are ints written straight into the SQL text, so the number of
                // placeholders, and the parameter indexes the callers bind, stay the same.
                strBuf.append(eventCode + "");
				
                // Only append the separator if it is NOT the last element.
                if (i != eventCodes.length-1)
                    strBuf.append(", ");
            }

            strBuf.append("))");
        }
		
        // ORDER BY always comes last, whether or not a filter was added, so no other clause may be
        // appended after this method.
        strBuf.append(" " + LogRdbDo.ORDERBY_SERVERID_LOGID);
		
        return strBuf.toString();
	
    }
    
    /**
     * Adds an exact-match imsId condition to SQL that already has a WHERE clause. Null or "*"
     * returns the input unchanged, which means no user filter.
     */
    private String appendImsIdClause(String selSql, String imsId){
    	
        StringBuffer strBuf = new StringBuffer(selSql);
    	
        // The wildcard test is exact and case-sensitive: only the single character "*" skips the
        // filter.
        if ((imsId != null) && (!imsId.equals(LogRdbDo.WILDCARD_CONST))){
	    	
        	// quotes are doubled so the id cannot end the SQL literal
        	strBuf.append(" AND imsId='" + imsId.replace("'", "''") + "' ");
			
        	return strBuf.toString();

        }

        // Without an id filter the original string is returned, and the buffer is discarded.
        return selSql;
    	
    }
    
    /**
     * SQL for getLastHash: the logHash of one row, selected by server and logId. The schema prefix
     * is joined straight to the table name, with no separator added here.
     */
    private String getLastSignRecSql(String tableName){
        String sql = "select logHash from "+getSchemaName()+tableName+" where logImsServerId = ? and logId = ?";
        return sql;
    }
    
    /**
     * SQL for getLastSignRec: the highest logId of one server among rows whose logHash is set.
     */
    private String lastSignRecSql(String tableName){
        String sql = "select max(logId) from "+getSchemaName()+tableName+" where logImsServerId = ? and (logHash is not null)";
        return sql;
    }
    
    /**
     * SQL for getTotalSignedRec: counts one server's rows whose logHash is set.
     */
    private String getTotalSignedRecSql(String tableName){
        String str = "select Count(*) from " + getSchemaName() + tableName + " where logImsServerId = ? and (logHash IS NOT NULL)";
        return str;
    }
    
    /**
     * SQL for getMaxLogId: the largest logId in the whole table, not limited to one server.
     */
    private String getMaxLogIdSql(String tableName){
        String str = "select max(logId) from " + getSchemaName() + tableName;
        return str;
    }
    
    /**
     * SQL for getTotalRec: counts all rows in the table, not limited to one server.
     */
    private String getTotalRecSql(String tableName){
        String str = "select Count(*) from "+getSchemaName()+tableName;
        return str;
    }
    
    /**
     * Picks the SQL by database type. The base value differs: on Oracle it comes from the table's
     * sequence, on DB2 it is the table's MAX(logId), and otherwise it is the table's current
     * identity value. getNextLogId adds one to whichever value comes back.
     */
    private String getNextLogIdSql(String tableName) {
        String sql = null;
        // On Oracle, reading NEXTVAL advances the sequence, so each call consumes a value.
        if (RdbSpecifics.isOracle()) {
            String sequenceName = SequenceName.getSequenceName(tableName);
            sql = "SELECT "+getSchemaName()+sequenceName+".NEXTVAL FROM DUAL";
        } else if (RdbSpecifics.isDb2()) {
            sql = "SELECT MAX(logId) FROM "+getSchemaName()+tableName;
        }
        else
        {
            // IDENT_CURRENT takes the qualified table name as a string literal and returns the
            // last identity value generated for that table.
            sql ="select IDENT_CURRENT('"+getSchemaName()+tableName+"')";
        }
        return sql;
    }


    /**
     * This field and the SQL fields after it are built once per instance from getSchemaName, so
     * their text is fixed for the object's lifetime.
     */
    private String initLogTableInfoSql = "insert into "+getSchemaName() +"IMSLOGTableInfo "
        + "(logImsServerId, tableName, startLogId," + " lHash, lastHash, "
        + "verifiedLhash, intCheck, " + "updateTime) values"
        + "(?, ?, ?, ?, ?, ?, ?, ?)" ;
    
    /**
     * Eight columns. The seventh, logHash, receives the getMac value in addSystemOps.
     */
    private String addSysOpsSql = "INSERT INTO " + getSchemaName() + "IMSLOGSystemOps" +
			" (logImsServerId ,caller, logLevel, message, stackTrace, "+
								"  serverMachine, logHash, logTime  ) "+
								" VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Ten columns in bind order. enterpriseId is last, matching the final setString in
     * addUserService.
     */
    private String addUsrSrvSql = "INSERT INTO " + getSchemaName() +"IMSLOGUserService" +
			" (logImsServerId, imsId, sociId, clientIpAddr, eventCode, "+
								 " resultCode, serverMachine, logHash, logTime, enterpriseId )"+
								" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Thirteen columns, in the same order addUserActy binds them.
     */
    private String addUsrActySql = "INSERT INTO " + getSchemaName() +"IMSLOGUserActivity" +
			" (logImsServerId, imsId, sociId, clientIpAddr, appId, " +
								" appUid, eventCode, resultCode, description, serverMachine, "+
								" logHash, logTime, enterpriseId ) "+
								" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Nine columns. There is no resultCode here, unlike the user tables.
     */
    private String addSysMngtActySql = "INSERT INTO " + getSchemaName() +"IMSLOGSystemMgmtActivity" +
			" (logImsServerId, adminImsId, adminSociId,"+
			" authType, clientIpAddr," +
			" eventCode, serverMachine, logHash, logTime ) "+
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Fourteen columns. The two enterprise ids come last: admin first, then user.
     */
    private String addUsrAdminActySql = "INSERT INTO " + getSchemaName() +"IMSLOGUserAdminActivity" +
            "(logImsServerId, adminImsId, adminSociId, " +
            "authType, clientIpAddr,"+        
            " userImsId, userSociId, eventCode, resultCode, serverMachine, " +
			" logHash, logTime, adminEntId, userEntId )"+        							
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Used by updateLhash. Only lHash is changed, and the row is keyed by server and table name.
     */
    private String updateLhashSql = "Update " +
			getSchemaName()+"IMSLOGTableInfo set lHash = ? " +
			"where logImsServerId = ? and tableName = ?";
    /**
     * Used by getLogTableInfo. The column names here are the labels it reads by name.
     */
    private String logTableInfoSql = "select startLogId, lastHash, lHash, verifiedLhash, intCheck, updateTime " +
			"from " + 
			getSchemaName()+"IMSLOGTableInfo  where logImsServerId = ? and tableName= ?";
	
    /**
     * Used when no start date is given. Text columns are right-trimmed with rtrim and given their
     * own names as aliases, so reading by name works the same as with SELECT *. It takes one bound
     * parameter, the upper time bound.
     */
    private String selUsrAdminActyNoStDtSql = "SELECT logId, rtrim(logImsServerId) AS logImsServerId, "+
        "rtrim(adminImsId) AS adminImsId, rtrim(adminSociId) AS adminSociId, "+
        "rtrim(authType) AS authType, rtrim(clientIpAddr) AS clientIpAddr, "+
        "rtrim(userImsId) AS userImsId, rtrim(userSociId) AS userSociId,"+
        "rtrim(serverMachine) AS serverMachine,rtrim(logHash) AS logHash, "+
        "eventCode,  resultCode, logTime, adminEntId, userEntId " +
        "FROM " + getSchemaName()+"IMSLOGUserAdminActivity" +
        " WHERE  logTime <= ? ";
    
    /**
     * Used when a start date is given. Both bounds are inclusive, and the column values come back
     * as stored, without rtrim.
     */
    private String selUsrAdminActySql = "SELECT * FROM " + getSchemaName()+"IMSLOGUserAdminActivity" +
        " WHERE logTime >= ? AND logTime <= ?";
    
    /**
     * The no-start-date user-service query. rtrim on the text columns, with one upper-bound
     * parameter.
     */
    private String selUsrServiceNoStartDtSql = "SELECT logId, rtrim(logImsServerId) AS logImsServerId, "+
        "rtrim(imsId) AS imsId, rtrim(sociId) AS sociId, "+
        "rtrim(clientIpAddr) AS clientIpAddr, "+
        "rtrim(serverMachine) AS serverMachine, rtrim(logHash) AS logHash, "+
        "eventCode, resultCode, logTime, enterpriseId "+
        "FROM " + getSchemaName()+"IMSLOGUserService" + " WHERE  logTime <= ? ";

    /**
     * The user-service query with both bounds inclusive. It returns every column as stored.
     */
    private String selUsrServiceSql = "SELECT * FROM " + getSchemaName()+"IMSLOGUserService" + 
        " WHERE logTime >= ? AND logTime <= ?";

    /**
     * The system-ops query with both bounds inclusive. It has no event column, so it is never
     * filtered by event.
     */
    private String selSysOpsSql = "SELECT * FROM " + getSchemaName()+"IMSLOGSystemOps" +
        " WHERE logTime >= ? AND logTime <= ?";
    
    /**
     * The no-start-date system-ops query. Its text fields, including message and stackTrace, are
     * right-trimmed.
     */
    private String selSysOpsnoStDtSql = "SELECT logId, rtrim(logImsServerId) AS logImsServerId, "+
        "rtrim(caller) AS caller, rtrim(logLevel) AS logLevel, rtrim(message) AS message, "+
        "rtrim(stackTrace) AS stackTrace, "+
        "rtrim(serverMachine) AS serverMachine,rtrim(logHash) AS logHash, "+
        "logTime "+
        "FROM " + getSchemaName()+"IMSLOGSystemOps" +
        " WHERE  logTime <= ? ";
    
    /**
     * The no-start-date user-activity query. It adds appId, appUid and description to the
     * user-service columns.
     */
    private String selUsrActyNoStartDtSql = "SELECT logId, rtrim(logImsServerId) AS logImsServerId, "+
        "rtrim(imsId) AS imsId, rtrim(sociId) AS sociId, "+
        "rtrim(clientIpAddr) AS clientIpAddr, "+
        "rtrim(appId) AS appId, rtrim(appUid) AS appUid, rtrim(description) AS description, "+
        "rtrim(serverMachine) AS serverMachine,rtrim(logHash) AS logHash, "+
        "eventCode, resultCode, logTime, enterpriseId "+
        "FROM " + getSchemaName()+"IMSLOGUserActivity" +
        " WHERE  logTime <= ? ";
    
    /**
     * The user-activity query with both bounds inclusive, returning every column as stored.
     */
    private String selUsrActySql = "SELECT * FROM " + getSchemaName()+"IMSLOGUserActivity" +
        " WHERE logTime >= ? AND logTime <= ?";
    
    /**
     * The no-start-date system-management query. It selects no resultCode column, which matches
     * what getSystemMgmtActivity reads.
     */
    private String selSysMgmtActyNoStDtSql = "SELECT logId, rtrim(logImsServerId) AS logImsServerId, "+
			"rtrim(adminImsId) AS adminImsId, rtrim(adminSociId) AS adminSociId, "+
			"rtrim(authType) AS authType, " + 
			" rtrim(clientIpAddr) AS clientIpAddr, " + 
			"rtrim(serverMachine) AS serverMachine, "+
			"rtrim(logHash) AS logHash, eventCode, logTime "+
			"FROM "+getSchemaName()+"IMSLOGSystemMgmtActivity" +
			" WHERE  logTime <= ? ";
    
    /**
     * The system-management query with both bounds inclusive.
     */
    private String selSysMgmtActySql = "SELECT * FROM "+getSchemaName()+"IMSLOGSystemMgmtActivity" +
			" WHERE logTime >= ? AND logTime <= ?";
    
    
    /**
     * Used by reInitLogTableInfo. It updates every bookkeeping column except the two keys, which
     * appear only in the WHERE clause.
     */
    private String updateLogTableInfoSql = "update  " + getSchemaName()+"IMSLOGTableInfo set startLogId = ?,"+
    			"lHash=?, lastHash=?, verifiedLhash=?, intCheck=?,"+
    			"updateTime=? " +
    			" where logImsServerId = ?" +
    			" and tableName=?";
    
}

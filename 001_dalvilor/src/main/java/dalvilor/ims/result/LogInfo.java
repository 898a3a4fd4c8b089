/*
 * Plain bean holding every column a log row may carry. Which fields are filled depends on the log
 * table the row came from. Unset text fields stay null, and the three int fields stay 0. No member
 * checks, converts or copies what it is given.
 */
package dalvilor.ims.result;

/**
 * One activity-log row as the log readers return it (LogRdbDo) and as the service calls hand it
 * to the log objects (ImsLogObject, UserAdminActy). timeStamp is the SOAP 8601 text of the log time.
 */
public class LogInfo  {

  /**
   * The no-argument constructor leaves every field at its default, so a caller builds the object
   * first and then fills it through the setters.
   */
  public LogInfo()  {

  }

  public String getAdminEntId()  {
    return adminEntId;
  }

  public void setAdminEntId(String adminEntId)  {
    this.adminEntId = adminEntId;
  }

  public String getAdminImsId()  {
    return adminImsId;
  }

  public void setAdminImsId(String adminImsId)  {
    this.adminImsId = adminImsId;
  }

  public String getAdminSidId()  {
    return adminSidId;
  }

  public void setAdminSidId(String adminSidId)  {
    this.adminSidId = adminSidId;
  }

  public String getAppId()  {
    return appId;
  }

  public void setAppId(String appId)  {
    this.appId = appId;
  }

  public String getAppUid()  {
    return appUid;
  }

  public void setAppUid(String appUid)  {
    this.appUid = appUid;
  }

  public String getAuthType()  {
    return authType;
  }

  public void setAuthType(String authType)  {
    this.authType = authType;
  }

  public String getCaller()  {
    return caller;
  }

  public void setCaller(String caller)  {
    this.caller = caller;
  }

  public String getClientIpAddr()  {
    return clientIpAddr;
  }

  public void setClientIpAddr(String clientIpAddr)  {
    this.clientIpAddr = clientIpAddr;
  }

  public String getDescription()  {
    return description;
  }

  public void setDescription(String description)  {
    this.description = description;
  }

  public String getEnterpriseId()  {
    return enterpriseId;
  }

  public void setEnterpriseId(String enterpriseId)  {
    this.enterpriseId = enterpriseId;
  }

  /**
   * Because it is a primitive with a default of 0, an unset event code cannot be told apart from
   * an explicit 0.
   */
  public int getEventCode()  {
    return eventCode;
  }

  public void setEventCode(int eventCode)  {
    this.eventCode = eventCode;
  }

  public String getImsId()  {
    return imsId;
  }

  public void setImsId(String imsId)  {
    this.imsId = imsId;
  }

  public String getImsServerId()  {
    return imsServerId;
  }

  public void setImsServerId(String imsServerId)  {
    this.imsServerId = imsServerId;
  }

  public String getLevel()  {
    return level;
  }

  public void setLevel(String level)  {
    this.level = level;
  }

  /**
   * Returned exactly as stored; nothing in this class compares the hash with the other fields of
   * the row.
   */
  public String getLogHash()  {
    return logHash;
  }

  public void setLogHash(String logHash)  {
    this.logHash = logHash;
  }

  /**
   * Held as an int, so a row id above Integer.MAX_VALUE cannot be represented here.
   */
  public int getLogId()  {
    return logId;
  }

  public void setLogId(int logId)  {
    this.logId = logId;
  }

  public String getMessage()  {
    return message;
  }

  public void setMessage(String message)  {
    this.message = message;
  }

  /**
   * Like eventCode, this defaults to 0 when never set, and 0 cannot be told apart from a code that
   * was set explicitly.
   */
  public int getResultCode()  {
    return resultCode;
  }

  public void setResultCode(int resultCode)  {
    this.resultCode = resultCode;
  }

  public String getServerMachine()  {
    return serverMachine;
  }

  public void setServerMachine(String serverMachine)  {
    this.serverMachine = serverMachine;
  }

  public String getSidId()  {
    return sidId;
  }

  public void setSidId(String sidId)  {
    this.sidId = sidId;
  }

  public String getStackTrace()  {
    return stackTrace;
  }

  public void setStackTrace(String stackTrace)  {
    this.stackTrace = stackTrace;
  }

  /**
   * Kept as text and never parsed here, so the setter accepts any string, malformed or null.
   */
  public String getTimeStamp()  {
    return timeStamp;
  }

  public void setTimeStamp(String timeStamp)  {
    this.timeStamp = timeStamp;
  }

  public String getUserEnterpriseId()  {
    return userEnterpriseId;
  }

  public void setUserEnterpriseId(String userEnterpriseId)  {
    this.userEnterpriseId = userEnterpriseId;
  }

  public String getUserImsId()  {
    return userImsId;
  }

  public void setUserImsId(String userImsId)  {
    this.userImsId = userImsId;
  }

  public String getUserSidId()  {
    return userSidId;
  }

  public void setUserSidId(String userSidId)  {
    this.userSidId = userSidId;
  }

  /**
   * Each field is read and written only through its own getter and setter pair, and a setter
   * accepts null or any text without checking it.
   */
  private String adminEntId;
  private String adminImsId;
  private String adminSidId;
  private String appId;
  private String appUid;
  private String authType;
  private String caller;
  private String clientIpAddr;
  private String description;
  private String enterpriseId;
  /**
   * Only eventCode, logId and resultCode are primitives, and each starts at 0 rather than null.
   */
  private int eventCode;
  private String imsId;
  private String imsServerId;
  private String level;
  private String logHash;
  private int logId;
  private String message;
  private int resultCode;
  private String serverMachine;
  private String sidId;
  private String stackTrace;
  /**
   * Stored as the text the caller supplies, not as a date value, so comparing two rows by time
   * means parsing this field first.
   */
  private String timeStamp;
  private String userEnterpriseId;
  private String userImsId;
  private String userSidId;

}

/*
 * Wraps a native directory-service library loaded as JniAdsiInterfaceDll. Most operations are
 * native methods that return int codes or result holder objects, and a few Java methods compose
 * them. The search helpers build LDAP filter strings from attribute names and values escaped by
 * escapeFilterValue, then call wFindNodeValues or wGetNodeAttributes. Attribute lookups drop
 * entries whose values are null or empty. The account helpers chain wAddUser, wResetPassword and a
 * read-modify-write of userAccountControl, returning the first nonzero code.
 */
package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultBooleanValue;
import dalvilor.ims.result.ResultCheckAccess;
import dalvilor.ims.result.ResultIntegerValue;
import dalvilor.ims.result.ResultLargeIntegerValue;
import dalvilor.ims.result.ResultMessage;
import dalvilor.ims.result.ResultStringList;

import java.util.ArrayList;

public class JniAdsiInterface {

  static {
    // Runs once when the class initializes; if the library cannot be loaded, class initialization
    // fails and no instance can be created.
    System.loadLibrary("JniAdsiInterfaceDll");
  }

  public JniAdsiInterface()  {
    //No-op.
  }

  private String lookupUserName;
  private String lookupUserPassword;
  private String server;
  private String domain;
  private boolean useServerName;

  /**
   * @return
   */
  public String getDomain()  {
    return domain;
  }
  
  /**
   * @param newDomain
   */
  public void setDomain(String newDomain)  {
    domain = newDomain;
  }

  /**
   * @return
   */
  public boolean isUseServerName()  {
    return useServerName;
  }
  
  /**
   * @param newUseServerName The newUseServerName to set.
   */
  public void setUseServerName(boolean newUseServerName)  {
    useServerName = newUseServerName;
  }

  /**
   * Sets the lookupUserName.
   * @param lookupUserNameIn The lookupUserName to set
   */
  public void setLookupUserName(String lookupUserNameIn)  {
    this.lookupUserName = lookupUserNameIn;
  }

  /**
   * Sets the lookupUserPassword.
   * @param lookupUserPasswordIn The lookupUserPassword to set
   */
  public void setLookupUserPassword(String lookupUserPasswordIn)  {
    this.lookupUserPassword = lookupUserPasswordIn;
  }

  /**
   * Returns the server.
   * @return String
   */
  public String getServer()  {
    return server;
  }

  /**
   * Returns the lookupUserName.
   * @return String
   */
  public String getLookupUserName()  {
    return lookupUserName;
  }

  /**
   * Returns the lookupUserPassword.
   * @return String
   */
  public String getLookupUserPassword()  {
    return lookupUserPassword;
  }

  /**
   * Sets the server.
   * @param serverIn The server to set
   */
  public void setServer(String serverIn)  {
    this.server = serverIn;
  }

  /**
   * @param startDn
   * @param userAttrName
   * @param searchCriteria
   * @param countLimit
   * @param timeLimit
   * @return
   */
  public ResultStringList findUsers(String startDn, String userAttrName,
    NameValue[] searchCriteria, int countLimit, int timeLimit)  {
    
    // Builds one filter from all criteria, with names inserted unescaped and values escaped but
    // keeping '*'. [(cn,"a*"),(mail,"x")] gives "(&(cn=a*)(mail=x))", a single pair gives
    // "(cn=a*)" without the '&', and null or empty criteria leave "" as the filter.
    String ldapSearchCriteria = "";
    if (searchCriteria != null)  {
      if (searchCriteria.length > 0)  {
        ldapSearchCriteria = "(";
      }
      if (searchCriteria.length > 1)  {
        ldapSearchCriteria = ldapSearchCriteria + "&";
      }
      for (int i = 0; i < searchCriteria.length; ++i)  {
        ldapSearchCriteria = ldapSearchCriteria +
          "(" +
          searchCriteria[i].getName() +
          "=" +
          escapeFilterValue(searchCriteria[i].getValue(), true) +
          ")";
      }
      if (searchCriteria.length > 0)  {
        ldapSearchCriteria = ldapSearchCriteria + ")";
      }
    }
    
    ResultStringList retVal =
      wFindNodeValues(startDn, userAttrName, ldapSearchCriteria, countLimit, timeLimit);
    
    return retVal;
  }

  /**
   * @param startDn
   * @param userAttrName
   * @param userAttrVal
   * @param retUserAttrList
   * @return
   */
  public ResultArrayNameValue getUserAttributes(String startDn, String userAttrName, String userAttrVal,
      String[] retUserAttrList)
  {
    // Escapes '*' as well, so the value is matched literally and not as a substring pattern.
    String ldapSearchCriteria = null;
    ldapSearchCriteria =
      "(" + userAttrName + "=" + escapeFilterValue(userAttrVal, false) + ")";

    ResultArrayNameValue attrs =
      wGetNodeAttributes(startDn, ldapSearchCriteria, retUserAttrList);
    // On success, keeps only attributes with non-null, non-empty values; a null array from native
    // code becomes an empty array.
    if (attrs.getResultCode() == S_OK)  {
      NameValue[] attrArray = attrs.getNvArr();
      ArrayList newAttrList = new ArrayList();
      if (attrArray != null) {
        for (int i = 0; i < attrArray.length; ++i)  {
          if (attrArray[i].getValue() != null &&
            attrArray[i].getValue().length() != 0)  {
            newAttrList.add(attrArray[i]);
          }
        }
      }
      NameValue[] newAttrArray = new NameValue[newAttrList.size()]; 
      attrs.setNvArr((NameValue[])newAttrList.toArray(newAttrArray));
    } else if (attrs.getResultCode() == -2147463152)  {
      
      // This one native result code is turned into success with an empty attribute array, so
      // callers see no attributes instead of an error.
      attrs.setResultCode(S_OK);
      attrs.setNvArr(new NameValue[0]);
    }

    return (attrs);
  }
  
  /**
   * @param startDn
   * @param userAttrName
   * @param userAttrVal
   * @return
   */
  public int checkUser(String startDn, String userAttrName, String userAttrVal)  {
    // Both name and value must be non-null and non-empty; otherwise the method returns
    // ERROR_INVALID_PARAMETER without calling native code.
    if (userAttrName != null &&
     userAttrVal != null &&
     userAttrName.length() != 0 &&
     userAttrVal.length() != 0)  {
      
      String ldapSearchCriteria = 
      "(" + userAttrName + "=" + escapeFilterValue(userAttrVal, false) + ")";
      
      ResultStringList retVal =
        wFindNodeValues(startDn, userAttrName, ldapSearchCriteria, 0, 0); //No of records, time limit doesn't matter.
      // A null result from the native search is reported as S_FALSE, which is distinct from both
      // S_OK and a not-found result.
      if (retVal == null)  {
        return S_FALSE;
      }
      // A nonzero native error code is passed through unchanged.
      if (retVal.getErrCode() != 0)  {
        return retVal.getErrCode();
      }
      String[] attrList = retVal.getStringList();
      // A successful search with no matches maps to ERROR_NOT_FOUND (2); one or more matches give
      // S_OK.
      if (attrList == null || attrList.length < 1)  {
        return ERROR_NOT_FOUND;
      }
      
      return S_OK;
    }
    return ERROR_INVALID_PARAMETER;
  }
  /**
   * @param theDomain
   * @return
   */
  public ResultMessage getNetBiosDomain(String theDomain) {
    return wGetNetbiosDomain(theDomain);
  }

  /**
   * Encodes an assertion value for use inside an LDAP search filter (RFC 4515).
   * @param value the assertion value
   * @param keepWildcard whether '*' is kept as a substring wildcard
   * @return the encoded value
   */
  private static String escapeFilterValue(String value, boolean keepWildcard)  {
    // A null value is returned as null, which string concatenation in the callers renders as the
    // text null inside the filter.
    if (value == null)  {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    // Escapes each character on its own, so "a(b)*" with keepWildcard false becomes "a\28b\29\2a",
    // and with keepWildcard true it becomes "a\28b\29*".
    for (int i = 0; i < value.length(); ++i)  {
      char c = value.charAt(i);
      switch (c)  {
        case '\\': sb.append("\\5c"); break;
        case '*': sb.append(keepWildcard ? "*" : "\\2a"); break;
        case '(': sb.append("\\28"); break;
        case ')': sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  //C interface.
  
  //Native initialization.
  public native int wInit();
  
  //Login interface.
  public native int wVerifyPassword(String userName, String password,
                                    String domain);
  /**
   * Searches from startDn with the given filter and returns values of attrName; checkUser passes 0
   * for both limits.
   */
  public native ResultStringList wFindNodeValues(
                                                 String startDn,
                                                 String attrName, String searchFilter, int countLimit, int timeLimit);
  
  public native int wChangePassword(String userName, String oldPassword,
                                    String newPassword, String domain);

  /**
   * Returns the requested attributes of the node matched by the filter; getUserAttributes and
   * getMachineAttributes post-process its result.
   */
  public native ResultArrayNameValue wGetNodeAttributes(String dn,
                                                        String searchFilter,
                                                        String[] attributes);
  
  //Admin interface.
  public static final int ADS_NAME_TYPE_1779 = 1;
  /**
   * Name-format codes passed as sourceNameType and destNameType to wTranslateName.
   */
  public static final int ADS_NAME_TYPE_CANONICAL = 2;
  public static final int ADS_NAME_TYPE_NT4 = 3;
  public static final int ADS_NAME_TYPE_DISPLAY = 4;
  public static final int ADS_NAME_TYPE_DOMAIN_SIMPLE = 5;
  public static final int ADS_NAME_TYPE_ENTERPRISE_SIMPLE = 6;
  public static final int ADS_NAME_TYPE_GUID = 7;
  public static final int ADS_NAME_TYPE_UNKNOWN = 8;
  public static final int ADS_NAME_TYPE_USER_PRINCIPAL_NAME = 9;
  public static final int ADS_NAME_TYPE_CANONICAL_EX = 10;
  public static final int ADS_NAME_TYPE_SERVICE_PRINCIPAL_NAME = 11;
  public static final int ADS_NAME_TYPE_SID_OR_SID_HISTORY_NAME = 12;
  
  /**
   * Bit flags within the userAccountControl value; enableUserAccount and disableUserAccount toggle
   * only ADS_UF_ACCOUNTDISABLE.
   */
  public static final int ADS_UF_SCRIPT = 0x0001;
  public static final int ADS_UF_ACCOUNTDISABLE = 0x0002;
  public static final int ADS_UF_LOCKOUT = 0x0010;
  public static final int ADS_UF_PASSWD_NOTREQD = 0x0020;
  public static final int ADS_UF_NORMAL_ACCOUNT = 0x0200;
  public static final int ADS_UF_DONT_EXPIRE_PASSWD = 0x10000;
  
  /**
   * S_OK (0) means success throughout this class; checkUser returns S_FALSE (1) when the native
   * search returns null.
   */
  public static final int S_OK = 0;
  public static final int S_FALSE = 1;

  public static final int ERROR_INVALID_PARAMETER = 0x00000057;
  public static final int ERROR_NOT_FOUND = 0x00000002;
  
  //Flags used by the native interface
  public static final int ADS_PROPERTY_UPDATE = 0x2;
  /**
   * Together with ADS_PROPERTY_UPDATE, these are the operation values passed to the StringArray
   * setter methods.
   */
  public static final int ADS_PROPERTY_APPEND = 0x3;
  public static final int ADS_PROPERTY_DELETE = 0x4;
  
  public native ResultMessage wTranslateName(String sourceName,
                                      int sourceNameType,
                                      int destNameType);
  
  
  /**
   * The argument order is login name first, then container DN; createAccount relies on this order.
   */
  public native int wAddUser(String userName, String containerDn);
  public native int wDeleteUser(String username,
                                String password);
  public native int wResetPassword(String username,
                                   String newPassword,
                                   String contextUser);

  public native ResultMessage wGetUserAttributeString(String username, String contextUser, String attrName);
  public native int wSetUserAttributeString(String username, String contextUser, String attrName, String value);
  public native int wSetUserAttributeInt(String username, String contextUser, String attrName, int value);
  public native ResultIntegerValue wGetUserAttributeInt(String username, String contextUser, String attrName);
  public native int wSetUserAttributeLargeInt(String username, String contextUser, String attrName, int lowPart, int highPart);
  public native ResultLargeIntegerValue wGetUserAttributeLargeInt(String username, String contextUser, String attrName);
  public native ResultMessage wGetUserDsn(String username, String contextUser);
  public native ResultStringList wGetUserAttributeStringArray(String username, String contextUser, String attrName);
  public native int wSetUserAttributeStringArray(String username, String contextUser, String attrName, String[] attribVals, int operation);
  public native ResultStringList wGetUserGroups(String username, String contextUser);
  public native ResultStringList wGetMachineGroups(String machineDn);
  
  public native ResultMessage wGetGroupAttributeString(String groupName, String attrName);
  public native int wSetGroupAttributeString(String groupName, String value, String attrName);
  public native ResultIntegerValue wGetGroupAttributeInt(String groupName, String attrName);
  public native int wSetGroupAttributeInt(String groupName, String attrName, int value);
  
  public native ResultStringList wGetGroupAttributeStringArray(String groupName, String attrName);
  public native int wSetGroupAttributeStringArray(String groupName, String attrName, String[] attribVals, int operation);
  public native ResultMessage wGetGroupDsn(String groupName);
  public native ResultBooleanValue wIsMemberOf(String dn, String groupDn);
  public native ResultMessage wGetUserPrimaryGroupDSN(String username, String contextUser);
  
  public native int wIsUserNode(String dn);
  public native int wIsGroupNode(String dn);
  
  public native ResultMessage wGetNetbiosDomain(String domainName);
  
  /**
   * Returns the result code, the granted access mask and the status together in a single
   * ResultCheckAccess.
   */
  public native ResultCheckAccess wCheckNodeAccess(String dn, int accessType);
  
  public native int wIsUserContainerNode(String dn);

  public native ResultMessage wGetNodeAttributeString(String dn, String attrName);
  public native int wSetNodeAttributeString(String dn, String attrName, String value);
  public native ResultStringList wGetNodeAttributeStringArray(String dn, String attrName);
  public native int wSetNodeAttributeStringArray(String dn, String attrName, String[] attribVals, int operation);
  public native ResultStringList wGetChildUserContainers(String dn);

  public native ResultMessage wGetNodeGuid(String dn);
  public native ResultMessage wGetParentNode(String dn);
  
  public native ResultMessage wGetDeletedNodeAttributeString(String dn, String attrName);
  public native ResultStringList wSearchNodes(String baseContext, String filter);
  
  public native ResultStringList wSearchDeletedNodes(String baseContext);

  /*
   * The following methods are default/composed implementations, included
   * in the Java layer.
   */

  public int createAccount(String containerDsn, String winLoginName,
    String initialPassword)  {
    // Runs three steps in order and stops at the first nonzero code: create the user, set its
    // password, then clear the disabled flag.
    int createResult = this.wAddUser(winLoginName, containerDsn);
    if (createResult != S_OK)  {
      return createResult;
    } else  {
      // The DN is formed by plain concatenation without escaping: "user1" in "OU=Users,DC=ex"
      // gives "CN=user1,OU=Users,DC=ex".
      String username = "CN=" + winLoginName + "," + containerDsn;
      int resetPwResult =
        this.wResetPassword(username, initialPassword, "");
      if (resetPwResult != S_OK)  {
        return resetPwResult;
      } else  {
        // Enabling comes last, so a failed password reset leaves userAccountControl untouched.
        int enableResult = enableUserAccount(username, "");
        return enableResult;
      }
    }
  }

  public int deleteAccount(String username)  {
    // Passes an empty string as the second native argument.
    return wDeleteUser(username, "");
  }
  
  public int resetAccountPassword(String username, String npassword)  {
    return wResetPassword(username, npassword, "");
  }
  
  /**
   * Reads userAccountControl and writes it back with bit 0x2 cleared, as two separate native
   * calls; 0x202 becomes 0x200, and a read error is returned without any write.
   */
  public int enableUserAccount(String username, String contextUser)  {
    ResultIntegerValue rv = wGetUserAttributeInt(username, contextUser, "userAccountControl");
    if (rv.getResultCode() != S_OK)  {
      return rv.getResultCode();
    }
    return wSetUserAttributeInt(username, contextUser, "userAccountControl",
      rv.getIntValue() & ~ADS_UF_ACCOUNTDISABLE);
  }
  /**
   * The mirror of enableUserAccount, setting bit 0x2 instead: 0x200 becomes 0x202, and a value
   * that already has the bit set is written back unchanged.
   */
  public int disableUserAccount(String username, String contextUser)  {
    ResultIntegerValue rv = wGetUserAttributeInt(username, contextUser, "userAccountControl");
    if (rv.getResultCode() != S_OK)  {
      return rv.getResultCode();
    }
    return wSetUserAttributeInt(username, contextUser, "userAccountControl",
      rv.getIntValue() | ADS_UF_ACCOUNTDISABLE);
    
  }
  
  /**
   *  Get machine based attributes, filtering out null / empty
   *  attribute values.
   * @param machineDN
   * @param searchFilter
   * @param attrNames
   * @return
   */
  public ResultArrayNameValue getMachineAttributes(String machineDN, String searchFilter,
      String[] attrNames)
  {
    // Unlike getUserAttributes, the caller's filter is passed through as given, without escaping.
    ResultArrayNameValue attrs =
      wGetNodeAttributes(machineDN, searchFilter, attrNames);
    // Uses the same empty-value filtering as getUserAttributes, and likewise maps that one native
    // code to success with an empty array.
    if (attrs.getResultCode() == S_OK)  {
      NameValue[] attrArray = attrs.getNvArr();
      ArrayList newAttrList = new ArrayList();
      if (attrArray != null) {
        for (int i = 0; i < attrArray.length; ++i)  {
          if (attrArray[i].getValue() != null &&
            attrArray[i].getValue().length() != 0)  {
            newAttrList.add(attrArray[i]);
          }
        }
      }
      NameValue[] newAttrArray = new NameValue[newAttrList.size()]; 
      attrs.setNvArr((NameValue[])newAttrList.toArray(newAttrArray));
    } else if (attrs.getResultCode() == -2147463152)  {
      
      attrs.setResultCode(S_OK);
      attrs.setNvArr(new NameValue[0]);
    }

    return (attrs);
  }
}

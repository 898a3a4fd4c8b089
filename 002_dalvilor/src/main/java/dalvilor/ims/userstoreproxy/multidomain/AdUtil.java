/*
 * Classifies Active Directory style user names and splits them into account and domain parts.
 * getUsernameType decides the form from the separators present, and the other methods use that
 * form to pick the LDAP attribute that identifies the user, strip the domain, or rebuild a
 * domain\name string. The methods that must extract a domain throw ImsException with
 * BAD_INPUT_PARAMETERS when the separator is absent. No input is checked for null, so a null name
 * fails with NullPointerException.
 */
package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * <p>This utility class contains helper methods for determining some attributes
 * about format of some AD-related configuration information.
 *
 */
public final class AdUtil
{
    public static final String AD_GUID_ATTRNAME  = "objectGUID";
    public static final String SAMACCOUNTNAME_ATTR = "sAMAccountName";
    public static final String USERPRIN_ATTR = "userPrincipalName";
      
    public static final int DOMAIN_DNS = 1;
    public static final int DOMAIN_NETBIOS = 2;
    
    public static final String DOMAIN_DNS_TYPE = "DNS";
    public static final String DOMAIN_NETBIOS_TYPE = "NetBIOS";

    public static final int UID = 1;
    public static final int UPN = 2;
    public static final int SAMACCT = 3;
    
//-------------------------------------------------------------------------
    private AdUtil()
    {
    }

//-------------------------------------------------------------------------
    public static int getUsernameType(String username)
    {
        int idx = username.indexOf("\\");
        if(idx>=0)
            return UID;
        
        idx = username.indexOf("@");
        if(idx>=0)
            return UPN;
  
        // A name with neither separator, including an empty string, is treated as a bare account
        // name.
        return SAMACCT;
    }
 //-------------------------------------------------------------------------   
   public static int getDomainType(String domainStr)
   {
       // Only a case-insensitive "DNS" gives DOMAIN_DNS; every other string falls back to NetBIOS.
       if(domainStr.equalsIgnoreCase(DOMAIN_DNS_TYPE))
           return DOMAIN_DNS;
       return DOMAIN_NETBIOS;
       
   }
  
  //----------------------------------------------------------------------
    
    public static String getUserUniqueAttrName(String username)
    {
        int type = getUsernameType(username);
        // UID and SAMACCT both map to sAMAccountName, because a domain\name form carries that
        // account name after the backslash.
        if(type == UPN) 
            return USERPRIN_ATTR;
        else 
            return SAMACCOUNTNAME_ATTR;
 
    }
  //-----------------------------------------------------------------------
    public static String getSAMAccountName(String uid)
    {
        // Using the last backslash keeps only the final segment, so "A\B\joe" gives "joe"; a name
        // without a backslash is returned unchanged.
        int idx = uid.lastIndexOf("\\");
        if(idx>=0)
        {   
            uid = uid.substring(idx+1,uid.length());
        }
        return uid;
    }
  //-----------------------------------------------------------------------
    
  public static String getUser(String username)
  {
      int type = getUsernameType(username);
      if(type!=UID)
          return username;
      return getSAMAccountName(username);
          
  }
  //-----------------------------------------------------------------------
  
  public static String formUid(String username,String domain)
  {
      // This is the inverse of getSAMAccountName and getSamAcctDomain, so formUid("joe", "CORP")
      // gives "CORP\joe".
      return new StringBuffer().append(domain).append("\\").append(username).toString();
          
  }
//-------------------------------------------------------------------------
    
  public static String getSamAcctDomain(String uid) throws ImsException
  {
      int idx = uid.lastIndexOf("\\");
      if(idx>=0)
      {
          // Everything before the last backslash is returned, so "A\B\joe" yields the domain
          // "A\B".
          return uid.substring(0,idx);
          
      }
      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS," This user name is not in domain\\name format :'"
                                                                        +uid+"'.");
  }
  
  
//-------------------------------------------------------------------------
  
  public static String getDomainFromUpn(String upn) throws ImsException
  {
      int idx = upn.indexOf("@");
      if(idx<0)
      {
          throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,"The given name '"+
                  upn+"' is not in UPN format.");
      }
      
      return upn.substring(idx+1);
  }
  //-------------------------------------------------------------------------
 
}

/*
 * Holds one Active Directory enterprise account as plain string properties, each with a getter and
 * setter. mapAccount builds an instance from a NameValue array, and getReturnVal turns one back
 * into a fixed eight-entry array. The two directions are not symmetric. mapAccount reads
 * "password" but getReturnVal never writes it. uid and guid are read and written only through
 * their own setters and getters, so neither conversion carries them.
 */
package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;

/*
 * This class encapsulates an enterpriseaccount object
 * derived from user name password (of Active directory).
 */
public class AdEnterpriseAccount {
   private String encUsername = null;
   private String sAMAccoutName = null;
   private String uid = null;
   private String upn = null;
   private String guid = null;
   private String domain = null;
   private String dnsDomain = null;
   private String netBiosDomain = null;
   private String authService = null;
   private String entDir = null;
   /**
    * Filled only by setPassword or a "password" entry in mapAccount; getReturnVal leaves it out.
    */
   private String password = null;
   
   public String getPassword()
   {
      return password;
   }
   public void setPassword(String passwordIn)
   {
      this.password = passwordIn;
   }
   
   public String getDnsDomain()
   {
      return dnsDomain;
   }
   
   public void setDnsDomain(String dnsDomainIn)
   {
      this.dnsDomain = dnsDomainIn;
   }
   
   public String getNetBiosDomain()
   {
      return netBiosDomain;
   }
   
   public void setNetBiosDomain(String netBiosDomainIn)
   {
      this.netBiosDomain = netBiosDomainIn;
   }
   
   public String getGuid()
   {
      return guid;
   }
   
   public void setGuid(String guidIn)
   {
      this.guid = guidIn;
   }
   
   public String getUid()
   {
      return uid;
   }
   public void setUid(String uidIn)
   {
      this.uid = uidIn;
   }
   public String getEncUsername()
   {
      return encUsername;
   }
   public void setEncUsername(String enUsername)
   {
      this.encUsername = enUsername;
   }
   
   public String getAuthService()
   {
      return authService;
   }
   public void setAuthService(String authServiceIn)
   {
      this.authService = authServiceIn;
   }
   
   public String getDomain()
   {
      return domain;
   }
   
   public void setDomain(String domainIn)
   {
      this.domain = domainIn;
   }
   
   public String getSAMAccoutName()
   {
      return sAMAccoutName;
   }
   
   public void setSAMAccountName(String samAccountName)
   {
      this.sAMAccoutName = samAccountName;
   }
   
   public String getUpn()
   {
      return upn;
   }
   
   public void setUpn(String upnIn)
   {
      this.upn = upnIn;
   }
   
   public String getUserEntDir()
   {
      return entDir;
   }
   
   public void setUserEntDir(String entDirIn)
   {
      this.entDir = entDirIn;
   }
   
   public NameValue[] getReturnVal()
   {
      // The length 8 must equal the number of assignments below; adding an entry without raising
      // it makes the next i++ throw ArrayIndexOutOfBoundsException.
      NameValue[] nvList = new NameValue[8];
      int i = 0;
      nvList[i++] = new NameValue("encUsername", encUsername);
      // The "username" entry carries sAMAccoutName, which is the reverse of how mapAccount handles
      // "username".
      nvList[i++] = new NameValue("username", sAMAccoutName);
      nvList[i++] = new NameValue("upn", upn);
      nvList[i++] = new NameValue("dnsDomain", dnsDomain);
      nvList[i++] = new NameValue("netBiosDomain", netBiosDomain);
      nvList[i++] = new NameValue("domain", domain);
      nvList[i++] = new NameValue("authService", authService);
      nvList[i++] = new NameValue("userEnterpriseDir", entDir);
      return nvList;
   }
   
   /*
    * Converts the nv list to an AdEnterpriseAccount object.
    */
   public static AdEnterpriseAccount mapAccount(NameValue[] userAccount) throws ImsException {

      // Only a null array is rejected here. Every element and its name must be non-null, because
      // nv.getName() and name.equalsIgnoreCase are called on them directly.
      if (userAccount == null)
         throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, " Null useraccount value during sign-up." );

      AdEnterpriseAccount acct = new AdEnterpriseAccount();

      // Each name is tested against every key on its own and without regard to case, so an unknown
      // name is ignored and a repeated name keeps its last value. For example, USERNAME=a followed
      // by username=b leaves sAMAccoutName as b.
      for (int i = 0; i < userAccount.length; i++) {
          NameValue nv = userAccount[i];
          String name = nv.getName();

          if (name.equalsIgnoreCase( "encUsername")) {
              acct.setEncUsername(nv.getValue());
          }
          if (name.equalsIgnoreCase( "password")) {
              acct.setPassword(nv.getValue());
          }
          
          if (name.equalsIgnoreCase("username")) {
              acct.setSAMAccountName( nv.getValue());
          }
          if (name.equalsIgnoreCase("upn")) {
              acct.setUpn( nv.getValue());
          }
          if (name.equalsIgnoreCase("dnsDomain")) {
              acct.setDnsDomain( nv.getValue());
          }
          if (name.equalsIgnoreCase("domain")) {
              acct.setDomain( nv.getValue());
          }
          if (name.equalsIgnoreCase("userEnterpriseDir")) {
              acct.setUserEntDir(nv.getValue());
          }
          if (name.equalsIgnoreCase("netBiosDomain")) {
              acct.setNetBiosDomain(nv.getValue());
          }
          if (name.equalsIgnoreCase("authService")) {
              acct.setAuthService( nv.getValue());
          }
      }

      // Fields with no matching entry stay null, so an empty array returns an account with every
      // field null.
      return acct;
   }
}

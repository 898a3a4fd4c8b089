package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplate;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.result.ImsException;

import java.util.HashSet;
import java.util.Set;
import dalvilor.ims.result.ResultCode;

/**
 * The base implementation of AccountDataGenerator. Provides at least one method
 * that may be used by subclasses.
 */
public class AccountDataGenerator
{
   /**
    * Only subclasses can construct this; every method shown is static.
    */
   protected AccountDataGenerator()
   {
      // do nothing
   }

   /**
    * Gets the ID of the storage template whose key fields are adt_id, auth_id
    * and the given account key field.
    * 
    * @param acctKeyFieldId a string, which is the key field id
    * @return a string, which is ID of the searched storage template
    * @throws throws an ImsException if there is an error
    */
   public static String getStorageTemplateId(String acctKeyFieldId)
   throws ImsException
   {
      // The search requires the template contains adt_id, auth_id
      Set stKeyFieldIds = new HashSet();
      // The set holds three ids. If acctKeyFieldId is itself "adt_id" or "auth_id", the set
      // collapses to two entries.
      stKeyFieldIds.add("adt_id");
      stKeyFieldIds.add("auth_id");
      
      stKeyFieldIds.add(acctKeyFieldId);
      
      // A missing template is turned into an exception, so this method never returns null.
      StorageTemplate st = StorageTemplateInfo.getTemplate(stKeyFieldIds);
      if (st == null)
      {
         throw new ImsException( ResultCode.UNKNOWN_DATA_STORAGE_TEMPLATE,
               "Can not find storage template for account data template " +
               " with key field '" + acctKeyFieldId + "'.");
      }
      
      String stTemplateId = st.getTemplateId();
      
      return stTemplateId;
   }
   
   /**
    * Gets the ID of the key field of the specified account data template
    * 
    * @param adtId a string, which is the ID of an account data template
    * @return a string, which is the ID of the unique key field
    */
   public static String getTheKeyFieldId(String adtId)
      throws ImsException
   {
      AccountDataTemplateCache templateCache = AccountDataTemplateCache.getInstance();
      AccountDataTemplate adt = templateCache.getTemplate(adtId);
      if (adt == null)
      {
         throw new ImsException( ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
               "Unknown account data template '" + adtId + "'." );
      }
      
      // Exactly one key item is required; zero items and several items are both rejected.
      String acctKeyFieldIds[] = adt.getKeyItemIds();
      if (acctKeyFieldIds.length != 1)
      {
         throw new ImsException( ResultCode.UNMATCHED_ACCOUNT_DATA_TEMPLATE,
               "The account data template should have exactly one key fields." );
      }
      
      String acctKeyFieldId = acctKeyFieldIds[0];
      return acctKeyFieldId;
      
   }
   
   /**
    * Unknown services throw. For a known service, its ADT id is returned as is.
    */
   public static String getDefaultAdtId(String authSvcId)
      throws ImsException
   {
      AuthServiceCache authSvcCache = AuthServiceCache.getInstance();
      AuthService authSvc = authSvcCache.getAuthService(authSvcId);
      if (authSvc == null)
      {
         throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE,
               "Unknown authentication service with ID '" + authSvcId + "'");
      }
      
      return authSvc.getAdtId(); 
   }
   
   /**
    * Gets the name of the non-key field, which is the effective name
    * of the user account
    * 
    * @param adtId a string, which is the Id of an account data template
    * @return a string, which is the name of the non-key field
    */
   public static String getSingleNonKeyFieldId(String adtId)
    throws ImsException
   {
      AccountDataTemplateCache templateCache = AccountDataTemplateCache.getInstance();
      AccountDataTemplate adt = templateCache.getTemplate(adtId);
      if (adt == null)
      {
         throw new ImsException( ResultCode.UNKNOWN_ACCOUNT_DATA_TEMPLATE,
               "Unknown account data template '" + adtId + "'." );
      }
      
      // Exactly one non-key item is required. The error code and message match the key-field check
      // in getTheKeyFieldId.
      String acctNonKeyFieldIds[] = adt.getNonKeyItemIds();
      if (acctNonKeyFieldIds.length != 1)
      {
         throw new ImsException( ResultCode.UNMATCHED_ACCOUNT_DATA_TEMPLATE,
               "The account data template should have exactly one key fields." );
      }
      
      String acctNonKeyFieldId = acctNonKeyFieldIds[0];
      return acctNonKeyFieldId;
   }
}

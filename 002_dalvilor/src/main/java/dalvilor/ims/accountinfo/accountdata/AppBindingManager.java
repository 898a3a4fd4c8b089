package dalvilor.ims.accountinfo.accountdata;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.data.AppBindingDo;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * The static (non-instatiatable) class AppBindingManager is responsible for
 * looking up the IMS ID associated with an Application.
 */
public final class AppBindingManager
{
   /**
    * All members are static; the private constructor prevents instances.
    */
   private AppBindingManager()
   {
      // do nothing
   }


   /**
    * Converts an Application ID and user name to a corresponding IMS ID, from the database
    *
    * @param appId The ID of the Application.
    * @param userName The user name or user ID associated with the application
    * @return the corresponding IMS ID
    * @throws ImsException if none or more than one IMS ID was found
    */
   public static String getImsId( int appId, String userName )
         throws ImsException
   {
      // appDo stays null if getDo throws. returnDo(null) does nothing, so the finally block still
      // completes.
      AppBindingDo appDo = null;
      String[] eId = null;
      DoMgr doMgr = DoMgr.getInstance();

      try
      {
         appDo = (AppBindingDo) doMgr.getDo( ImsDoType.APP_BINDING );
         eId = appDo.getImsIds( appId, userName, true );
      }
      catch (ImsDataStoreException e)
      {
         // This store error maps to the same code thrown below when no IMS ID matches.
         if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
         {
            throw new ImsException( ResultCode.OTP_LOGINID_NOT_FOUND, e );
         }
         else
         {
            throw e;
         }
      }
      catch (DataStoreException e)
      {
         throw new ImsException( ResultCode.DATASTORE_EXCP, e );
      }
      finally
      {
         // The object came from the non-transactional pool, so it must be returned on every path.
         doMgr.returnDo( appDo );
      }

      // No match and more than one match get different codes; only a single match is returned.
      if (eId == null || eId.length == 0)
      {
         throw new ImsException( ResultCode.OTP_LOGINID_NOT_FOUND );
      }
      else if (eId.length > 1)
      {
         throw new ImsException( ResultCode.OTP_LOGINID_NOT_UNIQUE );
      }

      return eId[0];
   }

   /**
    * Converts an IMS ID to a corresponding Enterprise Login ID, from the
    * database.
    * 
    * @param imsId The IMS ID.
    * @return The corresponding Enterprise Login id.
    */
   public static String getEnterpriseId( String imsId )
         throws ImsException
   {
      ImsIdDo imsDo = null;
      String eId = null;
      DoMgr doMgr = DoMgr.getInstance();

      try
      {
         imsDo = (ImsIdDo) doMgr.getDo( ImsDoType.IMSID );
         // The result is returned as is, possibly null, with no empty check.
         eId = imsDo.getImsAttribute( imsId, "Enterprise Login" );
      }
      catch (ImsDataStoreException e)
      {
         if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
         {
            throw new ImsException( ResultCode.OTP_LOGINID_NOT_FOUND, e );
         }
         else
         {
            throw e;
         }
      }
      catch (DataStoreException e)
      {
         throw new ImsException( ResultCode.DATASTORE_EXCP, e );
      }
      finally
      {
         doMgr.returnDo( imsDo );
      }

      return eId;
   }
   
   /**
    * Converts an Enterprise Id to its corresponding IMS ID
    * 
    * @param enterpriseId a string, which is the enterprise id
    * @return a string, which is the corresponding IMS id
    * @throws ImsException if the IMS ID was not found
    */
   public static String getImsId( String enterpriseId )
      throws ImsException
   {
      String imsId = null;
      
      try
      {
         imsId = EnterpriseAccountService.getImsIdFromEnterpriseId(enterpriseId);
      }
      
      // catch AS errors
      catch (ImsException e)
      {
         // Same mapping as in the other lookups, so callers see one not-found code.
         if ( e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND )
         {
            throw new ImsException( ResultCode.OTP_LOGINID_NOT_FOUND, e );
         }
         else
         {
            throw e;
         }
         
      }
      
      return imsId;
   }
}

package dalvilor.ims.accountinfo.authservicegroup;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ng.g11n.G11NUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An authentication service group loader that loads records from database.
 */
public class AuthServiceGroupDbLoader implements AuthServiceGroupLoader
{
    /**
     * Passed as the time argument to every lookup.
     */
    private static final Date THE_EPOCH = new Date(0);

    private static Logger logger = Logger.getLogger(AuthServiceGroupDbLoader.class.getName());

    /**
     * Constructs one authentication service group loader instance.
     */
    public AuthServiceGroupDbLoader()
    {
        // do nothing here
    }

    /**
     * Loads one authentication service group from given location.
     *
     * @param  id the ID of authentication service group to be loaded
     *
     * @return the <code>AuthServiceGroup</code> object only if the
     *  authentication service is definded correctly in database
     * @exception ImsException if this  group is not defined properly, or
     *  detailed authentication service(s) can not be loaded due to database
     *  error
     */
    public AuthServiceGroup loadAuthServiceGroup(String id)
        throws ImsException
    {

        // check parameter
        if ((id == null) || (id.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                   "Authentication service ID can not "
                                   + "be empty or null.");
        }

        Hashtable searchKeys = new Hashtable();
        searchKeys.put("id", id);
        Attribute[] authSvcGrps = null;
        try
        {
        	authSvcGrps = DataCatalog.getTemplatedAttribUsingKey("authenticator_group", "scp_ims", 
        		ServerInfo.getImsServerId(), searchKeys, "storage_template_id_value_pair", THE_EPOCH, 
        		G11NUtils.getDefaultLocale());         				
      	}
       	catch(ImsException e)
       	{
	  		// The catalog's not-found code is reported as 1392542293, the same code used for a
	  		// null result and for a deleted group.
	  		if ( e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
			{
       			throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE_GROUP,
                                   "Can not authentication service group with" + 
                                   "ID " + id);
       		}        		
       		else
       		{
      	  		throw e;
       		}        		
       	}

        if (authSvcGrps == null) {
            throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE_GROUP,
                                   "Can not authentication service group with"
                                   + "ID " + id);
        }

        // An empty array also takes this branch and gets 587202562, not the not-found code.
        if (authSvcGrps.length != 1) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                                   "Find more than one authentication "
                                   + "services group with ID: '"
                                   + id + "'");
        }

        // A deleted record counts as missing rather than being returned.
        if (authSvcGrps[0].isDeleted()) {
            throw new ImsException(ResultCode.UNKNOWN_AUTH_SERVICE_GROUP,
                                   "Authentication service group with"
                                   + "ID '" + id + "' is already deleted.");
        }

        // success, found one authentication service
        String authSvcGrpStr = CatalogParser.getTemplatedAttrString(authSvcGrps[0]);

        // parse and do syntax check
        AuthServiceGroup group = AuthServiceGroupParser.getAuthServiceGroup(
            authSvcGrpStr);

        return group;
    }

    /**
     * Loads all authentication service groups from the given location.
     * Groups that are not defined correctly are logged and skipped.
     *
     * @return all authentication service groups from the given location
     *
     * @exception ImsException if detailed authentication service(s)
     *  can not be loaded due to database error
     */
    public AuthServiceGroup[] loadAllAuthServiceGroups()
        throws ImsException
    {

        Attribute[] authSvcGrpAttrs = null;
        try
        {
	  		// Reads every group for this server with no key filter. If none are found, an empty
	  		// array is used instead of an error.
	  		authSvcGrpAttrs = DataCatalog.getAttribute("authenticator_group", "scp_ims", 
	  		ServerInfo.getImsServerId(), THE_EPOCH, G11NUtils.getDefaultLocale());
		}
        catch(ImsException e)
        {
	  		if ( e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND)
	  		{
	  			throw e;
	  		}
	  		else
	  		{
	  			authSvcGrpAttrs = new Attribute[0];
	  		}
	  	}    		        

        ArrayList authSvcGrpList = new ArrayList();
        Attribute attr = null;
        String authSvcGrpStr = null;
        AuthServiceGroup authSvcGrp = null;
        for (int i = 0; i < authSvcGrpAttrs.length; i++) {
            attr = authSvcGrpAttrs[i];
            // Deleted records are dropped without logging.
            if (attr.isDeleted()) continue;
            authSvcGrpStr = CatalogParser.getTemplatedAttrString(attr);

            // check and construct authentication service group object
            try {
                authSvcGrp = AuthServiceGroupParser.getAuthServiceGroup(
                            authSvcGrpStr);
                authSvcGrpList.add(authSvcGrp);
            } catch (ImsException e) {
                // One malformed group is logged and skipped so it does not fail the whole load.
                // Only ImsException is caught; other exceptions from the parser propagate.
                logger.log(Level.WARNING,
                               "One authentication service group is not properly "
                               + "defined.", e);
            }
        } // endfor

        // Put all authentication service group objects that passed the
        // syntax check into a array.
        AuthServiceGroup[] authSvcGrpArray =
            new AuthServiceGroup[authSvcGrpList.size()];

        // Holds only non-deleted groups that parsed; it may be empty.
        return (AuthServiceGroup[]) authSvcGrpList.toArray(authSvcGrpArray);
    }

}

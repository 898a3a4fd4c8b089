/*
 * Records a link between an authentication service and a group as a templated
 * authenticator_group_link attribute of the IMS server entity in the data catalog.
 * createAuthGroupLinkInImsDb first calls isAuthGroupLinkExist and writes only when no link is
 * found. The lookup searches by auth_id and group_id, and treats ENTRY_NOT_FOUND as no link. The
 * epoch date serves as both the create and update time of the written attribute, and it is also
 * passed as the date argument of the lookup.
 */
package dalvilor.ims.accountinfo.authservicegroup;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthGroupLinkGenerator
{
	private static Logger logger = Logger.getLogger(AuthGroupLinkGenerator.class.getName());

	public static final Date THE_EPOCH = new Date(0);	
	
	//
	// Create the authentication group link
	//
	public void createAuthGroupLinkInImsDb(String authService, String group) throws ImsException
	{		
		// A null group returns without writing anything; authService is not checked here.
		if (group == null) return;
		
		// Check if authService group link existed
		boolean exist = isAuthGroupLinkExist(authService, group);
		if (exist) return; 		
				
		ArrayList allAttrs = new ArrayList();
			
		Attribute att = new Attribute("authenticator_group_link", "scp_ims");		
		
		// The key is two XML elements, auth_id then group_id. The same string is stored as key and
		// value, and getGroup in the cache reads group_id back out of it.
		String keyValue = new StringBuffer().append(XmlHelper.wrapXml("auth_id",null, authService))
								.append(XmlHelper.wrapXml("group_id", null, group)).toString();
			
		Date date = new Date(0);			
		
		att.setCreateTime(date);
		att.setEntityId(ServerInfo.getImsServerId());
		att.setDeleted(0);
		att.setTemplated(true);
		att.setTemplateId("storage_template_group_auth_link");
		att.setUpdateTime(date);
			
		att.setKeyValue(keyValue);
		att.setAttrValue(keyValue);
		allAttrs.add(att);		

		if ( allAttrs.size() > 0 ) 
		{
			String entityType = "scp_ims";
			String entityId = ServerInfo.getImsServerId();
						
			HashMap sessionContext = new HashMap();
			sessionContext.put(entityType, entityId);
			
			Attribute[] attrs = new Attribute[0];
			attrs = (Attribute[])allAttrs.toArray(attrs);
										
			// Any nonzero result counts as failure; it is logged, then thrown as
			// UNEXPECTED_WARNING.
			int resInt =  DataCatalog.setAttributes(attrs, sessionContext, false, G11NUtils.getDefaultLocale());
			
			if ( resInt != 0 )
			{
				logger.log(Level.WARNING, 
					"Error creating authentication group link for " + authService + " and group: " + group); 
				
				throw new ImsException(ResultCode.UNEXPECTED_WARNING, 
					"Error creating authentication group link for " + authService + " and group: " + group);
			}
		}							
	}	

	public boolean isAuthGroupLinkExist(String authService, String group) throws ImsException
	{
		Hashtable searchKeys = new Hashtable();
        searchKeys.put("auth_id", authService);
        searchKeys.put("group_id", group);
        Attribute[] attribute = null;
        try
        {
			attribute = DataCatalog.getTemplatedAttribUsingKey("authenticator_group_link", "scp_ims", ServerInfo.getImsServerId(),
					searchKeys, "storage_template_id_value_pair", THE_EPOCH, null);         				
      	}
       	catch(ImsException e)
       	{
		// attribute not found: the link does not exist yet
		if ( e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
		  	return false;        			
       		else
       		{
      	  		throw e;
       		}        		
       	}
        // Any normal return from the lookup counts as existing, whatever the array holds; errors
        // other than ENTRY_NOT_FOUND propagate.
        return true;	
	}
	
}

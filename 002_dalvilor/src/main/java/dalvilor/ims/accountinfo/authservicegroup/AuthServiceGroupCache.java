package dalvilor.ims.accountinfo.authservicegroup;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.util.ParameterChecker;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An authentication service group cache that provides authentication service
 *  group to the caller.
 */
public final class AuthServiceGroupCache
{
    // A map holding all groups
    private static Hashtable authSvcGroups = new Hashtable();

	//
    // The cache class has a loader that loads authentication service group
    //  information from a given source. By default, the loader reads from
    //  the database; another loader can be set with setGroupLoader().
    //  Groups already in the cache are not refreshed when the datasource
    //  changes.
    //
    private static AuthServiceGroupLoader authSvcGrpLoader = null;

	/**
	 * Created in the static block after the database loader is installed, so getInstance never
	 * returns null.
	 */
	private static AuthServiceGroupCache singleton = null;

    static
    {
        authSvcGrpLoader = new AuthServiceGroupDbLoader();
        singleton = new AuthServiceGroupCache();
    }

    /**
     * Sets the authentication service loader to a given one.
     *
     * @param loader the new loader
     */
    public static synchronized void setGroupLoader(AuthServiceGroupLoader
                                                   loader)
    {
        // Only affects groups loaded after this call; groups already cached stay as they were.
        authSvcGrpLoader = loader;
    }

    public static AuthServiceGroupCache getInstance()
    {
        return singleton;
    }

	private AuthServiceGroupCache()
    {
        // no code here
    }

    /**
     * Gets all available authentication service group IDs from the cache.
     *
     * @return all available authentication service group IDs in the cache
     *
     * @exception ImsException if loading authentication service group(s) fail
     */
    public String[] getAllAuthServiceGroupIds() throws ImsException
    {
        
        // An empty cache triggers a full load. If the loader finds no groups, every call loads
        // again.
        if (authSvcGroups.size() == 0) {
            getAllAuthServiceGroups();
        }
        
        if (authSvcGroups.keySet() == null) {
            return new String[0];
        } 
        
        // The array is a snapshot; groups cached later are not added to it.
        String[] allAuthServiceGrpIds = new String[authSvcGroups.keySet().size()];
        allAuthServiceGrpIds = (String[]) authSvcGroups.keySet().toArray(allAuthServiceGrpIds);

        return allAuthServiceGrpIds;
    }

    /**
     * Gets one authentication service group by the given ID. The authentication
     *  service group will be loaded from database if it is not in the cache.
     *  Otherwise, the cached one will be returned to the caller.
     *
     * @param groupId the ID of required authentication service group
     *
     * @return the authentication service group with the given ID
     *
     * @exception ImsException if loading the authentication
     *  service group fails
     */
    public AuthServiceGroup getAuthServiceGroup(String groupId) throws ImsException
    {
        if ((groupId == null) || (groupId.length() == 0)) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                                   "Authentication service group ID "
                                   + "can not be null or empty.");
        }
        
        if (authSvcGroups.containsKey(groupId)) {
            // this authentication service group has been loaded
            return (AuthServiceGroup) authSvcGroups.get(groupId);
        } else {
            // the required authentication service group is not in the cache,
            //  so we load it.
            AuthServiceGroup group;
            
            // Loader errors propagate and nothing is cached for this ID.
            group = authSvcGrpLoader.loadAuthServiceGroup(groupId);

            // Cached under the ID the loaded group reports. If that differs from groupId, later
            // calls for groupId miss the cache and load again.
            authSvcGroups.put(group.getId(), group);
     
            return group;
        }
    }

    /**
     * Gets all authentication service groups from the cache.
     *
     * @return all authentication service groups in the cache
     *
     * @exception ImsException if loading all authentication
     *  service group fails
     */
    public AuthServiceGroup[] getAllAuthServiceGroups()
        throws ImsException
    {
        AuthServiceGroup[] allGroups;

        // Loads from the source on every call, even when the cache is full. Groups already cached
        // keep their cached object. The returned array is the freshly loaded one, not the cached
        // objects.
        allGroups = authSvcGrpLoader.loadAllAuthServiceGroups();

        // read all authentication service groups to the cache
        AuthServiceGroup authSvcGroup = null;
        for (int i = 0; i < allGroups.length; i++) {
            authSvcGroup = allGroups[i];
            if (!authSvcGroups.containsKey(authSvcGroup.getId())) {
                // this authentication service group has not been loaded
                authSvcGroups.put(authSvcGroup.getId(), authSvcGroup);
            }
        }  // endfor

        return allGroups;
    } 

	/**
	 * Returns the group IDs linked to authService, in lookup order. Returns an empty list when no
	 * link exists.
	 */
	public ArrayList getAuthGroupFromAuthSrv(String authService)
		throws ImsException
	{
		Hashtable searchKeys = new Hashtable();
        searchKeys.put("auth_id", authService);
        Attribute[] attribute = null;
        ArrayList result = new ArrayList();
        try
        {
			attribute = DataCatalog.getTemplatedAttribUsingKey("authenticator_group_link", "scp_ims", ServerInfo.getImsServerId(),
					searchKeys, "storage_template_id_value_pair", AuthGroupLinkGenerator.THE_EPOCH, G11NUtils.getDefaultLocale());
			for (int i=0; i < attribute.length; i++)
			{
				String keyVal = attribute[i].getKeyValue();
				String group = getGroup(keyVal);
				
				// A link without a group ID fails the whole call instead of being skipped.
				ParameterChecker.checkNullOrEmptyString("Group from auth group link",
								group);
				result.add(group);
			}		        			
      	}
       	catch(ImsException e)
       	{
		// attribute not found: no groups linked to this service
		if ( e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
		  	return result;        			
       		else
       		{
      	  		throw e;
       		}        		
       	}

        return result;	
	}

	/**
	 * Returns the text of the first group_id element, or null if there is none. Parse errors
	 * become ImsPolicyException.
	 */
	private String getGroup(String keyVal)
		throws ImsException
	{
		Document document = null;
        try 
        {
            document = XmlHelper.toXMLDom("<key>" + keyVal + "</key>");
        } 
        catch (Exception e) 
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
                                         "Can not parse the given policy "
                                         + "value string.", e);
        }
		NodeList groupNode = document.getElementsByTagName("group_id");
        if (( groupNode == null) || ( groupNode.getLength() == 0))
        {
        	return null;
        }					
        for (int i =0; i < groupNode.getLength(); i++)
        {        	
        	Node oneString = groupNode.item(i);
        	Node valueNode = XmlHelper.getFirstNonWhiteSpaceTextNode(oneString);
        	String group = valueNode.getNodeValue();
        	// Returns on the first element; any further group_id elements are ignored.
        	return group;
        }
        return null;
	}
}

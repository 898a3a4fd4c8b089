/*
 * Static factories that build a PolicyResolutionQuery holding exactly one ScopeParameters. The
 * system query uses entity type "scp_ims" with a server ID, and the user query uses "scp_user"
 * with a user ID. getPolicyQuery takes the type, ID and key fields from the caller. The system and
 * user queries keep the scope's default empty key map, so their XML carries no extra_info element.
 * Every argument goes through the validating setters of PolicyResolutionQuery and ScopeParameters.
 */
package dalvilor.ims.policies.resolution;

import java.util.HashMap;

/**
 *  A utility class to create some regularly used PolicyResolutionQuery objects.
 *
 *
 */

public final class PolicyResolutionQueryGenerator
{
    
    /**
     * Private so that the class is only used through its static methods.
     */
    private PolicyResolutionQueryGenerator()
    {
    }


	/**
	 *  Generate a PolicyResolutionQuery for a system policy.
	 */
	
	
	public static PolicyResolutionQuery getSystemPolicyQuery( 
		String policyId, String imsServerId )
	{
		PolicyResolutionQuery query = new PolicyResolutionQuery();
		// The policy ID is validated by setPolicyId before any scope is built.
		query.setPolicyId( policyId );
		
		ScopeParameters systemScope = new ScopeParameters();
		systemScope.setEntityType( "scp_ims" );
		systemScope.setEntityId( imsServerId );
		
		ScopeParameters[] parameters = new ScopeParameters[1];
		parameters[0] = systemScope;
		
		query.setScopeParameters( parameters );
		
		return query;
	}

	
	/**
	 *  Generate a PolicyResolutionQuery for a user policy.
	 */
	
	public static PolicyResolutionQuery getUserPolicyQuery( String policyId, String imsId )
	{
		PolicyResolutionQuery query = new PolicyResolutionQuery();
		query.setPolicyId( policyId );

		ScopeParameters userScope = new ScopeParameters();
		userScope.setEntityType( "scp_user" );
		userScope.setEntityId( imsId );
		
		ScopeParameters[] parameters = new ScopeParameters[1];
		parameters[0] = userScope;
		
		query.setScopeParameters( parameters );
		
		return query;
	}
	
	
	/**
	 *  Generate a PolicyResolutionQuery for a specified scope and given entity ID.
	 */
	 
	 public static PolicyResolutionQuery getPolicyQuery( String policyId, String entityType, String entityId, HashMap keyFields )
	 {
		PolicyResolutionQuery query = new PolicyResolutionQuery();
		query.setPolicyId( policyId );
		
		ScopeParameters scpParams = new ScopeParameters();
		scpParams.setEntityType( entityType );
		scpParams.setEntityId( entityId );
		// The caller's map is stored by reference, so later changes to it show up in this query; a
		// null map is rejected by setKeyFields.
		scpParams.setKeyFields( keyFields );
		
		ScopeParameters[] scpParamsArr = new ScopeParameters[1];
		scpParamsArr[0] = scpParams;
		
		query.setScopeParameters( scpParamsArr );
		
		return query;
	 }
}

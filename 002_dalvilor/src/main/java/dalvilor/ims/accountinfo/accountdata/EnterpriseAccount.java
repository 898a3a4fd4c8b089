/*
 * Holds one user's account details for an authentication service and turns them into NameValue
 * pairs for callers. getNameValSimple always gives four fixed pairs, nulls included, while
 * getNameValUserAccount gives only the fields that are set. checkUserParam and checkPasswordParam
 * throw ImsException with BAD_INPUT_PARAMETERS when their field is null or empty.
 */
package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

import java.util.ArrayList;
import dalvilor.ims.result.ResultCode;

/**
 * EnterpriseAccount is used as a data repository to maintain the information,
 *   related to the user's account in any authentication service domain.
 *   That is username, username/password , authentication service
 */

public class EnterpriseAccount 
{
    
    static public final String SERVICE_TYPE_EDIR="EDIR";
    static public final String SERVICE_TYPE_AS="AS";

    static public final String ENC_USERNAEM="encUsername";
    static public final String SERVICE="service";
    static public final String AUTHSERVICE="authService";
    static public final String USERNAME="username";
    static public final String PASSWORD="password";
    static public final String ENTDIR="userEnterpriseDir";
    static public final String DNS_DOMAIN="dnsDomain";
    static public final String DOMAIN="domain";
    static public final String NETBIOS_DOMAIN = "netBiosDomain";
    static public final String SERVICE_TYPE="serviceType";
    static public final String ERROR_MSG="errorCode";
    static public final String UPN = "upn";			// User Principal Name

    private String username;
    private String encUsername;
    private String domain;
    private String password;
    private String service;
    private String type;
    private String accountDataXml;

    /**
     * Sizes the array in getNameValSimple and must match the four pairs it fills; a fifth
     * assignment there would throw ArrayIndexOutOfBoundsException unless this is raised.
     */
    public static final int SIMPLE_ITEM = 4;
    public static final int AD_ITEM = 7;

    /**
     * Get all the attributes/values in the object into an array with 4 elements
     * @return Array of NameValue pairs, with 4 elements
     */
    public NameValue [] getNameValSimple ()
    {
	// Slots are filled in the order username, service, password, serviceType, and a null field
	// still yields a pair whose value is null.
	NameValue nv[] = new NameValue [SIMPLE_ITEM];

	int i=0;
	nv[i++]=new NameValue (USERNAME,username);
	nv[i++]=new NameValue (SERVICE,service);
	nv[i++]=new NameValue (PASSWORD,password);
	nv[i++]=new NameValue(SERVICE_TYPE,type);

	return nv;
    }

    /**
     * Get User account into Name-Value pairs. Only the values that are set
     *   in this object are returned.
     * @return Array of NameValue pairs, with those none-null values
     */    
    public NameValue [] getNameValUserAccount ()
    {
        // Pairs are added in the order username, password, domain, serviceType, service,
        // encUsername; only null fields are skipped, so an empty string still yields a pair, and
        // with every field null the result is a zero-length array.
        ArrayList nameValueList = new ArrayList ();

        if (username !=null)
            nameValueList.add (new NameValue (USERNAME,username));
        if (password !=null)
            nameValueList.add (new NameValue (PASSWORD,password));
        if (domain !=null)
            nameValueList.add (new NameValue (DOMAIN,domain));
        if (type != null)
            nameValueList.add (new NameValue (SERVICE_TYPE,type));
        if (service != null)
            nameValueList.add (new NameValue (SERVICE,service));
        if (encUsername != null)
            nameValueList.add (new NameValue (ENC_USERNAEM,encUsername));
        
        // The zero-length typed array makes toArray allocate a NameValue[] of the list's size, and
        // the cast is needed because the list is raw.
        NameValue returnVal[] = new NameValue [0];
        returnVal = (NameValue[])nameValueList.toArray (returnVal);
            
        return returnVal;
    }

    //
    // GET
    //
    public String getEncUsername () 
    {
	return encUsername;
    }

    public String getPassword ()
    {
	return password;
    }

    public String getService ()
    {
	return service;
    }

    public String getType ()
    {
	return type;
    }
    public String getUsername()
    {
	return username;
    }

    public String getDomain()
    {
	return domain;
    }

    //
    // SET
    //

    public void setDomain( String domainIn ) {
	domain = domainIn;
    }

    public void setEncUsername( String enUsernameIn ) 
    {
	encUsername = enUsernameIn;
    }

    public void setPassword( String passwordIn ) 
    {
	password = passwordIn;
    }

    public void setService( String serviceIn ) 
    {
	service = serviceIn;
    }

    public void setType( String typeIn ) 
    {
	type = typeIn;
    }

    public void setUsername( String usernameIn ) 
    {
	username = usernameIn;
    }

    public void checkUserParam() throws ImsException {
	// Null and "" are both rejected, but a username of only spaces passes; the caller must set the
	// field before calling.
	if( (username == null) || (username.length()==0) ) {
	    throw new ImsException( ResultCode.BAD_INPUT_PARAMETERS, " Username is not set." );
	}
    }

    public void checkPasswordParam() throws ImsException {
	// Same rule as the username check: null or "" throws, anything else passes unchanged.
	if( (password == null) || (password.length()==0) ) {
	    throw new ImsException( ResultCode.BAD_INPUT_PARAMETERS, " Password is not set." );
	}
    }

}

/*
 * Mutable pair of a username and an optional domain; the one-argument constructor sets domain to
 * null, so a null domain means none was given.
 */
package dalvilor.ims.accountinfo.accountdata;

public class EnterpriseUser
{
    private String username;
    private String domain;

    public EnterpriseUser( String usernameIn, String domainIn ) 
    {
	username = usernameIn;
	domain = domainIn;
    }

    public EnterpriseUser( String usernameIn ) 
    {
	username = usernameIn;
	domain = null;
    }

    //
    // GET
    //
    public String getDomain()
    {
	return domain;
    }

    //
    // SET
    //
    public void setDomain( String domainIn ) 
    {
	domain = domainIn;
    }

    public String getUsername()
    {
	return username;
    }

    public void setUsername( String usernameIn ) 
    {
	username = usernameIn;
    }
}

/*
 * Serializable holder for a username, a domain and an int type code meant to be one of the
 * USER_TYPE_* constants; nothing here checks that the type is in that set.
 */
package dalvilor.ims.accountinfo.accountdata;

import java.io.Serializable;

public class ImsEnterpriseUser implements Serializable
{

    /**
     * Codes run from 1 to 6, so 0 matches none of them.
     */
    public static final int USER_TYPE_NODOMAIN = 1;
    public static final int USER_TYPE_UID = 2;
    public static final int USER_TYPE_NETBIOS = 3;
    public static final int USER_TYPE_DNS =4;
    public static final int USER_TYPE_UPN =5;
    public static final int USER_TYPE_UNKNOWN =6;


    private String username;
    private String domain;
    private int type;

    public ImsEnterpriseUser()
    {
	// Type is not set here and stays at the int default 0, which is outside the USER_TYPE_* codes
	// until setType is called.
	username = null;
	domain = null;	
    }

    public ImsEnterpriseUser ( String username, String domain, int type )
    {
	this.username = username;
	this.domain = domain;
	this.type = type;
    }

    /**********************************************************************
     * Property accessors
     *********************************************************************/
    
    public String getDomain()
    {
	return (this.domain);
    }

    public int getType()
    {
	return(this.type);
    }

    public String getUsername()
    {
	return (this.username);
    }

    public void setDomain(String domain)
    {
	this.domain = domain;
    }

    public void setType(int type)
    {
	this.type = type;
    }

    public void setUsername(String username)
    {
	this.username = username;
    }
}

package dalvilor.webflow.initadmin;

import java.io.Serializable;

/**
 * Form model of the initial administrator (provisioning admin flow): the enterprise account
 * whose name, password and domain are verified against the directory.
 */
public class InitAdmin implements Serializable
{
    private String username;
    private String password;
    private String domain;

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String usernameIn)
    {
        username = usernameIn;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String passwordIn)
    {
        password = passwordIn;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domainIn)
    {
        domain = domainIn;
    }
}

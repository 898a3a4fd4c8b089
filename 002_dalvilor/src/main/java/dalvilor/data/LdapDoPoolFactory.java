package dalvilor.data;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pool factory for directory (LDAP) Data Objects. No DoTypes class of this
 * server names one, so no pool is created.
 */
public class LdapDoPoolFactory
{
    private static Logger logger = Logger.getLogger(LdapDoPoolFactory.class.getName());

    public HashMap createDoPools(String dsId, Vector classNames) throws Exception
    {
        if (classNames != null && classNames.size() > 0) {
            logger.log(Level.WARNING, "LDAP data objects are not supported: " + classNames);
        }
        return null;
    }

    public void close()
    {
    }
}

/*
 * Tests an LDAP directory connection by opening and at once closing a JNDI context on the
 * configured serverUri. It binds with lookup_userid and lookup_password when a user id is given,
 * and turns any naming failure into an ImsException with CONNECTOR_FAILED.
 */
package dalvilor.ims.userstoreproxy;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * An application connector to Active Directory over LDAP, for ConfigMetaDataHandlerTest: the test
 * binds to "serverUri" with "lookup_userid" and "lookup_password" of the configuration table.
 */
public class AdLdapConnector implements ImsAppConnectionValidator {

    public boolean testConnection(Hashtable config) throws ImsException {
        String serverUri = (config == null) ? null : (String) config.get("serverUri");
        // A null table or an empty serverUri fails with BAD_CONFIGURATION before any connection is
        // tried.
        if (serverUri == null || serverUri.length() == 0) {
            throw new ImsException(ResultCode.BAD_CONFIGURATION, "serverUri is missing in the connector configuration.");
        }
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, serverUri);
        if (config.get("lookup_userid") != null) {
            env.put(Context.SECURITY_PRINCIPAL, config.get("lookup_userid"));
            env.put(Context.SECURITY_CREDENTIALS, String.valueOf(config.get("lookup_password")));
        }
        try {
            // Creating the context makes the connection and the bind, so true is returned only on
            // success, and every failure throws instead.
            new InitialDirContext(env).close();
            return true;
        }
        catch (NamingException e) {
            throw new ImsException(ResultCode.CONNECTOR_FAILED, "Cannot bind to " + serverUri + ": " + e.getMessage());
        }
    }
}

package dalvilor.ims.userstoreproxy;

import dalvilor.ims.result.ImsException;

import java.util.Hashtable;

/**
 * An application connector that the web configurator can test with the keys of its configuration
 * group before they are used.
 */
public interface ImsAppConnectionValidator {

    /**
     * @param config the connector's configuration keys and their values
     * @return whether the connection could be made with them
     * @throws ImsException telling why the connection failed
     */
    boolean testConnection(Hashtable config) throws ImsException;
}

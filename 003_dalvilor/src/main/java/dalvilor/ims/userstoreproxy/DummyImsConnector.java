package dalvilor.ims.userstoreproxy;

import dalvilor.ims.result.ImsException;

import java.util.Hashtable;

/**
 * An application connector that connects to nothing, for ConfigMetaDataHandlerTest: any
 * configuration table is accepted.
 */
public class DummyImsConnector implements ImsAppConnectionValidator {

    public boolean testConnection(Hashtable config) throws ImsException {
        return config != null;
    }
}

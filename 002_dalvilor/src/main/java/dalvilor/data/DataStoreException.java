/*
 * Signals a data-store failure as a checked exception that carries a message, a wrapped cause, or
 * both.
 */
package dalvilor.data;

import java.sql.SQLException;

/**
 * Wrapper for low-level exception data returned from the data store.
 */
public class DataStoreException extends Exception
{
    public DataStoreException(String errorMsg)
    {
        super(errorMsg);
    }

    /**
     * Java picks this overload over the Exception one when the argument's static type is
     * SQLException; it also just stores the cause.
     */
    public DataStoreException(SQLException sqlException)
    {
        super(sqlException);
    }

    public DataStoreException(Exception cause)
    {
        super(cause);
    }

    public DataStoreException(String errorMsg, Exception cause)
    {
        super(errorMsg, cause);
    }
}

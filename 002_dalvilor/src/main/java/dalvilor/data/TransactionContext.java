/*
 * Gives a group of data objects one connection, taken from the pool on the first addDo and shared
 * by all later ones. Because each added object has this context set, its own commit, rollback and
 * connection close do nothing, and only this class commits, rolls back or closes the connection.
 * Calls run addDo, then commit or rollback, then close. close() always ends the transaction and
 * leaves the context empty, so it can be reused.
 */
package dalvilor.data;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A transaction shared by several relational Data Objects: they all use one connection
 * with auto-commit off until commit or rollback. close() gives the data objects back to
 * DoMgr and the connection back to its pool.
 */
public class TransactionContext
{
    private static Logger logger = Logger.getLogger(TransactionContext.class.getName());

    private Class doTypesClass;
    private DoMgr doMgr;
    private RdbConnectionManager connMgr;
    private Connection connection;
    private Vector dataObjects = new Vector();

    public TransactionContext(Class doTypesClass, DoMgr doMgr, RdbConnectionManager connMgr)
    {
        this.doTypesClass = doTypesClass;
        this.doMgr = doMgr;
        this.connMgr = connMgr;
    }

    public void addDo(BaseRdbDo rdbDo) throws DataStoreException
    {
        // Only the first added object opens the connection; later ones reuse it.
        if (connection == null) {
            if (connMgr == null) {
                // With no connection manager nothing is attached and the object is not added.
                throw new DataStoreException("No data source for " + doTypesClass);
            }
            try {
                connection = connMgr.getConnection();
                connection.setAutoCommit(false);
            } catch (SQLException e) {
                throw new DataStoreException(e);
            }
        }
        rdbDo.attachConnection(connection);
        // Once the context is set, BaseRdbDo.detachConnection will not close the shared connection
        // when the object is passivated.
        rdbDo.setTxCtx(this);
        dataObjects.add(rdbDo);
    }

    public void commit() throws DataStoreException
    {
        // With no object added there is no connection, so commit and rollback do nothing.
        if (connection == null)
            return;
        try {
            connection.commit();
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    public void rollback()
    {
        if (connection == null)
            return;
        try {
            connection.rollback();
        } catch (SQLException e) {
            logger.log(Level.WARNING, "Rollback failed.", e);
        }
    }

    public void close()
    {
        for (int i = 0; i < dataObjects.size(); i++) {
            BaseRdbDo rdbDo = (BaseRdbDo) dataObjects.get(i);
            // Clearing the connection and the context before the object goes back to DoMgr means
            // passivation finds no connection to close; the shared one is closed only once, below.
            rdbDo.attachConnection(null);
            rdbDo.setTxCtx(null);
            doMgr.returnDoForced(rdbDo);
        }
        dataObjects.clear();
        if (connection != null) {
            try {
                // work neither committed nor rolled back is dropped
                connection.rollback();
                // Restores auto-commit so the connection goes back to the pool in the same state
                // as the pool's default.
                connection.setAutoCommit(true);
            } catch (SQLException e) {
                logger.log(Level.WARNING, "While closing transaction connection. Ignored.", e);
            } finally {
                // Closing happens in finally, so the connection goes back to the pool even when
                // the rollback or the reset fails.
                try {
                    connection.close();
                } catch (SQLException e) {
                    logger.log(Level.WARNING, "While closing transaction connection. Ignored.", e);
                }
            }
            // After this, a second close() does nothing, and a new addDo opens a fresh connection.
            connection = null;
        }
    }
}

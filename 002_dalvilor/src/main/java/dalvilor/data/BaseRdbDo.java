package dalvilor.data;

import dalvilor.ims.data.RdbSpecifics;
import dalvilor.ims.result.NameValue;
import dalvilor.util.NameValuePair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * BaseRdbDo is the base class of the relational Data Objects pooled by DoMgr.
 * DoMgr attaches a JDBC connection when the object is borrowed; a TransactionContext
 * attaches its shared connection instead. The pool factory activates and passivates it.
 */
public abstract class BaseRdbDo implements BaseDo
{
    private static Logger logger = Logger.getLogger(BaseRdbDo.class.getName());

    private DoType doType;
    private String schemaName;
    private Connection connection;
    private TransactionContext txCtx;
    private boolean activated;
    private Vector reuseVector = new Vector();

    /**
     * @param schema the schema of the tables; a trailing dot is added when missing,
     *               so that table names can be appended directly.
     */
    protected BaseRdbDo(String schema, DoType type)
    {
        this.doType = type;
        if (schema == null || schema.length() == 0)
            this.schemaName = "";
        else if (schema.endsWith("."))
            this.schemaName = schema;
        else
            this.schemaName = schema + ".";
    }

    public DoType getType()
    {
        return doType;
    }

    public boolean isActivated()
    {
        return activated;
    }

    void setActivated(boolean active)
    {
        this.activated = active;
    }

    /**
     * Commits the work on the attached connection. Inside a transaction context
     * only the context commits.
     */
    public void commit() throws DataStoreException
    {
        if (connection == null || hasTxCtx())
            return;
        try {
            if (!connection.getAutoCommit())
                connection.commit();
        } catch (SQLException e) {
            throw new DataStoreException(e);
        }
    }

    public void rollback()
    {
        if (connection == null || hasTxCtx())
            return;
        try {
            if (!connection.getAutoCommit())
                connection.rollback();
        } catch (SQLException e) {
            logger.log(Level.WARNING, "Rollback failed.", e);
        }
    }

    public Connection getConnection()
    {
        return connection;
    }

    public void attachConnection(Connection conn)
    {
        this.connection = conn;
    }

    /**
     * Closes the connection that DoMgr attached (it goes back to the connection pool).
     * A connection shared with a transaction context is left to the context.
     */
    void detachConnection()
    {
        if (connection != null && !hasTxCtx()) {
            try {
                connection.close();
            } catch (SQLException e) {
                logger.log(Level.WARNING, "While closing connection. Ignored.", e);
            }
        }
        connection = null;
    }

    public boolean hasTxCtx()
    {
        return txCtx != null;
    }

    void setTxCtx(TransactionContext ctx)
    {
        this.txCtx = ctx;
    }

    /**
     * The schema prefix, with its trailing dot (empty when no schema is set).
     */
    public String getSchemaName()
    {
        return schemaName;
    }

    public void setAsciiString(PreparedStatement pstmt, int index, String value)
        throws SQLException
    {
        RdbSpecifics.setAsciiString(pstmt, index, value);
    }

    public void setBooleanValue(PreparedStatement pstmt, int index, boolean value)
        throws SQLException
    {
        pstmt.setInt(index, value ? 1 : 0);
    }

    public void closeStatement(PreparedStatement pstmt)
    {
        if (pstmt != null) {
            try {
                pstmt.close();
            } catch (SQLException e) {
                logger.log(Level.FINE, "While closing statement. Ignored.", e);
            }
        }
    }

    /**
     * One Vector per data object, cleared by the caller before use.
     */
    public Vector getReuseVector()
    {
        return reuseVector;
    }

    public String[] toStringArray(Vector v)
    {
        return (String[]) v.toArray(new String[v.size()]);
    }

    public NameValuePair[] toNvpArray(Vector v)
    {
        return (NameValuePair[]) v.toArray(new NameValuePair[v.size()]);
    }

    public NameValue[] toNvArray(Vector v)
    {
        return (NameValue[]) v.toArray(new NameValue[v.size()]);
    }
}

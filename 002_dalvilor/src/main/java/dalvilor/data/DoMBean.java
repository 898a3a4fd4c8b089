package dalvilor.data;

/**
 * Data object counters of the server: connections (data objects) in use and database errors.
 */
public class DoMBean implements DoMBeanMBean
{
    private static int connectionsUsed = 0;
    private static int dbErrorCount = 0;

    public static synchronized void incrementConnectionsUsed()
    {
        connectionsUsed++;
    }

    public static synchronized void decrementConnectionsUsed()
    {
        connectionsUsed--;
    }

    public static synchronized void incrementDbErrorCount()
    {
        dbErrorCount++;
    }

    public synchronized int getConnectionsUsed()
    {
        return connectionsUsed;
    }

    public synchronized int getDbErrorCount()
    {
        return dbErrorCount;
    }
}

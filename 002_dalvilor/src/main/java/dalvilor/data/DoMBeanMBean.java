package dalvilor.data;

/**
 * Management interface of DoMBean ("IMS:type=dataobject").
 */
public interface DoMBeanMBean
{
    public int getConnectionsUsed();

    public int getDbErrorCount();
}

package dalvilor.ims.data;

/**
 * One entry of a user's sync data (IMSSYNC): type, name, version and the data.
 */
public class SyncDataEntry
{
    private String dataType;
    private String dataName;
    private int version;
    private String data;

    public SyncDataEntry(String dataType, String dataName, int version, String data)
    {
        this.dataType = dataType;
        this.dataName = dataName;
        this.version = version;
        this.data = data;
    }

    public String getDataType()
    {
        return dataType;
    }

    public String getDataName()
    {
        return dataName;
    }

    public int getVersion()
    {
        return version;
    }

    public String getData()
    {
        return data;
    }
}

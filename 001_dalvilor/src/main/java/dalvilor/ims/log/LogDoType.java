package dalvilor.ims.log;

import dalvilor.data.DoType;

/**
 * Names of the log data object implementations; listed in ds.do_types for the log data source.
 */
public final class LogDoType
extends DoType
{
    public static final LogDoType LOG = new LogDoType("LogRdbDo");

    private LogDoType(String name)
    {
        super(name);
    }
}
